/*
 * Declares an interface with no members in this package.
 */
package com.weldedex.minihompy9.remote.weldedex

interface CyMemberApi

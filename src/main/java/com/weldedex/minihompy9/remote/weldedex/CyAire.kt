/*
 * Declares an empty interface, so implementers gain no methods from it.
 */
package com.weldedex.minihompy9.remote.weldedex

interface CyAire

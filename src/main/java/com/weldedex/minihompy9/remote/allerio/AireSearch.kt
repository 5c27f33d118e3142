/*
 * Declares an empty interface that defines no members at all.
 */
package com.weldedex.minihompy9.remote.allerio

interface AireSearch

/*
 * Holds the optional head, fill and foot values of one section.
 */
package com.weldedex.minihompy9.common.section

data class SectionVisual<T>(
        val head: T?,
        val fill: T?,
        val foot: T?
)

package com.weldedex.minihompy9.common.section

/**
 * The list a section's queued actions are replayed on before the next content build reads it.
 */
internal typealias PendingSectionItems = MutableList<Any?>

/*
 * Pairs an integer event code with optional data in a data class that compares by value.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

data class TimelinePayload(val event: Int, val data: Any?){}

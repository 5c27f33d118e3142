/*
 * Adds Kotlin extension accessors over java.util.Calendar fields, each a direct get or set of one
 * field constant. A setter changes only the named field, and the calendar recomputes the others on
 * the next read. On a lenient calendar, day 31 set in a 30-day month rolls over into the next
 * month.
 */
package com.weldedex.minihompy9.common.util

import java.util.Calendar

/**
 * Calendar field accessors. Month is zero-based as in Calendar; day is the day of the month.
 */
fun Calendar.getYear(): Int = get(Calendar.YEAR)
fun Calendar.setYear(value: Int) = set(Calendar.YEAR, value)

fun Calendar.getMonth(): Int = get(Calendar.MONTH)
fun Calendar.setMonth(value: Int) = set(Calendar.MONTH, value)

fun Calendar.getDay(): Int = get(Calendar.DAY_OF_MONTH)
fun Calendar.setDay(value: Int) = set(Calendar.DAY_OF_MONTH, value)

/**
 * HOUR_OF_DAY is the 24-hour field, 0 to 23, unlike Calendar.HOUR.
 */
fun Calendar.getHourOfDay(): Int = get(Calendar.HOUR_OF_DAY)
fun Calendar.setHourOfDay(value: Int) = set(Calendar.HOUR_OF_DAY, value)

fun Calendar.getMinute(): Int = get(Calendar.MINUTE)
fun Calendar.setMinute(value: Int) = set(Calendar.MINUTE, value)

/**
 * Number of days in the calendar's current month.
 */
fun Calendar.getMaxDay(): Int = getActualMaximum(Calendar.DAY_OF_MONTH)

/**
 * Property form of the year field; setting it keeps the other fields (lenient roll-over aside).
 */
var Calendar.year: Int
    /**
     * The JvmName annotations keep the property accessors from clashing on the JVM with getYear
     * and setYear above.
     */
    @JvmName("yearOf") get() = get(Calendar.YEAR)
    @JvmName("yearTo") set(value) = set(Calendar.YEAR, value)

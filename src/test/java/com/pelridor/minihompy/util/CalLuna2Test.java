package com.pelridor.minihompy.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The lunar date the old home's notice bar shows next to today's date. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app state needed
public class CalLuna2Test {

    private final CalLuna2 calendar = new CalLuna2();

    private String lunar(int year, int month, int day) {
        return calendar.countToDateForLunar(calendar.countSolarDay(year, month, day));
    }

    @Test
    public void solarDaysAreCountedFromTheFirstDayOfYearOne() {
        assertEquals(1, calendar.countSolarDay(1, 1, 1));
        assertEquals(719163, calendar.countSolarDay(1970, 1, 1));
        // 2000 is a leap year, 1900 is not
        assertEquals(60, calendar.countSolarDay(2000, 3, 1) - calendar.countSolarDay(2000, 1, 1));
        assertEquals(59, calendar.countSolarDay(1900, 3, 1) - calendar.countSolarDay(1900, 1, 1));
    }

    @Test
    public void holidaysFallOnTheirLunarDates() {
        assertEquals("20240101", lunar(2024, 2, 10)); // Seollal
        assertEquals("20231230", lunar(2024, 2, 9)); // the day before is still the old year
        assertEquals("20230815", lunar(2023, 9, 29)); // Chuseok
    }

    @Test
    public void leapMonthKeepsTheNumberOfTheMonthItRepeats() {
        assertEquals("20230201", lunar(2023, 2, 20));
        assertEquals("20230201", lunar(2023, 3, 22)); // leap second month of 2023
    }
}

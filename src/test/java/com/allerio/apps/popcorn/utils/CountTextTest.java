/*
 * Pins down the formatting helpers of DataUtils and NumberUtil with fixed inputs: the badge count
 * cap at 99, thousands grouping with rounding, and the fallbacks for text that is not a number.
 */
package com.allerio.apps.popcorn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How counts are shown: like and badge counts on the timeline and tabs, cash amounts in the shop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app state needed
public class CountTextTest {

    @Test
    public void badgeAndLikeCountsStopAt99Plus() {
        assertEquals("99", DataUtils.getNotiCountStr(99));
        // 100 is the first count past the cap, so it shows as 99+; 0 shows as plain 0.
        assertEquals("99+", DataUtils.getNotiCountStr(100));
        assertEquals("0", DataUtils.getNotiCountStr(0));
    }

    @Test
    public void amountsAreGroupedAndUnreadableAmountsShowZero() {
        assertEquals("1,234,567", NumberUtil.numberToCurrencyStr("1234567"));
        // A double is rounded to a whole number before grouping: 1234.6 becomes 1,235.
        assertEquals("1,235", NumberUtil.numberToCurrencyStr(1234.6));
        // Text with letters is not read partly: 12 won gives 0, not 12.
        assertEquals("0", NumberUtil.numberToCurrencyStr("12 won"));
    }

    @Test
    public void idsParseToLongOrNothing() {
        assertEquals(Long.valueOf(9007199254740993L), NumberUtil.parseLongOrNull("9007199254740993"));
        // Trailing letters make the whole parse fail to null, while stringToInt below falls back
        // to 0 instead.
        assertNull(NumberUtil.parseLongOrNull("12a"));
        assertNull(NumberUtil.parseLongOrNull(null));
        assertEquals(0, DataUtils.stringToInt("not a number"));
    }
}

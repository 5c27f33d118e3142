/*
 * Checks DataUtil's text helpers: finding links, showing durations, adding thousands separators,
 * and checking phone numbers and e-mail addresses.
 */
package com.weldedex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Text rules the post, profile and music screens show or check with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app state needed
public class DataUtilTest {

    @Test
    public void linksAreFoundAndBareWwwGetsAScheme() {
        assertEquals(Arrays.asList("https://a.example/p?q=1", "http://www.b.example/x"),
                DataUtil.getLinkFromText("see https://a.example/p?q=1 and www.b.example/x now"));
        // no link: null, not an empty list
        assertNull(DataUtil.getLinkFromText("no links here"));
    }

    @Test
    public void secondsShowAsDaysHoursMinutesSeconds() {
        assertEquals("-", DataUtil.convertHHmmss(null));
        assertEquals("-", DataUtil.convertHHmmss("-"));
        // The fraction is dropped, so 5.9 seconds shows as 5 seconds, with minutes and seconds
        // padded to two digits.
        assertEquals("00 : 05", DataUtil.convertHHmmss("5.9"));
        assertEquals("01 : 30", DataUtil.convertHHmmss("90"));
        // 7200 is exactly 2 hours; from an hour up an hour field is added, and it is not padded.
        assertEquals("2 : 00 : 00", DataUtil.convertHHmmss("7200"));
        // 90061 = 86400 + 3600 + 60 + 1, so 1 day, 1 hour, 1 minute and 1 second; days and hours
        // stay unpadded.
        assertEquals("1 : 1 : 01 : 01", DataUtil.convertHHmmss("90061"));
    }

    @Test
    public void countsGetThousandsSeparatorsAndBadInputGivesEmpty() {
        assertEquals("1,234,567", DataUtil.convertCommaFormat("1234567"));
        assertEquals("0", DataUtil.convertCommaFormat("0"));
        // Anything but a whole number, null included, gives an empty string rather than an
        // exception.
        assertEquals("", DataUtil.convertCommaFormat("1.5"));
        assertEquals("", DataUtil.convertCommaFormat(null));
    }

    @Test
    public void mobileNumbersMustBeKoreanPrefixesWithoutSeparators() {
        assertTrue(DataUtil.isPhoneNumValid("01012345678"));
        // Ten digits are accepted after 016 and eleven after 010.
        assertTrue(DataUtil.isPhoneNumValid("0161234567"));
        assertFalse(DataUtil.isPhoneNumValid("010-1234-5678"));
        assertFalse(DataUtil.isPhoneNumValid("01212345678"));
    }

    @Test
    public void emailNeedsAUserADomainAndAShortTopLevelName() {
        assertTrue(DataUtil.isEmailValid("first.last-1@mail.example.co"));
        // A domain with no dot fails.
        assertFalse(DataUtil.isEmailValid("user@localhost"));
        // A two-letter top-level name passes above, but a six-letter one does not.
        assertFalse(DataUtil.isEmailValid("user@site.museum"));
    }
}

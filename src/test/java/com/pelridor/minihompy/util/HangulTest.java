package com.pelridor.minihompy.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Turning a password typed with the Korean keyboard back into the keys pressed (old login form). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app state needed
public class HangulTest {

    private final Hangul hangul = new Hangul();

    private String keys(String typed) {
        return hangul.jasoToAscii(hangul.hangulToJaso(typed));
    }

    @Test
    public void syllablesSplitIntoInitialMedialAndOptionalFinal() {
        assertEquals("ㅎㅏㄴㄱㅡㄹ", hangul.hangulToJaso("한글"));
        assertEquals("ㄱㅏ", hangul.hangulToJaso("가"));
        assertEquals("ㅎㅣㅎ", hangul.hangulToJaso("힣"));
        assertEquals("", hangul.hangulToJaso(null));
    }

    @Test
    public void jamoBecomeTwoSetKeysAndComposedOnesTakeTwoKeys() {
        assertEquals("gksrmf", keys("한글"));
        assertEquals("ekfr", keys("닭"));
        assertEquals("rhksfl", keys("관리"));
        assertEquals("Tkd", keys("쌍"));
    }

    @Test
    public void everythingElseIsLeftAsTyped() {
        assertEquals("pw1!dk", keys("pw1!아"));
        assertEquals("", hangul.jasoToAscii(null));
    }
}

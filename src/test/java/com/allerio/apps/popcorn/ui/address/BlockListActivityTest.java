/*
 * Signs in, opens the block list from settings and cancels an unblock, then confirms it. After
 * each step it checks both the screen and the back end's blocks collection. One Driver runs each
 * semicolon-separated script of taps and is closed by try-with-resources.
 */
package com.allerio.apps.popcorn.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.main.page.relation.RelationsJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/** Job 37: the block list, from the settings, on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BlockListActivityTest {

    @Test
    public void job37_unblockTakesTheMemberOffTheBlockList() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            // sora blocked joon (seed); the first unblock is cancelled
            d.run(RelationsJobsTest.signIn("sora@example.com", "sora1234") + "; click choco_actionbar_menu_button_1; click settingLLayout"
                    + "; click blockSettingLayout; item address_list_view 0 list01_check_button; click popup_negative");
            assertTrue(d.tree(), d.activity() instanceof BlockListActivity);
            assertTrue(d.tree(), d.tree().contains("\"Blocked users(1)\"") && d.tree().contains("\"joon\""));
            // The cancelled confirm must leave the one seeded block in place. Checking it before
            // the second unblock means a cancel that still deleted is caught here, not hidden by
            // the later delete.
            assertEquals(1, Backend.current().store.list("blocks").size());
            d.run("item address_list_view 0 list01_check_button; click popup_positive");
            // Confirming removes the only block, so the collection goes from 1 to 0, and the list
            // no longer shows that member.
            assertEquals(0, Backend.current().store.list("blocks").size());
            assertFalse(d.tree(), d.tree().contains("\"joon\""));
        }
    }
}

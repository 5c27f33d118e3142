package com.allerio.apps.popcorn.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.main.page.relation.RelationsJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** Job 37: the block list, from the settings, on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BlockListActivityTest {

    @Before
    public void newProcess() {
        RelationsJobsTest.newAppProcess();
    }

    @Test
    public void job37_unblockTakesTheMemberOffTheBlockList() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            RelationsJobsTest.signIn(d, "sora@example.com", "sora1234");
            BlockListActivity.start(d.activity());
            d.screen();
            assertTrue(d.tree(), d.activity() instanceof BlockListActivity);
            assertTrue(d.tree(), d.tree().contains("joon"));
            String unblock = org.robolectric.RuntimeEnvironment.getApplication().getString(com.pelridor.minihompy.R.string.str_address_unblock);
            d.run("click list01_check_button; click '" + unblock + "'");
            assertEquals(0, Backend.current().store.list("blocks").size());
        }
    }
}

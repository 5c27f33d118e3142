package com.weldedex.minihompy9.ui.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.ActionMenuView;
import android.view.View;

import com.allerio.apps.popcorn.MainFragmentActivity;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.noti.register.RegisterPostService;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.detail.DetailPostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.Backend;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/** Job 28: write a post from the "+" menu (text and a photo from the gallery), edit one's own post, and the checks its screens rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostingJobsTest {
    public static final String SIGN_IN = "click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234; "
            + "click signin_signin_btn";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Each test is a new start of the app, with two photos on the device. */
    @Before
    public void newProcess() throws Exception {
        ReflectionHelpers.setStaticField(UserManager.class, "user", null);
        ReflectionHelpers.setStaticField(com.weldedex.lib.util.PreferenceUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(com.weldedex.lib.auth.data.UserDataManager.class, "instance", null);
    }

    @Test
    public void aPostWithTextAndAPhotoIsPublishedToTheHome() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            signIn(d);
            d.run("click btn_main_maker; click registration_post_btn");
            assertTrue(d.tree(), d.activity() instanceof ComposePostActivity);
            d.run("type compose_title_item_body Riverside; click compose_indicator_item_text; "
                    + "type compose_text_edit Blossoms on the water; click compose_text_confirm");
            d.run("click compose_post_photo; wait 1; item recyclerViewMedia 0; click btn_complete");
            d.run("click compose_post_folder; item folder_category_list 0; item folder_folder_list 0");
            assertTrue(d.tree(), d.activity() instanceof ComposePostActivity);
            assertTrue(d.tree(), d.tree().contains("Blossoms on the water"));
            int before = Backend.current().store.list("posts").size();
            publish(d);

            List<JsonObject> mine = Backend.current().store.all("posts", p -> "Riverside".equals(Store.str(p, "title")));
            assertEquals(d.tree(), 1, mine.size());
            JsonObject post = mine.get(0);
            assertEquals(before + 1, Backend.current().store.list("posts").size());
            assertEquals("h1001", Store.str(post, "homeId"));
            assertEquals("1001", Store.str(post, "writer"));
            assertEquals("Blossoms on the water", Store.str(post, "text"));
            assertEquals(1, post.getAsJsonArray("images").size());
            assertNotNull(Backend.current().store.find("uploads", "member", "1001"));

            // the writer's home shows it
            d.run("click btn_main_hompy_layout; wait 1");
            assertTrue(d.tree(), d.tree().contains("@id/hompyTextContentTextView \"Blossoms on the water\""));
        }
    }

    @Test
    public void theLinkDialogReadsAHeldPageAndRefusesOthers() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            signIn(d);
            d.run("click btn_main_maker; click registration_post_btn; click compose_post_link; click compose_link_confirm");
            // an empty link is stopped before any call
            assertEquals(app.getString(com.pelridor.minihompy.R.string.write_add_link), d.toasts().get(d.toasts().size() - 1));
            d.run("type compose_link_edit https://nowhere.example.com/page; wait 1; click compose_link_confirm");
            // a page the back end doesn't hold has no title: the dialog says so and stays
            assertTrue(d.tree(), d.find("compose_link_error").getVisibility() == View.VISIBLE);
            d.run("type compose_link_edit https://news.example.com/spring; wait 1; click compose_link_confirm");
            assertTrue(d.tree(), d.tree().contains("@id/detail_media_item_title \"Spring comes to the river\""));
            assertTrue(d.tree(), d.tree().contains("@id/detail_media_item_description \"Cherry blossoms open a week early this year.\""));
        }
    }

    @Test
    public void theWriterEditsTheirPostFromItsScreen() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            signIn(d);
            d.run("click btn_main_hompy_layout; wait 1");
            // the post screen's like button animates for as long as it shows: from here frames come with the clock
            ShadowChoreographer.setPaused(true);
            d.run("click hompyTopRelativeLayout");
            assertTrue(d.tree(), d.activity() instanceof DetailPostActivity);
            settle(d, "Cherry blossoms by the river today.");
            // the menu's "Edit" entry
            ((ActionMenuView) d.find("detail_menu")).getMenu().performIdentifierAction(com.pelridor.minihompy.R.id.action_modify, 0);
            d.run("wait 0.3");
            assertTrue(d.tree(), d.activity() instanceof ComposePostActivity);
            settle(d, "@id/compose_title_item_body \"Spring walk\"");
            settle(d, "@id/detail_text_item_body \"Cherry blossoms by the river today.\"");
            d.run("type compose_title_item_body Spring walk again; click 'Cherry blossoms by the river today.'");
            pace(d);
            d.run("type compose_text_edit Cherry blossoms and ducks by the river");
            pace(d);
            d.run("click compose_text_confirm");
            settle(d, "@id/detail_text_item_body \"Cherry blossoms and ducks by the river\"");
            pace(d);
            d.find("compose_post_confirm").performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            runRegisterService(d);

            // the back end holds the change, in the same post
            JsonObject post = Backend.current().store.find("posts", "id", "5001");
            assertEquals("Spring walk again", Store.str(post, "title"));
            assertTrue(Store.str(post, "text"), Store.str(post, "text").startsWith("Cherry blossoms and ducks by the river"));
            assertEquals("f111", Store.str(post, "folderId"));
            assertTrue(post.has("modified"));
            // and the post's screen, open below the writer, shows it
            assertTrue(d.tree(), d.activity() instanceof DetailPostActivity);
            settle(d, "@id/detail_title_item_body \"Spring walk again\"");
            settle(d, "@id/detail_text_item_body \"Cherry blossoms and ducks by the river\"");
        }
    }

    /** A user's pace between taps: the app throttles them, and builds its screens on its own clock (real time). */
    private static void pace(Driver d) throws InterruptedException {
        Thread.sleep(1200);
        d.run("wait 0.3");
    }

    /** Lets the app's clock and frames run (a user's pace) until the screen shows the text. */
    private static void settle(Driver d, String text) throws InterruptedException {
        for (int i = 0; i < 6 && !d.tree().contains(text); i++) {
            Thread.sleep(600);
            d.run("wait 0.3");
        }
        assertTrue(d.tree(), d.tree().contains(text));
    }

    /** Signs in as the seed's first member and closes the timeline's one-time guide. */
    public static void signIn(Driver d) {
        d.run(SIGN_IN);
        assertTrue(d.tree(), d.activity() instanceof MainFragmentActivity);
        if (d.dialog() != null) d.run("click layout_dialog_root");
    }

    /**
     * Confirms the post (its folder chosen), which hands it to the app's upload service; the system starts the service
     * and it runs to its end. The tap is made here rather than as a driver step, so that the service's start is
     * taken from the system before the driver records it.
     */
    public static void publish(Driver d) throws Exception {
        d.find("compose_post_confirm").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        runRegisterService(d);
    }

    /** The system's part: RegisterPostService, once started by the app, runs until its upload is done. */
    public static void runRegisterService(Driver d) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(RegisterPostService.class.getName())) started = i;
        }
        assertNotNull("RegisterPostService was not started\n" + d.tree(), started);
        Robolectric.buildService(RegisterPostService.class, started).create().startCommand(0, 1);
        d.run("wait 3");
    }
}

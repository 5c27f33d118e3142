/*
 * End-to-end UI jobs run through Driver, which takes a script of steps separated by ";" (click a
 * view id or a quoted visible text, type into a field, wait) and runs them against the app. After
 * each script the test checks the current activity, the printed view tree, toasts, and the posts
 * saved in the back end's store. One test signs in as the writer and edits a video post's tags,
 * title and description, then checks both the stored post and the reloaded detail screen. Another
 * opens the recorder from the maker button, and the last starts the details screen directly with
 * the recorder's extras and saves with no field focused.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.allerio.apps.popcorn.model.registration.AddtionalInfoItem;
import com.allerio.apps.popcorn.ui.video10.VideoNew10IntegratedActivity;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.detail.DetailAireActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;
import backend.Store;

/** Job 31: the writer edits their video post's details (tags, title, description) from the video's menu; "+" → video opens the recorder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoEditJobTest {

    @Test
    public void theWriterChangesTheTagsTitleAndDescriptionOfTheirVideo() throws Exception {
        // Driver is closed by try-with-resources, so each test ends with it shut down even when an
        // assertion fails.
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            // Signs in as joon, then opens the post by its visible title and reaches Edit through
            // the post's menu.
            d.run("click firststart_ok; type signin_email_edit joon@example.com; type signin_pw_edit joon1234; click signin_signin_btn; "
                    + "click layout_dialog_root; click 'Rain at night'; click 'More options'; click 'Edit'");
            // d.tree() is the failure message throughout, so a failing check prints the whole
            // screen.
            assertTrue(d.tree(), d.activity() instanceof MoreInfoIntegratedFActivity);
            // the channel list (GetChannelListCommand) names the video's channel
            assertTrue(d.tree(), d.tree().contains("@id/common_detail_info_text \"Music\""));

            // Tags go in one at a time through add_tag_btn; the second entry, written with a
            // leading "#", is meant to be refused.
            d.run("click selector; type edit_tag rain; click add_tag_btn; type edit_tag #rain; click add_tag_btn");
            // "#rain" is the tag "rain" again
            assertEquals("This tag has already been added.", d.toasts().get(d.toasts().size() - 1));
            // "night" is new, so it is added.
            d.run("type edit_tag night; click add_tag_btn");
            // the tags added show under the field (the printed screen has only what shows)
            assertTrue(d.tree(), d.tree().contains("TextView \"rain\" [") && d.tree().contains("TextView \"night\" ["));
            // choco_actionbar_button_2 is tapped once after the tags and again after the title and
            // description are typed; the store is checked only after the second tap.
            d.run("click choco_actionbar_button_2; "
                    + "type common_input_form_body Rain at night, again; type et_more_info_desc Drops on the glass; click choco_actionbar_button_2");

            // Post 5004 is read from the back end's store, so these checks see what the server
            // saved, not what the screen shows.
            JsonObject post = Backend.current().store.find("posts", "id", "5004");
            assertEquals("Rain at night, again", Store.str(post, "title"));
            assertEquals("Drops on the glass", Store.str(post, "text"));
            // The folder stays f21: editing the details does not move the post.
            assertEquals("f21", Store.str(post, "folderId"));
            // The tags are stored as a JSON array in the order added, with "rain" stored once.
            assertEquals("[\"rain\",\"night\"]", post.get("tags").toString());
            // the video's screen, reloaded, shows the change
            assertTrue(d.tree(), d.activity() instanceof DetailAireActivity);
            // The detail screen shows the new title, taken from the reloaded post.
            assertTrue(d.tree(), d.tree().contains("@id/detail_title_item_body \"Rain at night, again\""));
            assertTrue(d.tree(), d.tree().contains("@id/detail_description_tag_text \"night\""));
        }
    }

    @Test
    public void plusVideoOpensTheRecorder() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            // Signs in as mina, not the writer above, and reaches the recorder through the maker
            // button and its video choice.
            d.run("click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234; click signin_signin_btn; "
                    + "click layout_dialog_root; click btn_main_maker; click registration_video_btn");
            assertTrue(d.tree(), d.activity() instanceof VideoNew10IntegratedActivity);
            assertTrue(d.tree(), d.tree().contains("@id/recordBtn \"Record\""));
            // The recorder's close, clear and mode buttons must be on screen as well as Record.
            assertTrue(d.tree(), d.tree().contains("@id/closeBtn") && d.tree().contains("@id/clearBtn") && d.tree().contains("@id/changeModeBtn"));
        }
    }

    @Test
    public void theDetailsOfANewVideoAreSavedWithNoFieldFocused() throws Exception {
        // as the recorder starts it (VideoNew10IntegratedActivity.openMoreInfo): default mode, with SNS posting
        AddtionalInfoItem item = new AddtionalInfoItem();
        // Only the title is set; the other fields of the item keep their defaults.
        item.title = "Rain";
        // Driver.start also takes an Intent, so the details screen starts here directly, with no
        // sign-in and no recorder in front of it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreInfoFActivity.class)
                .putExtra(MoreInfoFActivity.ADDTIONALINFOITEM, item)
                .putExtra(MoreInfoFActivity.ADDTIONALINFOMODE, MoreInfoFragment.MODE_DEFAULT)
                .putExtra(MoreInfoFActivity.KEY_ENTER, MoreInfoFActivity.ENTER_TEN_VIDEO)
                .putExtra(MoreInfoFActivity.USE_SNS_POST, true)
                .putExtra(MoreInfoFActivity.REGI_TO, VideoNew10IntegratedActivity.REGI_TO_MOVIE);
        try (Driver d = Driver.start(intent, null)) {
            Activity screen = d.activity();
            // No view holds focus when the screen opens, so no field is focused before the user
            // picks one.
            assertTrue(d.tree(), screen.getCurrentFocus() == null);
            // One tap on the action-bar button saves the details.
            d.run("click choco_actionbar_button_2");
            assertTrue(d.tree(), screen.isFinishing());
            // The screen finishes with RESULT_OK, which is what its caller reads.
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        }
    }
}

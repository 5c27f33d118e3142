package com.weldedex.minihompy9.ui.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.allerio.apps.popcorn.MainFragmentActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.write.ShareWriteActivity;
import com.weldedex.minihompy.write.preview.WritePreViewListAdapter;
import com.weldedex.minihompy.write.thum_data.WriteEditDataManager;
import com.weldedex.minihompy.write.thum_data.WriteEditInfo;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.detail.DetailPostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import backend.Backend;
import backend.Store;

/**
 * Job 28: write a post from the "+" menu (a link, text and a photo from the gallery), edit one's own post from its
 * menu, and the two ways into a post from a share (another app's ACTION_SEND, a post's "Scrap to my home"); a new
 * member's first post, in a folder added under the platform of the home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostingJobsTest {
    /** Signs in as the sample seed's first member and closes the timeline's one-time guide. */
    public static final String SIGN_IN = "click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234; "
            + "click signin_signin_btn; click layout_dialog_root";
    /** Publishes the post on the writer, in the first folder asked for. */
    private static final String POST = "click compose_post_confirm; item folder_category_list 0; item folder_folder_list 0; wait 1";

    @Test
    public void aPostWithALinkTextAndAPhotoIsPublishedToTheHome() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run(SIGN_IN + "; click btn_main_maker; click registration_post_btn; type compose_title_item_body Riverside; "
                    + "click compose_post_link; click compose_link_confirm");
            // an empty link is stopped before any call
            assertEquals("Please enter a link.", d.toasts().get(d.toasts().size() - 1));
            d.run("type compose_link_edit https://news.example.com/spring; click compose_link_confirm; "
                    + "click compose_indicator_item_text; type compose_text_edit Blossoms on the water; click compose_text_confirm; "
                    + "click compose_post_photo; item recyclerViewMedia 0; click btn_complete; " + POST + "; click btn_main_hompy_layout; wait 1");

            List<JsonObject> mine = Backend.current().store.all("posts", p -> "Riverside".equals(Store.str(p, "title")));
            assertEquals(d.tree(), 1, mine.size());
            JsonObject post = mine.get(0);
            assertEquals("h1001", Store.str(post, "homeId"));
            assertEquals("1001", Store.str(post, "writer"));
            assertEquals("f111", Store.str(post, "folderId"));
            assertEquals("Blossoms on the water", Store.str(post, "text"));
            assertEquals(1, post.getAsJsonArray("images").size());
            assertEquals("Spring comes to the river", Store.str(block(post, "media"), "title"));
            // the writer's home shows it first, as its photo
            assertTrue(d.tree(), d.activity() instanceof MainFragmentActivity);
            ImageView tile = (ImageView) d.find("hompyImageContentImageView");
            assertTrue(d.tree(), tile.isShown() && tile.getDrawable() instanceof BitmapDrawable);
        }
    }

    /** A page whose address gives no title makes no link: the dialog says so and stays for another address. */
    @Test
    public void theLinkDialogRefusesAPageWithoutATitle() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run(SIGN_IN + "; click btn_main_maker; click registration_post_btn; click compose_post_link; "
                    + "type compose_link_edit https://nowhere.example.com/page; click compose_link_confirm");
            assertEquals(d.tree(), View.VISIBLE, d.find("compose_link_error").getVisibility());
            assertTrue(d.tree(), d.tree().contains("@id/compose_link_edit \"https://nowhere.example.com/page\""));
        }
    }

    @Test
    public void theWriterEditsTheirPostFromItsMenu() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run(SIGN_IN + "; click btn_main_hompy_layout; click hompyTopRelativeLayout; click 'More options'; click 'Edit'");
            assertTrue(d.tree(), d.activity() instanceof ComposePostActivity);
            assertTrue(d.tree(), d.tree().contains("@id/compose_title_item_body \"Spring walk\""));
            d.run("type compose_title_item_body Spring walk again; click 'Cherry blossoms by the river today.'; "
                    + "type compose_text_edit Cherry blossoms and ducks by the river; click compose_text_confirm; "
                    + "click compose_post_confirm; wait 1");

            // the back end holds the change, in the same post and folder
            JsonObject post = Backend.current().store.find("posts", "id", "5001");
            assertEquals("Spring walk again", Store.str(post, "title"));
            assertTrue(Store.str(post, "text"), Store.str(post, "text").startsWith("Cherry blossoms and ducks by the river"));
            assertEquals("f111", Store.str(post, "folderId"));
            assertTrue(post.has("modified"));
            // and the post's screen, open below the writer, shows it
            assertTrue(d.tree(), d.activity() instanceof DetailPostActivity);
            assertTrue(d.tree(), d.tree().contains("@id/detail_title_item_body \"Spring walk again\""));
        }
    }

    /**
     * Another app shares text with a link: signed out, the share leads to sign-in; signed in, it opens the writer
     * with the text and the link, and becomes a post in the member's home.
     */
    @Test
    public void aShareFromAnotherAppBecomesAPostInTheHome() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND)
                .setClassName(RuntimeEnvironment.getApplication(), ShareWriteActivity.class.getName())
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Worth a read https://news.example.com/spring");
        try (Driver d = Driver.start(share, null)) {
            assertTrue(d.tree(), d.activity() instanceof SignInActivity);
            d.run(SIGN_IN);
            d.deliver(share);
            assertTrue(d.tree(), d.activity() instanceof ComposePostActivity);
            assertTrue(d.tree(), d.tree().contains("@id/detail_text_item_body \"Worth a read"));
            int before = Backend.current().store.list("posts").size();
            d.run(POST);

            assertEquals(d.tree(), before + 1, Backend.current().store.list("posts").size());
            List<JsonObject> shared = Backend.current().store.all("posts", p -> String.valueOf(Store.str(p, "text")).startsWith("Worth a read"));
            assertEquals(d.tree(), 1, shared.size());
            JsonObject post = shared.get(0);
            assertEquals("h1001", Store.str(post, "homeId"));
            assertEquals("https://news.example.com/spring", Store.str(block(post, "media"), "url"));
        }
    }

    /** A post's Share, "My home": the app shares the post to itself, and it becomes a post in the member's home. */
    @Test
    public void aPostScrappedToMyHomeBecomesAPostThere() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run(SIGN_IN + "; click btn_main_hompy_layout; click hompyTopRelativeLayout; click 'Share'; click shareWeldedex");
            assertTrue(d.tree(), d.activity() instanceof ComposePostActivity);
            int before = Backend.current().store.list("posts").size();
            d.run(POST);

            assertEquals(d.tree(), before + 1, Backend.current().store.list("posts").size());
            JsonObject post = Backend.current().store.list("posts").get(before).getAsJsonObject();
            assertEquals("h1001", Store.str(post, "homeId"));
            assertTrue(Store.str(post, "text"), Store.str(post, "text").startsWith("From mina's home\nSpring walk\nCherry blossoms"));
            assertTrue(Store.str(block(post, "media"), "url"), Store.str(block(post, "media"), "url").startsWith("http://tinyurl.com/"));
        }
    }

    /**
     * A member that sign-up makes: the new home has its platform, so the folder screen of the first post
     * adds a folder under it and one in that, and the post goes there.
     */
    @Test
    public void aNewMembersFirstPostGoesToAFolderAddedUnderThePlatform() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run("click firststart_ok; click signin_signup_btn; type join_email_input_box nari@example.com; "
                    + "type join_password_input_box nr7q2x9k; click join_next_button; type join_first_name_input_box Nari; "
                    + "type join_last_name_input_box Han; type join_nickname_input_box nari; click join_next_button; "
                    + "click calendar_button; click 'OK'; click join_next_button; click join_agreement_check01; "
                    + "click join_agreement_check02; click join_next_button; wait 2; click tv_do_next; click tv_do_next; "
                    + "click layout_dialog_root; click btn_main_maker; click registration_post_btn; "
                    + "type compose_title_item_body Rye loaf; click compose_post_confirm");
            assertTrue(d.tree(), d.tree().contains("@id/folder_platform_item_name \"Minihompy\""));
            d.run("click '+ New folder'; type folder_create_edit Bread; click folder_create_confirm; item folder_category_list 0; "
                    + "item folder_folder_list 0; type folder_create_edit Rye; click folder_create_confirm; item folder_folder_list 0; wait 1");

            Store store = Backend.current().store;
            String home = Store.str(store.member("nari@example.com"), "homeId");
            JsonObject rye = store.find("folders", "name", "Rye");
            JsonObject bread = store.find("folders", "id", Store.str(rye, "parent"));
            JsonObject platform = store.find("folders", "id", Store.str(bread, "parent"));
            assertEquals("Bread", Store.str(bread, "name"));
            assertEquals("Minihompy", Store.str(platform, "name"));
            assertEquals(home, Store.str(platform, "parent"));
            List<JsonObject> mine = store.all("posts", p -> "Rye loaf".equals(Store.str(p, "title")));
            assertEquals(d.tree(), 1, mine.size());
            assertEquals(home, Store.str(mine.get(0), "homeId"));
            assertEquals(Store.str(rye, "id"), Store.str(mine.get(0), "folderId"));
        }
    }

    /** The older writer's preview of a loaded video shows the live icon for a live video. */
    @Test
    public void theOlderPreviewMarksALoadedLiveVideoAsLive() {
        WriteEditDataManager.clear();
        ContentModel live = new ContentModel();
        live.auth = "0";
        live.vodType = "LVOD";
        WriteEditDataManager.getInstance().insertAireVod(live);
        Context context = RuntimeEnvironment.getApplication();
        WritePreViewListAdapter adapter = new WritePreViewListAdapter(context);
        RecyclerView.ViewHolder holder = adapter.onCreateBasicItemViewHolder(new FrameLayout(context), WriteEditInfo.AIRE_VIDEO);
        adapter.onBindBasicItemView(holder, 0);

        Drawable icon = ((ImageView) holder.itemView.findViewById(R.id.vodTypeImageView)).getDrawable();
        assertEquals(context.getDrawable(R.drawable.icon_live_play_n).getConstantState(), icon == null ? null : icon.getConstantState());
    }

    /** The older writer's temporary save uploads the post as it was when saved, while the writer goes on editing it. */
    @Test
    public void theOlderWritersTemporarySaveKeepsThePostAsSaved() {
        WriteEditDataManager.clear();
        WriteEditDataManager.getInstance().insertText("Blossoms on the water");
        WriteEditDataManager saving = WriteEditDataManager.switchInstance(true);
        WriteEditDataManager.getInstance().setText(0, "Ducks on the water");

        assertEquals("Blossoms on the water", saving.getText(0));
        assertEquals("Ducks on the water", WriteEditDataManager.getInstance().getText(0));
    }

    /** The post's first content block of that type. */
    private static JsonObject block(JsonObject post, String type) {
        for (JsonElement e : post.getAsJsonArray("content")) {
            if (type.equals(Store.str(e.getAsJsonObject(), "type"))) return e.getAsJsonObject();
        }
        throw new AssertionError("no " + type + " block in " + post);
    }
}

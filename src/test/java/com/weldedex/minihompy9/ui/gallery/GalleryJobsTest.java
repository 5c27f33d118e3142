/*
 * Runs the media gallery as the post writer opens it. openGallery signs in and follows the plus
 * menu into GalleryActivity. Each test then picks items by list position and checks the selection
 * counter, toasts and the activity it ends on. Picked photos reach the writer, where countImages
 * counts the image rows in its tree, or they reach the photo or collage editor, whose state is
 * read from XEditManager's static accessors and, by reflection, from their GL views. Those editors
 * draw only on a GL thread that has no surface here, so the tests stop at asserting that thread is
 * parked.
 */
package com.weldedex.minihompy9.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy.write.photo_editor.PhotoCollageActivity;
import com.weldedex.minihompy.write.photo_editor.PhotoEditActivity;
import com.weldedex.minihompy.write.photo_editor.XGLView;
import com.weldedex.minihompy.write.photo_editor.editor.edit_data.XEditManager;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.compose.ComposePostActivity;
import com.weldedex.minihompy9.ui.compose.PostingJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 29 and 30: the gallery on the device's photos, opened by the post writer, the rules of its selection, and its editors. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryJobsTest {
    /** Signs in, opens the post writer from the "+" menu and its gallery. */
    private static Driver openGallery() throws Exception {
        Driver d = Driver.start(SignInActivity.class.getName(), null);
        d.run(PostingJobsTest.SIGN_IN + "; click btn_main_maker; click registration_post_btn; click compose_post_photo");
        // Fails with the tree dump if the path stopped short of the gallery, before any test step
        // runs.
        assertTrue(d.tree(), d.activity() instanceof GalleryActivity);
        return d;
    }

    @Test
    public void severalPhotosArePickedAndHandedToTheWriter() throws Exception {
        try (Driver d = openGallery()) {
            String tree = d.tree();
            // all media, the folders and the calendar pages are filled from the device
            assertEquals(tree, 3, ((RecyclerView) d.find("recyclerViewMedia")).getAdapter().getItemCount());
            assertTrue(tree, tree.contains("@id/tvFolderName \"Camera\"") && tree.contains("@id/tvFolderName \"Screenshots\""));
            assertTrue(tree, tree.contains("@id/tvDate \"2025.12\""));
            // nothing picked: the gallery says so and stays
            d.run("click btn_complete");
            // The refusal is read through last, the newest toast.
            assertEquals("Please select a photo.", last(d));
            assertTrue(d.activity() instanceof GalleryActivity);

            // Picks go by position and in any order, here 2 then 0. The counter text's part before
            // the slash follows the number picked: 2 here, 1 in the next test.
            d.run("item recyclerViewMedia 2; item recyclerViewMedia 0");
            assertEquals("2/55", ((TextView) d.find("selected_count")).getText().toString());
            d.run("click btn_complete");
            assertTrue(d.tree(), d.activity() instanceof ComposePostActivity);
            // the writer shows the two photos
            assertEquals(d.tree(), 2, countImages(d.tree()));
        }
    }

    /** A second tap on a photo takes it out again; leaving the gallery hands the writer nothing. */
    @Test
    public void aPhotoTappedTwiceIsLeftOutAndBackHandsNothing() throws Exception {
        try (Driver d = openGallery()) {
            // Item 0 is tapped, then item 1, then item 0 again. The repeat drops 0 from the
            // selection and leaves only item 1, so the counter reads 1.
            d.run("item recyclerViewMedia 0; item recyclerViewMedia 1; item recyclerViewMedia 0");
            assertEquals("1/55", ((TextView) d.find("selected_count")).getText().toString());
            // Leaving through back instead of btn_complete returns to the writer with no images,
            // even though one item was still picked.
            d.run("click btn_back");
            assertTrue(d.tree(), d.activity() instanceof ComposePostActivity);
            assertEquals(d.tree(), 0, countImages(d.tree()));
        }
    }

    /**
     * Job 30 as far as it runs here: the editor opens on the picked photo, but all of its picture and buttons are drawn
     * by its GL renderer, whose thread waits for a drawing surface that the host never gives; so its scene (and the
     * save that hands the edited picture back) is never built.
     */
    @Test
    public void thePhotoEditorOpensOnThePickedPhotoAndWaitsForItsGlSurface() throws Exception {
        try (Driver d = openGallery()) {
            d.run("item recyclerViewMedia 1; click button_edit");
            assertTrue(d.tree(), d.activity() instanceof PhotoEditActivity);
            // XEditManager is read through static calls. It must hold exactly one path, the item
            // at position 1, whose path ends in the Screenshots folder's map.jpg.
            assertEquals(1, XEditManager.size());
            assertTrue(XEditManager.getPath(0), XEditManager.getPath(0).endsWith("/Screenshots/map.jpg"));
            // glView is a private field read by reflection. Being attached to the window shows the
            // view was placed on screen, although it never draws.
            XGLView gl = ReflectionHelpers.getField(d.activity(), "glView");
            assertTrue(d.tree(), gl.isAttachedToWindow());
            assertGlWaits(gl);
        }
    }

    /**
     * The collage editor, likewise: it takes 2 to 4 photos; it opens on the 2 picked ones, and its GL renderer waits
     * for a surface.
     */
    @Test
    public void theCollageOpensOnThePickedPhotosAndWaitsForItsGlSurface() throws Exception {
        try (Driver d = openGallery()) {
            // One photo is under the collage's range, so the toast is checked and the gallery
            // stays. Picking item 0 as well makes two, which opens the collage with two paths in
            // XEditManager.
            d.run("item recyclerViewMedia 1; click button_collage");
            assertEquals("Please select 2 to 4 photos.", last(d));
            d.run("item recyclerViewMedia 0; click button_collage");
            assertTrue(d.tree(), d.activity() instanceof PhotoCollageActivity);
            assertEquals(2, XEditManager.size());
            // The collage's GL view has no id of its own here. It is taken as the first child of
            // the surfaceview container.
            assertGlWaits((android.opengl.GLSurfaceView) ((android.view.ViewGroup) d.find("surfaceview")).getChildAt(0));
        }
    }

    /** The GL view's render thread is parked before its first frame, waiting for a surface. */
    private static void assertGlWaits(android.opengl.GLSurfaceView gl) {
        // mGLThread and mHasSurface are private members of the platform's GLSurfaceView and its
        // thread, reached by reflection. A field renamed inside the platform would break this
        // helper with a reflection error rather than an assertion.
        Thread glThread = ReflectionHelpers.getField(gl, "mGLThread");
        // The thread must be both alive and WAITING. A finished thread or one that is drawing
        // fails, and the message shows the actual state.
        assertTrue(String.valueOf(glThread.getState()), glThread.isAlive() && glThread.getState() == Thread.State.WAITING);
        assertEquals(Boolean.FALSE, ReflectionHelpers.getField(glThread, "mHasSurface"));
    }

    /**
     * Gives null when no toast was shown, so an assertEquals against a text fails on null instead
     * of throwing an index error.
     */
    private static String last(Driver d) {
        return d.toasts().isEmpty() ? null : d.toasts().get(d.toasts().size() - 1);
    }

    private static int countImages(String tree) {
        int n = 0;
        // Each search restarts one character past the previous hit, so every occurrence of the
        // image item id is counted once. Two picked photos give two rows and so 2, and a tree
        // without the id gives 0.
        for (int i = tree.indexOf("@id/detail_image_item_content"); i >= 0; i = tree.indexOf("@id/detail_image_item_content", i + 1)) n++;
        return n;
    }
}

/*
 * Exercises XEditManager's static edit state on a real 40x20 PNG written to app storage. Setup
 * registers one XImageInfo for that file through setImageList. Each edit then writes a new file,
 * points getSelectPath at it and clears mbOriginal. The reset in the tear-down empties the shared
 * state, so no test sees another test's selection. The pixel checks rely on native graphics mode,
 * which gives real bitmap contents to compress, decode and read.
 */
package com.weldedex.minihompy.write.photo_editor.editor.edit_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import com.weldedex.minihompy.write.thum_data.ThumbImageItem;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The photo editor's edits: each one is saved as a copy in the cache, the user's own photo is never touched. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class) // the editor state needs only a Context
public class XEditManagerTest {

    /**
     * Robolectric's application, which supplies the files and cache directories that the photo and
     * the edits are written to.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private File original;
    private XImageInfo info;

    @Before
    public void pickAPhoto() throws Exception {
        // 40x20: left half red, right half blue
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, x < 20 ? Color.RED : Color.BLUE);
            }
        }
        // Saved as PNG, a lossless format, so colour checks after decoding see the exact red and
        // blue.
        original = new File(context.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(original)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        info = new XImageInfo();
        // The item points at the photo's path; the other arguments are passed as given.
        info.mItem = new ThumbImageItem(1, 1, "album", original.getPath(), 0, 0);
        ArrayList<XImageInfo> list = new ArrayList<>();
        list.add(info);
        XEditManager.setImageList(list);
    }

    @After
    public void clear() {
        // XEditManager keeps its list and selection in static fields, so without this a later test
        // would start from this test's edit.
        XEditManager.reset();
    }

    private static Bitmap load(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void rotationIsSavedAsACopyAndTheOriginalStays() {
        XEditManager.rotateBitmap(context, 90, 360);

        String edited = XEditManager.getSelectPath();
        // The edit goes to a new path. isWeldedexImagePath accepts that path and rejects the
        // user's file, which is how the manager tells its own copies from originals.
        assertNotEquals(original.getPath(), edited);
        assertTrue(XEditManager.isWeldedexImagePath(context, edited));
        assertFalse(XEditManager.isWeldedexImagePath(context, original.getPath()));
        assertFalse(info.mbOriginal);
        assertTrue(original.exists());

        Bitmap rotated = load(edited);
        // Rotating by 90 swaps the sides: 40x20 becomes 20x40.
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
        // turned clockwise: the left (red) half is now on top
        assertTrue(Color.red(rotated.getPixel(10, 5)) > 200);
        // Point (10, 35) lies in the lower half, where the blue right half landed.
        assertTrue(Color.blue(rotated.getPixel(10, 35)) > 200);
    }

    @Test
    public void aFurtherEditDeletesThePreviousCopy() throws Exception {
        // An earlier edit stored as JPEG in the external cache. The setSelectPath call and
        // mbOriginal set to false below make it the current edited copy.
        File previous = new File(context.getExternalCacheDir(), "earlier_edit.jpg");
        try (FileOutputStream out = new FileOutputStream(previous)) {
            load(original.getPath()).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        XEditManager.setSelectPath(previous.getPath());
        info.mbOriginal = false;

        XEditManager.replaceBitmap(context, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

        // Replacing the current edit deletes that copy, so repeated edits leave a single file; the
        // new copy holds the 8x8 bitmap.
        assertFalse(previous.exists());
        assertEquals(8, load(XEditManager.getSelectPath()).getWidth());
    }

    @Test
    public void cropKeepsTheRectangleAndACropOffThePhotoKeepsItWhole() {
        // Columns 20 to 30 of the 40-wide photo give a 10x20 strip taken entirely from the blue
        // half.
        XEditManager.cropBitmap(context, new Rect(20, 0, 30, 20));
        Bitmap cropped = load(XEditManager.getSelectPath());
        assertEquals(10, cropped.getWidth());
        assertEquals(20, cropped.getHeight());
        assertTrue(Color.blue(cropped.getPixel(5, 10)) > 200);

        // This rectangle lies wholly outside the image, which is now 10x20, so the selection stays
        // the earlier 10-wide strip.
        XEditManager.cropBitmap(context, new Rect(100, 100, 120, 120));
        assertEquals(10, load(XEditManager.getSelectPath()).getWidth());
    }
}

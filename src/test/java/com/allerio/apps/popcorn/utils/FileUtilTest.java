/*
 * Two checks on FileUtil. Every write path (unzip, copyFile, makeTargetFile) must report false
 * when its target can't be written. An album photo read through a content URI must come back as a
 * smaller JPEG. Album is a one-row ContentProvider registered by the second test, and it answers
 * every query with the path in its static field.
 */
package com.allerio.apps.popcorn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Files: a zip unpacked to storage, a photo picked from the album read into bytes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class) // no app state needed
public class FileUtilTest {

    @Test
    public void anUnzipOntoAFullDiskFails() throws Exception {
        // A zip with a single entry, note.txt, holding "hello".
        File zip = File.createTempFile("notes", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("note.txt"));
            out.write("hello".getBytes());
        }
        // every write to /dev/full fails as on a full disk
        assertFalse(FileUtil.unzip(zip, new File("/dev/full")));
        // The same zip is the source for all three calls; each must return false rather than
        // throw.
        assertFalse(FileUtil.copyFile(zip.getPath(), "/dev/full"));
        assertFalse(new FileUtil().makeTargetFile(new FileInputStream(zip), "/dev/full"));
    }

    @Test
    public void aLargeAlbumPhotoIsReadAtAReducedSize() throws Exception {
        File photo = File.createTempFile("wide", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 1920×1080 bitmap written as a JPEG at quality 90.
            Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set before the provider is set up, because query reads this static field on every call.
        Album.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Album.class, "album");
        byte[] jpeg = FileUtil.uriTobyteForBitmap(Robolectric.setupActivity(Activity.class), Uri.parse("content://album/1"));
        // 1920 comes back as 480, a quarter of the width, so the photo was read at reduced size.
        assertEquals(480, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }

    /** The album: one photo, at {@link #path}. */
    public static class Album extends ContentProvider {
        /**
         * Static so the test can set it without holding the provider instance Robolectric creates.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI and selection and returns one row. The caller's projection becomes the
         * columns, so it must name exactly one column, and that column holds the path.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {path});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}

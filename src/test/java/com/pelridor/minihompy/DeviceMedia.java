/*
 * Builds a media library for the gallery: install() registers this class under the media
 * authority, then either copies picture and video files from a given folder into the app's
 * external files dirs or draws three photos of one colour each. Every file gets a row inserted
 * through the content resolver, which comes back to this provider's insert and lands in the shared
 * static list. query() answers file queries from that list, newest first, filtered by media type
 * when the selection names an IN list.
 */
package com.pelridor.minihompy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

/**
 * The device's media store, part of the run driver's system: photos and videos written under the app's external
 * pictures and movies dirs, with their rows in a "media" provider that answers the gallery's queries (Robolectric
 * has no media scanner). The driver fills it at the start: the files of a folder (-Dlaunch.media; a sub-folder is
 * an album), else three plain photos.
 */
public final class DeviceMedia extends ContentProvider {
    /**
     * Shared by every call: install and the provider's insert add to it, and query reads a copy of
     * it.
     */
    private static final List<ContentValues> rows = new ArrayList<>();

    /** Registers the provider and fills it: the pictures and videos under {@code dir}, else three plain photos. */
    static void install(Context context, String dir) throws Exception {
        // Cleared before registering, so row ids restart at 1 and a new install keeps no old rows.
        rows.clear();
        // Must be registered before any file is added, since every row goes in through the
        // resolver to this provider.
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        // A null or empty dir, or a path that listFiles cannot list, falls back to the three
        // sample photos.
        File[] albums = dir == null || dir.isEmpty() ? null : new File(dir).listFiles();
        if (albums == null) {
            addPhoto(context, "Camera", "river.jpg", 0xff3366cc, 1765000000000L);
            addPhoto(context, "Camera", "cafe.jpg", 0xffcc6633, 1765100000000L);
            addPhoto(context, "Screenshots", "map.jpg", 0xff33cc66, 1765100000000L);
            return;
        }
        for (File album : albums) {
            // A plain file at the top level counts as one file of the Camera bucket; a sub-folder
            // becomes a bucket named after it, and only its direct files are taken.
            File[] files = album.isDirectory() ? album.listFiles() : new File[] {album};
            String bucket = album.isDirectory() ? album.getName() : "Camera";
            for (File f : files) {
                String name = f.getName().toLowerCase(java.util.Locale.ROOT);
                // Extensions are matched on the lower-cased name, so VIDEO.MP4 counts as a video;
                // files with other extensions are skipped.
                boolean video = name.matches(".*\\.(mp4|3gp|mkv|webm|mov)");
                if (!video && !name.matches(".*\\.(jpg|jpeg|png|gif|webp)")) continue;
                // Videos go under the movies dir and pictures under the pictures dir, each in a
                // sub-folder named after the bucket.
                File to = new File(context.getExternalFilesDir(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES), bucket);
                to.mkdirs();
                to = new File(to, f.getName());
                // REPLACE_EXISTING lets a second install copy over files left by an earlier one.
                java.nio.file.Files.copy(f.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                // The file's last-modified time serves as the taken date that orders the gallery,
                // and the duration is always 0.
                insert(context, to, bucket, f.lastModified(), video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                        : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0);
            }
        }
    }

    /** Writes a photo (a solid picture in the given colour) and inserts its row; gives its path. */
    private static String addPhoto(Context context, String bucket, String name, int color, long taken) throws Exception {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), bucket);
        dir.mkdirs();
        File file = new File(dir, name);
        // Each sample is a 64 by 48 bitmap filled with one colour and saved as JPEG at quality 90;
        // river and cafe go to Camera, map to Screenshots.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        insert(context, file, bucket, taken, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0);
        return file.getAbsolutePath();
    }

    private static void insert(Context context, File file, String bucket, long taken, int type, long duration) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Files.FileColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.Images.ImageColumns.DATE_TAKEN, taken);
        // The bucket id is the hash of the bucket name, as text, so files of one bucket share an
        // id.
        v.put(MediaStore.Images.ImageColumns.BUCKET_ID, String.valueOf(bucket.hashCode()));
        v.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, bucket);
        v.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        v.put(MediaStore.Video.VideoColumns.DURATION, duration);
        v.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type);
        // The row goes in through the resolver on the external files URI, which reaches this
        // provider's insert under the media authority.
        context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), v);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Only URIs with a file segment and a projection return rows; any other query gets an
        // empty cursor with the asked columns, or _id alone.
        if (!uri.getPathSegments().contains("file") || projection == null) return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
        MatrixCursor c = new MatrixCursor(projection);
        List<ContentValues> sorted = new ArrayList<>(rows);
        // Newest first by DATE_TAKEN; cafe and map share a date and keep their insertion order,
        // since List.sort is stable.
        sorted.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.Images.ImageColumns.DATE_TAKEN), a.getAsLong(MediaStore.Images.ImageColumns.DATE_TAKEN)));
        for (ContentValues v : sorted) {
            String type = v.getAsString(MediaStore.Files.FileColumns.MEDIA_TYPE);
            // The IN list is cut out of the selection, stripped of spaces and wrapped in commas,
            // so for media_type IN (1, 3) the text is ,1,3, and type 3 matches while 13 would not;
            // a selection without IN keeps every row.
            if (selection != null && selection.contains(" IN (") && !("," + selection.replaceAll(".*IN \\(|\\).*", "").replace(" ", "") + ",").contains("," + type + ",")) continue;
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) row[i] = v.get(projection[i]);
            c.addRow(row);
        }
        return c;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // The _id is the list size plus one, set before the add, so ids run from 1 in insertion
        // order.
        values.put(MediaStore.Files.FileColumns._ID, (long) rows.size() + 1);
        rows.add(values);
        // The returned URI ends in that same number, since the list size after the add equals the
        // new id.
        Uri row = Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        // Observers of the row are notified, so a gallery watching the store can reload.
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] a) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues v, String s, String[] a) {
        return 0;
    }
}

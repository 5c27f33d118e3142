/*
 * Takes the file path as its single parameter and targets either an ImageView or a
 * CalendarCellView, depending on the constructor. The setters must be called before execute,
 * because doInBackground reads mediaId, orientation and the size. The defaults are no media id
 * (-1), no rotation and a 256 by 256 target. The worker thread puts the bitmap into
 * loader.memoryCache under the path, and onPostExecute shows it on whichever view is still set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.weldedex.minihompy.write.gallery.WriteXLruImageLoader;
import com.weldedex.minihompy.write.gallery.calendar.CalendarCellView;

/**
 * Loads one gallery thumbnail for WriteXLruImageLoader off the main thread: the MediaStore
 * thumbnail when a media id is given (camera pictures), otherwise the file itself scaled down to
 * the requested size (thumbnail size when none); then rotated by the orientation, kept in the
 * loader's memory cache under the path and shown on the view unless released or cancelled.
 */
public class ThumbLoadTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Target edge when no size is given, and also the largest requested width for which the
     * MediaStore thumbnail is tried.
     */
    private static final int THUMB_SIZE = 256;

    private final WriteXLruImageLoader loader;
    /**
     * Public, and cleared by release. Each constructor sets only one of imageView and cellView.
     */
    public ImageView imageView;
    private CalendarCellView cellView;
    /**
     * -1 means no MediaStore id; any value of 0 or more enables the thumbnail lookup.
     */
    private long mediaId = -1;
    private int orientation;
    private int width = THUMB_SIZE;
    private int height = THUMB_SIZE;

    public ThumbLoadTask(WriteXLruImageLoader loader, ImageView imageView) {
        this.loader = loader;
        this.imageView = imageView;
    }

    public ThumbLoadTask(WriteXLruImageLoader loader, CalendarCellView cellView) {
        this.loader = loader;
        this.cellView = cellView;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setMediaIdAndOrientation(long mediaId, int orientation) {
        this.mediaId = mediaId;
        this.orientation = orientation;
    }

    public void setOrientationAndSize(int orientation, int width, int height) {
        this.orientation = orientation;
        this.width = width;
        this.height = height;
    }

    public void setMediaIdAndOrientationAndSize(long mediaId, int orientation, int width, int height) {
        this.mediaId = mediaId;
        this.orientation = orientation;
        this.width = width;
        this.height = height;
    }

    /**
     * Forgets the views, so a late result is cached but not shown.
     */
    public void release() {
        imageView = null;
        cellView = null;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        String path = params[0];
        Bitmap bitmap = null;
        // A request wider than 256 pixels skips the mini thumbnail and decodes the file instead. A
        // null thumbnail also falls through to the file.
        if (mediaId >= 0 && width <= THUMB_SIZE) {
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(loader.context.getContentResolver(),
                    mediaId, MediaStore.Images.Thumbnails.MINI_KIND, null);
        }
        if (bitmap == null && path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only decode reads the image size without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // The sample size doubles while halving once more would still cover the target on both
            // axes. Example: a 4000x3000 file for 256x256 stops at 8 (500x375), since 16 would
            // give 250 wide. An unreadable file leaves the sample at 1.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            // Fresh options drop inJustDecodeBounds, so this decode returns pixels, scaled down by
            // the chosen sample.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        // A cancel during decoding skips the rotation and the caching.
        if (bitmap == null || isCancelled()) {
            return null;
        }
        // Multiples of 360, including 0, need no rotation. Turning by 90 or 270 swaps width and
        // height in the new bitmap.
        if (orientation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // With no path there is no cache key, so the bitmap is returned uncached.
        if (path != null) {
            loader.memoryCache.put(path, bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A cancelled result is not shown, though it may already be in the cache.
        if (bitmap == null || isCancelled()) {
            return;
        }
        // After release both views are null, so the bitmap is only cached.
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        } else if (cellView != null) {
            cellView.setBitmap(bitmap);
        }
    }
}

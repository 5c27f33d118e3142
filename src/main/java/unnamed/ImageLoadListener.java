/*
 * Adjusts the target ImageView after an image load ends, on success or failure, if the fragment is
 * still attached.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelridor.minihompy.R;
import com.weldedex.lib.imageloader.ImageLoadingListener;
import com.weldedex.minihompy.todayhistory.TodayHistoryFragment;

/**
 * The main image of a today's-history page: shown once loaded; a failed load shows the
 * no-image picture.
 */
public class ImageLoadListener implements ImageLoadingListener {
    private final TodayHistoryFragment fragment;

    public ImageLoadListener(TodayHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String url, ImageView view, Bitmap bitmap) {
        // Loads finish asynchronously; if the fragment is detached or the view is null, the result
        // is dropped.
        if (fragment.isAdded() && view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingFailed(String url, ImageView view) {
        if (fragment.isAdded() && view != null) {
            // A fallback drawable replaces whatever the view held; its visibility is not changed
            // here.
            view.setImageResource(R.drawable.album_noimage);
        }
    }
}

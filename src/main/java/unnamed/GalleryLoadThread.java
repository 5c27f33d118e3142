/*
 * A Thread that does no work of its own beyond posting the gallery image load to the main Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.weldedex.minihompy.todayhistory.TodayHistoryFragment;

/**
 * Starts the upload page's preview: the newest gallery image is loaded into TodayHistoryFragment
 * on the main thread (it touches the fragment's views), once the fragment is still attached.
 */
public class GalleryLoadThread extends Thread {
    private final TodayHistoryFragment fragment;

    public GalleryLoadThread(TodayHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // By the time the posted task runs, the fragment may be detached or its view gone,
                // so both are checked before the load.
                if (fragment.isAdded() && fragment.getView() != null) {
                    fragment.loadGalleryImage();
                }
            }
        });
    }
}

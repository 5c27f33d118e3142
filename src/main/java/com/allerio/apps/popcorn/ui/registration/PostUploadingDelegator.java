/*
 * A process-wide registry of background post uploads, kept in a static map that holds entries in
 * the order they were added, keyed by VodInfo. The uploader calls beginUploading, then
 * uploadingProgressed as data goes out, and finally uploadingSucceeded or uploadingCanceled,
 * either of which removes the entry. Screens read getUploadingItems or call retryUploading. Every
 * access to the map holds the class lock.
 */
package com.allerio.apps.popcorn.ui.registration;

import com.allerio.apps.popcorn.model.mov.VodInfo;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps track of the posts that are being uploaded in the background, so screens can tell whether
 * an upload is still running (logout and account switch are refused while one is) and a failed
 * upload can be started again by its owner.
 */
public final class PostUploadingDelegator {

    /** Implemented by the owner of an upload, which knows how to start it again. */
    public interface PostUploadRetryListener {
        void onRetry(Object object);
    }

    /** State of one running upload. */
    public static class UploadingItem {
        public final VodInfo vodInfo;
        public final Object command;
        public final PostUploadRetryListener retryListener;
        public long current;
        public long total;

        UploadingItem(VodInfo vodInfo, Object command, PostUploadRetryListener retryListener) {
            this.vodInfo = vodInfo;
            this.command = command;
            this.retryListener = retryListener;
        }

        /** Progress in percent, 0 before the first report. */
        public int getPercent() {
            // current is multiplied before the division so that integer division keeps precision:
            // 512 of 2048 gives 25.
            return total <= 0 ? 0 : (int) (current * 100 / total);
        }
    }

    private static final Map<VodInfo, UploadingItem> uploadingItems = new LinkedHashMap<>();

    private PostUploadingDelegator() {
    }

    public static synchronized void beginUploading(VodInfo vodInfo, Object command, PostUploadRetryListener retryListener) {
        // Beginning again with an equal VodInfo replaces the entry, resetting progress to 0 and
        // taking the new command and listener.
        uploadingItems.put(vodInfo, new UploadingItem(vodInfo, command, retryListener));
    }

    public static synchronized void uploadingProgressed(VodInfo vodInfo, long current, long total) {
        UploadingItem item = uploadingItems.get(vodInfo);
        // Progress reported for an upload that was never begun, or was already removed, is
        // ignored.
        if (item != null) {
            item.current = current;
            item.total = total;
        }
    }

    public static synchronized void uploadingSucceeded(VodInfo vodInfo) {
        uploadingItems.remove(vodInfo);
    }

    public static synchronized void uploadingCanceled(VodInfo vodInfo) {
        uploadingItems.remove(vodInfo);
    }

    /** Asks the owner of a finished-with-failure or stalled upload to start it again. */
    public static void retryUploading(VodInfo vodInfo) {
        UploadingItem item;
        synchronized (PostUploadingDelegator.class) {
            item = uploadingItems.get(vodInfo);
        }
        // The listener runs outside the lock, so a slow retry does not block other threads. It
        // receives the VodInfo, not the stored command, and the entry stays in the map.
        if (item != null && item.retryListener != null) {
            item.retryListener.onRetry(vodInfo);
        }
    }

    /** A snapshot of the running uploads, keyed by their video info. */
    public static synchronized Map<VodInfo, UploadingItem> getUploadingItems() {
        // The map is copied, but the UploadingItem objects are shared, so current and total read
        // from them can still change.
        return Collections.unmodifiableMap(new LinkedHashMap<>(uploadingItems));
    }
}

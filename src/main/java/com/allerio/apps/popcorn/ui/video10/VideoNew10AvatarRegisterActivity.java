/*
 * Exposes the integrated short-video recorder under this class name, adding only static aliases of
 * the parent's members.
 */
package com.allerio.apps.popcorn.ui.video10;

/**
 * The short-video screen under the name it had when it only registered avatar videos; the
 * recording, the result extras ({@link #AVATAR_BITMAP_VIDEO_THUMB} and the others) and
 * {@link #REGI_TO_AVATAR} are those of {@link VideoNew10IntegratedActivity}. The extras and the
 * thumbnail helper are declared here again so Kotlin callers can reach them through this name.
 */
public class VideoNew10AvatarRegisterActivity extends VideoNew10IntegratedActivity {

    /**
     * Each constant hides the parent's field of the same name but holds the same string, so extras
     * put under either name match.
     */
    public static final String AVATAR_BITMAP_VIDEO_THUMB = VideoNew10IntegratedActivity.AVATAR_BITMAP_VIDEO_THUMB;
    public static final String AVATAR_BITMAP_VIDEO_THUMB_WIDTH = VideoNew10IntegratedActivity.AVATAR_BITMAP_VIDEO_THUMB_WIDTH;
    public static final String AVATAR_BITMAP_VIDEO_THUMB_HEIGHT = VideoNew10IntegratedActivity.AVATAR_BITMAP_VIDEO_THUMB_HEIGHT;
    public static final String AVATAR_URL_VIDEO_PLAY = VideoNew10IntegratedActivity.AVATAR_URL_VIDEO_PLAY;

    /** The first frame of the video, saved as a PNG; see {@link VideoNew10IntegratedActivity#extractThumbnail}. */
    public static thumbnailResult extractThumbnail(String videoPath) {
        // Passes the path straight through and returns whatever the parent's method returns.
        return VideoNew10IntegratedActivity.extractThumbnail(videoPath);
    }
}

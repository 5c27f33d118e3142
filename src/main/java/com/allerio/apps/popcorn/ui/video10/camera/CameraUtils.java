/*
 * Adjusts a Camera.Parameters object before it is applied: choosePreviewSize sets the preview size
 * and chooseFixedPreviewFps a fixed frame rate. Neither calls setParameters, so the caller must
 * apply the parameters afterwards.
 */
package com.allerio.apps.popcorn.ui.video10.camera;

import android.hardware.Camera;

import java.util.List;

import timber.log.Timber;

/**
 * Picks the camera preview size and frame rate for the recorder.
 */
@SuppressWarnings("deprecation")
public final class CameraUtils {

    private CameraUtils() {
    }

    /**
     * Sets the preview size to the requested one if the camera offers it, else to the camera's
     * preferred preview size.
     */
    public static void choosePreviewSize(Camera.Parameters parms, int width, int height) {
        // Read first so the fallback has it; when it is null and nothing matches, the preview size
        // is left unchanged.
        Camera.Size ppsfv = parms.getPreferredPreviewSizeForVideo();
        List<Camera.Size> sizes = parms.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Only an exact width and height match counts; a 1280x720 request is not met by
                // 720x1280.
                if (size.width == width && size.height == height) {
                    parms.setPreviewSize(width, height);
                    return;
                }
            }
        }
        Timber.w("Unable to set preview size to %dx%d", width, height);
        if (ppsfv != null) {
            parms.setPreviewSize(ppsfv.width, ppsfv.height);
        }
    }

    /**
     * Fixes the preview frame rate to the requested one (in frames per 1000 seconds, as the camera
     * counts) when a range allows it exactly, else leaves the camera's own range. Returns the rate
     * in use, in the same unit.
     */
    public static int chooseFixedPreviewFps(Camera.Parameters parms, int desiredThousandFps) {
        List<int[]> supported = parms.getSupportedPreviewFpsRange();
        if (supported != null) {
            for (int[] entry : supported) {
                // Only fixed ranges, whose minimum equals their maximum, qualify; for 30000 the
                // range {30000, 30000} matches and {15000, 30000} does not.
                if (entry[0] == entry[1] && entry[0] == desiredThousandFps) {
                    parms.setPreviewFpsRange(entry[0], entry[1]);
                    return entry[0];
                }
            }
        }
        int[] tmp = new int[2];
        parms.getPreviewFpsRange(tmp);
        int guess;
        if (tmp[0] == tmp[1]) {
            guess = tmp[0];
        } else {
            // The camera's range is left as it is and only a rate is returned; for {15000, 30000}
            // the guess is 15000.
            guess = tmp[1] / 2;
        }
        Timber.d("Couldn't find match for %d, using %d", desiredThousandFps, guess);
        return guess;
    }
}

/*
 * Drives a back-camera preview from SurfaceHolder callbacks. surfaceCreated opens the camera and
 * binds it to the surface; surfaceChanged picks a preview size that matches the surface's shape
 * and restarts the preview; surfaceDestroyed releases the camera. The camera field is null
 * whenever opening failed or the camera was released, and every callback checks it first.
 */
package com.allerio.apps.popcorn.ui.registration;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

/**
 * Shows the back camera's live picture on the surface it is added to as callback: the camera is
 * opened when the surface appears and released when it goes.
 */
@SuppressWarnings("deprecation")
public class CameraView implements SurfaceHolder.Callback {

    private Camera camera;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns null when the device has no back-facing camera and throws a
            // RuntimeException when the camera cannot be opened; both paths leave camera null.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // The upload screen is portrait.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            Timber.w("CameraView: cannot open the camera: %s", e.getMessage());
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
            Camera.Parameters parameters = camera.getParameters();
            // Width and height are passed in swapped order because camera sizes are landscape
            // while the surface is portrait: a 1080x1920 surface is matched against a 1920:1080
            // target.
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes(), height, width);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            camera.startPreview();
        } catch (RuntimeException e) {
            Timber.w("CameraView: cannot start the preview: %s", e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // The preview was not running.
            }
            camera.release();
            camera = null;
        }
    }

    /** The supported size closest in shape to the surface (camera sizes are landscape). */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        double targetRatio = (double) width / height;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // The shape difference is multiplied by 1000 and the height difference divided by
            // 1000, so shape decides and height only breaks near-ties. For a 1920x1080 target,
            // 1920x1080 scores 0, 1280x720 scores 0.36 and 640x480 scores about 445, so 1920x1080
            // wins.
            double diff = Math.abs((double) size.width / size.height - targetRatio) * 1000
                    + Math.abs(size.height - height) / 1000.0;
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }
}

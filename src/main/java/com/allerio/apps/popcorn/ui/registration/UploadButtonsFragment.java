/*
 * Shows a live camera preview, and a thumbnail of the most recent photo behind the gallery button,
 * each only when its permission is granted. On resume the preview is scheduled to be added 500 ms
 * later through the handler. On pause, removeCamera cancels a pending add and removes the surface,
 * and the cameraAdded flag keeps addCamera from scheduling twice. The thumbnail is loaded on a
 * background task and set on the image view when that task finishes.
 */
package com.allerio.apps.popcorn.ui.registration;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.ImageUtil;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.pelridor.minihompy.R;

public class UploadButtonsFragment extends ChocoFragment {

    private RelativeLayout cameraPreviewContainer;

    private CameraView cameraView;
    /**
     * True from the moment an add is scheduled, not only once the surface is attached.
     */
    private Boolean cameraAdded = false;

    private ImageView galleryButtonBg;
    private Bitmap recentThumbnail;

    private Handler handler = new Handler();
    private final Runnable addCameraRunnable = new Runnable() {
        @Override
        public void run() {
            addCameraView();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.upload_button, container, false);


        galleryButtonBg = (ImageView)v.findViewById(R.id.gallery_button_bg);
        cameraPreviewContainer = (RelativeLayout)v.findViewById(R.id.camera_preview);

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();

        if( PermissionUtils.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
            addCamera();
        }

        //사진, 동영상에 대한 권한 체크
        if(PermissionUtils.checkPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new RecentThumbnailAsyncTask().execute();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // Runs on each pause, so a pending add is cancelled and an attached preview is taken down.
        removeCamera();
    }

    public void removeCamera() {
        // Cancels a pending delayed add and always clears the flag, so the next resume schedules
        // a fresh add.
        handler.removeCallbacks(addCameraRunnable);
        if (cameraAdded == true  && surfaceView != null) {
            cameraPreviewContainer.removeView(surfaceView);
        }
        cameraAdded = false;
    }

    public void addCamera() {
        if (cameraAdded == false) {
            cameraAdded = true;
            // Setting the flag before the delay means repeated calls within the 500 ms window
            // queue only one add.
            handler.postDelayed(addCameraRunnable, 500);
        }
    }

    private SurfaceView surfaceView;
    private void addCameraView() {


        // The delayed run may land after the fragment has detached, in which case nothing is
        // created.
        if(getActivity() == null )return;

        // A fresh SurfaceView is made for each add. The CameraView registered as its holder
        // callback is driven by the surface's create, change and destroy events.
        surfaceView = new SurfaceView(getActivity());
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        try {
            cameraView = new CameraView();
            surfaceHolder.addCallback(cameraView);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        if(cameraPreviewContainer != null && surfaceView != null) {
            cameraPreviewContainer.addView(surfaceView);
        }
    }

    public class RecentThumbnailAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... args) {
            // Runs on a worker thread and only stores the bitmap in the field; the view is touched
            // in onPostExecute, which runs on the main thread.
            recentThumbnail = ImageUtil.getRecentPhotoThumbnail( getActivity());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            galleryButtonBg.setImageBitmap(recentThumbnail);
        }
    }
}

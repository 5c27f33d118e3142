/*
 * A portrait activity that loads the image path held by XEditManager into a CropView, lets the
 * user cycle the viewport ratio, and writes the crop as a JPEG into the external cache. On success
 * it stores the new path back in XEditManager, tells the static listener with id 0, and finishes.
 * The back button and system back notify and finish the same way but save nothing. Cropping runs
 * on an io thread through RxJava with results on the main thread, and each subscription goes into
 * a CompositeDisposable that is disposed in onDestroy. The listener is static, so every instance
 * shares it and it outlives any one activity.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.photo_editor.editor.edit_data.XEditManager;
import com.weldedex.minihompy9.common.base.BaseActivity;
import com.lyft.android.scissors.CropView;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class CropActivity extends BaseActivity {
    @BindView(R.id.crop_view) CropView cropView;
    @BindView(R.id.layoutBottomMenu) RelativeLayout layoutBottomMenu;
    @BindViews({ R.id.back_fab, R.id.crop_fab, R.id.ratio_fab }) List<View> buttons;

    /**
     * Used with ButterKnife.apply to give each view in a list the same visibility; the index is
     * ignored.
     */
    static final ButterKnife.Setter<View, Integer> visibilitySetter = new ButterKnife.Setter<View, Integer>() {
        @Override public void set(View view, Integer visibility, int index) {
            applyVisibility(view, visibility, index);
        }

        private void applyVisibility(View view, Integer visibility, int index) {
            view.setVisibility(visibility);
        }
    };

    /**
     * Matched to ratioLabels by index; 0.0f stands for free, which onRatioClicked replaces with
     * the image's own ratio.
     */
    private static final float[] ratios = {
            0.0f,
            1.0f,
            1.5f,
            16 / 9f,
    };
    private static final String[] ratioLabels = {
            "Ø",
            "1:1",
            "6:4",
            "16:9",
    };
    /**
     * Index of the current ratio; starts at free.
     */
    private int ratioIndex = 0;

    /**
     * Only results carrying this code are handled in onActivityResult.
     */
    int requestCode = 10001;
    CompositeDisposable disposables = new CompositeDisposable();
    private Context context;

    public static void setOnCropBtnEventListener(XCropMainHompyMainView.OnCropBtnEventListener l){
        cropBtnEventListener = l;
    }
    /**
     * Static, so it can be set before the activity starts.
     */
    private static XCropMainHompyMainView.OnCropBtnEventListener cropBtnEventListener = null;

    /**
     * Hides the three buttons while a ratio animation runs and shows them again when it ends.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override public void onAnimationStart(Animator animator) {
            ButterKnife.apply(buttons, visibilitySetter, View.INVISIBLE);
        }

        @Override public void onAnimationCancel(Animator animator) {}
        @Override public void onAnimationRepeat(Animator animator) {}

        @Override public void onAnimationEnd(Animator animator) {
            ButterKnife.apply(buttons, visibilitySetter, View.VISIBLE);
        }
    };

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_crop);
        context = this;

        ButterKnife.bind(this);

        String selectPath = XEditManager.getSelectPath();
        Timber.d("selectPath : "+selectPath);

        // The path is given the file scheme so CropView loads it as a URI.
        cropView.extensions()
                .load("file:///" + selectPath);

        // Shows the bottom menu once an image is loaded.
        permissionHelper();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();

        // Zero transition animations as the activity pauses.
        overridePendingTransition(0, 0);
    }

    @Override public void onDestroy() {
        super.onDestroy();

        // Drops any crop still in flight so onCropFinished does not run after the activity is
        // gone.
        disposables.dispose();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != this.requestCode) return;

        if (resultCode == RESULT_OK) {
            // With RESULT_OK the returned intent is expected to carry the picked image's URI.
            Uri uri = data.getData();
            cropView.extensions()
                    .load(uri);

            permissionHelper();
        }
    }

    @Override public void onBackPressed() {
        if(cropBtnEventListener != null)
            cropBtnEventListener.onCropBtnClick(0);

        ButterKnife.apply(layoutBottomMenu, visibilitySetter, View.GONE);
        finish();
    }

    @OnClick(R.id.back_fab) public void onBack() {
        if(cropBtnEventListener != null)
            cropBtnEventListener.onCropBtnClick(0);

        ButterKnife.apply(layoutBottomMenu, visibilitySetter, View.GONE);
        finish();
    }

    @OnClick(R.id.ratio_fab) public void onRatioClicked() {
        float from = cropView.getImageRatio();
        // Example: the index cycles 0, 1, 2, 3, 0; stepping from 3 wraps to 0, which picks free.
        ratioIndex = (ratioIndex + 1) % ratios.length;
        float targetRatio = ratios[ratioIndex];
        // A ratio of 0 means free: use the image's own ratio
        if (Float.compare(0.0f, targetRatio) == 0) {
            targetRatio = cropView.getImageRatio();
        }
        float to = targetRatio;

        // Animates CropView's viewportRatio property through its setter over 420 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(cropView, "viewportRatio", from, to)
                .setDuration(420);
        enableAutoCancel(animator);
        animator.addListener(animatorListener);
        animator.start();

        // Shows the label at the same index as the new ratio.
        Toast.makeText(this, ratioLabels[ratioIndex], Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.crop_fab) public void onCropClicked() {
        // The timestamp goes down to seconds, so two crops within the same second get the same
        // file name.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date(System.currentTimeMillis()));
        String newFileName = "cy_" + timeStamp + ".jpg";

        final File croppedFile = new File(getExternalCacheDir(), newFileName);

        // A click already arrives on the UI thread, so this runs cropToFile at once.
        runOnUiThread(() -> cropToFile(croppedFile));
    }

    private void cropToFile(File croppedFile) {
        // fromFuture waits on the crop future until the file is written; subscribeOn io keeps that
        // wait off the main thread, and observeOn brings the callbacks back to it for the view
        // work.
        Completable cropCompletable = Completable.fromFuture(
                cropView.extensions()
                        .crop()
                        .quality(100)
                        .format(Bitmap.CompressFormat.JPEG)
                        .into(croppedFile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // A failure is only logged; the activity stays open for another try.
        disposables.add(cropCompletable.subscribe(() -> onCropFinished(croppedFile),
                throwable -> Timber.e(throwable, "crop to file failed")));
    }

    /**
     * The new path is stored before the listener is called, so the listener can read it.
     */
    private void onCropFinished(File croppedFile) throws Exception {
        Timber.d("croppedFile path : "+croppedFile.getPath());

        XEditManager.setSelectPath(croppedFile.getPath());

        if(cropBtnEventListener != null)
            cropBtnEventListener.onCropBtnClick(0);

        ButterKnife.apply(layoutBottomMenu, visibilitySetter, View.GONE);
        finish();
    }

    private void permissionHelper() {
        ButterKnife.apply(layoutBottomMenu, visibilitySetter, View.VISIBLE);
    }

    /**
     * Auto-cancel makes a new ratio animation stop a running one on the same property; it is only
     * set when the SDK is above 18.
     */
    @TargetApi(18) static void enableAutoCancel(ObjectAnimator animator) {
        if (Build.VERSION.SDK_INT > 18) {
            animator.setAutoCancel(true);
        }
    }

    public interface OnCropBtnEventListener {
        void onCropBtnClick(int id);
    }
}

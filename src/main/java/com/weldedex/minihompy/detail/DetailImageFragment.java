/*
 * Shows one image in a zoomable view. The factory stores the URL in the arguments. onCreateView
 * inflates the layout and finds the ImageView. onActivityCreated runs after it, reads the URL,
 * picks the URL to display and starts the load. The load is wrapped in an RxJava Completable that
 * completes or errors from the image loader's callbacks; a PhotoViewAttacher is attached only on
 * completion, and onDestroy releases it.
 */
package com.weldedex.minihompy.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.pelridor.minihompy.R;
import com.common.imagezoom.PhotoViewAttacher;
import com.weldedex.minihompy9.common.base.BaseFragment;
import com.weldedex.minihompy9.common.image.ImageModule;
import com.weldedex.minihompy9.common.image.LoadedImage;
import com.weldedex.minihompy9.common.image.options.ImageLoadOptions;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

import timber.log.Timber;

/**
 * 상세보기 이미지
 */
public class DetailImageFragment extends BaseFragment {
    private ImageView imageView;

    private PhotoViewAttacher photoAttacher;

    private String originalUrl;
    private String displayUrl;

    /**
     * Keeping the URL in the arguments Bundle lets it come back when the framework recreates the
     * fragment, which a constructor parameter would not.
     */
    public static DetailImageFragment create(String url) {
        DetailImageFragment f = new DetailImageFragment();

        Bundle args = new Bundle();
        args.putString("imageUrl", url);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Retrieve the configuration arguments for the Fragment
        if (getArguments() != null) {
            originalUrl = getArguments().getString("imageUrl");

            // The ".gif" test uses lastIndexOf, so the marker may sit anywhere, e.g. "a.gif?x=1"
            // also matches and is shown unchanged; any other non-null URL is mapped through
            // getDetailThumbImageUrl.
            if (originalUrl == null) {
                displayUrl = null;
            } else if (originalUrl.lastIndexOf(".gif") >= 0) {
                displayUrl = originalUrl;
            } else {
                displayUrl = TerminalInfo.DataUtil.getDetailThumbImageUrl(originalUrl);
            }
        }

        // imageView is already set here because onCreateView has run; with no arguments
        // originalUrl stays null and setImageUrl returns without loading.
        setImageUrl(originalUrl);
    }

    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.image_zoom_view, container, false);
        imageView = (ImageView) view.findViewById(R.id.zoomImage);
        return view;
    }

    public void setImageUrl(final String imageUrl) {
        if (imageUrl == null) {
            return;
        }
        originalUrl = imageUrl;
        // The load targets displayUrl, chosen in onActivityCreated, rather than the imageUrl
        // parameter; success attaches the zoom handler and failure is only logged.
        bind(loadImage(imageView, displayUrl))
                .subscribe(
                        this::getPermissionHelper2,
                        DetailImageFragment::logLoadError
                );
    }

    /**
     * Built only after the image is in place, so on a failed load photoAttacher stays null, which
     * onDestroy checks.
     */
    private void getPermissionHelper2() throws Exception {
        photoAttacher = new PhotoViewAttacher(imageView);
    }

    private static void logLoadError(Throwable e) throws Exception {
        Timber.w("setImageUrl(): %s", e);
    }

    private Completable loadImage(ImageView target, String url) {
        return Completable.create(
                emitter -> loadImageInto(target, url, emitter)
        );
    }

    private static void loadImageInto(ImageView target, String url, CompletableEmitter onComplete) throws Exception {
        // Made visible before the request starts so the progress placeholder can be seen while the
        // image loads.
        target.setVisibility(View.VISIBLE);
        ImageLoadOptions imageLoadOptions = new ImageLoadOptions.Builder()
                .placeholder(ImageViewKt.progressHolder(target, 40f))
                .animateFade(true)
                .loaded((view, uri, image) -> {
                    onImageLoaded(onComplete, view, uri, image);
                })
                .failed((view, uri, e) -> {
                    onImageFailed(onComplete, view, uri, e);
                })
                .build();
        ImageModule.load(target, url, imageLoadOptions);
    }

    private static void onImageLoaded(CompletableEmitter onComplete, ImageView view, Object uri, LoadedImage image) {
        // Once the subscription is disposed, the result is dropped instead of being signalled.
        if (!onComplete.isDisposed()) {
            onComplete.onComplete();
        }
    }

    private static void onImageFailed(CompletableEmitter onComplete, ImageView view, Object uri, Exception error) {
        // The disposed check matters most here, since RxJava sends an onError on a disposed
        // emitter to its global error handler.
        if (!onComplete.isDisposed()) {
            onComplete.onError(error);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when the load failed or never finished.
        if (photoAttacher != null) {
            photoAttacher.cleanup();
        }
    }
}

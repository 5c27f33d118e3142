/*
 * Configures and starts image loads into an ImageView through the app's image module. Settings
 * kept on the helper (placeholder, error image, circle crop, blur, scale type) apply to every
 * later loadImage call on it. The loadImage overloads only fill in defaults and funnel into the
 * seven-argument version that builds ImageLoadOptions. The other instance loaders build fixed
 * option sets and ignore those settings. The static downloadOnly blocks on a download to a file
 * and decodes it into a Bitmap no larger than the requested limits.
 */
package com.allerio.apps.popcorn.utils.imagedisplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.image.ImageModule;
import com.weldedex.minihompy9.common.image.options.ImageDownloadOptions;
import com.weldedex.minihompy9.common.image.options.ImageLoadOptions;
import com.weldedex.minihompy9.common.image.options.ViewBoundsResolver;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.io.File;

import kotlin.Pair;

import timber.log.Timber;

public class ImageLoadHelper {

    /**
     * Any value of 0 or less, including this default -1, makes loadImage fall back to
     * bg_noim_list.
     */
    private int placeHolderResId = -1;
    private int errorImageResId = -1;
    private boolean isRoundedImage = false;
    private boolean isBlurImage = false;
    /**
     * Records that setCropType was called at all; nothing resets it, so once set, every later
     * loadImage on this helper applies cropType.
     */
    private boolean cropTypeSet = false;
    private ImageView.ScaleType cropType;

    public ImageLoadHelper() {
    }

    public ImageLoadHelper(int placeHolderResId, int errorImageResId) {
        this.placeHolderResId = placeHolderResId;
        this.errorImageResId = errorImageResId;
    }

    public void setErrorImageResId(int errorImageResId) {
        this.errorImageResId = errorImageResId;
    }

    public void setPlaceHolderResId(int placeHolderResId) {
        this.placeHolderResId = placeHolderResId;
    }

    public void setIsRoundedImage(boolean isRoundedImage) {
        this.isRoundedImage = isRoundedImage;
    }

    /**
     * The type stored here is applied on each loadImage after the isCenterCrop argument, so it
     * wins over that argument.
     */
    public void setCropType( ImageView.ScaleType cropType ){
        this.cropTypeSet = true;
        this.cropType = cropType;
    }

    public void setIsBlurImage(boolean isBlurImage){
        this.isBlurImage = isBlurImage;
    }

    /**
     * The overloads pass false for center crop, a null listener and resolver, and 0 for the size
     * when those are not given; a 0 width or height means no fixed load size.
     */
    public void loadImage(ImageView imageView, String imageUrl) {
        loadImage(imageView, imageUrl, false);
    }

    public void loadImage(ImageView imageView, String imageUrl, boolean isCenterCrop) {
        loadImage(imageView,imageUrl, null, isCenterCrop);
    }

    public void loadImage(ImageView imageView, String imageUrl, ImageResultListener resultListener) {
        loadImage(imageView, imageUrl, resultListener, false);
    }

    public void loadImage(ImageView imageView, String imageUrl, ViewBoundsResolver viewBoundsResolver) {
        loadImage(imageView, imageUrl, null, viewBoundsResolver, false);
    }

    public void loadImage(ImageView imageView, String imageUrl, ImageResultListener resultListener,
                          ViewBoundsResolver viewBoundsResolver) {
        loadImage(imageView, imageUrl, resultListener, viewBoundsResolver, false);
    }

    public void loadImage(ImageView imageView, String imageUrl, int loadWidth, int loadHeight) {
        loadImage(imageView, imageUrl, null, false, loadWidth, loadHeight);
    }

    public void loadImage(ImageView imageView, String imageUrl, int loadWidth, int loadHeight, ImageResultListener imageResultListener) {
        loadImage(imageView, imageUrl, imageResultListener, false, loadWidth, loadHeight);
    }

    public void loadImage(ImageView imageView, String imageUrl, ImageResultListener resultListener, boolean isCenterCrop) {
        loadImage( imageView, imageUrl, resultListener, isCenterCrop, 0, 0 );
    }

    public void loadImage(ImageView imageView, String imageUrl, ImageResultListener resultListener
            , ViewBoundsResolver viewBoundsResolver, boolean isCenterCrop) {
        loadImage( imageView, imageUrl, resultListener, viewBoundsResolver, isCenterCrop, 0, 0);
    }

    public void loadImage(ImageView imageView, String imageUrl, ViewBoundsResolver viewBoundsResolver
            , int loadWidth, int loadHeight ) {
        loadImage(imageView, imageUrl, null, viewBoundsResolver, false, loadWidth, loadHeight);
    }

    public void loadImage(ImageView imageView, String imageUrl, ImageResultListener resultListener, boolean isCenterCrop, int loadWidth, int loadHeight) {
        loadImage( imageView, imageUrl, resultListener, null, isCenterCrop, loadWidth, loadHeight );
    }

    /**
     * Builds one option set per call from the arguments plus the helper's current settings, then
     * hands the view and URL to ImageViewKt.loadImage.
     */
    public void loadImage(ImageView imageView, String imageUrl, ImageResultListener resultListener,
                          ViewBoundsResolver viewBoundsResolver, boolean isCenterCrop, int loadWidth, int loadHeight) {

        ImageLoadOptions.Builder builder = new ImageLoadOptions.Builder();

        // 페이드인 애니메이션 설정
        builder.animateFade( true );

        // The scale type is set on the view itself, so it stays on that view after this load
        // finishes.
        if(isCenterCrop) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        if(cropTypeSet){
            imageView.setScaleType( cropType );
        }

        // Place Holder
        if (placeHolderResId > 0) {
            // The resource id is used only when positive; otherwise, as in the default case, the
            // shared bg_noim_list drawable stands in.
            builder.placeholder(placeHolderResId);
        } else {
            builder.placeholder(R.drawable.bg_noim_list);
        }

        // Error Image
        if (errorImageResId > 0) {
            builder.error(errorImageResId);
        } else {
            builder.error(R.drawable.bg_noim_list);
        }

        // Three cases. With a resolver and a fixed size, the caller's resolver still runs but the
        // fixed size is returned. With only a resolver, that resolver decides the size. With only
        // a size, that size is returned for every view. A fixed size needs both dimensions
        // nonzero, so 300x0 is ignored.
        if( viewBoundsResolver != null && loadWidth != 0 && loadHeight != 0  ){
            builder.viewBoundsResolver( (ViewBoundsResolver) (view, width, height, url) -> {
                // Its returned size is discarded; it runs only for its side effects.
                viewBoundsResolver.onResolve( view, width, height, url );
                return new Pair<>( loadWidth, loadHeight );
            } );
        }
        else if ( viewBoundsResolver != null ) {
            builder.viewBoundsResolver( viewBoundsResolver );
        }
        // 로드할 이미지 사이즈 설정
        else if ( loadWidth != 0 && loadHeight != 0 ) {
             builder.viewBoundsResolver( (ViewBoundsResolver) (view, width, height, url ) -> new Pair<>(loadWidth, loadHeight) );
        }

        // 라운드 처리 설정
        if (isRoundedImage) {
            builder.circleCrop( true );
        }

        if( isBlurImage ){
            builder.blurred( true );
        }

        // 로드 완료 리스너 설정
        if (resultListener != null) {
            // The same listener receives both the success and the failure callback.
            builder.loaded( resultListener );
            builder.failed( resultListener );
        }

        // 이미지를 로드시킨다.
        ImageViewKt.loadImage(imageView, imageUrl, builder.build());
    }

    /**
     * Ignores the helper's settings and always uses bg_noim_list as both placeholder and error
     * image, with a fade-in.
     */
    public void loadHompyImage(ImageView imageView, String imageUrl){
        ImageLoadOptions.Builder imageLoadOptionBuilder = new ImageLoadOptions.Builder()
                .placeholder( R.drawable.bg_noim_list )
                .error( R.drawable.bg_noim_list )
                .animateFade( true );

        ImageViewKt.loadImage( imageView, imageUrl, imageLoadOptionBuilder.build());
    }

    /**
     * Sets no placeholder, error image or fade, and ignores the helper's settings; only the
     * listener is attached, for both load and failure.
     */
    public void loadGifImage(ImageView imageView, String imageUrl, ImageResultListener resultListener){
        ImageLoadOptions.Builder imageLoadOptionBuilder = new ImageLoadOptions.Builder();

        imageLoadOptionBuilder
                .loaded( resultListener )
                .failed( resultListener );

        ImageViewKt.loadImage( imageView, imageUrl, imageLoadOptionBuilder.build() );
    }

    /**
     * Like the listener variant, but only a bounds resolver is attached.
     */
    public void loadGifImage( ImageView imageView, String imageUrl, ViewBoundsResolver viewBoundsResolver ) {
        ImageLoadOptions.Builder imageLoadOptionBuilder = new ImageLoadOptions.Builder();

        imageLoadOptionBuilder
                .viewBoundsResolver( viewBoundsResolver );

        ImageViewKt.loadImage( imageView, imageUrl, imageLoadOptionBuilder.build() );
    }

    /**
     * Builds the same fixed options as loadHompyImage.
     */
    public void loadHompyExpandBtnImage(ImageView imageView, String imageUrl) {
        ImageLoadOptions.Builder builder = new ImageLoadOptions.Builder()
                .placeholder( R.drawable.bg_noim_list )
                .error( R.drawable.bg_noim_list )
                .animateFade( true );

        ImageViewKt.loadImage( imageView, imageUrl, builder.build());
    }

    /**
     *  URL을 로드하고 비트맵을 리턴한다. maxWidth, maxHeight가 0보다 큰 경우 인 경우 해당 사이즈를 넘기지 않는 샘플 비트맵을 생성한다.
     */
    public static Bitmap downloadOnly(Context context, String imageUrl, int maxWidth, int maxHeight) {
        return downloadOnly(context, imageUrl, maxWidth, maxHeight, false);
    }

    /**
     *  URL을 로드하고 비트맵을 리턴한다. maxWidth, maxHeight가 0보다 큰 경우 인 경우 해당 사이즈를 넘기지 않는 샘플 비트맵을 생성한다.
     */
    public static Bitmap downloadOnly(Context context, String imageUrl, int maxWidth, int maxHeight, boolean rotate) {
        // A missing context or URL returns null after a log line, the same result as a failed
        // download or decode.
        if (context == null) {
            Timber.w( "downloadOnly(): context == null" );
            return null;
        }

        if (imageUrl == null) {
            Timber.w( "downloadOnly(): url == null" );
            return null;
        }

        Bitmap originBitmap = null;
        try {
            // blockingGet blocks the calling thread until the download finishes, and the image is
            // then read back from the downloaded file.
            File imageFile = ImageModule.download( context, imageUrl,
                                                   new ImageDownloadOptions.Builder()
                                                           .normalize(true)
                                                           .build() )
                                        .blockingGet()
                                        .getFile();
            String imagePath = imageFile.getAbsolutePath();
            // Downsizing happens only when both limits are positive; if either is 0 or negative,
            // the file is decoded at full size.
            if ( maxWidth > 0 && maxHeight > 0 ) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixel
                // memory.
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile( imageFile.getAbsolutePath(), options );

                int width = options.outWidth;
                int height = options.outHeight;

                int resizeScale = 1;
                // Doubles the sample size until both integer-divided sides fit. For example,
                // 4000x3000 with limits 1080x1080 tries 2 (2000x1500, too big) and then 4
                // (1000x750), so it stops at 4. The decoded bitmap is still checked again below.
                while ( width / resizeScale > maxWidth || height / resizeScale > maxHeight ) {
                    resizeScale *= 2;
                }

                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = resizeScale;
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;

                // decodeFile returns null for an undecodable file; the next line then throws, and
                // the catch leaves the result null.
                originBitmap = BitmapFactory.decodeFile( imagePath, options2 );

                float originWidth = originBitmap.getWidth();
                float originHeight = originBitmap.getHeight();

                if ( originWidth > maxWidth || originHeight > maxHeight ) {
                    // The larger ratio is used so both sides fit while keeping the aspect. For
                    // example, 1200x900 with limits 600x600 gives ratios 2 and 1.5, so the ratio
                    // is 2 and the result is 600x450.
                    final float widthRatio = originWidth / (float)maxWidth;
                    final float heightRatio = originHeight / (float)maxHeight;
                    final float ratio = Math.max( widthRatio, heightRatio );

                    int newWidth = (int)(originWidth / ratio);
                    int newHeight = (int)(originHeight / ratio);

                    if ( ratio > 1 ) {
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap( originBitmap, newWidth, newHeight, true );
                        // The oversized source is recycled right after scaling, so only the scaled
                        // copy stays in memory and is returned.
                        originBitmap.recycle();
                        originBitmap = scaledBitmap;
                    }
                }
            }
            else {
                // Full-size decode; this is null if the file is not a decodable image.
                originBitmap = BitmapFactory.decodeFile( imagePath );
            }
        }
        catch ( Exception e ) {
            // The method then returns originBitmap, which is still null for any failure before a
            // decode succeeds.
            Timber.w( "downloadOnly(): Failed, " + e.getMessage() );
        }
        return originBitmap;
    }
}

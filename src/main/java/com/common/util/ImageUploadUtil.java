/*
 * Uploads one image file through the uploadImage API and reports the outcome to an optional
 * listener. A non-GIF file is first decoded within maxSize, turned upright from its EXIF rotation
 * and written to a temporary cache file. That cache file is uploaded in place of the original and
 * is deleted in both the success and the failure callback. GIF files are sent as they are.
 */
package com.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.allerio.apps.popcorn.auth.ApiType;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.write.common.NewBitmapUtil;
import com.weldedex.minihompy.write.data.PhotoUploadResultData;
import com.weldedex.minihompy.write.upload.HttpUploadImageUtil;

import java.io.File;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

public class ImageUploadUtil {

    Context context;
    private OnEventListener eventListener;
    int maxSize = 1024;
    /**
     * Name of the temporary cache file. It is null until a non-GIF upload sets it, and the
     * callbacks read it when the response arrives.
     */
    String cacheFileName = null;

    public ImageUploadUtil(Context context ,int maxSize){
        this.context = context;
        this.maxSize = maxSize;
    }

    public void setEventListener(OnEventListener eventListener){
        this.eventListener = eventListener;
    }

    public void upload(String filePath){
        int degrees = NewBitmapUtil.getExifDegree(filePath);
        
        if(!isGifFile(filePath)) {
            Bitmap original = HttpUploadImageUtil.loadResizedBitmap(filePath, maxSize, maxSize);
            if (degrees != 0) {
                // The unrotated bitmap is recycled right after rotate returns, so it must not be
                // used past this point.
                Bitmap rotated = HttpUploadImageUtil.rotate(original, degrees);
                original.recycle();
                original = rotated;

            }
            File file = new File(filePath);
            String tempCacheFileName = file.getName();
            // The millisecond prefix keeps cache names apart across uploads: photo.jpg uploaded at
            // time 12345 becomes 12345photo.jpg.
            cacheFileName = System.currentTimeMillis() + tempCacheFileName;

            filePath = HttpUploadImageUtil.saveBitmapToCache(original, cacheFileName);
            original.recycle();
        }
        File file = new File(filePath);
        TypedFile typedFile = new TypedFile("image/*", file);

        HttpUtil.getHttpInstance(ApiType.uploadImage).uploadImageTypeB(typedFile, new RestCallback<PhotoUploadResultData>(context) {
            @Override
            public void onSuccess(PhotoUploadResultData restResult) {
                if (cacheFileName != null) {
                    HttpUploadImageUtil.removeBitmapFromCache(cacheFileName);
                }
                        // A success with a null or empty dataList still removes the cache file but
                        // never calls the listener.
                        if ( eventListener != null && restResult.dataList != null && restResult.dataList.size() > 0)
                            eventListener.onUploadComplete(true, restResult.dataList.get(0));
            }

            @Override
            public void failure(RetrofitError error) {
                // super.failure runs first; only then is the cache file removed and the listener
                // told false with a null result.
                super.failure(error);
                if (cacheFileName != null) {
                    HttpUploadImageUtil.removeBitmapFromCache(cacheFileName);
                }
                if(eventListener != null) {
                    eventListener.onUploadComplete(false, null);
                }
            }
        });
    }

    private boolean isGifFile(String path) {
        // Matches only an exact lowercase or uppercase extension: a.gif and a.GIF count as GIFs,
        // while a.Gif and a name with no dot do not.
        int index = path.lastIndexOf(".");
        if (index == -1) {
            return false;
        }
        else {
            String ext = path.substring(index + 1);
            if (ext.compareTo("gif") == 0 || ext.compareTo("GIF") == 0)
                return true;
            else
                return false;
        }
    }

    public interface OnEventListener{
        void  onUploadComplete(boolean result ,PhotoUploadResultData.dataList imageResult);
    }
}

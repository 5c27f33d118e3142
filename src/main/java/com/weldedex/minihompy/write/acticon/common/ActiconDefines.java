/*
 * Keeps shared constants and two lazily created bitmaps held in static fields for the whole
 * process: a loading image and a load-failure image. Each getter decodes its bitmap again when the
 * field is null or recycled. Each recycle method frees the bitmap and clears the field, so the
 * next getter call loads it fresh.
 */
package com.weldedex.minihompy.write.acticon.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelridor.minihompy.R;

public class ActiconDefines {
    public static final String URL_ACTICON_INFO = "http://m.giftshop.example/webview/item/main.asp?f=app_gift";

    public enum listType{
        acticon_group_list, acticon_list
    }

    // 커먼 로딩 이미지
    static Bitmap commonLoadingImage;

    public static Bitmap GetCommonLoadinImg(Context context)
    {
        // Reloading after a recycle means this getter never returns a recycled bitmap.
        if(commonLoadingImage == null || commonLoadingImage.isRecycled())
            commonLoadingImage = CxUtils.getBitmapFromRawResource(context, R.raw.loading_01);

        return commonLoadingImage;

    }

    public static void RecycleCommonLoadingImg()
    {
        if(commonLoadingImage != null)
            commonLoadingImage.recycle();
        // The field is cleared even when it was already null, so the next get always decodes
        // again.
        commonLoadingImage = null;
    }

    static Bitmap commonLoadingFailImage;

    public static Bitmap GetCommonLoadinFailImg(Context context)
    {
        if(commonLoadingFailImage == null || commonLoadingFailImage.isRecycled())
            commonLoadingFailImage = CxUtils.getBitmapFromRawResource(context, R.drawable.act_none_img_2);

        return commonLoadingFailImage;
    }

    public static void RecycleCommonLoadingFailImg()
    {
        if(commonLoadingFailImage != null)
            commonLoadingFailImage.recycle();
        commonLoadingFailImage = null;
    }

}

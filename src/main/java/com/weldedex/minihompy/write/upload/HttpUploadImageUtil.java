/*
 * Prepares local images for upload and manages the files written for it. The resizing decoders
 * first read only the image size, pick a power-of-two sample size, and then decode again at the
 * reduced size. rotate and getExifDegree supply the turn that stands a picture upright.
 * buildUploadImage ties these together: GIFs are copied unchanged, while other images are shrunk
 * to at most MAX_SIZE per side, rotated, saved as JPEG into the app's image folder, and measured
 * again from the saved file. Other helpers save, look up and delete files in a hidden folder on
 * external storage.
 */
package com.weldedex.minihompy.write.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.common.InternalPath;
import com.allerio.apps.popcorn.utils.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

public class HttpUploadImageUtil {
    /**
     * Pixel limit for each side of images prepared by buildUploadImage; sampling halves the size
     * in steps, so a larger source usually lands between half this value and this value on its
     * largest side.
     */
    public static final int MAX_SIZE = 2048;
    /**
     * 원본 비트맵 가져옴
     */
    public static Bitmap loadOrginalBitmap(String imagePath) {
        // Decodes at full resolution with default options, so memory grows with the full pixel
        // count; any exception or OutOfMemoryError is rethrown as a RuntimeException without its
        // cause.
        Bitmap returnBitmap = null;

        try
        {
            returnBitmap = android.graphics.BitmapFactory.decodeFile(imagePath);
        } catch (Exception e) {
            throw new RuntimeException("loadResizedBitmap error");
        }
        catch (OutOfMemoryError e)
        {
            throw new RuntimeException("OutOfMemoryError error");
        }
        return returnBitmap;
    }

    /**
     * Full-resolution decode in RGB_565, which uses two bytes per pixel instead of four for
     * ARGB_8888 but has no alpha channel and fewer colours. Only Exception is wrapped here; an
     * OutOfMemoryError reaches the caller unchanged.
     */
    public static Bitmap loadOrginalBitmap16bit(String imagePath) {
        Bitmap returnBitmap = null;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            returnBitmap = android.graphics.BitmapFactory.decodeFile(imagePath, options);
        } catch (Exception e) {
            throw new RuntimeException("loadResizedBitmap error");
        }
        return returnBitmap;
    }

    /**
     * Scales by width only: the sample size doubles until the source width divided by it fits
     * maxSize, and the height is ignored. Example: width 5000 with maxSize 2048 tries 1 (5000),
     * then 2 (2500), then 4 (1250), so the image decodes about 1250 wide, always as ARGB_8888.
     */
    public static Bitmap loadResizedBitmap(String imagePath, int maxSize) {
        Bitmap returnBitmap = null;
        InputStream imageInputStream = null;

        try
        {
            imageInputStream = new FileInputStream(new File(imagePath));

            // Caluculate Bitmap Size to apply BitmapFactory.Options.outHeight, BitmapFactory.Options.outWidth
            BitmapFactory.Options option1 = new BitmapFactory.Options();
            option1.inJustDecodeBounds = true;
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // allocated; if the file cannot be decoded they are set to -1, which passes the size
            // check at once and leaves the sample size at 1.
            BitmapFactory.decodeStream(imageInputStream, null, option1);

            BitmapFactory.Options option2 = null;
            int max = option1.outWidth;

            int sampleSize = 1;
            while (true)
            {
                if (max / sampleSize <= maxSize)
                    break;

                sampleSize *= 2;
            }

            option2 = new BitmapFactory.Options();
            option2.inSampleSize = sampleSize;
            option2.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // The bounds pass has consumed the stream, so the pixel decode reopens the image by
            // its path instead.
            imageInputStream.close();
            returnBitmap = android.graphics.BitmapFactory.decodeFile(imagePath, option2);
        } catch (Exception e) {
            throw new RuntimeException("loadResizedBitmap error");
        }
        catch (OutOfMemoryError e)
        {
            throw new RuntimeException("OutOfMemoryError error");
        }
        finally
        {
            // Also reached on success after the stream was already closed above; closing a
            // FileInputStream a second time has no further effect.
            if (imageInputStream != null)
            {
                try
                {
                    imageInputStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        return returnBitmap;
    }

    /**
     * 크기를 줄인 비트맵 가져옴
     */
    public static Bitmap loadResizedBitmap(String imagePath,int width, int height) {
        // The loop stops only when both sides fit, so the more oversized side decides the sample
        // size. Unlike the maxSize variant, this uses the default pixel config rather than forcing
        // ARGB_8888.
        Bitmap returnBitmap = null;
        InputStream imageInputStream = null;

        try
        {
            imageInputStream = new FileInputStream(new File(imagePath));

            // Caluculate Bitmap Size to apply BitmapFactory.Options.outHeight, BitmapFactory.Options.outWidth
            BitmapFactory.Options option1 = new BitmapFactory.Options();
            option1.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(imageInputStream, null, option1);

            BitmapFactory.Options option2 = null;
            // Both width and height drive the sample size. Example: width 4032 and width limit
            // 2048, with the height within its limit, give a sample
            // size of 2, so the result is 2016 wide.
            final int halfWidth = option1.outWidth;
            final int halfHeight = option1.outHeight;
            int inSampleSize = 1;

            // Example: 3000 by 4000 into a 2048 by 2048 box; at 1 the height 4000 is too large,
            // and at 2 both 1500 and 2000 fit, so the sample size is 2.
            while (halfWidth / inSampleSize > width || halfHeight / inSampleSize > height) {
                inSampleSize *= 2;
            }
            option2 = new BitmapFactory.Options();
            option2.inSampleSize = inSampleSize;

            imageInputStream.close();

            returnBitmap = android.graphics.BitmapFactory.decodeFile(imagePath, option2);
        } catch (Exception e) {
            throw new RuntimeException("loadResizedBitmap error");
        }
        catch (OutOfMemoryError e)
        {
            throw new RuntimeException("OutOfMemoryError error");
        }
        finally
        {
            if (imageInputStream != null)
            {
                try
                {
                    imageInputStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        return returnBitmap;
    }



    /**
     * Same width and height power-of-two sampling as the path variant, but the image is read through the
     * ContentResolver.
     */
    public static Bitmap loadResizedBitmap(Uri uri, int reqWidth, int reqHeight) {
        // Reads through the application's ContentResolver, so the image is addressed by URI rather
        // than by a file path.
        Bitmap returnBitmap = null;
        InputStream in = null;

        try
        {

            in = ChocoApplication.getInstance().getContentResolver().openInputStream(uri);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);

            final int halfWidth = options.outWidth;
            final int halfHeight = options.outHeight;

            int inSampleSize = 1;
            while (halfWidth / inSampleSize > reqWidth || halfHeight / inSampleSize > reqHeight) {
                inSampleSize *= 2;
            }

            final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = inSampleSize;

            // A content stream cannot be rewound after the bounds pass, so it is closed and a
            // fresh one is opened for the pixel decode; the finally block closes that second
            // stream.
            in.close();
            in = ChocoApplication.getInstance().getContentResolver().openInputStream(uri);
            returnBitmap = BitmapFactory.decodeStream(in, null, decodeOptions);

        }
        catch (Exception e)
        {
            // The stack trace is printed only here; the rethrown RuntimeException carries no
            // cause.
            e.printStackTrace();
            throw new RuntimeException("loadResizedBitmap error");
        }
        catch (OutOfMemoryError e)
        {
            throw new RuntimeException("OutOfMemoryError error");
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        return returnBitmap;
    }

    /**
     * Full-quality variant, the same as passing use50Percent as false.
     */
    public static String saveBitmapToCache(Bitmap bitmap, String fileName)
    {
        return saveBitmapToCache(bitmap, fileName, false);
    }

    /**
     * Writes the bitmap as JPEG into the hidden .cywold_cache folder at the root of external
     * storage, creating the folder when absent, and returns the absolute path of the written file.
     * A file with the same name is overwritten. Quality is 100, or 50 when use50Percent is set,
     * and every failure becomes a RuntimeException without its cause.
     */
    public static String saveBitmapToCache(Bitmap bitmap, String fileName, boolean use50Percent)
    {
        String returnPath = null;

        try
        {
            String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.cywold_cache";
            File cacheDir = new File(cachePath);
            if (cacheDir.isDirectory() == false)
            {
                cacheDir.mkdirs();
            }
            String cacheFile = cachePath + "/" + fileName;

            FileOutputStream fOut = new FileOutputStream(cacheFile);
            int constraint = 100;
            if(use50Percent)
                constraint =50;
            bitmap.compress(Bitmap.CompressFormat.JPEG, constraint, fOut);
            fOut.close();

            returnPath = cacheDir.getAbsolutePath() + "/" + fileName;
        }
        catch (FileNotFoundException e)
        {
            throw new RuntimeException("saveBitmapToCache error");
        }
        catch (OutOfMemoryError e)
        {
            throw new RuntimeException("saveBitmapToCache error");
        }
        catch (Exception e)
        {
            throw new RuntimeException("saveBitmapToCache error");
        }

        return returnPath;

    }

    /**
     * 이미지 회전
     */
    public static Bitmap rotate(Bitmap src, int degree)
    {

        // Both no-op cases hand back the same instance, so callers cannot assume a new bitmap was
        // made.
        if(degree == 0)
            return src;

        if(src == null)
            return src;

        // Getting width & height of the given image.
        int w = src.getWidth();
        int h = src.getHeight();
        // Setting rotation
        Matrix mtx = new Matrix();
        mtx.setRotate(degree);

        // Rotating Bitmap
        Bitmap rotatedBMP = null;
        try
        {
            // filter true smooths the resampling, and for 90 and 270 the result has width and
            // height swapped. The source is not recycled here; buildUploadImage recycles it after
            // this call.
            rotatedBMP = Bitmap.createBitmap(src, 0, 0, w, h, mtx, true);
        }
        catch (OutOfMemoryError e)
        {
            throw  new RuntimeException("rotate error");
        }


        if (rotatedBMP != src)
        {
            src = rotatedBMP;

        }

        return src;
    }

    /**
     * Looks in .cywold_cache for a file named like the last segment of pathName, ignoring its
     * folders; for example /sdcard/DCIM/a.jpg maps to the cache's a.jpg. Returns that path if the
     * file exists and null otherwise, and creates the folder as a side effect.
     */
    public static String getBitmapPathFromCache(String pathName)
    {
        String returnPath = null;
        try
        {
            String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.cywold_cache";
            File cacheDir = new File(cachePath);
            if (cacheDir.isDirectory() == false)
            {
                cacheDir.mkdirs();
            }

            File f = new File(pathName);
            String filename = f.getName();
            File file = new File(cachePath + "/" + filename);
            if (file.exists())
            {
                returnPath = cachePath + "/" + filename;
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException("BitmapPathFromCache error");
        }

        return returnPath;

    }

    /**
     * fileName is taken relative to .cywold_cache. true means the file existed and delete was
     * called, since the result of delete is not consulted; false means the file was absent.
     */
    public static boolean removeBitmapFromCache(String fileName)
    {
        boolean isRemoved = false;

        try
        {
            String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.cywold_cache";
            File cacheDir = new File(cachePath);
            if (cacheDir.isDirectory() == false)
            {
                cacheDir.mkdirs();
            }

            String filePath = cachePath + "/" + fileName;

            File file = new File(filePath);
            if (file.exists())
            {
                file.delete();

                isRemoved = true;
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException("removeBitmapFromCache error");
        }

        return isRemoved;
    }


    /**
     * Only the three pure rotation values map to degrees. A missing tag defaults to
     * ORIENTATION_NORMAL, and that value and the mirrored orientations all give 0. Failures, such
     * as a file ExifInterface cannot open, become a RuntimeException.
     */
    public static int getExifDegree(String fileName)
    {
        int livingDegree = 0;

        try
        {
            ExifInterface exif = new ExifInterface(fileName);
            int exifOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (exifOrientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    livingDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    livingDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    livingDegree = 270;
                    break;
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException("getExifDegree error");
        }

        return livingDegree;
    }



    /**
     * Result of buildUploadImage: path is the prepared file to send and originalPath the caller's
     * source. width and height are read back from the prepared file, so they reflect the resizing
     * and rotation.
     */
    public static class UploadImage {

        public String path;

        public String originalPath;

        public int width;

        public int height;

    }







    public static UploadImage buildUploadImage(Context context, String path){
        String tmpImagePath = null;
        // Read from the untouched source before any work; a non-zero value is later passed to
        // rotate as the degree to turn the resized bitmap.
        int orientation = BitmapUtil.GetExifOrientation(path);

        // After lowercasing, any path containing gif anywhere takes the copy branch, even when the
        // text is only in a folder name. The GIF is copied byte for byte, so its animation is
        // kept.
        if(path.toLowerCase().lastIndexOf("gif") != -1) {

            tmpImagePath = HttpUploadImageUtil.saveGifCacheForChat(context, path,
                    "tmp_" + System.currentTimeMillis() + ".gif");
        } else {

            // At this point tmpImagePath is only a file name made unique by the current time in
            // milliseconds; the save call below replaces it with the full path.
            tmpImagePath = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
            Bitmap resized = HttpUploadImageUtil.loadResizedBitmap(path
                    , HttpUploadImageUtil.MAX_SIZE, HttpUploadImageUtil.MAX_SIZE);
            Bitmap rotated = null;


            if(orientation != 0) {
                rotated = HttpUploadImageUtil.rotate(resized, orientation);
                // The resized source is freed as soon as the rotated copy exists, which lowers
                // peak memory before compressing.
                resized.recycle();
            }else {
                rotated = resized;
            }

            //보내기 용으로 자체 캐쉬폴더에 저장함
            tmpImagePath = HttpUploadImageUtil.saveBitmapToCacheForChat(context, rotated, tmpImagePath, 65);
            // The JPEG is on disk by now, so the in-memory bitmap is no longer needed.
            rotated.recycle();
        }


        // Empty only when the GIF copy failed and returned null, because the JPEG save either
        // returns a path or throws; then null is returned instead of an UploadImage.
        if (StringUtils.isNotEmpty(tmpImagePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A bounds-only decode of the saved file gives its final size without loading pixels.
            BitmapFactory.decodeFile(tmpImagePath, options);

            UploadImage uploadImage = new UploadImage();
            uploadImage.path = tmpImagePath;
            uploadImage.originalPath = path;
            uploadImage.width = options.outWidth;
            uploadImage.height = options.outHeight;
            return uploadImage;
        }
        return null;
    }



    /**
     * Works like saveBitmapToCache but writes into the image folder given by InternalPath and
     * takes the JPEG quality directly, with 0 falling back to 65. Returns the absolute path, and
     * any failure becomes a RuntimeException.
     */
    public static String saveBitmapToCacheForChat(Context context, Bitmap bitmap, String fileName, int quality)
    {
        String returnPath = null;

        try
        {
            String cachePath = InternalPath.getFullPath(context, InternalPath.PathType.PATH_TYPE_IMAGE);
            File cacheDir = new File(cachePath);
            if (cacheDir.isDirectory() == false)
            {
                cacheDir.mkdirs();
            }
            String cacheFile = cachePath + "/" + fileName;

            FileOutputStream fOut = new FileOutputStream(cacheFile);
            int constraint = quality == 0 ? 65 :quality;

            bitmap.compress(Bitmap.CompressFormat.JPEG, constraint, fOut);
            fOut.close();

            returnPath = cacheDir.getAbsolutePath() + "/" + fileName;
        }
        catch (FileNotFoundException e)
        {
            throw new RuntimeException("saveBitmapToCache error");
        }
        catch (OutOfMemoryError e)
        {
            throw new RuntimeException("saveBitmapToCache error");
        }
        catch (Exception e)
        {
            throw new RuntimeException("saveBitmapToCache error");
        }

        return returnPath;

    }


    /**
     * Copies the file unchanged, in 1 KB chunks, into the image folder under fileName and returns
     * the destination path. Unlike the other save helpers it logs failures and returns null
     * instead of throwing, which buildUploadImage turns into its own null result.
     */
    public static String saveGifCacheForChat(Context context, String originPath, String fileName) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            File inFile = new File(originPath);
            fis = new FileInputStream(inFile);

            String cachePath = InternalPath.getFullPath(context, InternalPath.PathType.PATH_TYPE_IMAGE);
            File cacheDir = new File(cachePath);
            if (cacheDir.isDirectory() == false)
            {
                cacheDir.mkdirs();
            }
            String cacheFile = cachePath + "/" + fileName;
            fos = new FileOutputStream(cacheFile);

            int i = -1;
            byte[] b = new byte[1024];
            while ((i = fis.read(b)) != -1) {
                fos.write(b, 0, i);
            }
            fos.flush();
            fos.close();
            return cacheFile;
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        }

        return null;
    }
}

/*
 * Downloads an image by URL, saves it into a "Snapbook" folder on external storage, and asks the
 * media scanner to add it to the gallery. The constructor shows a progress dialog right away, so
 * it must be called on the UI thread, and the context must be an Activity because result messages
 * are posted through runOnUiThread on it. doInBackground picks a path by the URL ending. A URL
 * ending in "gif" is streamed byte for byte into a new file; any other URL is fetched as a Bitmap
 * at width by height and compressed to PNG or JPEG. On the success and failure paths the progress
 * dialog is dismissed, and either a success toast or a failure dialog is shown.
 */
package com.weldedex.minihompy.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.weldedex.lib.ui.ProgressDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Detail 이미지 저장 처리Task
 */
public class DetailPhotoSaveTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Caps the name search in createImageFile: the base name and then " (1)" through " (99)" are
     * tried, 100 names in all.
     */
    public static final int MAX_RETRY_COUNT = 100; // 파일이름 충돌시 재입력 회수 제한
    public static final String IMAGE_FILE_PREFIX = "Snapbook";  // 이미지 파일 이름에 붙일 prefix
    public static final String JPG_FILE_SUFFIX = "jpg";        // jpg 이미지 확장자
    public static final String PNG_FILE_SUFFIX = "png";        // png 이미지 확장자
    public static final String GIF_FILE_SUFFIX = "gif";        // gif 이미지 확장자
    /**
     * Format codes passed to createImageFile and saveBitmap; they choose the file extension and
     * the compression.
     */
    public static final int JPG = 1;
    public static final int PNG = 2;
    public static final int GIF = 3;
    private Context context = null;
    private int format = JPG;
    private String imageUrl = null;
    private Bitmap bitmap = null;
    /**
     * Requested size passed to ImageLoadHelper.downloadOnly for non-GIF images.
     */
    private int width;
    private int height;

    private ProgressDialog progressDialog;

    public DetailPhotoSaveTask(Context context, String url, int width, int height) {
        this(context, url, null, width, height);
    }

    public DetailPhotoSaveTask(Context context, String url, Bitmap bm, int width, int height) {
        this.context = context;
        this.imageUrl = url;
        this.bitmap = bm;
        this.width = width;
        this.height = height;
        // The dialog stays up across the background work until a success or failure path dismisses
        // it.
        progressDialog = new ProgressDialog(this.context);
        progressDialog.show();
    }

    /**
     * 이미지 파일을 위한 File 객체 생성
     */
    private File createImageFile(int format) throws IOException {
        // 저장 디렉토리 생성
        File weldedexDir = new File(Environment.getExternalStorageDirectory() + "/" + "Snapbook" + "/");
        // mkdirs also creates missing parent folders; if the folder still can't be written, the
        // error comes later when the FileOutputStream is opened.
        if (!weldedexDir.exists()) {
            weldedexDir.mkdirs();
        }

        // 이미지 파일 이름 생성
        File imageFile = null;
        // The timestamp has second resolution, so two saves in the same second share a prefix; the
        // numbered suffixes below keep their names apart.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String filePrefix = IMAGE_FILE_PREFIX + "_" + timeStamp;
        String fileSuffix = JPG_FILE_SUFFIX;

        // Any code other than PNG or GIF falls back to the jpg extension.
        if (format == PNG) {
            fileSuffix = PNG_FILE_SUFFIX;
        } else if (format == GIF) {
            fileSuffix = GIF_FILE_SUFFIX;
        }

        // 이미지 파일 생성
        for (int i = 0; i < MAX_RETRY_COUNT; ++i) {
            String suffix = "";

            // Example: for PNG with "Snapbook_<timestamp>.png" already on disk, i=0 finds it
            // taken, i=1 tries "Snapbook_<timestamp> (1).png", and the loop stops at the first
            // name not on disk.
            if (i > 0) {
                suffix = " (" + i + ")";
            }

            // 파일 이름 중복시 새 이름 시도
            String fileName = filePrefix + suffix + "." + fileSuffix;
            imageFile = new File(weldedexDir, fileName);
            if (!imageFile.exists()) {
                break;
            }

            // 최대 시도 회수 초과시 NULL 반환
            if (i == MAX_RETRY_COUNT - 1) {
                // If all 100 names exist, the last candidate is dropped and null is returned;
                // callers treat null as a failed save.
                imageFile = null;
            }
        }
        return imageFile;
    }

    /**
     * 저장된 파일을 갤러리에 적용
     */
    private void scanMediaFile(File file) {
        if (file != null) {
            // Broadcasting the file URI asks the system media scanner to index the new file so it
            // shows up in the gallery.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Bitmap을 이미지 파일로 저장
     */
    private boolean saveBitmap(Bitmap bitmap, int format) {
        File imageFile = null;
        boolean res = false;

        try {
            imageFile = createImageFile(format);
        } catch (IOException e) {
            imageFile = null;
        }

        if (imageFile == null) {
            return false;
        }

        FileOutputStream output = null;
        try {
            // Opening the stream creates the file that createImageFile only named.
            output = new FileOutputStream(imageFile);

            // Quality 100 is the highest JPEG quality; PNG is lossless and ignores the quality
            // value.
            if (format == PNG) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            } else if (format == JPG) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            }

            res = true;
        } catch (FileNotFoundException e) {
            res = false;
        } catch (Exception e) {
            res = false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    // Ignore
                }
            }
        }

        // The scan runs after the finally block has closed the stream, so the scanner reads a
        // complete file.
        if (res) {
            scanMediaFile(imageFile);
        }

        return res;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean res = false;

        if (imageUrl == null) {
            return false;
        }

        // The check uses the lowercased ending, so "IMG.GIF" takes the streaming path, but a URL
        // with a query after ".gif" goes through the Bitmap path.
        if (imageUrl.toLowerCase().endsWith(GIF_FILE_SUFFIX)) {
            InputStream input = null;
            OutputStream output = null;
            File imageFile = null;
            
            try {
                URL url = new URL(imageUrl);
                URLConnection connection = url.openConnection();
                connection.connect();

                input = new BufferedInputStream(url.openStream());
                imageFile = null;
                try {
                    imageFile = createImageFile(GIF);
                } catch (IOException e) {
                    imageFile = null;
                }
                if (imageFile == null) {
                    return false;
                }
                output = new FileOutputStream(imageFile);

                // Copies in 1024-byte chunks until read returns -1 at end of stream; the GIF is
                // written without decoding, so all of its frames are kept.
                byte buff[] = new byte[1024];
                int len;
                while ((len = input.read(buff)) != -1) {
                    output.write(buff, 0, len);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                showSaveSuccessToast();

                res = true;

                output.flush();
                output.close();
                input.close();

                // The file is handed to the scanner only after both streams are closed.
                if (res) {
                    scanMediaFile(imageFile);
                }

            } catch (MalformedURLException e) {
                showSaveFailure();
            } catch (IOException e) {
                showSaveFailure();
            } finally {
                // This finally closes the streams on the exception paths; after success they are
                // already closed, and closing them again has no effect.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        //ignore
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        //ignore
                    }
                }
            }
        } else {
            // Downloads and decodes the image at the requested width and height; null means the
            // download failed.
            Bitmap bmp = ImageLoadHelper.downloadOnly(context, imageUrl, width, height);

            // When the download returns null, the failure dialog is shown and the progress dialog is closed.
            if (bmp != null) {
                int format = JPG;

                // Only a URL ending in "png" is saved as PNG; any other ending, such as ".jpeg" or
                // a query string, is saved as JPEG.
                if (imageUrl.toLowerCase().endsWith(PNG_FILE_SUFFIX)) {
                    format = PNG;
                }

                if (bmp != null) {
                    res = saveBitmap(bmp, format);
                    if (res) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        showSaveSuccessToast();
                    } else {
                        showSaveFailure();
                    }
                } else {
                    showSaveFailure();
                }
            } else {
                showSaveFailure();
            }
        }
        return false;
    }

    /**
     * Toasts must be created on the UI thread, and doInBackground runs on a worker thread.
     */
    private void showSaveSuccessToast() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.detail_photo_save_success, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The failure dialog is also posted to the UI thread; showSaveFailureDialog dismisses the
     * progress dialog before it shows its own.
     */
    private void showSaveFailure() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSaveFailureDialog();
            }
        });
    }

    /**
     * 갤러리 저장 실패 시 dialog 표시
     */
    private void showSaveFailureDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String msg = context.getString(R.string.detail_photo_save_fail);

        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
        dialogBuilder.setCustomMessage(msg);
        dialogBuilder.setCancelableAndOutTouch(true);
        dialogBuilder.setCustomPositiveButton(R.string.confirm, null);
        dialogBuilder.show();
    }
}

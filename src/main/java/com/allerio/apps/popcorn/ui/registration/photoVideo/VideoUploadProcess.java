/*
 * Starts a background video upload for a VodInfo and reports its outcome through system
 * notifications and PostUploadingDelegator. onClickUpload checks the source and enforces a size
 * cap. It then posts an uploading notification and builds a default ResultListener when none was
 * given. On a new thread it registers a VideoUploadMultiPartsCommand with the delegator and sends
 * the video either as a content-resolver stream or as a plain File. The listener callbacks share
 * the finished flag and the progress counters with onFinish, which decides success or failure when
 * no other callback ended the upload, and the class also serves as the delegator's retry listener.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.command.upload.VideoUploadMultiPartsCommand;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.mov.VodInfo;
import com.allerio.apps.popcorn.model.upload.ModelUploadService;
import com.allerio.apps.popcorn.service.notification.NotiManager;
import com.allerio.apps.popcorn.ui.registration.PostUploadingDelegator;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

public class VideoUploadProcess implements PostUploadingDelegator.PostUploadRetryListener {
    private static final List<String> readPermissions = Arrays.asList("email");
    private static final List<String> publishPermissions = Arrays.asList("publish_actions");

    public static final String TAG = VideoUploadProcess.class.getSimpleName();

    boolean hasSnsExport = false;
    boolean isRetry = false;
    String exportSns = StringUtils.EMPTY;
    /**
     * Taken from the clock on each onClickUpload call and used both as the notification id and as
     * the PendingIntent request code, so the uploading, success and failure notices of one attempt
     * share it.
     */
    int notificationId = 0;
    /**
     * Set by onFail, onCancel and onSucceeded so that onFinish does not decide the outcome a
     * second time.
     */
    boolean finished = false;
    /**
     * Last total and uploaded byte counts reported through onProgress; onFinish compares them when
     * no other callback has set finished.
     */
    long totalSize = 0L;
    long uploadedSize = 0L;
    private VodInfo vodInfo;    // 비디오 정보
    private Intent returnIntent = null;    // 업로드 후 되돌아갈 intent 를 포함하고 있는 변수
    private Context context = null;    // 현재 컨텍스트
    private ResultListener<ModelUploadService> resultListener;

    /**
     * Used when the caller supplies its own listener; onClickUpload then keeps that listener, so
     * the default notification and delegator handling built there is not attached.
     */
    VideoUploadProcess(Context context, VodInfo vodInfo, ResultListener<ModelUploadService> resultListener) {
        super();
        this.context = context;
        this.vodInfo = vodInfo;
        this.exportSns = vodInfo.getMadeExportSns();
        if (!exportSns.equals(StringUtils.EMPTY)) {
            hasSnsExport = true;
        }
        this.resultListener = resultListener;
    }

    /**
     * Leaves resultListener null, so onClickUpload builds the default listener.
     */
    VideoUploadProcess(Context context, VodInfo vodInfo, boolean isRetry) {
        super();
        this.context = context;
        this.vodInfo = vodInfo;
        this.exportSns = vodInfo.getMadeExportSns();
        if (!exportSns.equals(StringUtils.EMPTY)) {
            hasSnsExport = true;
        }
        this.isRetry = isRetry;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public void setmVodInfo(VodInfo mVodInfo) {
        this.vodInfo = mVodInfo;
    }

    public VodInfo getmVodInfo() {
        return vodInfo;
    }

    public void setReturnIntent(Intent returnIntent) {
        this.returnIntent = returnIntent;
    }

    public Intent getReturnIntent() {
        return returnIntent;
    }

    /**
     * Replaces context, VodInfo and return intent in one call, for example before a new
     * onClickUpload on the same instance.
     */
    public void setData(Context context, VodInfo vodInfo, Intent returnIntent) {
        this.setContext(context);
        this.setmVodInfo(vodInfo);
        this.setReturnIntent(returnIntent);
    }


    /**
     * Returns silently without a VodInfo, and with a toast when there is neither an existing local
     * file nor a URI string.
     */
    public void onClickUpload() {
        if (vodInfo == null)
            return;
        if ((vodInfo.getFile() == null || !vodInfo.getFile().exists()) && vodInfo.getFileUri() == null) {
            ToastManager.showToast(getContext(), getContext().getString(R.string.str_video_gallery_select_a_movie));
            return;
        }

        File videoFile = vodInfo.getFile();
        long videoTotalSize = 0;
        Uri uri = null;
        // On API 19 and later a non-empty URI string takes priority over the File and its size
        // comes from getUriSize; otherwise the File length is used, and with neither the size
        // stays 0.
        if (Build.VERSION.SDK_INT >= 19 && StringUtils.isNotEmpty(this.vodInfo.getFileUri())) {
            uri = Uri.parse(this.vodInfo.getFileUri());
            videoTotalSize = getUriSize(context.getContentResolver(), uri);
        } else if (videoFile != null) {
            videoTotalSize = videoFile.length();
        }

        // 1 GB limit
        if (videoTotalSize > 1073741824L) {
            // The cap is 1024 × 1024 × 1024 bytes: a 1,073,741,824-byte video passes, one byte
            // more is rejected before any notification is posted.
            ToastManager.showToast(getContext(), R.string.str_video_upload_size);
            return;
        }

        // The millisecond clock is cast to int, which keeps only its low 32 bits, so the id can be
        // negative.
        notificationId = (int) System.currentTimeMillis();

        NotiManager notiManager = new NotiManager(ChocoApplication.getInstance());
        notiManager.sendNotification(null, vodInfo.getTitle(), getContext().getString(R.string.write_uploading), notificationId, null);

        ToastManager.showToast(getContext(), R.string.write_uploading3);

        // Built only when no listener exists yet, so a later onClickUpload on the same instance
        // reuses this listener.
        if (resultListener == null) {
            resultListener = new DefaultResultListener<ModelUploadService>() {
                @Override
                public void onResult(ModelUploadService modelUploadService) {
                    onSucceeded(modelUploadService);
                }

                @Override
                public void onFail() {
                    finished = true;

                    Intent intent = new Intent(getContext(), MainFragmentActivity.class);
                    // The failure notice opens the main activity, bringing an existing instance
                    // forward through SINGLE_TOP, CLEAR_TOP and REORDER_TO_FRONT.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    PendingIntent contentIntent = PendingIntent.getActivity(getContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotiManager notiManager = new NotiManager(ChocoApplication.getInstance());
                    notiManager.sendNotification(null, vodInfo.getTitle(), getContext().getString(R.string.write_upload_fail), notificationId, contentIntent);

                    // The delegator is told before vodInfo is cleared, so it still receives the
                    // VodInfo of this upload.
                    PostUploadingDelegator.uploadingCanceled(vodInfo);

                    setmVodInfo(null);
                    setReturnIntent(null);
                }

                @Override
                public void onCancel() {
                    finished = true;
                    PostUploadingDelegator.uploadingCanceled(vodInfo);
                }

                @Override
                public void onProgress(long current, long total) {
                    super.onProgress(current, total);
                    totalSize = total;
                    uploadedSize = current;
                    PostUploadingDelegator.uploadingProgressed(vodInfo, current, total);
                }

                @Override
                public void onFinish() {
                    // When no other callback set finished, equal progress counters count as
                    // success and unequal ones as failure: 500 of 500 bytes calls
                    // onSucceeded(null), 300 of 500 calls onFail, and with no progress reported
                    // both are 0, which counts as success.
                    super.onFinish();
                    if (!finished) {
                        if (totalSize == uploadedSize) {
                            onSucceeded(null);
                        } else {
                            onFail();
                        }
                    }
                }

                // The success notice opens HompyActivityKT for the current user's home id; the
                // service model is null when reached from onFinish, which the log line allows for.
                public void onSucceeded(ModelUploadService modelUploadService) {
                    Timber.d("VOD >>> video upload succeded : " + (modelUploadService == null ? "IS NULL" : modelUploadService.getMovieSeq() + ", " + modelUploadService.getThumbnailPath()));
                    finished = true;

                    Intent intent = new Intent(getContext(), HompyActivityKT.class);
                    intent.putExtra("homeId", UserManager.getHomeId(getContext()));

                    PendingIntent contentIntent = PendingIntent.getActivity(getContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotiManager notiManager = new NotiManager(ChocoApplication.getInstance());
                    notiManager.sendNotification(null, vodInfo.getTitle(), getContext().getString(R.string.write_upload_success), notificationId, contentIntent);

                    setReturnIntent(null);

                    PostUploadingDelegator.uploadingSucceeded(vodInfo);
                }
            };
        }

        // Stamps the logged-in user number on the VodInfo before the command is built from it.
        this.vodInfo.setUserno(ChocoApplication.getInstance().getUserNo());

        {
            // Copies for the anonymous Runnable; finalUri is non-null only when the size step
            // above chose the URI.
            final Uri finalUri = uri;
            final long finalVideoTotalSize = videoTotalSize;
            final Thread videoTask = new Thread(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(5);
                    VideoUploadMultiPartsCommand command = new VideoUploadMultiPartsCommand(resultListener, getContext(), ModelUploadService.class, true, vodInfo);
                    // Registers the command, with this instance as retry listener, before any data
                    // is sent.
                    PostUploadingDelegator.beginUploading(vodInfo, command, VideoUploadProcess.this);
                    if (Build.VERSION.SDK_INT >= 19 && finalUri != null) {
                        String type;
                        String filename;
                        try {
                            // For content URIs the MIME type comes from the resolver and the name
                            // is the current millis plus its extension, so type video/mp4 gives a
                            // name like 1234.mp4; other schemes take the type from the URL's
                            // extension and the name from the last path segment.
                            if (ContentResolver.SCHEME_CONTENT.equals(finalUri.getScheme())) {
                                type = context.getContentResolver().getType(finalUri);
                                filename = String.valueOf(System.currentTimeMillis()) + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(type).toLowerCase();
                            } else {
                                String extension = MimeTypeMap.getFileExtensionFromUrl(finalUri.toString());
                                type = MimeTypeMap.getSingleton()
                                        .getMimeTypeFromExtension(extension);

                                filename = finalUri.getLastPathSegment();
                            }
                            command.put("videoFile",
                                    context.getContentResolver()
                                            .openInputStream(finalUri),
                                    filename,
                                    type, finalVideoTotalSize);
                            command.execute();
                        } catch (FileNotFoundException | NullPointerException e) {
                            e.printStackTrace();
                            new Handler(Looper.getMainLooper())
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            resultListener.onFail();
                                        }
                                    });
                        }
                    } else {
                        // Without a usable URI the local File is sent under the same "videoFile"
                        // part name as the stream branch.
                        command.putFiles(buildVideoFileMap());
                        command.execute();
                    }
                }
            });
            videoTask.start();
        }
    }

    @Override
    public void onRetry(Object object) {
        // A retry from the delegator reruns the whole onClickUpload path, including the checks, a
        // new notification id and a new upload thread.
        onClickUpload();
    }

    private Map<String, File> buildVideoFileMap() {
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("videoFile", vodInfo.getFile());
        return fileMap;
    }

    public String makePostingUrl(String movSeq, String boardType) {
        // Appends two query parameters to the POST_MOVIE base: movSeq "12" and boardType "M" give
        // POST_MOVIE + "contentNo=12&contentTypeCode=M", with neither value encoded.
        StringBuilder url = new StringBuilder();
        url.append(ConstApi.Posting.POST_MOVIE).append("contentNo=").append(movSeq).append("&")
                .append("contentTypeCode=").append(boardType);
        return url.toString();
    }

    /**
     * To SNS 포스팅 기능
     */
    public boolean facebookPublishStory(Bundle params) {
        // Returns false without a current token, or when the token's permission set is present and
        // lacks any item of readPermissions; a null permission set passes.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken == null) {
            return false;
        } else {
            Set<String> currentPermissions = accessToken.getPermissions();
            if (currentPermissions != null && !containsAllItems(readPermissions, currentPermissions)) {
                return false;
            }
        }

        // Posts the bundle to the user's feed asynchronously and ignores the response, so true
        // means only that the request was sent off.
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/feed",
                params,
                HttpMethod.POST,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                    }
                });

        request.executeAsync();
        return true;
    }

    /**
     * Choco setting 의 key-value 를 정해진 내용으로 변경해 주는 함수
     */
    public boolean setSNSAutoPosting(String key, String value) {
        // Returns true when the stored value already equals value or when a needed putString
        // succeeds: stored "Y" with value "Y" skips the write and returns true, while stored "N"
        // with value "Y" returns what the write reports.
        boolean bReturnValue = false;
        String bResult;
        DBTblSettingsApi chocoSettings = ChocoApplication.getInstance().getChocoSettings();
        bResult = chocoSettings.getString(key);

        if (org.apache.commons.lang3.StringUtils.isEmpty(bResult)) {
            if (chocoSettings.putString(key, value)) {
                bReturnValue = true;
            }
        } else {
            if (!bResult.equals(value)) {
                if (chocoSettings.putString(key, value)) {
                    bReturnValue = true;
                }
            } else {
                bReturnValue = true;
            }
        }

        return bReturnValue;
    }

    /**
     * True when every item of subset is in superset; an empty subset gives true.
     */
    private boolean containsAllItems(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    private long getUriSize(ContentResolver resolver, Uri uri) {
        long videoTotalSize = 0;
        // file: URIs are measured on disk; other URIs are queried and the "_size" column of the
        // first row is read, while a null cursor leaves the size at 0.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            videoTotalSize = new File(uri.getPath()).length();
        } else {
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null) {
                int indexSize = cursor.getColumnIndex("_size");
                cursor.moveToFirst();

                videoTotalSize = cursor.getLong(indexSize);
                cursor.close();
            }
        }
        return videoTotalSize;
    }
}

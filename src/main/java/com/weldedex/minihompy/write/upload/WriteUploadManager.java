/*
 * Publishes a post assembled in the shared edit data: image items are uploaded first, then video
 * items, and then the post body and options are sent to the write or modify API. doWrite shows a
 * progress notification and runs the image stage on a worker thread; each stage reports by sending
 * a message to UploadHandler, which runs on the thread that built this object and either starts
 * the next stage or marks the notification failed. Each video upload reports through its own
 * listener, and pendingVideoCount counts these down before submission. Upload results such as
 * URLs, sizes, content numbers and thumbnails are written back into the WriteEditInfo items, and
 * makeDataInfo reads them later when it builds the JSON body.
 */
package com.weldedex.minihompy.write.upload;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblAvatarUseHistoryApi;
import com.allerio.apps.popcorn.model.avatar.AvatarListItem;
import com.allerio.apps.popcorn.model.mov.ChannelListItem;
import com.allerio.apps.popcorn.model.upload.ModelUploadService;
import com.allerio.apps.popcorn.service.notification.NotiManager;
import com.allerio.apps.popcorn.ui.registration.photoVideo.VideoUploadManager;
import com.allerio.apps.popcorn.ui.videoupload.VideoUploadFActivity;
import com.allerio.apps.popcorn.utils.BitmapUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.network.TypedUri;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.data.PhotoUploadResultData;
import com.weldedex.minihompy.write.data.WriteContendData;
import com.weldedex.minihompy.write.thum_data.WriteEditDataManager;
import com.weldedex.minihompy.write.thum_data.WriteEditInfo;
import com.weldedex.minihompy.write.upload.tag.tagParcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

import timber.log.Timber;

/**
 * Construct this on a thread that has a Looper, because the handler binds to it. Call
 * setRegistDefaultData, with an Activity context, well before doWrite, so that the default folder
 * id has arrived by the time the video stage reads it.
 */
public class WriteUploadManager {

    /**
     * The mode selects which edit data instance is used, which notification texts are shown, and
     * the statuscode sent: 1 for TEMP_SAVE and 0 for WRITE.
     */
    public final static int TEMP_SAVE = 1;
    public final static int WRITE = 2;
    /**
     * This is static, so every instance shares it. setRegistDefaultData fills it asynchronously
     * and uploadVideos sends it as each video's widget seq. It stays "" until a channel list has
     * loaded successfully.
     */
    public static String mDefaultFolderId = "";
    Context context;
    /**
     * This holds the item list and the post settings (title, write type, tags, folder, SNS flags).
     * Every stage reads it and the upload stages write results back into its items.
     */
    WriteEditDataManager editDataManager;

    int writeMode = WRITE;

    /**
     * doWrite creates this; the failure and completion paths call it afterwards.
     */
    WriteNoti notifier;

    public WriteUploadManager(Context context, int writeMode) {
        this.writeMode = writeMode;
        if (writeMode == TEMP_SAVE) {
            // The instance picked here decides which items get uploaded and submitted: true for a
            // temp save, false for a normal write.
            editDataManager = WriteEditDataManager.switchInstance(true);
        }
        else {
            editDataManager = WriteEditDataManager.switchInstance(false);
        }
        this.context = context;
        // The no-argument Handler binds to the current thread's Looper, so every stage transition
        // and submitContent run on this thread. This also means the constructing thread must have
        // a Looper.
        handler = new UploadHandler();
    }

    /**
     * context is cast to Activity, so this requires an Activity context. The folder id arrives
     * later through the callback, so it is not set yet when this method returns.
     */
    public void setRegistDefaultData() {
        loadDefaultChannel((Activity) context, new VideoUploadFActivity.loadFolderNameResult() {
            @Override
            public void onDone(String folderNum, String folderName) {
                Timber.d("default folder = " + folderNum + ", " + folderName);
                mDefaultFolderId = folderNum;
                Timber.d("mDefaultFolderId = " + mDefaultFolderId);
            }
        });

    }

    private void loadDefaultChannel(final Activity activity, final VideoUploadFActivity.loadFolderNameResult callback) {
        final com.allerio.apps.popcorn.command.base.DefaultResultListener<com.allerio.apps.popcorn.model.mov.ChannelListModel> listener  = new com.allerio.apps.popcorn.command.base.DefaultResultListener<com.allerio.apps.popcorn.model.mov.ChannelListModel> (){
            @Override
            public void onResult(com.allerio.apps.popcorn.model.mov.ChannelListModel model) {
                handleChannelList(model);
            }

            @Override
            public void onFail() {

            }

            public void handleChannelList(com.allerio.apps.popcorn.model.mov.ChannelListModel model) {
                // If the screen has gone away the result is dropped, so no toast is shown on a
                // finishing Activity and mDefaultFolderId is left as it was.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if(model.getResultCodeInt()==100){// 성공
                    ArrayList<ChannelListItem> ls=model.getResultData().getChannelList();
                    // An empty channel list leaves mDefaultFolderId unchanged and never invokes
                    // the callback. Only the first channel is used.
                    if(ls.size()>0){

                        String folderName = ls.get(0).getChannelName();
                        String folderNum = ls.get(0).getChannelSeq();
                        String oldfolderNum = ls.get(0).getChannelNo();
                        // This falls back to the channel number when the seq is "0". For example,
                        // with seq "0" and channel number "7", the callback receives "7". With seq
                        // "12" the seq is kept whatever the channel number is.
                        if("0".equals(folderNum) && oldfolderNum != null) {
                            folderNum = oldfolderNum;
                        }
                        if (callback != null) {
                            callback.onDone(folderNum, folderName);
                        }
                    }
                }else{
                    // On a non-success code the callback is not called, and a toast appears only
                    // when the server message is non-empty.
                    if(!model.getResultMessage().equalsIgnoreCase("")){
                        ToastManager.showToast(activity, model.getResultMessage());
                    }
                }
            }
        };
        com.allerio.apps.popcorn.command.mov.GetChannelListCommand cmd=new com.allerio.apps.popcorn.command.mov.GetChannelListCommand(listener, activity, com.allerio.apps.popcorn.model.mov.ChannelListModel.class, false, 1, 50, 10);
        // The command delivers its result asynchronously to the listener above. onFail does
        // nothing, so a failed load leaves the previous folder id in place.
        cmd.execute();
    }

    /* 업로드 작업 시작 */

    public void doWrite() {
        // The notification wording depends on the mode and the write type: write type 1 uses the
        // modify texts, and any other write type uses the new-post texts.
        if (writeMode == WRITE) {
            if (editDataManager.getWriteType() == 1) {
                notifier = new WriteNoti(context, editDataManager.getTitle(), context.getString(R.string.modify_uploading_ticker));
                notifier.start(0);
                notifier.writing(context.getString(R.string.modify_uploading));
            }
            else {
                notifier = new WriteNoti(context, editDataManager.getTitle(), context.getString(R.string.write_uploading_ticker));
                notifier.start(0);
                notifier.writing(context.getString(R.string.write_uploading));
            }
        }
        else if (writeMode == TEMP_SAVE) {
            // A temp save uses a fixed title instead of the post title.
            notifier = new WriteNoti(context, context.getString(R.string.write_temp_save), context.getString(R.string.write_uploading));
            notifier.start(0);
            notifier.writing(context.getString(R.string.write_uploading));
        }

        // uploadImages runs off the calling thread because uploadPhoto decodes bitmaps and waits
        // for the image upload result directly. Any exception it throws, including the
        // RuntimeExceptions that uploadPhoto raises on decode errors, ends up here and marks the
        // notification failed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadImages();
                }
                catch (RetrofitError e) {
                    if (notifier != null)
                        notifier.failed();
                }
                catch (Exception e) {
                    if (notifier != null)
                        notifier.failed();
                }
            }
        }).start();
    }

    /**
     * This is the image stage. It walks every item in order and uploads each image item that has
     * not been uploaded yet. It stores the returned URL and size on the item, then hands control
     * to the video stage through uploadDoneMsg.
     */
    private void uploadImages() {
        int num = editDataManager.getTotalItemNum();
        for (int i = 0; i < num; i++) {
            WriteEditInfo info = editDataManager.getItem(i);
            // Only type 1 items are handled in this stage; every other item type passes through
            // untouched.
            if (info.getType() == 1) {
                if (1 == info.getEditType()) {
                    //url 타입은 업로드 없음.
                    info.setUpload(true);
                    // The item's ContentModel value becomes its upload URL, so makeDataInfo and
                    // later stages treat it like an uploaded image.
                    info.setUploadUrl(info.getUrlContentModel().value);
                }else {
                    // Items already marked uploaded are skipped, so running the stage again over
                    // the same items does not upload them twice.
                    if (!info.isUpload()) {
                        PhotoUploadResultData result = uploadPhoto(info);

                        if (result != null) {
                            // The code is compared as the string "200". On success only the first
                            // entry of dataList supplies the path, and the width and height are
                            // stored as strings.
                            if (result.code.equals("200")) {
                                // success
                                String path = result.dataList.get(0).attachNm;
                                info.setUploadUrl(path);
                                info.setUpload(true);
                                info.setWidth(result.width + "");
                                info.setHeight(result.height + "");
                            }
                            else {
                                // Returning here stops the loop, so the later images are not
                                // uploaded and uploadDoneMsg is never sent for this run.
                                handler.sendEmptyMessage(uploadFailMsg);
                                return;
                            }
                        }
                        else // 사진 업로드 실패.
                            handler.sendEmptyMessage(uploadFailMsg);
                    }

                }
            }
        }
        // This message is handled on the handler's thread, which starts uploadVideos there.
        handler.sendEmptyMessage(uploadDoneMsg);
    }

    /**
     * This uploads one image item and returns the server result with width and height filled in. A
     * GIF is sent as the original file, and only its bounds are read. Any other image is
     * downscaled, rotated to its EXIF orientation, saved to a temporary cache file, uploaded, and
     * then the cache file is removed.
     */
    private PhotoUploadResultData uploadPhoto(WriteEditInfo info) {
        String path = info.getPhotoUrl();
        String tpath = info.getPhotoUrl();
        String key  = null;
        // gif 포맷 업로드시 리사이징 하지 않고 그냥 업로드 하도록 처리함.
        boolean  isJustUpload  = isGifFile(info.getPhotoUrl()); // gif 포맷은  리사이징을 하지 않기 위해서.
        int imageWidth = 0, imageHeight = 0;
        boolean needswap = false;

        if (isJustUpload) {
            BitmapFactory.Options options=new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel
            // memory is allocated.
            options.inJustDecodeBounds = true;
            FileInputStream in = null;
            try {
                // A file URI string on Android N or later is opened through the content resolver;
                // otherwise the path is read as a plain file.
                if(BitmapUtil.isFileUriString(path) && Build.VERSION.SDK_INT >= Build.VERSION_CODES
                        .N){
                    Uri imageUri = Uri.parse(path);
                    ContentResolver resolver = ChocoApplication.getInstance().getContentResolver();
                    InputStream is = resolver.openInputStream(imageUri);

                    BitmapFactory.decodeStream(is,null,options);
                }else{
                    in = new FileInputStream(new File(path));
                    BitmapFactory.decodeStream(in,null,options);
                }

                imageWidth = options.outWidth;
                imageHeight = options.outHeight;
            }
            catch (OutOfMemoryError e) {
                // Both errors are rethrown as RuntimeException, which propagates out of
                // uploadImages to the catch in doWrite's worker thread.
                throw new RuntimeException("OutOfMemoryError error");
            }
            catch (Exception e) {
                throw new RuntimeException("loadResizedBitmap error");
            }
            finally {
                // Only the FileInputStream opened in the plain-file branch is closed here.
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (IOException e) {
                    }
                }
            }
        } else {
            // A value of -1 means "unknown". Orientation from the item takes priority over
            // orientation from its thumbnail. If both are -1, no rotation is applied.
            int degree_1 = info.getExifOrientation();
            int degree_2 = info.getThum().getExifOrientation();
            int degreeFinal = 0;

            // For example, with an item orientation of -1 and a thumbnail orientation of 90,
            // degreeFinal becomes 90. With 180 and 90 it becomes 180.
            if (degree_1 > -1) {
                degreeFinal = degree_1;
            } else if (degree_2 > -1) {
                degreeFinal = degree_2;
            }

            // 파일 경로인 경우 원본에서 직접 회전값을 추출
            if(!BitmapUtil.isFileUriString(path))
                degreeFinal = BitmapUtil.GetExifOrientation(path);

            // The same limit is passed as both the maximum width and the maximum height of the
            // loaded bitmap.
            final int imageMax = 2080;
            Bitmap resizedBitmap = null;

            // The same URI-or-path split is used here: a Uri on N or later, a plain path
            // otherwise.
            if(BitmapUtil.isFileUriString(path)&& Build.VERSION.SDK_INT >= Build
                    .VERSION_CODES.N){
                Uri imageUri = Uri.parse(path);
                resizedBitmap = HttpUploadImageUtil.loadResizedBitmap(imageUri, imageMax,
                        imageMax);
            }else{
                resizedBitmap = HttpUploadImageUtil.loadResizedBitmap(path, imageMax,
                        imageMax);
            }

            // The size is taken before rotation, which is why the width and height may be swapped
            // when the result is filled in.
            imageWidth = resizedBitmap.getWidth();
            imageHeight = resizedBitmap.getHeight();

            if (degreeFinal != 0) {
                final Bitmap rotatedBitmap = HttpUploadImageUtil.rotate(resizedBitmap, degreeFinal);
                // The unrotated bitmap is recycled as soon as the rotated copy exists, so only one
                // full-size bitmap stays in memory.
                resizedBitmap.recycle();
                resizedBitmap = rotatedBitmap;
                // Only quarter turns exchange the image's sides; a 180-degree rotation keeps the
                // width and height as measured.
                if (degreeFinal == 90 || degreeFinal == 270) {
                    needswap = true;
                }
            }

            String keyOri = null;
            // The cache key uses the source's file name, taken from the URI's last path segment or
            // from the File name.
            if(BitmapUtil.isFileUriString(tpath)){
                Uri imageUri = Uri.parse(tpath);
                keyOri =imageUri.getLastPathSegment();
            }else{
                keyOri = (new File(tpath)).getName();
            }

            // For example, a time of 12345 and the name photo.jpg give the key "12345photo.jpg".
            // The time prefix keeps repeated uploads of the same file from sharing one cache
            // entry.
            key = System.currentTimeMillis() + keyOri;
            // From here tpath points at the cached copy, so the upload below sends the resized
            // file and not the original.
            tpath = HttpUploadImageUtil.saveBitmapToCache(resizedBitmap, key);
            resizedBitmap.recycle();
        }

        PhotoUploadResultData result;
        if(BitmapUtil.isFileUriString(tpath) && Build.VERSION.SDK_INT >= Build
                .VERSION_CODES.N){
            Uri pathUri=Uri.parse(path);
            TypedUri typedUri= new TypedUri(ChocoApplication.getInstance(), pathUri,pathUri.getLastPathSegment());
            result = HttpUtil.getHttpInstance(ApiType.uploadImage).uploadImage(
                    typedUri);

        }else{
            File f = new File(tpath);
            TypedFile tf = new TypedFile("image/*", f);
            result = HttpUtil.getHttpInstance(ApiType.uploadImage).uploadImage(
                    tf);
        }

        // For example, a 2080x1560 bitmap rotated by 90 degrees is reported as width 1560 and
        // height 2080.
        if (needswap) {
            result.width = imageHeight;
            result.height = imageWidth;
        }
        else {
            result.width = imageWidth;
            result.height = imageHeight;
        }

        //after upload delete temp jpg.
        if (key != null) {
            // A GIF never sets key, so its original file is not removed.
            HttpUploadImageUtil.removeBitmapFromCache(key);
        }

        return result;
    }

    /* 비디오 업로드 에 관한 핵심 정보!! */

    private Uri videoUri;
    /**
     * These are the message codes UploadHandler switches on: image stage done, image stage failed,
     * videos done (submit), and video stage failed.
     */
    private final int uploadDoneMsg = 10;
    private final int uploadFailMsg = 11;
    private final int postDoneMsg = 20;
    private final int videoFailMsg = 21;
    // 서버로 비디오 업로드....
    private long uploadedBytes = 0;
    private long totalBytes = 0;

    /**
     * Each successful video overwrites this field. makeDataInfo reads each item's own thumbnail
     * URL instead.
     */
    private String thumbnailPath;

    /**
     * This counts the videos started by the current uploadVideos run. Each successful result with
     * a movie seq decrements it, and postDoneMsg is sent when it reaches zero.
     */
    private int pendingVideoCount = 0;

    /**
     * This holds the listener created by the most recent onClickUpload call.
     */
    private ResultListener<ModelUploadService> uploadListener;

    /**
     * This is the video stage, run on the handler thread after the images finish. It starts one
     * upload for each type 7 item, or goes straight to submission when there are none.
     */
    private void uploadVideos() {
        int num = editDataManager.getTotalItemNum();
        boolean hasVideo = false;
        // The counter is reset on each run so that counts from an earlier run do not carry over.
        pendingVideoCount = 0;
        for (int i = 0; i < num; i++) {

            WriteEditInfo info = editDataManager.getItem(i);
            if (info.getType() == 7) {
                hasVideo = true;
                pendingVideoCount++;

                com.allerio.apps.popcorn.model.mov.VodInfo model = new com.allerio.apps.popcorn.model.mov.VodInfo();
                // videoUri is overwritten for each video. The file sent is the one at the URI's
                // path component.
                videoUri = info.getPathUri();
                String path = videoUri.getPath();
                File file = new File(path);
                model.setFile(file);

                // mDefaultFolderId is sent as the widget seq, so it is "" unless
                // setRegistDefaultData has already delivered a folder.
                model.setWidgetseq(mDefaultFolderId);
                model.setCategoryno("0");
                model.setTitle("0");

                model.setApptype("3");

                model.setLon("0");
                model.setLat("0");
                model.setAlt("0");


                model.setDescription("");
                model.setTag("");
                model.setAdultyn("0");
                model.setIspublic("1");
                model.setSearchYn("N"); //Y (노출), N (비노출)
                model.setUploadType("7");
                model.setCampainType("7");
                model.setMadeExportSns("");

                // The count is raised before the upload starts, so the listener's countdown
                // includes this video.
                onClickUpload(VideoUploadManager.getVUManager().getContext(), model);
            }
        }
        // With no videos, postDoneMsg goes out at once and the post is submitted with only the
        // items handled so far.
        if (hasVideo == false) {
            handler.sendEmptyMessage(postDoneMsg);
        }
    }

    /**
     * This starts one multipart video upload after checking that the file exists and is at most 1
     * GiB. It also shows a separate notification and builds the listener that writes the movie seq
     * and thumbnail back to the matching item. Results and failures reach UploadHandler as
     * postDoneMsg or videoFailMsg.
     */
    public void onClickUpload(final Context context, com.allerio.apps.popcorn.model.mov.VodInfo model) {
        //send a upload cmd.
        final File f = model.getFile();

        // A null or missing file goes to the else branch, which shows a toast and reports the
        // video stage as failed.
        if(model.getFile()!=null && model.getFile().exists()) {
            long fSize = 0;
            if(f!=null){
                fSize = f.length();
            }
            // Files larger than 1 GiB (1024 × 1024 × 1024 = 1073741824 bytes) are rejected with a
            // toast, and the video stage is reported as failed.
            if(f!=null && fSize >  1024 * 1024 * 1024) {
                ToastManager.showToast(context, R.string.str_video_upload_size);
                handler.sendEmptyMessage(videoFailMsg);
                return;
            }

            // The current time in milliseconds, cast to int, becomes this upload's notification
            // id.
            notificationId = (int) System.currentTimeMillis();
            NotiManager notiManager = new NotiManager(ChocoApplication.getInstance());
            notiManager.sendNotification(null,model.getTitle(),context.getString(R.string.write_uploading),notificationId,null);

            uploadListener = new com.allerio.apps.popcorn.command.base.DefaultResultListener<ModelUploadService>() {
                // video upload flag, per video.
                private boolean videoUploadDone = false;

                @Override
                public void onResult(ModelUploadService model) {
                    handleUploadResult(model);
                }

                @Override
                public void onFail() {
                    Timber.d("video upload onFail");
                    handler.sendEmptyMessage(videoFailMsg);
                }

                @Override
                public void onProgress(long totalSize, long bytesCompleted) {
                    // The totals are copied into the shared fields so that onFinish can tell
                    // whether every byte was sent.
                    super.onProgress(totalSize, bytesCompleted);
                    String msg = "video upload onProgress(" + totalSize + ", " + bytesCompleted + ")";
                    Timber.d(msg);
                    uploadedBytes = bytesCompleted;
                    totalBytes = totalSize;
                }

                @Override
                public void onFinish() {
                    Timber.d("video upload onFinish");
                    super.onFinish();

                    // When a result was already handled, onFinish does nothing. Otherwise,
                    // matching byte counts call handleUploadResult with null, which takes the
                    // failure branch, and unequal counts call onFail. Both counts are 0 when no
                    // progress was ever reported, so they match.
                    if (!videoUploadDone) {
                        if (uploadedBytes == totalBytes) {
                            handleUploadResult(null);
                        }
                        else {
                            this.onFail();
                        }
                    }

                }

                public void handleUploadResult(ModelUploadService model) {
                    String msg = "POST >>> video upload succeded : " + (model == null ? "IS NULL" : model.getMovieSeq()) + ", " + (model == null ? null : model.getThumbnailPath());
                    Timber.d(msg);

                    // The flag is set first so that a later onFinish for this same video will not
                    // report it again.
                    videoUploadDone = true;

                    if (model != null){
                        // The movie seq is written to the item of type 7 whose file was uploaded
                        // by this listener.
                        if (model.getMovieSeq() != null) {
                            int num = editDataManager.getTotalItemNum();
                            for (int i = 0; i < num; i++) {

                                WriteEditInfo info = editDataManager.getItem(i);

                                // File.equals compares abstract path names, so the item matches
                                // only when its URI path names the same file as the uploaded one.
                                if (info.getType() == 7 && f.equals(new File(info.getPathUri().getPath()))) {

                                    info.setContentNo(model.getMovieSeq());
                                    info.setThumbnailUrl(model.getThumbnailPath());

                                    thumbnailPath = model.getThumbnailPath();

                                    msg = "Succeded > thumb : " + model.getThumbnailPath() + " --> " + info.getThumbnailUrl() + ", " + info.getContentNo();
                                    Timber.d(msg);
                                }
                            }
                            // Submitting waits until every video started by uploadVideos has
                            // reported a successful result.
                            if (--pendingVideoCount <= 0) {
                                handler.sendEmptyMessage(postDoneMsg);
                            }
                        }
                    } else {

                        // A null model, including the one passed from onFinish, reports the video
                        // stage as failed.
                        handler.sendEmptyMessage(videoFailMsg);
                    }

                }
            };

            // Final copies are made so the runnables below can use them.
            final com.allerio.apps.popcorn.model.mov.VodInfo info = model;
            final ResultListener<ModelUploadService> listener = uploadListener;
            info.setUserno(ChocoApplication.getInstance().getUserNo());

            // mHandler binds to the calling thread, so the command runs there only after the
            // current message finishes. When called from uploadVideos, every type 7 item is
            // therefore counted before any upload command executes.
            final Handler mHandler = new Handler();
            new Thread(new Runnable(){

                @Override
                public void run() {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            android.os.Process.setThreadPriority(5);
                            com.allerio.apps.popcorn.command.upload.VideoUploadMultiPartsCommand cmd = new com.allerio.apps.popcorn.command.upload.VideoUploadMultiPartsCommand(listener, context, com.allerio.apps.popcorn.model.upload.ModelUploadService.class, true, info);
                            Map<String, File> files = new HashMap<String, File>();
                            // The file is sent under the multipart part name "videoFile".
                            files.put("videoFile", info.getFile());
                            cmd.putFiles(files);
                            cmd.execute();
                        }
                    });

                }

            }).start();

        }
        else{
            ToastManager.showToast(context, this.context.getString(R.string.str_video_gallery_select_a_movie));
            handler.sendEmptyMessage(videoFailMsg);
        }
    }

    /**
     * The constructor assigns the handler. Field initializers run before the constructor body, so
     * this null does not overwrite that assignment.
     */
    private UploadHandler handler = null;

    /**
     * This is the stage machine: image success starts the videos, video completion starts
     * submission, and either failure code marks the notification failed. It runs on the Looper of
     * the thread that built the manager.
     */
    class UploadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case uploadDoneMsg: // 포토 and link타입 업로드 완료
                    try {
                        // Any exception while starting the video uploads marks the notification
                        // failed, and no post is submitted.
                        uploadVideos();
                    }
                    catch (Exception e) {
                        if (notifier != null)
                            notifier.failed();
                    }
                    break;
                case uploadFailMsg: // photo, link 업로드 실패
                case videoFailMsg: // 동영상 업로드 실패..
                    // Image and video failures end the same way, with the notification shown as
                    // failed and no submission.
                    notifier.failed();
                    break;
                case postDoneMsg: // submit..
                    try {
                        // makeDataInfo can throw a RuntimeException inside submitContent; it is
                        // caught here and marks the notification failed.
                        submitContent();
                    }
                    catch (Exception e) {
                        if (notifier != null)
                            notifier.failed();
                    }
                    break;
            }
        }
    }

    private int notificationId = 0;

    /**
     * This returns the display size for a video thumbnail as {width, height}. The width is the
     * screen width in pixels and the height keeps the bitmap's aspect ratio. A null bitmap gives a
     * fixed 480x640.
     */
    private int[] getThumbnailSize(Uri path, Bitmap bitmap) {

        int[] thumbnailSize = new int[2];

        if (bitmap != null) {

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            lp.width = metrics.widthPixels;
            // For example, on a 1080-pixel-wide screen a 320x240 bitmap gives s = 3.375 and a
            // height of 810, so the result is {1080, 810}.
            float s = (float) lp.width / (float) bitmap.getWidth();
            lp.height = (int) (s * (float) bitmap.getHeight());

            thumbnailSize[0] = lp.width;
            thumbnailSize[1] = lp.height;

        }
        else {

            thumbnailSize[0] = 480;
            thumbnailSize[1] = 640;

        }

        return thumbnailSize;

    }

    /**
     * This fetches the MediaStore mini thumbnail for the video's content id. If the URI has no
     * numeric id, it builds a thumbnail from the URI's file path instead.
     */
    public static Bitmap getVideoThumnailImg(Context con, Uri path) {
        try {
            long videoId = getContentId(path);

            ContentResolver contentResolver = con.getContentResolver();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 asks for the thumbnail without any further downsampling.
            options.inSampleSize = 1;

            return MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId, MediaStore.Images.Thumbnails.MINI_KIND, options);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
            return ThumbnailUtils.createVideoThumbnail(path.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        }
    }

    /**
     * This returns the numeric id at the end of a content URI. For one specific provider authority
     * it first trims the path so that the id is the last segment. ContentUris.parseId throws
     * NumberFormatException when that segment is not a number.
     */
    public static long getContentId(Uri uriInstance) throws NumberFormatException {
        String path = uriInstance.getPath();
        final String authority = uriInstance.getAuthority();
        if ("com.google.android.apps.photos.contentprovider".equals(authority)) {
            final int lastIndexOf = path.indexOf("ACTUAL");
            if (lastIndexOf > -1) {
                // The cut also drops the character just before the marker. For example, the path
                // "/x/42/ACTUAL/y" becomes "/x/42", whose last segment is 42.
                path = path.substring(0, lastIndexOf - 1);
                uriInstance = Uri.parse(path);
            }
        }
        return ContentUris.parseId(uriInstance);
    }

    /**
     * This checks only the text after the last dot. A path without a dot returns false, and any
     * text after the dot other than exactly "gif" or "GIF" also returns false.
     */
    private boolean isGifFile(String path) {

        int index = path.lastIndexOf(".");

        if (index == -1) {
            return false;
        }
        String ext = path.substring(index + 1);
        // For example, "pic.gif" and "PIC.GIF" match, but "pic.Gif" and "pic.png" do not.
        if (ext.compareTo("gif") == 0 || ext.compareTo("GIF") == 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /*
     * 서버에 있는 데이타 포맷으로 json을 생성하여 업로드 하고
     * 그 결과를 받는다.
     */
    private void submitContent() {

        // This builds the form fields for the post from the edit data and sends them to the write
        // API or the modify API, depending on the write type. The reply goes to handleWriteResult
        // or handleWriteFailure. The recommended tags are saved before the body is built, so they
        // are stored even if the request later fails.
        saveRecomTags();
        String json = makeDataInfo();
        // A search setting of 0 sends "true"; any other value sends "false".
        String search = (editDataManager.getSearch() == 0) ? "true" : "false";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("title", editDataManager.getTitle());
        params.put("content", json);
        params.put("authcode", editDataManager.getAuthCode() + "");
        params.put("commentwriteauth", editDataManager.getComment() + "");
        params.put("searchyn", search);

        // publisheddate is sent only when a write date is set, as milliseconds since the epoch.
        if (editDataManager.getWriteDate() != null) {
            long mcal = editDataManager.getWriteDate().getTime();
            Date res = new Date(mcal);
            // When the date's seconds field is 0, the current sub-second milliseconds are added.
            // For example, if the current time ends in 567 ms, a date at 10:00:00.000 is sent as
            // 10:00:00.567.
            if (res.getSeconds() == 0) {
                long mc = System.currentTimeMillis();
                mcal = mcal + (mc - (mc / 1000) * 1000);
            }

            params.put("publisheddate", mcal + "");
        }

        params.put("tagname", makeTagListInfo());
        params.put("exportsns", makeExportSns());

        if (writeMode == WRITE) {
            params.put("statuscode", "0");
        }
        else if (writeMode == TEMP_SAVE) {
            params.put("statuscode", "1");
        }

        // The folder fields are sent, and these five values stored in preferences, only when a
        // non-empty folder number is set.
        if(editDataManager.getmFolderNumber() != null && !editDataManager.getmFolderNumber().equals("") ) {
            params.put("folderId", editDataManager.getmFolderNumber());

            PreferenceUtil.getInstance(ChocoApplication.getInstance().getApplicationContext()).putString(context, "KEY_WRITE_FOLDER_ID", editDataManager.getmFolderNumber());
            PreferenceUtil.getInstance(ChocoApplication.getInstance().getApplicationContext()).putString(context, "KEY_WRITE_PARENT_FOLDER_ID", editDataManager.getmParentFolderId());
            PreferenceUtil.getInstance(ChocoApplication.getInstance().getApplicationContext()).putString(context, "KEY_WRITE_FLATFORM_FOLDER_ID", editDataManager.getmFlatFormFolderId());
            PreferenceUtil.getInstance(ChocoApplication.getInstance().getApplicationContext()).putString(context, "KEY_WRITE_FLATFORM_FOLDER_NAME", editDataManager.getmFlatFormFolderName());
            PreferenceUtil.getInstance(ChocoApplication.getInstance().getApplicationContext()).putString(context, "KEY_WRITE_FOLDER_TXT", editDataManager.getmFolderTxtValue());

        }

        // Write type 0 posts a new entry and 1 modifies the entry with the stored post id. Any
        // other write type sends no request and leaves the notification in its uploading state.
        if (editDataManager.getWriteType() == 0) {
            HttpUtil.getHttpInstance(ApiType.openApi).writeContent(UserManager.getHomeId(context), params, new RestCallback<WriteContendData>(context, false) {

                @Override
                public void onSuccess(WriteContendData result) {
                    handleResult(result);
                }

                public void handleResult(WriteContendData result) {
                    handleWriteResult(result);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // The base class handles the error first, then the notification is updated.
                    super.failure(retrofitError);
                    handleWriteFailure(retrofitError);
                }
            });
        }
        else if (editDataManager.getWriteType() == 1) {
            String postId = editDataManager.getModifyPostId();
            HttpUtil.getHttpInstance(ApiType.openApi).modifyContent(UserManager.getHomeId(context), postId, params, new RestCallback<WriteContendData>(context, false) {

                @Override
                public void onSuccess(WriteContendData result) {
                    handleResult(result);
                }

                public void handleResult(WriteContendData result) {
                    handleWriteResult(result);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    super.failure(retrofitError);
                    handleWriteFailure(retrofitError);
                }
            });
        }

    }

    /**
     * This updates the notification from the server reply. A normal write also posts a
     * WriteUploadEvent on the bus, with 0 for a modify and 1 for a new post, together with the
     * returned identity. A temp save always ends with a toast and a cancelled notification.
     */
    private void handleWriteResult(WriteContendData result) {
        if (result != null) {

            String identity = result.identity;

            if (writeMode == WRITE) {
                try {
                    if (editDataManager.getWriteType() == 1) {
                        notifier.complete(identity, "cnm", context.getString(R.string.write_modify_success), context.getString(R.string.write_modify_success));
                        BusProvider.getInstance().post(new WriteUploadEvent(0, identity));
                    }
                    else {
                        notifier.complete(identity, "cnm", context.getString(R.string.write_upload_success), context.getString(R.string.write_success));
                        BusProvider.getInstance().post(new WriteUploadEvent(1, identity));
                    }
                }
                catch (Exception e) {
                    // An exception while completing the notification or posting the event is only
                    // logged, so the reply still counts as handled.
                    Timber.w(e, "WriteUploadManager", e.getMessage());
                }
            }
            else if (writeMode == TEMP_SAVE) {
                notifier.complete(identity, "cnm", context.getString(R.string.write_complete_temp_save), context.getString(R.string.write_complete_temp_save));
            }

        }
        else {
            // A null reply cancels the notification instead of marking it complete or failed.
            notifier.cancel();
        }

        // This runs after the branches above, so a temp save shows its toast and cancels the
        // notification even after completing it.
        if (writeMode == TEMP_SAVE) {
            ToastManager.showToast(context, R.string.upload_temp_save_success);
            notifier.cancel();
        }
    }

    private void handleWriteFailure(RetrofitError retrofitError) {
        // notifier.failed() runs for every mode. A temp save then also cancels the notification.
        notifier.failed();

        if (writeMode == TEMP_SAVE) {
            notifier.cancel();
        }
    }

    /**
     * This joins the hashtags of the completed tag list with commas, for example ["a","b"] gives
     * "a,b". Any exception, such as a null list, is swallowed and whatever was built so far is
     * returned, possibly "".
     */
    public String makeTagListInfo() {
        ArrayList<tagParcelable> tagList = editDataManager.getCompleteTagList();
        StringBuilder sb = new StringBuilder();
        try {
            int size = tagList.size();
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(tagList.get(i).getHashTag());

            }
        }
        catch (Exception e) {

        }
        return sb.toString();
    }

    /**
     * This hands the same completed tag list to RecomTagSaveManager.
     */
    private void saveRecomTags() {
        ArrayList<tagParcelable> tagList = editDataManager.getCompleteTagList();
        RecomTagSaveManager.saveRecomTag(context, tagList);
    }

    /**
     * This builds a comma-separated list of the selected export targets in a fixed order. For
     * example, Facebook and Twitter give "FACEBOOK,TWITTER", and no selection gives "".
     */
    public String makeExportSns() {
        StringBuilder sb = new StringBuilder();
        if (editDataManager.isFacebookWrite()) {
            sb.append("");
            sb.append("FACEBOOK");
        }
        if (editDataManager.isNaverWrite()) {
            // A comma is added only when something is already in the builder. Every name is longer
            // than one character, so checking for a length above 1 detects that.
            if (sb.length() > 1)
                sb.append(",");
            sb.append("NAVERBLOG");
        }
        if (editDataManager.isKaKaoWrite()) {
            if (sb.length() > 1)
                sb.append(",");
            sb.append("KAKAOSTORY");
        }
        if (editDataManager.isTwiterWrite()) {
            if (sb.length() > 1)
                sb.append(",");
            sb.append("TWITTER");
        }

        return sb.toString();
    }

    /*
     * make data json.
     */

    public String makeDataInfo() {
        // This turns each item into one JSON object and returns them as a JSON array string, in
        // item order. Items whose object stays null are left out. Building acticon and avatar
        // items also records them in the avatar history as a side effect, so every call writes
        // those records again.
        JSONArray jsonArray = new JSONArray();
        int num = editDataManager.getTotalItemNum();
        for (int i = 0; i < num; i++) {

            WriteEditInfo info = null;
            try {

                info = editDataManager.getItem(i);
                JSONObject dataObj = null;
                // Edit type 0 builds the object from the item's own fields; any other edit type
                // copies the fields from the item's ContentModel, mostly leaving out the null
                // ones.
                switch (info.getType()) {
                    case 0: { // text
                        if (info.getEditType() == 0) {
                            dataObj = new JSONObject();
                            dataObj.put("type", "text");
                            dataObj.put("value", info.getText());
                        }else {
                            ContentModel obj = info.getUrlContentModel();

                            dataObj = new JSONObject();
                            dataObj.put("type", obj.type);

                            dataObj.put("value", obj.value);
                        }
                    }
                    break;
                    case 1: { // image
                        if (info.getEditType() == 0) {
                            dataObj = new JSONObject();
                            dataObj.put("type", "image");
                            dataObj.put("value", info.getUploadUrl());
                            // A newly uploaded image always carries these fixed flags, along with
                            // the width and height stored by uploadImages.
                            dataObj.put("fs", 1);
                            dataObj.put("own", 1);
                            dataObj.put("inline", 0);
                            dataObj.put("width", info.getWidth());
                            dataObj.put("height", info.getHeight());
                        } else {
                            ContentModel obj = info.getUrlContentModel();

                            dataObj = new JSONObject();
                            dataObj.put("type", obj.type);

                            if (obj.value != null) {
                                dataObj.put("value", obj.value);
                            }

                            dataObj.put("fs", obj.fs);

                            if (obj.own != null) {
                                dataObj.put("own", obj.own);
                            }

                            if (obj.inline != null) {
                                dataObj.put("inline", obj.inline);
                            }

                            if (obj.url != null) {
                                dataObj.put("inline", obj.url);
                            }

                            if (obj.width != null) {
                                dataObj.put("width", obj.width);
                            }

                            if (obj.height != null) {
                                dataObj.put("height", obj.height);
                            }

                        }

                    }
                    break;
                    case 2: { // website link
                        if (info.getEditType() == 0) {
                            // Each piece of link metadata is added only when present, so a link
                            // without a title simply has no title key.
                            String url = info.getUrlMetaData().og_image;
                            String title = info.getUrlMetaData().og_title;
                            String site = info.getUrlMetaData().og_site_name;
                            String desc = info.getUrlMetaData().og_description;
                            String link = info.getLinkUrl();
                            dataObj = new JSONObject();
                            dataObj.put("type", "media");
                            dataObj.put("media_type", "website");
                            if (url != null) {
                                dataObj.put("image", url);
                            }
                            if (title != null) {
                                dataObj.put("title", title);
                            }
                            if (link != null) {
                                dataObj.put("url", link);
                            }
                            if (site != null) {
                                dataObj.put("site_name", site);
                            }
                            if (desc != null) {
                                dataObj.put("description", desc);
                            }

                        }
                        else {
                            ContentModel obj = info.getUrlContentModel();

                            dataObj = new JSONObject();
                            if (obj.type != null) {
                                dataObj.put("type", obj.type);
                            }
                            if (obj.media_type != null) {
                                dataObj.put("media_type", obj.media_type);
                            }
                            if (obj.image != null) {
                                dataObj.put("image", obj.image);
                            }
                            if (obj.title != null) {
                                dataObj.put("title", obj.title);
                            }
                            if (obj.description != null) {
                                dataObj.put("description", obj.description);
                            }
                            if (obj.url != null) {
                                dataObj.put("url", obj.url);
                            }
                            if (obj.site_name != null) {
                                dataObj.put("site_name", obj.site_name);
                            }
                            if (obj.html != null) {
                                dataObj.put("html", obj.html);
                            }
                            if (obj.video_id != null) {
                                dataObj.put("video_id", obj.video_id);
                            }
                            if (obj.video_tm != null) {
                                dataObj.put("video_tm", obj.video_tm);
                            }
                            if (obj.link_code != null) {
                                dataObj.put("link_code", obj.link_code);
                            }
                            if (obj.mkey != null) {
                                dataObj.put("mkey", obj.mkey);
                            }
                            if (obj.value != null) {
                                dataObj.put("value", obj.value);
                            }
                            if (obj.item_seq != null) {
                                dataObj.put("item_seq", obj.item_seq);
                            }
                            if (obj.video_tm != null) {
                                dataObj.put("video_tm", obj.video_tm);
                            }
                        }
                    }
                    break;
                    case 3: { // acticon
                        // Besides building the object, the edit type 0 branch records the acticon
                        // in the avatar history.
                        if (info.getEditType() == 0) {
                            dataObj = new JSONObject();
                            dataObj.put("type", "acticon");
                            dataObj.put("product_seq", info.getActiconProduct_seq());
                            dataObj.put("acticon_no", info.getActiconNo());
                            dataObj.put("value", info.getActiconUrl());
                            dataObj.put("title", info.getActiconName());
                            dataObj.put("image", info.getActiconStaticUrl());

                            // 아바타 히스토리에 등록.
                            saveAvatarHistory("60", "1", info.getActiconNo() + "", info.getActiconProduct_seq() + "", info.getActiconName(), info.getActiconStaticUrl(), info.getActiconUrl(), null);
                        }else {
                            ContentModel obj = info.getUrlContentModel();

                            dataObj = new JSONObject();
                            dataObj.put("type", obj.type);

                            if (obj.product_seq != null) {
                                dataObj.put("product_seq", obj.product_seq);
                            }
                            if (obj.acticon_no != null) {
                                dataObj.put("acticon_no", obj.acticon_no);
                            }
                            if (obj.value != null) {
                                dataObj.put("value", obj.value);
                            }
                            if (obj.title != null) {
                                dataObj.put("title", obj.title);
                            }
                            if (obj.image != null) {
                                dataObj.put("image", obj.image);
                            }
                        }

                    }
                    break;
                    case 5: { // aire video
                        if (info.getEditType() == 0) {
                            String thumb = info.getThumbnailUrl();
                            String auth = info.getAuth();
                            String movieSeq = info.getMovieSeq();
                            String title = info.getTitle();
                            String vodType = info.getVodType();
                            dataObj = new JSONObject();
                            dataObj.put("type", "aire");

                            if (thumb != null) {
                                dataObj.put("thumbnailUrl", thumb);
                            }
                            if (auth != null) {
                                dataObj.put("auth", auth);
                            }
                            if (movieSeq != null) {
                                dataObj.put("movieSeq", movieSeq);
                            }
                            if (title != null) {
                                dataObj.put("title", title);
                            }
                            if (vodType != null) {
                                dataObj.put("vodType", vodType);
                            }

                        }else {
                            ContentModel obj = info.getUrlContentModel();

                            dataObj = new JSONObject();
                            if (obj.type != null) {
                                dataObj.put("type", obj.type);
                            }
                            if (obj.thumbnailUrl != null) {
                                dataObj.put("thumbnailUrl", obj.thumbnailUrl);
                            }
                            if (obj.auth != null) {
                                dataObj.put("auth", obj.auth);
                            }
                            if (obj.movieSeq != null) {
                                dataObj.put("movieSeq", obj.movieSeq);
                            }
                            if (obj.title != null) {
                                dataObj.put("title", obj.title);
                            }
                            if (obj.vodType != null) {
                                dataObj.put("vodType", obj.vodType);
                            }
                        }
                    }
                    break;
                    case 6: { // avatar
                        if (info.getEditType() == 0) {
                            dataObj = new JSONObject();
                            // Both branches of the avatar case record the avatar in the history,
                            // so every avatar item adds a record each time the body is built.
                            dataObj.put("type", info.getAvatarType());
                            dataObj.put("sub_type1", info.getSubType1());
                            dataObj.put("sub_type2", info.getSubType2());
                            dataObj.put("product_seq", info.getProductSeq());
                            dataObj.put("image", info.getAvatarThumbnailUrl());
                            dataObj.put("animatedImg", info.getAnimatedImg());
                            dataObj.put("title", info.getAvatarTitle());
                            dataObj.put("sound_path", info.getSoundPath());
                            dataObj.put("width", info.getAvatarWidth());
                            dataObj.put("height", info.getAvatarHeight());
                            // 아바타 히스토리에 등록.
                            saveAvatarHistory(info.getSubType1(), info.getSubType2(), info.getProductSeq(), null, info.getAvatarTitle(), info.getAvatarThumbnailUrl(), info.getAnimatedImg(), info.getSoundPath());
                        }
                        else {
                            ContentModel obj = info.getUrlContentModel();

                            dataObj = new JSONObject();
                            dataObj.put("type", obj.type);

                            if (obj.sub_type1 != null) {
                                dataObj.put("sub_type1", obj.sub_type1);
                            }
                            if (obj.sub_type2 != null) {
                                dataObj.put("sub_type2", obj.sub_type2);
                            }
                            if (obj.product_seq != null) {
                                dataObj.put("product_seq", obj.product_seq);
                            }
                            if (obj.image != null) {
                                dataObj.put("image", obj.image);
                            }
                            if (obj.animatedImg != null) {
                                dataObj.put("animatedImg", obj.animatedImg);
                            }
                            if (obj.title != null) {
                                dataObj.put("title", obj.title);
                            }
                            if (obj.sound_path != null) {
                                dataObj.put("sound_path", obj.sound_path);
                            }
                            if (obj.width != null) {
                                dataObj.put("width", obj.width);
                            }
                            if (obj.height != null) {
                                dataObj.put("height", obj.height);
                            }

                            // 아바타 히스토리에 등록.
                            saveAvatarHistory(obj.sub_type1, obj.sub_type2, obj.product_seq, null, obj.title, obj.image, obj.animatedImg, obj.sound_path);
                        }
                    }
                    break;
                    case 7: { // uploaded video
                        // The thumbnail path comes from this item's own video upload result.
                        String thumbnail = info.getThumbnailUrl();

                        // An empty content number means this video never received a movie seq.
                        // break then leaves the switch with dataObj null, so the item is omitted
                        // from the body.
                        String contentNo = info.getContentNo();
                        if (StringUtils.isEmpty(contentNo)) {
                            String msg = "* post 등록 시도 안함. movieSeq = " + contentNo;
                            Timber.d(msg);
                            break;
                        }

                        // The thumbnail is fetched from this item's own video URI.
                        int[] size = getThumbnailSize(info.getPathUri(), getVideoThumnailImg(context, info.getPathUri()));

                        // The size comes from getThumbnailSize. For example, with a
                        // 1080-pixel-wide screen and a 320x240 thumbnail, the object gets width
                        // 1080 and height 810; if no thumbnail is found it gets 480x640.
                        if (info.getEditType() == 0) {
                            dataObj = new JSONObject();
                            dataObj.put("type", "VODE");
                            dataObj.put("width", size[0]);
                            dataObj.put("height", size[1]);
                            dataObj.put("contentNo", contentNo);
                            dataObj.put("thumbnailUrl", thumbnail);
                            dataObj.put("uploadType", 7);
                            dataObj.put("campainType", 7);
                        }else {
                            ContentModel obj = info.getUrlContentModel();

                            dataObj = new JSONObject();
                            dataObj.put("type", obj.type);
                            if (obj.width != null) {
                                dataObj.put("width", obj.width);
                            }
                            if (obj.height != null) {
                                dataObj.put("height", obj.height);
                            }
                            if (obj.contentNo != null) {
                                dataObj.put("contentNo", obj.contentNo);
                            }
                            if (obj.thumbnailUrl != null) {
                                dataObj.put("thumbnailUrl", obj.thumbnailUrl);
                            }
                            if (obj.uploadType != null) {
                                dataObj.put("uploadType", obj.uploadType);
                            }
                            if (obj.campainType != null) {
                                dataObj.put("campainType", obj.campainType);
                            }
                        }
                    }
                    break;
                    case 4: { // file
                        // Only edit type 1 produces a file object, so a file item with edit type 0
                        // is left out of the body.
                        if (info.getEditType() == 1) {
                            ContentModel cmodel = info.getUrlContentModel();

                            dataObj = new JSONObject();
                            // type
                            dataObj.put("type", cmodel.type);

                            // url
                            if (cmodel.url != null) {
                                dataObj.put("url", cmodel.url);
                            }
                            // name
                            if (cmodel.name != null) {
                                dataObj.put("name", cmodel.name);
                            }
                            // size
                            dataObj.put("size", cmodel.size);
                            // file_type
                            if (cmodel.file_type != null) {
                                dataObj.put("file_type", cmodel.file_type);
                            }
                        }
                    }
                    break;
                }
                // Items with no object are skipped without leaving a gap in the array.
                if (dataObj != null) {
                    jsonArray.put(dataObj);
                }

            }
            catch (Exception e) {
                // Any failure on a single item aborts the whole body. In submitContent this
                // propagates to UploadHandler, which marks the notification failed.
                throw new RuntimeException("makeDataInfo error");
            }
        }
        return jsonArray.toString();
    }

    /**
     * This writes one avatar-use record through DBTblAvatarUseHistoryApi from the given fields.
     * Every call inserts a new record.
     */
    private void saveAvatarHistory(String avtType, String avtType1, String avtNo, String productSeq, String title, String thumb, String animatedImgUrl, String soundPath) {
        DBTblAvatarUseHistoryApi avatarApi=new DBTblAvatarUseHistoryApi(context);

        AvatarListItem item=new AvatarListItem();
        item.setAvtType(avtType);
        item.setAvtType1(avtType1);
        item.setAvtNo(avtNo);
        // An empty or null product seq or title is not set on the item, so the item's own default
        // is kept.
        if (StringUtils.isNotEmpty(productSeq)) {
            item.setProduct_seq(productSeq);
        }
        if (StringUtils.isNotEmpty(title)) {
            item.setTitle(title);
        }
        item.setThumb(thumb);
        item.setAnimatedImg(animatedImgUrl);
        item.setSoundPath(soundPath);
        avatarApi.insert(item).booleanValue();
    }

}

/*
 * Shows one day's history entry as a card. It picks one of five panels from the TodayHistoryData
 * passed through newInstance: empty, gallery upload prompt, representative BGM list, jukebox
 * track, or picture/text summary. Arguments are read in onCreate and views are bound in
 * onCreateView. onActivityCreated then chooses the panel and calls the matching bind method, which
 * hides the sibling content layouts and fills its own views plus an optional first-comment row
 * through bindReply. loadGalleryImage fills the upload panel from the newest device gallery image,
 * keeps its path for the write screen and posts a TodayHistoryEvent on the bus, while clicks go
 * through NavigationUtil to the detail, write or BGM screens using homeId, searchDate and the
 * CyBGMDataSet built by bindBgmList.
 */
package com.weldedex.minihompy.todayhistory;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.BusProvider;
import com.common.util.NavigationUtil;
import com.weldedex.lib.imageloader.ImageLoader;
import com.weldedex.lib.util.CommonLog;
import com.weldedex.lib.util.DataUtil;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.bgm.data.BGMDataInfo;
import com.weldedex.minihompy.bgm.data.MusicList;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import com.weldedex.minihompy.home.data.Summary;
import com.weldedex.minihompy.home.event.TodayHistoryEvent;
import com.weldedex.minihompy.todayhistory.data.CommentData;
import com.weldedex.minihompy.todayhistory.data.TodayHistoryData;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GalleryLoadThread;
import unnamed.ImageLoadListener;
import com.weldedex.minihompy.todayhistory.BGMListAdapter.OnPlayItemClickListener;

/**
 * Also serves as the play-click listener for BGMListAdapter rows, so a row click reaches
 * onPlayItemClicked below.
 */
public class TodayHistoryFragment extends Fragment implements OnPlayItemClickListener {

    public static final String FROM = "TodayHistory";
    private final String logTag = "TodayHistoryFragment";
    public static String        TEXT       = "text";
    public static String        IMAGE      = "image";
    public static String        MEDIA      = "media";
    public static String        SUMMARY    = "summary";
    public static String        JUKEBOX    = "jukebox";
    private Timer timer;
    private TimerTask timerTask;
    private final String transitionType = "alpha";  // TODO 정의필요 ( alpha, frame )
    private final int shortAnimDurationMs = 500;
    private final int displayDurationMs = 2500;

    /*BGM*/
    private BGMListAdapter      bgmAdapter;
    /**
     * Path of the newest gallery image, set by loadGalleryImage; it stays null until a row with a
     * display name is found and is handed to the write screen when the upload panel is tapped.
     */
    private String              selectedImagePath;
    private Context             context;
    /**
     * Rounded loader created in onActivityCreated before startGalleryThread runs; loadGalleryImage
     * uses it for images with orientation 0, so it must exist before that method is called.
     */
    private ImageLoader imageLoader;
    private TodayHistoryData historyData;
    private String       homeId;
    private String       searchDate;
    private GalleryLoadThread galleryThread;
    @Bind(R.id.emptyLayout)                   RelativeLayout emptyLayout;        //임시not today
    @Bind(R.id.bgmListLayout)                 RelativeLayout bgmListLayout;      //2.대표 bgm
    @Bind(R.id.uploadLayout)                  RelativeLayout uploadLayout;       //3.local _Image
    @Bind(R.id.todayBGMLayout)                RelativeLayout todayBGMLayout;     //4.주크박스
    @Bind(R.id.contentImageLayout)            CardView contentImageLayout;       //5.메인  _ 이미지 Cardview
    @Bind(R.id.todayHistoryPicImgView)        ImageView todayHistoryPicImgView;  //5.1 메인이미지
    @Bind(R.id.todayHistorySubjectTxtView)    TextView todayHistorySubjectTxtView;
    @Bind(R.id.todayHistoryReplyLayout)       LinearLayout todayHistoryReplyLayout;
    @Bind(R.id.todayHistoryReplyProfileView)  ImageView todayHistoryReplyProfileView;
    @Bind(R.id.todayHistoryReplyTxtView)      TextView todayHistoryReplyTxtView;
    @Bind(R.id.contentTextLayout)             RelativeLayout contentTextLayout;  //6.메인메세지
    @Bind(R.id.textContentView)               TextView textContentView;
    @Bind(R.id.textReplyLayout)               LinearLayout textReplyLayout;
    @Bind(R.id.textReplyProfileView)          ImageView textReplyProfileView;
    @Bind(R.id.textTitleView)                 TextView textTitleView;
    @Bind(R.id.textReplyView)                 TextView textReplyView;
    @Bind(R.id.replyTextViewLayout)           LinearLayout replyTextViewLayout;
    @Bind(R.id.replyTextProfileView)          ImageView replyTextProfileView;
    @Bind(R.id.replyTextView)                 TextView replyTextView;
    @Bind(R.id.localImage)                    ImageView localImage;             // 로컬 이미지
    @Bind(R.id.coverImageView)                ImageView coverImageView;
    @Bind(R.id.albumTitleView)                TextView  albumTitleView;
    @Bind(R.id.songNameView)                  TextView songNameView;
    @Bind(R.id.bgmDataListLayout)             RelativeLayout bgmDataListLayout;  // 2-1
    @Bind(R.id.bgmMoreLayout)                 RelativeLayout bgmMoreLayout;
    @Bind(R.id.noBGMView)                     TextView  noBGMView;
    @Bind(R.id.bgmListView)                   RecyclerView bgmListView;
    @Bind(R.id.totalCountView)                TextView totalCountView;
    /**
     * Built only in bindBgmList when the music list has a root, and passed to the BGM screen on
     * play, list or "more" clicks; for other entries it is never assigned.
     */
    private                                   CyBGMDataSet bgmDataSet;

    public TodayHistoryFragment() {
    }

    /**
     * Stores the entry, the home id (the fromThis parameter) and the search date under the keys
     * onCreate reads back; onCreate expects these arguments to be present.
     */
    public static TodayHistoryFragment newInstance(TodayHistoryData item, String fromThis, String date) {
        TodayHistoryFragment fragment = new TodayHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("todayHistoryData", item);
        bundle.putString("homeId", fromThis);
        bundle.putString("searchDate", date);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyData = getArguments().getParcelable("todayHistoryData");
        homeId = getArguments().getString("homeId");
        searchDate = getArguments().getString("searchDate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_today_history_contents, container, false);
        // The host activity is kept as context for the image loaders, the media query and
        // navigation, so none of those can run before the view has been created.
        context = getActivity();
        ButterKnife.bind(this, view);
        return view;
    }

    /* Fragment initiate */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no entry the visibility of every panel is left as the layout file sets it.
        if (historyData != null) {
          imageLoader = new ImageLoader(context);
          imageLoader.setIsRoundedImage(true);
          // The checks run in this order, so displayMode 3 or 0 wins even for a MusicList; only
          // other modes reach the type and summary checks. For example, a MusicList with
          // displayMode 0 shows the upload panel, not the BGM list.
          if (historyData.displayMode == 3) {  // not Today
            contentImageLayout.setVisibility(View.GONE);
            contentTextLayout.setVisibility(View.GONE);
            todayBGMLayout.setVisibility(View.GONE);
            bgmListLayout.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
          } else if (historyData.displayMode == 0) { // Today
              contentImageLayout.setVisibility(View.GONE);
              contentTextLayout.setVisibility(View.GONE);
              todayBGMLayout.setVisibility(View.GONE);
              bgmListLayout.setVisibility(View.GONE);
              emptyLayout.setVisibility(View.GONE);
              uploadLayout.setVisibility(View.VISIBLE);
              // The upload image is not set here; loadGalleryImage is the method that fills
              // localImage and selectedImagePath.
              startGalleryThread();
          } else if (historyData instanceof MusicList) {  //2.
              contentImageLayout.setVisibility(View.GONE);
              contentTextLayout.setVisibility(View.GONE);
              todayBGMLayout.setVisibility(View.GONE);
              uploadLayout.setVisibility(View.GONE);
              emptyLayout.setVisibility(View.GONE);
              bgmListLayout.setVisibility(View.VISIBLE);
              LinearLayoutManager layoutManager = new LinearLayoutManager(context);
              layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
              // The vertical layout manager is attached before bindBgmList sets the adapter on the
              // same RecyclerView.
              bgmListView.setLayoutManager(layoutManager);
              bgmListView.setHasFixedSize(true);
              bindBgmList();
          } else { //3. Summary
            uploadLayout.setVisibility(View.GONE);
            bgmListLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            Summary summaryModel = historyData.summaryModel;
            // With a null summary none of the three content layouts is touched, so only the three
            // panels hidden above change.
            if (summaryModel != null) {
              // Jukebox is tested first, so a jukebox summary that also carries an image is shown
              // as a track, not as a picture.
              if (isJukeboxSummary(summaryModel)) {  //4.주크박스
                bindMusicSummary(summaryModel);
              } else if(isImageSummary(summaryModel)) {                          //5.이미지 ,6.메세지배경
                bindPictureSummary(historyData.title, summaryModel.image);
              } else {
                bindTextSummary(historyData.title, summaryModel);  //일반 메세지
              }
            }
          }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound views, so no bind method may touch them after this point;
        // the thread and timer references are cleared as well.
        ButterKnife.unbind(this);
        galleryThread = null;
        timer = null;
        timerTask = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Picture Type
     */
    private void bindPictureSummary(String title, String url) {
        // Clearing the drawable first keeps an earlier picture from showing while the new URL
        // loads.
        todayHistoryPicImgView.setImageDrawable(null);
        contentTextLayout.setVisibility(View.GONE);
        todayBGMLayout.setVisibility(View.GONE);
        contentImageLayout.setVisibility(View.VISIBLE);

        // A separate loader given the no-album drawable for both image arguments; unlike the field
        // loader it is not set to rounded.
        ImageLoader imageLoader = new ImageLoader(context, R.drawable.album_noimage, R.drawable.album_noimage);
        String previewImg;
        // Any URL containing ".gif" anywhere, e.g. "a/b.gif?x=1", is loaded unchanged, and other
        // URLs go through DataUtil.getDefaultThumbImageUrl. url is non-null here because
        // isImageSummary required a non-empty image.
        if (url.lastIndexOf(".gif") >= 0) { // GIF 처리가 되도록.
            previewImg = url;
        } else {
            previewImg = DataUtil.getDefaultThumbImageUrl(url);
        }
        imageLoader.loadImage(previewImg, todayHistoryPicImgView, new ImageLoadListener(this));
        todayHistorySubjectTxtView.setText(title);
        bindReply(todayHistoryReplyLayout, todayHistoryReplyProfileView, todayHistoryReplyTxtView);
    }

    /**
     * Text Type
     */
    private void bindTextSummary(String title, Summary summary) {
        contentImageLayout.setVisibility(View.GONE);
        todayBGMLayout.setVisibility(View.GONE);
        contentTextLayout.setVisibility(View.VISIBLE);

        // Text falls back to the description. For example, text "" with description "Hi" shows
        // "Hi", and if both are null or empty an empty string is shown.
        String text = "";
        if (summary.text != null && summary.text.length() > 0) {
            text = summary.text;
        } else if (summary.description != null && summary.description.length() > 0) {
            text = summary.description;
        }

        textTitleView.setText(title);
        textContentView.setText(text);
        bindReply(textReplyLayout, textReplyProfileView, textReplyView);
    }


    /**
     * JukeBox Type
     */
    private void bindMusicSummary(Summary summary) {
        todayBGMLayout.setVisibility(View.VISIBLE);
        contentImageLayout.setVisibility(View.GONE);
        contentTextLayout.setVisibility(View.GONE);

        // Summary fields are reused for music: image holds the album art URL, title the song name
        // and description the album name.
        String artUrl = summary.image;
        String songName = summary.title;
        String albumName = summary.description;

        artUrl = DataUtil.getDefaultThumbImageUrl(artUrl);
        ImageLoader imageLoader = new ImageLoader(context, R.drawable.album_noimage, R.drawable.album_noimage);
        imageLoader.loadImage(artUrl, coverImageView);

        albumTitleView.setText(albumName);
        songNameView.setText(songName);

        bindReply(replyTextViewLayout, replyTextProfileView, replyTextView);
    }

    private void bindReply(LinearLayout replyLayout, ImageView profileView, TextView replyTextView) {
        // Only the first comment is shown, and a null or empty comment list hides the reply row.
        CommentData commentData = historyData.commentData == null || historyData.commentData.isEmpty() ? null : historyData.commentData.get(0);
        if (commentData == null) {
            replyLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
            String profileUrl = commentData.image;

            // A null or empty profile URL sets the placeholder drawable directly instead of
            // starting a load.
            if (profileUrl != null && !"".equals(profileUrl)) {
                profileUrl = DataUtil.getSmallProfileThumbImageUrl(profileUrl);
                ImageLoader imageLoader;
                imageLoader = new ImageLoader(context, R.drawable.admin_no_photo_s, R.drawable.admin_no_photo_s);
                imageLoader.setIsRoundedImage(true);
                imageLoader.loadImage(profileUrl, profileView, true);
            } else {
                profileView.setImageResource(R.drawable.admin_no_photo_s);
            }
            // Both parts go through DataUtil.checkNull with "" as the fallback before joining,
            // giving for example "user1 : hello".
            String nickName = DataUtil.checkNull(commentData.nickname, "");
            String content = DataUtil.checkNull(commentData.value, "");
            String write = nickName + " : " + content;

            replyTextView.setText(write);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * GalleryUpload Type
     */
    private void startGalleryThread() {
        galleryThread = new GalleryLoadThread(this);
        galleryThread.start();
    }

    /**
     * BMG Type
     */
    @Override
    public void onPlayItemClicked(int position) {
        NavigationUtil.goToBGM(context, homeId, bgmDataSet);
    }

    /*TODAY OTHERS*/

    /**
     * Gallery에서 최근 업로드 된 이미지 정보를 가져온다.
     */
    public void loadGalleryImage() {
        String[] proj = { MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.ORIENTATION };

        // Appending LIMIT 1 to the descending datetaken sort asks the provider for only the most
        // recently taken image.
        Cursor imagecursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                          proj, null, null, " datetaken DESC LIMIT 1");


        if (imagecursor != null) {
            if (imagecursor.moveToFirst()) {
                int idCol = imagecursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                int dataCol = imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int nameCol = imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                int dateTakenCol = imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
                int bucketIdCol = imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                int bucketNameCol = imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                int orientationCol = imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                do {
                    String strId = imagecursor.getString(idCol);
                    String path = imagecursor.getString(dataCol);
                    String name = imagecursor.getString(nameCol);
                    long dateTaken = imagecursor.getLong(dateTakenCol);
                    int bucketId = imagecursor.getInt(bucketIdCol);
                    String bucketName = imagecursor.getString(bucketNameCol);
                    int orientation = imagecursor.getInt(orientationCol);
                    String strBucketId = imagecursor.getString(bucketIdCol);

                    // A row without a display name is skipped and leaves the panel and
                    // selectedImagePath unchanged.
                    if (name != null) {
                        String imagePath = path;

                        // Orientation 0 loads the full file path through the rounded field loader.
                        // Any other angle instead decodes the micro thumbnail for the row id, then
                        // rotates and circle-crops it with getRotatedBitmap.
                        if (orientation == 0) {
                            imageLoader.loadImage(imagePath, localImage);
                        } else {
                            long id = imagecursor.getLong(idCol);
                            Bitmap bitmap = getRotatedBitmapById(context, id, orientation);
                            localImage.setImageBitmap(bitmap);
                        }
                        // After each image found, its path is recorded for the upload click and a
                        // TodayHistoryEvent with value 1 is posted on the shared bus.
                        selectedImagePath = imagePath;
                        BusProvider.getInstance().post(new TodayHistoryEvent(1));
                    }
                } while (imagecursor.moveToNext());
            }

        }
        // Closed whether or not any row was read.
        if (imagecursor != null) {
            imagecursor.close();
        }

    }

    /**
     * Returns the MediaStore micro thumbnail for the image id, decoded as RGB_565; a null result
     * is replaced with a fallback image by getRotatedBitmap.
     */
    public static Bitmap getContentById(Context context, long id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565 ;

        return MediaStore.Images.Thumbnails.getThumbnail(
                context.getContentResolver(), id,
                MediaStore.Images.Thumbnails.MICRO_KIND, options);
    }

    public static Bitmap getRotatedBitmap(Context context, Bitmap source, int rotation) {
        // With no source the bundled no-image drawable is decoded and rotation is set to 360, so
        // it still goes through the crop-and-circle step while a full turn leaves it upright.
        if (source == null) {
            source = BitmapFactory.decodeResource(context.getResources(), R.drawable.original_no_image);
            rotation = 360;
        }

        if (rotation != 0 && source != null) {
            Matrix matrix = new Matrix();
            // Rotating about the bitmap centre keeps the cropped square centred after the turn.
            matrix.setRotate(rotation, source.getWidth() / 2f, source.getHeight() / 2f);

            try {
                int width = source.getWidth();
                int height = source.getHeight();
                // Takes the largest centred square. For example, a 120x80 thumbnail gives size 80
                // with offsets (20, 0), and the circle drawn below has radius 40 centred at (40,
                // 40).
                int size = Math.min(width, height);
                Bitmap cs = Bitmap.createBitmap(source, (source.getWidth() - size)/2, (source.getHeight() - size)/2, size, size, matrix, false);
                // createBitmap may hand back the same bitmap, so the source is recycled only when
                // a new one was returned, which keeps cs valid for the shader.
                if (cs != source) {
                    source.recycle();
                }

                // source now points to a new transparent ARGB square; painting it with a clamped
                // shader of cs draws a filled circle and leaves the corners transparent.
                source = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(source);
                Paint paint = new Paint();
                BitmapShader shader = new BitmapShader(cs, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                paint.setShader(shader);
                paint.setAntiAlias(true);

                float radius = size/ 2f;
                canvas.drawCircle(radius, radius, radius, paint);
                // cs is recycled once the circle has been drawn onto the new bitmap.
                cs.recycle();
            } catch (OutOfMemoryError ex) {
            }
        }
        // With rotation 0 the input bitmap comes back unchanged and uncropped.
        return source;
    }

    /**
     * Chains the thumbnail lookup with rotate and circle-crop; loadGalleryImage calls it for
     * images whose orientation is not 0.
     */
    public static Bitmap getRotatedBitmapById(Context context, long id, int orientation) {
        Bitmap source = getContentById(context, id);
        return getRotatedBitmap(context, source, orientation);
    }

    /**
     * onItemClick event
     */
    @OnClick({R.id.contentImageLayout, R.id.contentTextLayout, R.id.todayBGMLayout, R.id.uploadLayout,
            R.id.bgmMoreLayout, R.id.textContentView, R.id.bgmListLayout})
    public void onClick(View v) {
        // The four content views open the detail screen for this entry with its identity, total
        // count and the search date. The upload panel opens the write screen with
        // selectedImagePath, which is null if no gallery image was found, and both BGM views open
        // the BGM screen with bgmDataSet.
        switch (v.getId()) {
            case R.id.contentImageLayout:
            case R.id.contentTextLayout:
            case R.id.todayBGMLayout:
            case R.id.textContentView:
                NavigationUtil.goToDetailFromToday(context, homeId, historyData.identity, historyData.todayHistoryTotalCount, searchDate);
                break;
            case R.id.uploadLayout:
                NavigationUtil.goToWrite(context, selectedImagePath, 0);
                break;
            case R.id.bgmMoreLayout:
            case R.id.bgmListLayout:
                NavigationUtil.goToBGM(context, homeId, bgmDataSet);
                break;
        }
    }

    /**
     * 대표 Bgm Data parsing
     */
    private void bindBgmList() {
        // Only called for MusicList entries, so the cast holds; a null root hides the list and
        // shows the empty-BGM text.
        MusicList musicListModel = (MusicList) historyData;
        if (musicListModel.root == null) {
            bgmDataListLayout.setVisibility(View.GONE);
            noBGMView.setVisibility(View.VISIBLE);
        } else {
            // root.data is serialized with Gson and reparsed by org.json because CyBGMDataSet
            // takes a JSONArray and a JSONObject; a parse failure prints the stack trace and is
            // treated like missing data.
            String json = new Gson().toJson(musicListModel.root.data);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
                CommonLog.logD("Today", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                bgmDataListLayout.setVisibility(View.GONE);
                noBGMView.setVisibility(View.VISIBLE);
            } else {
                // optJSONArray and optJSONObject return null when the key is missing or holds
                // another type.
                JSONArray itemArray = jsonObject.optJSONArray("sub");
                JSONObject infoObject = jsonObject.optJSONObject("info");

                // Both tid and hpId are set to homeId.
                String      tid    = homeId;
                String      hpId   = homeId;
                bgmDataSet = new CyBGMDataSet();
                bgmDataSet.setTid(tid);
                bgmDataSet.setHpId(hpId);

                // Items and info are set only when both exist; otherwise the data set keeps just
                // the ids and owner, and the list panel is still shown.
                if (itemArray != null && infoObject != null) {
                    bgmDataSet.setItemJSONArray(itemArray);
                    bgmDataSet.setInfoItemJSONObject(infoObject);
                }
                bgmDataSet.setOwner(musicListModel.owner);
                noBGMView.setVisibility(View.GONE);
                bgmDataListLayout.setVisibility(View.VISIBLE);
                // The count comes from the typed model rather than the parsed JSON, and a null
                // info shows "0".
                BGMDataInfo info = musicListModel.root.data.info;
                if (info == null) {
                    totalCountView.setText("0");
                } else {
                    totalCountView.setText(info.TOTAL_CNT);
                }
                bgmAdapter = new BGMListAdapter(context, bgmDataSet);
                // This fragment handles row play clicks, and onPlayItemClicked opens the BGM
                // screen whatever the position.
                bgmAdapter.setOnPlayItemClickListener(this);
                bgmListView.setAdapter(bgmAdapter);
            }
        }
    }

    /**
     * True for a non-null summary with a non-null type and a non-empty image URL, which
     * bindPictureSummary relies on.
     */
    private boolean isImageSummary(Summary summary) {
        return summary != null
                && summary.type != null
                && summary.image != null
                && summary.image.length() != 0
                && summary.image.length() > 0 ;
    }

    /**
     * True only when type is non-null and media_type equals the JUKEBOX value "jukebox";
     * String.equals makes the match case-sensitive.
     */
    private boolean isJukeboxSummary(Summary summary) {
        return summary != null && summary.type != null &&
                summary.media_type != null && JUKEBOX.equals(summary.media_type);
    }

 }

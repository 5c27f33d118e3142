/*
 * Shows a queue of announcement popups one at a time in a pair of web views, and lets the user
 * close, share, open in a browser or dismiss each one for a day or for good. start passes the
 * items as a parcelable list. onCreate merges them into the static mNewURLs queue, restores
 * dismissal state from a JSON string in the app settings, then calls showNextPopup. The two web
 * views alternate: one shows the current page while the other preloads the next showable one.
 * Closing or pressing back advances the queue, and once nothing is left the state is saved back as
 * JSON and the activity finishes.
 */
package com.allerio.apps.popcorn.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.timeline.TimeLineEventItem;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.popup.PopupAnnounceActivity.PopupDataSetContainer.PopupDataSet;
import com.allerio.apps.popcorn.utils.JsonHelper;
import com.allerio.apps.popcorn.widget.CustomWebView;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.detail.data.PostData;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PopupAnnounceActivity extends BaseChocoFragmentActivity implements View.OnClickListener, CustomWebView.Callback {
    public static final String TARGET_URL_LIST = "TARGET_URL_LIST";
    private View loadingView;
    private CheckBox dismissCheckBox;
    private TextView dismissTextView;
    private ImageButton closeButton;
    private TextView shareButton;
    private TextView browserButton;
    /**
     * Sized from the static webViewCount, which is set when the class loads, so the array has two
     * slots. showNextPopup picks the visible one with pageCounter % webViewCount.
     */
    private CustomWebView webViews[] = new CustomWebView[webViewCount];

    private ArrayList<TimeLineEventItem> eventItems;

    /**
     * Index of the next item to show; starting at -1 makes the first search begin at 0. After the
     * last showable item it holds noIndex.
     */
    private int currentIndex = -1;

    /**
     * Index of the item on screen, used by the dismiss, share and browser actions, since
     * currentIndex already points at the preloaded item.
     */
    private int displayedIndex = 0;

    /**
     * Number of pages shown so far; its parity chooses the visible web view, and the other one
     * preloads.
     */
    private int pageCounter = 0;

    private static int webViewCount = 2;

    /**
     * Sentinel returned by findNextShowableIndex when no showable item remains.
     */
    private static int noIndex = -100;

    /**
     * Extra width, in pixels, added to the right side of the close button's touch area.
     */
    private static int touchPadding = 100;

    /**
     * Holder for the popup list, written to and parsed from JSON in the settings.
     */
    static class PopupDataSetContainer {
        ArrayList<PopupDataSet> items = new ArrayList<>();

        private PopupDataSetContainer() {
        }

        public ArrayList<PopupDataSet> getItems() {
            return items;
        }

        @SuppressLint("ParcelCreator")
        public static class PopupDataSet extends TimeLineEventItem {
            /**
             * Time in milliseconds when a POPUPT item was dismissed; 0 means it was not dismissed.
             */
            private long mInvisibleStartTime = 0;

            private boolean mPossibleToShow = true;

            public PopupDataSet(TimeLineEventItem other) {
                super(other);
            }

            public long getInvisibleStartTime() {
                return mInvisibleStartTime;
            }

            public void setInvisibleStartTime(long startTime) {
                mInvisibleStartTime = startTime;
            }

            public boolean isPossibleToShow() {
                // POPUPT ignores mPossibleToShow and uses only the timestamp, POPUPF always shows,
                // and POPUP or any other type uses the flag.
                if (getEventType().equals("POPUPT")) {
                    long startTime = getInvisibleStartTime();
                    if (startTime == 0) {
                        return true;
                    }

                    // 24시간 동안은 보여주지 않는다.
                    if (System.currentTimeMillis() < startTime + 86400000L) {
                        return false;
                    }

                    // Once 86400000 ms have passed the dismissal is cleared, so this check changes
                    // state: an item dismissed at time t shows again from t + 86400000.
                    mInvisibleStartTime = 0;
                    mPossibleToShow = true;
                    return true;
                } else if (getEventType().equals("POPUPF")) {
                    return true;
                } else if (getEventType().equals("POPUP")) {
                    return mPossibleToShow;
                }
                return mPossibleToShow;
            }

            public void setPossibleToShow(boolean show) {
                mPossibleToShow = show;
            }

            @Override
            public void copyFrom(TimeLineEventItem other) {
                super.copyFrom(other);
                mInvisibleStartTime = 0;
                mPossibleToShow = true;
            }
        }
    }

    /**
     * Dismissal state parsed from the settings; used only to seed the queued items in initViews.
     */
    public static PopupDataSetContainer mSavedURLroot;
    /**
     * Static, so the queue outlives one activity, and items from later starts are appended to it.
     */
    public static PopupDataSetContainer mNewURLs = new PopupDataSetContainer();

    /**
     * Does nothing on a null context. The list is copied into an ArrayList because the parcelable
     * list extra takes one.
     */
    public static void start(Context context, List<TimeLineEventItem> targetURLs) {
        if (context != null) {
            ArrayList<TimeLineEventItem> dataSet = new ArrayList<>(targetURLs);
            Intent i = new Intent(context, PopupAnnounceActivity.class);
            i.putParcelableArrayListExtra(TARGET_URL_LIST, dataSet);
            context.startActivity(i);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.popup_announce_main);

        Intent i = getIntent();
        if (i != null) {
            if (i.hasExtra(TARGET_URL_LIST)) {
                eventItems = i.<TimeLineEventItem> getParcelableArrayListExtra(TARGET_URL_LIST);
            }
        }

        setupActionBar();
        // When initViews returns false (activity finishing or a web view missing), the activity
        // closes without showing anything.
        if (initViews()) {
            showNextPopup();
        } else {
            finish();
        }
    }

    private boolean initViews() {
        loadingView = findViewById(R.id.detail_loading);
        webViews[0] = (CustomWebView)findViewById(R.id.webview1);
        webViews[1] = (CustomWebView)findViewById(R.id.webview2);
        if (isFinishing() || webViews[0] == null || webViews[1] == null) {
            return false;
        }
        webViews[0].setLoadingView(this);
        webViews[1].setLoadingView(this);
        dismissCheckBox = (CheckBox)findViewById(R.id.btn_dismiss_and_close);
        dismissTextView = (TextView)findViewById(R.id.txt_dismiss_and_close);
        closeButton = (ImageButton)findViewById(R.id.btn_close);
        shareButton = (TextView)findViewById(R.id.btn_share);
        browserButton = (TextView)findViewById(R.id.btn_browser);
        dismissCheckBox.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        browserButton.setOnClickListener(this);

        // 닫기 버튼의 터치영역을 오른쪽으로 넓힌다.
        final View touchParent = (View)closeButton.getParent();
        // Posted so the button's hit rect is read after the view has been laid out.
        touchParent.post(new Runnable() {
            @Override
            public void run() {
                Rect delegateArea = new Rect();
                closeButton.getHitRect(delegateArea);
                delegateArea.right += touchPadding;
                touchParent.setTouchDelegate(new TouchDelegate(delegateArea, closeButton));
            }
        });

        // Adds each incoming item unless an equal one is already queued, so repeated starts don't
        // add duplicates.
        ArrayList<PopupDataSet> savedURLs = mNewURLs.getItems();
        if (eventItems != null) {
            for (int i = 0; i < eventItems.size(); i++) {
                PopupDataSet dataSet = new PopupDataSet(eventItems.get(i));
                if (savedURLs.size() == 0 || !savedURLs.contains(dataSet)) {
                    savedURLs.add(dataSet);
                }
            }
        }

        String saveString = ChocoApplication.getInstance().getChocoSettings().getString("KEY_POPUP_ANNOUNCE_DISMISS_TIME");
        try {
            // A malformed string throws and leaves mSavedURLroot as it was; the null check below
            // replaces null with an empty container.
            mSavedURLroot = JsonHelper.getInstance().fromJson(saveString, PopupDataSetContainer.class);
        } catch (Exception e) {
        }
        if (mSavedURLroot == null) {
            mSavedURLroot = new PopupDataSetContainer();
        }
        // Copies saved dismissal state onto matching queued items. Reading isPossibleToShow on a
        // saved POPUPT item whose 24 hours are over clears it first, so the queued copy becomes
        // showable again.
        for (int i = 0; i < mSavedURLroot.getItems().size(); i++) {
            PopupDataSet savedData = mSavedURLroot.getItems().get(i);
            if (savedURLs.size() > 0 && savedURLs.contains(savedData)) {
                PopupDataSet target = savedURLs.get(savedURLs.indexOf(savedData));
                target.setInvisibleStartTime(savedData.getInvisibleStartTime());
                target.setPossibleToShow(savedData.isPossibleToShow());
            }
        }
        return true;
    }

    private void saveDismissState() {
        try {
            String saveString = ChocoApplication.getInstance().getChocoSettings().getString("KEY_POPUP_ANNOUNCE_DISMISS_TIME");
            String newSaveString = JsonHelper.getInstance().toJson(mNewURLs);
            // Writes only when nothing was stored yet or the JSON has changed.
            if (saveString == null || (newSaveString != null && saveString != null && !newSaveString.equals(saveString))) {
                ChocoApplication.getInstance().getChocoSettings().putString("KEY_POPUP_ANNOUNCE_DISMISS_TIME", newSaveString);
            }
        } catch (Exception e) {
            Timber.w("commitAndSaveFinishInternal(): %s", e);
        }
    }

    private void saveAndFinish() {
        saveDismissState();
        finish();
    }

    /**
     * Returns false after finishing when nothing is left. Example with items A (showable), B
     * (dismissed), C (showable): the first call loads A into view 0, shows it, and preloads C into
     * view 1. The second call reveals view 1 and sets view 0 GONE because nothing follows C. The
     * third call sees noIndex and finishes.
     */
    private boolean showNextPopup() {
        if (mNewURLs == null || mNewURLs.getItems() == null || mNewURLs.getItems().size() == 0) {
            saveAndFinish();
            return false;
        }
        if ((mNewURLs.getItems().size() <= currentIndex) || (currentIndex == noIndex)) {
            saveAndFinish();
            return false;
        }
        // Only the first page is loaded here; later pages were preloaded by the previous call into
        // the view at pageCounter % webViewCount.
        if (pageCounter == 0) {
            currentIndex = findNextShowableIndex(currentIndex + 1);
            if (currentIndex == noIndex) {
                saveAndFinish();
                return false;
            }
            webViews[pageCounter % webViewCount].loadUrl(mNewURLs.getItems().get(currentIndex).getTargetLink());
        }
        webViews[(pageCounter + 1) % webViewCount].setVisibility(View.INVISIBLE);
        // POPUPF can't be dismissed, so its checkbox is hidden. POPUPT offers a 24-hour dismissal,
        // and every other type a permanent one.
        if (mNewURLs.getItems().get(currentIndex).getEventType().equals("POPUPF")) {
            dismissCheckBox.setVisibility(View.INVISIBLE);
            dismissTextView.setVisibility(View.INVISIBLE);
        } else if (mNewURLs.getItems().get(currentIndex).getEventType().equals("POPUPT")) {
            dismissCheckBox.setVisibility(View.VISIBLE);
            dismissTextView.setText(R.string.str_popup_dismiss_24hour);
            dismissTextView.setVisibility(View.VISIBLE);
        } else {
            dismissCheckBox.setVisibility(View.VISIBLE);
            dismissTextView.setText(R.string.str_popup_dismiss_forever);
            dismissTextView.setVisibility(View.VISIBLE);
        }
        webViews[pageCounter % webViewCount].setVisibility(View.VISIBLE);

        displayedIndex = currentIndex;

        pageCounter++;
        currentIndex = findNextShowableIndex(currentIndex + 1);
        if (currentIndex != noIndex) {
            // The spare view still holds the page shown one step earlier. It is cleared to
            // about:blank, loads the next link and stays hidden until the following call.
            webViews[pageCounter % webViewCount].loadUrl("about:blank");
            webViews[pageCounter % webViewCount].loadUrl(mNewURLs.getItems().get(currentIndex).getTargetLink());
            webViews[pageCounter % webViewCount].setVisibility(View.INVISIBLE);
        } else {
            // No further item, so the spare view leaves the layout and the next call finishes.
            webViews[pageCounter % webViewCount].setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Linear scan from index. isPossibleToShow may clear an expired 24-hour dismissal as a side
     * effect.
     */
    private int findNextShowableIndex(int index) {
        ArrayList<PopupDataSet> dataSet = mNewURLs.getItems();
        for (int i = index; i < dataSet.size(); i++) {
            if (dataSet.get(i).isPossibleToShow()) {
                return i;
            }
        }
        return noIndex;
    }

    /**
     * Marks the displayed item only when asked to: POPUPT gets a timestamp, POPUP is hidden for
     * good, and POPUPF is left alone. Either way the queue advances.
     */
    private void dismissCurrent(boolean doSave) {
        if (doSave) {
            PopupDataSet dataSet = mNewURLs.getItems().get(displayedIndex);
            if (dataSet.getEventType().equals("POPUPT")) {
                dataSet.setInvisibleStartTime(System.currentTimeMillis());
                dataSet.setPossibleToShow(false);
            } else if (dataSet.getEventType().equals("POPUP")) {
                dataSet.setPossibleToShow(false);
            }
            saveDismissState();
        }
        showNextPopup();
    }

    private void setupActionBar() {
        setActionBarVisibleMenu2(false);
        setActionBarVisibleButton1(false);
    }

    @Override
    public void onBackPressed() {
        // The checkbox is reset after dismissing, so the next popup starts unchecked.
        if (dismissCheckBox.isChecked()) {
            dismissCurrent(true);
            dismissCheckBox.setChecked(false);
        } else {
            dismissCurrent(false);
        }
    }

    @Override
    public void onStartLoadURL(String targetURL) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinishLoadURL(String targetURL) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCloseWebView(int type) {
    }

    @Override
    public void onDownloaded(String targetURL, boolean success) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both web views and skips null slots.
        for (int i = 0; i < webViews.length; i++) {
            if (webViews[i] != null) {
                webViews[i].destroy();
            }
        }
    }

    @Override
    public void setTitle(String title) {
        // 타이틀이 있는 타임라인 정보를 설정하지 않는다.
    }

    @Override
    public void onClick(View v) {
        // Ticking the checkbox does nothing by itself; its state is read when the popup is closed.
        if (v.getId() == dismissCheckBox.getId()) {

        } else if (v.getId() == closeButton.getId()) {
            if (dismissCheckBox.isChecked()) {
                dismissCurrent(true);
                dismissCheckBox.setChecked(false);
            } else {
                dismissCurrent(false);
            }
        } else if (v.getId() == shareButton.getId()) {
            // Builds a post with a fixed title and a single content entry with an empty
            // description, and hands it with the displayed item's link to the share dialog.
            PostData postData = new PostData();
            postData.postAuth = 4;
            postData.title = getString(R.string.announce_share_dear_weldedex);
            postData.contentModel = new ArrayList<>();
            postData.contentModel.add(new ContentModel());
            postData.contentModel.get(0).description = "";
            String url = mNewURLs.getItems().get(displayedIndex).getTargetLink();
            new AnnounceShareDialog(this, postData, true, url).show();
        } else if (v.getId() == browserButton.getId()) {
            // Opens the displayed item's link in whatever app handles ACTION_VIEW.
            String url = mNewURLs.getItems().get(displayedIndex).getTargetLink();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}

/*
 * Shows one photo post (its image, title and message) above a paged list of its replies, and lets
 * the user write replies, open writer profiles, and select and delete replies. onCreate reads the
 * post identity from the Intent and the login data from shared preferences, starts a background
 * HandlerThread and queues the first load on m_MsgHandler. Loads and deletes run as Runnables that
 * m_MsgHandler posts to that worker looper; they make their network calls there and report back
 * through runOnUiThread or through messages to m_MsgHandler, which opens the hourglass, error and
 * result boxes. The replies the user checks collect in m_DeleteItem, which ReplyDeleteProcess
 * drains; the status it leaves in m_nRequestResult and the count in m_nDeleteOkCnt then drive the
 * result box and the reload that onClick starts afterwards.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.component.PopupMenuWindow;
import com.pelridor.minihompy.component.ReplyContentView;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.PhotoFolderReplyListDataSet;
import com.pelridor.minihompy.pm.MyMiniHomepy;
import com.pelridor.minihompy.pm.PhotoFolderReplyDelete;
import com.pelridor.minihompy.pm.PhotoFolderReplyList;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

public class PhotoFolderReplyViewForm extends Activity implements SoftKeyControl.SoftkeyEventListener, PopupWindow.OnDismissListener, View.OnTouchListener, PopupMenuWindow.PopupMenuEventListener, ReplyContentView.ReplyContentEventListener, View.OnClickListener, PageControlEventListener, MiniHompyNetPopupManager.NetPopupEventListener {
    /**
     * Message codes for m_MsgHandler; only their being distinct matters. PHOTOFOLDER_REFRESH_TOP
     * and PHOTOFOLDER_CREATE_REPLY have no case in m_MsgHandler and serve only as progress markers
     * inside PhotoFolderReplyView, while PHOTOFOLDER_GET_SERVER_DATA is also handed to each
     * ReplyContentView when it is built.
     */
    private static final int PHOTOFOLDER_GET_SERVER_DATA = 10000000;
    private static final int PHOTOFOLDER_CREATE_REPLY = 10000002;
    private static final int PHOTOFOLDER_REFRESH_TOP = 10000003;
    private static final int PHOTOFOLDER_SHOW_HOURGLASS = 10000004;
    private static final int PHOTOFOLDER_CLOSE_HOURGLASS = 10000005;
    private static final int PHOTOFOLDER_REPLY_DELETE_REQ = 10000006;
    private static final int PHOTOFOLDER_REPLY_DELETE_RES = 10000007;
    private static final int PHOTOFOLDER_CHANGE_DELETE_MODE = 10000008;
    private static final int PHOTOFOLDER_REQUEST_LOGOUT = 10000009;
    private static final int PHOTOFOLDER_NOT_DELETE_ITEM_MSG = 10000010;
    private static final int PHOTOFOLDER_NOTY_SERVER_ERROR_MSG = 10000011;
    private static final int PHOTOFOLDER_NO_DELETE_ITEM_MSG = 10000012;
    /**
     * Created lazily by ShowHourGlass and set back to null by CloseHourGlass after dismissal, so
     * each show that follows a close builds a new dialog.
     */
    private ProgressDialog m_Hourglass;
    /**
     * These views belong to this activity instance and are assigned in onCreate.
     */
    private PageControl m_RepView_replyPageCtrl = null;
    /**
     * Top bar buttons; both route through onTouch, and the write button switches to a delete icon
     * and a delete action while delete mode is on.
     */
    private Button m_RepView_ButtonUndo = null;
    private Button m_RepView_ButtonWrite = null;
    private TextView m_RepView_Main_Title = null;
    private TextView m_RepView_ImageTitle = null;
    private TextView m_RepView_ImageMsg = null;
    private ImageView m_RepView_ImageView = null;
    private RelativeLayout m_RepView_softkey = null;
    private SoftKeyControl m_RepView_softKeyControl = null;
    private LinearLayout m_RepView_MainLayout = null;
    private LinearLayout m_RepView_ReplyLayout = null;
    private LinearLayout m_RepView_popupwindow = null;
    private LinearLayout m_RepView_SummaryLayout = null;
    private LinearLayout m_RepView_PageCtrlLayout = null;
    /**
     * Parallel arrays indexed by a reply's position on the current page and reallocated with
     * length m_nItemCnt on each successful list load; entry i of m_RepView_ReplyItems is the view
     * that entry i of m_RepView_ReplyBase built.
     */
    private ReplyContentView[] m_RepView_ReplyBase = null;
    private LinearLayout[] m_RepView_ReplyItems = null;
    private View m_RepView_TouchCheckView = null;
    private PopupWindow m_RepView_PopupMenu = null;
    private PopupMenuWindow m_RepView_popwindow = null;
    private String[] m_popupString = null;
    /**
     * Last status code from a load or delete request. The worker thread writes it before sending a
     * message, and the UI thread reads it when that message is handled; onClick also overwrites it
     * with 204 to show the all-deleted box.
     */
    private int m_nRequestResult = 0;
    /**
     * Replies deleted in the latest delete run, reset to 0 when a run starts; besides choosing the
     * reload in onClick, a nonzero value makes the back button and the summary tap report a
     * change.
     */
    private int m_nDeleteOkCnt = 0;
    /**
     * Taken from GetPagePerCnt of the last list; it sizes the reply arrays and, after a delete, is
     * compared with m_nDeleteOkCnt to see whether the page was emptied.
     */
    private int m_nItemCnt = 0;
    private int m_nTotalReplyCnt = 0;
    /**
     * Fixed in onCreate. When true, the owner-name lookup is skipped, every reply can enter delete
     * mode and the "my" popup menu is used.
     */
    private boolean m_bIsMyHompy = false;
    /**
     * Starts from the bChangeData extra and turns true after a successful write; together with
     * m_nDeleteOkCnt it decides whether leaving the screen reports RESULT_OK.
     */
    private boolean m_bChangeData = false;
    /**
     * UpdateReplyView sets it back to false, so every reload returns the screen to normal mode.
     */
    private boolean m_bDeleteMode = false;
    /**
     * Static, so it is shared by all instances of this activity; it is true when the last image
     * fetch returned nothing and the placeholder is shown, and UpdateTOP uses it to pick the scale
     * type.
     */
    private static boolean m_bDecodingFaile = false;
    /**
     * Login values fall back to "FAILE" when the preferences lack them; the code passes that value
     * on unchanged.
     */
    private String m_AuthKey = "";
    private String m_MyMainID = "";
    private String m_MyCMN = "";
    private String m_MyName = "";
    private String m_OtherCMN = "";
    private String m_OtherName = "";
    /**
     * Post identity taken from the Intent, "" when absent. m_ReplyPage is the page string sent
     * with the list request; it starts at "1" and changes through the page control and after
     * deletes.
     */
    private String m_FolderNo = "";
    private String m_RealFolderNo = "";
    private String m_FolderPage = "";
    private String m_PhotoBoardNo = "";
    private String m_ImageURL = "";
    private String m_Title = "";
    private String m_BoardMessage = "";
    private String m_ReplyPage = "";
    private String m_RequestForm = "";
    /**
     * Static placeholder, decoded again in each onCreate. It is shown when a download fails and
     * also marks m_MainImg for a retry: a main image equal to it is fetched again on the next
     * load.
     */
    private static Bitmap m_FaileImg = null;
    /**
     * Six request values in a fixed order filled in onCreate; ReplyContentView reads slot 4 as the
     * image source.
     */
    private String[] m_ConnectInfo = null;
    private Intent m_intent = null;
    /**
     * Kept across reloads, so after one good download, page changes and reloads reuse the bitmap.
     */
    private Bitmap m_MainImg = null;
    /**
     * Holder reused by both threads; every send obtains a fresh Message first, so the field
     * carries nothing between sends.
     */
    private Message m_Message = null;
    private DialMsgBox m_MessageBox = null;
    private SharedPreferences m_loginInfo = null;
    private PhotoFolderReplyList m_ReplyListPM = null;
    private PhotoFolderReplyView m_NetworkTask = null;
    private PhotoFolderReplyDeleteTask m_PhotoFolderReplyDeleteTask = null;
    private PhotoFolderReplyListDataSet m_ReplyListData = null;
    /**
     * Replies the user checked in delete mode. Entering delete mode clears it, AddDeleteItem and
     * RemoveDeleteItem keep it in step with the checkboxes, and ReplyDeleteProcess removes each
     * entry it deletes, so after a failed request the undeleted entries stay in it.
     */
    private ArrayList<DeleteItem> m_DeleteItem = null;
    // CONTEXT & THREAD
    private Context m_Context = null;
    private Handler m_ThreadHandler = null; // the reply list and delete requests run on its looper
    /**
     * Looper of the hourglass thread, kept so CloseHourGlass can end that thread; the
     * doInBackground methods of both AsyncTasks also write it.
     */
    private Looper m_Looper = null;
    private Thread m_HourGlassProcess = null;

    /**
     * Runs on the thread that created the activity. Every UI change below is funneled through
     * here, so message order equals execution order. The reply list loads and the reply deletes
     * run in turn on m_ThreadHandler and hand their view changes back to this thread.
     */
    private Handler m_MsgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Loads the reply list on the worker looper of m_ThreadHandler. It is used for the
                // first load, after a write, after a page change and after a delete.
                case PHOTOFOLDER_GET_SERVER_DATA:
                    m_ThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ReplyContentView();
                        }
                    });
                    break;

                case PHOTOFOLDER_CHANGE_DELETE_MODE:
                    ChangeReplyDeleteModeUI();
                    break;

                case PHOTOFOLDER_REQUEST_LOGOUT:
                    RequestLogout();
                    break;

                case PHOTOFOLDER_SHOW_HOURGLASS:
                    ShowHourGlass();
                    break;

                case PHOTOFOLDER_CLOSE_HOURGLASS:
                    CloseHourGlass();
                    break;

                // The deletes run on the worker looper of m_ThreadHandler, after any load queued
                // there.
                case PHOTOFOLDER_REPLY_DELETE_REQ:
                    m_ThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ReplyDeleteProcess();
                        }
                    });
                    break;

                // The status was stored in m_nRequestResult on the worker thread before this
                // message was sent, so it is the one from the run that sent it.
                case PHOTOFOLDER_REPLY_DELETE_RES:
                    ReplyDeleteResponse(m_nRequestResult);
                    break;

                case PHOTOFOLDER_NOTY_SERVER_ERROR_MSG:
                    ShowMessageBoxForNetError(m_nRequestResult);
                    break;

                // Posted by AddDeleteItem when a top-level reply with a child on the page is
                // rejected; the box uses comp id 40000009, whose OK only dismisses it.
                case PHOTOFOLDER_NOT_DELETE_ITEM_MSG:
                    ReplyViewMassegeBox(getResources().getString(R.string.photofolder_board_reply_del_item_add_error), getResources()
                        .getString(R.string.photofolder_board_reply_no_item_del_title), getResources().getStringArray(
                        R.array.photofolder_messagebox_ok), 40000009, 0);
                    break;

                // Posted by ReplyDeleteProcess when the user confirmed a delete with nothing
                // checked.
                case PHOTOFOLDER_NO_DELETE_ITEM_MSG:
                    ReplyViewMassegeBox(getResources().getString(R.string.photofolder_board_reply_del_item_no_select), getResources()
                        .getString(R.string.photofolder_board_reply_no_item_del_title), getResources().getStringArray(
                        R.array.photofolder_messagebox_ok), 40000009, 0);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photofolderreplyview);

        m_Context = this;
        m_intent = getIntent();
        // Each missing extra falls back to "" so later string comparisons and requests never meet
        // null; ReplyPage alone falls back to "1", so the first request asks for the first page.
        m_OtherCMN = m_intent.getStringExtra("OtherCMN");
        if (m_OtherCMN == null) {
            m_OtherCMN = "";
        }

        m_OtherName = m_intent.getStringExtra("OtherName");
        if (m_OtherName == null) {
            m_OtherName = "";
        }

        m_FolderNo = m_intent.getStringExtra("FolderNo");
        if (m_FolderNo == null) {
            m_FolderNo = "";
        }

        m_FolderPage = m_intent.getStringExtra("FolderPage");
        if (m_FolderPage == null) {
            m_FolderPage = "";
        }

        m_RealFolderNo = m_intent.getStringExtra("RealFolderNo");
        if (m_RealFolderNo == null) {
            m_RealFolderNo = "";
        }

        m_PhotoBoardNo = m_intent.getStringExtra("PhotoBoardNo");
        if (m_PhotoBoardNo == null) {
            m_PhotoBoardNo = "";
        }

        m_ImageURL = m_intent.getStringExtra("ImageUrl");
        if (m_ImageURL == null) {
            m_ImageURL = "";
        }

        m_Title = m_intent.getStringExtra("Title");
        if (m_Title == null) {
            m_Title = "";
        }

        m_BoardMessage = m_intent.getStringExtra("BoardMessage");
        if (m_BoardMessage == null) {
            m_BoardMessage = "";
        }

        m_ReplyPage = m_intent.getStringExtra("ReplyPage");
        if (m_ReplyPage == null) {
            m_ReplyPage = "1";

        }

        m_RequestForm = m_intent.getStringExtra("RequestForm");
        if (m_RequestForm == null) {
            m_RequestForm = "";
        }

        // Lets the caller pass in an earlier change, so that the back button still reports
        // RESULT_OK even if nothing changes here.
        m_bChangeData = m_intent.getBooleanExtra("bChangeData", false);

        m_loginInfo = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
        m_AuthKey = m_loginInfo.getString("authkey", "FAILE");
        m_MyCMN = m_loginInfo.getString("cmn", "FAILE");
        m_MyName = m_loginInfo.getString("name", "FAILE");
        m_MyMainID = m_loginInfo.getString("mainid", "FAILE");
        // Decided once from the viewed owner's CMN; it picks the popup menu, the delete rights and
        // whether the owner's name must be fetched.
        m_bIsMyHompy = Utils.IsMyHompy(this, m_OtherCMN);

        m_ConnectInfo = new String[6];
        m_ConnectInfo[0] = m_AuthKey;
        m_ConnectInfo[1] = m_OtherCMN;
        m_ConnectInfo[2] = m_PhotoBoardNo;
        m_ConnectInfo[3] = m_Title;
        m_ConnectInfo[4] = m_ImageURL;
        m_ConnectInfo[5] = m_BoardMessage;

        // Decoded before any load, because ReplyContentView compares m_MainImg with this
        // placeholder and falls back to it.
        m_FaileImg = BitmapFactory.decodeResource(getResources(), R.drawable.common_loading_big_icon);

        // One list requester serves every load; parsedData is read from it after each successful
        // connect.
        m_ReplyListPM = new PhotoFolderReplyList();

        // ## COMPONENT SETUP ##
        m_RepView_MainLayout = (LinearLayout) findViewById(R.id.photofolder_replyview_main_layout);
        m_RepView_SummaryLayout = (LinearLayout) findViewById(R.id.photofolder_replyview_summary_layout);
        // The summary area and the top buttons use touch listeners instead of click listeners, so
        // onTouch can highlight on press and act on release.
        m_RepView_SummaryLayout.setOnTouchListener(this);

        m_RepView_Main_Title = (TextView) findViewById(R.id.text_photofolder_replyview_title);
        m_RepView_Main_Title.setTextColor(Color.rgb(248, 245, 245));
        m_RepView_Main_Title.setWidth((int) getResources().getDimension(R.dimen.miniBlog_MainTitle_Width));

        m_RepView_ButtonUndo = (Button) findViewById(R.id.btn_photofolder_replyview_undo);
        m_RepView_ButtonUndo.setOnTouchListener(this);
        m_RepView_ButtonWrite = (Button) findViewById(R.id.btn_photofolder_replyview_write);
        m_RepView_ButtonWrite.setOnTouchListener(this);

        m_RepView_ImageTitle = (TextView) findViewById(R.id.photofolder_replyview_title_text);
        m_RepView_ImageTitle.setWidth((int) getResources().getDimension(R.dimen.miniBlog_MainTitle_Width));
        m_RepView_ImageView = (ImageView) findViewById(R.id.photofolder_replyview_image);
        m_RepView_ImageMsg = (TextView) findViewById(R.id.photofolder_replyview_msg_text);

        m_RepView_ReplyLayout = (LinearLayout) findViewById(R.id.photofolder_replyview_reply_layout);
        m_RepView_ReplyLayout.setOrientation(LinearLayout.VERTICAL);
        m_RepView_PageCtrlLayout = (LinearLayout) findViewById(R.id.photofolder_replyview_pagectrl_layout);
        m_RepView_replyPageCtrl = (PageControl) findViewById(R.id.btn_photofolder_replypage);
        m_RepView_replyPageCtrl.SetEventListener(this);

        // ## SOFTKEY SETUP ##
        int resSoftMain = 0;
        // The main soft key image depends on whether the user's main id is a blog id. Slot 2 is
        // highlighted with that image on the user's own homepy; otherwise slot 3, the neighborhood
        // key, is highlighted.
        int resSelSoftMain = 0;
        m_RepView_softkey = (RelativeLayout) findViewById(R.id.photofolder_replyview_softkey);
        if (Utils.IsBlogId (getApplicationContext(), m_MyMainID)) {
            resSoftMain = R.drawable.bt_softkey_myblog;
            resSelSoftMain = R.drawable.common_softkey_bt_myblog_sel;
        } else {
            resSoftMain = R.drawable.bt_softkey_myhomepy;
            resSelSoftMain = R.drawable.common_softkey_bt_myhomepy_sel;
        }
        m_RepView_softKeyControl = new SoftKeyControl(this,
                                                      R.drawable.bt_softkey_mycyworld,
                                                      resSoftMain,
                                                      R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);
        m_RepView_softKeyControl.SetSoftkeyEventListener(this);
        m_RepView_softkey.addView(m_RepView_softKeyControl);
        if (m_bIsMyHompy) {
            m_RepView_softKeyControl.selcet(2, resSelSoftMain);
        } else {
            m_RepView_softKeyControl.selcet(3, R.drawable.common_softkey_bt_neighborhood_sel);
        }

        m_DeleteItem = new ArrayList<DeleteItem>();

        // getLooper waits until the started thread has its looper, so m_ThreadHandler is usable at
        // once; because it is a single thread, loads and deletes run one at a time in the order
        // they were posted.
        HandlerThread serverThread = new HandlerThread("PhotoFolderReplyView");
        serverThread.start();
        m_ThreadHandler = new Handler(serverThread.getLooper()); // onDestroy quits its looper

        // Sent through m_MsgHandler instead of being called directly, so the load is posted to the
        // worker after onCreate has returned and the views are set up.
        m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);
        m_MsgHandler.sendMessage(m_Message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle step only asks the runtime for a garbage collection; the activity's state
        // is unchanged.
        System.gc();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Quitting the worker looper drops any load or delete still queued on it; a task already
        // running is not interrupted.
        m_ThreadHandler.getLooper().quit();
        super.onDestroy();
        System.gc();
    }

    // ##########################################
    // FUNCTION
    // ##########################################

    // ReplyList Process and Update. Runs on the worker looper of m_ThreadHandler; the views are
    // changed on the UI thread.
    private void ReplyContentView() {
        // Holds first the owner-lookup status and then the list status.
        int nRet = 0;

        // The worker thread may not touch views, so clearing the reply list and resetting the page
        // control's top margin to zero is posted to the UI thread; the network calls below do not
        // wait for it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_RepView_ReplyLayout.getChildCount() > 0) {
                    m_RepView_ReplyLayout.removeAllViewsInLayout();
                    System.gc();
                }

                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(m_RepView_PageCtrlLayout.getLayoutParams());
                margin.setMargins(0, 0, 0, 0);
                m_RepView_PageCtrlLayout.setLayoutParams(new LinearLayout.LayoutParams(margin));
            }
        });

        // On another user's homepy the owner's name is fetched first, because UpdateTOP prefixes
        // popup menu entries with it. A failure clears the name and queues the error box, whose OK
        // (comp id 40000006) closes the screen.
        if (m_bIsMyHompy == false) {
            MyMiniHomepy HomepyInfo = new MyMiniHomepy();

            nRet = HomepyInfo.connect(m_Context, m_AuthKey, m_OtherCMN);
            // On any non-200 result, an error box is queued and the method returns.
            if (nRet != 200) {
                m_OtherName = "";
                m_nRequestResult = nRet;
                m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_NOTY_SERVER_ERROR_MSG);
                m_MsgHandler.sendMessage(m_Message);
                System.gc();
                return;
            } else {
                m_OtherName = HomepyInfo.parsedData().get_ma_name();
            }
        }

        // The image is fetched only when there is none yet or the last attempt gave the
        // placeholder. The requested size is 1.5 times the view's dimensions, for example 200 by
        // 150 px asks for 300 by 225.
        if (m_MainImg == null || m_MainImg.equals(m_FaileImg)) {
            m_MainImg = null;
            int nWidth = (int) (getResources().getDimension(R.dimen.photofolder_replyview_image_view_width) * 1.5);
            int nHeight = (int) (getResources().getDimension(R.dimen.photofolder_replyview_image_view_height) * 1.5);

            m_MainImg = Utils.getResizedImageDataWithByte(m_Context,
                                                          m_ConnectInfo[4],
                                                          nWidth,
                                                          nHeight, 1);

            System.gc();
            // A null result swaps in the placeholder and sets the flag, so UpdateTOP centers it on
            // a grey background instead of stretching it.
            if (m_MainImg == null) {
                m_MainImg = m_FaileImg;
                m_bDecodingFaile = true;
            } else {
                m_bDecodingFaile = false;
            }
        }

        // Requests the page in m_ReplyPage; the parsing and all view building happen in the UI
        // runnable below.
        nRet = m_ReplyListPM.connect(m_Context,
                                     m_AuthKey,
                                     m_OtherCMN,
                                     m_PhotoBoardNo, m_ReplyPage);
        if (nRet == 200) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The counts arrive as strings and are parsed here on the UI thread. The reply
                    // arrays are replaced with new ones of length m_nItemCnt, and UpdateTOP runs
                    // before the list so the popup menu exists once the replies appear.
                    m_ReplyListData = m_ReplyListPM.parsedData();
                    m_nItemCnt = Integer.parseInt(m_ReplyListData.GetPagePerCnt());
                    m_RepView_ReplyBase = new ReplyContentView[m_nItemCnt];
                    m_RepView_ReplyItems = new LinearLayout[m_nItemCnt];
                    m_nTotalReplyCnt = Integer.parseInt(m_ReplyListData.GetTotalReplyCnt());

                    UpdateTOP();

                    // The page control gets the total page count first, then moves to the current
                    // page string.
                    m_RepView_replyPageCtrl.SetPageControlInfo(Integer.parseInt(m_ReplyListData.GetTotalPage()));
                    m_RepView_replyPageCtrl.MoveToPage(m_ReplyPage);

                    for (int index = 0; index < m_nItemCnt; ++index) {
                        UpdateReplyView(m_ReplyListData.GetReplyList(index), index);
                    }
                }
            });

        } else {
            // Failure path. It posts the server-error box in the same way as the name lookup
            // above.
            m_nRequestResult = nRet;
            m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_NOTY_SERVER_ERROR_MSG);
            m_MsgHandler.sendMessage(m_Message);
            System.gc();
        }
    }

    // Delete the checked replies, children before their parent
    private void ReplyDeleteProcess() {

        // Hourglass thread, started only if there is something to delete. It prepares its own
        // looper and runs Looper.loop() until CloseHourGlass quits it.
        m_HourGlassProcess = new Thread() {

            // A new Thread has no looper, so one is prepared; ShowHourGlass then builds the dialog
            // from this thread. Any exception is swallowed so that Looper.loop still starts and
            // m_Looper stays set for CloseHourGlass to quit.
            @Override
            public void run() {
                setName("Child-Login");
                m_Looper = Looper.myLooper();
                if (m_Looper == null) {
                    Looper.prepare();
                    m_Looper = Looper.myLooper();
                }

                try {
                    ShowHourGlass();
                } catch (Exception e) {
                    ;
                }
                Looper.loop();
            }
        };

        // nItemCnt is a snapshot that bounds the number of passes; the counters are reset so the
        // result box and the reload reflect only this run.
        int nItemCnt = m_DeleteItem.size();
        m_nRequestResult = 0;
        m_nDeleteOkCnt = 0;
        System.gc();

        if (nItemCnt != 0) {

            // The hourglass thread starts only when there is something to delete, so an empty
            // selection leaves m_Looper untouched.
            m_HourGlassProcess.start();
            PhotoFolderReplyDelete ReplyDel = new PhotoFolderReplyDelete();

            // Each pass takes the head of the list, because every handled entry is removed. A pass
            // that deletes a parent together with its children removes several entries at once.
            for (int index = 0; index < nItemCnt; index++) {
                // Item Data
                DeleteItem item = m_DeleteItem.get(0);
                // A top-level reply carries its own number as its parent number, and that is how
                // the parent and child branches below are told apart.
                if (item != null) {
                    // Delete Item is ParentReply
                    if (item.ReplyNum.equals(item.ReplyParentNum)) {
                        // Child Cnt > 0
                        if (item.nReplyChildCnt > 0 && m_DeleteItem.size() > 1) {
                            // Delete Child
                            for (int i = 0; i < m_DeleteItem.size(); i++) {
                                // Example: the list holds parent 5 (child count 1) and child 7
                                // (parent 5). Index 0 is the parent and is skipped; index 1
                                // matches, child 7 is deleted and removed, the count drops to 0
                                // and the scan stops; then parent 5 is deleted, the list is empty,
                                // and DELETE_RES is sent with status 200 and m_nDeleteOkCnt 2.
                                DeleteItem temp = m_DeleteItem.get(i);
                                if (temp != null && temp.ReplyParentNum.equals(item.ReplyNum) && !temp.ReplyNum.equals(item.ReplyNum)) {
                                    // Delete Result
                                    m_nRequestResult = ReplyDel.connect(m_Context,
                                                                        m_AuthKey, m_OtherCMN, m_FolderNo, m_PhotoBoardNo,
                                                                        temp.ReplyNum);
                                    // The first failed request ends the run: its status stays in
                                    // m_nRequestResult for the result box, and the entries not yet
                                    // deleted stay in m_DeleteItem.
                                    if (m_nRequestResult != 200) {
                                        m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
                                        m_MsgHandler.sendMessage(m_Message);
                                        return;
                                    } else { // Delete Ok
                                        item.nReplyChildCnt--;
                                        ++m_nDeleteOkCnt;
                                        m_DeleteItem.remove(temp); // Remove
                                                                   // Delete
                                                                   // Item Data
                                        if (m_DeleteItem.size() == 0) {
                                            // When the list has just become empty, the result is
                                            // reported at once and the method returns without
                                            // further passes.
                                            m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
                                            m_MsgHandler.sendMessage(m_Message);
                                            return;
                                        }

                                        // The scan stops once every counted child has been
                                        // deleted.
                                        if (item.nReplyChildCnt == 0)
                                            break;
                                    }
                                }
                            }
                            // Delete MainParent
                            m_nRequestResult = ReplyDel
                            .connect(m_Context,
                                     m_AuthKey,
                                     m_OtherCMN,
                                     m_FolderNo,
                                     m_PhotoBoardNo, item.ReplyNum);
                            // The parent is deleted only after its children; an empty list reports
                            // at once, just as for a child.
                            if (m_nRequestResult == 200) {
                                ++m_nDeleteOkCnt;
                                m_DeleteItem.remove(item); // RemoveDelete
                                                           // Item Data
                                if (m_DeleteItem.size() == 0) {
                                    m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
                                    m_MsgHandler.sendMessage(m_Message);
                                    return;
                                }
                            } else {
                                m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
                                m_MsgHandler.sendMessage(m_Message);
                                return;
                            }

                        } // Child Num == 0
                        else {
                            // Delete
                            m_nRequestResult = ReplyDel
                            .connect(m_Context,
                                     m_AuthKey,
                                     m_OtherCMN,
                                     m_FolderNo,
                                     m_PhotoBoardNo, item.ReplyNum);
                            // This branch does not report when the list empties; the send after
                            // the loop covers that case.
                            if (m_nRequestResult == 200) { // Delete OK
                                ++m_nDeleteOkCnt;
                                m_DeleteItem.remove(item); // RemoveDelete
                                                           // Item Data
                            } else {
                                m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
                                m_MsgHandler.sendMessage(m_Message);
                                return;
                            }
                        }
                    } else { // Delete Item - ChildReply
                             // Delete ChildReply
                        m_nRequestResult = ReplyDel.connect(m_Context,
                                                            m_AuthKey,
                                                            m_OtherCMN,
                                                            m_FolderNo,
                                                            m_PhotoBoardNo, item.ReplyNum);
                        // A lone child is deleted directly; the parent's entry, if any, is handled
                        // in its own pass.
                        if (m_nRequestResult == 200) {
                            ++m_nDeleteOkCnt;
                            m_DeleteItem.remove(item); // RemoveDelete Item Data
                            if (m_DeleteItem.size() == 0) {
                                m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
                                m_MsgHandler.sendMessage(m_Message);
                                return;
                            }
                        } else {
                            m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
                            m_MsgHandler.sendMessage(m_Message);
                            return;
                        }
                    }
                }
            }
            // Reached when all passes finish without an early return; m_nRequestResult then holds
            // the last status, 200.
            m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
            m_MsgHandler.sendMessage(m_Message);
            System.gc();
        } else {
            // Nothing was checked, so no request is made and only the no-selection box is shown.
            m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_NO_DELETE_ITEM_MSG);
            m_MsgHandler.sendMessage(m_Message);
        }
    }

    // Delete Result Message
    private void ReplyDeleteResponse(int result) {
        // Maps the delete status to a fixed Korean message. Statuses 400, 404 and 409 share one
        // text, and so do 306 and 503; any other code, for example 502, shows the 404 resource
        // string followed by "(502)".
        String strMsg = "";
        String[] button = getResources().getStringArray(R.array.photofolder_messagebox_ok);
        int textsize = (int) getResources().getDimension(R.dimen.photofolder_text_size_24);
        MiddleText textview = new MiddleText(this);
        textview.setTitleText(getResources().getString(R.string.photofolder_replyview_delete));
        textview.setCompClickListener(this);

        switch (result) {
            case 200:
                strMsg = "삭제 되었습니다.";
                break;

            case 400:
                strMsg = "삭제를 요청하신 댓글은 존재하지 않습니다.";
                break;

            case 204:
                strMsg = "등록된 댓글이 없습니다.";
                break;

            case 306:
                strMsg = "서버 점검 중에는 댓글을 삭제할 수 없습니다.";
                break;

            case 403:
                strMsg = "댓글 삭제에 대한 권한이 없습니다.";
                break;

            case 404:
                strMsg = "삭제를 요청하신 댓글은 존재하지 않습니다.";
                break;

            case 409:
                strMsg = "삭제를 요청하신 댓글은 존재하지 않습니다.";
                break;

            case 500:
                strMsg = "네트워크 오류로 게시물 댓글를 하지 못했습니다.";
                break;

            case 503:
                strMsg = "서버 점검 중에는 댓글을 삭제할 수 없습니다.";
                break;

            default:
                strMsg = getResources().getString(R.string.photofolder_network_error_text_404) + "("
                         + new Integer(result).toString() + ")";
                break;
        }

        // Message Box Show
        textview.setMssageText(strMsg, textsize, 275, Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
        textview.setButtontype(0);
        // Comp id 300 sends the OK press to the post-delete branch of onClick, which reloads the
        // list or closes the screen.
        textview.setCompId(300);
        textview.setButtonText(button);
        textview.displayPopup();
        // The hourglass is closed before the result box opens, and this also quits the hourglass
        // thread's looper.
        CloseHourGlass();
        m_MessageBox = new DialMsgBox(this);
        m_MessageBox.setView(textview, 0, 0, 0, 0);
        m_MessageBox.show();
        System.gc();
    }

    // Common Message Box
    private void ReplyViewMassegeBox(String mainMsg, String Title, String[] strBtn, int compid, int btnType) {

        // Shared box for one-button notices; the compid the caller passes decides what onClick
        // does: 40000009 only dismisses, while 40000000 dismisses and closes the screen.
        int textsize = (int) getResources().getDimension(R.dimen.photofolder_text_size_24);

        MiddleText textview = new MiddleText(this);
        textview.setTitleText(Title);
        textview.setCompClickListener(this);
        textview.setMssageText(mainMsg, textsize, 275, Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
        textview.setButtontype(btnType);
        textview.setCompId(compid);
        textview.setButtonText(strBtn);
        textview.displayPopup();

        m_MessageBox = new DialMsgBox(this);
        m_MessageBox.setView(textview, 0, 0, 0, 0);
        m_MessageBox.show();
        System.gc();
    }

    private void ShowHourGlass() {
        // Reuses an existing dialog and skips show while it is visible, so repeated calls open
        // only one hourglass.
        if (m_Hourglass == null) {

            m_Hourglass = new ProgressDialog(this);
            m_Hourglass.setIndeterminate(true);
            m_Hourglass.setMessage("Loading...");
        }

        if (!m_Hourglass.isShowing()) {
            m_Hourglass.show();
        }
    }

    private void CloseHourGlass() {
        // The dismiss and the reset happen only while the dialog is showing; a dialog that was
        // created but never shown stays and is reused.
        if (m_Hourglass != null && m_Hourglass.isShowing()) {
            m_Hourglass.dismiss();
            m_Hourglass = null;
        }
        // The hourglass thread's loop ends once the dismiss queued on it has run.
        if (m_Looper != null) {
            m_Looper.quitSafely();
            m_Looper = null;
        }
    }

    // Update Main Image,Title,Msg
    private void UpdateTOP() {

        // Titles longer than 15 characters are cut to the first 14 plus "...": a 20-character
        // title shows as 17 characters, while a 15-character title is shown whole.
        if (m_Title.length() > 15) {
            String temp_Title = m_Title.substring(0, 14) + "...";
            m_RepView_ImageTitle.setText(temp_Title);
        } else {
            m_RepView_ImageTitle.setText(m_Title);
        }
        m_RepView_ImageTitle.setTextColor(Color.rgb(255, 255, 255));

        if (m_bDecodingFaile == true) {
            m_RepView_ImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            m_RepView_ImageView.setImageBitmap(m_MainImg);
            m_RepView_ImageView.setBackgroundColor(Color.rgb(238, 238, 238));

        } else {
            m_RepView_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            m_RepView_ImageView.setImageBitmap(m_MainImg);
        }

        m_RepView_ImageMsg.setText(m_BoardMessage);
        m_RepView_ImageMsg.setTextColor(Color.rgb(26, 27, 28));

        // The popup menu is rebuilt on every load, so the owner's name fetched by that load is the
        // one that appears in it.
        m_RepView_popwindow = new PopupMenuWindow(this);
        m_RepView_popwindow.SetPopupMenuEventListener(this);

        if (!m_bIsMyHompy) {
            // For another user's homepy every entry except the first and the last two gets
            // m_OtherName in front; with seven entries, indexes 1 to 4 are prefixed. If the name
            // lookup failed, the name is "" and the entries stay bare.
            m_popupString = getResources().getStringArray(R.array.photofolder_replyview_popmenu_other);
            String[] make = new String[m_popupString.length];

            for (int index = 0; index < m_popupString.length; index++) {
                if (index == 0 || index == (m_popupString.length - 1) || index == (m_popupString.length - 2)) {
                    make[index] = new String(m_popupString[index]);
                } else {
                    StringBuilder temp = new StringBuilder(m_OtherName);
                    temp.append(m_popupString[index]);
                    make[index] = new String(temp.toString());
                }
            }
            m_RepView_PopupMenu = m_RepView_popwindow.MakePopupMenu(make);

        } else {
            m_popupString = getResources().getStringArray(R.array.photofolder_replyview_popmenu_my);
            m_RepView_PopupMenu = m_RepView_popwindow.MakePopupMenu(m_popupString);
        }
    }

    // Update Reply
    private void UpdateReplyView(PhotoFolderReplyListDataSet.ReplyInfoClass replyInfo, int index) {

        // Each reply view gets the page size, its position and the load message code; its
        // checkbox, profile and reply events come back through ReplyContentEvent with this same
        // index.
        m_RepView_ReplyBase[index] = new ReplyContentView(getApplicationContext(),
                                                          replyInfo,
                                                          m_OtherCMN,
                                                          Integer.parseInt(m_ReplyListData.GetPagePerCnt()),
                                                          index, PHOTOFOLDER_GET_SERVER_DATA);
        m_RepView_ReplyBase[index].SetReplyContentEventListener(this);
        m_RepView_ReplyItems[index] = (LinearLayout) m_RepView_ReplyBase[index].MakeReplyContent();
        m_RepView_ReplyLayout.addView(m_RepView_ReplyItems[index]);
        // Building any reply resets delete mode and the write icon, so a reload always leaves the
        // screen in normal mode.
        m_bDeleteMode = false;
        m_RepView_ButtonWrite.setBackgroundResource(R.drawable.common_top_bt_write);
        System.gc();
    }

    // Update Reply
    private void ChangeReplyViewUI() {

        // In delete mode the write button shows the delete icon, and its release opens the delete
        // confirmation in onTouch.
        if (m_bDeleteMode) {
            m_RepView_ButtonWrite.setBackgroundResource(R.drawable.common_top_bt_del);
        } else {
            m_RepView_ButtonWrite.setBackgroundResource(R.drawable.common_top_bt_write);
        }

        // Each reply's view is rebuilt so that it reflects SetDeleteMode. Removing entry i and
        // appending its new view, in order from 0, keeps the order: with three replies the layout
        // goes [1,2,0'], then [2,0',1'], then [0',1',2'].
        for (int index = 0; index < m_RepView_ReplyBase.length; index++) {
            m_RepView_ReplyLayout.removeView(m_RepView_ReplyItems[index]);
            m_RepView_ReplyItems[index] = (LinearLayout) m_RepView_ReplyBase[index].MakeReplyContent();
            m_RepView_ReplyLayout.addView(m_RepView_ReplyItems[index]);
        }
        System.gc();
    }

    // Add Delete List
    private void AddDeleteItem(String ReplyNum, String ParentNum, int itemIndex) {
        // nTotalRepCnt covers every reply shown on the current page and bounds the child scan
        // below.
        ReplyContentView temp = null;
        int nTotalRepCnt = m_RepView_ReplyBase.length;
        DeleteItem item = new DeleteItem();
        item.ReplyNum = ReplyNum;
        item.ReplyParentNum = ParentNum;
        item.nItemIndex = itemIndex;

        // Delete Item is ParentReply
        if (ReplyNum.equals(ParentNum)) {
            // Item are Exist
            if (m_DeleteItem.size() > 0) {
                // Selecting a top-level reply first counts the children that are already selected,
                // meaning entries whose parent number is this reply's number.
                for (int index = 0; index < m_DeleteItem.size(); index++) {
                    DeleteItem temp1 = m_DeleteItem.get(index);
                    if (item.ReplyNum.equals(temp1.ReplyParentNum)) {
                        ++item.nReplyChildCnt;
                    }
                }
            } // first Item
              // Add ItemData
            m_DeleteItem.add(item);

            // Delete ParentReplyNum by ChildReply
            for (int i = 0; i < nTotalRepCnt; i++) {
                // The selection is then rejected if any reply on the page is a child of it.
                // Removing by parent number also drops the parent entry just added, since its
                // parent number is its own; the checkboxes at i and the one before it are cleared,
                // and the notice box is queued.
                temp = m_RepView_ReplyBase[i];
                // Other Item are Exist
                if (!temp.GetReplyInfo().GetReplyNum().equals(ReplyNum) && temp.GetReplyInfo().GetReplyParentNum().equals(ReplyNum)) {

                    RemoveDeleteItemByReplyParentNum(ReplyNum);
                    m_RepView_ReplyBase[i - 1].CheckBoxSetUnChecked();
                    m_RepView_ReplyBase[i].CheckBoxSetUnChecked();

                    m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_NOT_DELETE_ITEM_MSG);
                    m_MsgHandler.sendMessage(m_Message);
                    return;

                }
            }
            // Delete Item is ChildReply
        } else { // Item are Exist
            // Selecting a child raises the child count of its parent when that parent is already
            // selected and is top-level; the child itself is always added with a count of 0.
            if (m_DeleteItem.size() > 0) {
                for (int index = 0; index < m_DeleteItem.size(); index++) {
                    DeleteItem temp1 = m_DeleteItem.get(index);
                    if (!temp1.ReplyNum.equals(ReplyNum)) {
                        // SelectItem is Parent  ,  ParentNum = SelectedChildReplyNum
                        if (ParentNum.equals(temp1.ReplyNum) && temp1.ReplyNum.equals(temp1.ReplyParentNum)) {
                            ++temp1.nReplyChildCnt;
                        }
                    }
                }
                item.nReplyChildCnt = 0;
                m_DeleteItem.add(item);
            } else {
                item.nReplyChildCnt = 0;
                m_DeleteItem.add(item);
            }
        }
        System.gc();
    }

    // Remove Delete Item
    private void RemoveDeleteItem(String ReplyNum, int itemIndex) {
        // Unchecking a child whose parent is selected also drops the parent's entry and clears its
        // checkbox; unchecking a top-level reply removes only its own entry.
        if (m_DeleteItem.size() > 0) {
            for (int index = 0; index < m_DeleteItem.size(); index++) {
                DeleteItem temp = m_DeleteItem.get(index);
                if (temp.ReplyNum.equals(ReplyNum)) {
                    // Cancel Reply is ChildReply
                    if (!temp.ReplyNum.equals(temp.ReplyParentNum)) {
                        for (int i = 0; i < m_DeleteItem.size(); i++) {
                            DeleteItem list = m_DeleteItem.get(i);
                            // Find ParentNum
                            if (temp.ReplyParentNum.equals(list.ReplyNum)) {
                                m_DeleteItem.remove(temp);
                                for (int n = 0; n < m_RepView_ReplyBase.length; n++) {
                                    // Find CheckBox for ParentNum
                                    if (m_RepView_ReplyBase[n].GetReplyInfo().GetReplyNum().equals(list.ReplyNum)) {
                                        m_RepView_ReplyBase[n].CheckBoxSetUnChecked();
                                        m_DeleteItem.remove(list);
                                    }
                                }
                            }
                        }
                        m_DeleteItem.remove(temp);
                    } else { // ReplyNo == ParentReplyNo
                        m_DeleteItem.remove(temp);
                    }
                }
            }
        }
        System.gc();
    }

    // if Delete ParentReply -> do Remove Delete Item By ReplyParentNum
    private void RemoveDeleteItemByReplyParentNum(String ReplyNum) {

        // index counts passes while index_del is the read position, which advances only when
        // nothing is removed. Example for "5" on [P5, C7 of 5, X9 of 8]: P5 is removed, then C7,
        // then X9 is kept, and the checkbox at each removed entry's nItemIndex is cleared.
        if (m_DeleteItem.size() > 0) {
            int nNum = m_DeleteItem.size();
            for (int index = 0, index_del = 0; index < nNum; index++) {
                DeleteItem temp = m_DeleteItem.get(index_del);
                if (temp.ReplyParentNum.equals(ReplyNum)) {
                    m_RepView_ReplyBase[temp.nItemIndex].CheckBoxSetUnChecked();
                    m_DeleteItem.remove(temp);
                } else {
                    index_del++;
                }
            }
        }
        System.gc();
    }

    // Select Update UI By DeleteMode
    public void ChangeReplyDeleteModeUI() {
        // Normal Mode
        if (m_bDeleteMode == false) {
            // Entering delete mode starts from an empty selection. On another user's homepy only
            // replies whose writer id passes IsMyBoardByCMN get checkboxes, and the flag turns
            // true only if at least one does; otherwise the screen stays in normal mode, although
            // the views are still rebuilt.
            m_DeleteItem.clear();

            // Update Reply Contents and UI:Mode is Delete
            if (m_bIsMyHompy) {
                for (int i = 0; i < m_RepView_ReplyItems.length; i++) {
                    m_RepView_ReplyBase[i].SetDeleteMode(true);
                    m_bDeleteMode = true;
                }
            } else {
                for (int i = 0; i < m_RepView_ReplyItems.length; i++) {
                    if (Utils.IsMyBoardByCMN(this, m_RepView_ReplyBase[i].GetReplyInfo().GetWriterId())) {
                        m_RepView_ReplyBase[i].SetDeleteMode(true);
                        m_bDeleteMode = true;
                    }
                }
            }
        } else { // Delete Mode

            // Update Reply Contents and UI:Mode is Normal
            if (m_bDeleteMode == true) {
                // Leaving delete mode turns checkboxes off on every reply; the selection is kept
                // until delete mode is entered again.
                for (int i = 0; i < m_RepView_ReplyItems.length; i++) {
                    m_RepView_ReplyBase[i].SetDeleteMode(false);
                    m_bDeleteMode = false;
                }
            }
        }
        // Change UI
        ChangeReplyViewUI();
    }

    /**
     * Yes/no box (button type 1) with comp id 40000008; in onClick that id queues
     * PHOTOFOLDER_REQUEST_LOGOUT and dismisses the box.
     */
    public void ShowMessageBoxForLogout() {
        MiddleText textview = new MiddleText(this);
        String[] file = getResources().getStringArray(R.array.photofolder_messagebox_yesno);
        textview.setTitleText(getResources().getString(R.string.logout));
        textview.setCompClickListener(this);
        textview.setMssageText(getResources().getString(R.string.logoutcontext),
                               (int) getResources().getDimension(R.dimen.ilchonrequest_Font_24),
                               (int) getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width),
                               Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
        textview.setButtonText(file);
        textview.setButtontype(1);
        textview.setCompId(40000008);

        textview.displayPopup();
        m_MessageBox = new DialMsgBox(this);

        m_MessageBox.setView(textview, 0, 0, 0, 0);
        m_MessageBox.show();
        System.gc();
    }

    private void ShowMessageBoxForNetError(int nResult) {
        String strMsg = "";

        // Only statuses 400, 403, 404, 409 and 204 open a box; any other code returns without
        // showing anything and leaves the screen as it is.
        switch (nResult) {
            case 400:
            case 403:
            case 404:
            case 409:
            case 204: {
                String[] button = getResources().getStringArray(R.array.photofolder_messagebox_ok);
                int textsize = (int) getResources().getDimension(R.dimen.photofolder_text_size_24);

                switch (nResult) {
                    case 400:
                        strMsg = getResources().getString(R.string.photofolder_network_error_text_400);
                        break;

                    case 403:
                        strMsg = getResources().getString(R.string.photofolder_network_error_text_403);
                        break;

                    case 404:
                        strMsg = getResources().getString(R.string.photofolder_network_error_text_404);
                        break;

                    case 409:
                        strMsg = getResources().getString(R.string.photofolder_network_error_text_409);
                        break;

                    case 204:
                        strMsg = getResources().getString(R.string.photofolder_network_error_text_204);
                        break;

                    case 503:
                        strMsg = getResources().getString(R.string.photofolder_network_error_text_503);
                        break;

                    case 306:
                        strMsg = getResources().getString(R.string.photofolder_network_error_text_306);
                        break;

                    case 500:
                        strMsg = getResources().getString(R.string.photofolder_network_error_text_500);
                        break;

                    default:
                        strMsg = getResources().getString(R.string.photofolder_network_error_text_404) + "("
                                 + new Integer(nResult).toString() + ")";
                        break;
                }

                // Message Box Show
                MiddleText textview = new MiddleText(this);
                textview.setTitleText("알 림");
                textview.setCompClickListener(this);
                textview.setMssageText(strMsg, textsize, 275, Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
                textview.setButtontype(0);
                textview.setButtonText(button);
                // Comp id 40000006 makes the OK press close this screen, so a failed load ends the
                // reply view once the user confirms.
                textview.setCompId(40000006);
                textview.displayPopup();

                m_MessageBox = new DialMsgBox(this);
                m_MessageBox.setView(textview, 0, 0, 0, 0);
                m_MessageBox.show();
                System.gc();
            }
                break;

            default:
                break;
        }
    }

    public void RequestLogout() {
        // When auto-login is on, it is switched off with a synchronous commit before the main
        // screen starts. In both branches Minihompy starts with CLEAR_TOP and this screen
        // finishes.
        boolean autoLoginValue = m_loginInfo.getBoolean("autologin", false);
        if (autoLoginValue == true) {
            SharedPreferences settings = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("autologin", false);
            editor.commit();
            Intent intent = new Intent(this, Minihompy.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, Minihompy.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 20000004 is the request code used by both write entry points; only RESULT_OK marks the
        // data as changed and reloads the list.
        if (requestCode == 20000004 && resultCode == Activity.RESULT_OK) {
            m_bChangeData = true;
            m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);
            m_MsgHandler.sendMessage(m_Message);
        }
        System.gc();
    }

    // =======================================
    // Event Listener

    // SoftKey Event
    @Override
    public void SoftKeyEvent(int resid) {
        // The list key opens the popup menu over the main layout. Of the navigation keys only
        // mycyworld also finishes this screen; the others start their screen on top of it.
        if (resid == R.drawable.common_softkey_bt_list_more) {
            if (m_RepView_PopupMenu != null) {
                m_RepView_PopupMenu.showAtLocation(m_RepView_MainLayout, Gravity.NO_GRAVITY, 0, 0);
            }

        } else if (resid == R.drawable.bt_softkey_mycyworld) {
            Intent intent = new Intent(this, MycyworldMainForm.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        } else if (resid == R.drawable.bt_softkey_myhomepy) {
            Intent intent = new Intent(this, MyMinihompyForm.class);
            intent.putExtra("MainId", m_MyCMN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (resid == R.drawable.bt_softkey_neighborhood) {

            Intent intent = new Intent(this, IlchonForm.class);
            startActivity(intent);

        } else if (resid == R.drawable.bt_softkey_myblog) {

            Intent intent = new Intent(this, MiniBlogForm.class);
            intent.putExtra("MainId", m_MyMainID);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        System.gc();
    }

    // PopupMenu
    @Override
    public void onDismiss() {

    }

    // Touch handling for the top buttons and the summary area
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // On press the touched view is recorded for the release check. For the summary area the
        // title turns orange and true is returned, which claims the gesture so the later events
        // come to this listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            m_RepView_TouchCheckView = v;
            if (v.equals(m_RepView_SummaryLayout)) {
                m_RepView_ImageTitle.setTextColor(Color.rgb(223, 97, 8));
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            // A release after the finger left the view, which cleared the record during
            // ACTION_MOVE, does nothing.
            if (m_RepView_TouchCheckView == null) {
                return false;
            } else if (v.equals(m_RepView_popupwindow)) {

                m_RepView_PopupMenu.dismiss();
            } else if (v.equals(m_RepView_ButtonUndo)) {

                // The caller is told RESULT_OK only when a write or at least one delete happened
                // here.
                if (m_bChangeData || m_nDeleteOkCnt > 0) {
                    setResult(RESULT_OK);
                }
                finish();

            } else if (v.equals(m_RepView_ButtonWrite)) {

                // In normal mode the write button opens the write form with an empty ParentNo,
                // meaning a top-level reply; in delete mode it opens a yes/no box with comp id
                // 100, whose yes press onClick turns into the delete request.
                if (!m_bDeleteMode) {
                    PhotoFolderReplyWriteForm form = new PhotoFolderReplyWriteForm();
                    Intent intent = new Intent(this, form.getClass());
                    intent.putExtra("OtherCMN", m_OtherCMN);
                    intent.putExtra("FolderNo", m_FolderNo);
                    intent.putExtra("RealFolderNo", m_RealFolderNo);
                    intent.putExtra("PhotoBoardNo", m_PhotoBoardNo);
                    intent.putExtra("ParentNo", "");
                    startActivityForResult(intent, 20000004);

                } else if (m_bDeleteMode) {
                    String[] button = getResources().getStringArray(R.array.photofolder_messagebox_yesno);
                    String strMsg = getResources().getString(R.string.photofolder_reply_del_msg);
                    int textsize = (int) getResources().getDimension(R.dimen.photofolder_text_size_24);

                    MiddleText textview = new MiddleText(this);
                    textview.setTitleText(getResources().getString(R.string.photofolder_replyview_delete));
                    textview.setCompClickListener(this);
                    textview.setMssageText(strMsg, textsize, 275, Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
                    textview.setButtontype(1);
                    textview.setButtonText(button);

                    textview.setCompId(100);
                    textview.displayPopup();

                    m_MessageBox = new DialMsgBox(this);
                    m_MessageBox.setView(textview, 0, 0, 0, 0);
                    m_MessageBox.show();
                }

            } else if (v.equals(m_RepView_SummaryLayout)) {
                m_RepView_ImageTitle.setTextColor(Color.rgb(255, 255, 255));

                // When the user came from the detail view and nothing changed, finishing returns
                // to that view; otherwise a new detail view is started with CLEAR_TOP. The title
                // color is restored before either path.
                if (m_RequestForm.equals("PhotoFolderDetailView")) {
                    if (m_bChangeData || m_nDeleteOkCnt > 0) {
                        Intent intent = new Intent(this, PhotoFolderDetailViewForm.class);
                        intent.putExtra("PhotoBoardNo", m_PhotoBoardNo);
                        intent.putExtra("RealFolderNo", m_FolderNo);
                        intent.putExtra("OtherCMN", m_OtherCMN);
                        intent.putExtra("OtherName", m_OtherName);
                        intent.putExtra("FolderNo", m_FolderNo);
                        intent.putExtra("FolderPage", m_FolderPage);
                        intent.putExtra("RequestForm", "PhotoFolderFolderView");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        System.gc();
                    } else {
                        finish();
                    }

                } else {

                    Intent intent = new Intent(this, PhotoFolderDetailViewForm.class);
                    intent.putExtra("PhotoBoardNo", m_PhotoBoardNo);
                    intent.putExtra("RealFolderNo", m_FolderNo);
                    intent.putExtra("OtherCMN", m_OtherCMN);
                    intent.putExtra("OtherName", m_OtherName);
                    intent.putExtra("FolderNo", m_FolderNo);
                    intent.putExtra("FolderPage", m_FolderPage);
                    intent.putExtra("RequestForm", "PhotoFolderFolderView");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    System.gc();
                }
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // getFocusedRect gives the view's bounds in its own coordinates, the same frame as
            // event.getX and getY; moving outside cancels the pending release action and restores
            // the title color.
            Rect rect = new Rect();
            v.getFocusedRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                m_RepView_TouchCheckView = null;
                m_RepView_ImageTitle.setTextColor(Color.rgb(255, 255, 255));
            }
        } else {
            // Any other action, such as a cancel, only restores the title color and leaves the
            // recorded view in place.
            m_RepView_ImageTitle.setTextColor(Color.rgb(255, 255, 255));
        }
        System.gc();
        return false;
    }

    @Override
    public void PopupMenuEvent(View view, int itemIndex) {
        // My homepy
        if (m_bIsMyHompy) {
            // Index 0 toggles delete mode through m_MsgHandler; indexes 1 to 4 open the user's own
            // homepy sections by m_MyCMN, 5 opens version info and 6 asks to log out.
            switch (itemIndex) {
                case 0: // Delete mode
                    m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_CHANGE_DELETE_MODE);
                    m_MsgHandler.sendMessage(m_Message);
                    break;

                case 1: // MyHompy

                    Intent intent = new Intent(this, MyMinihompyForm.class);
                    intent.putExtra("MainId", m_MyCMN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;

                case 2: // PhotoFolder

                    intent = new Intent(this, PhotoFolderFolderView.class);
                    intent.putExtra("AuthKey", m_AuthKey);
                    intent.putExtra("OtherCMN", m_OtherCMN);
                    intent.putExtra("OtherName", m_OtherName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;

                case 3: // GuestBook

                    intent = new Intent(this, GuestBookForm.class);
                    intent.putExtra("visitbook_Cmn", m_MyCMN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;

                case 4: // Diary

                    intent = new Intent(this, DiaryTotalForm.class);
                    intent.putExtra("Cmn", m_MyCMN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;

                case 5: // VersionInfo
                    intent = new Intent(this, VersionInfoForm.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;

                case 6: // Logout
                    ShowMessageBoxForLogout();
                    break;

                default:
                    break;
            }

            // Other homepy
        } else {
            // Here indexes 1 to 4 open the viewed owner's sections. For a town id, Utils.IsTownId
            // blocks the move and shows a box with comp id 40000000, whose OK closes this screen.
            switch (itemIndex) {
                case 0: // Delete mode
                    m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_CHANGE_DELETE_MODE);
                    m_MsgHandler.sendMessage(m_Message);
                    break;

                case 1: // MyHompy
                    if (Utils.IsTownId(m_OtherCMN)) {
                        ReplyViewMassegeBox(getResources().getString (R.string.town_ID_error_message),
                                getResources().getString(R.string.photofolder_ok),
                                getResources().getStringArray(
                                R.array.photofolder_messagebox_ok), 40000000, 0);
                        break;
                    }
                    Intent intent = new Intent(this, MyMinihompyForm.class);
                    intent.putExtra("MainId", m_OtherCMN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;

                case 2: // PhotoFolder
                    if (Utils.IsTownId(m_OtherCMN)) {
                        ReplyViewMassegeBox(getResources().getString (R.string.town_ID_error_message),
                                getResources().getString(R.string.photofolder_ok),
                                getResources().getStringArray(
                                R.array.photofolder_messagebox_ok), 40000000, 0);
                        break;
                    }

                    intent = new Intent(this, PhotoFolderFolderView.class);
                    intent.putExtra("AuthKey", m_AuthKey);
                    intent.putExtra("OtherCMN", m_OtherCMN);
                    intent.putExtra("OtherName", m_OtherName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;

                case 3: // GuestBook
                    if (Utils.IsTownId(m_OtherCMN)) {
                        ReplyViewMassegeBox(getResources().getString (R.string.town_ID_error_message),
                                getResources().getString(R.string.photofolder_ok),
                                getResources().getStringArray(
                                R.array.photofolder_messagebox_ok), 40000000, 0);
                        break;
                    }

                    intent = new Intent(this, GuestBookForm.class);
                    intent.putExtra("visitbook_Cmn", m_OtherCMN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;

                case 4: // Diary
                    if (Utils.IsTownId(m_OtherCMN)) {
                        ReplyViewMassegeBox(getResources().getString (R.string.town_ID_error_message),
                                getResources().getString(R.string.photofolder_ok),
                                getResources().getStringArray(
                                R.array.photofolder_messagebox_ok), 40000000, 0);
                        break;
                    }

                    intent = new Intent(this, DiaryTotalForm.class);
                    intent.putExtra("Cmn", m_OtherCMN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;

                case 5: // VersionInfo
                    intent = new Intent(this, VersionInfoForm.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;

                case 6: // Logout
                    ShowMessageBoxForLogout();
                    break;

                default:
                    break;
            }
        }
        System.gc();
    }

    // ReplyView event: checkbox, writer profile or reply write
    @Override
    public void ReplyContentEvent(int EventType, boolean bcheck, int index) {
        // The index is the reply's position on the page, so the reply numbers come from the same
        // m_ReplyListData entry that built the view.
        if (EventType == 20000002) {

            if (bcheck == true) {
                AddDeleteItem(m_ReplyListData.GetReplyList(index).GetReplyNum(), m_ReplyListData
                .GetReplyList(index).GetReplyParentNum(), index);

            } else {
                RemoveDeleteItem(m_ReplyListData.GetReplyList(index).GetReplyNum(), index);
            }

        } else if (EventType == 20000001) { // Profile
            // A writer's profile opens their homepy unless the id is a town id, which gets the
            // notice box whose OK closes this screen.
            String checkID = m_ReplyListData.GetReplyList(index).GetWriterId();
            if (Utils.IsTownId(checkID)) {
                ReplyViewMassegeBox(getResources().getString (R.string.town_ID_error_message),
                        getResources().getString(R.string.photofolder_ok),
                        getResources().getStringArray(
                        R.array.photofolder_messagebox_ok), 40000000, 0);
            } else {
                Intent intent = new Intent(this, MyMinihompyForm.class);
                intent.putExtra("MainId", checkID);

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        } else if (EventType == 20000000) {

            // A reply to a reply sends the tapped reply's number as ParentNo and uses the same
            // request code as the top write button, so a successful write reloads the list.
            PhotoFolderReplyWriteForm form = new PhotoFolderReplyWriteForm();
            Intent intent = new Intent(this, form.getClass());
            intent.putExtra("OtherCMN", m_OtherCMN);
            intent.putExtra("FolderNo", m_FolderNo);
            intent.putExtra("RealFolderNo", m_RealFolderNo);
            intent.putExtra("PhotoBoardNo", m_PhotoBoardNo);
            intent.putExtra("ParentNo", m_ReplyListData.GetReplyList(index).GetReplyNum());
            startActivityForResult(intent, 20000004);
        }
        System.gc();
    }

    // Event For MessageBox
    @Override
    public void onClick(View v) {

        // Every message box shares this listener and v.getId matches the comp id its builder set:
        // 100 is the delete confirmation, 300 the delete result, 40000008 the logout question,
        // 40000009 an info notice, and 40000000 and 40000006 close the screen.
        if (v.getId() == 100) {
            m_MessageBox.dismiss();
            m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_REQ);
            m_MsgHandler.sendMessage(m_Message);

        } else if (v.getId() == 101) {

            m_MessageBox.dismiss();

        } else if (v.getId() == 300) {
            m_MessageBox.dismiss();
            // After a successful delete the list is reloaded unless no replies remain. Example:
            // m_nItemCnt 3, three deleted, total 10: 10 - 3 = 7 > 0 and nothing is left on the
            // page, so the page may step back before the reload.
            if (m_nRequestResult == 200) {
                if (m_nDeleteOkCnt > 0) {
                    // Exist Other Item Page
                    int nLeaveItem = m_nItemCnt - m_nDeleteOkCnt;
                    if (m_nTotalReplyCnt - m_nDeleteOkCnt > 0) {

                        if (nLeaveItem == 0) {
                            int nPage = Integer.parseInt(m_ReplyPage);
                            // The page steps back only when it is above 2: page "3" becomes "2",
                            // while page "2" stays "2" and is requested again.
                            if (nPage > 2) {
                                m_ReplyPage = (new Integer(nPage - 1)).toString();
                            }
                        }
                        m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);
                        m_MsgHandler.sendMessage(m_Message);

                    } else {
                        // When every reply is gone the result box is shown again with the 204
                        // text; its OK then lands in the 204 branch, which closes the screen with
                        // RESULT_OK.
                        m_nRequestResult = 204;
                        m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
                        m_MsgHandler.sendMessage(m_Message);
                    }
                }

            } else if (m_nRequestResult == 204) {
                setResult(RESULT_OK);
                finish();

            } else if (m_nRequestResult == 403) {
                // Update UI
                m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);
                m_MsgHandler.sendMessage(m_Message);
            }
        } else if (v.getId() == 40000008) {
            // The logout message is queued before the box is dismissed; RequestLogout runs later,
            // when m_MsgHandler handles it.
            m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REQUEST_LOGOUT);
            m_MsgHandler.sendMessage(m_Message);
            m_MessageBox.dismiss();
        } else if (v.getId() == 40000009) {

            m_MessageBox.dismiss();
        } else if (v.getId() == 40000000) {

            m_MessageBox.dismiss();
            finish();

        } else if (v.getId() == 40000006) {

            m_MessageBox.dismiss();
            finish();

        } else {
            m_MessageBox.dismiss();
        }
        System.gc();
    }

    // Reply PageControl Event
    @Override
    public void EventListener(String yearNum, String pageNum) { // Page

        // A page event reloads only when the page string differs from the current one; yearNum is
        // not read.
        if (!m_ReplyPage.equals(pageNum)) {
            m_ReplyPage = pageNum;
            m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);
            m_MsgHandler.sendMessage(m_Message);
        }
    }

    /**
     * AsyncTask form of the load: onPreExecute clears the list, doInBackground fetches the owner
     * name, image and list and publishes REFRESH_TOP and then CREATE_REPLY with the item count,
     * and onPostExecute sets the page control's top margin to fill the space left below the
     * replies.
     */
    private class PhotoFolderReplyView extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            if (m_RepView_ReplyLayout.getChildCount() > 0) {
                m_RepView_ReplyLayout.removeAllViewsInLayout();
                System.gc();
            }
        }

        @Override
        protected void onPostExecute(Void unused) {
            // The margin is the height left over. Example: 800 - 200 summary - 300 replies - 50
            // page control - (10 + 2 × 5) = 230 px on top; zero or a negative result sets no
            // margin.
            int nTotalHeight = (int) getResources().getDimension(R.dimen.photofolder_replyview_scrollview_height);
            int nMarginTotal = (int) getResources().getDimension(R.dimen.photofolder_replyview_item_margin)
                               + ((int) getResources().getDimension(R.dimen.photofolder_replyview_reply_area_margin_TB) * 2);
            int nCalHeight = nTotalHeight - m_RepView_SummaryLayout.getHeight() - m_RepView_ReplyLayout.getHeight()
                             - m_RepView_replyPageCtrl.getHeight() - nMarginTotal;

            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(m_RepView_PageCtrlLayout.getLayoutParams());

            if (nCalHeight > 0) {
                margin.setMargins(0, nCalHeight, 0, 0);
                m_RepView_PageCtrlLayout.setLayoutParams(new LinearLayout.LayoutParams(margin));
            } else {
                margin.setMargins(0, 0, 0, 0);
                m_RepView_PageCtrlLayout.setLayoutParams(new LinearLayout.LayoutParams(margin));
            }
            m_nTotalReplyCnt = Integer.parseInt(m_ReplyListData.GetTotalReplyCnt());
        }

        @Override
        protected Void doInBackground(String... params) {
            m_Looper = Looper.myLooper();

            if (m_Looper == null) {
                Looper.prepare();
            }

            // Progress payload: slot 0 says which step to run on the UI thread and slot 1 carries
            // the number of replies to build.
            Integer[] listIndex = new Integer[2];
            listIndex[0] = new Integer(PHOTOFOLDER_REFRESH_TOP);
            listIndex[1] = new Integer(0);

            // get Other Name
            if (!m_bIsMyHompy) {
                MyMiniHomepy HomepyInfo = new MyMiniHomepy();
                int netResult = HomepyInfo.connect(m_Context, m_AuthKey, m_OtherCMN);
                if (netResult != 200) {
                    m_OtherName = "";
                    m_nRequestResult = netResult;
                    m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_NOTY_SERVER_ERROR_MSG);
                    m_MsgHandler.sendMessage(m_Message);
                    System.gc();
                    Looper.loop();
                    return null;

                } else {
                    m_OtherName = HomepyInfo.parsedData().get_ma_name();
                }
            }
            // get Main Image
            if (m_MainImg == null || m_MainImg.equals(m_FaileImg)) {
                // The image source is read from params[4], the slot m_ConnectInfo fills with the
                // image URL; the same fetch-once rule and placeholder handling as in
                // ReplyContentView apply.
                m_MainImg = null;
                int nWidth = (int) (getResources().getDimension(R.dimen.photofolder_replyview_image_view_width) * 1.5);
                int nHeight = (int) (getResources().getDimension(R.dimen.photofolder_replyview_image_view_height) * 1.5);

                m_MainImg = Utils.getResizedImageDataWithByte(m_Context,
                                                              params[4],
                                                              nWidth,
                                                              nHeight,
                                                              1);

                System.gc();

                if (m_MainImg == null) {
                    m_MainImg = m_FaileImg;
                    m_bDecodingFaile = true;
                } else {
                    m_bDecodingFaile = false;
                }
                publishProgress(listIndex);
            }
            // get List Data
            listIndex = new Integer[2];
            int nRet = m_ReplyListPM.connect(m_Context,
                                             m_AuthKey,
                                             m_OtherCMN,
                                             m_PhotoBoardNo, m_ReplyPage);
            if (nRet == 200) {
                // Parsing and array allocation happen on the background thread here, while
                // onProgressUpdate builds the views from them on the UI thread.
                listIndex[0] = new Integer(PHOTOFOLDER_CREATE_REPLY);
                m_ReplyListData = m_ReplyListPM.parsedData();
                m_nItemCnt = Integer.parseInt(m_ReplyListData.GetPagePerCnt());
                m_RepView_ReplyBase = new ReplyContentView[m_nItemCnt];
                m_RepView_ReplyItems = new LinearLayout[m_nItemCnt];

                listIndex[1] = m_nItemCnt;
                publishProgress(listIndex);
                System.gc();

            } else {
                m_nRequestResult = nRet;
                m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_NOTY_SERVER_ERROR_MSG);
                m_MsgHandler.sendMessage(m_Message);
                System.gc();
                Looper.loop();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... listIndex) {

            if (listIndex[0].intValue() == PHOTOFOLDER_REFRESH_TOP) {
                UpdateTOP();

            } else if (listIndex[0].intValue() == PHOTOFOLDER_CREATE_REPLY) {
                // The page control gets the total page count and the current page before the reply
                // views are added.
                m_RepView_replyPageCtrl.SetPageControlInfo(Integer.parseInt(m_ReplyListData.GetTotalPage()));
                m_RepView_replyPageCtrl.MoveToPage(m_ReplyPage);

                for (int index = 0; index < listIndex[1].intValue(); ++index) {
                    UpdateReplyView(m_ReplyListData.GetReplyList(index), index);
                }
            }
        }
    }

    /**
     * AsyncTask form of the delete run, with the same parent-and-child order as
     * ReplyDeleteProcess; the hourglass is shown and closed through m_MsgHandler messages from
     * onPreExecute and onPostExecute instead of from its own thread.
     */
    private class PhotoFolderReplyDeleteTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);
            m_MsgHandler.sendMessage(m_Message);
        }

        @Override
        protected void onPostExecute(Void unused) {
            m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_CLOSE_HOURGLASS);
            m_MsgHandler.sendMessage(m_Message);
        }

        @Override
        protected Void doInBackground(String... params) {

            m_Looper = Looper.myLooper();
            if (m_Looper == null) {
                Looper.prepare();
            }

            // As in ReplyDeleteProcess, the list size is taken once and the counters are reset so
            // the result box reflects this run alone.
            int nItemCnt = m_DeleteItem.size();
            m_nRequestResult = 0;
            m_nDeleteOkCnt = 0;
            System.gc();

            PhotoFolderReplyDelete ReplyDel = new PhotoFolderReplyDelete();

            for (int index = 0; index < nItemCnt; index++) {
                // Item Data
                DeleteItem item = m_DeleteItem.get(0);
                if (item != null) {
                    // Delete Item is ParentReply
                    if (item.ReplyNum.equals(item.ReplyParentNum)) {
                        // Child Cnt > 0
                        if (item.nReplyChildCnt > 0 && m_DeleteItem.size() > 1) {
                            // Delete Child
                            for (int i = 0; i < m_DeleteItem.size(); i++) {
                                DeleteItem temp = m_DeleteItem.get(i);
                                if (temp != null && temp.ReplyParentNum.equals(item.ReplyNum) && !temp.ReplyNum.equals(item.ReplyNum)) {
                                    // Delete Result
                                    m_nRequestResult = ReplyDel.connect(m_Context,
                                                                        m_AuthKey, m_OtherCMN, m_FolderNo, m_PhotoBoardNo,
                                                                        temp.ReplyNum);
                                    if (m_nRequestResult != 200) {
                                        m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
                                        m_MsgHandler.sendMessage(m_Message);
                                        Looper.loop();
                                        return null;
                                    } else { // Delete Ok
                                        item.nReplyChildCnt--;
                                        ++m_nDeleteOkCnt;
                                        m_DeleteItem.remove(temp); // Remove
                                                                   // Delete
                                                                   // Item Data
                                        if (m_DeleteItem.size() == 0) {
                                            m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
                                            m_MsgHandler.sendMessage(m_Message);
                                            Looper.loop();
                                            return null;
                                        }

                                        if (item.nReplyChildCnt == 0)
                                            break;
                                    }
                                }
                            }
                            // Delete MainParent
                            m_nRequestResult = ReplyDel
                            .connect(m_Context,
                                     m_AuthKey,
                                     m_OtherCMN,
                                     m_FolderNo,
                                     m_PhotoBoardNo, item.ReplyNum);
                            if (m_nRequestResult == 200) {
                                ++m_nDeleteOkCnt;
                                m_DeleteItem.remove(item); // RemoveDelete
                                                           // Item Data
                                if (m_DeleteItem.size() == 0) {
                                    m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
                                    m_MsgHandler.sendMessage(m_Message);
                                    Looper.loop();
                                    return null;
                                }
                            } else {
                                m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
                                m_MsgHandler.sendMessage(m_Message);
                                Looper.loop();
                                return null;
                            }

                        } // Child Num == 0
                        else {
                            // Delete
                            m_nRequestResult = ReplyDel
                            .connect(m_Context,
                                     m_AuthKey,
                                     m_OtherCMN,
                                     m_FolderNo,
                                     m_PhotoBoardNo, item.ReplyNum);
                            if (m_nRequestResult == 200) { // Delete OK
                                ++m_nDeleteOkCnt;
                                m_DeleteItem.remove(item); // RemoveDelete
                                                           // Item Data
                            } else {
                                m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
                                m_MsgHandler.sendMessage(m_Message);
                                Looper.loop();
                                return null;
                            }
                        }
                    } else { // Delete Item - ChildReply
                             // Delete ChildReply
                        m_nRequestResult = ReplyDel.connect(m_Context,
                                                            m_AuthKey,
                                                            m_OtherCMN,
                                                            m_FolderNo,
                                                            m_PhotoBoardNo, item.ReplyNum);
                        if (m_nRequestResult == 200) {
                            ++m_nDeleteOkCnt;
                            m_DeleteItem.remove(item); // RemoveDelete Item Data
                            if (m_DeleteItem.size() == 0) {
                                m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
                                m_MsgHandler.sendMessage(m_Message);
                                Looper.loop();
                                return null;
                            }
                        } else {
                            m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
                            m_MsgHandler.sendMessage(m_Message);
                            Looper.loop();
                            return null;
                        }
                    }
                }
            }
            m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_DELETE_RES);
            m_MsgHandler.sendMessage(m_Message);
            System.gc();
            Looper.loop();

            return null;
        }

        @Override
        public void onProgressUpdate(Integer... listIndex) {

        }
    }

    /**
     * One checked reply awaiting deletion.
     */
    private class DeleteItem {
        /**
         * Equal for a top-level reply; a child carries its parent's number in ReplyParentNum.
         */
        public String ReplyNum = "";
        public String ReplyParentNum = "";
        /**
         * Number of this parent's children that are also selected; AddDeleteItem counts them up
         * and the delete run counts them down as each child is deleted.
         */
        public int nReplyChildCnt = 0;
        /**
         * Position in m_RepView_ReplyBase, used to clear this reply's checkbox when the entry is
         * dropped.
         */
        public int nItemIndex = 0;
    }

    /**
     * Any network popup event closes this screen, whatever its code.
     */
    @Override
    public void netPopupEvent(int netEvent) {
        finish();

    }
}

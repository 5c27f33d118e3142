/*
 * Shows the main "my cyworld" screen. On creation a loading dialog appears and a background thread
 * reads the stored auth key, fetches the main id over the network and saves it. The thread then
 * posts UPDATE_UI to a handler on the main thread, which builds the layout and closes the dialog.
 * The screen has a four-tab control whose selected tab swaps the view in the content table, a
 * bottom soft-key bar and a popup menu. Soft keys and menu items open other screens or a logout
 * question whose buttons come back through onClick. The Back key and network event 500 end the
 * app's package and finish this activity.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MCTabControl;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniAlrimView;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.NewGuestbookListView;
import com.pelridor.minihompy.component.NewReplyListView;
import com.pelridor.minihompy.component.PopupMenuWindow;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.component.UpdateIlchonControl;
import com.pelridor.minihompy.parser.MainIdDataSet;
import com.pelridor.minihompy.pm.MainId;

// 중앙 타이틀바 (메뉴탭)
// 상단 탭 컨트롤(서브 메뉴)
// 하단 softkey 버튼...
public class MycyworldMainForm extends Activity implements MCTabControl.MCTabEventListener, SoftKeyControl.SoftkeyEventListener,
MiniHompyNetPopupManager.NetPopupEventListener, View.OnClickListener, PopupMenuWindow.PopupMenuEventListener, View.OnKeyListener {

    /**
     * The background thread posts this value to m_MsgHandler once login data is loaded;
     * handleMessage reacts to no other value.
     */
    private final static int UPDATE_UI = 100000; //  화면 업데이트 메시지
    /**
     * Given to the popup's 예 button through setCompId; onClick compares the clicked view's id with
     * it to decide on logout.
     */
    private final static int POPUP_YES_BUTTON_ID = 100; // 중앙 팝업에 예 라는 버튼 아이디

    /**
     * These are static, so they hold the views built by the last init() of any instance; init()
     * reassigns both.
     */
    public static MCTabControl tap = null; // 알림 / 새방명록 / 댓글 / 업뎃일촌
    public static TableLayout m_mycyworldMainFormContent = null; // 내용 레이아웃

    /**
     * Opened on the "cylogindata" file in setLoginData; onClick later reads autologin from it.
     */
    private SharedPreferences m_loginInfo = null;
    /**
     * Auth key from preferences, or an empty string when absent; passed to the main id request and
     * to each MiniAlrimView init.
     */
    private String m_authKey = null;

    private MainId m_MainId = null;
    private MainIdDataSet m_MainIdDataSet = null;
    /**
     * Set on the background thread from the first parsed entry; init() reads its first letter to
     * pick the soft keys.
     */
    private String m_CyMainId = null; // 메인 아이디

    private MiniHompyNetPopupManager m_MiniHompyNetPopupManager = null;
    /**
     * Status from MainId.connect; it stays 0 until setLoginData sets it, and init() builds the
     * screen only on 200.
     */
    private int netResult = 0;

    private LinearLayout m_mycyworldMainFormLayout = null; // 기본 레아아웃 (화면 전체)
    private RelativeLayout m_mycyworldMainFormtopTabMenu = null; // 알림 / 새방명록 / 댓글 / 업덧일촌 올라오는곳
    private RelativeLayout m_mycyworldMainFormoftkey = null; // 소프트 키 아래 올라오는곳

    private MiddleText m_QuestionPopup = null; // 중앙 팝업
    private DialMsgBox DialBox = null;// 중앙 팝업 다이얼로그 박스
    private Intent m_intent = null; // 인텐트
    private MiniAlrimView m_MiniAlrimView = null; // 알림 (탭 컨트롤에서 "알림"선택 되면)
    private PopupWindow m_PopupMenu = null; // 팝업 메뉴
    private PopupMenuWindow m_popwindow = null; //팝업 메뉴 메인

    /**
     * Loading dialog, plus the worker thread, its looper and the message it posts; the looper is
     * kept so onDestroy can stop the thread.
     */
    private ProgressDialog m_Hourglass = null;
    private Thread m_HourGlass_Thread = null;
    private Looper m_HourGlass_Looper = null;
    private Message m_Message = null;

    // UI 갱신
    private Handler m_MsgHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_UI:
                // Builds the screen first, then closes the loading dialog.
                init();
                CloseHourGlass();
                break;
            }
        }
    };

    // create
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 진행중일때 진행 바
        ShowHourGlass();
        // 쓰레드 시작
        startThread();
    }

    // 초기화 및 KeyEvent 등록
    void init() {

        // The content view is set even when the main id request failed, which leaves the bare
        // layout without tabs or soft keys.
        setContentView(R.layout.mycyworldmainform);

        if (netResult == 200) {
            // 알림 부분 기본값 입력
            MiniAlrimView.m_birthIlchonRest = 0;
            MiniAlrimView.setbirthIndexnStart = 0;
            MiniAlrimView.setbirthIndexnEnd = 0;
            MiniAlrimView.setbirthTotalCount = 0;
            MiniAlrimView.setbirthImgCount = 0;
            MiniAlrimView.m_reserveIlchonRest = 0;
            MiniAlrimView.setResevIndexnStart = 0;
            MiniAlrimView.setResevIndexnEnd = 0;

            // 기본 레이아웃 설정
            m_mycyworldMainFormLayout = (LinearLayout) findViewById(R.id.mycyworldMainFormLayout);

            // 탭 메뉴 컨트롤 설정
            m_mycyworldMainFormtopTabMenu = (RelativeLayout) findViewById(R.id.mycyworldMainFormtopTabMenu);
            tap = new MCTabControl(this);
            tap.tabBtInit("알림", "새방명록", "댓글", "업뎃일촌"); // 탭컨트롤 내용.
            // Selects the first tab (알림) so the highlighted tab matches the alert view added
            // below.
            tap.selcet(R.id.tabbt1); // 탭컨트롤 내용 중 첫번째 버튼 선택 (알림)
            tap.SetTabEventListener(this); // 탭 컨트롤 리스너 셋팅
            m_mycyworldMainFormtopTabMenu.addView(tap); // 탭 컨트롤 메뉴 컨테이너에 밀어넣기.

            m_mycyworldMainFormContent = (TableLayout) findViewById(R.id.mycyworldMainFormContent);
            // Key events on the content table reach onKey, which handles Back.
            m_mycyworldMainFormContent.setOnKeyListener(this);

            // 알림
            m_MiniAlrimView = new MiniAlrimView(this);
            // Init sets MiniAlrimView.netResult. The view, soft keys and popup menu are built only
            // when it is 200, so on failure m_PopupMenu stays null.
            m_MiniAlrimView.MiniAlrimViewInit(m_authKey);
            if (MiniAlrimView.netResult == 200) {
                m_mycyworldMainFormContent.addView(m_MiniAlrimView);
                // 하단 Softkey 설정
                m_mycyworldMainFormoftkey = (RelativeLayout) findViewById(R.id.mycyworldMainFormoftkey);

                // Main ids starting with "a" get a blog key in the second slot; all others get the
                // mini homepage key. For example, "a1234" gives the blog key. Both branches
                // highlight slot 1 with the selected mycyworld image. substring(0, 1) needs a
                // non-empty id.
                if (m_CyMainId.substring(0, 1).equals("a")) {
                    SoftKeyControl softKeyControl = new SoftKeyControl(this, R.drawable.bt_softkey_mycyworld,
                            R.drawable.bt_softkey_myblog, R.drawable.bt_softkey_neighborhood,
                            R.drawable.common_softkey_bt_list_more);
                    softKeyControl.selcet(1, R.drawable.common_softkey_bt_mycyworld_sel);
                    softKeyControl.SetSoftkeyEventListener(this);
                    m_mycyworldMainFormoftkey.addView(softKeyControl);
                } else {
                    SoftKeyControl softKeyControl = new SoftKeyControl(this, R.drawable.bt_softkey_mycyworld,
                            R.drawable.bt_softkey_myhomepy, R.drawable.bt_softkey_neighborhood,
                            R.drawable.common_softkey_bt_list_more);
                    softKeyControl.selcet(1, R.drawable.common_softkey_bt_mycyworld_sel);
                    softKeyControl.SetSoftkeyEventListener(this);
                    m_mycyworldMainFormoftkey.addView(softKeyControl);
                }

                // 팝업 메뉴 설정 Popup MEnu 초기화
                m_popwindow = new PopupMenuWindow(this);
                m_popwindow.SetPopupMenuEventListener(this);
                // Menu entries come from the main_more array, and PopupMenuEvent receives their
                // positions, so indexes 0 and 1 depend on the array's order.
                m_PopupMenu = m_popwindow.MakePopupMenu(this.getResources().getStringArray(R.array.main_more));
            }
        }
    }

    // resume 프로그램이 활성화될때 화면을 새로 갱신
    @Override
    protected void onResume() {

        // Rebuilds the alert view when the static flag m_isIlchonRequest is set. It resets the
        // same static counters as init() and clears the flag, so the rebuild runs once per
        // request. It acts on the m_MiniAlrimView field, the instance built in init().
        if (MiniAlrimView.m_isIlchonRequest) {
            // 알림 부분 기본값 입력
            MiniAlrimView.m_birthIlchonRest = 0;
            MiniAlrimView.setbirthIndexnStart = 0;
            MiniAlrimView.setbirthIndexnEnd = 0;
            MiniAlrimView.setbirthTotalCount = 0;
            MiniAlrimView.setbirthImgCount = 0;
            MiniAlrimView.m_reserveIlchonRest = 0;
            MiniAlrimView.setResevIndexnStart = 0;
            MiniAlrimView.setResevIndexnEnd = 0;
            m_MiniAlrimView.MiniAlrimViewInit(m_authKey);
            MiniAlrimView.m_isIlchonRequest = false;
        }

        super.onResume();
    }

    //메뉴 탭을 눌렀을때
    @Override
    public void tabEvent(CharSequence charSequence) {

        // Each tab press discards the current content and builds a fresh view; the labels compared
        // here must match the strings given to tabBtInit.
        if (m_mycyworldMainFormContent != null)
            m_mycyworldMainFormContent.removeAllViews();

        String sel_Item = charSequence.toString();

        if (sel_Item.equals("알림")) {
            // This local instance shadows the field, so m_MiniAlrimView still refers to the one
            // created in init().
            MiniAlrimView m_MiniAlrimView = new MiniAlrimView(this);
            m_MiniAlrimView.MiniAlrimViewInit(m_authKey);
            m_mycyworldMainFormContent.addView(m_MiniAlrimView);
        } else if (sel_Item.equals("새방명록")) {
            NewGuestbookListView NewGuestBookList = new NewGuestbookListView(this);
            m_mycyworldMainFormContent.addView(NewGuestBookList);
        } else if (sel_Item.equals("댓글")) {
            NewReplyListView NewReplyList = new NewReplyListView(this);
            m_mycyworldMainFormContent.addView(NewReplyList);
        } else if (sel_Item.equals("업뎃일촌")) {
            UpdateIlchonControl updateIlchonControl = new UpdateIlchonControl(this);
            m_mycyworldMainFormContent.addView(updateIlchonControl);
        }
    }

    // soft 키 버튼 이벤트
    @Override
    public void SoftKeyEvent(int resid) {

        // 메뉴 버튼
        if (resid == R.drawable.common_softkey_bt_list_more) {
            // Each soft key reports the drawable id it was built with, so the branches compare
            // against those ids. The menu popup is drawn at the top-left corner of the
            // whole-screen layout.
            m_PopupMenu.showAtLocation(m_mycyworldMainFormLayout, Gravity.NO_GRAVITY, 0, 0);
        }
        // 로그아웃 버튼 클릭시
        else if (resid == R.drawable.bt_softkey_logout) {
            // Builds the two-button logout question. The 예 button gets POPUP_YES_BUTTON_ID and
            // clicks go to onClick. The question is shown inside a DialMsgBox kept in DialBox so
            // that onClick can dismiss it. PopupMenuEvent builds the same popup.
            m_QuestionPopup = new MiddleText(this);

            // 버틀 팝업 문구
            String[] buttonTexts = { "예", "아니요" };
            m_QuestionPopup.setTitleText(this.getResources().getString(R.string.logout));
            m_QuestionPopup.setCompClickListener(this);
            m_QuestionPopup.setMssageText(this.getResources().getString(R.string.logoutcontext),
                    (int) this.getResources().getDimension(R.dimen.ilchonrequest_Font_24),
                    (int) this.getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width),
                    Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
            m_QuestionPopup.setButtonText(buttonTexts);
            m_QuestionPopup.setButtontype(1);
            m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
            m_QuestionPopup.displayPopup();

            DialBox = new DialMsgBox(this);
            DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
            DialBox.show();
        }
        // 나의 미니홈피(유저)
        else if (resid == R.drawable.bt_softkey_myhomepy) {
            // The main id is passed as extra "MainId". FLAG_ACTIVITY_CLEAR_TOP brings an existing
            // instance of the target in the task forward and closes the activities above it.
            m_intent = new Intent(this, MyMinihompyForm.class);
            m_intent.putExtra("MainId", m_CyMainId);
            m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m_intent);
        } else if (resid == R.drawable.bt_softkey_myblog) {
            m_intent = new Intent(this, MiniBlogForm.class);
            m_intent.putExtra("MainId", m_CyMainId);
            m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m_intent);

        }
        // 내이웃 버튼
        else if (resid == R.drawable.bt_softkey_neighborhood) {
            // Unlike the other two screens, this one gets no main id extra and no flags.
            m_intent = new Intent(this, IlchonForm.class);
            startActivity(m_intent);

        }

    }

    // 네트워크 처리부
    @Override
    public void netPopupEvent(int netEvent) {
        // Only code 500 is handled: the package is ended through ActivityManager and this screen
        // is finished; other codes are ignored.
        if (netEvent == 500) {
            // 문제가 생기면 Force Close
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            manager.restartPackage(getPackageName());
            finish();
        }
    }

    // 로그아웃 버튼 팝업
    @Override
    public void onClick(View v) {
        int button_id = v.getId();

        // 예 (로그아웃)
        if (button_id == POPUP_YES_BUTTON_ID) {
            // Both branches return to the Minihompy screen with CLEAR_TOP and finish this one.
            // When auto login was on, it is first set to false in "cylogindata", the same file
            // m_loginInfo reads.
            boolean autoLoginValue = m_loginInfo.getBoolean("autologin", false);
            DialBox.dismiss();
            if (autoLoginValue == true) {
                SharedPreferences settings = this.getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
                Editor editor = settings.edit();
                editor.putBoolean("autologin", false);
                editor.commit();
                m_intent = new Intent(this, Minihompy.class);
                m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(m_intent);
                finish();
            } else {
                m_intent = new Intent(this, Minihompy.class);
                m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(m_intent);
                finish();
            }
        }
        // 아니오
        else if (button_id == 101) {
            DialBox.dismiss();
        }
    }

    // 팝업 메뉴 들
    @Override
    public void PopupMenuEvent(View view, int itemIndex) {
        // Positions follow the main_more array: 0 opens version info, and 1 shows the same logout
        // question as the logout soft key.
        if (itemIndex == 0) {
            m_intent = new Intent(this, VersionInfoForm.class);
            startActivity(m_intent);
        } else if (itemIndex == 1) {
            m_QuestionPopup = new MiddleText(this);

            // 버틀 팝업 문구
            String[] buttonTexts = { "예", "아니요" };
            m_QuestionPopup.setTitleText(this.getResources().getString(R.string.logout));
            m_QuestionPopup.setCompClickListener(this);
            m_QuestionPopup.setMssageText(this.getResources().getString(R.string.logoutcontext),
                    (int) this.getResources().getDimension(R.dimen.ilchonrequest_Font_24),
                    (int) this.getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width),
                    Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
            m_QuestionPopup.setButtonText(buttonTexts);
            m_QuestionPopup.setButtontype(1);
            m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
            m_QuestionPopup.displayPopup();

            DialBox = new DialMsgBox(this);
            DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
            DialBox.show();
        }
    }

    // Back 키 눌렀을때 어플이 종료
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Acts only on key release, so one Back press triggers once. Returning false leaves the
        // event unconsumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            manager.restartPackage(getPackageName());
            finish();
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Quitting the worker's looper makes its Looper.loop() return, so the thread ends with the
        // activity. The looper is null if the thread has not reached that point yet.
        if (m_HourGlass_Looper != null) {
            m_HourGlass_Looper.quit();
        }
        super.onDestroy();
    }

    //데이터 연결
    public void startThread() {
        // The worker loads login data off the UI thread, then hands control back through
        // m_MsgHandler.
        m_HourGlass_Thread = new Thread() {
            public void run() {
                setName("Child-Login"); // 스레드 이름 설정
                // A plain Thread has no looper, so one is prepared here and Looper.loop() keeps
                // this thread alive until the screen is destroyed.
                m_HourGlass_Looper = Looper.myLooper();
                if (m_HourGlass_Looper == null) {
                    Looper.prepare();
                    m_HourGlass_Looper = Looper.myLooper();
                }

                try {
                    // If loading throws, closing the dialog is attempted and UPDATE_UI is still
                    // posted. init() then runs with whatever netResult holds; with the initial 0
                    // it only sets the bare layout.
                    setLoginData();
                } catch (Exception e) {
                    CloseHourGlass();
                }

                // 화면 출력
                m_Message = Message.obtain(m_MsgHandler, UPDATE_UI);
                m_MsgHandler.sendMessageDelayed(m_Message, 1);
                Looper.loop();
            }
        };

        m_HourGlass_Thread.start(); // 스레드 시작
    }

    // 로딩 시작
    private void ShowHourGlass() {
        // The dialog is created lazily and shown only if it is not already showing, so repeated
        // calls do not stack dialogs.
        if (m_Hourglass == null) {
            m_Hourglass = new ProgressDialog(this);
            m_Hourglass.setIndeterminate(true);
            m_Hourglass.setMessage("Loading...");
        }

        if (!m_Hourglass.isShowing()) {
            m_Hourglass.show();
        }
    }

    // 로딩 닫기
    private void CloseHourGlass() {
        // Clearing the reference makes the next ShowHourGlass build a new dialog.
        if (m_Hourglass != null && m_Hourglass.isShowing()) {
            m_Hourglass.dismiss();
            m_Hourglass = null;
        }
    }

    // 메인 아이디 연결 그래서 m_CyMainId를 Share에 set
    private void setLoginData() {
        // Runs on the worker thread; the fields written here (m_loginInfo, m_authKey, netResult,
        // m_CyMainId) are read later by init() and onClick.
        m_loginInfo = this.getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
        m_authKey = m_loginInfo.getString("authkey", "");

        // 메인 아이디 가져오기
        m_MainId = new MainId();
        // connect returns a status code, and parsing happens only on 200.
        netResult = m_MainId.connect(this, m_authKey);
        if (netResult == 200) {
            m_MainIdDataSet = m_MainId.parsedData();
            // Takes the first entry of the parsed list and saves it under "mainid" in the same
            // preferences file.
            m_CyMainId = m_MainIdDataSet.get_mainID_up(0).get_main_id();

            SharedPreferences settings = this.getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
            Editor editor = settings.edit();
            editor.putString("mainid", m_CyMainId);
            editor.commit();

        }
    }

}

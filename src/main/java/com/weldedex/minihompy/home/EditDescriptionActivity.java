/*
 * Edits the one-line description shown on a home screen, covering its text, color, alignment and
 * position over the background image, and saves the result to the server. onCreate takes
 * MinihompyViewData from the intent or saved state and loads the first background image; on the
 * first window focus, applyDescription lays out the stored text, color, alignment and percentage
 * position. Keyboard visibility reported by rootLayout drives onKeyboardShown, which switches
 * between an edit mode (input field and color palette) and a display mode (draggable text with a
 * move icon). A touch on the move icon starts a platform drag; when it ends, placeDragLayout
 * records moveX/moveY, which updateDragPosition reuses on later layouts. Saving turns the position
 * into percentages of the outline area, sends a Gson-serialized DescriptionDeco with the chosen
 * visibility, then posts HomeDecoEvent and closes on success.
 */
package com.weldedex.minihompy.home;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.activity.BaseToolBarActivity;
import com.weldedex.lib.util.ScreenUtils;
import com.weldedex.minihompy.home.converter.HomeViewListConverter;
import com.weldedex.minihompy.home.data.BackgroundImg;
import com.weldedex.minihompy.home.data.DescriptionDeco;
import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy.home.event.HomeDecoEvent;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.CommonWriteLinearLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/** 한줄소개 수정 페이지 **/
public class EditDescriptionActivity extends BaseToolBarActivity implements CommonWriteLinearLayout.OnKeyboardShownListener {
    /**
     * Alignment codes stored in DescriptionDeco.align on save and read back in applyDescription;
     * any other value is laid out as left alignment.
     */
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    /**
     * Palette colors in the same order as colorImage01..colorImage12. They are final with constant
     * initializers, so setFontColor can use them as switch case labels. Changing them to
     * non-constant values would stop that switch from compiling.
     */
    public final int FONT_COLOR_0 = -1;
    public final int FONT_COLOR_1 = -737002;
    public final int FONT_COLOR_2 = -629157;
    public final int FONT_COLOR_3 = -1291414;
    public final int FONT_COLOR_4 = -9413454;
    public final int FONT_COLOR_5 = -13728585;
    public final int FONT_COLOR_6 = -12369085;
    public final int FONT_COLOR_7 = -16727107;
    public final int FONT_COLOR_8 = -15355796;
    public final int FONT_COLOR_9 = -6508523;
    public final int FONT_COLOR_10 = -5215979;
    public final int FONT_COLOR_11 = -8318703;
    @BindView(R.id.rootLayout) CommonWriteLinearLayout rootLayout;
    @BindView(R.id.descriptionTextView) EditText descriptionTextView;
    @BindView(R.id.homeRootLayout) RelativeLayout homeRootLayout;
    @BindView(R.id.moveIcon) ImageView moveIcon;
    @BindView(R.id.slideImageView) ImageView slideImageView;
    @BindView(R.id.nickNameTxtView) TextView nickNameTxtView;
    @BindView(R.id.selectColorLayout) LinearLayout selectColorLayout;
    @BindView(R.id.alignLeft) ImageView alignLeft;
    @BindView(R.id.alignCenter) ImageView alignCenter;
    @BindView(R.id.alignRight) ImageView alignRight;
    @BindView(R.id.inputEditView) EditText inputEditView;
    @BindView(R.id.outlineLayout) RelativeLayout outlineLayout;
    @BindView(R.id.profileLayout) RelativeLayout profileLayout;
    @BindView(R.id.dragLayout) RelativeLayout dragLayout;
    @BindView(R.id.dummyLayout2) View dummyLayout2;
    @BindView(R.id.dummyLayout3) View dummyLayout3;
    @BindView(R.id.dummyLayout4) View dummyLayout4;
    private GestureDetectorCompat gestureDetector;
    /**
     * Mirrors keyboard visibility as set in onKeyboardShown. It selects the menu label, the touch
     * behavior and whether the move icon is repositioned.
     */
    private boolean editing;
    /**
     * Current ARGB text color, applied to both the display and the input view and saved through
     * DescriptionDeco.setColorInt.
     */
    private int textColor = Color.WHITE;
    private Map<String, Integer> displaySizeInfo;
    private ImageLoadHelper imageLoader;
    private MinihompyViewData viewData;
    private Unbinder unbinder;
    /**
     * Kept so stopRequest can flag the in-flight save as cancelled.
     */
    private RestCallback<MinihompyViewData> saveCallback;
    /**
     * Check-mark views indexed 0..11, matching the num values chosen in setFontColor.
     */
    private ArrayList<View> colorChecks = new ArrayList<>();
    /**
     * Offsets of dragLayout from the outline's left and top edges. -1 means not placed yet;
     * updateDragPosition clamps it to 0.
     */
    private int moveX = -1;
    private int moveY = -1;
    private int alignment = ALIGN_LEFT;  //기본 왼쪽 정렬
    private final String className = EditDescriptionActivity.this.getClass().getSimpleName();
    /**
     * Ensures applyDescription runs only on the first focus gain, so later focus changes (dialogs,
     * returning to the screen) do not overwrite edits in progress.
     */
    private boolean descriptionApplied = false;
    /**
     * Runs on every global layout of the description view, so the move icon keeps following the
     * text's bottom-right corner as the text changes size.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            updateMoveIcon();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_description;
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }

    @Override
    public void initView() {
        displaySizeInfo = ScreenUtils.getDisplaySizeInfo(mContext);
        imageLoader = new ImageLoadHelper();
        // The detector's onDown starts the drag of dragLayout whenever the move icon is touched
        // outside edit mode.
        gestureDetector = new GestureDetectorCompat(mContext, new DragGestureListener());

        mActionBar.setDisplayHomeAsUpEnabled(true);
        nickNameTxtView.setText(R.string.title_edit_description);
        mToolbar.setNavigationOnClickListener( v-> navigateBack(v) );


        // Looks up the ids CheckColorImage01..CheckColorImage12 by name, so list index i-1 holds
        // check mark i. This order must stay aligned with setFontColor's num values.
        for ( int i=1; i<13; i++) {
            String strNumber = (i<10) ? "0"+i : String.valueOf(i);
            colorChecks.add( findViewById(getResources().getIdentifier("CheckColorImage"+strNumber,"id", getPackageName())) );
        }

        rootLayout.setOnKeyboardShownListener(this);
        rootLayout.setOnTouchListener((view, event) -> onRootTouch(view, event)); //공백 영역 터치 : 키보드 닫기

        selectColorLayout.setOnTouchListener((view, event) -> onSelectColorTouch(view, event)); //색상 선택 영역의 터치는 여기서 소비

        moveIcon.setVisibility(View.GONE);
        moveIcon.setOnTouchListener((view, event) -> onMoveIconTouch(view, event));
        homeRootLayout.setOnDragListener(new DragEventListener());  //드래그 대상 리스너
        // DragGestureListener.onDown reads this tag to build the ClipData label and item, so it
        // must be set before any drag starts.
        dragLayout.setTag(R.integer.tag_common, "Drag TextView");

        inputEditView.addTextChangedListener(new DescriptionTextWatcher());
        // The listener is registered on the description view, but it moves the icon and the drag
        // layout as well.
        descriptionTextView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        descriptionTextView.setOnTouchListener((view, event) -> onDescriptionTouch(view, event));  //편집 중이면 포커스를 막고 키보드 닫기
    }

    /* Toolbar 이벤트 */
    private void navigateBack(View view) {
        finish();
    }

    /**
     * Returning false lets the touch continue to the views underneath; the root only uses it to
     * close the keyboard while editing.
     */
    private boolean onRootTouch(View view, MotionEvent event) {
        if ( editing ) {
            hideKeyboard();
        }
        return false;
    }

    /**
     * Returns false after feeding the detector, so the icon's normal touch handling still happens.
     */
    private boolean onMoveIconTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * While editing, makes the display text unfocusable so the input view keeps the edit; in
     * display mode focus is allowed again. Returns false so the touch is not consumed.
     */
    private boolean onDescriptionTouch(View view, MotionEvent event) {
        if (editing) {
            descriptionTextView.setFocusable(false);
            descriptionTextView.setFocusableInTouchMode(false);
            hideKeyboard();
        } else {
            descriptionTextView.setFocusable(true);
            descriptionTextView.setFocusableInTouchMode(true);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Only flags the callback; the request itself is not stopped here.
     */
    @Override
    public void stopRequest() {
        if ( saveCallback != null) {
            saveCallback.setIsCanceled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        mContext = this;

        // A fresh launch reads the intent extra; a recreation reads the copy stored in
        // onSaveInstanceState under the same key.
        if (savedInstanceState == null) {
            viewData = getIntent().getParcelableExtra("minihompyViewData");
        } else {
            viewData = savedInstanceState.getParcelable("minihompyViewData");
        }

        // Without view data or an owner, nothing more is set up; onWindowFocusChanged also checks
        // viewData for null, so no description is applied either.
        if ( viewData != null && viewData.owner != null) {
        } else {
            return;
        }

        // Only the first background image is shown behind the editing area.
        if ( viewData.homeDeco != null && viewData.homeDeco.backgroundImg != null && viewData.homeDeco.backgroundImg.size() > 0) {
            BackgroundImg backgroundImg = viewData.homeDeco.backgroundImg.get(0);
            ImageLoadHelper imageLoadHelper = new ImageLoadHelper();
            imageLoadHelper.loadImage(slideImageView, backgroundImg.image);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if ( hasFocus == true) {
            // Deferred to window focus so the views have been laid out and the widths, heights and
            // outline edges read in applyDescription are available.
            if (descriptionApplied == false && viewData != null && viewData.homeDeco != null) {
                applyDescription(viewData.homeDeco.descriptionDeco);
                descriptionApplied = true;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the current view data (replaced by the server response after a save) across
        // recreation.
        outState.putParcelable("minihompyViewData", viewData);
        super.onSaveInstanceState(outState);
    }

    /* ========================================  ActionBar Menu ========================================= */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_nickname, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // While editing the action shows the "next" label, which commits the text. In display mode
        // it shows "done", which opens the save dialog.
        if (editing) {
            menu.findItem(R.id.action_editor).setTitle(getString(R.string.action_edit_next));
        } else {
            menu.findItem(R.id.action_editor).setTitle(getString(R.string.action_edit_done));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        /*완료버튼이 눌려졌을때 */
        if (id == R.id.action_editor) {
            // Commits the input through limitText and hides the keyboard. The switch back to
            // display mode happens in onKeyboardShown.
            if (editing) {  //입력된 텍스트를 저장하고 모드 변경.
                descriptionTextView.setText(limitText(inputEditView.getText().toString()));
                hideKeyboard();
            } else {  //공개범위 설정 다이얼로그 표시
                // The button position the user picks is passed to saveDescription and sent as
                // descauth.
                DescriptionConfirmDialog dialog = new DescriptionConfirmDialog(mContext);
                dialog.setOnCommonDialogClickListener(new DescriptionConfirmDialog.OnCommonDialogClickListener() {
                    @Override
                    public void onCommonButtonClicked(int position) {
                        saveDescription(position);
                    }
                });
                dialog.show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //24자가 넘으면 강제로 잘라내고, 12자 뒤에 줄바꿈을 넣음.
    private String wrapText(String text) {
        // Null becomes empty and anything longer than 24 chars is cut to 24. For example, a
        // 30-char text becomes 24 chars, then 12 + "\n" + 12 = 25 chars.
        String result;
        if (text == null) {
            result = "";
        } else if (text.length()>24) {
            result = text.substring(0,24);
        } else {
            result = text;
        }
        // A break is inserted after char 12 only when the text has no line break yet.
        // "abcdefghijklmnop" becomes "abcdefghijkl\nmnop", while "ab\ncdefghijklmno" stays as it
        // is.
        if (result.length() > 12) {
            if ( result.indexOf("\n") < 0 && result.charAt(12) != '\n') {
                result = result.substring(0, 12) + "\n" + result.substring(12);
            }
        }
        return result;
    }

    private void applyDescription(DescriptionDeco descriptionDeco) {
        // The stored deco text wins. Otherwise the user's profile description is used, and an
        // empty or null one shows nothing.
        if (descriptionDeco != null && descriptionDeco.description != null) {
            //descriptionDeco에서 한줄소개 세팅
            String text = wrapText(descriptionDeco.description);
            descriptionTextView.setText(text);
        } else {
            //user JSON
            String description = UserManager.getUser(mContext).getDescription();
            if (description == null || "".equals(description)) {
                descriptionTextView.setText("");
            } else {
                String text = wrapText(description);
                descriptionTextView.setText(text);
            }
        }
        // Color and alignment come from the deco only when it exists; otherwise the field defaults
        // (white, left) stay.
        if (descriptionDeco != null) {
            textColor = descriptionDeco.getColorInt();
            // A stored 0 is handled first, so it becomes white rather than going through the alpha
            // step below.
            if (textColor == 0) {  //색상 값이 없으면 흰색
                textColor = Color.WHITE;
            }
            // Subtracting 0x01000000 from a value with zero alpha wraps the top byte to 0xFF. For
            // example, 0x00123456 becomes 0xFF123456, an opaque version of the same RGB.
            if ( (textColor & 0xff000000) == 0x00000000) {  //알파 값이 없으면 불투명으로
                textColor = textColor - 0x01000000;
            }

            alignment = descriptionDeco.align;
        }
        descriptionTextView.setTextColor(textColor);

        //align
        if (alignment == ALIGN_CENTER) {
            descriptionTextView.setGravity(Gravity.CENTER);
        } else if (alignment == ALIGN_RIGHT) {
            descriptionTextView.setGravity(Gravity.RIGHT);
        } else {
            descriptionTextView.setGravity(Gravity.LEFT);
        }

        // Stored x and y are percentages of the outline area; negative or missing values fall back
        // to 0.
        int curX = (descriptionDeco != null && descriptionDeco.x >= 0) ? descriptionDeco.x : 0;
        int curY = (descriptionDeco != null && descriptionDeco.y >= 0) ? descriptionDeco.y : 0;

        float dragXScale = curX / 100f;
        float dragYScale = curY / 100f;

        // The outline edges come from the current layout, so this method needs a completed layout
        // pass.
        final int top = getOutlineTop();
        final int bottom = getOutlineBottom();
        final int left = getOutlineLeft();
        final int right = getOutlineRight();
        final int areaWidth = right - left;
        final int areaHeight = bottom - top;

        //초기 좌표 설정.
        float initXPosition = areaWidth * dragXScale;
        float initYPosition = areaHeight * dragYScale;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dragLayout.getLayoutParams();
        // If the text plus the move icon would reach the right edge, the layout is pinned to the
        // parent's right instead of taking a left margin.
        if (descriptionTextView.getWidth() + initXPosition + moveIcon.getWidth() >= areaWidth) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            params.leftMargin = (int) initXPosition;
        }

        // On vertical overflow the top margin is set to the last position that still fits the text
        // and icon, and the layout is also pinned to the bottom.
        if ((descriptionTextView.getHeight() + initYPosition + moveIcon.getHeight()) >= areaHeight) {
            params.topMargin = areaHeight - (descriptionTextView.getHeight() + moveIcon.getHeight());
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            params.topMargin = (int) initYPosition;
        }
        dragLayout.setLayoutParams(params);

        // Seeds moveX/moveY from the resulting margins, so updateDragPosition restores the same
        // spot after edit mode. When the layout is pinned right, leftMargin keeps whatever value
        // the params already had.
        RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) dragLayout.getLayoutParams();
        moveX = dragLayoutParams.leftMargin;
        moveY = dragLayoutParams.topMargin;

        Timber.d("edit             top:"+ top + " /bottom:" + bottom + " /left:" + left + " /right:" + right +
                " /x:" + initXPosition + " /y:" + initYPosition + " /areaWidth:" + areaWidth + " /areaHeight:" + areaHeight +
                " /width:" + dragLayout.getWidth() + " /height:" + dragLayout.getHeight() + "(edit:" + descriptionTextView.getHeight() + " /move:" + moveIcon.getHeight() +
                ":" + moveIcon.getMeasuredHeight() + ")" +
                " /topMargin:"+ dragLayoutParams.topMargin + " /actionBarHeight:" + getActionBarHeight() );
    }

    private int getActionBarHeight() {
        return  getResources().getDimensionPixelOffset(R.dimen.actionbar_height);
    }

    /* ========================================   색상(tab, fontColor)ClickEvent === ===================================== */

    @OnClick({ R.id.alignLeft, R.id.alignCenter, R.id.alignRight, R.id.colorImage01, R.id.colorImage02, R.id.colorImage03, R.id.colorImage04, R.id.colorImage05,
            R.id.colorImage06, R.id.colorImage07, R.id.colorImage08, R.id.colorImage09, R.id.colorImage10, R.id.colorImage11, R.id.colorImage12} )
    public void onClick(View view) {
        // Alignment buttons update the field and the gravity of both views. Each color button
        // passes its palette entry to setFontColor.
        switch (view.getId()) {
            case R.id.alignLeft:  //left
                alignment = ALIGN_LEFT;
                setAlignment(alignment);
                break;
            case R.id.alignCenter:  //center
                alignment = ALIGN_CENTER;
                setAlignment(alignment);
                break;
            case R.id.alignRight:  //right
                alignment = ALIGN_RIGHT;
                setAlignment(alignment);
                break;
            case R.id.colorImage01:  //1
                setFontColor(FONT_COLOR_0);
                break;
            case R.id.colorImage02:  //2
                setFontColor(FONT_COLOR_1);
                break;
            case R.id.colorImage03:  //3
                setFontColor(FONT_COLOR_2);
                break;
            case R.id.colorImage04:  //4
                setFontColor(FONT_COLOR_3);
                break;
            case R.id.colorImage05:  //5
                setFontColor(FONT_COLOR_4);
                break;
            case R.id.colorImage06:  //6
                setFontColor(FONT_COLOR_5);
                break;
            case R.id.colorImage07:  //7
                setFontColor(FONT_COLOR_6);
                break;
            case R.id.colorImage08:  //8
                setFontColor(FONT_COLOR_7);
                break;
            case R.id.colorImage09:  //9
                setFontColor(FONT_COLOR_8);
                break;
            case R.id.colorImage10:  //10
                setFontColor(FONT_COLOR_9);
                break;
            case R.id.colorImage11:  //11
                setFontColor(FONT_COLOR_10);
                break;
            case R.id.colorImage12:  //12
                setFontColor(FONT_COLOR_11);
                break;
        }
    }

    /**
     * Applies gravity to both the display and the input view and shows the pressed icon for the
     * chosen button. Any value other than center or right is treated as left.
     */
    private void setAlignment(int alignment) {
        if ( alignment == ALIGN_CENTER) {
            descriptionTextView.setGravity(Gravity.CENTER);
            inputEditView.setGravity(Gravity.CENTER);

            alignLeft.setImageResource(R.drawable.hm_btn_aleft_n);
            alignCenter.setImageResource(R.drawable.hm_btn_alcnt_p);
            alignRight.setImageResource(R.drawable.hm_btn_alright_n);
        } else if (alignment == ALIGN_RIGHT) {  //오른쪽
            descriptionTextView.setGravity(Gravity.RIGHT);
            inputEditView.setGravity(Gravity.RIGHT);

            alignLeft.setImageResource(R.drawable.hm_btn_aleft_n);
            alignCenter.setImageResource(R.drawable.hm_btn_alcnt_n);
            alignRight.setImageResource(R.drawable.hm_btn_alright_p);
        } else {
            descriptionTextView.setGravity(Gravity.LEFT);
            inputEditView.setGravity(Gravity.LEFT);

            alignLeft.setImageResource(R.drawable.hm_btn_aleft_p);
            alignCenter.setImageResource(R.drawable.hm_btn_alcnt_n);
            alignRight.setImageResource(R.drawable.hm_btn_alright_n);
        }
    }

    private void setFontColor(int fontColor) {
        // Hides the previous check mark before showing the new one, so at most one mark is
        // visible.
        clearColorCheck();
        int num = 0;
        // A color that matches no palette entry (for example a custom color from the server)
        // leaves num at 0, so the first check mark is shown while the view still uses that color.
        switch (fontColor) {
            case FONT_COLOR_0:
                num = 0;
                break;
            case FONT_COLOR_1:
                num = 1;
                break;
            case FONT_COLOR_2:
                num = 2;
                break;
            case FONT_COLOR_3:
                num = 3;
                break;
            case FONT_COLOR_4:
                num = 4;
                break;
            case FONT_COLOR_5:
                num = 5;
                break;
            case FONT_COLOR_6:
                num = 6;
                break;
            case FONT_COLOR_7:
                num = 7;
                break;
            case FONT_COLOR_8:
                num = 8;
                break;
            case FONT_COLOR_9:
                num = 9;
                break;
            case FONT_COLOR_10:
                num = 10;
                break;
            case FONT_COLOR_11:
                num = 11;
                break;
        }
        colorChecks.get(num).setVisibility(View.VISIBLE);

        // Stored so a save or a later edit session uses the chosen color.
        textColor = fontColor;
        descriptionTextView.setTextColor(textColor);
        inputEditView.setTextColor(textColor);

    }

    private void clearColorCheck() {
        // Stops at the first visible mark; this relies on setFontColor keeping at most one
        // visible.
        for (int i = 0; i < colorChecks.size(); i++) {
            if (colorChecks.get(i).getVisibility() == View.VISIBLE) {
                colorChecks.get(i).setVisibility(View.GONE);
                break;
            }
        }
    }

    /* ========================================   키보드 제어========================================= */
    private void hideKeyboard() {
        // Uses the window token of the currently focused view; with no focused view nothing is
        // hidden.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        Activity activity = (Activity) mContext;
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private String limitText(String text) {
        // Null or empty becomes "". Text longer than 24 chars is cut to its first 25. Shorter text
        // with more than two lines loses everything from its last break on, so "ab\ncd\nef"
        // becomes "ab\ncd".
        String result;
        if (text == null || text.length() == 0) {
            result = "";
        } else if ( text.length() > 24) {
            result = text.substring(0, 25);
        } else {
            // split drops trailing empty strings, so "ab\ncd\n" counts as two lines and is kept
            // whole.
            String[] lines = text.split("\n");
            if ( lines.length > 2) {
                int index = text.lastIndexOf("\n");
                result = text.substring(0, index);
            } else {
                result = text;
            }
        }
        return result;
    }

    private void saveDescription(int descAuth) {
        // Rejects text over 25 chars with a toast before building the request, so nothing is sent.
        hideKeyboard();
        String str = descriptionTextView.getText().toString();
        if (str.length() > 25) {
            ToastManager.showToast(mContext, getString(R.string.alert_max_line_two));
            return;
        }

        String description = limitText(str);

        // Removes the break at index 12 that wrapText or the watcher inserts, so the stored text
        // has no automatic break. "abcdefghijkl\nmnop" is saved as "abcdefghijklmnop".
        if ( description.length() > 12 ) {
            if ( description.charAt(12) == '\n') {  //12번째 위치의 줄바꿈은 제거
                String tmp = description.substring(0, 12);
                tmp = tmp + description.substring(12+1);
                description = tmp;
            }
        }

        DescriptionDeco description_deco = new DescriptionDeco();

        //% 위치 저장
        float dragX = dragLayout.getX();
        float dragY = dragLayout.getY();

        dragX = (int) dragX;
        dragY = (int) dragY;

        final float top = getOutlineTop();
        final float bottom = getOutlineBottom();
        final float left = getOutlineLeft();
        final float right = getOutlineRight();
        final float areaWidth = right - left;
        // The height used for scaling is shortened by half the move icon's height, unlike the
        // width.
        final float areaHeight = bottom - top - moveIcon.getHeight()/2;
        // A zero coordinate skips the division and stays 0. Otherwise, for example, x 150 over a
        // 600 px width gives 0.25.
        final float xScale = dragX == 0 ? 0 : dragX / areaWidth;
        final float yScale = dragY == 0 ? 0 : dragY / areaHeight;

        String.format("%.2f", xScale);
        String.format("%.2f", yScale);

        // Stored as integer percentages, so 0.25 is saved as 25 and applyDescription scales it
        // back against the area size.
        description_deco.x = (int)(xScale*100);
        description_deco.y = (int)(yScale*100);

        description_deco.description = description;
        description_deco.setColorInt(textColor);
        description_deco.align = alignment;

        Timber.d( " edit            /x:" + dragX + " /y:" + dragY +
                " /dragX:" + areaWidth + " /dragY:" + areaHeight );

        // The deco is sent as a JSON string together with the visibility choice from the dialog.
        HashMap<String, String> params = new HashMap<>();
        params.put("description_deco", new Gson().toJson(description_deco, DescriptionDeco.class));
        params.put("descauth", String.valueOf(descAuth));
        saveCallback = new RestCallback<MinihompyViewData>(mContext) {
            @Override
            public void onSuccess(MinihompyViewData data) {
                handleData(data);
            }

            // The response replaces viewData. Only a non-null result broadcasts the new decoration
            // to bus subscribers, shows the success toast and closes the screen; a null result
            // leaves it open.
            public void handleData(MinihompyViewData data) {
                viewData = data;
                if (viewData != null) {
                    BusProvider.getInstance().post(new HomeDecoEvent(viewData));
                    ToastManager.showToast(EditDescriptionActivity.this, R.string.title_alert_title_success);
                    finish();
                }
            }
        };
        // Posts to the current user's home id; the converter turns the response into
        // MinihompyViewData for saveCallback.
        HttpUtil.getHttpInstance(ApiType.openApi, new HomeViewListConverter()).setHomeDecoView(UserManager.getHomeId(mContext), params, saveCallback);
    }

    //키보드가 나타날때, 닫힐때 수행.
    @Override
    public void onKeyboardShown(boolean isShown) {
        // Each keyboard show/hide switches the whole screen between edit and display mode.
        editing = isShown;

        // Forces onPrepareOptionsMenu to run again so the action label matches the new mode.
        invalidateOptionsMenu();

        setEditMode(editing);
        RelativeLayout.LayoutParams outlineParams = (RelativeLayout.LayoutParams) outlineLayout.getLayoutParams();
        if (editing) {
            profileLayout.setVisibility(View.GONE);
            // An anchor of 0 clears the BELOW rule, so the outline moves up into the space left by
            // the hidden profile.
            outlineParams.addRule(RelativeLayout.BELOW, 0);
            outlineParams.bottomMargin = 0;

            //편집 모드일때 outline OFF.
            outlineLayout.setBackgroundResource(0);
            inputEditView.setBackgroundResource(R.drawable.selector_description_focus);
            inputEditView.setFocusable(true);
            inputEditView.setFocusableInTouchMode(true);
            inputEditView.requestFocus();
            // The input starts from the current display text, and the cursor is put at its end.
            inputEditView.setText(descriptionTextView.getText());

            //커서를 마지막으로.
            inputEditView.setSelection( (inputEditView.length() > 0 ) ? inputEditView.length() : 0);
            // Re-shows the check mark and alignment buttons for the current state and also applies
            // them to the input view.
            setFontColor(textColor);  //전에 입력되어 있던 상태로.
            setAlignment(alignment);
        } else {
            profileLayout.setVisibility(View.VISIBLE);
            // Restores the outline below the profile with its bottom margin, reversing the
            // edit-mode layout change.
            outlineParams.addRule(RelativeLayout.BELOW, R.id.profileLayout);
            outlineParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.edit_home_text_bottom_margin);

            //표시모드일때 outline ON.
            outlineLayout.setBackgroundResource(R.drawable.hm_area_bg);
            inputEditView.setFocusable(false);
            inputEditView.setFocusableInTouchMode(false);
            inputEditView.setBackgroundColor(getResources().getColor(R.color.transparent));

            //저장
            descriptionTextView.setText(limitText(inputEditView.getText().toString()));
            updateDragPosition();
        }
        outlineLayout.setLayoutParams(outlineParams);
    }

    private static boolean onSelectColorTouch(View view, MotionEvent event) {
        //터치 이벤트를 소비하여 아래 레이아웃으로 전달되지 않게 함.
        return true;
    }

    private void setEditMode(boolean isEdit) {
        // INVISIBLE keeps the dummy views' space so the rest of the layout does not shift. The
        // drag layout is GONE while editing, and the color panel is INVISIBLE in display mode so
        // it still reserves room.
        if ( isEdit == true) {
            dummyLayout2.setVisibility(View.INVISIBLE);  //위치고정
            dummyLayout3.setVisibility(View.INVISIBLE);  //위치고정
            dummyLayout4.setVisibility(View.INVISIBLE);  //위치대용.
            moveIcon.setVisibility(View.GONE);
            dragLayout.setVisibility(RelativeLayout.GONE);
            selectColorLayout.setVisibility(View.VISIBLE);
        } else {
            dummyLayout2.setVisibility(View.VISIBLE);  //위치고정
            dummyLayout3.setVisibility(View.VISIBLE);  //위치고정
            dummyLayout4.setVisibility(View.VISIBLE);  //위치대용.
            moveIcon.setVisibility(View.VISIBLE);
            dragLayout.setVisibility(View.VISIBLE);
            selectColorLayout.setVisibility(View.INVISIBLE);

        }
    }

    //사각영역 좌표 정의
    private int getOutlineLeft() {
        // These four getters give the outline's edges in its parent's coordinates; every position
        // calculation measures area size and offsets from them.
        return outlineLayout.getLeft();
    }

    private int getOutlineRight() {
        return outlineLayout.getRight();
    }

    private int getOutlineTop() {
        return outlineLayout.getTop();
    }

    private int getOutlineBottom() {
        return outlineLayout.getBottom();
    }

    private void updateDragPosition() {
        // New params drop any earlier alignment rules, so a layout pinned right or bottom can move
        // back to margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        final int top = getOutlineTop();
        final int bottom = getOutlineBottom();
        final int left = getOutlineLeft();
        final int right = getOutlineRight();
        final int areaWidth = right - left;
        final int areaHeight = bottom - top;

        // Clamps the -1 "not placed" value and any negative offset to the top-left corner.
        if (moveX < 0) {
            moveX = 0;
        }
        if (moveY < 0) {
            moveY = 0;
        }

        // If the layout would reach the area's edge, it is pinned to that edge. For example, moveX
        // 450 plus width 200 against a 600 px area gives ALIGN_PARENT_RIGHT.
        if ((moveX + dragLayout.getWidth()) >= areaWidth) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            params.leftMargin = moveX;
        }

        if ((moveY + dragLayout.getHeight()) >= areaHeight) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            params.topMargin = moveY;
        }
        dragLayout.setLayoutParams(params);
        Timber.d(" moveX:" + moveX + " /moveY:" + moveY + " /text:" + descriptionTextView.getWidth() +
                " /move:" + moveIcon.getWidth() + " /drag:" + dragLayout.getWidth() + " /areaWidth:" + areaWidth);
    }

    //드래그 위치시킴.
    private void placeDragLayout(View dropView, DragEvent dragEvent, int dragX, int dragY) {
        // displaySizeInfo is only checked here; if it is null the drop is ignored and the layout
        // keeps the visibility set at drag start.
        if(displaySizeInfo == null) {
            return;
        }
        // The dragged view comes from the drag's local state (dragLayout, passed in startDrag),
        // not from the drop target.
        View view = (View) dragEvent.getLocalState();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int dragRightMargin = 0;
        int dragBottomMargin = 0;

        final int left = getOutlineLeft();
        final int right = getOutlineRight();
        // dragX marks where the layout's right edge should go, because of DragShadow's touch
        // point. For example, with left 0, right 600 and width 200, a dragX of 450 gives moveX 250
        // and a right margin of 150. Past the right edge, the layout is clamped flush right;
        // nearer than one width from the left, it is clamped to 0.
        if (dragX >= right) {
            moveX = right - (width + left);
            dragRightMargin = 0;
        } else if (dragX < width) {
            moveX = 0;
            dragRightMargin = right - (width + left);
        } else {
            moveX = dragX - width - left;
            dragRightMargin = right - dragX;
        }

        final int bottom = getOutlineBottom();
        final int top = getOutlineTop() ;
        // dragY marks the bottom edge. For example, with top 100, bottom 700 and height 80, a
        // dragY of 400 gives moveY 220 and a bottom margin of 300. Positions above the top clamp
        // to 0, and positions below the bottom clamp flush to the bottom.
        if ((dragY - height) < top) {
            moveY = 0;
            dragBottomMargin = bottom - (top + height);
        } else if (dragY > bottom) {
            moveY = bottom - height - top;
            dragBottomMargin = 0;
        } else {
            dragBottomMargin = bottom - dragY;
            moveY = dragY - height - top;
        }

        params.leftMargin = moveX;
        params.bottomMargin = dragBottomMargin;
        params.rightMargin = dragRightMargin;
        params.topMargin = moveY;
        view.setLayoutParams(params);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Centers the move icon on the description's bottom-right corner, then re-applies the drag
     * position. It does nothing while editing, since both views are hidden then.
     */
    private void updateMoveIcon() {
        if (editing) {
            return;
        }

        moveIcon.setVisibility(View.VISIBLE);

        // For example, a text right edge of 300 and bottom of 120 with a 40x40 icon gives margins
        // of 280 and 100.
        int descriptionBottomX = descriptionTextView.getRight() - moveIcon.getMeasuredWidth() / 2;
        int descriptionBottomY = descriptionTextView.getBottom() - moveIcon.getMeasuredHeight() / 2;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(descriptionBottomX, descriptionBottomY,0,0);
        moveIcon.setLayoutParams(params);

        updateDragPosition();
    }

    /* ========================================  Drag 관련 이벤트========================================= */
    class DragShadow extends View.DragShadowBuilder  {
        public DragShadow(View view) {
            super(view);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
            // Puts the touch point at the shadow's bottom-right corner, so the finger holds that
            // corner as it does the move icon. The reported drag coordinates therefore mark where
            // the layout's bottom-right should land.
            if (outShadowTouchPoint != null) {
                outShadowTouchPoint.set(getView().getMeasuredWidth(), getView().getMeasuredHeight());
            }
        }
    }

    /**
     * Tracks the last reported pointer position and places the layout only when the drag ends,
     * using the value stored before ACTION_DRAG_ENDED.
     */
    class DragEventListener implements View.OnDragListener {
        int dragX;
        int dragY;
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Returning true for every action keeps this view receiving the rest of the drag's
            // events after ACTION_DRAG_STARTED.
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    Timber.d("ACTION_DRAG_STARTED");
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    dragX = (int) event.getX();
                    dragY = (int) event.getY();
                    Timber.d("ACTION_DRAG_ENTERED");
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    dragX = (int) event.getX();
                    dragY = (int) event.getY();
                    Timber.d("ACTION_DRAG_LOCATION            Y:" + event.getY());
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    dragX = (int) event.getX();
                    dragY = (int) event.getY();
                    Timber.d("ACTION_DRAG_EXITED   dragX:" + dragX + " /dragY:" + dragY);
                    break;
                case DragEvent.ACTION_DROP:
                    dragX = (int) event.getX();
                    dragY = (int) event.getY();
                    Timber.d("ACTION_DROP  dragX:" + dragX + " /dragY:" + dragY);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // This runs whether or not the drop landed inside the view, so the layout is
                    // always shown again at the last tracked position.
                    placeDragLayout(v, event, dragX, dragY);
                    Timber.d("ACTION_DRAG_ENDED  dragX:" + dragX + " /dragY:" + dragY);
                    break;
            }
            return true;
        }
    }

    class DragGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            Timber.d("onDown: " + e.toString());
            // Returning false in edit mode starts no drag, so the hidden drag layout cannot be
            // moved while typing.
            if (editing) {
                return false;
            }
            // The tag set in initView becomes both the clip label and its plain-text item; this
            // screen only uses the local state.
            ClipData.Item item = new ClipData.Item((CharSequence) dragLayout.getTag(R.integer.tag_common));

            String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
            ClipData data = new ClipData(dragLayout.getTag(R.integer.tag_common).toString(), mimeTypes, item);
            DragShadow dragShadowBuilder = new DragShadow(dragLayout);

            // The drag layout is passed as local state for placeDragLayout. It is made INVISIBLE
            // rather than GONE so its space stays while the shadow is shown.
            dragLayout.startDrag(data, dragShadowBuilder, dragLayout, 0);
            dragLayout.setVisibility(View.INVISIBLE);
            return super.onDown(e);
        }
    }

    //한줄소개 입력 TextWatcher - 최대 두 줄, 한 줄 12자로 제한
    class DescriptionTextWatcher implements TextWatcher {
        /**
         * Holds the text before the latest change.
         */
        String lastText = "";

        @Override
        public void beforeTextChanged(CharSequence text, int start, int before, int count) {
            /* 12번째 위치의 줄바꿈을 지우려 하면 그 앞 글자를 대신 지운다. */
            if (start == 12 && text.length() > 12 && text.charAt(12) == '\n' && before > count) {
                // When a deletion starts at the break at index 12, a copy with index 11 removed is
                // set as the text and the cursor is moved to 11. Text of 13 chars or fewer is left
                // alone.
                StringBuffer buffer = new StringBuffer(text);
                if (buffer.length() > 13) {
                    buffer.delete(11, 12);
                    inputEditView.setText(buffer.toString());
                    inputEditView.getSelectionStart();
                    lastText = inputEditView.getText().toString();
                    inputEditView.setSelection(11);
                } else {
                    lastText = text.toString();
                }
            } else {
                lastText = text.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            // Empty text returns before the listener is removed, so it stays attached.
            if (text.length() <= 0) return;

            int startIndex;
            // Removing the watcher keeps the edits below from re-entering it; every exit path adds
            // it back.
            inputEditView.removeTextChangedListener(this);  //수정하는 동안 리스너 해제
            String str = text.toString();
            String[] lines = str.split("\n");
            try {
                // Over 25 chars, the char before the cursor is dropped. A cursor at 0 makes delete
                // throw, and the catch below swallows that.
                if (text.length() > 25) {
                    ToastManager.showToast(mContext, getString(R.string.alert_max_line_two));
                    startIndex = inputEditView.getSelectionStart();
                    if (startIndex >= 0 && text.length() >= startIndex) {
                        text.delete(startIndex-1, startIndex);
                    }
                    syncInputText(text);
                    inputEditView.addTextChangedListener(this);
                    return;
                }
                // Typing a 13th char with no break yet inserts one: "abcdefghijklm" becomes
                // "abcdefghijkl\nm", and syncInputText moves the cursor to the end.
                if ( text.length() > 12) {
                    if ( str.indexOf("\n") < 0 && text.charAt(12) !='\n') {  //줄바꿈이 없으면 12자 뒤에 넣음
                        startIndex = inputEditView.getSelectionStart();
                        String tmp = text.toString().replace("\n","");
                        text.clear();
                        text.append(tmp);
                        text.insert(12, "\n");
                        syncInputText(text);
                        inputEditView.addTextChangedListener(this);
                        return;
                    }

                    // With two lines, a line longer than 12 chars loses the char before the
                    // cursor.
                    if (lines.length == 2) {
                        if (lines[0].length() > 12 ||lines[1].length() > 12) {
                            ToastManager.showToast(mContext, getString(R.string.alert_max_line_two));
                            startIndex = inputEditView.getSelectionStart();
                            if (text.length() >= startIndex) {
                                text.delete(startIndex - 1, startIndex);
                            }
                            syncInputText(text);
                            inputEditView.addTextChangedListener(this);
                            return;
                        }
                    }
                }

                // A third line is refused by dropping the last char, which is usually the newly
                // typed break.
                if (lines.length > 2) {
                    ToastManager.showToast(mContext, getString(R.string.alert_max_line_two));
                    text.delete(text.length() - 1, text.length());
                    syncInputText(text);
                }
            } catch ( Exception e) {}
            // Re-attaches the watcher after the normal path and after any swallowed exception.
            inputEditView.addTextChangedListener(this);
        }

        private void syncInputText(Editable text) {
            // Writes the adjusted text back with the cursor at the end, and mirrors it into the
            // display view through limitText.
            inputEditView.setText(text);
            inputEditView.setSelection(text.length());
            descriptionTextView.setText(limitText(inputEditView.getText().toString()));
        }
    }
}

/*
 * Base activity that wires a custom action bar, popups under that bar, a progress dim layer,
 * foreground and background detection and runtime permission results for its subclasses. One of
 * the setActionBarLayout overloads looks up the bar's child views once. After that, the setters
 * and getters work on those cached references and mostly ignore views the layout lacks.
 * createPopupWindow and createPopupWindowByResId funnel into showPopupWindow, which keeps a single
 * PopupWindow in a field until it is dismissed. Permission results go through
 * onRequestPermissionsResult and, after a trip to system settings, onActivityResult, and both
 * report to one shared OnPermissionResultListener.
 */
package com.allerio.apps.popcorn.ui.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.Splash;
import com.allerio.apps.popcorn.model.hompy.HompyAvatarTodayItem;
import com.allerio.apps.popcorn.ui.hompy.HompyAvatarView;
import com.allerio.apps.popcorn.utils.DataUtils;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.DeviceUtils;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.adapter.ImageArrayAdapter;
import com.allerio.apps.popcorn.widget.layout.BGColorTransitionDrawable;
import com.pelridor.minihompy.R;
import com.weldedex.lib.ui.ProgressDialog;

import java.io.Serializable;

import timber.log.Timber;

/**
 * Subclasses must call super.onCreate before any action bar method, because the bar is captured
 * there and most bar methods dereference it without a check. The class implements
 * PermissionHandleInterface so permission helpers can install a result listener and the resource
 * id passed to the settings dialog.
 */
public abstract class BaseChocoFragmentActivity extends ChocoFragmentActivity implements PermissionHandleInterface {
	
	// VectorDrawable 지원을 위해 추가
	static {
		// Runs once when the class is first loaded, and the flag is static in AppCompatDelegate,
		// so it applies to the whole process and not only to instances of this class.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}
	
    /**
     * Evaluated per instance from the runtime class, so each subclass logs under its own simple
     * name rather than this base class name.
     */
    protected String TAG = this.getClass().getSimpleName();

    private Object          lock = new Object();
    Rect rect = new Rect();
    int[] location = new int[2];
    private View actionBarLayout;
    private View actionBarBgArea;
    private View button1;
    private View button2;
    private View button3;
    private View menuButton1;
    private View menuButton2;
    private View loginButton;
    private View dummyRight;
    private TextView text1;
    private TextView text2;
    private ImageView image1;
    private ImageView image2;
    private EditText  editText1;
    /**
     * At most one popup exists at a time: while this is non-null, showListPopup and
     * showPopupWindow return early. The outside-tap handler, the dismiss listener and
     * hidePopupWindow set it back to null.
     */
    private PopupWindow popupWindow;
    /**
     * Created by permissionHelper when progress starts and dismissed and cleared by resultHelper.
     */
    private PopupWindow dimWindow;
    /**
     * Set only by the no-argument setActionBarLayout. It switches getActionBarHeight to the
     * dimension resource and makes list popups animate the bar background in and back out.
     */
    private boolean useResourceHeight;
    /**
     * Set only by the titled setActionBarMenuButton2DataWithAlign and never cleared here, so once
     * a non-empty title is stored, every later popup built from an int row array resource carries
     * it.
     */
    private String popupTitle = "";

    /**
     * Obtained in onCreate; setActionBarLayout(int), setActionBarVisible, the progress methods and
     * getActionBarHeight use it without a null check.
     */
    private ChocoActionBar actionBar2;

    private ImageView rightSmallImage1;
    private ImageView rightSmallImage2;
    private ImageView rightSmallImage3;
    private TextView alarmBadge;

    /**
     * Static, so it is shared by every instance of every subclass; only useForeBackgroundFlag
     * changes it, and when false the foreground and background tracking below does nothing.
     */
    public static boolean mUseBackForegroundEvent = false;  
    /**
     * Starts true so that the first onStart after tracking is enabled fires CallbackFromBackground
     * once.
     */
    public static boolean isAppWentToBg = true; 
    /**
     * Mirrors the last window focus change seen by any instance while tracking is enabled; read in
     * onStop to decide whether the app left the foreground.
     */
    public static boolean isWindowFocused = false; 
    public static boolean isMenuOpened = false; 
    /**
     * Within this class it is only read and reset, in onWindowFocusChanged, to keep a back press
     * from counting as going to the background.
     */
    public static boolean isBackPressed = false; 

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        // Requesting a window feature must happen before any content is set, so subclasses should
        // call setContentView only after super.onCreate returns.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        this.getRequestedOrientation();

        // Cached before any setActionBarLayout call, which depends on it for setCustomView.
        this.actionBar2 = this.getChocoActionBar();
        
        // 회원탈퇴 receiver
        if ( withdrawalReceiver != null ) {
	        // The receiver is a field initializer, so it is already non-null here. Registration
	        // here is paired with the unregister in onDestroy behind the same check.
	        IntentFilter filter = new IntentFilter();
	        // The action must match the sender's broadcast exactly; on receipt every registered
	        // instance clears the login user and finishes.
	        filter.addAction("com.pelridor.minihompy.broadcast.action.withdrawal");//회원탈퇴
	        this.registerReceiver(withdrawalReceiver, filter);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Only logs a missing login user; no redirect or finish happens here.
        if ( ChocoApplication.getInstance().getLoginUser() == null ) {
        	Timber.d( "LoginInfo null ... ");
        }
	}
    
    @Override
    public void onPause() {
        super.onPause();
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if ( withdrawalReceiver != null ) {
        	// Matches the registration in onCreate, so the receiver is released once per created
        	// activity.
        	unregisterReceiver(withdrawalReceiver);
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        // When tracking is enabled and the app was marked as backgrounded, this clears the mark
        // and calls CallbackFromBackground.
        scopeHelper();
    }

    @Override
    public void onStop() {
        super.onStop();
        
        // Marks the app as backgrounded when this activity stops while no window of the app holds
        // focus.
        applicationdidenterbackground(); 
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    /***
     * action bar 배경 영역의 클릭을 설정한다.
     * @param listener
     */
    protected void setActionBarBgAreaClick(OnClickListener listener){
    	// The background area is looked up only by setActionBarLayout(int); after the no-argument
    	// variant it stays null and this call does nothing.
    	if ( this.actionBarBgArea != null ) {
    		this.actionBarBgArea.setOnClickListener(listener);
    	}
    }
    
    
    /**
     * Null view means no layout has been set or the layout lacks that id, and the call is then a
     * no-op. The Boolean argument must not be null, because unboxing null throws
     * NullPointerException.
     */
    protected void setActionBarVisibleText1(Boolean isVisible){
    	if (this.text1 == null)
    		return;
        if(isVisible){
        	this.text1.setVisibility(View.VISIBLE);
        }
        else{
        	this.text1.setVisibility(View.GONE);
        }
    }
    
    public void setActionBarText1(String text){
    	if (this.text1 != null)
    		this.text1.setText(text);
    }
    
    public TextView getActionBarText1() {
		return text1;
	}

	/***
     * action bar내 text1에 클릭설정.
     * @param listener
     */
    protected void setActionBarText1OnClick(OnClickListener listener){
    	if (this.text1 != null)
    		this.text1.setOnClickListener(listener);
    }
    
    /********************************************/
    
    protected void setActionBarVisibleText2(Boolean isVisible){
    	if (this.text2 == null)
    		return;
        if(isVisible){
        	this.text2.setVisibility(View.VISIBLE);
        }
        else{
        	this.text2.setVisibility(View.GONE);
        }
    }
    
    protected void setActionBarText2(String text){
    	if (this.text2 != null)
    		this.text2.setText(text);
    }
    
    protected void setActionBarText2SetBackground(int resourceId) {
    	if ( this.text2 != null ) {
    		this.text2.setBackgroundResource(resourceId);
    	}
    }
    
    protected void setActionBarText2OnClick(View.OnClickListener listener){
    	if (this.text2 != null)
    		this.text2.setOnClickListener(listener);
    }
    
    protected TextView getActionBarText2(){
        return this.text2;
    }

    /********************************************/

    protected void setActionBarVisibleButton1(Boolean isVisible){
    	if (this.button1 == null)
    		return;
        if(isVisible){
        	this.button1.setVisibility(View.VISIBLE);
        }
        else{
        	this.button1.setVisibility(View.GONE);
        }
    }
    
    /**
     * Unlike the Boolean overload, this accepts VISIBLE, INVISIBLE or GONE and skips setVisibility
     * when the view already has that state.
     */
    protected void setActionBarVisibleButton1(int visibility) {
    	this.setVisibilityIfChanged(this.button1, visibility);
    }
    
    protected void setActionBarRightSmallImage1 (int id) {
    	
    	// The badge image is applied as the background, not the image source, so any src set in
    	// the layout stays underneath it. These three views are only found by
    	// setActionBarLayout(int).
    	if (this.rightSmallImage1 != null) {
    		//뱃지 , 새로글, N 아이콘 여기에 넣어야 합니다
    		this.rightSmallImage1.setBackgroundResource(id);
    	}
    }
    
    protected void setActionBarRightSmallImage2 (int id) {
    	
    	if (this.rightSmallImage2 != null) {
    		//뱃지 , 새로글, N 아이콘 여기에 넣어야 합니다
    		this.rightSmallImage2.setBackgroundResource(id);
    	}
    }
    
    protected void setActionBarRightSmallImage3 (int id) {
    	
    	if (this.rightSmallImage3 != null) {
    		//뱃지 , 새로글, N 아이콘 여기에 넣어야 합니다
    		this.rightSmallImage3.setBackgroundResource(id);
    	}
    }
    
    /**
     * action bar내 buttom1의 click 설정
     * @param listener
     */
    protected void setActionBarButton1OnClick(View.OnClickListener listener){
    	if (this.button1 != null)
    		this.button1.setOnClickListener(listener);
    }
    
    protected void setActionBarButton1SetBackground(int resourceId) {
    	if ( this.button1 != null ) {
			this.button1.setBackgroundResource(resourceId);
    	}
    }
    
    protected void setActionBarButton1SetBackgroundByDrawable(Drawable drawable) {
    	if ( this.button1 != null ) {
    		// setBackground exists from API 16, so SDK_INT > 15 selects it; older devices fall
    		// back to the deprecated setBackgroundDrawable with the same effect.
    		if (Build.VERSION.SDK_INT>15) 
    			this.button1.setBackground(drawable);
    		else
    			this.button1.setBackgroundDrawable(drawable);
    	}
    }
    
    
    protected View getActionBarButton1(){
        return this.button1;
    }
    
    protected View getActionBarButton2(){
        return this.button2;
    }

    protected int getActionBarMenu1Visibility(){
        // Unlike the other accessors this dereferences menuButton1 directly, so it needs a layout
        // that contains the menu button, or a button given through setActionBarMenuButton1.
        return this.menuButton1.getVisibility();
    }
    
    
    protected View getActionBarDummyRight(){
        return this.dummyRight;
    }
    
    /********************************************/
    /*****************  ActionBar에 TabMenu 는 VISIBILITY  *******************/
    public void setActionBarVisibleButton2(Boolean isVisible){
    	if (this.button2 == null)
    		return;
        if(isVisible){
        	// Animates only when visibility actually changes, so repeated calls with the same
        	// value do not restart the fade.
        	if ( this.button2.getVisibility() != View.VISIBLE ) {
		        this.button2.setVisibility(View.VISIBLE);
		        this.fadeIn(this.button2);
        	}
        }
        else{
        	if ( this.button2.getVisibility() == View.VISIBLE ) {
	        	this.button2.setVisibility(View.GONE);
	        	// The fade-out runs after the view is set to GONE, and its fill-after keeps the
	        	// end state if the view is later made visible again, until fadeIn replaces it.
	        	this.fadeOut(this.button2);
        	}
        }
    }
    
    public void setActionBarButton2Enabled(boolean enable) {
        if (this.button2 != null) {
            this.button2.setEnabled(enable);
        }
    }
    
    public void setActionBarButton2Selected(boolean select) {
        if (this.button2 != null) {
            this.button2.setSelected(select);
        }
    }
    
    public void setActionBarButton2OnClick(View.OnClickListener listener){
    	if (this.button2 != null)
    		this.button2.setOnClickListener(listener);
    }
    
    public void setActionBarButton2SetBackground(int resourceId) {
    	if ( this.button2 != null ) {
			this.button2.setBackgroundResource(resourceId);
    	}
    }
    
    // 알림 배지 표시 설정
    public void setActionBarBadgeVisible(boolean isVisible) {      
    	
    	if (this.alarmBadge != null) {
    		
    		try {    			
    			// Shows the badge only when asked to and when the static count kept by
    			// MainFragmentActivity is positive; a zero or negative count hides it even if
    			// isVisible is true.
    			if (isVisible == true && MainFragmentActivity.mGladIlchonCount > 0) {
    				
        			// The count text comes from DataUtils.getNotiCountStr, so any capping or
        			// formatting of large numbers happens there.
        			String count = DataUtils.getNotiCountStr(MainFragmentActivity.mGladIlchonCount);
        			
        			this.alarmBadge.setVisibility(View.VISIBLE);        		
        			this.alarmBadge.setText(count);
        			
        		} else {
        			
        			// Any exception while formatting or updating is caught and ignored, leaving
        			// the badge as it was.
        			this.alarmBadge.setVisibility(View.GONE);
        			
        		}    			
    			
    			
    			
    		} catch (Exception e) {
    			
    		}    		          
    	}
    }
    
    /********************************************/
    
    public void setActionBarVisibleButton3(Boolean isVisible){
    	if (this.button3 == null)
    		return;
        if(isVisible){
        	if ( this.button3.getVisibility() != View.VISIBLE ) {
		        this.button3.setVisibility(View.VISIBLE);
		        this.fadeIn(this.button3);
        	}
        }
        else{
        	if ( this.button3.getVisibility() == View.VISIBLE ) {
	        	this.button3.setVisibility(View.GONE);
	        	this.fadeOut(this.button3);
        	}
        }
    }
    
    public void setActionBarButton3OnClick(View.OnClickListener listener){
    	if (this.button3 != null)
    		this.button3.setOnClickListener(listener);
    }
    
    public void setActionBarButton3SetBackground(int resourceId) {
    	if ( this.button3 != null ) {
			this.button3.setBackgroundResource(resourceId);
    	}
    }
    
    /******************************************/

    protected void setActionBarVisibleImage1(Boolean isVisible){
    	if (this.image1 == null)
    		return;
        if(isVisible){
        	this.image1.setVisibility(View.VISIBLE);
        }
        else{
        	this.image1.setVisibility(View.GONE);
        }
        
    }
    
    
    protected void setActionBarImage1(int resourceId){
    	if (this.image1 != null)
    		this.image1.setImageResource(resourceId);
    }
    
    
    public ImageView getActionBarImage1() {
		return image1;
	}

	protected void setActionBarImage1OnClick(OnClickListener listener){
    	if (this.image1 != null)
    		this.image1.setOnClickListener(listener);
    }

    
    protected void setActionBarVisibleImage2(Boolean isVisible){
    	if (this.image2 == null)
    		return;
        if(isVisible){
        	this.image2.setVisibility(View.VISIBLE);
        }
        else{
        	this.image2.setVisibility(View.GONE);
        }
    }
    
    protected void setActionBarImage2(int resourceId){
    	if (this.image2 != null)
    		this.image2.setImageResource(resourceId);
    }
    
    
    public ImageView getActionBarImage2() {
		return image2;
	}
    
    /******************************************/
    
    protected EditText getActionBarEditText1(){
    	return this.editText1;
    }
    
    protected View getActionBarLayout(){
    	return this.actionBarLayout;
    }
    
    protected void setActionBarEditText1EditorActionListener(TextView.OnEditorActionListener editorActionListener)
    {
    	if (this.editText1 != null){
    		this.editText1.setOnEditorActionListener(editorActionListener);
    	}
    }
    
    protected void setActionBarEditText1TextChangeListener(TextWatcher textWatcher)
    {
    	if (this.editText1 != null){
    		// addTextChangedListener appends, so calling this twice with different watchers leaves
    		// both active.
    		this.editText1.addTextChangedListener(textWatcher);
    		
    	}
    }
    
    protected void setActionBarEditText1(String str){
    	
    	if (this.editText1 != null){
    		this.editText1.setText(str);
    	}
    }
    
    protected String getActionBarEditText1String(){
    	if ( this.editText1 == null ) {
    		return null;
    	}
    	
    	return this.editText1.getText().toString();
    }
    
    protected void setActionBarEditText1VisibleKeyboard(boolean isVisible){
    	if (this.editText1 != null){
    		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    		if(isVisible){
    			// SHOW_FORCED keeps the keyboard up until it is explicitly hidden, for example by
    			// calling this method with false.
    			imm.showSoftInput(this.editText1, InputMethodManager.SHOW_FORCED);
    		}
    		else{
    			// Hiding uses the edit text's window token; when the view is not attached the
    			// token is null and nothing is hidden.
    			imm.hideSoftInputFromWindow(this.editText1.getWindowToken(), 0);
    		}
    	}
    }
    
    /******************************************/

    protected void setActionBarLayout(int idResource){
    	LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated with no parent, so layout_ attributes on the resource's root are ignored and
        // the custom view gets its size from the action bar.
        this.actionBarLayout = inflater.inflate(idResource, null);
        // Each lookup returns null when the resource lacks that id; the setters above check for
        // null, so a layout may omit any of these views.
        this.actionBarBgArea = (View) this.actionBarLayout.findViewById(R.id.choco_actionbar_bg_area);
        this.button1  = (View) this.actionBarLayout.findViewById(R.id.choco_actionbar_button_1);
        this.button2  = (View) this.actionBarLayout.findViewById(R.id.choco_actionbar_button_2);
        this.button3 = (View) this.actionBarLayout.findViewById(R.id.choco_actionbar_button_3);
        this.dummyRight = (View) this.actionBarLayout.findViewById(R.id.choco_actionbar_dummy_right);
        this.text1 = (TextView) this.actionBarLayout.findViewById(R.id.choco_actionbar_textview_1);
        this.text2 = (TextView) this.actionBarLayout.findViewById(R.id.choco_actionbar_textview_2);
        this.image1 = (ImageView) this.actionBarLayout.findViewById(R.id.choco_actionbar_imageview_1);
        this.image2 = (ImageView) this.actionBarLayout.findViewById(R.id.choco_actionbar_imageview_2);
        this.menuButton1 = this.actionBarLayout.findViewById(R.id.choco_actionbar_menu_button_1);
        this.menuButton2 = this.actionBarLayout.findViewById(R.id.choco_actionbar_menu_button_2);
        this.loginButton = this.actionBarLayout.findViewById(R.id.choco_actionbar_login_button);
        this.editText1 = (EditText) this.actionBarLayout.findViewById(R.id.choco_actionbar_edittext_1);
        
        this.rightSmallImage1 = (ImageView) this.actionBarLayout.findViewById(R.id.choco_actionbar_right_small_image_1);
        this.rightSmallImage2 = (ImageView) this.actionBarLayout.findViewById(R.id.choco_actionbar_right_small_image_2);
        this.rightSmallImage3 = (ImageView) this.actionBarLayout.findViewById(R.id.choco_actionbar_right_small_image_3);
        
        this.alarmBadge = (TextView) this.actionBarLayout.findViewById(R.id.alarmNew);
        
        // Requires actionBar2 from onCreate; the bar is then shown right away.
        this.actionBar2.setCustomView(actionBarLayout);
        
        this.setActionBarVisible(true);
    }
    
    
    protected void setActionBarLayout(){
    	// Looks up views in the activity's own content, so the content view must already be set.
    	// choco_actionbar_layout must exist, since dummyRight is looked up through it.
    	this.actionBarLayout = (View)this.findViewById(R.id.choco_actionbar_layout);
        this.button1 = (View)this.findViewById(R.id.choco_actionbar_button_1);
        this.button2 = (View)this.findViewById(R.id.choco_actionbar_button_2);
        this.button3 = (View)this.findViewById(R.id.choco_actionbar_button_3);
        this.dummyRight = (View) this.actionBarLayout.findViewById(R.id.choco_actionbar_dummy_right);
        this.text1 = (TextView)this.findViewById(R.id.choco_actionbar_textview_1);
        this.text2 = (TextView) this.findViewById(R.id.choco_actionbar_textview_2);
        this.image1 = (ImageView)this.findViewById(R.id.choco_actionbar_imageview_1);
        this.image2 = (ImageView)this.findViewById(R.id.choco_actionbar_imageview_2);
        this.menuButton1 = (View)this.findViewById(R.id.choco_actionbar_menu_button_1);
        this.menuButton2 = (View)this.findViewById(R.id.choco_actionbar_menu_button_2);
        // This variant leaves actionBarBgArea, loginButton, editText1, the small right images and
        // alarmBadge untouched, so they keep any earlier values or stay null.
        this.useResourceHeight = true;
        
    }
    
    /**
     * action bar 높이. 레이아웃 내 action bar를 쓰는 경우 리소스 값을 사용한다.
     * @return
     */
	public int getActionBarHeight() {
		// With an embedded bar the height comes from R.dimen.actionbar_height; otherwise it is the
		// custom bar's measured height, which is 0 before its first layout.
		if (this.useResourceHeight) {
			return getResources().getDimensionPixelSize(R.dimen.actionbar_height);
		} else {
			return actionBar2.getHeight();
		}
	}
	
	protected void setActionBarBackgroundColor(int color){
		if (this.actionBarLayout != null)
			this.actionBarLayout.setBackgroundColor(color);
	}
	
	/**************************************************
	 * Popup window
	 ***************************************************/
	protected void setActionBarMenuButton1Data(int rowArray, int[] resourceId, OnItemClickListener listener, int resourceID) {
		int x = (int)(this.getResources().getDimension(R.dimen.actionbar_popup_window_left));
		// y puts the popup's top edge just under the action bar; for example a 24 px status bar
		// and a 48 px bar give y = 72.
		int y = DeviceUtils.getStatusBarHeight(this) + this.getActionBarHeight();
		// false selects top alignment, so the list sits at the top of the dimmed area.
		this.createPopupWindow(rowArray, resourceId, listener, x, y, resourceID, false);
	}
	
	protected void setActionBarMenuButton1Data(int rowArray, String[] resourceId, OnItemClickListener listener, int resourceID) {
		int x = (int)(this.getResources().getDimension(R.dimen.actionbar_popup_window_left));
		int y = DeviceUtils.getStatusBarHeight(this) + this.getActionBarHeight();
		this.createPopupWindow(rowArray, resourceId, listener, x, y, resourceID, false);
	}
        
    protected void setActionBarMenuButton1OnClick(OnClickListener listener) {
        if (this.menuButton1 != null)
            this.menuButton1.setOnClickListener(listener);
    }
    
    protected void setActionBarLoginButtonOnClick(OnClickListener listener) {
        if (this.loginButton != null) {
            this.loginButton.setOnClickListener(listener);
        }
    }
    
    protected void setActionBarMenuButton1SetText(String txt) {
        if ( this.menuButton1 != null ) {
	        if ( this.menuButton1 instanceof TextView ) {
	        	((TextView)this.menuButton1).setText(txt);
	        }
        }
    }
    
	protected void setActionBarMenuButton2Data(int rowArray, int[] resourceId, OnItemClickListener listener) {
		this.setActionBarMenuButton2DataWithAlign(rowArray, resourceId, listener, false);
	}
    
    protected void setActionBarMenuButton2DataWithAlign(int rowArray, int[] resourceId, OnItemClickListener listener, boolean bottomAlign) {
    	
    	
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);

        // x = 0 makes the popup start at the left edge and span the full width.
        int x = 0;
		int y = DeviceUtils.getStatusBarHeight(this) + this.getActionBarHeight();
		this.createPopupWindow(rowArray, resourceId, listener, x, y, bottomAlign);	
    }
    
    protected void setActionBarMenuButton2Data(String titleString,int rowArray, int[] resourceId, OnItemClickListener listener) {
    	setActionBarMenuButton2DataWithAlign(titleString,rowArray, resourceId, listener, false);
    }

    protected void setActionBarMenuButton2DataWithAlign(String titleString,int rowArray, int[] resourceId, OnItemClickListener listener, boolean bottomAlign) {
    	
    	
    	DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		
		int x = 0;
		int y = DeviceUtils.getStatusBarHeight(this) + this.getActionBarHeight();
		// Stored before building the popup so the int-array createPopupWindow picks the title up;
		// it stays set for later popups.
		popupTitle = titleString;
    	this.createPopupWindow(rowArray, resourceId, listener, x, y, bottomAlign);
    }
    
    @SuppressLint("NewApi")
    public void setActionBarMenuButton2Data(String[] rowArrays, int[] resourceId, OnItemClickListener listener, PopupWindowCallback callback) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int x = 0;
        int y = DeviceUtils.getStatusBarHeight(this) + this.getActionBarHeight();
        this.createPopupWindow(rowArrays, resourceId, listener, x, y, callback, false);
        // In embedded-bar mode the bar fades from transparent to the bar colour while the popup is
        // open; showPopupWindow's dismiss listener reverses this because showListPopup passes
        // useResourceHeight as restoreBg.
        if (this.useResourceHeight) {
            final int startColor = getResources().getColor(R.color.transparent);
            final int endColor = getResources().getColor(R.color.actionbar_bg_color);

            this.animateBackgroundColor(this.actionBarLayout, startColor, endColor);
        }
    }

    protected void setActionBarMenuButton2Data(String[] rowArrays, int[] rowIds, int[] resourceId, OnItemClickListener listener) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		
		int x = 0;
		int y = DeviceUtils.getStatusBarHeight(this) + this.getActionBarHeight();
    	this.createPopupWindow(rowArrays, rowIds,  resourceId, listener, x, y, false);
    }
	
	public void setActionBarMenuButton2OnClick(OnClickListener listener) {
		if ( this.menuButton2 != null ) {
			this.menuButton2.setOnClickListener(listener);
    	}
    }
	
	public void setActionBarMenuButton2OnClickable(boolean isClickable){

		if ( this.menuButton2 != null ) {
			
			this.menuButton2.setClickable(isClickable);
    	}
	}
	public void setActionBarVisibleMenu1(int visibility) {
		this.setVisibilityIfChanged(this.menuButton1, visibility);
	}
	
	public void setActionBarMenuButton1(Button btn) {
		// Replaces the cached reference, so later menu-button-1 setters, getters and initEvent act
		// on the given button instead of the one from the layout.
		this.menuButton1 = btn;
	}
	public void setActionBarVisibleDummyRight(Boolean isVisible){
		if (this.dummyRight!=null)
			this.setVisibilityIfChanged(this.dummyRight, isVisible?View.VISIBLE:View.GONE);
	}
	public void setActionBarMenuButton1SetBackground(int resourceId) {

		if ( this.menuButton1 != null ) {

			this.menuButton1.setBackgroundResource(resourceId);
    	}
	}
	public void setActionBarMenuButton1SetBackgroundByDrawable(Drawable drawable) {
    	if ( this.menuButton1 != null ) {
    		if (Build.VERSION.SDK_INT>15) 
    			this.menuButton1.setBackground(drawable);
    		else
    			this.menuButton1.setBackgroundDrawable(drawable);
    	}		
	}
	
	public void setActionBarButton2SetBackgroundByDrawable(Drawable drawable) {		
    	if ( this.button2 != null ) {
    		if (Build.VERSION.SDK_INT>15) 
    			this.button2.setBackground(drawable);
    		else
    			this.button2.setBackgroundDrawable(drawable);
    	}		
	}
	
    public View getActionBarMenuButton1() {
        return this.menuButton1;
    }
    
    
    
    public View getActionBarMenuButton2() {
        return this.menuButton2;
    }
    
    public void setActionBarVisibleMenu2(Boolean isVisible) {
        if (this.menuButton2 == null)
            return;
        if(isVisible){
            this.menuButton2.setVisibility(View.VISIBLE);
        }
        else{
            this.menuButton2.setVisibility(View.GONE);
        }
    }

    public void setActionBarMenuButton2SetBackground(int resourceId) {
    	if ( this.menuButton2 != null ) {
			this.menuButton2.setBackgroundResource(resourceId);
    	}
    }
    
    public void setActionBarMenuButton2SetDrawableBottom(int resourceId) {
    	if ( this.menuButton2 != null && this.menuButton2 instanceof Button ) {
			((Button)this.menuButton2).setCompoundDrawablesWithIntrinsicBounds(null, null, null, this.getResources().getDrawable(resourceId));
    	}
    }


	public void setActionBarTodayHistory(){


		// Runs only when both views exist. It makes the content fill its parent and raises the bar
		// container so the bar draws on top of the content.
		if (this.actionBar2.getContentView() != null && this.actionBar2.getChocoBarContainer() != null) {

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			this.actionBar2.getContentView().setLayoutParams(params);
			this.actionBar2.getChocoBarContainer().bringToFront();
		}
	}


    protected void createPopupWindow(int rowArray, int[] resourceId, OnItemClickListener listener, int x, int y , boolean bottomAlign) {
		// Uses R.id.popup_window_img as the default image view id inside each row.
		this.createPopupWindow(rowArray, resourceId, listener, x, y, R.id.popup_window_img, bottomAlign);
	}
    
    protected void createPopupWindow(int rowArray, int[] resourceId, OnItemClickListener listener, int x, int y, int resourceID, boolean bottomAlign) {

	ImageArrayAdapter adapter;
		// A non-empty popupTitle selects the adapter constructor that also takes the title.
		if(popupTitle.equals("")){
			adapter = new ImageArrayAdapter(
					this, getResources().getStringArray(rowArray), rowArray, 
					resourceId, R.id.popup_window_text, resourceID);
		}
		else{
			adapter	= new ImageArrayAdapter(
					this, getResources().getStringArray(rowArray), rowArray,
					resourceId, R.id.popup_window_text, resourceID, popupTitle);
		}

        this.showListPopup(adapter, listener, x, y, null, bottomAlign);
    }

    /**
     * Unlike the int-array variant, this overload never passes popupTitle, even when one is
     * stored.
     */
    protected void createPopupWindow(int rowArray, String[] resourceId, OnItemClickListener listener, int x, int y, int resourceID , boolean bottomAlign) {
		ImageArrayAdapter adapter = 
				new ImageArrayAdapter(this, getResources().getStringArray(rowArray), 
						rowArray, resourceId, R.id.popup_window_text, resourceID);
        this.showListPopup(adapter, listener, x, y, null, bottomAlign);
    }
    
    protected void createPopupWindow(String[] rowArrays, int[] resourceId, OnItemClickListener listener, int x, int y, PopupWindowCallback callback, boolean bottomAlign) {
        ImageArrayAdapter adapter    = new ImageArrayAdapter(
                this, rowArrays, resourceId, R.id.popup_window_text, R.id.popup_window_img);

        this.showListPopup(adapter, listener, x, y, callback, bottomAlign);
    }
    
    protected void createPopupWindow(String[] rowArrays,int[] rowIds,int[] resourceId,  OnItemClickListener listener, int x, int y , boolean bottomAlign) {
        ImageArrayAdapter adapter    = new ImageArrayAdapter(
                this, rowArrays, rowIds,  resourceId, R.id.popup_window_text, R.id.popup_window_img);

        this.showListPopup(adapter, listener, x, y, null, bottomAlign);
    }
    
    
    protected void createPopupWindowByResId(int resId, int x, int y, PopupWindowCallback callback, boolean restoreBg, boolean bottomAlign, Object data) {
    	View contentView = this.getLayoutInflater().inflate(resId, null);
    	
    	PopupWindowCallback newCallback = callback;
    	
    	// A content view that implements popupWindowDataExchange can supply its own callback,
    	// which then replaces the one passed in.
    	if ( contentView instanceof popupWindowDataExchange ) {
    		popupWindowDataExchange exchangeData = (popupWindowDataExchange)contentView;
    		if ( exchangeData.getCallback() != null ) {
    			newCallback = exchangeData.getCallback();
    		}
    	}
    	
    	// The window returned by showPopupWindow is stored as a tag so the content view can reach
    	// and dismiss it. If a popup is already open, that existing window is returned and stored,
    	// and this content view is not shown.
    	contentView.setTag(R.integer.tag_common, this.showPopupWindow(contentView, x, y, newCallback, restoreBg, bottomAlign));
    	
    	if ( contentView instanceof popupWindowDataExchange ) {
    		popupWindowDataExchange exchangeData = (popupWindowDataExchange)contentView;
    		
    		// Data is passed only after the window is shown, together with fixed defaults: no
    		// today item, screen code 0, profile check false, background play true, lock flag 0,
    		// no play callback.
    		exchangeData.setData(data, null, 0, false, true, 0, null);
    	}
    }
    
    // 상태바와 action bar 아래 영역을 덮는 dim 창을 띄운다.
    private void permissionHelper(){
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int nWidth=dm.widthPixels;
		int nHeight=dm.heightPixels;

		// Looks up the platform's status bar height dimension; when it is not found the height
		// stays 0 and the dim area starts right under the action bar.
		int hresourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		int statusheight = 0;               
		if (hresourceId > 0) {
			statusheight = getResources().getDimensionPixelSize(hresourceId);
		}

    	int actionbarheight = this.getActionBarHeight();

    	//dim
    	LayoutInflater inflater = this.getLayoutInflater();
		View layout = inflater.inflate(R.layout.common_dim_layout, (ViewGroup) this.findViewById(R.id.fadePopup));
		// Dismisses any earlier dim window first, so repeated progress calls never stack two dim
		// layers.
		this.resultHelper();
		// Example: a 1920 px screen, 144 px bar and 72 px status bar give a 1704 px tall dim
		// window placed at y = 216. The final false makes it non-focusable, so the keyboard and
		// back key still go to the activity.
		dimWindow = new PopupWindow(layout, nWidth, nHeight-actionbarheight-statusheight, false);
		dimWindow.showAtLocation(layout, Gravity.NO_GRAVITY, 0, actionbarheight+statusheight);
    }
    
	public void createLoadingLayout() {
    
        // The splash screen never shows this progress screen.
        if(this instanceof Splash) return;
        
        ProgressDialog.showWeldedexProgressScreen(this);
    }
    
    @SuppressLint("InflateParams")
    private void showListPopup(ArrayAdapter<?> adapter, OnItemClickListener listener, int x, int y, PopupWindowCallback callback, boolean bottomAlign) {
    	// Keeps the single-popup rule: while a popup is open, new list popups are dropped.
    	if ( this.popupWindow != null ) {
    		return;
    	}
    	
    	// The root of R.layout.popup_window must be a ListView, or this cast throws.
    	ListView listView = (ListView)this.getLayoutInflater().inflate(R.layout.popup_window, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        this.showPopupWindow(listView, x, y, callback, this.useResourceHeight, bottomAlign);
    }
    

    private PopupWindow showPopupWindow(View contentView, int x, int y, final PopupWindowCallback callback, final boolean restoreBg, boolean bottomAlign) {
    	
    	if ( this.popupWindow != null ) {
    		return this.popupWindow;
    	}
    	
    	// A full-size clickable wrapper holds the content. Taps that land outside the content hit
    	// this wrapper, which dismisses the popup and clears the field.
    	RelativeLayout tempLayout = new RelativeLayout(this);
    	tempLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	tempLayout.setBackgroundResource(0);
    	tempLayout.setClickable(true);
    	tempLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ( BaseChocoFragmentActivity.this.popupWindow != null ) {
					BaseChocoFragmentActivity.this.popupWindow.dismiss();
				}
				BaseChocoFragmentActivity.this.popupWindow = null;
			}
		});
    	 
    	// bottomAlign pins the content to the wrapper's bottom at its own size; otherwise it spans
    	// the width at the top.
    	if ( bottomAlign ) {
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		tempLayout.addView(contentView, params);
    	} else {
    		tempLayout.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	}
    	
    	tempLayout.setBackgroundColor( getResources().getColor(R.color.common_dim));
    	
    	// The height fills the rest of the screen below y; for example a 1920 px screen with y =
    	// 216 gives 1704 px, so the dim wrapper covers exactly the area under the bar.
    	int actionRealHeight = (int) (DensityUtil.getScreenHeight(this) - y);
    	
    	this.popupWindow = new PopupWindow(tempLayout, LayoutParams.MATCH_PARENT, actionRealHeight);

    	// A background drawable is set so that touches outside the window and the back key can
    	// dismiss it along with the focusable and outside-touchable settings below.
    	this.popupWindow.setBackgroundDrawable(new BitmapDrawable (this.getResources(), ""));
    	this.popupWindow.setFocusable(true);
    	this.popupWindow.setOutsideTouchable(true);
    	this.popupWindow.setAnimationStyle(-1);
    	// Anchored to the content root with NO_GRAVITY, so x and y are absolute screen offsets.
    	this.popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.NO_GRAVITY, x, y);
    	this.popupWindow.setOnDismissListener(new OnDismissListener() {

    		@Override
    		public void onDismiss() {				
    			if (BaseChocoFragmentActivity.this.popupWindow != null && BaseChocoFragmentActivity.this.popupWindow.isShowing()) {
    				BaseChocoFragmentActivity.this.popupWindow.dismiss();
    			}
    			// Every dismissal path clears the field here, which lets the next popup open.
    			BaseChocoFragmentActivity.this.popupWindow = null;

    			// The bar colour is restored only for embedded bars whose popup asked for it,
    			// which mirrors the fade-in done when the popup opened.
    			if (BaseChocoFragmentActivity.this.useResourceHeight && restoreBg) {

    				BaseChocoFragmentActivity.this.animateBackgroundColor(BaseChocoFragmentActivity.this.actionBarLayout, 
    						getResources().getColor(R.color.actionbar_bg_color), getResources().getColor(R.color.transparent));
    			}
    			
    			if ( callback != null ) {
    				callback.onDismissPopupWindow();
    			}
    		}
    	});
    	
    	return this.popupWindow;
    }
    
    /**
     * Also dismisses any progress dim window. Dismissing triggers the dismiss listener, so the
     * popup's callback still runs; any exception is logged rather than thrown.
     */
    public synchronized void hidePopupWindow() {
    	try{
	    	if (this.popupWindow != null && this.popupWindow.isShowing()) {
	    		this.popupWindow.dismiss();
	    	}
	    	this.popupWindow = null;
	    	this.resultHelper();
    	} catch (Exception e) {
    		Timber.e( e );
    	}
    }
    
    /**
     * Dismisses the dim window if it is showing and always clears the field; exceptions are
     * logged.
     */
    private synchronized void resultHelper(){
    	try{
	    	if (this.dimWindow != null && this.dimWindow.isShowing()) {
	    		this.dimWindow.dismiss();
	    	}
	    	this.dimWindow = null;
	
    	} catch (Exception e) {
    		Timber.e(e);
    	}
    }
    
    public void showLoadingLayout(){
        ProgressDialog.showWeldedexProgressScreen(this);
    }
    public void hideLoadingLayout(){
        ProgressDialog.hideWeldedexProgressScreen(this);
    }
    
    public void setActionBarVisible(Boolean isVisible){
    	if (isVisible) {
        	this.actionBar2.show();
        } else {
        	this.actionBar2.hide();
        }
    }

    public void showProgress4Choco(){
        this.actionBar2.showProgressBar();
        // Only one control is hidden during progress: button2 when the layout has it, otherwise
        // menuButton2.
        if ( this.button2 != null ) {
        	this.button2.setVisibility(View.GONE);
        } else if ( this.menuButton2 != null ) {
        	this.menuButton2.setVisibility(View.GONE);
        }
        
        // Dims the screen below the bar while progress runs; hideProgress4Choco removes the dim
        // through resultHelper.
        this.permissionHelper();
    }
    public void hideProgress4Choco(){
        this.actionBar2.hideProgressBar();
        
        if ( this.button2 != null ) {
        	// Sets the same control back to VISIBLE whatever its state was before progress
        	// started.
        	this.button2.setVisibility(View.VISIBLE);
        } else if ( this.menuButton2 != null ) {
        	this.menuButton2.setVisibility(View.VISIBLE);
        }
        
        this.resultHelper();
        
    }
    
    public void setProgress4Choco(long current, long max){
        this.actionBar2.setProgress(current, max);
    }

    protected void initEvent(){
    	// Removes the click listeners from the bar buttons that exist.
    	if(this.button1 != null){
    		this.button1.setOnClickListener(null);
    	}
    	
    	if(this.button2 != null){
    		this.button2.setOnClickListener(null);
    	}
    	
    	if(this.button3 != null){
    		this.button3.setOnClickListener(null);
    	}
    	
    	if(this.menuButton1 != null){
    		this.menuButton1.setOnClickListener(null);
    	}
    	
    	if (this.menuButton2 != null){
    		this.menuButton2.setOnClickListener(null);
    	}
    }
    
    @Override
    public void finish() {
    	// Hides progress first so its dim window and hidden button state do not outlive the
    	// activity.
    	if ( this.actionBar2 != null && 
    			this.actionBar2.isShowingProgressBar() ) {
    		this.hideProgress4Choco();
    	}
    	
    	super.finish();
    }
    
    private void fadeIn(View targetView) {
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.good_in);
        // Fill-after keeps the final alpha once the animation ends instead of snapping back.
        fadeIn.setFillAfter(true);
        targetView.startAnimation(fadeIn);
    }

    private void fadeOut(View targetView) {
        Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.good_out);
        fadeOut.setFillAfter(true);
        targetView.startAnimation(fadeOut);
    }
    
    @SuppressLint("NewApi")
    private void animateBackgroundColor(View targetView, 
    		int colorFrom,
    		int colorTo) {
	
			
		ColorDrawable[] ds = new ColorDrawable[2];
        ds[0] = new ColorDrawable(colorFrom);
        ds[1] = new ColorDrawable(colorTo);

        BGColorTransitionDrawable trans = new BGColorTransitionDrawable(ds);
        if ( Build.VERSION.SDK_INT >= 16 ) {
        	targetView.setBackground(trans);
        } else {
        	targetView.setBackgroundDrawable(trans);
        }
		
        // Cross-fades from colorFrom to colorTo over 300 ms, replacing whatever background the
        // view had.
        trans.startTransition(300);
	}
	
	private void setVisibilityIfChanged(View view, int visibility){
		if(view == null)
			return;
		else{
			// Skips setVisibility when nothing changes, avoiding needless relayout.
			if(view.getVisibility() != visibility){
				view.setVisibility(visibility);
			}
		}		
	}
	
	/**
	 * lastPermissions and lastRequestCode remember the denied request while the user is in system
	 * settings; onActivityResult reports lastRequestCode and then clears both.
	 */
	private String[] lastPermissions;
	private int lastRequestCode;
	/**
	 * When true, a permanent denial goes straight to the listener instead of opening the settings
	 * dialog; reset after each result.
	 */
	private boolean permissionPopupShown = false;
	/**
	 * Passed to the settings dialog, then reset to 0 after each result other than request code
	 * 199.
	 */
	private int permissionFunctionResId = 0;
	
	@Override
	public void setIsPermissionPopup(boolean isPermissionPopup) {
		permissionPopupShown = true;		
	}

	@Override
	public void setPermissionFunctionResId(int permissionResId) {
		permissionFunctionResId = permissionResId;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// Request code 199 skips the grant check and always reports straight to the listener,
		// without resetting permissionFunctionResId or permissionPopupShown.
		if ( requestCode == 199 ) {
			if (  this.mOnPermissionResultListener != null ) {
				this.mOnPermissionResultListener.onPermissionResult(requestCode);
			}
			return;
		}
		
		// All permissions must be granted. An empty grantResults array, as when the request is
		// interrupted, leaves this true and counts as granted.
		boolean permissionGranted = true;
		for ( int i = 0; i < grantResults.length; i++ ) {
			if ( grantResults[i] != PackageManager.PERMISSION_GRANTED ) {
				permissionGranted = false;
			}
		}
		
		if ( !permissionGranted ) {
			// Only the first permission decides this. If it may still be asked again, the listener
			// is told at once.
			if ( ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) ) {
				if (  this.mOnPermissionResultListener != null ) {
					this.mOnPermissionResultListener.onPermissionResult(requestCode);
				}
				return;
			} else {
					// 즉 다시보지 않기를 선택한 경우		
					if ( !permissionPopupShown ) {
						lastPermissions = permissions;
						lastRequestCode = requestCode;
						// Otherwise the settings dialog opens with request code 5000, which
						// onActivityResult matches when the user returns from settings.
						PermissionUtils.showSettingPermissionDialog(this, 
							permissionFunctionResId, lastPermissions, lastRequestCode, 
							5000, 
							this.mOnPermissionResultListener);
					} else {
						if (  this.mOnPermissionResultListener != null ) {
							this.mOnPermissionResultListener.onPermissionResult(requestCode);
						}
					}
			}
		} else {
			if (  this.mOnPermissionResultListener != null ) {
				this.mOnPermissionResultListener.onPermissionResult(requestCode);
			}
		}
		
		// Reset after every handled result so a later request starts with no function id and the
		// dialog allowed again.
		this.permissionFunctionResId = 0;
		this.permissionPopupShown = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 시스템 설정 화면에서 돌아온 경우
		if ( requestCode == 5000 ) {
				this.permissionPopupShown = false;
			if ( this.mOnPermissionResultListener != null ) {
				this.mOnPermissionResultListener.onPermissionResult(lastRequestCode);
			}
		}
		// Cleared after any activity result, including unrelated ones, so a settings round trip
		// must be the next result to be matched.
		lastRequestCode = 0;
		lastPermissions = null;
	}
	
	/**
	 * Public as well as exposed through the getter and setter; one listener serves every
	 * permission request of this activity.
	 */
	public OnPermissionResultListener mOnPermissionResultListener = null;
	
	@Override
	public OnPermissionResultListener getOnPermissionResultListener() {
		return mOnPermissionResultListener;
	}
	@Override
	public void setOnPermissionResultListener(OnPermissionResultListener mOnPermissionResultListener) {
		this.mOnPermissionResultListener = mOnPermissionResultListener;
	}
	
	/**
	 * Extending Serializable lets implementations travel in a Bundle or Intent; showPopupWindow
	 * calls it after the window is dismissed and the bar colour is restored.
	 */
	public interface PopupWindowCallback extends Serializable {
		/***
		 * PopupWindow가 닫을 때 처리해야할 이벤트.
		 * 기본무늬의 window처리를 이벤트 재정의를 통해 변경하고자 할 경우 사용.
		 */
		public void onDismissPopupWindow();
	}
	
	/**
	 * Implemented by root views inflated through createPopupWindowByResId: getCallback can
	 * override the caller's callback, and setData receives the data after the window is shown.
	 */
	public interface popupWindowDataExchange {
		public PopupWindowCallback getCallback();
		public void setData(Object obj, HompyAvatarTodayItem todayItem, int screenCode, boolean profileModifyCheck, boolean bgPlayCheck, int adultLockFlag, HompyAvatarView.callbackAvartaPlay callbackAvartaPlay);
	}
	
	/**
	 * 앞백라운드 체크 를 하기 위한 내용들.  
	 */
	/**
	 * activity 내부에서 앞뒤 모드 체크를 하고 사용 하고 싶은 경우 사용 한다.
	 */
	public void useForeBackgroundFlag(boolean enable) {
		// Enabling resets the shared flags so the next onStart of any subclass fires
		// CallbackFromBackground once; disabling freezes them as they are.
		mUseBackForegroundEvent = enable;
		if ( mUseBackForegroundEvent ) {
			isAppWentToBg = true;
			isWindowFocused = false; 
    		isBackPressed = false;
		}
	}
	
	private void scopeHelper() {
				
		if ( !mUseBackForegroundEvent ) {
			return ;
		}
		
        // Example: after enabling, onStart sees isAppWentToBg true, clears it and fires the
        // callback; it fires again only after an onStop that finds no focused window.
        if (isAppWentToBg){
            isAppWentToBg = false; 
            CallbackFromBackground();
        }
	}	
    
    public void applicationdidenterbackground() {
    	
    	if ( !mUseBackForegroundEvent ) {
			return ;
		}
		
    	// A stop while some window still holds focus, such as moving between activities, is not
    	// counted as background.
    	if (!isWindowFocused) {
            isAppWentToBg = true; 
        }           
    }
                 
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	
    	if ( mUseBackForegroundEvent) {
    		
    		isWindowFocused = hasFocus;
    		
    		// After a back press the focus loss is treated as still focused, so the following
    		// onStop does not mark the app as backgrounded.
    		if (isBackPressed && !hasFocus) { 
    			isBackPressed = false; 
    			isWindowFocused = true; 
    		}    			
    	}
    	    	
        super.onWindowFocusChanged(hasFocus);
    }        
    
   
    /**
     * activity내부 에서 override 하고 사용 하면 된다 
     */
    public void CallbackFromBackground() {}
    
    /**
     * Clears the logged-in user in the application and finishes this activity; since each instance
     * registers its own receiver, one broadcast finishes every live instance.
     */
    private BroadcastReceiver withdrawalReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        	
        	// 로그인 사용자 정보 제거.
        	ChocoApplication.getInstance().setLoginUser(null);
        	
        	finish();
        	
        }
    }; 
}

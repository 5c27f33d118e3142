/*
 * Hosts a comment-writing bar with two modes: reply mode shows the text reply panel, and acticon
 * mode slides up a panel where a horizontal group strip and a paged item pager let the user pick
 * an acticon to send. Group pages are requested from ActiconDataProcess pageSize at a time as the
 * strip scrolls, and each group's item list is fetched once and cached by group position. Results
 * come back through the ActiconDataProcessCallback methods, which rebuild the pager adapter and
 * its page dots. Send buttons hand the text, the picked acticon, recomId/recomKey and the secret
 * flag to the SetActiconProcessCallback. Keyboard show/hide events from
 * ActiconBarWriteLinearLayout arrive in onKeyboardShown, which switches modes and forwards them to
 * the SetShowKeyboardProcessCallback.
 */
package com.weldedex.minihompy.write.acticon.bar;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.minihompy.R;
import com.weldedex.minihompy.write.acticon.common.ActiconDefines.listType;
import com.weldedex.minihompy.write.acticon.data.ActiconDataProcess;
import com.weldedex.minihompy.write.acticon.data.ActiconDataProcess.ActiconDataProcessCallback;
import com.weldedex.minihompy.write.acticon.data.ActiconDataProcessParam;
import com.weldedex.minihompy.write.common.HorizontalListView;
import com.weldedex.minihompy.write.common.HorizontalListView.HorizontalScrollCallback;
import com.weldedex.minihompy.write.data.ActiconGroupListData;
import com.weldedex.minihompy.write.data.ActiconItemListData;

import java.util.ArrayList;

public class ActiconBar extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, ActiconBarWriteLinearLayout.OnKeyboardShownListener,
		ActiconPagerAdapter.OnEventListener, ActiconDataProcessCallback,
		HorizontalScrollCallback {
	/**
	 * Upper bound on page indicator dots; buildDots and onPageSelected both clamp to it.
	 */
	final int maxDotCount = 10;
	Context context;
	String logTag = "ActiconBar";
	private ViewPager pager;
	private LinearLayout dotContainer;
	ViewGroup containerView = null;
	public ViewGroup acticonPanel = null;
	private Animation slideAnimation;
	LinearLayout authNameLayout;
	LinearLayout authPasswordLayout;
	EditText nameInput;
	EditText passwordInput;
	EditText acticonMessageInput;
	EditText replyNameInput;
	EditText replyPasswordInput;
	EditText replyMessageInput;
	/**
	 * 1 after setPasswordInputMode(true), 0 otherwise; setAuthPasswordInput shows the name and
	 * password rows only when this is 1.
	 */
	int passwordInputMode = 0;
	/**
	 * Index of the dot currently drawn as "on"; buildDots resets it to 0 and onPageSelected moves
	 * it.
	 */
	public int currentDotIndex;
	boolean replyKeyboardShown = false;
	ActiconGroupListAdapter groupListAdapter = null;
	ActiconPagerAdapter pagerAdapter = null;
	/** 선택된 그룹 위치를 키로 아이템 목록을 캐시 한다. */
	SparseArray<ArrayList> itemListCache = new SparseArray<ArrayList>();
	/**
	 * Item-list request in flight or last made; its IsReqData() blocks new item loads and group
	 * clicks while busy. It stays null until the first request without a cache hit, and reload
	 * sets it back to null.
	 */
	ActiconDataProcess itemProcess = null;
	ActiconView acticonView = null;
	/**
	 * Number of group pages already requested: loadList sends pn = groupPageIndex + 1 and then
	 * increments it, so the first request asks for page 1 and leaves this at 1.
	 */
	int groupPageIndex = 0;
	/**
	 * Group count per page request, sent as "ps" and used by onHorizontalScroll to tell how many
	 * groups have been asked for.
	 */
	final private int pageSize = 10;
	TextView dueToText = null;

	/**
	 * SharedPreferences file and key read by isPageRead.
	 */
	private static String guidePrefsName = "acticon_guide";
	private static String kindGuideKey = "kind_guide";
	/**
	 * Target passed to every send callback; set by setRecomId and cleared to null when the
	 * keyboard hides.
	 */
	String recomId;
	String recomKey;
	/**
	 * When true, OnResume rebuilds the adapters through reload and then clears it.
	 */
	boolean needsRefresh = false;
	/**
	 * Set by each SetViewMode and cleared by the next onKeyboardShown. While it is set, a
	 * keyboard-hidden event is not forwarded to keyboardCallback, so a hide caused by a mode
	 * switch is not reported.
	 */
	boolean viewModeChanged = false;
	/**
	 * One-shot flag: when true, the next keyboard-hidden event does not force reply mode.
	 * onKeyboardShown clears it on every hide.
	 */
	public boolean keepReplyMode;

	private SetActiconProcessCallback acticonCallback = null;
	private SetShowKeyboardProcessCallback keyboardCallback = null;

	public enum VIEW_MODE {
		REPLY_MODE, ACTICON_MODE
	}

	/**
	 * Stays null until initViews calls SetViewMode(REPLY_MODE); until then both isActiconMode and
	 * isReplyMode return false.
	 */
	VIEW_MODE viewMode;

	public ActiconBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		System.gc();

		this.context = context;
		// Loaded here so that a later SetViewMode(ACTICON_MODE, true) can reset and start the
		// slide-in.
		loadAnimation();
		initViews(context, attrs);
	}

	/**
	 * Without a listener, both send buttons do nothing, because their handlers check
	 * acticonCallback for null.
	 */
	public void SetActiconSetListener(SetActiconProcessCallback callback) {
		this.acticonCallback = callback;
	}

	/**
	 * Receives finished sends. The overloads without name and password are called when the guest
	 * name row is hidden; the onSetReply overload with name and password carries guest
	 * credentials.
	 */
	public static interface SetActiconProcessCallback {
		public void onSetReply(String recomId, String recomKey,
				String message, boolean IsSecret);

		public void onSetActicon(String recomId, String recomKey,
				String iActiconUrl, int productSeq, int iActiconNo,
				String iActiconMetaDescription, String message, boolean IsSecret);

		public void onSetReply(String recomId, String recomKey,
				String message, boolean IsSecret, String name, String password);

		public void onSetActicon(String recomId, String recomKey,
				String iActiconUrl, int productSeq, int iActiconNo,
				String iActiconMetaDescription, String message,
				boolean IsSecret, String name, String password);
	}

	public void SetKeyboardSetListener(SetShowKeyboardProcessCallback callback) {
		this.keyboardCallback = callback;
	}

	/**
	 * Told when the keyboard counts as shown or hidden: false from the back key in acticon mode,
	 * and the filtered events from onKeyboardShown.
	 */
	public static interface SetShowKeyboardProcessCallback {
		public void onShowKeyboard(boolean IsKeyboardShown);
	}

	/**
	 * Rebuilds both adapters and clears the item cache and group paging. Group loading restarts
	 * here only in acticon mode. In reply mode it waits for the panel's slide-in, because
	 * onAnimationEnd loads the first group page when itemProcess is null.
	 */
	void reload() {
		pager = (ViewPager) findViewById(R.id.acticon_viewpager);
		pagerAdapter = new ActiconPagerAdapter(context.getApplicationContext(),
				this);
		pager.setAdapter(pagerAdapter);
		pagerAdapter.setEventListener(this);

		groupListAdapter = new ActiconGroupListAdapter(context);
		HorizontalListView horizontalListview = (HorizontalListView) acticonPanel
				.findViewById(R.id.acticon_group_list);
		horizontalListview.setAdapter(groupListAdapter);

		// Cache keys are group positions in the old adapter, and new group data may put different
		// groups at those positions, so the cache is dropped.
		itemListCache = new SparseArray<ArrayList>();
		groupPageIndex = 0;
		// Clearing this makes onAnimationEnd treat the next opening of the panel as a first load.
		itemProcess = null;

		if (isActiconMode()) {
			loadList(listType.acticon_group_list);
		}
	}

	public void OnResume() {
		if (needsRefresh)
			reload();

		needsRefresh = false;
	}

	@Override
	public void destroyDrawingCache() {
		// Also frees the acticon view's bitmaps and drops the reference, so ShowAction and
		// SetActicon become no-ops afterwards.
		if (acticonView != null) {
			acticonView.recycleBitmaps();
			acticonView = null;
		}
		super.destroyDrawingCache();
	}

	/**
	 * Frees bitmaps and both adapters and leaves them null; reload creates new adapters before the
	 * list and pager are used again.
	 */
	public void recycle() {
		if (acticonView != null) {
			acticonView.recycleBitmaps();
			acticonView = null;
		}

		if (pagerAdapter != null) {
			pagerAdapter.recycle();
			pagerAdapter = null;
		}

		if (groupListAdapter != null) {
			groupListAdapter.Recycle();
			groupListAdapter = null;
		}

		System.gc();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int action = event.getAction();
		final int keyCode = event.getKeyCode();

		boolean handled = true;
		switch (keyCode) {
		// In acticon mode only the key release is consumed here: it returns to reply mode and
		// reports the keyboard as hidden. The key press, and the back key in reply mode, go to the
		// default dispatch.
		case KeyEvent.KEYCODE_BACK:
			if (isActiconMode() && event.getAction() == KeyEvent.ACTION_UP) {
				SetViewMode(VIEW_MODE.REPLY_MODE, true);
				if (keyboardCallback != null)
					keyboardCallback.onShowKeyboard(false);
			} else
				handled = super.dispatchKeyEvent(event);
			break;
		default:
			handled = super.dispatchKeyEvent(event);
			break;

		}
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Group strip tap: ignored while an item request is running, and tapping the group that is
	 * already selected does nothing. Otherwise the group is selected and its items come from the
	 * cache or a new request.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!itemProcess.IsReqData()) {
			if (groupListAdapter.GetSelectItemPosition() != position) {
				groupListAdapter.selectItem(position);
				loadList(listType.acticon_list);
			}
		}
	}

	public void setRecomId(String id, String key) {
		this.recomId = id;
		this.recomKey = key;
	}

	public void ShowAction(boolean IsShow, long start) {
		if (acticonView != null)
			acticonView.ShowAction(IsShow, start);
	}

	public boolean isActiconMode() {
		if (viewMode == VIEW_MODE.ACTICON_MODE)
			return true;
		else
			return false;
	}

	public boolean isReplyMode() {
		if (viewMode == VIEW_MODE.REPLY_MODE)
			return true;
		else
			return false;
	}

	/**
	 * The acticon panel is nested inside the write container, and the container is added to this
	 * view, so findViewById on this view reaches views in both layouts.
	 */
	private void initViews(Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		containerView = (ViewGroup) inflater.inflate(
				R.layout.acticon_write_layout, null);

		acticonPanel = (ViewGroup) inflater.inflate(R.layout.activity_acticon,
				null);
		containerView.addView((View) acticonPanel);
		addView(containerView);

		// ViewPager
		pager = (ViewPager) findViewById(R.id.acticon_viewpager);
		pagerAdapter = new ActiconPagerAdapter(context.getApplicationContext(),
				this);
		pager.setAdapter(pagerAdapter);
		pagerAdapter.setEventListener(this);

		authNameLayout = (LinearLayout) findViewById(R.id.ll_auth_name_input);
		authPasswordLayout = (LinearLayout) findViewById(R.id.ll_auth_password_input);
		replyPasswordInput = (EditText) findViewById(R.id.et_reply_password_input);
		passwordInput = (EditText) findViewById(R.id.et_password_input);
		replyNameInput = (EditText) findViewById(R.id.et_reply_name_input);
		nameInput = (EditText) findViewById(R.id.et_name_input);
		// The acticon panel's message field (et_reply_message) is bound to acticonMessageInput,
		// and the reply panel's field (et_message) to replyMessageInput; applyViewMode copies text
		// between them.
		acticonMessageInput = (EditText) findViewById(R.id.et_reply_message);
		replyMessageInput = (EditText) findViewById(R.id.et_message);

		// Must come after the EditText fields are bound, because applyViewMode copies their text;
		// it also starts the bar with the acticon panel hidden.
		SetViewMode(VIEW_MODE.REPLY_MODE, true);

		ImageButton backButton = (ImageButton) findViewById(R.id.imageButton_back);
		backButton.setOnClickListener(this);
		ImageButton ActiconBackButton = (ImageButton) findViewById(R.id.imageButton_back_acticon);
		ActiconBackButton.setOnClickListener(this);

		findViewById(R.id.button_send).setOnClickListener(this);
		findViewById(R.id.imageButton_secret_reply).setOnClickListener(this);
		findViewById(R.id.imageButton_secret_acticon).setOnClickListener(this);
		Button acticonSendButton = (Button) findViewById(R.id.button_acticon_view_send);
		acticonSendButton.setOnClickListener(this);

		RelativeLayout actionPanel = (RelativeLayout) findViewById(R.id.rl_action_panel);
		actionPanel.setOnClickListener(this);

		// Touching the acticon message field hides the name area. On finger up it registers this
		// view as keyboard listener with the current height of the write layout, so keyboard
		// changes come back through onKeyboardShown. Returning false lets the EditText still take
		// focus and place the cursor.
		EditText replyMessage = (EditText) findViewById(R.id.et_reply_message);
		replyMessage.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				findViewById(R.id.auth_name_area).setVisibility(View.GONE);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					ActiconBarWriteLinearLayout write = (ActiconBarWriteLinearLayout) findViewById(R.id.acticon_write_top);
					write.setOnKeyboardShownListener(ActiconBar.this,
							write.getHeight());

				}
				return false;
			}
		});

		// Dot container
		dotContainer = (LinearLayout) findViewById(R.id.ll_dot_cotainer);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				// Dots are capped at maxDotCount, so page index 10 or higher marks the last dot.
				// currentDotIndex also has to point at an existing dot, which buildDots
				// ensures by resetting it to 0.
				int dotIndex = Math.min(i, maxDotCount - 1);
				ImageView dotIndexView = (ImageView) dotContainer
						.getChildAt(currentDotIndex);
				dotIndexView
						.setBackgroundResource(R.drawable.icon_acticon_dot_off);
				dotIndexView = (ImageView) dotContainer.getChildAt(dotIndex);
				dotIndexView
						.setBackgroundResource(R.drawable.icon_acticon_dot_on);
				currentDotIndex = dotIndex;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Scrolling the group strip drives paging through onHorizontalScroll, and taps go to
		// onItemClick.
		groupListAdapter = new ActiconGroupListAdapter(context);
		HorizontalListView horizontalListview = (HorizontalListView) acticonPanel
				.findViewById(R.id.acticon_group_list);
		horizontalListview.setAdapter(groupListAdapter);
		horizontalListview.setOnHorizontalScroll(ActiconBar.this);
		horizontalListview.setOnItemClickListener(ActiconBar.this);

		acticonView = (ActiconView) findViewById(R.id.acticon_acticonview);
		acticonView.SetParent(this);

		dueToText = (TextView) findViewById(R.id.tv_action_dueto);
	}

	/**
	 * Shows the due-to text of the currently selected group under the pager.
	 */
	void updateDueTo() {
		dueToText.setText(groupListAdapter.GetSelectDueTo());
	}

	public void onItemSelected(AdapterView parent, View v, int position,
			long id) {
	}

	public void onNothingSelected(AdapterView parent) {
	}

	/**
	 * Rebuilds the dots with dot 0 on. Page counts over 10 are clamped, so 14 pages give 10 dots.
	 * Sizes and margins are raw pixel values, so dots look smaller on denser screens.
	 */
	private void buildDots(int nPages) {
		if (nPages > 10)
			nPages = maxDotCount;

		if (dotContainer != null) {
			dotContainer.removeAllViews();
			dotContainer = (LinearLayout) findViewById(R.id.ll_dot_cotainer);
		}

		for (int i = 0; i < nPages; i++) {
			ImageView dotIndexView = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
			lp.leftMargin = 2;
			lp.rightMargin = 2;
			lp.topMargin = 2;
			dotIndexView.setLayoutParams(lp);
			if (i == 0) {
				dotIndexView.setBackgroundResource(R.drawable.icon_acticon_dot_on);
			} else {
				dotIndexView
						.setBackgroundResource(R.drawable.icon_acticon_dot_off);
			}

			dotContainer.addView(dotIndexView);
		}
		currentDotIndex = 0;
	}

	/**
	 * With the acticon panel hidden, every size change re-registers the keyboard listener with the
	 * new height. With the panel shown, it does so only in reply mode and only for a positive
	 * height.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (acticonPanel.getVisibility() == View.GONE) {
			ActiconBarWriteLinearLayout write = (ActiconBarWriteLinearLayout) findViewById(R.id.acticon_write_top);
			write.setOnKeyboardShownListener(ActiconBar.this, h);
		} else if (h > 0 && isReplyMode()){
			ActiconBarWriteLinearLayout write = (ActiconBarWriteLinearLayout) findViewById(R.id.acticon_write_top);
			write.setOnKeyboardShownListener(ActiconBar.this, h);
		}

		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * viewModeChanged is set first so the keyboard hide that the switch may cause is not reported.
	 * In reply mode the text is copied before the panel is hidden. In acticon mode the panel is
	 * made visible and viewMode set before the slide starts, so onAnimationEnd sees acticon mode.
	 * Without animation, this call triggers no data loading.
	 */
	public void SetViewMode(VIEW_MODE mode, boolean animation) {
		viewModeChanged = true;

		switch (mode) {
		case REPLY_MODE:
			applyViewMode(VIEW_MODE.REPLY_MODE);
			acticonPanel.setVisibility(View.GONE);
			viewMode = mode;
			ShowAction(false, 0);
			break;
		case ACTICON_MODE:
			if (animation) {
				acticonPanel.setVisibility(View.VISIBLE);
				viewMode = mode;
				slideAnimation.reset();
				startAnimation(slideAnimation);
			} else {
				acticonPanel.setVisibility(View.VISIBLE);
				viewMode = mode;
			}
			applyViewMode(VIEW_MODE.ACTICON_MODE);
			break;

		default:
			break;
		}
	}

	protected void onAnimationStart() {
		super.onAnimationStart();
	}

	/**
	 * Runs when the slide-in ends. With no item request made yet, it loads the first group page.
	 * With an idle request but an empty group list, for example after a failed group load, it asks
	 * for groups again. Otherwise it starts the action with 70.
	 */
	protected void onAnimationEnd() {
		if (itemProcess == null) {
			loadList(listType.acticon_group_list);
		} else if (!itemProcess.IsReqData()) {
			if (groupListAdapter.getCount() == 0) {
				loadList(listType.acticon_group_list);
			} else {
				ShowAction(true, 70);
			}
		} else {
			ShowAction(true, 70);
		}
		super.onAnimationEnd();
	}

	/**
	 * Loads the slide-in animation once; later calls reuse the same object.
	 */
	void loadAnimation() {
		if (slideAnimation == null)
			slideAnimation = AnimationUtils.loadAnimation(getContext(),
					R.anim.bottomin);
	}

	@Override
	public void onClick(View v) {
		String iActiconUrl;
		int iActiconNo;
		String iActiconMetaDescription;
		int productSeq;
		String message;
		EditText et;
		InputMethodManager imm;

		switch (v.getId()) {
		case R.id.button_send:
			if (acticonCallback != null) {
				et = (EditText) findViewById(R.id.et_message);
				if (et.getTextSize() > 0) {
					message = et.getText().toString();
					// Name row hidden: sends a plain reply, clears the reply field, hides the
					// keyboard and clears the keyboard flag.
					if (authNameLayout.getVisibility() == View.GONE) {
						acticonCallback.onSetReply(recomId, recomKey, message,
								isSecretReply());
						et.setText("");

						et = (EditText) findViewById(R.id.et_message);
						imm = (InputMethodManager) getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
						setReplyKeyboardShown(false);
					}
					else {
						// Guest path: name, password and message are checked in that order. Only
						// an empty value or exactly one space is rejected, so "  " (two spaces)
						// passes. The first failure shows a toast and returns without clearing
						// anything.
						if (nameInput.length() == 0 || nameInput.getText().toString().equals(" ")) {
							Toast.makeText(context, "이름을 입력하세요", Toast.LENGTH_SHORT).show();
							return;
						}
						if (passwordInput.length() == 0 || passwordInput.getText().toString().equals(" ")) {
							Toast.makeText(context, "비밀번호를 입력하세요", Toast.LENGTH_SHORT).show();
							return;
						}
						if (message.length() == 0 || message.equals(" ")) {
							Toast.makeText(context, "댓글을 입력하세요", Toast.LENGTH_SHORT).show();
							return;
						}
						// After the send, all three fields are cleared so the next guest reply
						// starts empty.
						acticonCallback.onSetReply(recomId, recomKey, message,
								isSecretReply(), nameInput.getText().toString(), passwordInput.getText().toString());
						nameInput.setText("");
						passwordInput.setText("");
						et.setText("");

						et = (EditText) findViewById(R.id.et_message);
						imm = (InputMethodManager) getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
						setReplyKeyboardShown(false);
 					}
				}
			}
			break;

		case R.id.imageButton_back:
			// In reply mode this hides the keyboard and opens the acticon panel with animation; in
			// acticon mode it returns to reply mode.
			if (isReplyMode()) {
				et = (EditText) findViewById(R.id.et_reply_message);
				imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
				setReplyKeyboardShown(false);

				if (isReplyKeyboardShown()) {
					et = (EditText) findViewById(R.id.et_message);
					imm = (InputMethodManager) getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
					setReplyKeyboardShown(false);
				}
				SetViewMode(VIEW_MODE.ACTICON_MODE, true);
			} else {
				SetViewMode(VIEW_MODE.REPLY_MODE, true);
			}

			break;

		case R.id.imageButton_back_acticon:
			et = (EditText) findViewById(R.id.et_reply_message);
			imm = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
			setReplyKeyboardShown(false);

			SetViewMode(VIEW_MODE.ACTICON_MODE, true);
			break;

		// Both secret buttons toggle the same state, because setSecretReply updates both buttons
		// together.
		case R.id.imageButton_secret_reply:
			setSecretReply(!isSecretReply());
			break;

		case R.id.imageButton_secret_acticon:
			setSecretReply(!isSecretReply());
			break;
		case R.id.button_acticon_view_send:
			if (acticonCallback != null) {
				// Requires both a chosen acticon and a selected group (neither -1); otherwise the
				// tap does nothing. The message is optional and is taken from the acticon panel
				// field.
				if (pagerAdapter.GetSelectIActiconNo() != -1
						&& groupListAdapter.GetSelectProductSeq() != -1) {

					iActiconUrl = pagerAdapter.GetSelectIActiconUrl();
					productSeq = groupListAdapter.GetSelectProductSeq();
					iActiconNo = pagerAdapter.GetSelectIActiconNo();
					iActiconMetaDescription = pagerAdapter
							.GetSelectIActiconName();
					message = "";

					et = (EditText) findViewById(R.id.et_reply_message);
					if (et.getTextSize() > 0) {
						message = et.getText().toString();
						et.setText("");
					}

					// The callback fires only when the guest name row is hidden, but the view
					// still returns to reply mode and hides the keyboard in both cases.
					if (authNameLayout.getVisibility() == View.GONE)
						acticonCallback.onSetActicon(recomId, recomKey,
								iActiconUrl, productSeq, iActiconNo,
								iActiconMetaDescription, message, isSecretReply());
					SetViewMode(VIEW_MODE.REPLY_MODE, true);

					et = (EditText) findViewById(R.id.et_reply_message);
					imm = (InputMethodManager) getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
					setReplyKeyboardShown(false);
				}
			}
			break;
		}
	}

	/**
	 * Reads the reply button's selected state; setSecretReply keeps the acticon button in step, so
	 * either button reflects the same value.
	 */
	private boolean isSecretReply() {
		return findViewById(R.id.imageButton_secret_reply).isSelected();
	}

	private void setSecretReply(boolean isSelected) {
		findViewById(R.id.imageButton_secret_reply).setSelected(isSelected);
		findViewById(R.id.imageButton_secret_acticon).setSelected(isSelected);
	}

	/**
	 * Switches to reply mode and hides the keyboard from the acticon field. Because the flag was
	 * just cleared, it then focuses the reply field and toggles the soft keyboard open.
	 */
	public void SetReplyMode() {
		SetViewMode(VIEW_MODE.REPLY_MODE, true);

		EditText et = (EditText) findViewById(R.id.et_reply_message);
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		setReplyKeyboardShown(false);

		if (!isReplyKeyboardShown()) {
			et = (EditText) findViewById(R.id.et_message);
			et.requestFocus();
			((InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
					InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}

	/**
	 * A shown event is always forwarded; a hidden event is forwarded only if no mode switch
	 * happened since the last event. The flag is cleared after each event, so only the first event
	 * after a switch is filtered.
	 */
	public void onKeyboardShown(boolean keyboardIsShown) {
		EditText et;

		if (keyboardCallback != null) {
			if (keyboardIsShown == false) {
				if (viewModeChanged == false)
					keyboardCallback.onShowKeyboard(keyboardIsShown);
			} else {
				keyboardCallback.onShowKeyboard(keyboardIsShown);
			}
		}
		viewModeChanged = false;

		ImageButton sendKeyButton = (ImageButton) findViewById(R.id.imageButton_back);

		// The acticon message field gets focus only when the panel is hidden while the mode is
		// acticon; otherwise its focus is cleared. The guest rows appear when password input mode
		// is on.
		if (keyboardIsShown) {
			if (!isActiconMode()) {
				setReplyKeyboardShown(true);
			}

			if (acticonPanel.getVisibility() == View.GONE && isActiconMode()) {
				et = (EditText) findViewById(R.id.et_reply_message);
				et.requestFocus();
			} else {
				et = (EditText) findViewById(R.id.et_reply_message);
				et.clearFocus();
			}
			sendKeyButton.setBackgroundResource(R.drawable.icon_navi_down);
			setAuthPasswordInput(true);
		} else {
			// Hiding the keyboard returns to reply mode unless the panel is visible or
			// keepReplyMode was set. It also clears the send target and resets the guest rows and
			// secret flag, so a new send needs setRecomId again.
			setReplyKeyboardShown(false);

			sendKeyButton.setBackgroundResource(R.drawable.icon_navi_down);

			if (acticonPanel.getVisibility() == View.GONE && keepReplyMode == false) {
				SetViewMode(VIEW_MODE.REPLY_MODE, true);
			}
			keepReplyMode = false;
			
			recomId = recomKey = null;
			setAuthPasswordInput(false);
			setSecretReply(false);
		}
	}

	/**
	 * Copies name, password and message from the field set being left into the set being shown, so
	 * text typed in one mode carries into the other. Reply mode fills the reply* fields from
	 * nameInput, passwordInput and acticonMessageInput; acticon mode copies the other way.
	 */
	private void applyViewMode(VIEW_MODE mode) {

		switch (mode) {
		case REPLY_MODE:
			LinearLayout llactionPanel = (LinearLayout) findViewById(R.id.ll_action_panel);
			llactionPanel.setVisibility(View.GONE);

			LinearLayout replyPanel = (LinearLayout) findViewById(R.id.horizontalScrollView_wrtie);
			replyPanel.setVisibility(View.VISIBLE);
			replyPanel.requestFocus();

			replyNameInput.setText(nameInput.getText().toString());
			replyPasswordInput.setText(passwordInput.getText().toString());
			replyMessageInput.setText(acticonMessageInput.getText());

			break;
		case ACTICON_MODE:
			LinearLayout llReplyPanel = (LinearLayout) findViewById(R.id.horizontalScrollView_wrtie);
			llReplyPanel.setVisibility(View.GONE);

			LinearLayout actionPanel = (LinearLayout) findViewById(R.id.ll_action_panel);
			actionPanel.setVisibility(View.VISIBLE);

			ImageButton backButton = (ImageButton) findViewById(R.id.imageButton_back_acticon);
			backButton.setVisibility(View.GONE);

			EditText acticonMessage = (EditText) findViewById(R.id.et_reply_message);
			acticonMessage.clearFocus();
			actionPanel.requestFocus();

			nameInput.setText(replyNameInput.getText().toString());
			passwordInput.setText(replyPasswordInput.getText().toString());
			acticonMessageInput.setText(replyMessageInput.getText());

			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only when the stored value is "1", and false when it is absent or different. If
	 * reading the preferences throws, the initial true is returned.
	 */
	static public boolean isPageRead(Context context) {
		boolean result = true;

		try {
			SharedPreferences prefs = context.getSharedPreferences(
					guidePrefsName, Context.MODE_PRIVATE);

			String value = prefs.getString(kindGuideKey, null);
			result = "1".equals(value);
		} catch (Exception ex) {
		}

		return result;
	}

	boolean isReplyKeyboardShown() {
		return replyKeyboardShown;
	}

	void setReplyKeyboardShown(boolean isShown) {
		this.replyKeyboardShown = isShown;
	}

	/**
	 * Returns false only when an item request is already running; every other path returns true,
	 * including an issued request whose result is still pending.
	 */
	private boolean loadList(listType type) {
		ActiconDataProcessParam param = new ActiconDataProcessParam();
		param.setProcessType(type);

		switch (type) {
		case acticon_group_list:
			// Each group page uses a new process object. The index is incremented right after the
			// request, so a scroll event before the reply asks for the next page, and the failure
			// callback steps it back. Example: index 0 sends pn 1 and leaves the index at 1.
			ActiconDataProcess process = new ActiconDataProcess(getContext());
			param.setParam("pn", groupPageIndex + 1);
			param.setParam("ps", pageSize);
			process.reqData(param, this);
			++groupPageIndex;
			break;

		case acticon_list:
			// Bitmap data is cleared before the busy check, so the pager is emptied even when this
			// call then returns false.
			pagerAdapter.ClearBitmapData();

			if (itemProcess != null && itemProcess.IsReqData()) {
				return false;
			}

			ArrayList dataList = itemListCache.get(groupListAdapter
					.GetSelectItemPosition());

			// Cache hit: a new adapter is built from the stored list without any request, then the
			// dots and due-to text are refreshed.
			if (dataList != null) {
				if (pagerAdapter != null)
					pagerAdapter.recycle();

				pagerAdapter = null;

				pagerAdapter = new ActiconPagerAdapter(
						context.getApplicationContext(), this);
				pager.setAdapter(pagerAdapter);
				pagerAdapter.setEventListener(this);
				pagerAdapter.SetData(dataList);

				pagerAdapter.notifyDataSetChanged();

				buildDots(pagerAdapter.getCount());
				updateDueTo();
				return true;
			}

			// Cache miss: the request carries the selected group's product and store numbers, and
			// the spinner stays up until onActicon_ItemListDataCompleted.
			int ProductSeq = groupListAdapter.GetSelectProductSeq();
			int CategorySeq = groupListAdapter.GetSelectStoreSeq();

			param.setParam("product_seq", ProductSeq);
			param.setParam("store_seq", CategorySeq);

			itemProcess = new ActiconDataProcess(getContext());
			itemProcess.reqData(param, this);
			((ProgressBar) findViewById(R.id.pb_acticon_progress))
					.setVisibility(View.VISIBLE);

			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onGroupListDataCompleted(boolean bResult, listType type,
			ActiconGroupListData result) {
		if (bResult == true && result != null) {
			// Only when the strip was empty before this page, i.e. the first successful group
			// page, is the selected group's item list loaded.
			boolean list_empty = groupListAdapter.getCount() == 0;
			groupListAdapter.SetData(result);

			if (list_empty)
				loadList(listType.acticon_list);
		} else {
			// On group load failure the error view is shown; groupPageIndex is stepped back so a
			// retry asks for the same page again.
			if (groupPageIndex > 0)
				--groupPageIndex;
			findViewById(R.id.rl_load_error).setVisibility(View.VISIBLE);
			((ProgressBar) findViewById(R.id.pb_acticon_progress))
					.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActicon_ItemListDataCompleted(boolean bResult,
			listType type, ActiconItemListData result) {
		// The adapter is replaced rather than updated. The returned list is cached under the group
		// position selected when the reply arrives.
		if (bResult == true) {

			if (pagerAdapter != null)
				pagerAdapter.recycle();

			pagerAdapter = null;

			pagerAdapter = new ActiconPagerAdapter(
					context.getApplicationContext(), this);
			pager.setAdapter(pagerAdapter);
			pagerAdapter.setEventListener(this);
			ArrayList rList = pagerAdapter.SetData(result);
			if (rList != null)
				itemListCache.put(
						groupListAdapter.GetSelectItemPosition(),
						rList);

			buildDots(pagerAdapter.getCount());

			((ProgressBar) findViewById(R.id.pb_acticon_progress))
					.setVisibility(View.GONE);

			// The action starts with 200 only while just one group page has been requested, i.e.
			// on the first opening.
			if (groupPageIndex == 1)
				ShowAction(true, 200);

			updateDueTo();
		} else {
			// On failure a fresh adapter is put in its error state and nothing is cached, so
			// selecting the group again sends a new request.
			if (pagerAdapter != null)
				pagerAdapter.recycle();

			pagerAdapter = null;

			pagerAdapter = new ActiconPagerAdapter(
					context.getApplicationContext(), this);
			pager.setAdapter(pagerAdapter);

			pagerAdapter.SetError();
			((ProgressBar) findViewById(R.id.pb_acticon_progress))
					.setVisibility(View.GONE);
		}
	}

	public void SetActicon(String iActiconUrl, int iActiconNo) {
		if (acticonView != null)
			acticonView.SetActicon(iActiconUrl, iActiconNo);
	}

	@Override
	public void onSelestActicon(String ActiconUrl, int ActiconNo) {
		SetActicon(ActiconUrl, ActiconNo);
	}

	/**
	 * Loads the next group page when some strip item still lacks data inside the visible range and
	 * fewer groups have been requested than the visible end. Example: 2 pages (20 groups)
	 * requested, first 15, 8 visible: 15 + 8 = 23 > 20, so page 3 is requested if the unset
	 * position is below 23.
	 */
	@Override
	public void onHorizontalScroll(AbsListView view, int first_item, int items,
			int total_items) {

		if (groupListAdapter.getUnSetItemDataPosition() != -1) {
			if (groupListAdapter.getUnSetItemDataPosition() < (first_item + items)
					&& groupPageIndex * pageSize < (first_item + items)) // 보여지는 아이템
																			// 끝 부분에
																			// 있을
																			// 때
				loadList(listType.acticon_group_list);
		}
	}

	/**
	 * Mode 1 hides the back and both secret buttons; both modes leave send enabled. The guest rows
	 * follow at the next keyboard event through setAuthPasswordInput.
	 */
	public void setPasswordInputMode(boolean bPasswordInput) {
		if (bPasswordInput == true) {
			passwordInputMode = 1;
			((ImageButton) findViewById(R.id.imageButton_back))
					.setVisibility(View.GONE);
			findViewById(R.id.button_send).setEnabled(true);
			findViewById(R.id.imageButton_secret_reply).setVisibility(View.GONE);
			findViewById(R.id.imageButton_secret_acticon).setVisibility(View.GONE);
		} else {
			passwordInputMode = 0;
			((ImageButton) findViewById(R.id.imageButton_back))
					.setVisibility(View.VISIBLE);
			findViewById(R.id.button_send).setEnabled(true);
			findViewById(R.id.imageButton_secret_reply).setVisibility(View.VISIBLE);
			findViewById(R.id.imageButton_secret_acticon).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the name and password rows only when password input mode is 1 and the keyboard is
	 * shown, and then hides the back button. Every other case hides both rows.
	 */
	private void setAuthPasswordInput(boolean isShown) {
		if (passwordInputMode == 1) {
			if (isShown) {
				authNameLayout.setVisibility(View.VISIBLE);
				authPasswordLayout.setVisibility(View.VISIBLE);
				((ImageButton) findViewById(R.id.imageButton_back)).setVisibility(View.GONE);
				findViewById(R.id.button_send).setEnabled(true);
			} else {
				authNameLayout.setVisibility(View.GONE);
				authPasswordLayout.setVisibility(View.GONE);
			}
		} else {
			authNameLayout.setVisibility(View.GONE);
			authPasswordLayout.setVisibility(View.GONE);
		}
	}
}

/*
 * Builds a notification panel as a RelativeLayout. After the layout is inflated, MiniAlrimViewInit
 * fetches alert data and the user's main ID, then fills one table with new-activity rows, a
 * birthday list paged three at a time, and a list of friend-request rows. Paging positions and
 * counts live in public static fields, so every instance shares them, and each successful init
 * resets them. onClick reads each generated view's numeric ID and turns it into a paging step, a
 * tab switch, a screen launch or a popup. MiniAlrimViewTask fills in the birthday images of the
 * current page in the background once the rows exist.
 */
package com.pelridor.minihompy.component;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.GuestBookWriteForm;
import com.pelridor.minihompy.IlchonRequestForm;
import com.pelridor.minihompy.MyMinihompyForm;
import com.pelridor.minihompy.MycyworldMainForm;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.MainIdDataSet;
import com.pelridor.minihompy.parser.MiniHomeAlrimDataSet;
import com.pelridor.minihompy.pm.MainId;
import com.pelridor.minihompy.pm.MiniHomeAlrim;
import com.pelridor.minihompy.util.CalLuna;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own touch, click and network-popup listener, so the generated buttons and rows all
 * point back to this object and are told apart only by their view IDs.
 */
@SuppressWarnings("deprecation")
public class MiniAlrimView extends RelativeLayout implements View.OnTouchListener,
		View.OnClickListener, MiniHompyNetPopupManager.NetPopupEventListener {
	/**
	 * Left padding, in pixels, that setPadding applies to the new-notification title.
	 */
	private static final int ALRIM_TITLE_LEFT_MARGIN = 31;
	/**
	 * Base view IDs: a view's ID is its base plus an offset, and onClick maps the ranges back (300
	 * to 303 new-activity rows, 400 to 499 birthday buttons, 500 to 599 birthday names). Each
	 * birthday range is 100 wide, so an item index of 100 or more would land in the next range.
	 */
	private static final int ALRIM_BUTTON_ID = 300;
	private static final int BIRTH_BUTTON_ID = 400;
	private static final int BIRTH_NAME_ID = 500;
	/**
	 * Friend-request rows take IDs from 100 up. 200 serves only as the exclusive upper bound that
	 * onTouch and onClick check, so request indices are expected to stay below 100.
	 */
	private static final int LAYOUT_RESERVE_ID = 100;
	private static final int LAYOUT_BIRTH_ID = 200;
	/**
	 * IDs of the four paging buttons. They sit below every other ID range, and onClick checks them
	 * first and returns.
	 */
	private static final int BUTTON_PREV_ID = 1;
	private static final int BUTTON_NEXT_ID = 2;
	private static final int BUTTON_BIRTH_PREV_ID = 3;
	private static final int BUTTON_BIRTH_NEXT_ID = 4;
	/**
	 * The popup reports its single button's click with this ID, and onClick then dismisses
	 * DialBox.
	 */
	private static final int POPUP_YES_BUTTON_ID = 600;
	/**
	 * Page size for both the birthday list and the friend-request list.
	 */
	private static final int SET_ITEM_TERM = 3;

	/**
	 * Font sizes in design units. Each is multiplied by 0.666 before setTextSize, which takes
	 * scaled pixels, so 38 becomes about 25.3 sp.
	 */
	private static final int ALRIM_NUM_FONT_SIZE = 38;
	private static final int ALRIM_MIDDLE_FONT_SIZE = 20;
	private static final int ALRIM_END_FONT_SIZE = 28;
	private static final int ALRIM_REVERSE_TITLE_NUM_FONT_SIZE = 26;
	private static final int ALRIM_REVERSE_TITLE_FONT_SIZE = 24;
	private static final int ALRIM_BIRTH_TITLE_NUM_FONT_SIZE = 24;
	private static final int ALRIM_BIRTH_TITLE_FONT_SIZE = 22;
	private static final int ALRIM_SUN_DATE_FONT_SIZE = 26;
	private static final int ALRIM_LUNA_DATE_FONT_SIZE = 20;

	/**
	 * Pixel paddings that place the number, middle text and end text of a new-activity row over
	 * its background button inside one RelativeLayout; none of these children has layout rules.
	 */
	private static final int ALRIM_NUM_LEFT_PADDING = 24;
	private static final int ALRIM_NUM_MIDDLE_LEFT_PADDING = 97;
	private static final int ALRIM_NUM_END_LEFT_PADDING = 147;
	private static final int ALRIM_NUM_TOP_PADDING = 10;
	private static final int ALRIM_NUM_MIDDLE_TOP_PADDING = 23;
	private static final int ALRIM_NUM_END_TOP_PADDING = 17;
	/**
	 * Padding of the lone end text when the no-news row is shown instead of the counters.
	 */
	private static final int ALRIM_NONE_LEFT_PADDING = 15;
	private static final int ALRIM_NONE_TOP_PADDING = 17;

	/**
	 * Section title paddings in pixels: the count text is pushed 116 px right of its label. The
	 * request title reuses the birthday title constants for its paddings.
	 */
	private static final int ALRIM_REVERSE_TITLE_NUM_LEFT_MARGIN = 116;
	private static final int ALRIM_REVERSE_TITLE_LEFT_MARGIN = 16;
	private static final int ALRIM_REVERSE_TITLE_TOP_MARGIN = 10;
	/**
	 * Absolute span sizes, in pixels, for the names and for the plain text inside a request
	 * sentence.
	 */
	private static final int ALRIM_REVERSE_CONTENT_NAME_FONT_SIZE = 28;
	private static final int ALRIM_REVERSE_CONTENT_DEFAULT_FONT_SIZE = 22;

	private static final int ALRIM_BIRTH_TITLE_NUM_LEFT_MARGIN = 116;
	private static final int ALRIM_BIRTH_TITLE_LEFT_MARGIN = 16;
	private static final int ALRIM_BIRTH_TITLE_TOP_MARGIN = 10;

	/**
	 * Status returned by the most recent connect call in setLoginData. Only 200 lets
	 * MiniAlrimViewInit build the panel.
	 */
	public static int netResult = 0;
	/**
	 * Birthday paging state: the remaining count, the current page as the half-open range start to
	 * end, the total item count, and end minus start as the number of images on the page.
	 */
	public static int m_birthIlchonRest = 0;
	public static int setbirthIndexnStart = 0;
	public static int setbirthIndexnEnd = 0;
	public static int setbirthTotalCount = 0;
	public static int setbirthImgCount = 0;

	/**
	 * Friend-request paging state, with the same meaning as the birthday fields above.
	 */
	public static int m_reserveIlchonRest = 0;
	public static int setResevIndexnStart = 0;
	public static int setResevIndexnEnd = 0;

	/**
	 * Visitbook and comment counts, captured when their rows are built. m_isIlchonRequest is set
	 * to true once a request row is clicked.
	 */
	public static String m_comment_cnt = null;
	public static String m_guestbook_cnt = null;
	public static boolean m_isIlchonRequest = false;

	private Context m_Context = null;
	/**
	 * Alert request and its parsed result. m_MiniAlrim supplies every count, birthday item and
	 * contact that the section builders read.
	 */
	private MiniHomeAlrim m_miniHomeAlrim = null;
	private MiniHomeAlrimDataSet m_MiniAlrim = null;
	private MiniHompyNetPopupManager m_MiniHompyNetPopupManager = null;
	/**
	 * Main-ID request and its result. m_CyMainId holds the first entry's ID, and its first
	 * character decides which visitbook counter setNewAlrim reads.
	 */
	private MainId m_MainId = null;
	private MainIdDataSet m_MainIdDataSet = null;
	private String m_CyMainId = null;

	private TextView m_mycyworldViewdateAlrim = null;
	private TextView m_mycyworldViewdateAlrimSun = null;
	private TextView m_mycyworldViewdateAlrimLuna = null;
	/**
	 * Root table from the inflated layout. Every section row, the birthday table and the request
	 * table are appended to it in build order.
	 */
	private TableLayout m_newAlrimList = null;

	private TableLayout m_newMainAlrimList = null;
	private TextView m_newAlrimTitle = null;

	/**
	 * Table holding the current birthday page and its paging row. It is detached and re-added to
	 * m_newAlrimList on each change so that it has only one parent.
	 */
	private TableLayout m_newBirthAlrimList = null;
	private RelativeLayout m_BirthIlchonButton = null;
	private RelativeLayout m_BirthIlchonButtonPrev = null;
	private RelativeLayout m_BirthIlchonButtonNext = null;
	private ImageButton m_BirthIlchonPrevButton = null;
	private ImageButton m_BirthIlchonNextButton = null;
	/**
	 * Birthday IDs and d-day strings, filled in item order so they share indices with
	 * get_Birthdayilchon_up. A birthday view's ID minus its base indexes these lists.
	 */
	private ArrayList<String> m_Birth_IlchonMiniID = null;
	private ArrayList<String> m_Birth_IlchonDDay = null;
	/**
	 * Current year as text, set as a side effect of getCurrentDate.
	 */
	private String m_Birth_Year = null;
	/**
	 * Written by MiniAlrimViewTask: the number of images for the page and the loaded drawables,
	 * indexed relative to the page start.
	 */
	private int image_Count = 0;
	private Drawable[] draw = null;
	private MiniAlrimViewTask m_MiniAlrimViewTask = null;
	/**
	 * Image views of the current birthday page, indexed by item index minus setbirthIndexnStart. A
	 * new array replaces it on each page change.
	 */
	private ImageView[] m_BirthdayIlchonDoorImg = null;

	/**
	 * Request table and its views. m_ReserveIlchonTi is the title row that birthday paging empties
	 * before building the section again.
	 */
	private TableLayout m_newReserveAlrimList = null;
	private RelativeLayout m_ReserveIlchon = null;
	private RelativeLayout m_ReserveIlchonTi = null;
	private RelativeLayout m_ReserveIlchonButton = null;
	private RelativeLayout m_ReserveIlchonButtonPrev = null;
	private RelativeLayout m_ReserveIlchonButtonNext = null;
	private ImageButton m_ReserveIlchonPrevButton = null;
	private ImageButton m_ReserveIlchonNextButton = null;
	/**
	 * Contact IDs in contact order. A request row's ID minus 100 indexes this list.
	 */
	private ArrayList<String> m_Reserve_IlchonMiniID = null;

	/**
	 * Popup and dialog for the town-ID message. DialBox is kept so that the popup button's click
	 * can dismiss it.
	 */
	private Intent m_intent = null;
	private MiddleText m_QuestionPopup = null;
	private DialMsgBox DialBox = null;

	/**
	 * This class never sets it to true, so setBirthIlchonContent detaches the birthday table
	 * before each re-add.
	 */
	private boolean m_setBirthbutton = false;

	/**
	 * Inflates R.layout.minialrimview directly into this layout and keeps the context. Nothing is
	 * populated until MiniAlrimViewInit is called.
	 */
	public MiniAlrimView(Context context) {
		super(context);

		String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;

		LayoutInflater m_layoutInflater = (LayoutInflater) getContext()
				.getSystemService(inflateSvc);
		m_layoutInflater.inflate(R.layout.minialrimview, this, true);

		System.gc();

		m_Context = context;
	}

	/**
	 * Entry point after construction. It connects, and only when both requests succeed does it
	 * build, in this order, the date labels, the new-activity rows, the birthday section and the
	 * request section, each appended to m_newAlrimList. A failed request leaves the panel empty
	 * and shows a network popup instead.
	 */
	public void MiniAlrimViewInit(String authKey) {
		setLoginData(authKey);

		// netResult holds the last status from setLoginData, so it is 200 only if both connects
		// succeeded.
		if (netResult == 200) {
			// Static state carries over from earlier instances, so it is reset here before any
			// page is computed. The += on setbirthIndexnEnd below relies on this zero.
			m_birthIlchonRest = 0;
			setbirthIndexnStart = 0;
			setbirthIndexnEnd = 0;
			setbirthTotalCount = 0;
			setbirthImgCount = 0;

			m_reserveIlchonRest = 0;
			setResevIndexnStart = 0;
			setResevIndexnEnd = 0;

			m_newAlrimList = (TableLayout) findViewById(R.id.mycyworldViewnewAlrimList);
			m_mycyworldViewdateAlrim = (TextView) findViewById(R.id.mycyworldViewdateAlrim);
			m_mycyworldViewdateAlrimSun = (TextView) findViewById(R.id.mycyworldViewdateAlrimSun);
			m_mycyworldViewdateAlrimLuna = (TextView) findViewById(R.id.mycyworldViewdateAlrimLuna);
			// Clears rows left by an earlier init so that sections are not duplicated.
			m_newAlrimList.removeAllViews();

			m_mycyworldViewdateAlrimSun
					.setTextSize((float) (ALRIM_SUN_DATE_FONT_SIZE * 0.666));
			m_mycyworldViewdateAlrimSun.setText(getCurrentDate());
			m_mycyworldViewdateAlrimSun.setTextColor(Color.rgb(109, 112, 113));
			// Any exception from the lunar conversion, such as a result string that is too short,
			// is swallowed. The lunar label then keeps its old text and size.
			try {
				m_mycyworldViewdateAlrimLuna.setText(getCurrentDateLuna());
				m_mycyworldViewdateAlrimLuna
						.setTextSize((float) (ALRIM_LUNA_DATE_FONT_SIZE * 0.666));
			} catch (Exception e) {
			}
			m_mycyworldViewdateAlrimLuna.setTextColor(Color.rgb(255, 255, 255));

			m_newAlrimTitle = (TextView) findViewById(R.id.newAlrimTitle);
			m_newAlrimTitle.setText(R.string.newalrimtitle);
			m_newAlrimTitle.setPadding(ALRIM_TITLE_LEFT_MARGIN, 0, 0, 0);
			m_newAlrimTitle.setBackgroundResource(R.drawable.minihompy_img_news_bg_top);
			m_newAlrimTitle.setTextColor(Color.rgb(255, 255, 255));

			// new notifications
			setNewAlrim();

			// birthday friends
			m_newBirthAlrimList = new TableLayout(m_Context);
			m_Birth_IlchonMiniID = new ArrayList<String>();
			m_Birth_IlchonDDay = new ArrayList<String>();

			// Integer.parseInt throws NumberFormatException for a null or non-numeric count, and
			// nothing here catches it.
			setbirthTotalCount = Integer.parseInt(m_MiniAlrim
					.get_birthday_ilchon_total_cnt());
			// A total of "0" skips the whole birthday section, including its title row.
			if (!m_MiniAlrim.get_birthday_ilchon_total_cnt().equals("0")) {
				m_birthIlchonRest = Integer.parseInt(m_MiniAlrim
						.get_birthday_ilchon_total_cnt());
				setBirthIlchonTitle();

				// Collects the ID and d-day of every returned item, so onClick can find a friend's
				// ID from a view ID without rereading the parser.
				for (int i = 0; i < m_MiniAlrim.get_birthdayilchon().size(); i++) {
					m_Birth_IlchonMiniID.add(m_MiniAlrim
							.get_Birthdayilchon_up(i)
							.get_birthday_ilchon_id());
					m_Birth_IlchonDDay.add(m_MiniAlrim.get_Birthdayilchon_up(i)
							.get_birthday_ilchon_d_day());
				}

				// More than one page: items 0 to 2 are shown, with a paging row that has only a
				// next button. For a total of 5, end becomes 3, three image slots are made, and
				// rest stays 5.
				if (m_birthIlchonRest > SET_ITEM_TERM) {
					m_BirthIlchonButton = new RelativeLayout(m_Context);
					m_BirthIlchonButtonPrev = new RelativeLayout(m_Context);
					m_BirthIlchonButtonNext = new RelativeLayout(m_Context);
					
					m_BirthIlchonPrevButton = new ImageButton(m_Context);
					m_BirthIlchonNextButton = new ImageButton(m_Context);

					setbirthIndexnStart = 0;
					setbirthIndexnEnd += SET_ITEM_TERM;

					setbirthImgCount = setbirthIndexnEnd
							- setbirthIndexnStart;

					// Must be sized before the row loop, because setBirthIlchonContent stores each
					// new image view at index j minus start.
					m_BirthdayIlchonDoorImg = new ImageView[setbirthImgCount];

					for (int j = setbirthIndexnStart; j < setbirthIndexnEnd; j++) {
						setBirthIlchonContent(j);
					}

					// Started after the rows exist, because its progress updates write into the
					// image views just created.
					m_MiniAlrimViewTask = (MiniAlrimViewTask) new MiniAlrimViewTask()
							.execute();

					// Detaches before re-adding: a view can have only one parent, and addView
					// throws IllegalStateException for a view that already has one. Re-adding also
					// moves the birthday table to the end of m_newAlrimList.
					m_BirthIlchonButton.removeAllViews();
					m_newBirthAlrimList.removeView(m_BirthIlchonButton);
					m_newAlrimList.removeView(m_newBirthAlrimList);

					m_BirthIlchonNextButton
							.setBackgroundResource(R.drawable.minihompy_bt_nextlist);
					m_BirthIlchonNextButton.setId(BUTTON_BIRTH_NEXT_ID);
					m_BirthIlchonNextButton.setOnClickListener(this);

					// Pads the next button 333 px from the left. The prev button, when present,
					// sits at 196 px.
					m_BirthIlchonButtonNext.setPadding(333, 0, 0, 0);
					m_BirthIlchonButtonNext
							.addView(m_BirthIlchonNextButton,
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);

					m_BirthIlchonButton
							.addView(m_BirthIlchonButtonPrev,
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
					m_BirthIlchonButton
							.addView(m_BirthIlchonButtonNext,
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);

					m_newBirthAlrimList
							.addView(m_BirthIlchonButton,
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
					m_newAlrimList
							.addView(m_newBirthAlrimList,
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
				} else {
					// One page is enough: for a total of 2, end is 2, two rows and two image slots
					// are built, and no paging row is added.
					setbirthIndexnStart = 0;
					setbirthIndexnEnd += m_birthIlchonRest;

					setbirthImgCount = setbirthIndexnEnd
							- setbirthIndexnStart;
					m_BirthdayIlchonDoorImg = new ImageView[setbirthImgCount];

					for (int j = setbirthIndexnStart; j < setbirthIndexnEnd; j++) {
						setBirthIlchonContent(j);
					}

					m_MiniAlrimViewTask = (MiniAlrimViewTask) new MiniAlrimViewTask()
							.execute();
				}
			}

			// friend requests
			m_newReserveAlrimList = new TableLayout(m_Context);
			m_Reserve_IlchonMiniID = new ArrayList<String>();

			// Shown only when the contact count is not "0". Rows are built for indices 0 to
			// contact_total_cnt minus 1 with no paging row, and setResevIndexnEnd holds that
			// total.
			if (!m_MiniAlrim.get_contact_cnt().equals("0")) {
				setReserveIlchonTitle();
				for (int i = 0; i < m_MiniAlrim.get_Contact().size(); i++) {
					m_Reserve_IlchonMiniID.add(m_MiniAlrim.get_Contact_up(i)
							.get_contact_from_id());
				}
				m_reserveIlchonRest = Integer.parseInt(m_MiniAlrim
						.get_contact_total_cnt());
				setResevIndexnStart = 0;
				setResevIndexnEnd = m_reserveIlchonRest;

				for (int i = setResevIndexnStart; i < setResevIndexnEnd; i++) {
					setReserveIlchonContent(i);
				}
			}
		}
	}

	/**
	 * Runs the alert request, then runs the main-ID request only if the first returned 200. A
	 * non-200 status creates a network popup that calls back netPopupEvent. On success, the main
	 * ID is stored under "mainid" in the private "cylogindata" preferences.
	 */
	private void setLoginData(String authKey) {
		m_miniHomeAlrim = new MiniHomeAlrim();
		netResult = m_miniHomeAlrim.connect(m_Context, authKey);

		if (netResult != 200) {
			m_MiniHompyNetPopupManager = new MiniHompyNetPopupManager(
					m_Context);
			m_MiniHompyNetPopupManager.setNetPopupView(netResult);
			m_MiniHompyNetPopupManager.SetNetPopupEventListener(this);
		} else {
			m_MiniAlrim = m_miniHomeAlrim.parsedData();

			m_MainId = new MainId();
			netResult = m_MainId.connect(m_Context, authKey);

			if (netResult != 200) {
				m_MiniHompyNetPopupManager = new MiniHompyNetPopupManager(
						m_Context);
				m_MiniHompyNetPopupManager.setNetPopupView(netResult);
				m_MiniHompyNetPopupManager.SetNetPopupEventListener(this);
			} else {
				m_MainIdDataSet = m_MainId.parsedData();
				// Only the first entry of the returned main-ID list is used.
				m_CyMainId = m_MainIdDataSet.get_mainID_up(0).get_main_id();

				SharedPreferences settings = m_Context.getSharedPreferences(
						"cylogindata", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("mainid", m_CyMainId);
				// commit writes the preference synchronously before init continues.
				editor.commit();
			}
		}
	}

	/**
	 * Formats today's solar date as year, month and day, each followed by a fixed character.
	 * Calendar.MONTH is zero-based, so 1 is added: index 0 is shown as 1. Also stores the year in
	 * m_Birth_Year.
	 */
	public String getCurrentDate() {
		String m_Date = new String();

		Calendar cal = Calendar.getInstance();
		m_Birth_Year = Integer.toString(cal.get(Calendar.YEAR));
		m_Date = Integer.toString(cal.get(Calendar.YEAR)) + "\ub144"
				+ Integer.toString(cal.get(Calendar.MONTH) + 1) + "\uc6d4"
				+ Integer.toString(cal.get(Calendar.DAY_OF_MONTH)) + "\uc77c";

		return m_Date;
	}

	/**
	 * Converts today's date through CalLuna: countSolarDay gives a day count, countToDateForLunar
	 * turns it into a string, and characters 4 to 5 and 6 to 7 are joined with a dot after a fixed
	 * prefix character. A string shorter than 8 characters throws StringIndexOutOfBoundsException,
	 * which the caller catches.
	 */
	public String getCurrentDateLuna() {
		String m_Date = new String();
		String temp = new String();
		Calendar cal = Calendar.getInstance();
		CalLuna dateLuna = new CalLuna();
		long totaldaycount = dateLuna.countSolarDay(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		temp = dateLuna.countToDateForLunar(totaldaycount);

		m_Date = "\uc74c" + temp.substring(4, 6) + "." + temp.substring(6, 8);
		return m_Date;
	}

	/**
	 * Adds up to three new-activity rows, for the visitbook, comment and onedegree counters. Each
	 * row is a RelativeLayout holding a background button and three overlaid texts. If no counter
	 * applies, a single no-news row is added instead. A counter applies when it is non-null and
	 * not "0".
	 */
	private void setNewAlrim() {
		RelativeLayout m_newAlrimContent = new RelativeLayout(m_Context);
		RelativeLayout m_newAlrimContent_Tail = new RelativeLayout(m_Context);
		RelativeLayout m_newAlrimContent_Ilchon = new RelativeLayout(m_Context);

		ImageButton m_newAlrimContentButton = new ImageButton(m_Context);
		TextView m_newAlrimNum = new TextView(m_Context);
		TextView m_newAlrimMiddle = new TextView(m_Context);
		TextView m_newAlrimEnd = new TextView(m_Context);

		ImageButton m_newAlrimContentButton_Tail = new ImageButton(m_Context);
		TextView m_newAlrimNum_Tail = new TextView(m_Context);
		TextView m_newAlrimMiddle_Tail = new TextView(m_Context);
		TextView m_newAlrimEnd_Tail = new TextView(m_Context);

		ImageButton m_newAlrimContentButton_Ilchon = new ImageButton(m_Context);
		TextView m_newAlrimNum_Ilchon = new TextView(m_Context);
		TextView m_newAlrimMiddle_Ilchon = new TextView(m_Context);
		TextView m_newAlrimEnd_Ilchon = new TextView(m_Context);

		// IDs starting with "a" read the blog visitbook counter, and all other IDs read the
		// regular one. The same split decides both the number shown and m_guestbook_cnt.
		if (((!m_CyMainId.substring(0, 1).equals("a") && m_MiniAlrim
				.get_update_visitbook_total_cnt() != null) && (!m_MiniAlrim
				.get_update_visitbook_total_cnt().equals("0")))
				|| ((m_CyMainId.substring(0, 1).equals("a") && m_MiniAlrim
						.get_update_blog_visitbook_total_cnt() != null) && (!m_MiniAlrim
						.get_update_blog_visitbook_total_cnt().equals("0")))) {
			m_newAlrimContentButton
					.setBackgroundResource(R.drawable.minihompy_img_news_bg_middle_button);
			// ID 301. onClick maps it to the second tab and a new guestbook list.
			m_newAlrimContentButton.setId(ALRIM_BUTTON_ID + (1));
			m_newAlrimContentButton.setOnClickListener(this);

			if (m_CyMainId.substring(0, 1).equals("a")) {
				m_newAlrimNum.setText(m_MiniAlrim.get_update_blog_visitbook_total_cnt());
				m_guestbook_cnt = m_MiniAlrim.get_update_blog_visitbook_total_cnt();
			} else {
				m_newAlrimNum.setText(m_MiniAlrim.get_update_visitbook_total_cnt());
				m_guestbook_cnt = m_MiniAlrim.get_update_visitbook_total_cnt();
			}
			m_newAlrimNum.setTextSize((float) (ALRIM_NUM_FONT_SIZE * 0.666));
			m_newAlrimNum.setTextColor(Color.rgb(219, 114, 52));
			m_newAlrimNum.setGravity(Gravity.CENTER_VERTICAL);
			m_newAlrimNum.setPadding(ALRIM_NUM_LEFT_PADDING,
					ALRIM_NUM_TOP_PADDING, 0, 0);

			m_newAlrimMiddle.setText(R.string.newalrimmiddle);
			m_newAlrimMiddle
					.setTextSize((float) (ALRIM_MIDDLE_FONT_SIZE * 0.666));
			m_newAlrimMiddle.setTextColor(Color.rgb(109, 112, 113));
			m_newAlrimMiddle.setGravity(Gravity.CENTER_VERTICAL);
			m_newAlrimMiddle.setPadding(ALRIM_NUM_MIDDLE_LEFT_PADDING,
					ALRIM_NUM_MIDDLE_TOP_PADDING, 0, 0);

			m_newAlrimEnd.setText(R.string.newvisitalrimend);
			m_newAlrimEnd.setTextSize((float) (ALRIM_END_FONT_SIZE * 0.666));
			m_newAlrimEnd.setTextColor(Color.rgb(26, 27, 28));
			m_newAlrimEnd.setGravity(Gravity.CENTER_VERTICAL);
			m_newAlrimEnd.setPadding(ALRIM_NUM_END_LEFT_PADDING,
					ALRIM_NUM_END_TOP_PADDING, 0, 0);

			m_newAlrimContent.addView(m_newAlrimContentButton);
			m_newAlrimContent.addView(m_newAlrimNum);
			m_newAlrimContent.addView(m_newAlrimMiddle);
			m_newAlrimContent.addView(m_newAlrimEnd);
			m_newAlrimList.addView(m_newAlrimContent,
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		if (!(m_MiniAlrim.get_update_comment_total_cnt() == null)
				&& !(m_MiniAlrim.get_update_comment_total_cnt().equals("0"))) {
			// Stored only when this row is shown. Otherwise the static keeps whatever an earlier
			// build left there.
			m_comment_cnt = m_MiniAlrim.get_update_comment_total_cnt();
			m_newAlrimContentButton_Tail
					.setBackgroundResource(R.drawable.minihompy_img_news_bg_middle_button);
			// ID 302 opens the reply list in the third tab.
			m_newAlrimContentButton_Tail.setId(ALRIM_BUTTON_ID + (2));
			m_newAlrimContentButton_Tail.setOnClickListener(this);

			m_newAlrimNum_Tail.setText(m_MiniAlrim
					.get_update_comment_total_cnt());
			m_newAlrimNum_Tail
					.setTextSize((float) (ALRIM_NUM_FONT_SIZE * 0.666));
			m_newAlrimNum_Tail.setTextColor(Color.rgb(219, 114, 52));
			m_newAlrimNum_Tail.setGravity(Gravity.CENTER_VERTICAL);
			m_newAlrimNum_Tail.setPadding(ALRIM_NUM_LEFT_PADDING,
					ALRIM_NUM_TOP_PADDING, 0, 0);

			m_newAlrimMiddle_Tail.setText(R.string.newalrimmiddle);
			m_newAlrimMiddle_Tail
					.setTextSize((float) (ALRIM_MIDDLE_FONT_SIZE * 0.666));
			m_newAlrimMiddle_Tail.setTextColor(Color.rgb(109, 112, 113));
			m_newAlrimMiddle_Tail.setGravity(Gravity.CENTER_VERTICAL);
			m_newAlrimMiddle_Tail.setPadding(ALRIM_NUM_MIDDLE_LEFT_PADDING,
					ALRIM_NUM_MIDDLE_TOP_PADDING, 0, 0);

			m_newAlrimEnd_Tail.setText(R.string.newtailcontentend);
			m_newAlrimEnd_Tail
					.setTextSize((float) (ALRIM_END_FONT_SIZE * 0.666));
			m_newAlrimEnd_Tail.setTextColor(Color.rgb(26, 27, 28));
			m_newAlrimEnd_Tail.setGravity(Gravity.CENTER_VERTICAL);
			m_newAlrimEnd_Tail.setPadding(ALRIM_NUM_END_LEFT_PADDING,
					ALRIM_NUM_END_TOP_PADDING, 0, 0);

			m_newAlrimContent_Tail.addView(m_newAlrimContentButton_Tail);
			m_newAlrimContent_Tail.addView(m_newAlrimNum_Tail);
			m_newAlrimContent_Tail.addView(m_newAlrimMiddle_Tail);
			m_newAlrimContent_Tail.addView(m_newAlrimEnd_Tail);
			m_newAlrimList.addView(m_newAlrimContent_Tail,
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		if (!(m_MiniAlrim.get_update_onedegree_total_cnt() == null)
				&& !(m_MiniAlrim.get_update_onedegree_total_cnt().equals("0"))) {
			m_newAlrimContentButton_Ilchon
					.setBackgroundResource(R.drawable.minihompy_img_news_bg_middle_button);
			// ID 303 opens the update view in the fourth tab.
			m_newAlrimContentButton_Ilchon.setId(ALRIM_BUTTON_ID + 3);
			m_newAlrimContentButton_Ilchon.setOnClickListener(this);

			m_newAlrimNum_Ilchon.setText(m_MiniAlrim
					.get_update_onedegree_total_cnt());
			m_newAlrimNum_Ilchon
					.setTextSize((float) (ALRIM_NUM_FONT_SIZE * 0.666));
			m_newAlrimNum_Ilchon.setTextColor(Color.rgb(219, 114, 52));
			m_newAlrimNum_Ilchon.setGravity(Gravity.CENTER_VERTICAL);
			m_newAlrimNum_Ilchon.setPadding(ALRIM_NUM_LEFT_PADDING,
					ALRIM_NUM_TOP_PADDING, 0, 0);

			m_newAlrimMiddle_Ilchon.setText(R.string.newalrimmiddle);
			m_newAlrimMiddle_Ilchon
					.setTextSize((float) (ALRIM_MIDDLE_FONT_SIZE * 0.666));
			m_newAlrimMiddle_Ilchon.setTextColor(Color.rgb(109, 112, 113));
			m_newAlrimMiddle_Ilchon.setGravity(Gravity.CENTER_VERTICAL);
			m_newAlrimMiddle_Ilchon.setPadding(ALRIM_NUM_MIDDLE_LEFT_PADDING,
					ALRIM_NUM_MIDDLE_TOP_PADDING, 0, 0);

			m_newAlrimEnd_Ilchon.setText(R.string.newupdateilchonend);
			m_newAlrimEnd_Ilchon.setTextSize((float) (ALRIM_END_FONT_SIZE * 0.666));
			m_newAlrimEnd_Ilchon.setTextColor(Color.rgb(26, 27, 28));
			m_newAlrimEnd_Ilchon.setGravity(Gravity.CENTER_VERTICAL);
			m_newAlrimEnd_Ilchon.setPadding(ALRIM_NUM_END_LEFT_PADDING,
					ALRIM_NUM_END_TOP_PADDING, 0, 0);

			m_newAlrimContent_Ilchon.addView(m_newAlrimContentButton_Ilchon);
			m_newAlrimContent_Ilchon.addView(m_newAlrimNum_Ilchon);
			m_newAlrimContent_Ilchon.addView(m_newAlrimMiddle_Ilchon);
			m_newAlrimContent_Ilchon.addView(m_newAlrimEnd_Ilchon);
			m_newAlrimList.addView(m_newAlrimContent_Ilchon,
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		// Shows the single "no news" row only when all three counters are absent or zero. Its
		// first clause checks the same counter as the first row for the ID type, and it reuses
		// the view objects of the first row, which was not added in this case.
		if (((!m_CyMainId.substring(0, 1).equals("a") && (m_MiniAlrim
				.get_update_visitbook_total_cnt() == null || m_MiniAlrim
						.get_update_visitbook_total_cnt().equals("0"))) || (m_CyMainId
				.substring(0, 1).equals("a") && (m_MiniAlrim
				.get_update_blog_visitbook_total_cnt() == null || m_MiniAlrim
				.get_update_blog_visitbook_total_cnt().equals("0"))))
				&& ((m_MiniAlrim.get_update_comment_total_cnt() == null)
				|| (m_MiniAlrim.get_update_comment_total_cnt().equals("0")))
				&& ((m_MiniAlrim.get_update_onedegree_total_cnt() == null)
				|| (m_MiniAlrim.get_update_onedegree_total_cnt()
						.equals("0")))) {
			// The number and middle texts added below get no text in this case, so only the end
			// text shows.
			m_newAlrimContentButton
					.setBackgroundResource(R.drawable.minihompy_img_news_bg_no);
			// ID 300 lies inside onClick's 300 to 303 range but matches none of its branches, so a
			// tap on the no-news row changes nothing.
			m_newAlrimContentButton.setId(ALRIM_BUTTON_ID + (0));
			m_newAlrimContentButton.setOnClickListener(this);

			m_newAlrimEnd.setText(R.string.nonewalrim);
			m_newAlrimEnd.setTextSize((float) (ALRIM_END_FONT_SIZE * 0.666));
			m_newAlrimEnd.setTextColor(Color.rgb(26, 27, 28));
			m_newAlrimEnd.setGravity(Gravity.CENTER_VERTICAL);
			m_newAlrimEnd.setPadding(ALRIM_NONE_LEFT_PADDING,
					ALRIM_NONE_TOP_PADDING, 0, 0);

			m_newAlrimContent.addView(m_newAlrimContentButton);
			m_newAlrimContent.addView(m_newAlrimNum);
			m_newAlrimContent.addView(m_newAlrimMiddle);
			m_newAlrimContent.addView(m_newAlrimEnd);
			m_newAlrimList.addView(m_newAlrimContent,
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Adds the birthday header: a grey label and, padded 116 px to the right in the same
	 * RelativeLayout, the total count in orange.
	 */
	private void setBirthIlchonTitle() {
		RelativeLayout m_BirthdayIlchon = new RelativeLayout(m_Context);

		TextView m_BirthdayIlchonTitle = new TextView(m_Context);
		TextView m_BirthdayIlchonNum = new TextView(m_Context);

		m_BirthdayIlchonTitle.setText(R.string.birthdayilchon);
		m_BirthdayIlchonTitle
				.setTextSize((float) (ALRIM_BIRTH_TITLE_FONT_SIZE * 0.666));
		m_BirthdayIlchonTitle.setPadding(ALRIM_BIRTH_TITLE_LEFT_MARGIN,
				ALRIM_BIRTH_TITLE_TOP_MARGIN, 0, 0);
		m_BirthdayIlchonTitle.setGravity(Gravity.CENTER_VERTICAL);
		m_BirthdayIlchonTitle.setTextColor(Color.rgb(112, 114, 115));

		m_BirthdayIlchonNum.setText(m_MiniAlrim
				.get_birthday_ilchon_total_cnt());
		m_BirthdayIlchonNum
				.setTextSize((float) (ALRIM_BIRTH_TITLE_NUM_FONT_SIZE * 0.666));
		m_BirthdayIlchonNum.setPadding(ALRIM_BIRTH_TITLE_NUM_LEFT_MARGIN,
				ALRIM_BIRTH_TITLE_TOP_MARGIN, 0, 0);
		m_BirthdayIlchonNum.setGravity(Gravity.CENTER_VERTICAL);
		m_BirthdayIlchonNum.setTextColor(Color.rgb(219, 114, 52));

		m_BirthdayIlchon.addView(m_BirthdayIlchonTitle);
		m_BirthdayIlchon.addView(m_BirthdayIlchonNum);
		m_newAlrimList.addView(m_BirthdayIlchon,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Builds one birthday row for an absolute item index and appends it to m_newBirthAlrimList:
	 * door image, name with bracketed nickname, a today or d-day marker, and a celebrate button.
	 * The caller must size m_BirthdayIlchonDoorImg and set setbirthIndexnStart first, because the
	 * image slot is index minus start.
	 */
	private void setBirthIlchonContent(int index) {
		RelativeLayout m_BirthdayIlchon = new RelativeLayout(m_Context);
		RelativeLayout temp = new RelativeLayout(m_Context);
		RelativeLayout temp_1 = new RelativeLayout(m_Context);
		m_BirthdayIlchonDoorImg[index - setbirthIndexnStart] = new ImageView(m_Context);
		TextView m_BirthdayIlchonName = new TextView(m_Context);
		ImageView m_BirthdayIlchonCake = new ImageView(m_Context);
		TextView m_BirthdayIlchonDDay = new TextView(m_Context);
		ImageButton m_BirthdayIlchonButton = new ImageButton(m_Context);

		String temp_Name = m_MiniAlrim.get_Birthdayilchon_up(index)
				.get_birthday_ilchon_name();
		String temp_NickName = m_MiniAlrim.get_Birthdayilchon_up(index)
				.get_birthday_ilchon_r_name();
		// Names over 8 characters keep 7 characters plus two dots, so a 10-character name becomes
		// 9 characters. Nicknames over 6 characters keep 5 plus two dots.
		if (temp_Name.length() > 8) {
			temp_Name = temp_Name.substring(0, 7) + "..";
		}
		if (temp_NickName.length() > 6) {
			temp_NickName = temp_NickName.substring(0, 5) + "..";
		}

		// The image size comes from dimension resources in pixels. FIT_XY below stretches the
		// loaded picture to fill it.
		LayoutParams params = new LayoutParams((int) getResources()
				.getDimension(R.dimen.miniAlrim_Birth_Img_Width) ,
				(int) getResources().getDimension(R.dimen.miniAlrim_Birth_Img_Height)); 

		// Detaches the table so that the addView at the end can re-add it. Each call therefore
		// moves the table to the end of m_newAlrimList.
		if (!m_setBirthbutton) {
			m_newAlrimList.removeView(m_newBirthAlrimList);
		}
		m_BirthdayIlchonDoorImg[index - setbirthIndexnStart].setPadding((int) getResources().getDimension(R.dimen.miniAlrim_Birth_Img_Left_Margin), ALRIM_NUM_TOP_PADDING,
				0, 0);
		
		m_BirthdayIlchonDoorImg[index - setbirthIndexnStart].setLayoutParams(params);
		m_BirthdayIlchonDoorImg[index - setbirthIndexnStart].setScaleType(ScaleType.FIT_XY);

		// The following lines replace this label with the name and then append the nickname in
		// brackets.
		m_BirthdayIlchonName.setText(R.string.birthdayilchon);
		// getDimension returns pixels, which are scaled by 0.666 and then passed to setTextSize as
		// scaled pixels.
		m_BirthdayIlchonName
				.setTextSize(getResources().getDimension(R.dimen.miniAlrim_Font_28) * 0.666F);
		m_BirthdayIlchonName.setText(temp_Name);
		m_BirthdayIlchonName.setPadding((int) getResources().getDimension(R.dimen.miniAlrim_Birth_Name_Left_Margin), 0, 0, 0);
		m_BirthdayIlchonName.setGravity(Gravity.CENTER_VERTICAL);
		m_BirthdayIlchonName.setTextColor(Color.rgb(26, 27, 28));
		// Name tap ID is 500 plus index. onClick subtracts the base to find the friend's ID.
		m_BirthdayIlchonName.setId(BIRTH_NAME_ID + index);
		m_BirthdayIlchonName.setOnClickListener(this);

		SpannableStringBuilder sp1 = new SpannableStringBuilder("[");
		sp1.append(temp_NickName);
		sp1.append("]");
		sp1 = new SpannableStringBuilder(sp1);
		sp1.setSpan(
				new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.miniAlrim_Font_24)), 0,
				sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_BirthdayIlchonName.append(sp1);

		// A d-day of "0" shows a cake icon in its own padded layout, followed by the today text.
		// Any other value shows the number in orange, followed by the grey d-day suffix.
		if (m_Birth_IlchonDDay.get(index).toString().equals("0")) {
			temp_1.setPadding((int) getResources().getDimension(R.dimen.miniAlrim_Birth_DDay_Left_Margin),
					(int) getResources().getDimension(R.dimen.miniAlrim_Birth_DDay_Top_Margin), 0, 0);
			temp_1.addView(m_BirthdayIlchonCake);
			m_BirthdayIlchonCake
					.setImageResource(R.drawable.minihompy_icon_birthday);

			m_BirthdayIlchonDDay.setPadding((int) getResources().getDimension(R.dimen.miniAlrim_Birth_Today_Left_Margin),
					(int) getResources().getDimension(R.dimen.miniAlrim_Birth_DDay_Top_Margin), 0, 0);
			SpannableStringBuilder sp = new SpannableStringBuilder(getResources().getString(R.string.today));
			sp.setSpan(new ForegroundColorSpan(Color.rgb(98, 98, 98)), 0,
					sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_BirthdayIlchonDDay.append(sp);

			m_BirthdayIlchon.addView(temp_1);
		} else {
			m_BirthdayIlchonDDay.setPadding((int) getResources().getDimension(R.dimen.miniAlrim_Birth_DDay_Left_Margin),
					(int) getResources().getDimension(R.dimen.miniAlrim_Birth_DDay_Top_Margin), 0, 0);
			m_BirthdayIlchonDDay.setTextColor(Color.rgb(219,	114, 52));
			m_BirthdayIlchonDDay.setTextSize(getResources().getDimension(R.dimen.miniAlrim_Font_22) * 0.666F);
			m_BirthdayIlchonDDay.setText(m_Birth_IlchonDDay.get(index)
					.toString());
			SpannableStringBuilder sp = new SpannableStringBuilder(getResources().getString(R.string.d_day));
			sp.setSpan(new ForegroundColorSpan(Color.rgb(98, 98, 98)), 0,
					sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_BirthdayIlchonDDay.append(sp);
		}

		m_BirthdayIlchonButton
				.setBackgroundResource(R.drawable.minihompy_bt_celebration);
		// Button ID is 400 plus index, which onClick decodes to open that friend's guestbook write
		// screen.
		m_BirthdayIlchonButton.setId(BIRTH_BUTTON_ID + index);
		m_BirthdayIlchonButton.setOnClickListener(this);

		// Wrapping the button in a padded RelativeLayout positions it, because children of a
		// RelativeLayout without rules all start at the top left.
		temp.setPadding((int) getResources().getDimension(R.dimen.miniAlrim_Birth_WriteButton_Left_Margin), 
							(int) getResources().getDimension(R.dimen.miniAlrim_Birth_WriteButton_Top_Margin), 0, 0);
		temp.addView(m_BirthdayIlchonButton);

		// Adds the image, name, d-day and button in that order. In the today case, temp_1 holding
		// the cake was added before all of them.
		m_BirthdayIlchon.addView(m_BirthdayIlchonDoorImg[index
				- setbirthIndexnStart]);
		m_BirthdayIlchon.addView(m_BirthdayIlchonName);
		m_BirthdayIlchon.addView(m_BirthdayIlchonDDay);
		m_BirthdayIlchon.addView(temp);

		m_newBirthAlrimList.addView(m_BirthdayIlchon);
		m_newAlrimList.addView(m_newBirthAlrimList,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Adds the request header with the contact total in orange. The row is kept in
	 * m_ReserveIlchonTi so that birthday paging can empty it.
	 */
	private void setReserveIlchonTitle() {
		m_ReserveIlchonTi = new RelativeLayout(m_Context);

		TextView m_ReserveIlchonTitle = new TextView(m_Context);
		TextView m_ReserveIlchonNum = new TextView(m_Context);

		m_ReserveIlchonTitle.setText(R.string.reserveilchon);
		m_ReserveIlchonTitle
				.setTextSize((float) (ALRIM_BIRTH_TITLE_NUM_FONT_SIZE * 0.666));
		m_ReserveIlchonTitle.setPadding(ALRIM_BIRTH_TITLE_LEFT_MARGIN,
				ALRIM_BIRTH_TITLE_TOP_MARGIN, 0, 0);
		m_ReserveIlchonTitle.setGravity(Gravity.CENTER_VERTICAL);
		m_ReserveIlchonTitle.setTextColor(Color.rgb(112, 114, 115));

		m_ReserveIlchonNum.setText(m_MiniAlrim.get_contact_total_cnt());
		m_ReserveIlchonNum
				.setTextSize((float) (ALRIM_REVERSE_TITLE_NUM_FONT_SIZE * 0.666));
		m_ReserveIlchonNum.setPadding(ALRIM_BIRTH_TITLE_NUM_LEFT_MARGIN,
				ALRIM_BIRTH_TITLE_TOP_MARGIN, 0, 0);
		m_ReserveIlchonNum.setGravity(Gravity.CENTER_VERTICAL);
		m_ReserveIlchonNum.setTextColor(Color.rgb(219, 114, 52));

		m_ReserveIlchonTi.addView(m_ReserveIlchonTitle);
		m_ReserveIlchonTi.addView(m_ReserveIlchonNum);
		m_newAlrimList.addView(m_ReserveIlchonTi,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	@SuppressWarnings("deprecation")
	private void setReserveIlchonContent(int index) {
		m_ReserveIlchon = new RelativeLayout(m_Context);
		TextView m_ReserveIlchonText = new TextView(m_Context);

		m_newAlrimList.removeView(m_newReserveAlrimList);

		m_ReserveIlchonText.setId(LAYOUT_RESERVE_ID + index);
		m_ReserveIlchonText
				.setTextSize((float) (ALRIM_REVERSE_CONTENT_DEFAULT_FONT_SIZE * 0.666));
		m_ReserveIlchonText.setPadding(ALRIM_REVERSE_TITLE_LEFT_MARGIN,
				ALRIM_REVERSE_TITLE_TOP_MARGIN, 0, 0);
		m_ReserveIlchonText.setTextColor(Color.rgb(26, 27, 28));
		m_ReserveIlchonText.setOnClickListener(this);

		// The sentence runs: from-name, a fixed suffix, grey fixed text, to-name, the same suffix,
		// then a grey fixed ending. Names use a 28 px span and the suffix a 22 px span.
		SpannableStringBuilder sp = new SpannableStringBuilder(m_MiniAlrim.get_Contact_up(index).get_contact_from_name());
		sp.setSpan(new AbsoluteSizeSpan(ALRIM_REVERSE_CONTENT_NAME_FONT_SIZE), 0, sp.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_ReserveIlchonText.append(sp);

		SpannableStringBuilder sp1 = new SpannableStringBuilder("\ub2d8");
		sp1.setSpan(new AbsoluteSizeSpan(ALRIM_REVERSE_CONTENT_DEFAULT_FONT_SIZE), 0,
				sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_ReserveIlchonText.append(sp1);

		SpannableStringBuilder sp2 = new SpannableStringBuilder("\uaed8\uc11c ");
		sp2.setSpan(new ForegroundColorSpan(Color.rgb(98, 98, 98)), 0,
				sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_ReserveIlchonText.append(sp2);

		SpannableStringBuilder sp3 = new SpannableStringBuilder(m_MiniAlrim.get_Contact_up(index).get_contact_to_name());
		sp3.setSpan(new AbsoluteSizeSpan(ALRIM_REVERSE_CONTENT_NAME_FONT_SIZE), 0, sp3.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_ReserveIlchonText.append(sp3);
		// sp1 is appended a second time, after the second name.
		m_ReserveIlchonText.append(sp1);

		SpannableStringBuilder sp4 = new SpannableStringBuilder("\uacfc \uc77c\ucd0c \ub9fa\uae30\ub97c \ud76c\ub9dd\ud569\ub2c8\ub2e4.");
		sp4.setSpan(new ForegroundColorSpan(Color.rgb(98, 98, 98)), 0,
				sp4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_ReserveIlchonText.append(sp4);

		m_ReserveIlchon.addView(m_ReserveIlchonText,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		m_newReserveAlrimList.addView(m_ReserveIlchon,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		m_newAlrimList.addView(m_newReserveAlrimList,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	@SuppressWarnings("deprecation")
	private void setReserveIlchonContent_Convert(int index) {
		m_ReserveIlchon = new RelativeLayout(m_Context);
		TextView m_ReserveIlchonText = new TextView(m_Context);

		m_newAlrimList.removeView(m_newReserveAlrimList);

		m_ReserveIlchonText.setId(LAYOUT_RESERVE_ID + index);
		m_ReserveIlchonText
				.setTextSize((float) (ALRIM_REVERSE_CONTENT_DEFAULT_FONT_SIZE * 0.666));
		m_ReserveIlchonText.setPadding(ALRIM_REVERSE_TITLE_LEFT_MARGIN,
				ALRIM_REVERSE_TITLE_TOP_MARGIN, 0, 0);
		m_ReserveIlchonText.setTextColor(Color.rgb(222, 90, 0));
		m_ReserveIlchonText.setOnClickListener(this);

		SpannableStringBuilder sp = new SpannableStringBuilder(m_MiniAlrim.get_Contact_up(index).get_contact_from_name());
		sp.setSpan(new AbsoluteSizeSpan(ALRIM_REVERSE_CONTENT_NAME_FONT_SIZE), 0, sp.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_ReserveIlchonText.append(sp);

		SpannableStringBuilder sp1 = new SpannableStringBuilder("\ub2d8");
		sp1.setSpan(new AbsoluteSizeSpan(ALRIM_REVERSE_CONTENT_DEFAULT_FONT_SIZE), 0,
				sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_ReserveIlchonText.append(sp1);

		SpannableStringBuilder sp2 = new SpannableStringBuilder("\uaed8\uc11c ");
		sp2.setSpan(new ForegroundColorSpan(Color.rgb(222, 90, 0)), 0,
				sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_ReserveIlchonText.append(sp2);

		SpannableStringBuilder sp3 = new SpannableStringBuilder(m_MiniAlrim.get_Contact_up(index).get_contact_to_name());
		sp3.setSpan(new AbsoluteSizeSpan(ALRIM_REVERSE_CONTENT_NAME_FONT_SIZE), 0, sp3.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_ReserveIlchonText.append(sp3);
		m_ReserveIlchonText.append(sp1);

		SpannableStringBuilder sp4 = new SpannableStringBuilder("\uacfc \uc77c\ucd0c \ub9fa\uae30\ub97c \ud76c\ub9dd\ud569\ub2c8\ub2e4.");
		sp4.setSpan(new ForegroundColorSpan(Color.rgb(222, 90, 0)), 0,
				sp4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_ReserveIlchonText.append(sp4);

		m_ReserveIlchon.addView(m_ReserveIlchonText,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		m_newReserveAlrimList.addView(m_ReserveIlchon,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		m_newAlrimList.addView(m_newReserveAlrimList,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Rebuilds the request paging row for a backward step, creating new views on every call. At
	 * index 0 it holds only a next button; otherwise prev sits at 196 px and next at 333 px. The
	 * caller adds m_ReserveIlchonButton to the request table.
	 */
	private void setReserveIlchonPrevButton() {
		if (setResevIndexnStart == 0) {
			m_ReserveIlchonButton = new RelativeLayout(m_Context);
			m_ReserveIlchonButtonPrev = new RelativeLayout(m_Context);
			m_ReserveIlchonButtonNext = new RelativeLayout(m_Context);
			m_ReserveIlchonPrevButton = new ImageButton(m_Context);
			m_ReserveIlchonNextButton = new ImageButton(m_Context);

			m_ReserveIlchonButton.removeAllViews();
			m_newBirthAlrimList.removeView(m_ReserveIlchonButton);
			m_newAlrimList.removeView(m_newBirthAlrimList);

			m_ReserveIlchonNextButton
					.setBackgroundResource(R.drawable.minihompy_bt_nextlist);
			m_ReserveIlchonNextButton.setId(BUTTON_NEXT_ID);
			m_ReserveIlchonNextButton.setOnClickListener(this);

			m_ReserveIlchonButtonNext.setPadding(333, 0, 0, 0);
			m_ReserveIlchonButtonNext.addView(m_ReserveIlchonNextButton);

			m_ReserveIlchonButton.addView(m_ReserveIlchonButtonPrev);
			m_ReserveIlchonButton.addView(m_ReserveIlchonButtonNext);
		} else {
			m_ReserveIlchonButton = new RelativeLayout(m_Context);
			m_ReserveIlchonButtonPrev = new RelativeLayout(m_Context);
			m_ReserveIlchonButtonNext = new RelativeLayout(m_Context);
			m_ReserveIlchonPrevButton = new ImageButton(m_Context);
			m_ReserveIlchonNextButton = new ImageButton(m_Context);

			m_ReserveIlchonButton.removeAllViews();
			m_newBirthAlrimList.removeView(m_ReserveIlchonButton);
			m_newAlrimList.removeView(m_newBirthAlrimList);

			m_ReserveIlchonPrevButton
					.setBackgroundResource(R.drawable.minihompy_bt_prelist);
			m_ReserveIlchonPrevButton.setId(BUTTON_PREV_ID);
			m_ReserveIlchonPrevButton.setOnClickListener(this);

			m_ReserveIlchonButtonPrev.setPadding(196, 0, 0, 0);
			m_ReserveIlchonButtonPrev.addView(m_ReserveIlchonPrevButton);

			m_ReserveIlchonNextButton
					.setBackgroundResource(R.drawable.minihompy_bt_nextlist);
			m_ReserveIlchonNextButton.setId(BUTTON_NEXT_ID);
			m_ReserveIlchonNextButton.setOnClickListener(this);

			m_ReserveIlchonButtonNext.setPadding(333, 0, 0, 0);
			m_ReserveIlchonButtonNext.addView(m_ReserveIlchonNextButton);

			m_ReserveIlchonButton.addView(m_ReserveIlchonButtonPrev);
			m_ReserveIlchonButton.addView(m_ReserveIlchonButtonNext);
		}
	}

	/**
	 * Rebuilds the request paging row after a forward step. A false flag means more pages remain
	 * and gives both prev and next. True means the last page and gives only prev, placed at 333 px
	 * where next would be.
	 */
	private void setReserveIlchonNextButton(boolean used_temp) {
		if (!used_temp) {
			m_ReserveIlchonButton = new RelativeLayout(m_Context);
			m_ReserveIlchonButtonPrev = new RelativeLayout(m_Context);
			m_ReserveIlchonButtonNext = new RelativeLayout(m_Context);
			m_ReserveIlchonPrevButton = new ImageButton(m_Context);
			m_ReserveIlchonNextButton = new ImageButton(m_Context);

			m_ReserveIlchonButton.removeAllViews();
			m_newBirthAlrimList.removeView(m_ReserveIlchonButton);
			m_newAlrimList.removeView(m_newBirthAlrimList);

			m_ReserveIlchonPrevButton
					.setBackgroundResource(R.drawable.minihompy_bt_prelist);
			m_ReserveIlchonPrevButton.setId(BUTTON_PREV_ID);
			m_ReserveIlchonPrevButton.setOnClickListener(this);

			m_ReserveIlchonButtonPrev.setPadding(196, 0, 0, 0);
			m_ReserveIlchonButtonPrev.addView(m_ReserveIlchonPrevButton);

			m_ReserveIlchonNextButton
					.setBackgroundResource(R.drawable.minihompy_bt_nextlist);
			m_ReserveIlchonNextButton.setId(BUTTON_NEXT_ID);
			m_ReserveIlchonNextButton.setOnClickListener(this);

			m_ReserveIlchonButtonNext.setPadding(333, 0, 0, 0);
			m_ReserveIlchonButtonNext.addView(m_ReserveIlchonNextButton);

			m_ReserveIlchonButton.addView(m_ReserveIlchonButtonPrev);
			m_ReserveIlchonButton.addView(m_ReserveIlchonButtonNext);
		} else {
			m_ReserveIlchonButton = new RelativeLayout(m_Context);
			m_ReserveIlchonButtonPrev = new RelativeLayout(m_Context);
			m_ReserveIlchonButtonNext = new RelativeLayout(m_Context);
			m_ReserveIlchonPrevButton = new ImageButton(m_Context);
			m_ReserveIlchonNextButton = new ImageButton(m_Context);

			m_ReserveIlchonButton.removeAllViews();
			m_newBirthAlrimList.removeView(m_ReserveIlchonButton);
			m_newAlrimList.removeView(m_newBirthAlrimList);

			m_ReserveIlchonPrevButton
					.setBackgroundResource(R.drawable.minihompy_bt_prelist);
			m_ReserveIlchonPrevButton.setId(BUTTON_PREV_ID);
			m_ReserveIlchonPrevButton.setOnClickListener(this);

			m_ReserveIlchonButtonPrev.setPadding(333, 0, 0, 0);
			m_ReserveIlchonButtonPrev.addView(m_ReserveIlchonPrevButton);

			m_ReserveIlchonButton.addView(m_ReserveIlchonButtonPrev);
			m_ReserveIlchonButton.addView(m_ReserveIlchonButtonNext);
		}
	}

	/**
	 * Birthday counterpart of setReserveIlchonPrevButton: at start 0 only next; otherwise prev at
	 * 196 px and next at 333 px, using birthday button IDs 3 and 4.
	 */
	private void setBirthIlchonPrevButton() {
		if (setbirthIndexnStart == 0) {
			m_BirthIlchonButton = new RelativeLayout(m_Context);
			m_BirthIlchonButtonPrev = new RelativeLayout(m_Context);
			m_BirthIlchonButtonNext = new RelativeLayout(m_Context);
			m_BirthIlchonPrevButton = new ImageButton(m_Context);
			m_BirthIlchonNextButton = new ImageButton(m_Context);

			m_BirthIlchonButton.removeAllViews();
			m_newBirthAlrimList.removeView(m_BirthIlchonButton);
			m_newAlrimList.removeView(m_newBirthAlrimList);

			m_BirthIlchonNextButton
					.setBackgroundResource(R.drawable.minihompy_bt_nextlist);
			m_BirthIlchonNextButton.setId(BUTTON_BIRTH_NEXT_ID);
			m_BirthIlchonNextButton.setOnClickListener(this);

			m_BirthIlchonButtonNext.setPadding(333, 0, 0, 0);
			m_BirthIlchonButtonNext.addView(m_BirthIlchonNextButton);

			m_BirthIlchonButton.addView(m_BirthIlchonButtonPrev);
			m_BirthIlchonButton.addView(m_BirthIlchonButtonNext);

		} else {
			m_BirthIlchonButton = new RelativeLayout(m_Context);
			m_BirthIlchonButtonPrev = new RelativeLayout(m_Context);
			m_BirthIlchonButtonNext = new RelativeLayout(m_Context);
			m_BirthIlchonPrevButton = new ImageButton(m_Context);
			m_BirthIlchonNextButton = new ImageButton(m_Context);

			m_BirthIlchonButton.removeAllViews();
			m_newBirthAlrimList.removeView(m_BirthIlchonButton);
			m_newAlrimList.removeView(m_newBirthAlrimList);

			m_BirthIlchonPrevButton
					.setBackgroundResource(R.drawable.minihompy_bt_prelist);
			m_BirthIlchonPrevButton.setId(BUTTON_BIRTH_PREV_ID);
			m_BirthIlchonPrevButton.setOnClickListener(this);

			m_BirthIlchonButtonPrev.setPadding(196, 0, 0, 0);
			m_BirthIlchonButtonPrev.addView(m_BirthIlchonPrevButton);

			m_BirthIlchonNextButton
					.setBackgroundResource(R.drawable.minihompy_bt_nextlist);
			m_BirthIlchonNextButton.setId(BUTTON_BIRTH_NEXT_ID);
			m_BirthIlchonNextButton.setOnClickListener(this);

			m_BirthIlchonButtonNext.setPadding(333, 0, 0, 0);
			m_BirthIlchonButtonNext.addView(m_BirthIlchonNextButton);

			m_BirthIlchonButton.addView(m_BirthIlchonButtonPrev);
			m_BirthIlchonButton.addView(m_BirthIlchonButtonNext);
		}
	}

	/**
	 * The flag reads the opposite way from the request version. True, meaning more than a page is
	 * left, gives prev and next. False, meaning the last page, gives only prev at 333 px.
	 */
	private void setBirthIlchonNextButton(boolean used_temp) {
		if (used_temp) {
			m_BirthIlchonButton = new RelativeLayout(m_Context);
			m_BirthIlchonButtonPrev = new RelativeLayout(m_Context);
			m_BirthIlchonButtonNext = new RelativeLayout(m_Context);
			m_BirthIlchonPrevButton = new ImageButton(m_Context);
			m_BirthIlchonNextButton = new ImageButton(m_Context);

			m_BirthIlchonButton.removeAllViews();
			m_newBirthAlrimList.removeView(m_BirthIlchonButton);
			m_newAlrimList.removeView(m_newBirthAlrimList);

			m_BirthIlchonPrevButton
					.setBackgroundResource(R.drawable.minihompy_bt_prelist);
			m_BirthIlchonPrevButton.setId(BUTTON_BIRTH_PREV_ID);
			m_BirthIlchonPrevButton.setOnClickListener(this);

			m_BirthIlchonButtonPrev.setPadding(196, 0, 0, 0);
			m_BirthIlchonButtonPrev.addView(m_BirthIlchonPrevButton);

			m_BirthIlchonNextButton
					.setBackgroundResource(R.drawable.minihompy_bt_nextlist);
			m_BirthIlchonNextButton.setId(BUTTON_BIRTH_NEXT_ID);
			m_BirthIlchonNextButton.setOnClickListener(this);

			m_BirthIlchonButtonNext.setPadding(333, 0, 0, 0);
			m_BirthIlchonButtonNext.addView(m_BirthIlchonNextButton);

			m_BirthIlchonButton.addView(m_BirthIlchonButtonPrev);
			m_BirthIlchonButton.addView(m_BirthIlchonButtonNext);
		} else {
			m_BirthIlchonButton = new RelativeLayout(m_Context);
			m_BirthIlchonButtonPrev = new RelativeLayout(m_Context);
			m_BirthIlchonButtonNext = new RelativeLayout(m_Context);
			m_BirthIlchonPrevButton = new ImageButton(m_Context);
			m_BirthIlchonNextButton = new ImageButton(m_Context);

			m_BirthIlchonButton.removeAllViews();
			m_newBirthAlrimList.removeView(m_BirthIlchonButton);
			m_newAlrimList.removeView(m_newBirthAlrimList);

			m_BirthIlchonPrevButton
					.setBackgroundResource(R.drawable.minihompy_bt_prelist);
			m_BirthIlchonPrevButton.setId(BUTTON_BIRTH_PREV_ID);
			m_BirthIlchonPrevButton.setOnClickListener(this);

			m_BirthIlchonButtonPrev.setPadding(333, 0, 0, 0);
			m_BirthIlchonButtonPrev.addView(m_BirthIlchonPrevButton);

			m_BirthIlchonButton.addView(m_BirthIlchonButtonPrev);
			m_BirthIlchonButton.addView(m_BirthIlchonButtonNext);
		}
	}

	/**
	 * For a request row, an up or move event opens the request screen and consumes the touch.
	 * Every other view or action returns false so that normal handling continues. The list index
	 * is the view ID minus 100.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int textlayoutid = v.getId();

		if (((textlayoutid >= LAYOUT_RESERVE_ID)
				&& (textlayoutid < LAYOUT_BIRTH_ID))) {
			if ((event.getAction() == MotionEvent.ACTION_UP)
					|| (event.getAction() == MotionEvent.ACTION_MOVE)) {
				m_intent = new Intent(m_Context.getApplicationContext(),
						IlchonRequestForm.class);
				m_intent.putExtra("IlchonId",
						m_Reserve_IlchonMiniID.get(textlayoutid - 100));
				m_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				m_Context.startActivity(m_intent);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Dispatches on the clicked view's ID. The four paging IDs rebuild a section and return. Other
	 * IDs open screens, switch tabs, or show or dismiss the popup, chosen by the ranges the
	 * builders assigned.
	 */
	public void onClick(View v) {

		boolean used_temp = false;

		int button_id = v.getId();

		if (button_id == BUTTON_NEXT_ID) {
			m_newReserveAlrimList.removeAllViews();
			m_ReserveIlchonButton.removeAllViews();

			// The new page starts where the old one ended and reaches one page further.
			setResevIndexnStart = setResevIndexnEnd;

			setResevIndexnEnd += SET_ITEM_TERM;

			int temp_rest = m_reserveIlchonRest;
			// If fewer than a page remain after the subtraction, end falls back to the old rest
			// value and rest is restored. For example, rest 5 drops to 2, so end becomes 5, rest
			// returns to 5 and the flag turns true, giving a prev-only row.
			m_reserveIlchonRest -= SET_ITEM_TERM;

			if (m_reserveIlchonRest < SET_ITEM_TERM) {
				setResevIndexnEnd = temp_rest;
				m_reserveIlchonRest += SET_ITEM_TERM;
				used_temp = true;
			}
			for (int i = setResevIndexnStart; i < setResevIndexnEnd; i++) {
				setReserveIlchonContent(i);
			}
			setReserveIlchonNextButton(used_temp);

			// The rebuilt paging row goes under the request rows, then the table is re-added to
			// the main list.
			m_newReserveAlrimList.addView(m_ReserveIlchonButton,
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			m_newAlrimList.addView(m_newReserveAlrimList,
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			return;
		}

		if (button_id == BUTTON_PREV_ID) {
			m_newReserveAlrimList.removeAllViews();
			m_ReserveIlchonButton.removeAllViews();
			// Steps back one full page, with end at start plus 3: start 6 becomes 3 and end
			// becomes 6.
			setResevIndexnStart -= SET_ITEM_TERM;
			setResevIndexnEnd = setResevIndexnStart + SET_ITEM_TERM;

			int now_rest = m_reserveIlchonRest;

			for (int i = setResevIndexnStart; i < setResevIndexnEnd; i++) {
				setReserveIlchonContent(i);
			}

			setReserveIlchonPrevButton();
			m_newReserveAlrimList.addView(m_ReserveIlchonButton,
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			m_newAlrimList.addView(m_newReserveAlrimList,
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			return;
		}

		if (button_id == BUTTON_BIRTH_NEXT_ID) {
			m_newBirthAlrimList.removeAllViews();
			m_BirthIlchonButton.removeAllViews();

			// Worked case for a total of 7. From page 0 to 3, start becomes 3, end 6 and rest 4,
			// which keeps both buttons. Next again gives start 6, end clipped from 9 to 7, rest 1
			// and a prev-only row.
			setbirthIndexnStart = setbirthIndexnEnd;

			setbirthIndexnEnd += SET_ITEM_TERM;
			int temp_rest = m_birthIlchonRest;
			// The remaining count is the total minus the new page start; if it exceeds one page,
			// the next button is kept (used_temp true).
			m_birthIlchonRest = setbirthTotalCount - setbirthIndexnStart;

			if (m_birthIlchonRest > SET_ITEM_TERM) {
				used_temp = true;
			}

			// Clips the last page to the total so that no row is built for an index past the list.
			if (setbirthTotalCount < setbirthIndexnEnd) {
				setbirthIndexnEnd = setbirthTotalCount;
			}

			// A fresh image array for this page. MiniAlrimViewTask reads its length through
			// setbirthImgCount.
			setbirthImgCount = setbirthIndexnEnd - setbirthIndexnStart;
			m_BirthdayIlchonDoorImg = new ImageView[setbirthImgCount];

			for (int i = setbirthIndexnStart; i < setbirthIndexnEnd; i++) {
				setBirthIlchonContent(i);
			}

			// A new task for each page captures the new start index and loads images for the rows
			// just built.
			m_MiniAlrimViewTask = (MiniAlrimViewTask) new MiniAlrimViewTask()
					.execute();
			setBirthIlchonNextButton(used_temp);

			m_newBirthAlrimList.addView(m_BirthIlchonButton);
			m_newAlrimList.addView(m_newBirthAlrimList,
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			// The birthday table was moved to the end of m_newAlrimList, so the request section is
			// rebuilt after it. The old title row is emptied, a new title and the request rows are
			// appended, and request paging restarts at index 0.
			if (!m_MiniAlrim.get_contact_cnt().equals("0")) {
				m_ReserveIlchonTi.removeAllViews();
				m_newReserveAlrimList.removeAllViews();
				if (m_ReserveIlchonButton != null) {
					m_ReserveIlchonButton.removeAllViews();
				}
				setReserveIlchonTitle();

				for (int i = 0; i < m_MiniAlrim.get_Contact().size(); i++) {
					m_Reserve_IlchonMiniID.add(m_MiniAlrim.get_Contact_up(i)
							.get_contact_from_id());
				}
				m_reserveIlchonRest = Integer.parseInt(m_MiniAlrim
						.get_contact_total_cnt());
				setResevIndexnStart = 0;
				setResevIndexnEnd = m_reserveIlchonRest;

				for (int i = setResevIndexnStart; i < setResevIndexnEnd; i++) {
					setReserveIlchonContent(i);
				}
			}
			return;
		}

		if (button_id == BUTTON_BIRTH_PREV_ID) {
			m_newBirthAlrimList.removeAllViews();
			m_BirthIlchonButton.removeAllViews();
			// Back one page. From start 6, start becomes 3 and end 6. From 3, start becomes 0 and
			// end 3, where setBirthIlchonPrevButton shows only next.
			setbirthIndexnStart -= SET_ITEM_TERM;
			setbirthIndexnEnd = setbirthIndexnStart + SET_ITEM_TERM;

			int now_rest = m_birthIlchonRest;

			// The page count is always a full page here, because a backward step only lands on
			// pages that were full.
			setbirthImgCount = setbirthIndexnEnd - setbirthIndexnStart;
			m_BirthdayIlchonDoorImg = new ImageView[setbirthImgCount];

			for (int i = setbirthIndexnStart; i < setbirthIndexnEnd; i++) {
				setBirthIlchonContent(i);
			}

			m_MiniAlrimViewTask = (MiniAlrimViewTask) new MiniAlrimViewTask()
					.execute();

			setBirthIlchonPrevButton();
			m_newBirthAlrimList.addView(m_BirthIlchonButton);
			m_newAlrimList.addView(m_newBirthAlrimList,
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			// Same request-section rebuild as after a forward step, so the section stays below the
			// birthday table.
			if (!m_MiniAlrim.get_contact_cnt().equals("0")) {
				m_ReserveIlchonTi.removeAllViews();
				m_newReserveAlrimList.removeAllViews();
				if (m_ReserveIlchonButton != null) {
					m_ReserveIlchonButton.removeAllViews();
				}
				setReserveIlchonTitle();

				for (int i = 0; i < m_MiniAlrim.get_Contact().size(); i++) {
					m_Reserve_IlchonMiniID.add(m_MiniAlrim.get_Contact_up(i)
							.get_contact_from_id());
				}
				m_reserveIlchonRest = Integer.parseInt(m_MiniAlrim
						.get_contact_total_cnt());
				setResevIndexnStart = 0;
				setResevIndexnEnd = m_reserveIlchonRest;

				for (int i = setResevIndexnStart; i < setResevIndexnEnd; i++) {
					setReserveIlchonContent(i);
				}
			}
			return;
		}

		// Request row: sets the static request marker and opens IlchonRequestForm with that
		// contact's ID, clearing activities above it in the task.
		if ((button_id >= LAYOUT_RESERVE_ID)
				&& (button_id < LAYOUT_BIRTH_ID)) {

			m_isIlchonRequest = true;
			m_intent = new Intent(m_Context.getApplicationContext(),
					IlchonRequestForm.class);
			m_intent.putExtra("IlchonId",
					m_Reserve_IlchonMiniID.get(button_id - 100));
			m_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			m_Context.startActivity(m_intent);

		} else if ((button_id >= ALRIM_BUTTON_ID) && (button_id < ALRIM_BUTTON_ID+4)) {

			// Each new-activity row selects a tab on MycyworldMainForm's static tab bar and
			// replaces its content area with a freshly built view.
			if (button_id == ALRIM_BUTTON_ID + 1) { 
				MycyworldMainForm.tap.selcet(R.id.tabbt2);
				MycyworldMainForm.m_mycyworldMainFormContent.removeAllViews();

				NewGuestbookListView NewGuestBookList = new NewGuestbookListView(
						m_Context);
				MycyworldMainForm.m_mycyworldMainFormContent
						.addView(NewGuestBookList);

			} else if (button_id == ALRIM_BUTTON_ID + (2)) { 
				MycyworldMainForm.tap.selcet(R.id.tabbt3);
				MycyworldMainForm.m_mycyworldMainFormContent.removeAllViews();

				NewReplyListView NewReplyList = new NewReplyListView(m_Context);
				MycyworldMainForm.m_mycyworldMainFormContent
						.addView(NewReplyList);

			} else if (button_id == ALRIM_BUTTON_ID + (3)) { 
				MycyworldMainForm.tap.selcet(R.id.tabbt4);
				MycyworldMainForm.m_mycyworldMainFormContent.removeAllViews();

				UpdateIlchonControl updateIlchonControl = new UpdateIlchonControl(m_Context);
				MycyworldMainForm.m_mycyworldMainFormContent.addView(updateIlchonControl);
			}
		} else if ((button_id >= BIRTH_BUTTON_ID) && (button_id < BIRTH_NAME_ID)) {

			// Celebrate button: the friend index is the ID minus 400. If Utils.IsTownId rejects
			// the ID, the guestbook write screen opens for it; otherwise a one-button popup shows
			// the town-ID message.
			if (!(Utils.IsTownId(m_Birth_IlchonMiniID
					.get(button_id - BIRTH_BUTTON_ID)))) { 
				m_intent = new Intent(m_Context.getApplicationContext(),
						GuestBookWriteForm.class);
				m_intent.putExtra("visitbook_write_Cmn", m_Birth_IlchonMiniID.get(button_id - BIRTH_BUTTON_ID));
				m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				m_Context.startActivity(m_intent);
			} else {
				m_QuestionPopup = new MiddleText(m_Context);
				String[] file = { "\ud655\uc778" };
				m_QuestionPopup.setTitleText(getResources().getString(
						R.string.alrim));
				// This view listens to the popup, and setCompId makes its button report ID 600, so
				// the tap returns to onClick and dismisses DialBox.
				m_QuestionPopup.setCompClickListener(this);
				m_QuestionPopup.setMssageText(getResources().getString(R.string.town_ID_error_message), (int)getResources().getDimension(R.dimen.ilchonrequest_Font_24),
						(int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK,
						Gravity.CENTER, R.drawable.popup_background_middle);
				m_QuestionPopup.setButtonText(file);
				m_QuestionPopup.setButtontype(1);
				m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
				m_QuestionPopup.displayPopup();

				DialBox = new DialMsgBox(m_Context);
				DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
				DialBox.show();							

			}
		} else if ((button_id >= BIRTH_NAME_ID) && (button_id < POPUP_YES_BUTTON_ID)) { 

			// Name tap: the index is the ID minus 500. It opens MyMinihompyForm for that friend,
			// or shows the same popup when Utils.IsTownId accepts the ID.
			if (!(Utils.IsTownId(m_Birth_IlchonMiniID
					.get(button_id - BIRTH_NAME_ID)))) { 
				m_intent = new Intent(m_Context.getApplicationContext(),
						MyMinihompyForm.class);
				m_intent.putExtra("MainId", m_Birth_IlchonMiniID.get(button_id - BIRTH_NAME_ID));
				m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				m_Context.startActivity(m_intent);
			} else {

				m_QuestionPopup = new MiddleText(m_Context);
				String[] file = { "\ud655\uc778" };
				m_QuestionPopup.setTitleText(getResources().getString(
						R.string.alrim));
				m_QuestionPopup.setCompClickListener(this);
				m_QuestionPopup.setMssageText(getResources().getString(R.string.town_ID_error_message), (int)getResources().getDimension(R.dimen.ilchonrequest_Font_24),
						(int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK,
						Gravity.CENTER, R.drawable.popup_background_middle);
				m_QuestionPopup.setButtonText(file);
				m_QuestionPopup.setButtontype(1);
				m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
				m_QuestionPopup.displayPopup();

				DialBox = new DialMsgBox(m_Context);
				DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
				DialBox.show();
			}
		} else if (button_id == POPUP_YES_BUTTON_ID) { // popup confirm button
			// DialBox refers to the dialog from the most recent popup, so only that dialog is
			// dismissed.
			DialBox.dismiss();
		}
	}

	/**
	 * Called by the network popup after a failed request. It finishes the hosting activity, so
	 * m_Context must be an Activity or the cast throws ClassCastException.
	 */
	@Override
	public void netPopupEvent(int netEvent) {
		((Activity) m_Context).finish();
	}

	/**
	 * Loads the door images for the current birthday page off the UI thread while a progress
	 * dialog is shown. Each finished image is published by its page-relative index and applied on
	 * the UI thread, so the image array must already hold views for the page.
	 */
	private class MiniAlrimViewTask extends AsyncTask<Void, Integer, Void> {
		/**
		 * Built together with the task, shown in onPreExecute, and dismissed in onPostExecute once
		 * every image has been attempted.
		 */
		private ProgressDialog Dialog = new ProgressDialog(m_Context);
		// first birthday item shown on the page this task loads images for
		private int startIndex = setbirthIndexnStart;

		@Override
		protected void onPreExecute() {
			Dialog.setMessage("Loading...");
			Dialog.show();
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
		}

		@SuppressWarnings("unused")
		@Override
		protected Void doInBackground(Void... params) {
			// Reads the static count when the background work starts, so it matches the page only
			// while no newer page has replaced it. startIndex, fixed when the task was created,
			// ties each loaded image to its item.
			image_Count = setbirthImgCount;

			draw = new Drawable[image_Count];

			for (int index = 0; index < image_Count; index++) {

				// Utils.loadDrawable fetches the picture named by the item's door_img value. The
				// result is stored at its page-relative index.
				draw[index] = Utils.loadDrawable(m_Context, m_MiniAlrim
						.get_Birthdayilchon_up(startIndex + index)
						.get_birthday_ilchon_door_img());
				publishProgress(index);
			}
			return null;
		}

		@Override
		public void onProgressUpdate(Integer... listIndex) {
			// A null image field gets the default picture. A non-null field whose load produced no
			// drawable gets the loading icon instead.
			if (m_MiniAlrim.get_Birthdayilchon_up(startIndex + listIndex[0])
					.get_birthday_ilchon_door_img() != null) {
				if (draw[listIndex[0]] != null)
					m_BirthdayIlchonDoorImg[listIndex[0]]
							.setImageDrawable(draw[listIndex[0]]);
				else
					m_BirthdayIlchonDoorImg[listIndex[0]]
							.setImageResource(R.drawable.common_loading_medium_icon);
			} else {
				m_BirthdayIlchonDoorImg[listIndex[0]]
						.setImageResource(R.drawable.minihompy_default_image_a);
			}
		}
	}
}

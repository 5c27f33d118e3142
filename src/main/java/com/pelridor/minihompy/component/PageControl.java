/*
 * Draws a horizontal page bar whose row of first, previous, page number, next and last buttons can
 * instead carry year buttons at either end, and reports each completed tap to a registered
 * listener as a year and a page string. onTouch records the pressed view on ACTION_DOWN and acts
 * only when ACTION_UP lands inside that same view, then calls one of the paging methods. Those
 * methods update m_nStepIndex and m_CurrentPage and rebuild the row through one of four
 * Make*PageControl layouts. All child views are created once in initPageControl and reused, so any
 * visibility set by ToggleLeftButtonState or ToggleRightButtonState carries into later layouts
 * until changed again. Because PAGECONTROL_NUMBER_COUNT is 1, a step is one page and the single
 * number view shows the current page.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.minihompy.PhotoFolderFolderView;
import com.pelridor.minihompy.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own touch listener for every button, so all button handling goes through onTouch.
 */
public class PageControl extends LinearLayout implements View.OnTouchListener
{
	/**
	 * Constant true, so initPageControl always creates m_BtnNum_1 and SetNumBtnText always
	 * rescales its text.
	 */
	private final static boolean IS_USE_NUMBER_BUTTON	= true;
	/**
	 * Step index limit for the large number text: SetNumBtnText uses the large size up to step 333
	 * and the middle size from 334 on.
	 */
	private final static int MAX_PAGE_COUNT = 	333;
	/**
	 * Pages per step. With 1, every modulo by it is 0, so m_nLastStep equals the total page count
	 * and m_nLastStepCnt stays 0.
	 */
	private final static int PAGECONTROL_NUMBER_COUNT = 1;
	/**
	 * Receives (year, page) after each completed tap. Null is allowed, and every call site checks
	 * for it.
	 */
	private PageControlEventListener m_EventCallbakc;

	/**
	 * 1-based index of the current step, which equals the current page while
	 * PAGECONTROL_NUMBER_COUNT is 1.
	 */
	private int m_nStepIndex = 1;
	/**
	 * Number of steps, set by SetPageControlInfo. For example, 7 total pages gives 7.
	 */
	private int m_nLastStep  = 0;
	/**
	 * Remainder of total pages divided by PAGECONTROL_NUMBER_COUNT; AddPageNumberButton switches
	 * on it.
	 */
	private int m_nLastStepCnt = 0;
	/**
	 * True only after the four-argument SetPageControlInfo, which selects the year layouts in the
	 * paging methods.
	 */
	private boolean m_bUseYearBtn = false;
	/**
	 * The calendar year at the time of the four-argument SetPageControlInfo call. It is compared
	 * with m_CurrentYear to decide whether a later year exists.
	 */
	private String m_FirstYear = "";
	/**
	 * Year shown on and sent by the left year button, which is the viewed year plus one.
	 */
	private String m_LeftYear  = "";
	/**
	 * Year shown on and sent by the right year button, which is the viewed year minus one. It
	 * stays empty when m_EndYear is empty.
	 */
	private String m_RightYear = "";
	/**
	 * Year after which no right year button is offered. When it equals m_CurrentYear, the last
	 * page falls back to the normal layout.
	 */
	private String m_EndYear   = "";
	/**
	 * The first constructor replaces this initial value with the calendar year; the AttributeSet
	 * constructor keeps it until the four-argument SetPageControlInfo assigns it.
	 */
	private String m_CurrentYear = "2009";
	/**
	 * Current page as a decimal string. SetNumBtnText parses it, so it must stay numeric.
	 */
	private String m_CurrentPage = "";
	/**
	 * Total page count as a string, set by SetPageControlInfo and used by MoveLastPage as the last
	 * page.
	 */
	private String m_TotalPage = "";
	//Page control button & layout
	private Button m_BtnPreYear = null;
	private Button m_BtnRew		= null;
	private Button m_BtnPre		= null;
	private Button m_BtnNextYear= null;
	private Button m_BtnFf		= null;
	private Button m_BtnNext	= null;
	private LinearLayout	m_PageNumArea = null;
	private TextView m_BtnNum_1	= null;
	
	/**
	 * View that received ACTION_DOWN. A release triggers an action only when it lands on this same
	 * view; ACTION_MOVE outside the view clears it.
	 */
	private View m_tmpView = null;
	
	/**
	 * Invisible spacers sized from the gap dimensions. They keep the space in the row while
	 * hidden.
	 */
	private TextView	m_GapLeft	= null;
	private TextView	m_GapMiddle = null; 
	private TextView	m_GapRight	= null;
	
	/**
	 * Sizes and styles the bar from dimension resources, then builds all children. The year is
	 * read first so m_CurrentYear holds the calendar year before any layout is made.
	 */
	public PageControl(Context context)
	{
		super(context);

		m_CurrentYear = getCurrentYear();

		//Main Layout
		this.setLayoutParams(new LayoutParams((int)getResources().getDimension(R.dimen.pageControl_Main_Width), 
			(int)getResources().getDimension(R.dimen.pageControl_Main_Height)));
		this.setPadding((int)getResources().getDimension(R.dimen.pageControl_Main_Left_Margin), (int)getResources().getDimension(R.dimen.pageControl_Main_Top_Margin),
					   (int)getResources().getDimension(R.dimen.pageControl_Main_Right_Margin), (int)getResources().getDimension(R.dimen.pageControl_Main_Bottom_Margin));
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setBackgroundColor(Color.rgb(243, 243, 243) );

		initPageControl();
	}

	/**
	 * Applies the same layout as the one-argument constructor, but leaves m_CurrentYear at its
	 * field initializer.
	 */
	public PageControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		//Main Layout
		this.setLayoutParams(new LayoutParams((int)getResources().getDimension(R.dimen.pageControl_Main_Width), 
			(int)getResources().getDimension(R.dimen.pageControl_Main_Height)));
		this.setPadding((int)getResources().getDimension(R.dimen.pageControl_Main_Left_Margin), (int)getResources().getDimension(R.dimen.pageControl_Main_Top_Margin),
					   (int)getResources().getDimension(R.dimen.pageControl_Main_Right_Margin), (int)getResources().getDimension(R.dimen.pageControl_Main_Bottom_Margin));
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setBackgroundColor(Color.rgb(243, 243, 243) );

		initPageControl();
	}

	/**
	 * Returns the four-digit calendar year of the default Calendar for the current time, as a
	 * string.
	 */
	private String getCurrentYear()
	{
		Date date = new Date (System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		int time_year = cal.get(Calendar.YEAR);
		String StrYear = Integer.toString(time_year);
		
		return StrYear;
	}

	/**
	 * Consumes every touch and returns true, except for the early false returns on a non-number
	 * release. Returning true from ACTION_DOWN is what makes the matching ACTION_MOVE and
	 * ACTION_UP reach this listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// getFocusedRect on these plain views gives their own bounds starting at (0,0), and event
		// coordinates are relative to the view, so area.contains tests whether the finger is still
		// over the button.
		Rect area = new Rect();
		v.getFocusedRect(area);

		if(IsNumberButton(v) == true){
			if( event.getAction() == MotionEvent.ACTION_UP) {

				// Drops the pressed "[n]" look first, so the text read below is the bare number
				// and parses in SetCurrentPage.
				SetNumBtnText(false);

				// A release outside the view cancels the tap and restores the highlighted text.
				if ( !area.contains( (int)event.getX(), (int)event.getY() ) ){ 
					SetNumBtnText(true);
					m_tmpView = null;
				}else{
					// Acts only if this release ends the press recorded at ACTION_DOWN.
					if (v.equals(m_tmpView)){
						// With one number view, this re-selects the page already shown and then
						// reports it to the listener.
						SetCurrentPage( ((TextView)v).getText().toString());
						SetNumBtnText(true);

						if (m_EventCallbakc != null){
							m_EventCallbakc.EventListener(m_CurrentYear, (String)GetCurrentPage());
						}

						m_tmpView = null;
					}else{
						SetNumBtnText(true);
					}
				}

			}else if( event.getAction() == MotionEvent.ACTION_DOWN) {
				// Pressed state: the number is wrapped in brackets and drawn grey until release or
				// cancel.
				m_tmpView = v;
				if ( v.equals(m_BtnNum_1) ){
					SetNumBtnText(false);
					m_BtnNum_1.setText("[" + m_BtnNum_1.getText().toString() + "]");
					m_BtnNum_1.setTextColor(Color.rgb(85, 86, 87));
				}

			}else if (event.getAction() == MotionEvent.ACTION_MOVE){

				// Sliding off the number cancels the press, so a later release does nothing.
				if ( !area.contains( (int)event.getX(), (int)event.getY() ) ){ 
					m_tmpView = null;
					SetNumBtnText(true);
				}
			}
		}else{
			if( event.getAction() == MotionEvent.ACTION_UP) {

				// For arrow and year buttons, a release outside the view or on a view other than
				// the pressed one returns false without acting.
				if ( !area.contains( (int)event.getX(), (int)event.getY() ) ){ 
					m_tmpView = null;
					return false;
				}

				if ( !v.equals(m_tmpView) ){
					m_tmpView = null;
					return false;
				}

				// Each branch restores the normal background, moves the page, and then notifies
				// the listener. An arrow at its limit still reports the unchanged page.
				if (v.equals(m_BtnPreYear)){
					v.setBackgroundResource(R.drawable.minihompy_bt_year_next_nor_132);

					if (m_EventCallbakc != null){
						// The page is reset only when a listener exists. The listener receives the
						// left year with the literal page string "NULL" and is expected to call
						// SetPageControlInfo again.
						InitPageStepIndex();
						SetCurrentPage("1");
						m_EventCallbakc.EventListener(m_LeftYear, "NULL");
					}
				}else if ( v.equals(m_BtnRew) ){
					v.setBackgroundResource(R.drawable.minihompy_bt_first_nor_64);

					// The paging helpers already refresh the text through SetCurrentPage; a true
					// result refreshes it once more after the layout rebuild.
					if (MoveFirstPage())
						SetNumBtnText(true);

					if (m_EventCallbakc != null)
						m_EventCallbakc.EventListener(m_CurrentYear, (String)GetCurrentPage());

				}else if ( v.equals(m_BtnPre) ){
					v.setBackgroundResource(R.drawable.minihompy_bt_previous_nor_64);

					if (PageIndexMinus())
						SetNumBtnText(true);
			
					if (m_EventCallbakc != null)
						m_EventCallbakc.EventListener(m_CurrentYear, (String)GetCurrentPage());

				}else if ( v.equals(m_BtnNext) ){
					v.setBackgroundResource(R.drawable.minihompy_bt_next_nor_64);

					if (PageIndexPlus())
						SetNumBtnText(true);

					if (m_EventCallbakc != null)
						m_EventCallbakc.EventListener(m_CurrentYear, (String)GetCurrentPage());

				}else if ( v.equals(m_BtnFf) ){
					v.setBackgroundResource(R.drawable.minihompy_bt_last_nor_64);

					if (MoveLastPage())
						SetNumBtnText(true);

					if (m_EventCallbakc != null)
						m_EventCallbakc.EventListener(m_CurrentYear, (String)GetCurrentPage());

				}else if ( v.equals(m_BtnNextYear) ){
					v.setBackgroundResource(R.drawable.minihompy_bt_year_last_nor_132);
					if (m_EventCallbakc != null){
						InitPageStepIndex();
						SetCurrentPage("1");
						m_EventCallbakc.EventListener(m_RightYear, "NULL");
					}
				}
			}else if (event.getAction() == MotionEvent.ACTION_DOWN){

				// Remembers the pressed button and switches it to its tapped drawable. The release
				// or move-out branches restore it.
				m_tmpView = v;

				if (v.equals(m_BtnPreYear)){
					v.setBackgroundResource(R.drawable.minihompy_bt_year_next_tap_132);
				}else if ( v.equals(m_BtnRew) ){
					v.setBackgroundResource(R.drawable.minihompy_bt_first_tap_64);		 
				}else if ( v.equals(m_BtnPre) ){
					v.setBackgroundResource(R.drawable.minihompy_bt_previous_tap_64);
				}else if ( v.equals(m_BtnNext) ){
					v.setBackgroundResource(R.drawable.minihompy_bt_next_tap_64);
				}else if ( v.equals(m_BtnFf) ){
					v.setBackgroundResource(R.drawable.minihompy_bt_last_tap_64);
				}else if ( v.equals(m_BtnNextYear) ){
					v.setBackgroundResource(R.drawable.minihompy_bt_year_last_tap_132);
				}

			}else if (event.getAction() == MotionEvent.ACTION_MOVE){
				// Sliding off an arrow or year button cancels the press and restores that button's
				// normal drawable.
				if ( !area.contains( (int)event.getX(), (int)event.getY() ) ){ 

					m_tmpView = null;
					
					if (v.equals(m_BtnFf)){
						v.setBackgroundResource(R.drawable.minihompy_bt_last_nor_64);
					}
					else if(v.equals(m_BtnNextYear)){
						v.setBackgroundResource(R.drawable.minihompy_bt_year_last_nor_132);
					}
					else if (v.equals(m_BtnNext)){
						v.setBackgroundResource(R.drawable.minihompy_bt_next_nor_64);
					}
					else if (v.equals(m_BtnPreYear)){
						v.setBackgroundResource(R.drawable.minihompy_bt_year_next_nor_132);
					}
					else if ( v.equals(m_BtnPre) ){
						v.setBackgroundResource(R.drawable.minihompy_bt_previous_nor_64);
					}
					else if ( v.equals(m_BtnRew) ){
						v.setBackgroundResource(R.drawable.minihompy_bt_first_nor_64);
					}
				}
			}
		}

		return true;
	}

	/**
	 * Builds every child view once and starts at step 1, page "1". The buttons are not added here;
	 * the SetPageControlInfo and Make* methods add them. The year buttons must exist before
	 * SetCurrentPage, because SetNumBtnText writes their text.
	 */
	public void initPageControl() {
		// Clears any earlier children before the fields are replaced with new views.
		if (super.getChildCount() > 0) {
			super.removeAllViews();	
			System.gc();
		}

		m_nStepIndex = 1;

		int	nGapWidth     = (int) getResources().getDimension(R.dimen.pageControl_button_gap_size_width);
		int	nGapHeight    = (int) getResources().getDimension(R.dimen.pageControl_inner_area_height);

		//공간 1
		m_GapLeft	= new TextView(this.getContext());
		m_GapLeft.setLayoutParams(new LinearLayout.LayoutParams(nGapWidth, nGapHeight));
		m_GapLeft.setVisibility(View.INVISIBLE);
		//공간 2
		m_GapMiddle	= new TextView(this.getContext());
		m_GapMiddle.setLayoutParams(new LinearLayout.LayoutParams(nGapWidth, nGapHeight));
		m_GapMiddle.setVisibility(View.INVISIBLE);

		//공간 3
		m_GapRight	= new TextView(this.getContext());
		m_GapRight.setLayoutParams(new LinearLayout.LayoutParams(nGapWidth, nGapHeight));
		m_GapRight.setVisibility(View.INVISIBLE);

		/*********************************************************
		 *	왼쪽 년도 버튼
		 *********************************************************/
		m_BtnPreYear = new Button(this.getContext());
		m_BtnPreYear.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.pageControl_YearButton_Width), 
			(int)getResources().getDimension(R.dimen.pageControl_YearButton_Height)));
		m_BtnPreYear.setBackgroundResource(R.drawable.minihompy_bt_year_next_nor_132);
		m_BtnPreYear.setText(m_LeftYear);
		// Text size is the dimension value (pixels) scaled by 0.666 and passed to setTextSize,
		// which takes sp. The number view uses the same scaling.
		m_BtnPreYear.setTextSize(getResources().getDimension(R.dimen.pageControl_Year_Text_Size) * 0.666F);
		m_BtnPreYear.setTextColor(Color.rgb(222, 90, 0));
		m_BtnPreYear.setGravity(Gravity.CENTER_VERTICAL);
		m_BtnPreYear.setPadding((int)getResources().getDimension(R.dimen.pageControl_Left_YearButton_Text_Margin), 0, 0, 0);
		m_BtnPreYear.setOnTouchListener(this);

		/*********************************************************
		 *	Rewind 버튼
		 *********************************************************/
		m_BtnRew	= new Button(this.getContext());
		m_BtnRew.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.pageControl_ImageButton_Width),
			(int)getResources().getDimension(R.dimen.pageControl_ImageButton_Height)) );
		m_BtnRew.setBackgroundResource(R.drawable.minihompy_bt_first_nor_64);
		m_BtnRew.setOnTouchListener(this);

		/*********************************************************
		 *	Previous 버튼
		 *********************************************************/
		m_BtnPre	= new Button(this.getContext());
		m_BtnPre.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.pageControl_ImageButton_Width),
			(int)getResources().getDimension(R.dimen.pageControl_ImageButton_Height)) );
		m_BtnPre.setBackgroundResource(R.drawable.minihompy_bt_previous_nor_64);
		m_BtnPre.setOnTouchListener(this);

		/*********************************************************
		 *	Next 버튼
		 *********************************************************/
		m_BtnNext	= new Button(this.getContext());
		m_BtnNext.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.pageControl_ImageButton_Width),
			(int)getResources().getDimension(R.dimen.pageControl_ImageButton_Height)) );
		m_BtnNext.setBackgroundResource(R.drawable.minihompy_bt_next_nor_64);
		m_BtnNext.setOnTouchListener(this);

		/*********************************************************
		 *	Fast Forward 버튼
		 *********************************************************/
		m_BtnFf		= new Button(this.getContext());
		m_BtnFf.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.pageControl_ImageButton_Width),
			(int)getResources().getDimension(R.dimen.pageControl_ImageButton_Height)) );
		m_BtnFf.setBackgroundResource(R.drawable.minihompy_bt_last_nor_64);
		m_BtnFf.setOnTouchListener(this);

		/*********************************************************
		 *	오른쪽 년도 버튼
		 *********************************************************/
		m_BtnNextYear = new Button(this.getContext());
		m_BtnNextYear.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.pageControl_YearButton_Width), 
			(int)getResources().getDimension(R.dimen.pageControl_YearButton_Height)));
		m_BtnNextYear.setBackgroundResource(R.drawable.minihompy_bt_year_last_nor_132);
		m_BtnNextYear.setText(m_RightYear);
		m_BtnNextYear.setTextSize(getResources().getDimension(R.dimen.pageControl_Year_Text_Size) * 0.666F);
		m_BtnNextYear.setTextColor(Color.rgb(222, 90, 0));
		m_BtnNextYear.setPadding((int)getResources().getDimension(R.dimen.pageControl_Right_YearButton_Text_Margin), 0, 0, 0);
		m_BtnNextYear.setGravity(Gravity.CENTER_VERTICAL);
		m_BtnNextYear.setOnTouchListener(this);
	

		/*********************************************************
		 *	Page 번호 버튼
		 *********************************************************/
		m_PageNumArea	= new LinearLayout(this.getContext());
		// The number area is the container that AddPageNumberButton fills and adds to the row.
		m_PageNumArea.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.pageControl_Number_Btn_Area_Width),
			(int)getResources().getDimension(R.dimen.pageControl_Number_Btn_Area_Height)) );
		m_PageNumArea.setOrientation(LinearLayout.HORIZONTAL);
		m_PageNumArea.setGravity(Gravity.CENTER);

		if (IS_USE_NUMBER_BUTTON) {
			m_BtnNum_1	= new TextView(this.getContext());
			m_BtnNum_1.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.pageControl_NumButton_Width_new),
				(int)getResources().getDimension(R.dimen.pageControl_NumButton_Height)));
			m_BtnNum_1.setOnTouchListener(this);
			m_BtnNum_1.setText( PageNumber(1));
			m_BtnNum_1.setGravity(Gravity.CENTER);
			m_BtnNum_1.setTextSize(getResources().getDimension(R.dimen.pageControl_Number_Text_Large) * 0.666F);
			m_BtnNum_1.setTextColor(Color.rgb(222, 90, 0));
		}
	   
		// Must come last. It parses "1" and updates the number and year texts, which needs every
		// view above.
		SetCurrentPage("1");
	}
	

	public void SetEventListener(PageControlEventListener call)
	{
		m_EventCallbakc = call;
	}
	/*****************************************************************************************************
	 * !@ 일반 쪽수 까지만 있는 PageControl info을 설정하는 함수
	 * 
	 * parameter info	:	 	TotalPage(총 페이지 갯수)<BR>
	 *****************************************************************************************************/
	public void SetPageControlInfo(int nTotalPage) {
		m_bUseYearBtn = false;
		// Because the count is 1, the remainder is 0 and the step count equals nTotalPage. For
		// example, 12 pages gives 12 steps.
		m_nLastStepCnt = nTotalPage % PAGECONTROL_NUMBER_COUNT;

		if (m_nLastStepCnt == 0)
			m_nLastStep = nTotalPage / PAGECONTROL_NUMBER_COUNT;
		else
			m_nLastStep = nTotalPage / PAGECONTROL_NUMBER_COUNT + 1;

		// m_nStepIndex is not reset here, so the number shows whatever step is current,
		// highlighted if it matches m_CurrentPage.
		MakeNormalPageControl();

		SetNumBtnText(true);
		m_TotalPage = new Integer(nTotalPage).toString();

		// A single page hides both arrow pairs. Otherwise the bar assumes the first page:
		// first/previous are hidden and next/last are shown. With 0 pages m_nLastStep is 0, so the
		// else branch runs.
		if (m_nLastStep == 1) {
			ToggleLeftButtonState(View.INVISIBLE);
			ToggleRightButtonState(View.INVISIBLE);
		} else {
			ToggleRightButtonState(View.VISIBLE);
			ToggleLeftButtonState(View.INVISIBLE);
		}
	}

	/**
	 * Sets up the year-aware bar. The viewed year currentYear is compared with the calendar year
	 * m_FirstYear: only an older year can offer a left year button to the next year, and a right
	 * year button to year minus one is offered unless lastYear is empty. nCurrentPage is used only
	 * to decide whether first/previous are hidden in the normal case.
	 */
	public void SetPageControlInfo(int nTotalPage, int nCurrentPage, String currentYear, String lastYear) {

		m_bUseYearBtn = true;
		m_nLastStepCnt = nTotalPage % PAGECONTROL_NUMBER_COUNT;

		if (m_nLastStepCnt == 0)
			m_nLastStep = nTotalPage / PAGECONTROL_NUMBER_COUNT;
		else
			m_nLastStep = nTotalPage / PAGECONTROL_NUMBER_COUNT + 1;

		// Date.getYear counts from 1900, so adding 1900 gives the calendar year.
		m_FirstYear = new Integer(new Date().getYear() + 1900).toString();
		m_CurrentYear = currentYear;
		m_EndYear = lastYear;

		int nFirst = Integer.parseInt(m_FirstYear);
		int nCurrent = 0;

		// An empty currentYear leaves nCurrent at 0. That makes nFirst > nCurrent true, and the
		// Make methods then hide the left year button.
		if (m_CurrentYear.length() > 0)
			nCurrent = Integer.parseInt(m_CurrentYear);

		// Single page of the calendar year: the right year button points to the previous year, and
		// first/previous are hidden because no later year exists.
		if (m_FirstYear.equals(m_CurrentYear) && m_nLastStep == 1) {
			int nyear = Integer.parseInt(m_CurrentYear);
			MakeRightYearPageControl(new Integer(nyear - 1).toString());
			ToggleLeftButtonState(View.INVISIBLE);
		} else if (nFirst > nCurrent) {
			// With several pages of an older year the bar starts with the left year button, on the
			// assumption that the first page is shown.
			if (m_nLastStep == 1)
				MakeBothYearPageControl(new Integer(nCurrent + 1).toString(), m_EndYear.equals(m_CurrentYear) ? "" : new Integer(nCurrent - 1).toString());
			else
				MakeLeftYearPageControl(new Integer(nCurrent + 1).toString());
		} else {
			// Both branches build the normal row; on the first page of the calendar year the
			// first/previous buttons are also hidden.
			if (m_FirstYear.equals(m_CurrentYear) && nCurrentPage == 1) {
				ToggleLeftButtonState(View.INVISIBLE);
				MakeNormalPageControl();
			} else {
				MakeNormalPageControl();
			}
		}

		SetNumBtnText(true);
		m_TotalPage = new Integer(nTotalPage).toString();
	}

	/**
	 * Full row: first, gap, previous, number, next, gap, last.
	 */
	public void MakeNormalPageControl() {
		// The number view is detached from its container before reuse, because adding a view that
		// still has a parent throws IllegalStateException. Every Make method follows this order.
		if (super.getChildCount() > 0) {
			if (m_PageNumArea != null)
				m_PageNumArea.removeAllViews();
			super.removeAllViews();
		}

		addView(m_BtnRew);		/**< Rewindbutton */
		addView(m_GapLeft);		/**< Rewindbutton gap area */
		addView(m_BtnPre);		/**< Previousbutton */
		AddPageNumberButton();	/**< PageNumberbutton */
		
		addView(m_BtnNext);		/**< Nextbutton */
		addView(m_GapRight);	/**< Nextbutton gap area */
		addView(m_BtnFf);		/**< Fast Forwardbutton */
	}

	/**
	 * Row used on the first page of an older year: the left year button replaces first and
	 * previous.
	 */
	public void MakeLeftYearPageControl(String strYear) {
		if (super.getChildCount() > 0) {
			if (m_PageNumArea != null)
				m_PageNumArea.removeAllViews();
			super.removeAllViews();
		}

		m_LeftYear = strYear;

		addView(m_BtnPreYear); 
		AddPageNumberButton();
		addView(m_BtnNext);		/**< Nextbutton */
		addView(m_GapRight);	/**< Nextbutton gap area */
		addView(m_BtnFf);		/**< Fast Forwardbutton */

		// With no viewed year, the year button keeps its slot but is hidden.
		if (m_CurrentYear.length() == 0)
			m_BtnPreYear.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Only visibility changes; the views stay in the row. The setting persists across later
	 * rebuilds.
	 */
	public void ToggleLeftButtonState(int nVisible) {
		m_BtnRew.setVisibility(nVisible);
		m_BtnPre.setVisibility(nVisible);
	}
	
	public void ToggleRightButtonState(int nVisible) {
		m_BtnFf.setVisibility(nVisible); 
		m_BtnNext.setVisibility(nVisible);
	}

	/**
	 * Row used on the last page when an earlier year may exist: the right year button replaces
	 * next and last.
	 */
	public void MakeRightYearPageControl(String strYear) {
		if (super.getChildCount() > 0) {
			if (m_PageNumArea != null)
				m_PageNumArea.removeAllViews();
			super.removeAllViews();
		}

		// With no end year configured, no right year is offered and the button is hidden below.
		if (m_EndYear.length() > 0)
			m_RightYear = strYear;
		else
			m_RightYear = "";

		addView(m_BtnRew);/**< Rewindbutton */
		addView(m_GapLeft);/**< Rewindbutton gap area */
		addView(m_BtnPre);/**< Previousbutton */
		AddPageNumberButton();
		addView(m_BtnNextYear);/**< Next year button */

		// The button is shown again when the same control is reused with a non-empty year.
		if (m_RightYear.length() == 0)
			m_BtnNextYear.setVisibility(View.INVISIBLE);
		else
			m_BtnNextYear.setVisibility(View.VISIBLE);
	}

	/**
	 * Row for a single page in an older year: year buttons on both sides of the number, each
	 * hidden when its year string is empty.
	 */
	public void MakeBothYearPageControl(String leftYear, String rightYear) {
		if (super.getChildCount() > 0) {
			if (m_PageNumArea != null)
				m_PageNumArea.removeAllViews();
			super.removeAllViews();
		}

		m_LeftYear = leftYear;
		if (m_EndYear.length() > 0)
			m_RightYear = rightYear;
		else
			m_RightYear = "";

		addView(m_BtnPreYear); //left년도 버튼 
		AddPageNumberButton();
		addView(m_BtnNextYear);//right년도 버튼
		
		if (m_RightYear.length() == 0)
			m_BtnNextYear.setVisibility(View.INVISIBLE);
		else
			m_BtnNextYear.setVisibility(View.VISIBLE);

		if (m_LeftYear.length() == 0)
			m_BtnPreYear.setVisibility(View.INVISIBLE);
	}

	/**
	 * Advances one step. It returns false without moving when PhotoFolderFolderView.m_CheckButton
	 * is true, or when already at the last step after re-applying the current step's page.
	 * Otherwise it returns true after rebuilding the row for the new position.
	 */
	private boolean PageIndexPlus() {
		if (PhotoFolderFolderView.m_CheckButton == false){

			// At the last step the page is set to the step's first page. With count 1 that is the
			// same page, so nothing moves.
			if (m_nStepIndex == m_nLastStep) { //최대Page (마지막쪽수)
				SetCurrentPage(new Integer((m_nStepIndex - 1) * PAGECONTROL_NUMBER_COUNT + 1).toString());
				return false;
			} else {
				// The page is derived from the step: with count 1, step 4 gives (4-1)*1+1 = 4.
				m_nStepIndex++;

				SetCurrentPage(new Integer((m_nStepIndex - 1) * PAGECONTROL_NUMBER_COUNT + 1).toString());

				// Reaching the last step in year mode offers the previous year on the right,
				// except when the viewed year is m_EndYear.
				if (m_nStepIndex == m_nLastStep) {
					if (m_bUseYearBtn) {
						// Set before the rebuild, because the same button objects are reused and
						// keep this visibility.
						ToggleLeftButtonState(View.VISIBLE);
						if (m_FirstYear.equals(m_CurrentYear)) {
							int nYear = Integer.parseInt(m_CurrentYear);
							MakeRightYearPageControl(new Integer(nYear - 1).toString());
							return true;
						} else if ( m_EndYear.equals(m_CurrentYear)){
							MakeNormalPageControl();
							return true;
						}
						else { 
							//이전 년도 표시 
							int nCurrent = Integer.parseInt(m_CurrentYear);
							MakeRightYearPageControl(new Integer(nCurrent - 1).toString());
							return true;
						}

					} else {
						MakeNormalPageControl();
						ToggleRightButtonState(View.INVISIBLE);
						ToggleLeftButtonState(View.VISIBLE);
					}
					return true;
				} else {
					MakeNormalPageControl();
					ToggleRightButtonState(View.VISIBLE);
					ToggleLeftButtonState(View.VISIBLE);
					return true;
				}
			}
		}else 
			return false;
	}

	/**
	 * Moves one page forward, clamped at m_TotalPage, and picks the row for the result. Unlike
	 * PageIndexPlus, it works from m_CurrentPage and leaves m_nStepIndex unchanged. It returns
	 * false only when PhotoFolderFolderView.m_CheckButton is true.
	 */
	private boolean PageNumberOnePlus() {

		if (PhotoFolderFolderView.m_CheckButton == false){
			int nCurrentpage = Integer.parseInt(m_CurrentPage);
			int nTotalpage = Integer.parseInt(m_TotalPage);

			if (nCurrentpage >= nTotalpage) {
				nCurrentpage = nTotalpage;
			} else {
				nCurrentpage++;
			}

			SetCurrentPage(new Integer(nCurrentpage).toString());

			if (nCurrentpage == nTotalpage) {
				if (m_bUseYearBtn) {
					if (m_FirstYear.equals(m_CurrentYear)) {
						int nYear = Integer.parseInt(m_CurrentYear);
						MakeRightYearPageControl(new Integer(nYear - 1).toString());
					} else if ( m_EndYear.equals(m_CurrentYear)){
						MakeNormalPageControl();
					}
					else { 
						//이전 년도 표시 
						int nCurrent = Integer.parseInt(m_CurrentYear);
						MakeRightYearPageControl(new Integer(nCurrent - 1).toString());
					}

				} else {
					MakeNormalPageControl();
					ToggleRightButtonState(View.INVISIBLE);
					ToggleLeftButtonState(View.VISIBLE);
				}
			} else {
				MakeNormalPageControl();
				ToggleRightButtonState(View.VISIBLE);
				ToggleLeftButtonState(View.VISIBLE);
			}

			return true;
		}else
			return false;
	}

	/**
	 * Moves one step back. At step 1 it re-applies page 1 and returns false. This method does not
	 * consult PhotoFolderFolderView.m_CheckButton.
	 */
	private boolean PageIndexMinus() {

		if (m_nStepIndex == 1) 
		{
			SetCurrentPage(new Integer((m_nStepIndex - 1) * PAGECONTROL_NUMBER_COUNT + 1).toString());
			return false;
		} 
		else {
			m_nStepIndex--;

			SetCurrentPage(new Integer((m_nStepIndex - 1) * PAGECONTROL_NUMBER_COUNT + 1).toString());

			// Back at step 1 in year mode: the calendar year gets the normal row, and an older
			// year gets a left button to year+1.
			if (m_nStepIndex == 1) {
				if (m_bUseYearBtn) {  
					if (m_FirstYear.equals(m_CurrentYear)) {
						MakeNormalPageControl();
						return true;
					} else { 
						//다음 년도 표시 
						int nCurrent = Integer.parseInt(m_CurrentYear);
						MakeLeftYearPageControl(new Integer(nCurrent + 1).toString());
						return true;
					}

				} else {
					MakeNormalPageControl();
					ToggleLeftButtonState(View.INVISIBLE);
					ToggleRightButtonState(View.VISIBLE);
					return true;
				}
			} else {
				MakeNormalPageControl();
				ToggleLeftButtonState(View.VISIBLE);
				ToggleRightButtonState(View.VISIBLE);
			}
			return true;
		}
	}

	/**
	 * Mirror of PageNumberOnePlus. The page is clamped at 1, and when page 1 is reached in year
	 * mode the left year layout is chosen for an older year.
	 */
	private boolean PageNumberOneMinus() {

		if (PhotoFolderFolderView.m_CheckButton == false){

			int nCurrentpage = Integer.parseInt(m_CurrentPage);

			if (nCurrentpage <= 1) {
				nCurrentpage = 1;
			} else {
				nCurrentpage--;
			}

			SetCurrentPage(new Integer(nCurrentpage).toString());

			if (nCurrentpage == 1) {
				if (m_bUseYearBtn) {  
					if (m_FirstYear.equals(m_CurrentYear)) {
						MakeNormalPageControl();
						return true;
					} else {
						//다음 년도 표시 
						int nCurrent = Integer.parseInt(m_CurrentYear);
						MakeLeftYearPageControl(new Integer(nCurrent + 1).toString());
						return true;
					}

				} else {
					MakeNormalPageControl();
					ToggleLeftButtonState(View.INVISIBLE);
					ToggleRightButtonState(View.VISIBLE);
					return true;
				}
			} else {
				MakeNormalPageControl();
				ToggleLeftButtonState(View.VISIBLE);
				ToggleRightButtonState(View.VISIBLE);
			}
			return true;
		}else
			return false;
	}

	/**
	 * Jumps to a given page and rebuilds the row. The argument must be a decimal string, or
	 * Integer.parseInt throws NumberFormatException. The step is the page divided by the count,
	 * rounded up; with count 1, page 6 gives step 6.
	 */
	public void MoveToPage(String page)
	{

		int nPage = Integer.parseInt(page);

		if (nPage % PAGECONTROL_NUMBER_COUNT == 0)
			m_nStepIndex = nPage / PAGECONTROL_NUMBER_COUNT;
		else
			m_nStepIndex = nPage / PAGECONTROL_NUMBER_COUNT + 1;

		SetCurrentPage(page);

		// The single-page case is tested first, so a one-page bar never reaches the later
		// branches.
		if (m_nLastStep == 1) {
			if (m_bUseYearBtn) {
				int nCurrent = 0;

				if (m_CurrentYear.length() > 0)
					nCurrent = Integer.parseInt(m_CurrentYear);

				// For an older single-page year both year buttons are built, and the right year is
				// kept only when m_EndYear is non-empty.
				if (m_FirstYear.equals(m_CurrentYear)) 
					MakeRightYearPageControl(new Integer(nCurrent - 1).toString());
				else  
					// 다음 이전 년도 모두 표시 
					MakeBothYearPageControl(new Integer(nCurrent + 1).toString(), new Integer(nCurrent - 1).toString());

			} else {
				MakeNormalPageControl();
				ToggleRightButtonState(View.INVISIBLE);
				ToggleLeftButtonState(View.INVISIBLE);
			}
		}
		else if (m_nStepIndex == m_nLastStep) {
			if (m_bUseYearBtn) {
				if (m_FirstYear.equals(m_CurrentYear)) {
					int nYear = Integer.parseInt(m_CurrentYear);
					MakeRightYearPageControl(new Integer(nYear - 1).toString());
				} else if ( m_EndYear.equals(m_CurrentYear)){
					MakeNormalPageControl();
				}
				else { 
					//이전 년도 표시 
					int nCurrent = Integer.parseInt(m_CurrentYear);
					MakeRightYearPageControl(new Integer(nCurrent - 1).toString());
				}

			} else {

				if (m_nStepIndex == 1)
				{
					MakeNormalPageControl();
					ToggleRightButtonState(View.INVISIBLE);
					ToggleLeftButtonState(View.INVISIBLE);
				}else
				{
					MakeNormalPageControl();
					ToggleRightButtonState(View.INVISIBLE);
					ToggleLeftButtonState(View.VISIBLE);
				}
			}
		} 
		else if (m_nStepIndex == 1) {
			if (m_bUseYearBtn) {
				if (m_FirstYear.equals(m_CurrentYear)) {
					MakeNormalPageControl();
				} else {
					//다음 년도 표시 
					int nCurrent = Integer.parseInt(m_CurrentYear);
					MakeLeftYearPageControl(new Integer(nCurrent + 1).toString());
				}

			} else {

				if (m_nStepIndex == m_nLastStep)
				{
					MakeNormalPageControl();
					ToggleLeftButtonState(View.INVISIBLE);
					ToggleRightButtonState(View.INVISIBLE);
				}else
				{

					MakeNormalPageControl();
					ToggleLeftButtonState(View.INVISIBLE);
					ToggleRightButtonState(View.VISIBLE);
				}
			}
		}
		else {
			MakeNormalPageControl();
			ToggleRightButtonState(View.VISIBLE);
			ToggleLeftButtonState(View.VISIBLE);
		}

		SetNumBtnText(true);
	}

	/**
	 * Jumps to m_TotalPage. In year mode it offers the previous year on the right unless the
	 * viewed year is m_EndYear. It always returns true, so onTouch refreshes the number text.
	 */
	private boolean MoveLastPage() {
		
		m_nStepIndex = m_nLastStep;
		SetCurrentPage(m_TotalPage);
		if (m_bUseYearBtn) {
			if ( m_EndYear.equals(m_CurrentYear)){
				MakeNormalPageControl();
			} else { 
				//이전 년도 표시 
				int nYear = Integer.parseInt(m_CurrentYear);
				MakeRightYearPageControl(new Integer(nYear - 1).toString());
			}
		}else {
			MakeNormalPageControl();
			ToggleLeftButtonState(View.VISIBLE);
			ToggleRightButtonState(View.INVISIBLE);
		}
		return true; 
	}

	/**
	 * Jumps to page 1. In year mode an older year gets a left button to year+1. It always returns
	 * true.
	 */
	private boolean MoveFirstPage(){

		m_nStepIndex = 1;
		SetCurrentPage(new Integer((m_nStepIndex - 1) * PAGECONTROL_NUMBER_COUNT + 1).toString());
		if (m_bUseYearBtn) {
			if ( m_FirstYear.equals(m_CurrentYear)){
				MakeNormalPageControl();
			} else { 
				//다음 년도 표시 
				int nYear = Integer.parseInt(m_CurrentYear);
				MakeLeftYearPageControl(new Integer(nYear + 1).toString());
			}
		}else {
			MakeNormalPageControl();
			ToggleLeftButtonState(View.INVISIBLE);
			ToggleRightButtonState(View.VISIBLE);
		}
		return true; 
	}


	/**
	 * Page number for slot btnindex of the current step: (step-1)*count+btnindex, e.g. step 3,
	 * slot 1 gives "3".
	 */
	private String PageNumber(int btnindex) {

		return new Integer((m_nStepIndex - 1) * PAGECONTROL_NUMBER_COUNT + btnindex).toString();
	}

	/**
	 * Draws the slot's page number as "[n]" in blue when it is the current page, otherwise plain
	 * in orange. It parses m_CurrentPage, so that field must be numeric.
	 */
	private void PageNumber(TextView numView, int btnindex) {
		int checkNum = (m_nStepIndex - 1) * PAGECONTROL_NUMBER_COUNT + btnindex;

		String temp = new Integer((m_nStepIndex - 1) * PAGECONTROL_NUMBER_COUNT + btnindex).toString();
		if( checkNum == Integer.parseInt(m_CurrentPage) ) {
			numView.setText("[" + temp + "]");
			numView.setTextColor(Color.rgb( 22, 135, 205));
		} else {
			numView.setText(temp);
			numView.setTextColor(Color.rgb(222, 90, 0));
		}
	}

	/**
	 * @brief PageNumberButton을 설정하는 함수.
	 */
	private void AddPageNumberButton()
	{
		// With count 1, m_nLastStepCnt is always 0, so case 0 applies and the single number view
		// is added on every path.
		if (m_nStepIndex == m_nLastStep)
		{
			switch (m_nLastStepCnt){
			case 0 : m_PageNumArea.addView(m_BtnNum_1); break;
			case 1 : m_PageNumArea.addView(m_BtnNum_1); break;
			case 2 : m_PageNumArea.addView(m_BtnNum_1); break;
			}
		}
		else
		{
			m_PageNumArea.addView(m_BtnNum_1);
		}
		addView(m_PageNumArea);
	}

	/**
	 * Refreshes the year button labels and the number view. With bUseChar the current page is
	 * highlighted; without it only the bare step number is written and the colour is left as it
	 * is. onTouch uses that to strip the pressed brackets.
	 */
	private void SetNumBtnText(boolean bUseChar) {

		float textSize;

		// Steps up to 333 use the large text size; higher steps switch to the middle size.
		if (m_nStepIndex <= MAX_PAGE_COUNT)
			textSize = getResources().getDimension(R.dimen.pageControl_Number_Text_Large);
		else
			textSize = getResources().getDimension(R.dimen.pageControl_Number_Text_Middle);

		// Both year labels are rewritten on every refresh, with a fixed suffix character appended,
		// so they follow m_LeftYear and m_RightYear after each layout change.
		m_BtnPreYear.setText(m_LeftYear + "\ub144");
		m_BtnNextYear.setText(m_RightYear + "\ub144");

		if (bUseChar)
			PageNumber(m_BtnNum_1, 1);
		else{
			m_BtnNum_1.setText(PageNumber(1));	
		}

		if (IS_USE_NUMBER_BUTTON==true) {
			textSize = textSize * 0.666F;
			m_BtnNum_1.setTextSize(textSize);
		}
	}

	/**
	 * @return [TRUE 일 경우], v는 PageControl의 Number버튼
	 * @brief 대상이 PageControl의 Number버튼인지 판단하는 함수.
	 */
	private boolean IsNumberButton(View v)
	{
		// The single number view is the only view that counts as a number button; every other view
		// takes the arrow and year path in onTouch.
		if(v.equals(m_BtnNum_1))

			return true;
		else
			return false;

	}
	/**
	 * Stores the page and redraws the number at once. A non-numeric string throws
	 * NumberFormatException in the redraw.
	 */
	public void SetCurrentPage(String page){
		m_CurrentPage = page;
		SetNumBtnText(true);
	}
	/**
	 * Returns the page string passed to the listener, e.g. "4".
	 */
	public String GetCurrentPage(){
		return m_CurrentPage;
	}
	/**
	 * Resets to page 1 and step 1 without redrawing; the next SetPageControlInfo or SetCurrentPage
	 * call updates the display.
	 */
	public void InitPageStepIndex(){
		m_CurrentPage = "1";
		m_nStepIndex = 1;
	}
}

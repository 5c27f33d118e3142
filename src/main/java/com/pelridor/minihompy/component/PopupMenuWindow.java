/*
 * Shows a bottom-anchored menu of buttons inside a full-screen, translucent popup window and
 * reports which item was tapped. MakePopupMenu builds the dark overlay, the vertical list of items
 * and the PopupWindow, and must run before ReMakePopupMenuItem or onTouch, which use the list and
 * window it creates. onTouch serves both the overlay and every item: ACTION_DOWN records the view
 * and its index, ACTION_MOVE drops the selection once the finger leaves the view, and ACTION_UP on
 * the same view calls the registered listener with the index and dismisses the window. A touch on
 * the overlay has index -1, so it closes the menu without an event.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelridor.minihompy.R;

public class PopupMenuWindow extends LinearLayout implements OnTouchListener{

	
	/** 컨텍스트 */
	private Context m_Context = null;
	
	/** 메뉴이벤트 리스너 */	
	private PopupMenuEventListener m_EventListener = null;
	
	/** 메뉴 아이템 */
	private Button[] m_MenuItem = null;
	
	/** 팝업 윈도우 */
	private PopupWindow m_PopupWindow = null;
	
	/** 메뉴 표시 */
	private LinearLayout m_MenuListBase = null;	
	
	/** 메뉴 인덱스 터치이벤트 확인용 */
	private int m_nSelectIndex = -1;
	
	/** 메뉴 아이템 갯수 */
	private int m_ItemCnt = 0;
	
	/**
	 * The view that received the last ACTION_DOWN; it is cleared when a move leaves its bounds, so
	 * a later ACTION_UP neither reports nor dismisses.
	 */
	private View m_CheckedView = null;
	
	/**
	 * 생성자
	 */
	public PopupMenuWindow(Context context) {
		super(context);
		m_Context = context;
		System.gc();
	}
	
	/**
	 * 팝업메뉴 아이템 생성
	 * @param strMenuItems		메뉴 아이템 타이틀 문자열
	 * @return					생성된 팝업 윈도우
	 */
	public PopupWindow MakePopupMenu(String[] strMenuItems){

		//전체레이아웃
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// Alpha 179 of 255 makes the overlay about 70 percent opaque black; registering this as
		// its touch listener lets a tap outside the items close the menu.
		setBackgroundColor(Color.argb(179, 0, 0, 0));
		setOnTouchListener(this);
		
		
		//실질 메뉴 선택 표시
		m_MenuListBase = new LinearLayout(m_Context);
		m_MenuListBase.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_MenuListBase.setOrientation(LinearLayout.VERTICAL);
		

		//메뉴 아이템의 갯수
		m_MenuItem = new Button[strMenuItems.length];
		m_ItemCnt = strMenuItems.length;
		int nTextSize = 0;
		for(int i=0; i<this.m_ItemCnt; i++){
			// The dimension in pixels is scaled by 0.666 and truncated, e.g. 30 becomes 19, then
			// passed to setTextSize as scaled pixels.
			nTextSize = (int) (getResources().getDimension(R.dimen.photofolder_PopupMenu_Menu_Item_Text_size) * 0.666f);
			
			// The first item takes the top drawable and the last takes the bottom one; a one-item
			// menu gets only the top drawable because i == 0 is tested first.
			if(i==0){//첫번째
				m_MenuItem[i] = new Button(m_Context);
				m_MenuItem[i].setBackgroundResource(R.drawable.common_menu_popup_top);
				m_MenuItem[i].setText(strMenuItems[i]);
				m_MenuItem[i].setTextSize(nTextSize);
				m_MenuItem[i].setGravity(Gravity.CENTER_VERTICAL);
				m_MenuItem[i].setPadding((int)getResources().getDimension(R.dimen.photofolder_PopupMenu_Menu_Item_Text_margin_left),0,0,0);
				m_MenuItem[i].setOnTouchListener(this);
			}
			else if(i==(strMenuItems.length-1)){//마지막
				m_MenuItem[i] = new Button(m_Context);
				m_MenuItem[i].setBackgroundResource(R.drawable.common_menu_popup_bottom);
				m_MenuItem[i].setText(strMenuItems[i]);
				m_MenuItem[i].setTextSize(nTextSize);
				m_MenuItem[i].setGravity(Gravity.CENTER_VERTICAL);
				m_MenuItem[i].setPadding((int)getResources().getDimension(R.dimen.photofolder_PopupMenu_Menu_Item_Text_margin_left),0,0,0);
				m_MenuItem[i].setOnTouchListener(this);
			}
			else{//중간
				m_MenuItem[i] = new Button(m_Context);
				m_MenuItem[i].setBackgroundResource(R.drawable.common_menu_popup_middle);
				m_MenuItem[i].setText(strMenuItems[i]);
				m_MenuItem[i].setTextSize(nTextSize);
				m_MenuItem[i].setGravity(Gravity.CENTER_VERTICAL);
				m_MenuItem[i].setPadding((int)getResources().getDimension(R.dimen.photofolder_PopupMenu_Menu_Item_Text_margin_left),0,0,0);
				m_MenuItem[i].setOnTouchListener(this);
			}
			m_MenuListBase.addView(m_MenuItem[i], i);

		}
		
		
		DisplayMetrics dm = new DisplayMetrics();   
		WindowManager wm = (WindowManager) m_Context.getSystemService(Context.WINDOW_SERVICE);

		wm.getDefaultDisplay().getMetrics(dm);
		
		int popMenu_X = (int) m_Context.getResources().getDimension(R.dimen.photofolder_PopupMenu_Window_Margin_Left);
		// Top padding pushes the list down so it ends 81 pixels above the screen bottom, e.g. an
		// 800-pixel screen with three 60-pixel items gives 800 - 81 - 180 = 539.
		int popMenu_Y = dm.heightPixels-81 - (int) m_Context.getResources().getDimension(R.dimen.photofolder_PopupMenu_Menu_Item_Height)*m_ItemCnt;
		
		m_MenuListBase.setPadding(popMenu_X, popMenu_Y, 0, 0);
		
		addView(m_MenuListBase);

		// The window covers the whole screen with this layout as its content, so the overlay
		// receives touches outside the list.
		m_PopupWindow = new PopupWindow(this, LinearLayout.LayoutParams.FILL_PARENT,
											  LinearLayout.LayoutParams.FILL_PARENT);

		
		return m_PopupWindow;
	}
	
	/**
	 * 메뉴 아이템 재정의
	 * @param strMenuItems		메뉴 아이템 이름 문자열
	 */
	public void ReMakePopupMenuItem(String[] strMenuItems){
		// Needs MakePopupMenu to have run, since it creates m_MenuListBase; the old items are
		// removed and the same list layout is detached before it is refilled and added again
		// below.
		if(m_MenuListBase.getChildCount() > 0)
		{
			m_MenuListBase.removeAllViewsInLayout();
			removeView(m_MenuListBase);
			m_MenuItem = null;
			System.gc();
		}
		
		//메뉴 아이템의 갯수
		m_MenuItem = new Button[strMenuItems.length];
		m_ItemCnt = strMenuItems.length;
		int nTextSize = 0;
		for(int i=0; i<this.m_ItemCnt; i++){
			nTextSize = (int) (getResources().getDimension(R.dimen.photofolder_PopupMenu_Menu_Item_Text_size) * 0.666f);
			
			if(i==0){//첫번째
				m_MenuItem[i] = new Button(m_Context);
				m_MenuItem[i].setBackgroundResource(R.drawable.common_menu_popup_top);
				m_MenuItem[i].setText(strMenuItems[i]);
				m_MenuItem[i].setTextSize(nTextSize);
				m_MenuItem[i].setGravity(Gravity.CENTER_VERTICAL);
				m_MenuItem[i].setPadding((int)getResources().getDimension(R.dimen.photofolder_PopupMenu_Menu_Item_Text_margin_left),0,0,0);
				m_MenuItem[i].setOnTouchListener(this);
			}
			else if(i==(strMenuItems.length-1)){//마지막
				m_MenuItem[i] = new Button(m_Context);
				m_MenuItem[i].setBackgroundResource(R.drawable.common_menu_popup_bottom);
				m_MenuItem[i].setText(strMenuItems[i]);
				m_MenuItem[i].setTextSize(nTextSize);
				m_MenuItem[i].setGravity(Gravity.CENTER_VERTICAL);
				m_MenuItem[i].setPadding((int)getResources().getDimension(R.dimen.photofolder_PopupMenu_Menu_Item_Text_margin_left),0,0,0);
				m_MenuItem[i].setOnTouchListener(this);
			}
			else{//중간
				m_MenuItem[i] = new Button(m_Context);
				m_MenuItem[i].setBackgroundResource(R.drawable.common_menu_popup_middle);
				m_MenuItem[i].setText(strMenuItems[i]);
				m_MenuItem[i].setTextSize(nTextSize);
				m_MenuItem[i].setGravity(Gravity.CENTER_VERTICAL);
				m_MenuItem[i].setPadding((int)getResources().getDimension(R.dimen.photofolder_PopupMenu_Menu_Item_Text_margin_left),0,0,0);
				m_MenuItem[i].setOnTouchListener(this);
			}
			m_MenuListBase.addView(m_MenuItem[i], i);
		}
		
		int popMenu_X = (int) m_Context.getResources().getDimension(R.dimen.photofolder_PopupMenu_Window_Margin_Left);
		// Unlike MakePopupMenu, the offset comes from a fixed total-height dimension rather than
		// the screen height, e.g. a total of 700 with four 60-pixel items gives 460.
		int popMenu_Y = (int) m_Context.getResources().getDimension(R.dimen.photofolder_PopupMenu_Menu_total_popwindow_height) - (int) m_Context.getResources().getDimension(R.dimen.photofolder_PopupMenu_Menu_Item_Height)*m_ItemCnt;
		m_MenuListBase.setPadding(popMenu_X, popMenu_Y, 0, 0);
		
		addView(m_MenuListBase);

	}
		
	/**
	 * 메뉴선택 시 호출됨
	 * @param v					터치된 객체
	 * @param event				터치 이벤트
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_UP){//버튼을 떼었다면
			if(m_CheckedView != null){
				if(m_CheckedView.equals(v)){
					if(m_EventListener != null){
						if(m_nSelectIndex != -1)
							m_EventListener.PopupMenuEvent(v, m_nSelectIndex);//이벤트 리스너 호출
					}
					m_PopupWindow.dismiss();
				}
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_DOWN){//눌렀다면
			// Reset first so a view not found in m_MenuItem, such as the overlay, keeps index -1.
			m_nSelectIndex = -1;
			m_CheckedView = v;
			for(int i=0; i<m_ItemCnt; i++){
				if(v.equals(m_MenuItem[i])){//눌려진 객체의 인덱스값 확인
					m_nSelectIndex = i;
					break;
				}
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE){//이동시 체크
			Rect rect = new Rect();
			// getFocusedRect gives the view's bounds in its own coordinates, which match getX and
			// getY of an event delivered to that view, so moving outside it cancels the pending
			// selection.
			v.getFocusedRect(rect);
			if(!rect.contains((int)event.getX(), (int)event.getY())){
				m_CheckedView = null;
			}
		}
		// The overlay consumes its own touches so that UP arrives; returning false for a Button
		// keeps the Button's own pressed-state drawing working.
		return v == this;
	}

	/**
	 * 팝업메뉴 이벤트리스너 등록
	 * @param listener	메뉴 이벤트
	 */
	public void SetPopupMenuEventListener(PopupMenuEventListener listener){
		m_EventListener = listener;
	}
	
	/**
	 * PopupMenuEventListener Interface
	 * @description	메뉴의 신호이벤트를 처리하는 인터페이스
	 *
	 */
	public interface PopupMenuEventListener{
		/**
		 * nIndex is the zero-based position of the tapped item in the array last given to
		 * MakePopupMenu or ReMakePopupMenuItem.
		 */
		void PopupMenuEvent(View view, int nIndex);
	}
}

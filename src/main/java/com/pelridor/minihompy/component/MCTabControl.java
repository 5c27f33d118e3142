/*
 * Builds a four-tab bar by inflating R.layout.mctabcontrol into this RelativeLayout, then giving
 * each tab an image and a centered label. tabBtInit must run after construction to look up the tab
 * views and set their labels. A tab with a null label is hidden. Touches give press feedback on
 * tabs that are not selected. A click swaps the selected look from the previous tab to the clicked
 * one and passes the new tab's label to the registered MCTabEventListener. m_PreButton holds the
 * view id of the selected tab and is shared by onTouch, onClick, btInit and selcet.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;

public class MCTabControl extends RelativeLayout implements View.OnClickListener,View.OnTouchListener {

	private ImageView m_TabBt1=null;
	private ImageView m_TabBt2=null;
	private ImageView m_TabBt3=null;
	private ImageView m_TabBt4=null;
	private TextView m_TabName1=null;
	private TextView m_TabName2=null;
	private TextView m_TabNamme3=null;
	private TextView m_TabNmame4=null;
	
	/**
	 * View id of the currently selected tab; the initial 0 matches no case in btInit, so the first
	 * selection resets nothing.
	 */
	private int m_PreButton=0;
	/**
	 * onClick calls this without a null check, so SetTabEventListener must run before any tab can
	 * be clicked.
	 */
	private MCTabEventListener m_EventCallbakc;
	public Context m_Context=null;
	
	
	public MCTabControl(Context context) {
		  super(context);
		  m_Context=context;
		  String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
		  LayoutInflater m_li = (LayoutInflater) getContext().getSystemService(inflateSvc);
		  // attachToRoot is true, so the inflated tabs become children of this layout, which lets
		  // findViewById in tabBtInit find them.
		  m_li.inflate(R.layout.mctabcontrol, this, true);
		  
	 }

	/**
	 * Must be called once before the bar is used. A null name hides both the image and the label
	 * of that tab and registers no listeners on it, so it can never be pressed or selected; e.g.
	 * tabBtInit("A", "B", null, null) shows only the first two tabs.
	 */
	public void tabBtInit (String menuName1,String menuName2,String menuName3,String menuName4){
		
		m_TabBt1=(ImageView)findViewById(R.id.tabbt1);
		m_TabBt2=(ImageView)findViewById(R.id.tabbt2);
		m_TabBt3=(ImageView)findViewById(R.id.tabbt3);
		m_TabBt4=(ImageView)findViewById(R.id.tabbt4);
		
		m_TabName1=(TextView)findViewById(R.id.tabname1);
		m_TabName2=(TextView)findViewById(R.id.tabname2);
		m_TabNamme3=(TextView)findViewById(R.id.tabname3);
		m_TabNmame4=(TextView)findViewById(R.id.tabname4);
		m_TabName1.setText(menuName1);
		m_TabName2.setText(menuName2);
		m_TabNamme3.setText(menuName3);
		m_TabNmame4.setText(menuName4);
		m_TabName1.setGravity(Gravity.CENTER);
		m_TabName2.setGravity(Gravity.CENTER);
		m_TabNamme3.setGravity(Gravity.CENTER);
		m_TabNmame4.setGravity(Gravity.CENTER);
	
		if (menuName1==null) {
			m_TabBt1.setVisibility(View.GONE);
			m_TabName1.setVisibility(View.GONE);
		}
		else {
			m_TabBt1.setOnClickListener(this);
			m_TabBt1.setOnTouchListener(this);
			m_TabName1.setText(menuName1);
		}
		if (menuName2==null) {
			m_TabBt2.setVisibility(View.GONE);
			m_TabName2.setVisibility(View.GONE);
		}
		else {
			m_TabBt2.setOnClickListener(this);
			m_TabBt2.setOnTouchListener(this);
			m_TabName2.setText(menuName2);
		}
		if (menuName3==null) {
			m_TabBt3.setVisibility(View.GONE);
			m_TabNamme3.setVisibility(View.GONE);
		}
		else {
			m_TabBt3.setOnClickListener(this);
			m_TabBt3.setOnTouchListener(this);
			m_TabNamme3.setText(menuName3);
		}
		if (menuName4==null) {
			m_TabBt4.setVisibility(View.GONE);
			m_TabNmame4.setVisibility(View.GONE);
		}
		else {
			m_TabBt4.setOnClickListener(this);
			m_TabBt4.setOnTouchListener(this);
			m_TabNmame4.setText(menuName4);
		}
		
	
	}
	/**
	 * Press feedback only: ACTION_DOWN shows the tap image with black text, and ACTION_UP restores
	 * the normal image with white text. Tabs 1 and 3 use one tap drawable, and tabs 2 and 4 use
	 * another. Returning false leaves the event unconsumed, so the click listener still receives
	 * onClick.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	
		
		// The selected tab is skipped, so its selected image is not overwritten by the up-state
		// image when it is tapped again.
		if (m_PreButton!=v.getId()) {
			switch (v.getId()) {
				case R.id.tabbt1:
					if (event.getAction()==MotionEvent.ACTION_DOWN) {
						m_TabName1.setTextColor(Color.BLACK);
						m_TabBt1.setImageResource(R.drawable.minihompy_tapmenu_tap);
					}else if (event.getAction()==MotionEvent.ACTION_UP){
						m_TabName1.setTextColor(Color.WHITE);
						m_TabBt1.setImageResource(R.drawable.minihompy_tapmenu2_nor);
					}
					break;
				case R.id.tabbt2:
					if (event.getAction()==MotionEvent.ACTION_DOWN) {
						m_TabName2.setTextColor(Color.BLACK);
						m_TabBt2.setImageResource(R.drawable.minihompy_tapmenu2_tap);
					}else if (event.getAction()==MotionEvent.ACTION_UP){
						m_TabName2.setTextColor(Color.WHITE);
						m_TabBt2.setImageResource(R.drawable.minihompy_tapmenu2_nor);
					}
					break;
				case R.id.tabbt3:
					if (event.getAction()==MotionEvent.ACTION_DOWN) {
						m_TabNamme3.setTextColor(Color.BLACK);
						m_TabBt3.setImageResource(R.drawable.minihompy_tapmenu_tap);
					}else if (event.getAction()==MotionEvent.ACTION_UP){
						m_TabNamme3.setTextColor(Color.WHITE);
						m_TabBt3.setImageResource(R.drawable.minihompy_tapmenu2_nor);
					}
					break;
		
				case R.id.tabbt4:
					if (event.getAction()==MotionEvent.ACTION_DOWN) {
						m_TabNmame4.setTextColor(Color.BLACK);
						m_TabBt4.setImageResource(R.drawable.minihompy_tapmenu2_tap);
					}else if (event.getAction()==MotionEvent.ACTION_UP){
						m_TabNmame4.setTextColor(Color.WHITE);
						m_TabBt4.setImageResource(R.drawable.minihompy_tapmenu2_nor);
					}
					break;
			}
			
		}
		return false;
	
	}

	/**
	 * A click on the tab that is already selected does nothing, so the listener fires once per
	 * change of selection.
	 */
	@Override
	public void onClick(View v) {
		if (m_PreButton!=v.getId()) {
			// The previous tab is restored before the new id is recorded; reversing these steps
			// would reset the newly clicked tab instead of the old one.
			btInit(m_PreButton);
			m_PreButton=v.getId();
			switch (v.getId()) {
				case R.id.tabbt1:
					m_TabBt1.setImageResource(R.drawable.minihompy_tapmenu_sel);
					m_TabName1.setTextColor(Color.BLACK);
					m_EventCallbakc.tabEvent(m_TabName1.getText());
					break;
				case R.id.tabbt2:
					m_TabBt2.setImageResource(R.drawable.minihompy_tapmenu2_sel);
					m_TabName2.setTextColor(Color.BLACK);
					m_EventCallbakc.tabEvent(m_TabName2.getText());
					break;
				case R.id.tabbt3:
					m_TabBt3.setImageResource(R.drawable.minihompy_tapmenu_sel);
					m_TabNamme3.setTextColor(Color.BLACK);
					m_EventCallbakc.tabEvent(m_TabNamme3.getText());
					break;
		
				case R.id.tabbt4:
					m_TabBt4.setImageResource(R.drawable.minihompy_tapmenu2_sel);
					m_TabNmame4.setTextColor(Color.BLACK);
					m_EventCallbakc.tabEvent(m_TabNmame4.getText());
					break;
			}
		}
	}
	
	/**
	 * Reverts the tab with the given view id to white text and the normal image; any other id,
	 * including the initial 0, is ignored.
	 */
	private void btInit(int prebutton){
		switch (prebutton) {
			case R.id.tabbt1:
				m_TabName1.setTextColor(Color.WHITE);
				m_TabBt1.setImageResource(R.drawable.minihompy_tapmenu2_nor);
				break;
			case R.id.tabbt2:
				m_TabName2.setTextColor(Color.WHITE);
				m_TabBt2.setImageResource(R.drawable.minihompy_tapmenu2_nor);
				break;
			case R.id.tabbt3:
				m_TabNamme3.setTextColor(Color.WHITE);
				m_TabBt3.setImageResource(R.drawable.minihompy_tapmenu2_nor);
				break;
	
			case R.id.tabbt4:
				m_TabNmame4.setTextColor(Color.WHITE);
				m_TabBt4.setImageResource(R.drawable.minihompy_tapmenu2_nor);
				break;
		}
		
	}
	
	//==지정한 경우만 컨트롤러로 이벤트를 돌림
	public void SetTabEventListener(MCTabEventListener call ){
		m_EventCallbakc=call;
	}
	
	//외부에서 호출 하여 미리 선택 하는 경우
	public void selcet(int tabIndex){
		//현재 포커스 케이스는 프리버튼이 되고 클릭 케이스로 선택
		btInit(m_PreButton);
		// tabIndex is compared with R.id.tabbt1 through R.id.tabbt4, so callers pass a tab's view
		// id, not its position. This path updates the look and m_PreButton but never notifies the
		// listener, so a later click on the same tab is ignored.
		m_PreButton=tabIndex;
		switch (tabIndex) {
			case R.id.tabbt1:
				m_TabBt1.setImageResource(R.drawable.minihompy_tapmenu_sel);
				m_TabName1.setTextColor(Color.BLACK);
				break;
			case R.id.tabbt2:
				m_TabBt2.setImageResource(R.drawable.minihompy_tapmenu2_sel);
				m_TabName2.setTextColor(Color.BLACK);
				break;
			case R.id.tabbt3:
				m_TabBt3.setImageResource(R.drawable.minihompy_tapmenu_sel);
				m_TabNamme3.setTextColor(Color.BLACK);
				break;
	
			case R.id.tabbt4:
				m_TabBt4.setImageResource(R.drawable.minihompy_tapmenu2_sel);
				m_TabNmame4.setTextColor(Color.BLACK);
				break;
		}
	}
	
	/**
	 * Receives the label text of the newly selected tab, read from that tab's TextView.
	 */
	public interface MCTabEventListener{
		public void  tabEvent(CharSequence title);
	}
}

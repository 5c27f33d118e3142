/*
 * A custom RelativeLayout inflates R.layout.ilchontabcontrol and shows up to three tab buttons
 * plus a next or previous arrow, so the user can page through a list of
 * IlchonDataSet.GroupInformation entries. Page one holds the fixed m_IlchonFirstTabName tab and
 * the first two groups; the next arrow switches to page two, which holds the third and fourth
 * groups. tabBtInit lays out a page, and onTouch swaps pressed and normal images while a finger is
 * down. onClick moves the selection, tracked by m_PreButton and m_NextFlag, and reports a group
 * number to the listener, which must be registered through SetTabEventListener before the first
 * click.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.IlchonDataSet;

import java.util.ArrayList;

public class IlchonTabControl extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
	
	// Static
	private final int m_IlchonMaxTabNum = 3;
	/**
	 * Marker strings passed as naviBt to tabBtInit to choose which arrow to show; they are
	 * compared with equals, not by reference.
	 */
	private final String m_IlchonNextBt = "NextBt" ;
	private final String m_IlchonPreBt = "PreBt";
	private final String m_IlchonFirstTabName = "전체";
	
	// Control
    private ImageView m_TabBt1 = null;
    private ImageView m_TabBt2 = null;
    private ImageView m_TabBt3 = null;
    private ImageView m_NextBt = null;
    private ImageView m_PreBt = null;
    private TextView m_TabName1 = null;
    private TextView m_TabName2 = null;
    private TextView m_TabName3 = null;
    
    // Variable
    private String m_TabData1 = null;
    private String m_TabData2 = null;
    private String m_TabData3 = null;
    private String m_TabData4 = null;
    /**
     * True while page two is shown; it decides which group index the first two tabs report.
     */
    private boolean m_NextFlag = false;
    
	// 일촌 그룹정보
	private ArrayList<IlchonDataSet.GroupInformation> m_Groupinfo = null;
    
    /**
     * View id of the selected button. Touches and clicks on it are ignored, and btInit restores
     * its normal look when another button is clicked.
     */
    private int m_PreButton = 0;
    
    // Listener
    private IlchonTabEventListener m_EventCallbakc= null;
    
    
    /**
     * Shows only the fixed first tab with no arrows. m_Groupinfo stays null, which onClick never
     * reads here because only that tab can be clicked and it reports "0".
     */
    public IlchonTabControl(Context context) {
		super(context);
		
		String ser = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(ser);
		// Inflating with attachToRoot true makes the layout's views children of this control, so
		// the findViewById calls below can find them.
		li.inflate(R.layout.ilchontabcontrol, this,true);
		
		m_TabBt1 = (ImageView)findViewById(R.id.tabbt1);
		m_TabBt2 = (ImageView)findViewById(R.id.tabbt2);
		m_TabBt3 = (ImageView)findViewById(R.id.tabbt3);
		m_NextBt = (ImageView)findViewById(R.id.nextbt);
		m_PreBt = (ImageView)findViewById(R.id.prebt);
		m_TabName1 = (TextView)findViewById(R.id.tabname1);
		m_TabName2 = (TextView)findViewById(R.id.tabname2);
		m_TabName3 = (TextView)findViewById(R.id.tabname3);
		
		tabBtInit(m_IlchonFirstTabName, null, null, null);
		
	}
    
    public IlchonTabControl(Context context, ArrayList<IlchonDataSet.GroupInformation> groupinfo) {
		super(context);
		
		String ser = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(ser);
		li.inflate(R.layout.ilchontabcontrol, this,true);
		
		m_TabBt1 = (ImageView)findViewById(R.id.tabbt1);
		m_TabBt2 = (ImageView)findViewById(R.id.tabbt2);
		m_TabBt3 = (ImageView)findViewById(R.id.tabbt3);
		m_NextBt = (ImageView)findViewById(R.id.nextbt);
		m_PreBt = (ImageView)findViewById(R.id.prebt);
		m_TabName1 = (TextView)findViewById(R.id.tabname1);
		m_TabName2 = (TextView)findViewById(R.id.tabname2);
		m_TabName3 = (TextView)findViewById(R.id.tabname3);
		
		// Kept for onClick, which reads group numbers from this list by index.
		m_Groupinfo = groupinfo;
		
		setTabData(groupinfo);
	}
    
    /**
     * Copies the first four group names into m_TabData1..4 and lays out page one. Example with
     * groups A to E: the tabs show the fixed tab, A and B, plus the next arrow, and E is never
     * shown. With no groups, only the fixed tab is visible because m_TabData1 and m_TabData2 stay
     * null.
     */
    private void setTabData(ArrayList<IlchonDataSet.GroupInformation> groupinfo) {
    	
    	int groupSize = groupinfo.size();
    	
    	for (int i =0; i< groupSize ;i++)
		{
			switch(i)
			{
			case 0:
				m_TabData1 = groupinfo.get(i).getGroup_name();
				break;
			case 1:
				m_TabData2 = groupinfo.get(i).getGroup_name();
				break;
			case 2:
				m_TabData3 = groupinfo.get(i).getGroup_name();
				break;
			case 3:
				m_TabData4 = groupinfo.get(i).getGroup_name();
				break;
			}
		}if(m_IlchonMaxTabNum > groupSize) {
			
			// Fewer than three groups, for example two: 2 < 3, so the page has no arrow and paging
			// is impossible.
			tabBtInit(m_IlchonFirstTabName, m_TabData1, m_TabData2, null);
		} else {			
			// Three or more groups turn on the next arrow; with exactly three, page two shows only
			// the third group because m_TabData4 stays null and that tab is hidden.
			tabBtInit(m_IlchonFirstTabName, m_TabData1, m_TabData2, m_IlchonNextBt);
		}
    
    	
    }
    
    /**
     * Lays out one page. A null name hides that tab and its label; otherwise the tab is shown and
     * gets this control as click and touch listener. Only a non-null first tab is drawn selected
     * and stored in m_PreButton, so every page change selects its first tab.
     */
    private void tabBtInit(String menuName1, String menuName2, String menuName3, String naviBt) {
    	if (menuName1 == null) {
    		m_TabBt1.setVisibility(View.GONE);
    		m_TabName1.setVisibility(View.GONE);
		} else {
			m_TabBt1.setImageResource(R.drawable.minihompy_tapmenu2_sel);
			m_TabBt1.setVisibility(View.VISIBLE);
			m_TabBt1.setOnClickListener(this);
			m_TabBt1.setOnTouchListener(this);
			
			m_TabName1.setText(menuName1);
			m_TabName1.setTextColor(Color.BLACK);
			m_TabName1.setVisibility(View.VISIBLE);
			
			m_PreButton = R.id.tabbt1;
		}
    	
    	if (menuName2 == null) {
    		m_TabBt2.setVisibility(View.GONE);
    		m_TabName2.setVisibility(View.GONE);
		} else {
			m_TabBt2.setVisibility(View.VISIBLE);
			m_TabBt2.setOnClickListener(this);
			m_TabBt2.setOnTouchListener(this);
			
			m_TabName2.setText(menuName2);
			m_TabName2.setVisibility(View.VISIBLE);
			
		}
    	
    	if (menuName3 == null) {
    		m_TabBt3.setVisibility(View.GONE);
    		m_TabName3.setVisibility(View.GONE);
		} else {
			m_TabBt3.setVisibility(View.VISIBLE);
			m_TabBt3.setOnClickListener(this);
			m_TabBt3.setOnTouchListener(this);
			
			m_TabName3.setText(menuName3);
			m_TabName3.setVisibility(View.VISIBLE);
		}
    	
    	// Any naviBt value other than null and the two markers leaves both arrows as they were.
    	if (naviBt == null) {
    		m_NextBt.setVisibility(View.GONE);
    		m_PreBt.setVisibility(View.GONE);
		} else if (naviBt.equals(m_IlchonNextBt)){
			m_NextBt.setVisibility(View.VISIBLE);
			m_PreBt.setVisibility(View.GONE);
			
			m_NextBt.setOnClickListener(this);
			m_NextBt.setOnTouchListener(this);
		} else if (naviBt.equals(m_IlchonPreBt)){
			m_PreBt.setVisibility(View.VISIBLE);
			m_NextBt.setVisibility(View.GONE);
			
			m_PreBt.setOnClickListener(this);
			m_PreBt.setOnTouchListener(this);
		}
    }
    
	/**
	 * Gives press feedback only: down shows the tap image with black text, up restores the normal
	 * image with white text. The selected button is skipped so its selected image stays. Returning
	 * false lets the view go on handling the touch, so onClick still fires after the up event and
	 * then draws the selected image.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
			if (m_PreButton != v.getId()) {
				switch(v.getId())
				{
				case R.id.tabbt1:
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						m_TabName1.setTextColor(Color.BLACK);
						m_TabBt1.setImageResource(R.drawable.minihompy_tapmenu2_tap);
					}
					else if(event.getAction() == MotionEvent.ACTION_UP)
					{
						m_TabName1.setTextColor(Color.WHITE);
						m_TabBt1.setImageResource(R.drawable.minihompy_tapmenu2_nor);
					}
					break;
						
				case R.id.tabbt2:
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						m_TabName2.setTextColor(Color.BLACK);
						m_TabBt2.setImageResource(R.drawable.minihompy_tapmenu2_tap);
					}
					else if(event.getAction() == MotionEvent.ACTION_UP)
					{
						m_TabName2.setTextColor(Color.WHITE);
						m_TabBt2.setImageResource(R.drawable.minihompy_tapmenu2_nor);
					}
					break;
				
				case R.id.tabbt3:
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						m_TabName3.setTextColor(Color.BLACK);
						m_TabBt3.setImageResource(R.drawable.minihompy_tapmenu2_tap);
					}
					else if(event.getAction() == MotionEvent.ACTION_UP)
					{
						m_TabName3.setTextColor(Color.WHITE);
						m_TabBt3.setImageResource(R.drawable.minihompy_tapmenu2_nor);
					}
					break;
				
				case R.id.nextbt:
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						m_NextBt.setImageResource(R.drawable.minihompy_bt_group_next_tap);
					}
					else if(event.getAction() == MotionEvent.ACTION_UP)
					{
						m_NextBt.setImageResource(R.drawable.minihompy_bt_group_next_nor);
					}
					break;
				
				case R.id.prebt:
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						m_PreBt.setImageResource(R.drawable.minihompy_bt_group_pre_tap);
					}
					else if(event.getAction() == MotionEvent.ACTION_UP)
					{
						m_PreBt.setImageResource(R.drawable.minihompy_bt_group_pre_nor);
					}
					break;
				}	

			} 
		return false;
	}

	@Override
	public void onClick(View v) {

		// Clicking the button that is already selected does nothing, so no duplicate event is
		// sent.
		if (m_PreButton != v.getId()) {
			
			// Restores the old selection before recording the new one; swapping these two lines
			// would reset the button just clicked instead.
			btInit(m_PreButton);
			m_PreButton = v.getId();
			
			switch(v.getId())
			{
			case R.id.tabbt1:
				m_TabBt1.setImageResource(R.drawable.minihompy_tapmenu2_sel);
				m_TabName1.setTextColor(Color.BLACK);
				
				// On page one the first tab is the fixed tab and reports "0"; on page two it shows
				// m_TabData3, group index 2.
				if (m_NextFlag == false) {
					m_EventCallbakc.ilchonTabEvent("0");
				} else {
					// 일촌 3번째 그룹
					m_EventCallbakc.ilchonTabEvent(m_Groupinfo.get(2).getGroup_number());
				}
				
				break;
					
			case R.id.tabbt2:
				m_TabBt2.setImageResource(R.drawable.minihompy_tapmenu2_sel);
				m_TabName2.setTextColor(Color.BLACK);
				// Page one shows m_TabData1, group index 0; page two shows m_TabData4, group index
				// 3.
				if (m_NextFlag == false) {
					m_EventCallbakc.ilchonTabEvent(m_Groupinfo.get(0).getGroup_number());
				} else {
					// 일촌 4번째 그룹
					m_EventCallbakc.ilchonTabEvent(m_Groupinfo.get(3).getGroup_number());
				}
				break;
					
			
			case R.id.tabbt3:
				m_TabBt3.setImageResource(R.drawable.minihompy_tapmenu2_sel);
				m_TabName3.setTextColor(Color.BLACK);
				
				// The third tab is visible only on page one, where it shows m_TabData2, group
				// index 1.
				m_EventCallbakc.ilchonTabEvent(m_Groupinfo.get(1).getGroup_number());
				break;
						
			case R.id.nextbt:
				// tabBtInit marks tab 1 selected and overwrites the m_PreButton set above, so the
				// new page opens on the third group, which is the group reported below.
				tabBtInit(m_TabData3, m_TabData4, null, m_IlchonPreBt);
				m_NextFlag = true;
				
				// 일촌 3번째 그룹
				m_EventCallbakc.ilchonTabEvent(m_Groupinfo.get(2).getGroup_number());
				
				break;
						
			case R.id.prebt:
				// Back on page one the fixed first tab is selected again, so "0" is reported, the
				// same value a click on that tab sends.
				tabBtInit(m_IlchonFirstTabName, m_TabData1, m_TabData2, m_IlchonNextBt);
				m_NextFlag = false;
				
				m_EventCallbakc.ilchonTabEvent("0");
				break;
			}	
		}  
		
	}
	
	/**
	 * Restores the unselected image, and white text for tabs, of the given button id; an id
	 * matching no case, such as 0, changes nothing.
	 */
	private void btInit(int prebutton) {
		switch(prebutton)
		{
		case R.id.tabbt1:
			m_TabName1.setTextColor(Color.WHITE);
			m_TabBt1.setImageResource(R.drawable.minihompy_tapmenu2_nor);
			break;
				
		case R.id.tabbt2:
			m_TabName2.setTextColor(Color.WHITE);
			m_TabBt2.setImageResource(R.drawable.minihompy_tapmenu2_nor);
			break;
		
		case R.id.tabbt3:
			m_TabName3.setTextColor(Color.WHITE);
			m_TabBt3.setImageResource(R.drawable.minihompy_tapmenu2_nor);
			break;
		
		case R.id.nextbt:
			m_NextBt.setImageResource(R.drawable.minihompy_bt_group_next_nor);
			break;
		
		case R.id.prebt:
			m_PreBt.setImageResource(R.drawable.minihompy_bt_group_pre_nor);
			break;
		}	
	}

	
	/**
	 * Receives "0" for the fixed first tab, or otherwise a group's getGroup_number value.
	 */
	public interface IlchonTabEventListener {
		public void ilchonTabEvent(String num);
	}
	
	public void SetTabEventListener(IlchonTabEventListener call) {
		m_EventCallbakc = call;
	}
}

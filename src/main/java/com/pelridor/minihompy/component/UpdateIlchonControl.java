/*
 * Shows a paged list of friends with recent updates and, below it, the posts of the selected
 * friend. The constructor reads the stored auth key, requests the first page of friends through
 * UpdateIlchon and then the first friend's posts through UpdateIlchonNew into m_List. The paging
 * is driven by PageControl. An AsyncTask loads up to six door images, and each one becomes
 * clickable once shown. A click picks that friend by its array index. The previous and next
 * buttons move through pages of friends, and the tab button opens the friend's homepage or blog
 * activity. m_NetStatus holds the status of the latest request (200 data, 204 empty, 503), and the
 * tab button acts on that status.
 */
package com.pelridor.minihompy.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.MiniBlogForm;
import com.pelridor.minihompy.MyMinihompyForm;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.UpdateIlchonDataSet;
import com.pelridor.minihompy.parser.UpdateIlchonNewDataSet;
import com.pelridor.minihompy.pm.UpdateIlchon;
import com.pelridor.minihompy.pm.UpdateIlchonNew;
import com.pelridor.minihompy.util.Utils;

public class UpdateIlchonControl extends TableLayout implements View.OnClickListener,PageControlEventListener
{
	private String					m_AuthKey = null;
	private UpdateIlchon			m_UpdateIlchon = null;
	private UpdateIlchonDataSet		m_UpdateIlchonDataSet = null;
	private UpdateIlchonNew			m_UpdateIlchonNew = null;
	private UpdateIlchonNewDataSet	m_UpdateIlchonNewDataSet = null;
	private PageControl				m_PageCtrl = null;
	private LinearLayout 			m_UpdateIlconLayout = null;
	private RelativeLayout 			m_NoMessage = null; 
	private ScrollView				m_Scroll = null;
	
	/**
	 * Door views whose ids are replaced by their array index, so onClick's default branch reads
	 * the friend index from getId().
	 */
	private ImageView[]				m_DoorImg = null;
	private ImageButton				m_Next = null;
	private ImageButton				m_Pre = null;
	private TextView				m_Name = null;
	private ImageButton				m_Tage = null;
	private TableLayout				m_List = null;
	
	/**
	 * Index of the selected friend within the current page of friends.
	 */
	private int						m_CurrentIndex = 0;
	/**
	 * Overwritten by every request, both for friends and for posts, so it reflects whichever ran
	 * last.
	 */
	private int						m_NetStatus = 0;
	
	private DialMsgBox     			m_DialBox = null;
	/**
	 * Button id passed to the alert popup and matched in onClick to dismiss it.
	 */
	private final int				POPUP_CONFIRM = 400;
	private Context					m_Context = null;
	
	private UpdateIlchonTask 		m_Task = null;
	
	
	public UpdateIlchonControl(Context context) {
		super(context);
		m_Context = context;
		m_Task = null;
		
		String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater)getContext().getSystemService(inflateSvc);
		li.inflate(R.layout.updateilchoncontrol, this,true);
		
		m_UpdateIlconLayout = (LinearLayout)findViewById(R.id.updateilchon);
		m_PageCtrl = (PageControl)findViewById(R.id.updateilchon_pagecontrol);
		m_Name = (TextView)findViewById(R.id.updateilchon_name);
		m_Tage = (ImageButton)findViewById(R.id.updateilchon_minihompy_tab);
		m_List = (TableLayout)findViewById(R.id.updateilchon_bbslist);
		m_NoMessage = (RelativeLayout)findViewById(R.id.updateilchon_nomessage);
		m_Scroll = (ScrollView)findViewById(R.id.updateilchon_scroll);
		m_Next = (ImageButton)findViewById(R.id.updateilchon_next);
		m_Pre = (ImageButton)findViewById(R.id.updateilchon_pre);
		
		// 홈피, 블로그 버튼 설정
		m_Tage.setOnClickListener(this);
		
		// 도어 버튼 설정
		m_DoorImg = new ImageView[6];
		// Door views are looked up by name (updateilchon_doorimg0 to 5) and stay hidden until the
		// image task reveals them.
		for(int i = 0; i < 6; i++)
		{
			int tmpId = 0;
			tmpId = getResources().getIdentifier("updateilchon_doorimg" + i, "id", "com.pelridor.minihompy");
			m_DoorImg[i] = (ImageView)findViewById(tmpId);
			m_DoorImg[i].setVisibility(View.GONE);
			m_DoorImg[i].setId(i);
		}
		
		// Empty string when no auth key has been saved.
		m_AuthKey = m_Context.getSharedPreferences("cylogindata", Context.MODE_PRIVATE).getString("authkey","");

		m_UpdateIlchonNew = new UpdateIlchonNew();
		m_UpdateIlchon = new UpdateIlchon();
		m_NetStatus = m_UpdateIlchon.connect(m_Context,m_AuthKey,0);
		
		if(200 == m_NetStatus)
		{
    		m_UpdateIlchonDataSet = m_UpdateIlchon.parsedData();
    		// No updated friends: the whole area is replaced by the no-update view.
    		if(0 == m_UpdateIlchonDataSet.getF_up_no())
    		{
    			m_UpdateIlconLayout.removeAllViews();
    			UpdateIlchonNoUpdate aUpdateIlchonNoUpdate = new UpdateIlchonNoUpdate(m_Context);
				m_UpdateIlconLayout.addView(aUpdateIlchonNoUpdate);
    		}
    		else
    		{
    			m_PageCtrl.SetEventListener(this);
    			// Loads the first page of posts for friend 0.
    			bblList(0,null);
				
				
    			// Next is enabled only when the current page is before the last one, e.g. page 1
    			// of 3; previous stays inactive until next is used.
    			if(m_UpdateIlchonDataSet.getP_pg_no() < m_UpdateIlchonDataSet.getF_pg_no())
    			{
    				m_Next.setBackgroundResource(R.drawable.bt_update1chon_next);
        			m_Next.setOnClickListener(this);
    			}
    			
    			m_Name.setText(m_UpdateIlchonDataSet.getIl_up(m_CurrentIndex).getIl_name()+"("+m_UpdateIlchonDataSet.getIl_up(m_CurrentIndex).getIl_r_name()+")");
    			UpdateIlchonUpdate();
    		}
		}
		else if(204 == m_NetStatus )
		{
			m_UpdateIlconLayout.removeAllViews();
			UpdateIlchonNoUpdate aUpdateIlchonNoUpdate = new UpdateIlchonNoUpdate(m_Context);
			m_UpdateIlconLayout.addView(aUpdateIlchonNoUpdate);
		}
	}
	
	private void UpdateIlchonUpdate()
	{
		// Only a running task is cancelled; a pending or finished one is simply replaced.
		if(null != m_Task)
		{
			if(m_Task.getStatus() == AsyncTask.Status.RUNNING)
			{
				m_Task.cancel(true);
				m_Task = null;
			}
		}
		
		m_Task = new UpdateIlchonTask();
		m_Task.execute();
	}
	
	/**
	 * A null pageNum means the first page and also resets PageControl's step index. Both views are
	 * cleared before the result is read, so any other status leaves them empty.
	 */
	private void bblList(int nIndex,String pageNum)
	{
		m_NetStatus = m_UpdateIlchonNew.connect(m_Context,m_AuthKey,m_UpdateIlchonDataSet.getIl_up(nIndex).getIl_id(),pageNum);
		m_List.removeAllViews();
		m_NoMessage.removeAllViews();
		
		if(200 == m_NetStatus)
		{
    		m_UpdateIlchonNewDataSet = m_UpdateIlchonNew.parsedData();
    		
    		if(m_UpdateIlchonNewDataSet.getHometype().equals("1"))
    		{
    			m_Tage.setBackgroundResource(R.drawable.bt_top_minihompy_tap);
    		}
    		else if(m_UpdateIlchonNewDataSet.getHometype().equals("2"))
    		{
    			m_Tage.setBackgroundResource(R.drawable.bt_top_blog_tap);
    		}
    		
    		for(int k = 0; k < m_UpdateIlchonNewDataSet.getCount(); k++)
    		{
    			UpdateIlchonList aUpdateIlchonList = null;
    			// Only the last row gets true; for a count of 3, rows 0 and 1 get false and row 2
    			// gets true.
    			if(k + 1 != m_UpdateIlchonNewDataSet.getCount())
    			{
    				aUpdateIlchonList = new UpdateIlchonList(m_Context,m_UpdateIlchonNewDataSet.getIl_up(k),m_UpdateIlchonNewDataSet.getMain_id(),false);
    			}
    			else
    			{
    				aUpdateIlchonList = new UpdateIlchonList(m_Context,m_UpdateIlchonNewDataSet.getIl_up(k),m_UpdateIlchonNewDataSet.getMain_id(),true);
    			}
				m_List.addView(aUpdateIlchonList);
    		}
    		m_PageCtrl.setVisibility(View.VISIBLE);
    		if(pageNum == null)
    		{
    			m_PageCtrl.InitPageStepIndex();
    		}
    		// The total page count comes as a string and is parsed here.
    		m_PageCtrl.SetPageControlInfo(Integer.parseInt(m_UpdateIlchonNewDataSet.getTot_page()));
		}
		else if(204 == m_NetStatus)
		{
			// On 204 or 503 a placeholder built with that status replaces the list, and paging is
			// hidden.
			UpdateIlchonNoMessage aUpdateIlchonNoMessage = new UpdateIlchonNoMessage(m_Context, m_UpdateIlchonDataSet.getIl_up(m_CurrentIndex).getIl_id(),204);
			m_PageCtrl.setVisibility(View.GONE);
			m_NoMessage.addView(aUpdateIlchonNoMessage);
			m_Tage.setBackgroundResource(R.drawable.bt_top_minihompy_tap);
		}
		else if(503 == m_NetStatus)
		{
			UpdateIlchonNoMessage aUpdateIlchonNoMessage = new UpdateIlchonNoMessage(m_Context,m_UpdateIlchonDataSet.getIl_up(m_CurrentIndex).getIl_id(),503);
			m_PageCtrl.setVisibility(View.GONE);
			m_NoMessage.addView(aUpdateIlchonNoMessage);
			m_Tage.setBackgroundResource(R.drawable.bt_top_minihompy_tap);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		// POPUP
		case POPUP_CONFIRM : 
			m_DialBox.dismiss();
			break;
			
		// reViewDoorImage replaces the data set on success, so this test reads the new page
		// number, and previous is dimmed on page 1. Next is always re-enabled because a later page
		// now exists.
		case R.id.updateilchon_pre :
        	
        	reViewDoorImage(-1);
        	
        	if(m_UpdateIlchonDataSet.getP_pg_no() - 1 == 0)
        	{
        		m_Pre.setBackgroundResource(R.drawable.minihompy_bt_update1chon_pre_dimm);
        		m_Pre.setOnClickListener(null);
        	}
        	m_Next.setBackgroundResource(R.drawable.bt_update1chon_next);
    		m_Next.setOnClickListener(this);
        	break;
        	
		case R.id.updateilchon_next :
			reViewDoorImage(1);

			// Next is dimmed once the newly loaded page equals the last page.
			if(m_UpdateIlchonDataSet.getP_pg_no() == m_UpdateIlchonDataSet.getF_pg_no())
			{
				m_Next.setBackgroundResource(R.drawable.minihompy_bt_update1chon_next_dimm);
	    		m_Next.setOnClickListener(null);
			}	
			m_Pre.setBackgroundResource(R.drawable.bt_update1chon_pre);
    		m_Pre.setOnClickListener(this);
			break;
		
		case R.id.updateilchon_minihompy_tab :
			
			Intent aIntent =  null;
			String MainId = null;
			// With 503 only an alert is shown; with 200 the activity depends on hometype ("1"
			// homepage, "2" blog), and with 204 the homepage form is opened for the friend's id.
			if(503 == m_NetStatus)
			{
				m_DialBox = Utils.alertPopup(m_Context,this,m_DialBox,getResources().getString(R.string.alrim),getResources().getString(R.string.updateilchon_town_gohomepy),getResources().getStringArray(R.array.photofolder_messagebox_ok),POPUP_CONFIRM);
			}
			else
			{
				
				if(200 == m_NetStatus)
				{
					if(m_UpdateIlchonNewDataSet.getHometype().equals("1"))
					{
						aIntent = new Intent(m_Context, MyMinihompyForm.class);
					}
					else if(m_UpdateIlchonNewDataSet.getHometype().equals("2"))
					{
						aIntent = new Intent(m_Context, MiniBlogForm.class);
					}
					MainId = m_UpdateIlchonNewDataSet.getMain_id(); 
				}
				else if(204 == m_NetStatus )
				{
					MainId = m_UpdateIlchonDataSet.getIl_up(m_CurrentIndex).getIl_id();
					aIntent = new Intent(m_Context, MyMinihompyForm.class);
				}
				if(null != aIntent)
				{
					// CLEAR_TOP clears the activities above an existing instance of the target
					// activity in the task.
					aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					aIntent.putExtra("MainId", MainId);
					m_Context.startActivity(aIntent); 
				}
			}
			break;
		// Any other id is a door view, whose id is its index 0-5.
		default : 
			m_CurrentIndex = v.getId();
			m_Name.setText(m_UpdateIlchonDataSet.getIl_up(m_CurrentIndex).getIl_name()+"("+m_UpdateIlchonDataSet.getIl_up(m_CurrentIndex).getIl_r_name()+")");
			m_Scroll.scrollTo(0, 0);
			bblList(m_CurrentIndex,null);
			break;
		}
	}
	
	/**
	 * Hides the doors of the current page, resets the selection to the first friend and requests
	 * page current plus next; e.g. page 2 with next = -1 requests page 1. On 200 it reloads the
	 * name, posts and door images.
	 */
	private void reViewDoorImage(int next)
	{
		int nSize = m_UpdateIlchonDataSet.getP_il_no();
		for( int k = 0; k < nSize; k++)
		{
			m_DoorImg[k].setVisibility(View.GONE);
		}
		
		m_CurrentIndex = 0;
		m_NetStatus = m_UpdateIlchon.connect(m_Context,m_AuthKey,m_UpdateIlchonDataSet.getP_pg_no() + next);
		
		if(200 == m_NetStatus)
		{
			m_UpdateIlchonDataSet = m_UpdateIlchon.parsedData();
			m_Name.setText(m_UpdateIlchonDataSet.getIl_up(m_CurrentIndex).getIl_name()+"("+m_UpdateIlchonDataSet.getIl_up(m_CurrentIndex).getIl_r_name()+")");
			bblList(0,null);
			m_Scroll.scrollTo(0, 0);
			UpdateIlchonUpdate();
		}
	}
	
	
	/**
	 * Called by PageControl. A non-null pageNum keeps the page step index and loads that page for
	 * the current friend.
	 */
	public void EventListener(String year ,String pageNum) 
	{
		m_Scroll.scrollTo(0, 0);
		bblList(m_CurrentIndex,pageNum);
		m_PageCtrl.MoveToPage(pageNum); 	
	}
	
	private class UpdateIlchonTask extends AsyncTask<Integer, Integer, Void>
	{
		private Drawable[]			m_Draw = null;
		private ProgressDialog      Dialog = null;    
		
		public UpdateIlchonTask()
		{
			Dialog = new ProgressDialog(m_Context);
			// Six slots, one per door view.
			m_Draw = new Drawable[6];
		}
		
		protected void onPreExecute() 
		{
		}
	
		protected Void doInBackground(Integer... params) 
		{
			int nSize = m_UpdateIlchonDataSet.getP_il_no();

			for(int k = 0; k < nSize; k++)
			{
				if(m_UpdateIlchonDataSet.getP_il_no() > k)
				{
					m_Draw[k] = Utils.loadDrawable(m_UpdateIlchonDataSet.getIl_up(k).getIl_door_img());
					// Each loaded index is published so the UI thread can show that door image.
					publishProgress(k);
				}
			}
			return null;
		}
		
		public void onProgressUpdate(Integer... listIndex) 
		{
			if(m_UpdateIlchonDataSet.getP_il_no() > listIndex[0])
			{
				if(null != m_Draw[listIndex[0]])
				{
					m_DoorImg[listIndex[0]].setImageDrawable(m_Draw[listIndex[0]]);
				}
				else
				{
					// A loading icon is shown when the image could not be loaded.
					m_DoorImg[listIndex[0]].setImageResource(R.drawable.common_loading_big_icon);
				}
				// The slot is cleared once the view holds the drawable.
				m_Draw[listIndex[0]] = null;
				System.gc();
				m_DoorImg[listIndex[0]].setSelected(true);
				m_DoorImg[listIndex[0]].setOnClickListener(UpdateIlchonControl.this);
				m_DoorImg[listIndex[0]].setVisibility(View.VISIBLE);
			}
		}
		
		protected void onPostExecute(Void result) 
		{
		}
	}
}

/*
 * Renders one diary comment as a table row, either as a parent comment (title row with name and
 * date, message, reply button) or as a child reply (reply row with name, message and date). The
 * constructor inflates the layout and wires the listeners, but diaryReplyListInit must run before
 * any click, because onClick reads the comment it stores. Tapping a name or home icon looks up the
 * commenter's main id through MainIdPerson on a worker thread and opens their home screen. Tapping
 * the reply button opens DiaryReplyWriteForm with the folder and diary values handed to init.
 */
package com.pelridor.minihompy.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.DiaryReplyWriteForm;
import com.pelridor.minihompy.MiniBlogForm;
import com.pelridor.minihompy.MyMinihompyForm;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.DiaryReplyDataSet;
import com.pelridor.minihompy.parser.MainIdPersonDataSet;
import com.pelridor.minihompy.pm.MainIdPerson;

/*------------------------------------------------ 
 * 다이어리 Reply 화면 설정 컴포넌트
 --------------------------------------------------*/
public class DiaryReplyList extends TableLayout implements View.OnClickListener {
	/**
	 * Created once in the constructor and reused for every name or home-icon lookup.
	 */
	private MainIdPerson m_MainIdPerson = null;	
	/**
	 * Written on the worker thread after a successful lookup and then read inside the UI-thread
	 * runnable that opens the home screen.
	 */
	private MainIdPersonDataSet m_MainIdPersonDataSet = null;
	// 다이어리 제목 RelativeLayout
	private RelativeLayout m_Diary_replay_title = null;
	// 다이어리 내용 RelativeLayout
	private RelativeLayout m_Diary_replay_replay = null;
	
	private TextView m_TitleName = null;
	private TextView m_TitleDate = null;
	private TextView m_ReplyName = null;
	private TextView m_ReplyMessage = null;
	private TextView m_ReplyDate = null;
	
	// 라인
	private ImageView m_Line = null;	
	
	/**
	 * Stays visible only in parent mode; child rows hide it in init.
	 */
	private ImageButton m_Replay = null;
	private ImageButton m_TitleHomeIcon = null;
	private ImageButton m_ReplyHomeIcon = null;
	
	/**
	 * Null until diaryReplyListInit runs; both click paths dereference it.
	 */
	private DiaryReplyDataSet.DiaryComment m_DiaryComment = null;
	
	/**
	 * Stored by init only so the reply button can forward them as intent extras.
	 */
	private String m_FolderNumber = null;
	private String m_FolderName = null;
	private String m_IntentShortMessage = null;
	private String m_IntentDate = null;
	private int m_IntentWeather = 0;
	private int m_IntentFeel = 0;
	private String m_Item = null;
	private String m_Cmn = null;
	private String m_ClassName = null;
	
	/**
	 * Must be an Activity, since onClick casts it to call runOnUiThread.
	 */
	private Context m_context = null;
	
	/**
	 * Inflating with attachToRoot true places the layout's children inside this TableLayout, which
	 * is why findViewById on this view finds them.
	 */
	public DiaryReplyList(Context context)
	{
		super(context);
		((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.diaryreplylist, this, true);
		
		m_MainIdPerson = new MainIdPerson();
		m_context = context;
		
		m_Diary_replay_title = (RelativeLayout) findViewById(R.id.diary_replay_title);
		m_Diary_replay_replay = (RelativeLayout) findViewById(R.id.diary_replay_replay);
		
		m_TitleName = (TextView) findViewById(R.id.diary_replay_title_name);
		m_TitleDate = (TextView) findViewById(R.id.diary_replay_title_date);
		m_ReplyName = (TextView) findViewById(R.id.diary_replay_replay_name);
		m_ReplyMessage = (TextView) findViewById(R.id.diary_replay_message);
		m_ReplyDate = (TextView) findViewById(R.id.diary_replay_reply_date);
		
		m_Replay = (ImageButton) findViewById(R.id.diary_replay_reply_button);
		m_TitleHomeIcon = (ImageButton) findViewById(R.id.diary_replay_title_homeicon);
		m_ReplyHomeIcon = (ImageButton) findViewById(R.id.diary_replay_reply_homeicon);
		
		m_Line = (ImageView) findViewById(R.id.diary_replay_division);
		
		m_Replay.setOnClickListener(this);
		m_TitleHomeIcon.setOnClickListener(this);
		m_ReplyHomeIcon.setOnClickListener(this);	
		
		// The name text and the home icon of each row both lead to the same home-screen lookup.
		m_TitleName.setOnClickListener(this);
		m_ReplyName.setOnClickListener(this);	
	}
	
	/**
	 * With prentFlag set, the title row carries the name and date and the reply row is hidden.
	 * Otherwise the reply row carries the comment, and the title row either stays as an empty band
	 * with the line background (pos 0) or is hidden. For example, replies at pos 0, 1 and 2 show
	 * that band only above the first. When lineFlag is false, the divider keeps whatever the
	 * layout gives it.
	 */
	public void diaryReplyListInit(int pos, String folderNumber, String folderName, String item, DiaryReplyDataSet.DiaryComment diaryComment, String ShortMessage, String Date, int Weather, int Feel, boolean prentFlag, boolean lineFlag, String cmn, String className) {
		m_DiaryComment = diaryComment;	
		m_FolderNumber = folderNumber;
		m_FolderName = folderName;
		m_IntentShortMessage = ShortMessage;
		m_IntentDate = Date;
		m_IntentWeather = Weather;
		m_IntentFeel = Feel;
		m_Item = item;
		m_Cmn = cmn;
		m_ClassName = className;
		
		if (prentFlag) {
			m_TitleName.setText(m_DiaryComment.getDiary_reply_nm());
			m_TitleDate.setText(m_DiaryComment.getDiary_reply_date());
			m_ReplyMessage.setText(m_DiaryComment.getDiary_reply_message());
			m_ReplyDate.setVisibility(GONE);
			m_Diary_replay_replay.setVisibility(GONE);
		} else {		
			if (pos == 0) {
				m_TitleHomeIcon.setVisibility(GONE);
				m_TitleName.setVisibility(GONE);
				m_TitleDate.setVisibility(GONE);
				
				m_Diary_replay_title.setBackgroundResource(R.drawable.diary_reply_line);
			} else {
				m_Diary_replay_title.setVisibility(GONE);
			}
			
			m_ReplyName.setText(m_DiaryComment.getDiary_reply_nm());
			m_ReplyMessage.setText(m_DiaryComment.getDiary_reply_message());
			m_Replay.setVisibility(GONE);
			m_ReplyDate.setText(m_DiaryComment.getDiary_reply_date());
		}
		
		if (lineFlag) {
			m_Line.setImageResource(R.drawable.diary_reply_line);			
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		
		switch(v.getId())
		{
		case R.id.diary_replay_title_name:
		case R.id.diary_replay_title_homeicon:
		case R.id.diary_replay_replay_name:
		case R.id.diary_replay_reply_homeicon:
			// The auth key comes from the "cylogindata" preferences and falls back to "" when none
			// is stored; the lookup runs on a worker thread, so the screen does not wait for the
			// server, and the replier's home opens back on the UI thread only when it succeeded.
			SharedPreferences pref = m_context.getSharedPreferences("cylogindata",Context.MODE_PRIVATE);
			final String authKey = pref.getString("authkey", "");
			new Thread(new Runnable() {
				public void run() {
					// Any result other than 200 ends the thread quietly, so the click has no
					// visible effect.
					if (m_MainIdPerson.connect(authKey, m_DiaryComment.getDiary_reply_id()) != 200) {
						return;
					}
					m_MainIdPersonDataSet = m_MainIdPerson.parsedData();
					((Activity) m_context).runOnUiThread(new Runnable() {
						public void run() {
							Intent intent;
							// Uses the first parsed entry. A main id whose first character is "a"
							// opens MiniBlogForm; any other opens MyMinihompyForm.
							String main_id = m_MainIdPersonDataSet.get_mainID_up(0).get_main_id();
							if (!main_id.substring(0,1).equals("a")) {
								intent = new Intent(m_context, MyMinihompyForm.class);	
							}
							else
							{
								intent = new Intent(m_context, MiniBlogForm.class);
							}
							intent.putExtra("MainId", main_id);
							m_context.startActivity(intent);			
						}
					});
				}
			}).start();
			break;
		// ParentSeq is taken from this comment's parent reply seq rather than from a seq of its
		// own. The diary fields stored by init are passed along unchanged.
		case R.id.diary_replay_reply_button:
			intent = new Intent(m_context, DiaryReplyWriteForm.class);
			intent.putExtra("Cmn", m_Cmn);
			intent.putExtra("Title", getResources().getText(R.string.diary_reply_reply_write));
			intent.putExtra("FolderNumber", m_FolderNumber);		
			intent.putExtra("FolderName", m_FolderName);
			intent.putExtra("Item", m_Item);
			intent.putExtra("ParentSeq", m_DiaryComment.getDiary_parent_reply_seq());
			intent.putExtra("Message", m_IntentShortMessage);
			intent.putExtra("Date", m_IntentDate);
			intent.putExtra("Weather", m_IntentWeather);
			intent.putExtra("Feel", m_IntentFeel);
			intent.putExtra("ClassName", m_ClassName);
			m_context.startActivity(intent);
			break;
		}
	}
}

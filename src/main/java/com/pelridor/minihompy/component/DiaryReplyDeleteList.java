/*
 * One comment row in the diary reply deletion screen. diaryReplyDeleteListInit must be called
 * after construction and before any getter, because the getters read m_DiaryComment. replyFlag
 * chooses between a top-level layout and a nested-reply layout. A checkbox click on a top-level
 * row forwards the reply's sequence and current state to DeleteCheckEventListener. On a nested row
 * the click toggles the box itself unless childCheckBoxSelect has locked it.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.DiaryReplyDataSet;
import com.pelridor.minihompy.util.Utils;

public class DiaryReplyDeleteList extends TableLayout implements View.OnClickListener {
	private RelativeLayout m_Title = null;
	private RelativeLayout m_Replay_Replay = null;
	private RelativeLayout m_Replay_Replay_Date = null;
	private TextView m_TitleName = null;
	private TextView m_TitleDate = null;
	private TextView m_ReplyName = null;
	private TextView m_ReplyMessage = null;
	private TextView m_ReplyDate = null;
	private ImageView m_DeleteCheckBox = null;
	private ImageView m_Line = null;
	
	private DiaryReplyDataSet.DiaryComment m_DiaryComment = null;
	/**
	 * Current checked state; it changes only through checkBoxSelect, childCheckBoxSelect and
	 * childCheckBoxUnSelect.
	 */
	private boolean m_CheckBoxToggle = false;
	private DeleteCheckEventListener m_EventCallbakc;
	private Context m_context = null;
	/**
	 * Decides the checkbox behaviour: true forwards the click to the listener, false toggles the
	 * row locally.
	 */
	private boolean m_ReplyFlag = false;
	/**
	 * Set by childCheckBoxSelect and cleared by childCheckBoxUnSelect; while it is set,
	 * checkBoxSelect does nothing.
	 */
	private boolean m_CheckBoxLock = false;

	public interface DeleteCheckEventListener 
	{
		/** 삭제 체크박스 클릭 시 호출 */
		void deleteCheckEvent(String replyseq, boolean check);
	}
	
	public DiaryReplyDeleteList(Context context) {
		super(context);
		String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(inflateSvc);
		inflater.inflate(R.layout.diaryreplydeletelist, this, true);
		
		m_context = context;
		m_Title = (RelativeLayout) findViewById(R.id.diary_replay_delete_title);
		m_Replay_Replay = (RelativeLayout) findViewById(R.id.diary_replay_delete_replay);
		m_Replay_Replay_Date = (RelativeLayout) findViewById(R.id.diary_replay_delete_reply_date_layout);
		m_TitleName = (TextView) findViewById(R.id.diary_replay_delete_title_name);
		m_TitleDate = (TextView) findViewById(R.id.diary_replay_delete_title_date);
		m_ReplyName = (TextView) findViewById(R.id.diary_replay_delete_replay_name);
		m_ReplyMessage = (TextView) findViewById(R.id.diary_replay_delete_message);
		m_ReplyDate = (TextView) findViewById(R.id.diary_replay_delete_reply_date);
		m_DeleteCheckBox = (ImageView) findViewById(R.id.diary_replay_delete_checkbox);
		m_Line = (ImageView) findViewById(R.id.diary_replay_delete_division);
		m_DeleteCheckBox.setOnClickListener(this);
	}
	
	public void diaryReplyDeleteListInit(int listNum, boolean myhompy, DiaryReplyDataSet.DiaryComment diaryComment, boolean replyFlag, boolean lineFlag)
	{
		m_DiaryComment = diaryComment;
		m_ReplyFlag = replyFlag;
		
		// A top-level comment shows its name and date in the title and hides the nested reply area
		// and its date.
		if(replyFlag)
		{
			m_TitleName.setText(m_DiaryComment.getDiary_reply_nm());
			m_TitleDate.setText(m_DiaryComment.getDiary_reply_date());
			m_ReplyMessage.setText(m_DiaryComment.getDiary_reply_message());
			m_ReplyDate.setVisibility(View.GONE);
			m_Replay_Replay.setVisibility(View.GONE);
			m_Replay_Replay_Date.setVisibility(View.GONE);
		}
		else
		{
			// For nested replies only listNum 0 keeps the title area, with name and date hidden
			// and the line drawable as a separator; listNum 2, for example, hides the whole title.
			if(listNum != 0)
				m_Title.setVisibility(View.GONE);
			else
			{
				m_TitleName.setVisibility(View.GONE);
				m_TitleDate.setVisibility(View.GONE);
				m_Title.setBackgroundResource(R.drawable.diary_reply_line);				
			}	
			m_ReplyName.setText(m_DiaryComment.getDiary_reply_nm());
			m_ReplyMessage.setText(m_DiaryComment.getDiary_reply_message());
			m_ReplyDate.setText(m_DiaryComment.getDiary_reply_date());
		}
		// The checkbox stays visible if the viewer owns the homepage or Utils.IsMyBoardByCMN
		// returns true for the comment's reply id.
		if(!myhompy && !Utils.IsMyBoardByCMN(m_context, m_DiaryComment.getDiary_reply_id()))
			m_DeleteCheckBox.setVisibility(View.GONE);
		
		if(lineFlag)
			m_Line.setImageResource(R.drawable.diary_reply_line);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.diary_replay_delete_checkbox:
			if(m_ReplyFlag)
				m_EventCallbakc.deleteCheckEvent(m_DiaryComment.getDiary_reply_seq(), m_CheckBoxToggle);
			else
				checkBoxSelect();
			break;
		}
	}
	
	public boolean getDelectReplyCheck() {
		return m_CheckBoxToggle;
	}
	
	/**
	 * Returns a View visibility constant, so the caller can skip rows whose checkbox was set to
	 * GONE.
	 */
	public int getDelectReplyCheckBox() {
		return m_DeleteCheckBox.getVisibility();
	}
	
	public String getReplyseq() {
		return m_DiaryComment.getDiary_reply_seq();
	}
	
	public String getParentseq() {
		return m_DiaryComment.getDiary_parent_reply_seq();
	}
	
	/**
	 * Forces the checked state and locks it, so clicks on this row cannot uncheck it until
	 * childCheckBoxUnSelect runs.
	 */
	public void childCheckBoxSelect() {
		m_DeleteCheckBox
		.setImageResource(R.drawable.minihompy_diary_bt_check_sel);
		m_CheckBoxToggle = true;
		m_CheckBoxLock = true;
	}
	
	/**
	 * Clears both the checked state and the lock set by childCheckBoxSelect.
	 */
	public void childCheckBoxUnSelect() {
		m_DeleteCheckBox
		.setImageResource(R.drawable.minihompy_diary_bt_check_nor);
		m_CheckBoxToggle = false;
		m_CheckBoxLock = false;
	}
	
	public void checkBoxSelect() {
		// A locked row ignores the toggle entirely.
		if (!m_CheckBoxLock) 
		{
			if (!m_CheckBoxToggle) 
			{
				m_DeleteCheckBox
						.setImageResource(R.drawable.minihompy_diary_bt_check_sel);
				m_CheckBoxToggle = true;
			} 
			else 
			{
				m_DeleteCheckBox
						.setImageResource(R.drawable.minihompy_diary_bt_check_nor);
				m_CheckBoxToggle = false;
			}
		}
	}
	/** 삭제 체크 리스너를 등록한다. */
	public void SetDeleteCheckEventListener(DeleteCheckEventListener call) {
		m_EventCallbakc = call;
	}
}

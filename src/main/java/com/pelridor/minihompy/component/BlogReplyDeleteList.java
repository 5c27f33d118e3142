/*
 * A table row shows one blog comment or reply with a delete check box and tracks whether the row
 * is checked. The constructor inflates the layout, looks up the views, stores the comment and
 * context, and then lets diaryReplyDeleteListInit fill the texts and hide parts by indent,
 * secrecy, position and ownership. A tap on the check box either reports a top-level comment to
 * the DeleteCheckEventListener or toggles a reply. childCheckBoxSelect and childCheckBoxUnSelect
 * let the owner set a reply's state and lock it.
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
import com.pelridor.minihompy.parser.BlogReplyDataSet;
import com.pelridor.minihompy.util.Utils;

public class BlogReplyDeleteList extends TableLayout implements View.OnClickListener {

	/**
	 * Receives the comment sequence of a top-level row and that row's check state as it was at the
	 * moment of the tap.
	 */
	public interface DeleteCheckEventListener {
		void deleteCheckEvent(String replyseq, boolean flag);
	}

	// RelativeLayout
	private RelativeLayout m_Title = null;
	private RelativeLayout m_Replay_Replay = null;
	private RelativeLayout m_Replay_Replay_Date = null;

	// TextView
	private TextView m_TitleName = null;
	private TextView m_TitleDate = null;
	private TextView m_ReplyName = null;
	private TextView m_ReplyMessage = null;
	private TextView m_ReplyDate = null;

	// CheckBox image
	private ImageView m_DeleteCheckBox = null;

	// ImageView
	private ImageView m_DivisionLine = null;
	private ImageView m_TitleSecretIcon = null;
	private ImageView m_ReplySecretIcon = null;

	// BlogComment
	private BlogReplyDataSet.BlogComment m_BlogComment = null;

	/**
	 * m_ReplyFlag is true for replies (indent not 0). m_CheckBoxLock, set only by
	 * childCheckBoxSelect, makes checkBoxSelect ignore taps.
	 */
	private boolean m_CheckBoxToggle = false;
	private boolean m_ReplyFlag = false;
	private boolean m_CheckBoxLock = false;

	// Event Listener
	private DeleteCheckEventListener m_EventCallbakc = null;

	private Context m_Content = null;

	public BlogReplyDeleteList(Context context, boolean write, BlogReplyDataSet.BlogComment blogComment, boolean lineflag, int listNum) {
		super(context);

		String inflaterService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(inflaterService);
		layoutInflater.inflate(R.layout.blogreplydeletelist, this, true);

		// RelativeLayout
		m_Title = (RelativeLayout) findViewById(R.id.blog_replay_delete_title);
		m_Replay_Replay = (RelativeLayout) findViewById(R.id.blog_replay_delete_replay);
		m_Replay_Replay_Date = (RelativeLayout) findViewById(R.id.blog_replay_delete_reply_date_layout);

		// TextView
		m_TitleName = (TextView) findViewById(R.id.blog_replay_delete_title_name);
		m_TitleDate = (TextView) findViewById(R.id.blog_replay_delete_title_date);
		m_ReplyName = (TextView) findViewById(R.id.blog_replay_delete_replay_name);
		m_ReplyMessage = (TextView) findViewById(R.id.blog_replay_delete_message);
		m_ReplyDate = (TextView) findViewById(R.id.blog_replay_delete_reply_date);
		// CheckBox image
		m_DeleteCheckBox = (ImageView) findViewById(R.id.blog_replay_delete_checkbox);

		// ImageView
		m_DivisionLine = (ImageView) findViewById(R.id.blog_replay_delete_division);
		m_TitleSecretIcon = (ImageView) findViewById(R.id.blog_replay_delete_title_secreticon);
		m_ReplySecretIcon = (ImageView) findViewById(R.id.blog_replay_reply_delete_secreticon);

		m_DeleteCheckBox.setOnClickListener(this);

		m_BlogComment = blogComment;
		// This must be assigned before the init call below, which passes it to
		// Utils.IsMyBoardByCMN.
		m_Content = context;

		diaryReplyDeleteListInit(listNum, write, blogComment, lineflag);
	}

	private void diaryReplyDeleteListInit(int listNum, boolean write, BlogReplyDataSet.BlogComment blogComment, boolean lineflag) {

		if (blogComment.getComment_indent() == 0) {
			m_ReplyFlag = false;
			m_TitleName.setText(blogComment.getWriter_nm());
			m_TitleDate.setText(blogComment.getWrite_dt());
			m_ReplyMessage.setText(blogComment.getContent());
			m_ReplyDate.setVisibility(View.GONE);
			m_Replay_Replay.setVisibility(View.GONE);
			m_Replay_Replay_Date.setVisibility(View.GONE);

			// A non-secret comment hides the icon and pads the name by 28 pixels. A secret one
			// keeps the icon, takes the secret title background and pads by 10.
			if (blogComment.getSecret_yn() == 0) {
				m_TitleSecretIcon.setVisibility(View.GONE);
				m_TitleName.setPadding(28, 0, 0, 0);
			} else {
				m_Title.setBackgroundResource(R.drawable.minihompy_guestbook_title_bg_secret);
				m_TitleName.setPadding(10, 0, 0, 0);
			}
		} else {
			m_ReplyFlag = true;
			// For a reply, only the first row (listNum 0) keeps the title bar, emptied of name,
			// date and icon and drawn with the line background. Later reply rows drop the bar
			// entirely.
			if (listNum != 0) {
				m_Title.setVisibility(View.GONE);
			} else {
				m_TitleName.setVisibility(View.GONE);
				m_TitleDate.setVisibility(View.GONE);
				m_TitleSecretIcon.setVisibility(View.GONE);

				m_Title.setBackgroundResource(R.drawable.diary_reply_line);
			}
			m_ReplyName.setText(blogComment.getWriter_nm());
			m_ReplyMessage.setText(blogComment.getContent());
			m_ReplyDate.setText(blogComment.getWrite_dt());

			if (blogComment.getSecret_yn() == 0) {
				m_ReplySecretIcon.setVisibility(View.GONE);
				m_ReplyName.setPadding(63, 0, 0, 0);
			}
		}

		// The check box stays visible only when write is true or Utils.IsMyBoardByCMN accepts the
		// writer id. Otherwise the row cannot be picked for deletion.
		if (!write && !Utils.IsMyBoardByCMN(m_Content, blogComment.getWriter_id())) {
			m_DeleteCheckBox.setVisibility(View.GONE);
		}
		if (lineflag) {
			m_DivisionLine.setImageResource(R.drawable.diary_reply_line);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blog_replay_delete_checkbox:
			// Top-level rows hand the choice to the listener without changing m_CheckBoxToggle,
			// while replies toggle themselves. The listener is called unguarded, so it must be set
			// before a top-level row is tapped.
			if (!m_ReplyFlag) {
				m_EventCallbakc.deleteCheckEvent(m_BlogComment.getComment_seq(), m_CheckBoxToggle);
			} else {
				checkBoxSelect();
			}
			break;
		}
	}

	public boolean getDelectReplyCheck() {
		return m_CheckBoxToggle;
	}

	/**
	 * Returns View.GONE when the ownership test during init hid the check box.
	 */
	public int getDelectReplyCheckBox() {
		return m_DeleteCheckBox.getVisibility();
	}

	public String getReplyseq() {
		return m_BlogComment.getComment_seq();
	}

	public String getParentseq() {
		return m_BlogComment.getUpper_comment_seq();
	}

	/**
	 * Checks the row and locks it, so taps do nothing until childCheckBoxUnSelect clears both
	 * flags.
	 */
	public void childCheckBoxSelect() {
		m_DeleteCheckBox.setImageResource(R.drawable.minihompy_diary_bt_check_sel);
		m_CheckBoxToggle = true;
		m_CheckBoxLock = true;
	}

	public void childCheckBoxUnSelect() {
		m_DeleteCheckBox.setImageResource(R.drawable.minihompy_diary_bt_check_nor);
		m_CheckBoxToggle = false;
		m_CheckBoxLock = false;
	}

	/**
	 * Unless the row is locked, the first tap checks it and the second unchecks it, with the image
	 * swapped to match.
	 */
	public void checkBoxSelect() {
		if (!m_CheckBoxLock) {
			if (!m_CheckBoxToggle) {
				m_DeleteCheckBox.setImageResource(R.drawable.minihompy_diary_bt_check_sel);
				m_CheckBoxToggle = true;
			} else {
				m_DeleteCheckBox.setImageResource(R.drawable.minihompy_diary_bt_check_nor);
				m_CheckBoxToggle = false;
			}
		}
	}

	public void SetDeleteCheckEventListener(DeleteCheckEventListener call) {
		m_EventCallbakc = call;
	}
}

/*
 * A table row shows one blog comment or reply and offers two actions: tapping a writer's name
 * opens that writer's home, and the reply button opens the reply form for a top-level comment. The
 * constructor inflates the layout, finds the views, registers this row as their click handler and
 * stores the comment and the form data. diaryReplyListInit then fills the texts and hides parts by
 * indent, secrecy and position. The name tap asks MainIdPerson for the writer's main id on a
 * worker thread and hands the parsed result to the UI thread through m_MainIdPersonDataSet.
 */
package com.pelridor.minihompy.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.BlogReplyWriteForm;
import com.pelridor.minihompy.MiniBlogForm;
import com.pelridor.minihompy.MyMinihompyForm;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.BlogReplyDataSet;
import com.pelridor.minihompy.parser.MainIdPersonDataSet;
import com.pelridor.minihompy.pm.MainIdPerson;

public class BlogReplyList extends TableLayout implements View.OnClickListener {

	// Main Id Parser
	private MainIdPerson m_MainIdPerson = null;
	private MainIdPersonDataSet m_MainIdPersonDataSet = null;

	// Relative Layout
	private RelativeLayout m_Blog_replay_title = null;
	private RelativeLayout m_Blog_replay_replay = null;

	// TextView
	private TextView m_TitleName = null;
	private TextView m_TitleDate = null;
	private TextView m_ReplyName = null;
	private TextView m_ReplyMessage = null;
	private TextView m_ReplyDate = null;

	// ImageButton
	private ImageButton m_Replay = null;

	// ImageView
	private ImageView m_TitleSecretIcon = null;
	private ImageView m_ReplySecretIcon = null;
	private ImageView m_DivisionLine = null;

	// BlogComment
	private BlogReplyDataSet.BlogComment m_BlogComment = null;

	private String m_Title = null;
	private String m_IntentShortMessage = null;
	private String m_MenuName = null;
	private String m_ClassName = null;

	private Context m_context = null;

	public BlogReplyList(Context context, BlogReplyDataSet.BlogComment blogComment, String title, String IntentShortMessage, boolean lineflag, String menuName, String className, int listNum) {
		super(context);
		String inflaterService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(inflaterService);
		layoutInflater.inflate(R.layout.blogreplylist, this, true);

		// Each row has one lookup client, which onClick reuses for every name tap.
		m_MainIdPerson = new MainIdPerson();

		// onClick later casts m_context to Activity to post back to the UI thread, so the row must
		// be built with an Activity context.
		m_context = context;
		// Relative Layout
		m_Blog_replay_title = (RelativeLayout) findViewById(R.id.blog_replay_title);
		m_Blog_replay_replay = (RelativeLayout) findViewById(R.id.blog_replay_replay);

		// Text View
		m_TitleName = (TextView) findViewById(R.id.blog_replay_title_name);
		m_TitleDate = (TextView) findViewById(R.id.blog_replay_title_date);
		m_ReplyName = (TextView) findViewById(R.id.blog_replay_replay_name);
		m_ReplyMessage = (TextView) findViewById(R.id.blog_replay_message);
		m_ReplyDate = (TextView) findViewById(R.id.blog_replay_reply_date);

		// ImageButton
		m_Replay = (ImageButton) findViewById(R.id.blog_replay_reply_button);

		// ImageView
		m_TitleSecretIcon = (ImageView) findViewById(R.id.blog_replay_title_secreticon);
		m_ReplySecretIcon = (ImageView) findViewById(R.id.blog_replay_reply_secreticon);
		m_DivisionLine = (ImageView) findViewById(R.id.blog_replay_division);

		m_Replay.setOnClickListener(this);
		m_TitleName.setOnClickListener(this);
		m_ReplyName.setOnClickListener(this);

		m_MenuName = menuName;
		m_ClassName = className;

		m_BlogComment = blogComment;
		m_Title = title;
		m_IntentShortMessage = IntentShortMessage;

		diaryReplyListInit(listNum, blogComment, lineflag);
	}

	private void diaryReplyListInit(int listNum, BlogReplyDataSet.BlogComment blogComment, boolean lineflag) {
		// Indent 0 marks a top-level comment, shown in the title bar. A non-secret one hides the
		// icon and pads the name by 28 pixels; a secret one gets the secret background and a 10
		// pixel padding.
		if (blogComment.getComment_indent() == 0) {
			m_TitleName.setText(blogComment.getWriter_nm());
			m_TitleDate.setText(blogComment.getWrite_dt());
			m_ReplyMessage.setText(blogComment.getContent());

			if (blogComment.getSecret_yn() == 0) {
				m_TitleSecretIcon.setVisibility(View.GONE);
				m_TitleName.setPadding(28, 0, 0, 0);
			} else {
				m_Blog_replay_title.setBackgroundResource(R.drawable.minihompy_guestbook_title_bg_secret);
				m_TitleName.setPadding(10, 0, 0, 0);
			}
			m_ReplyDate.setVisibility(View.GONE);
			m_Blog_replay_replay.setVisibility(View.GONE);
		} else {
			// A reply keeps the title bar only on the first row (listNum 0), emptied and drawn
			// with the line background. It never shows the reply button, so a reply to a reply
			// cannot be started from this row.
			if (listNum != 0) {
				m_Blog_replay_title.setVisibility(View.GONE);
			} else {
				m_TitleName.setVisibility(View.GONE);
				m_TitleDate.setVisibility(View.GONE);
				m_TitleSecretIcon.setVisibility(View.GONE);

				m_Blog_replay_title.setBackgroundResource(R.drawable.diary_reply_line);
			}

			m_ReplyName.setText(blogComment.getWriter_nm());
			m_ReplyMessage.setText(blogComment.getContent());
			m_Replay.setVisibility(View.GONE);
			m_ReplyDate.setText(blogComment.getWrite_dt());

			if (blogComment.getSecret_yn() == 0) {
				m_ReplySecretIcon.setVisibility(View.GONE);
				m_ReplyName.setPadding(63, 0, 0, 0);
			}
		}

		// lineflag only swaps the line image onto the divider; when it is false, the divider keeps
		// what the layout gives it.
		if (lineflag) {
			m_DivisionLine.setImageResource(R.drawable.diary_reply_line);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blog_replay_title_name:
		case R.id.blog_replay_replay_name:
			// The auth key is read from the "cylogindata" preferences, with an empty string as
			// fallback, and kept in a final local so the worker thread can use it.
			SharedPreferences preferences = m_context.getSharedPreferences("cylogindata", Activity.MODE_PRIVATE);
			final String authkey = preferences.getString("authkey", "");

			// The lookup runs on a worker thread, so the screen does not wait for the server. The
			// writer's home opens back on the UI thread when the lookup succeeded (status 200)
			// with a first entry that holds a main id.
			new Thread(new Runnable() {
				public void run() {
					// Any status other than 200 ends the lookup quietly, and no screen opens.
					if (m_MainIdPerson.connect(authkey, m_BlogComment.getWriter_id()) != 200) {
						return;
					}
					m_MainIdPersonDataSet = m_MainIdPerson.parsedData();
					// The lookup stops when the parsed list is empty or its first main id is
					// empty. This check also guarantees that substring(0, 1) below has a character
					// to read.
					if (m_MainIdPersonDataSet.get_mainID().isEmpty() || TextUtils.isEmpty(m_MainIdPersonDataSet.get_mainID_up(0).get_main_id())) {
						return;
					}
					((Activity) m_context).runOnUiThread(new Runnable() {
						public void run() {
							String mainId = m_MainIdPersonDataSet.get_mainID_up(0).get_main_id();
							Intent intent;
							// The first character of the main id picks the target screen: "a" opens the
							// mini blog, and anything else opens the minihompy.
							if (!mainId.substring(0, 1).equals("a")) {
								intent = new Intent(m_context, MyMinihompyForm.class);
							} else {
								intent = new Intent(m_context, MiniBlogForm.class);
							}
							intent.putExtra("MainId", mainId);
							m_context.startActivity(intent);
						}
					});
				}
			}).start();
			break;
		case R.id.blog_replay_reply_button:
			// The reply form gets the comment's id as "Cmn", its post, comment and menu sequences,
			// and the title, short message, class name and menu name given to the constructor.
			// "ReplyTitle" comes from a string resource.
			Intent intent = new Intent(m_context, BlogReplyWriteForm.class);
			intent.putExtra("Cmn", m_BlogComment.getId());
			intent.putExtra("Title", m_Title);
			intent.putExtra("ReplyTitle", this.getResources().getText(R.string.blog_reply_reply_write));
			intent.putExtra("PostNumber", m_BlogComment.getPost_seq());
			intent.putExtra("CommentSeq", m_BlogComment.getComment_seq());
			intent.putExtra("Message", m_IntentShortMessage);
			intent.putExtra("ClassName", m_ClassName);
			intent.putExtra("MenuId", m_BlogComment.getLmenu_seq());
			intent.putExtra("MenuName", m_MenuName);
			m_context.startActivity(intent);
			break;
		}
	}
}

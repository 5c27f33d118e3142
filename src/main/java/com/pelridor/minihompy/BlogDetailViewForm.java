/*
 * Shows one blog post fetched from the server, lays its text and image items out in a table as
 * they are built, and offers reply, delete, previous/next and menu-list navigation. onResume
 * starts a BlogDetailViewTask through blogDetailViewUpdate. That task's background thread requests
 * and parses the post into m_BlogDetailViewDataSet, builds one view per item and publishes each
 * one for the UI thread to append. The parsed data set is shared state that the click, reply and
 * soft-key handlers read later, so they depend on a load having succeeded. The delete request and
 * the menu-name lookups run their network calls in their own AsyncTasks and act on the result in
 * onPostExecute.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.BlogDetailViewSoftKeyControl;
import com.pelridor.minihompy.component.Button4TextView;
import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.parser.BlogDetailViewDataSet;
import com.pelridor.minihompy.parser.MiniBlogLmenuDataSet;
import com.pelridor.minihompy.parser.MiniBlogSmenuDataSet;
import com.pelridor.minihompy.pm.BlogDelete;
import com.pelridor.minihompy.pm.BlogDetailView;
import com.pelridor.minihompy.pm.MiniBlogLmenu;
import com.pelridor.minihompy.pm.MiniBlogSmenu;
import com.pelridor.minihompy.util.Utils;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class BlogDetailViewForm extends Activity implements View.OnClickListener, Button4TextView.Button4TextViewEvent,
															BlogDetailViewSoftKeyControl.BlogDetailSoftkeyEventListener,
															MiniHompyNetPopupManager.NetPopupEventListener {
	private RelativeLayout m_SoftkeyArea = null;
	private BlogDetailViewSoftKeyControl m_SoftKeyCtrl = null;
	private Button4TextView m_ReplayBt = null;
	private ImageButton m_Undo = null,
										m_Delete = null;
	private TextView m_Title = null;
	private TableLayout m_ContentsList = null;
	private BlogDetailView m_BlogDetailView = null;
	private BlogDetailViewDataSet m_BlogDetailViewDataSet = null;
	private BlogDelete m_BlogDelete = null;
	private String m_AuthKey = null,
						 m_Cmn = null,
						 m_PostSeq = null;
	private DialMsgBox m_DialBox = null;
	/**
	 * These ids are passed to Utils.alertPopup and matched as view ids in onClick, which is how
	 * popup buttons reach the same switch as the screen's own buttons.
	 */
	private final int POPUP_SELECT = 300;
	private final int POPUP_DELETE_CONFIRM = 400;
	private final int POPUP_VIEW_CONFIRM = 500;
	/**
	 * Written on the task's background thread and read again in onPostExecute on the UI thread.
	 */
	private int m_NetStatus = 0;
	private int m_DeleteNetStatus = 0;
	/**
	 * Kept so blogDetailViewUpdate can cancel a load that is still running before it starts
	 * another.
	 */
	private BlogDetailViewTask m_Task = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blogdetailview);
		
		m_SoftkeyArea = (RelativeLayout)findViewById(R.id.blog_detail_softkey);
		m_ReplayBt = (Button4TextView)findViewById(R.id.blog_detail_reply_button);
		m_ContentsList = (TableLayout) findViewById(R.id.diary_detail_list);
		m_Undo = (ImageButton)findViewById(R.id.blog_detail_undo);
		m_Delete = (ImageButton)findViewById(R.id.blog_detail_delete);
		m_Title = (TextView)findViewById(R.id.blog_detail_title);
		
		SharedPreferences loginInfo = getSharedPreferences("cylogindata", MODE_PRIVATE);
		m_AuthKey = loginInfo.getString("authkey", "");
		String mainId = loginInfo.getString("mainid", "");
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		m_Cmn = bundle.getString("Cmn");
		m_PostSeq = bundle.getString("Post_Seq");
		
		m_Undo.setOnClickListener(this);
		
		// The delete button is shown and wired only when the logged-in user's stored mainid equals
		// the Cmn extra; otherwise it is removed from the layout and never gets a listener.
		if(mainId.equals(m_Cmn) == false)
		{
			m_Delete.setVisibility(View.GONE);
		}
		else
		{
			m_Delete.setOnClickListener(this);
		}
		
		m_BlogDetailView = new BlogDetailView();
		m_BlogDelete = new BlogDelete();
		
		Utils.replyBtInit(m_ReplayBt, this);
		
		// Presses on this control arrive in SoftKeyEvent through the listener registered on the
		// next line.
		m_SoftKeyCtrl = new BlogDetailViewSoftKeyControl(BlogDetailViewForm.this);
		m_SoftKeyCtrl.SetblogDetailSoftkeyEventListener(this);
    m_SoftkeyArea.addView(m_SoftKeyCtrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Every return to the foreground reloads the post, for example after coming back from the
		// reply screens, so the comment count and content are refetched.
		blogDetailViewUpdate();
	}
	
	// 블로그 상세보기 로딩 작업
	private class BlogDetailViewTask extends AsyncTask<Void, Integer, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(BlogDetailViewForm.this);
		/**
		 * Filled on the background thread and read by index in onProgressUpdate.
		 */
		private ArrayList<View> blogContents = new ArrayList<View>();
		
		@Override
		protected void onPreExecute() {
			// Clearing here keeps a reload, including a previous/next jump, from appending to the
			// old post's views.
			m_ContentsList.removeAllViews();
			
			m_ReplayBt.setVisibility(View.GONE);
			
			Dialog.setMessage("Loading...");
			Dialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			if(HttpURLConnection.HTTP_OK == m_NetStatus)
			{
				// The reply button stays hidden from onPreExecute unless the load returned HTTP_OK
				// and comment_auth equals 4.
				if(m_BlogDetailViewDataSet.getComment_auth() == 4)
				{
					m_ReplayBt.setVisibility(View.VISIBLE);
					// With zero comments the button shows the no-comment images and empty text;
					// otherwise it shows the count, so 3 comments display "3".
					if(m_BlogDetailViewDataSet.getComment_cnt() == 0)
					{
						m_ReplayBt.SetButtonImg(R.drawable.minihompy_bt_comment_no_nor, R.drawable.minihompy_bt_comment_no_tap);
						m_ReplayBt.SetText("");
					}
					else
					{
						m_ReplayBt.SetButtonImg(R.drawable.minihompy_bt_comment_2_nor, R.drawable.minihompy_bt_comment_2_tap);
						m_ReplayBt.SetText(String.valueOf(m_BlogDetailViewDataSet.getComment_cnt()));
					}
				}
			}
			// The dialog is dismissed whatever the status, since onPreExecute always shows it.
			Dialog.dismiss();
		}
		
		@Override
		public void onProgressUpdate(Integer... listIndex)
		{
			// The title is set again on every published item; it comes from the data set already
			// parsed before the first publish.
			m_Title.setText(m_BlogDetailViewDataSet.getTitle());
			// The second value is a flag: 0 for an image, which centres the table and adds the
			// view with wrap_content sizes, and 1 for text, which uses the default layout
			// parameters.
			if(listIndex[1] == 0)
			{
				m_ContentsList.setGravity(Gravity.CENTER);
				m_ContentsList.addView(blogContents.get(listIndex[0]), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			else
			{
				m_ContentsList.addView(blogContents.get(listIndex[0]));
			}
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The request is made here, before anything is parsed; m_NetStatus is then read here and
			// by onPostExecute, and nothing is parsed or shown unless it is HTTP_OK.
			m_NetStatus = m_BlogDetailView.connect(BlogDetailViewForm.this, m_AuthKey, m_Cmn, m_PostSeq);
			if(HttpURLConnection.HTTP_OK == m_NetStatus)
			{
				m_BlogDetailViewDataSet = m_BlogDetailView.parsedData();
				
				int size = m_BlogDetailViewDataSet.getContent().size();
				int imageCnt = 0;
				
				// Images (type 0) are counted in a first pass because every resize call in the
				// second pass is given the total.
				for(int i = 0; i < size; i++)
				{
					if(m_BlogDetailViewDataSet.getContent().get(i).getContentType() == 0)
					{
						imageCnt++;
					}
				}
				
				// The second pass builds views in content order; type 1 becomes a TextView, type 0
				// an ImageView, and any other type is skipped.
				for(int i = 0; i < size; i++)
				{
					if(1 == m_BlogDetailViewDataSet.getContent().get(i).getContentType())
					{
						TextView tv = new TextView(BlogDetailViewForm.this);
						tv.setText(m_BlogDetailViewDataSet.getContent().get(i).getContent());
						tv.setTextSize(15.984f);
						tv.setTextColor(Color.rgb(26, 27, 28));
						tv.setLineSpacing(0, 1.5f);
						blogContents.add(tv);
						publishProgress(i, 1);
					}
					else if(m_BlogDetailViewDataSet.getContent().get(i).getContentType() == 0)
					{
						ImageView image = new ImageView(BlogDetailViewForm.this);
						Bitmap bmp = Utils.getResizedImageData(getApplicationContext(), m_BlogDetailViewDataSet.getContent().get(i).getContent(), 400, 500, imageCnt);
						// If the image cannot be loaded, a loading icon is shown instead and the
						// item still stays clickable.
						if(null != bmp)
						{
							image.setImageBitmap(bmp);
						}
						else
						{
							image.setImageResource(R.drawable.common_loading_big_icon);
						}
						image.setPadding(0, 0, 0, 18);
						// The view id is the item's index in the content list; the default branch
						// of onClick uses it to find the image URL.
						image.setId(i);
						image.setOnClickListener(BlogDetailViewForm.this);
						blogContents.add(image);
						publishProgress(i, 0);
					}
					// Runs once per item, including skipped types.
					System.gc();
				}
			}
			return null;
		}
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId())
		{
			case R.id.blog_detail_undo:
				finish();
				break;
			case R.id.blog_detail_delete:
				// The confirmation popup is created with POPUP_SELECT, and its confirm press comes
				// back to this method under that id.
				m_DialBox =	Utils.alertPopup(BlogDetailViewForm.this, BlogDetailViewForm.this, m_DialBox,
																											getResources().getString(R.string.blog_delete_popup_title),
																											getResources().getString(R.string.diary_delete_popup_question),
																											getResources().getStringArray(R.array.photofolder_messagebox_okcancel),
																											POPUP_SELECT);
				break;
			// Closes the prompt, then sends the delete request off the UI thread; the success
			// popup appears only on HTTP_OK, and other statuses show nothing.
			case POPUP_SELECT:
				m_DialBox.cancel();
				new AsyncTask<Void, Void, Integer>() {
					@Override
					protected Integer doInBackground(Void... params) {
						return m_BlogDelete.connect(BlogDetailViewForm.this, m_AuthKey, m_Cmn, m_PostSeq);
					}

					@Override
					protected void onPostExecute(Integer status) {
						m_DeleteNetStatus = status;
						if(HttpURLConnection.HTTP_OK == m_DeleteNetStatus)
						{
							m_DialBox =	Utils.alertPopup(BlogDetailViewForm.this, BlogDetailViewForm.this, m_DialBox,
									getResources().getString(R.string.blog_delete_popup_title),
									getResources().getString(R.string.diary_reply_delete_popup_confirm),
									getResources().getStringArray(R.array.photofolder_messagebox_ok),
									POPUP_DELETE_CONFIRM);
						}
					}
				}.execute();
				break;
			// After a successful delete this screen closes and the blog list for the same owner
			// opens, keyed by Cmn.
			case POPUP_DELETE_CONFIRM:
				m_DialBox.cancel();
				finish();
				Intent intent = new Intent(BlogDetailViewForm.this, MiniBlogForm.class);
				intent.putExtra("MainId", m_Cmn);
				startActivity(intent);

				break;
			// 삭제 확인 팝업의 취소 버튼
			case 301:
			// Both ids only close the current popup and leave the screen as it is.
			case POPUP_VIEW_CONFIRM:
				m_DialBox.cancel();
				break;
			default:
				// Any other id is taken as a content index, so this branch serves the image views
				// whose ids were set in doInBackground.
				String url = m_BlogDetailViewDataSet.getContent().get(arg0.getId()).getContent();
				Intent intentViewForm = new Intent(BlogDetailViewForm.this, DiaryImageViewForm.class);
				intentViewForm.putExtra("Image", url);
				startActivity(intentViewForm);
				break;
		}
	}
	
	private void blogDetailViewUpdate()
	{
		// A load that is still running is cancelled before a new one starts, for example when next
		// is pressed mid-load; pending or finished tasks are simply replaced.
		if(m_Task != null && m_Task.getStatus() == AsyncTask.Status.RUNNING)
		{
			m_Task.cancel(true);
			m_Task = null;
		}
		m_Task = new BlogDetailViewTask();
		m_Task.execute();
	}

	@Override
	public void ButtonEventListener(View view, MotionEvent event) {
		// Acts on the finger lifting only, so one tap opens one screen.
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			Intent intent = null;
			
			// With no comments the user goes straight to the write form, which also gets a title
			// string; otherwise the comment list opens.
			if(m_BlogDetailViewDataSet.getComment_cnt() == 0)
			{
				intent = new Intent(BlogDetailViewForm.this, BlogReplyWriteForm.class);
				intent.putExtra("ReplyTitle", this.getResources().getText(R.string.blog_reply_write));
			}
			else
			{
				intent = new Intent(BlogDetailViewForm.this, BlogReplyForm.class);
			}
			
			intent.putExtra("Cmn", m_Cmn);
			intent.putExtra("PostNumber", m_BlogDetailViewDataSet.getPost_seq());
			intent.putExtra("Title", m_BlogDetailViewDataSet.getTitle());
			
			// Picks the first text item that is non-empty once newlines are stripped: items "\n\n"
			// then "Hi\nall" give "" and then "Hiall", which stops the loop. It stays null if the
			// post has no text items.
			String contentString = null;
			int size = m_BlogDetailViewDataSet.getContent().size();
			for(int i = 0; i < size; i++)
			{
				if(1 == m_BlogDetailViewDataSet.getContent().get(i).getContentType())
				{
					contentString = m_BlogDetailViewDataSet.getContent().get(i).getContent().replaceAll("\n", "");
					if(!contentString.equals(""))
					{
						break;
					}
				}
			}
			
			intent.putExtra("Message", contentString);
			intent.putExtra("ClassName", "BlogDetailViewForm");
			
			startActivity(intent);
		}
	}

	@Override
	public void SoftKeyEvent(int mode) {
		String index = "";
		// Mode 1 moves to the previous post, 3 to the next, and 2 opens the post's menu listing.
		switch(mode)
		{
			case 1:
				index = m_BlogDetailViewDataSet.getPre().getSmenu_seq();
				// A neighbour sequence of "0" means there is no post in that direction, so a
				// notice popup is shown instead of a reload.
				if(!index.equals("0"))
				{
					newDetailView(index);
				}
				else
				{
					m_DialBox =	Utils.alertPopup(BlogDetailViewForm.this, BlogDetailViewForm.this, m_DialBox,
																											getResources().getString(R.string.alrim),
						getResources().getString(R.string.blog_detailview_pre_nomessage),
																											getResources().getStringArray(R.array.photofolder_messagebox_ok),
																											POPUP_VIEW_CONFIRM);
				}
				break;
			case 2:
				// Both menu names need network requests, so they are fetched in the background and
				// the listing opens only once both lookups return.
				new AsyncTask<Void, Void, String[]>() {
					@Override
					protected String[] doInBackground(Void... params) {
						return new String[] { getMenuName(m_BlogDetailViewDataSet.getLmenu_seq(), "Lmenu"),
								getMenuName(m_BlogDetailViewDataSet.getSmenu_seq(), "Smenu") };
					}

					@Override
					protected void onPostExecute(String[] names) {
						Intent intent = new Intent(BlogDetailViewForm.this, MiniblogContentsViewForm.class);
						intent.putExtra("MainId", m_Cmn);
						intent.putExtra("MenuId", m_BlogDetailViewDataSet.getLmenu_seq());
						intent.putExtra("MenuName", names[0]);
						
						intent.putExtra("SMenuId", m_BlogDetailViewDataSet.getSmenu_seq());
						intent.putExtra("SMenuName", names[1]);
						intent.putExtra("contnetType", "All");
						startActivity(intent);
					}
				}.execute();
				break;
			case 3:
				index = m_BlogDetailViewDataSet.getNext().getSmenu_seq();
				if(!index.equals("0"))
				{
					newDetailView(index);
				}
				else
				{
					m_DialBox =	Utils.alertPopup(BlogDetailViewForm.this, BlogDetailViewForm.this, m_DialBox,
																											getResources().getString(R.string.alrim),
																											getResources().getString(R.string.blog_detailview_next_nomessage),
																											getResources().getStringArray(R.array.photofolder_messagebox_ok),
																											POPUP_VIEW_CONFIRM);
				}
				break;
		}
	}
	
	private String getMenuName(String seq, String type)
	{
		// Fetches the full menu list for the owner and returns the name whose sequence equals seq.
		// It returns null when nothing matches or type is neither "Lmenu" nor "Smenu".
		if(type.equals("Lmenu"))
		{
			MiniBlogLmenu m_MiniBlogLmenu = new MiniBlogLmenu();
			MiniBlogLmenuDataSet m_MiniBlogLmenuDataSet = new MiniBlogLmenuDataSet();
			
			m_MiniBlogLmenu.connect(this, m_AuthKey, m_Cmn);
			m_MiniBlogLmenuDataSet = m_MiniBlogLmenu.parsedData();
			
			for(int i = 0; i < m_MiniBlogLmenuDataSet.get_Lmenu().size(); i++)
			{
				if(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_lmenu_seq().equals(seq))
				{
					return m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_menu_nm();
				}
			}
		}
		else if(type.equals("Smenu"))
		{
			MiniBlogSmenu m_MiniBlogSmenu = new MiniBlogSmenu();
			MiniBlogSmenuDataSet m_MiniBlogSmenuDataSet = new MiniBlogSmenuDataSet();
			
			// The sub-menu request is scoped by the current post's Lmenu_seq, not by seq.
			m_MiniBlogSmenu.connect(this, m_AuthKey, m_Cmn, m_BlogDetailViewDataSet.getLmenu_seq());
			m_MiniBlogSmenuDataSet = m_MiniBlogSmenu.parsedData();
			
			for(int i = 0; i < m_MiniBlogSmenuDataSet.get_Smenu().size(); i++)
			{
				if(m_MiniBlogSmenuDataSet.get_Smenu_up(i).get_smenu_seq().equals(seq))
				{
					return m_MiniBlogSmenuDataSet.get_Smenu_up(i).get_menu_nm();
				}
			}
		}
		
		return null;
	}
	
	private void newDetailView(String seq)
	{
		// Replacing m_PostSeq makes the reload fetch the neighbour post, and later delete and
		// reply actions then use that post too.
		m_PostSeq = seq;
		blogDetailViewUpdate();
	}

	@Override
	public void netPopupEvent(int msgType) {
		// Any network popup event closes this screen, whatever msgType is.
		finish();
	}
}

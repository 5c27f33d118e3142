package com.pelridor.minihompy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.BlogReplyDeleteList;
import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.parser.BlogReplyDataSet;
import com.pelridor.minihompy.pm.BlogReply;
import com.pelridor.minihompy.pm.BlogReplyDelete;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

/*블로그 댓글 관리 */
public class BlogReplyDeleteForm extends Activity implements	PageControlEventListener, View.OnClickListener, BlogReplyDeleteList.DeleteCheckEventListener, MiniHompyNetPopupManager.NetPopupEventListener
{
	private PageControl  m_PageCtrl  = null;
	private TableLayout  m_List      = null;
	private ImageButton  m_Undo      = null;
	private ImageButton  m_Delete    = null;
	private TextView     m_Title     = null; // 제목
	private TextView     m_Message   = null;
	
	private String       m_IntentCmn      = null;
	private String       m_IntentPostNumber= null;
	private String       m_IntentTitleMessage = null;
	private String       m_IntentShortMessage = null;
	private String       m_IntentClassName = null;
	private String       m_IntentMenuId    = null;
	private String       m_IntentMenuName  = null;
	private BlogReply    m_BlogReply       = null;
	private BlogReplyDataSet   m_BlogReplyDataSet = null;
	private BlogReplyDelete m_BlogReplyDelete     = null;
	private String		 m_AuthKey		   = null;
	
	private ArrayList<BlogReplyDeleteList> blogReplyDeleteListArrayList = new ArrayList<BlogReplyDeleteList>();
	
	private boolean      m_bIsMyBlog       = false;
	private DialMsgBox   m_DialBox         = null;
	private int          m_ListTotalSize   = 0;          //댓글 목록 총 개수
	private int          m_DeleteCount     = 0;          //딜리트 건수
	private int          m_CheckBoxCount   = 0;          //체크박스 있는 건수
	
	private final int    POPUP_NO_REPLY    = 100;	     //팝업 no select reply
	private final int    POPUP_NO_SELECT   = 200;        //팝업 No Select delete item
	private final int    POPUP_SELECT      = 300;        //팝업 Question message
	private final int    POPUP_CONFIRM     = 400;        //comfirm message 
	private final int    POPUP_NOT_CONFIRM = 500;        //not confirmation message 

	private String       m_PageNum         = null;
	private int		     m_NetStatus       = 0;
	private int		     m_DeleteNetStatus = 0;
	
	// 동일 레벨에 속하는지 확인
	private boolean
	seqFlag(int comparFirst, int compareSecond, int endIndex)
	{
		boolean seqFlag = false;
		
		String seq   = null;
		String seq1  = null;
		
		// A row is the last in its group when it is the final row (compareSecond == endIndex) or
		// when the next row has a different upper_comment_seq. For example, with seqs A, A, B the
		// flags are false, true, true.
		if(compareSecond == endIndex || comparFirst < 0)
		{
			seqFlag = true;
		}
		else
		{
			// 최상위 게시글 sequence number 추출
			seq = m_BlogReplyDataSet.getBlogComment().get(comparFirst).getUpper_comment_seq();
			
			// 최상위 게시글 sequence number 추출
			seq1 = m_BlogReplyDataSet.getBlogComment().get(compareSecond).getUpper_comment_seq();
			
			if(!(seq.equals(seq1)))
			{
				// 연결 해제
				seqFlag = true;
			}
		}
		
		return(seqFlag);
	}
	
	@Override
	public void
	onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.blogreplydelete);
		
		m_List      = (TableLayout)this.findViewById(R.id.blog_reply_delete_list);
		m_PageCtrl  = (PageControl)this.findViewById(R.id.blog_reply_delete_pagecontrol);
		m_Undo      = (ImageButton)this.findViewById(R.id.blog_reply_delete_undo);
		m_Delete    = (ImageButton)this.findViewById(R.id.blog_reply_delete);
		m_Title     = (TextView)   this.findViewById(R.id.blog_reply_title);
		m_Message   = (TextView)   this.findViewById(R.id.blog_reply_delete_message);
		
		m_Undo.setOnClickListener(this);
		m_Delete.setOnClickListener(this);

		SharedPreferences castk = getSharedPreferences("cylogindata", MODE_PRIVATE);
	    m_AuthKey = castk.getString("authkey","");
		
		Intent intent = getIntent();
		
		Bundle extras = intent.getExtras();
		
		// getExtras() returns null if the intent carries no extras, so this screen needs at least
		// one extra to start.
		m_IntentCmn      = extras.getString("Cmn");
		m_IntentPostNumber  = extras.getString("PostNumber");
		m_IntentTitleMessage   = extras.getString("Title");
		m_IntentShortMessage   = extras.getString("Message");
		m_IntentClassName = extras.getString("ClassName");
		m_IntentMenuId    = extras.getString("MenuId");
		m_IntentMenuName  = extras.getString("MenuName");

		m_BlogReply  = new BlogReply();
		// 블로그 댓글 삭제 클래스 선언
		m_BlogReplyDelete  = new BlogReplyDelete();
		m_bIsMyBlog  = Utils.IsMyBlog(this, m_IntentCmn);
		
		m_Title.setText(m_IntentTitleMessage);	
		if(m_IntentShortMessage == null)
		{
			// If no short message came with the intent, a default string resource is shown
			// instead.
			m_IntentShortMessage =  (String) getResources().getText(R.string.diary_reply_message);
		}
		
		m_Message.setText(m_IntentShortMessage);	
		m_Message.setLineSpacing(0.0F, 1.5F);
		m_PageCtrl.SetEventListener(this);
	
		blogDeleteListUpdate("1");
	}
	
	// 게시판 쿨 업데이트 task
	private void 
	blogDeleteListUpdate(String pageNum)
    {
        m_PageNum = pageNum;
     
        // Only a RUNNING task is cancelled. Cancelling stops parsing and adding rows, not a
        // network call already under way in doInBackground.
        if(m_Task != null && m_Task.getStatus() == AsyncTask.Status.RUNNING)
        {
        	m_Task.cancel(true);
        	m_Task = null;	
        }	
        m_Task = new BlogDeleteReplyListTask(); 
    	m_Task.execute();	
    }
	
	@Override
    public void 
	EventListener(String yearNum, String pageNum)
    {
        // The page control is hidden while a page loads and shown again in onPostExecute only when
        // the load returns 200.
        m_PageCtrl.setVisibility(View.GONE);
        blogDeleteListUpdate(pageNum);
    }
	
	@Override
	public void 
	onClick(View v) 
	{
	    switch(v.getId())
	    {
	    // 돌아가기 버튼 클릭
		case R.id.blog_reply_delete_undo:
			finish();  //cancel
			break;
			
		// 댓글삭제 버튼 클릭    
		case R.id.blog_reply_delete:
			m_DeleteCount     = 0; // delete count
			m_CheckBoxCount   = 0; // check box count
			// The list size is saved here because the confirm branch later compares it with
			// m_DeleteCount to decide where to go next.
			m_ListTotalSize = blogReplyDeleteListArrayList.size(); // 댓글 목록의 총 갯수
			
			for(int i=0;i<m_ListTotalSize;i++)
			{
				if(blogReplyDeleteListArrayList.get(i).getDelectReplyCheck() == true) // 해당 댓글이 선택되었는지 확인
				{
					m_DeleteCount++;
				}
				if(blogReplyDeleteListArrayList.get(i).getDelectReplyCheckBox() == View.VISIBLE) // checkbox가 있는 건수
				{
					m_CheckBoxCount++; 
				}
			}		   
			// 삭제할 댓글이 없을 때 표시
			if(m_CheckBoxCount != 0 && m_DeleteCount == 0)
			{
				m_DialBox = Utils.alertPopup(this,
						this,
						m_DialBox,
						getResources().getString(R.string.alrim),
						getResources().getString(R.string.diary_reply_delete_popup_noselect),
						getResources().getStringArray(R.array.photofolder_messagebox_ok),
						POPUP_NO_SELECT);
				break;
			}
			// 삭제할 화면에 댓글이 하나도 없을 때 표시
			else if(m_CheckBoxCount == 0)
			{
				m_DialBox = Utils.alertPopup(this,
						this,
						m_DialBox,
						getResources().getString(R.string.alrim),
						getResources().getString(R.string.diary_reply_delete_popup_noreply),
						getResources().getStringArray(R.array.photofolder_messagebox_ok),
						POPUP_NO_REPLY);
				break;
			}
			else
			{
				m_DialBox = Utils.alertPopup(this,
						    this,
						    m_DialBox,
						    getResources().getString(R.string.blog_reply_delete_popup_title),
						    getResources().getString(R.string.diary_reply_delete_popup_select),
						    getResources().getStringArray(R.array.photofolder_messagebox_okcancel),
						    POPUP_SELECT);
			}
			break;    
			
	    // 팝업창 버튼 누르는 거   
		case POPUP_NO_REPLY:
		case POPUP_NO_SELECT:
			m_DialBox.cancel();
			break;
		   
		//삭제 후 삭제처리를 완료 하였습니다.
		case POPUP_CONFIRM:
		{
			m_DialBox.cancel();
			
			// finish() only marks this activity to close. The code below still runs and opens the
			// next screen.
			finish();
			
			Intent intent = null;
			
			// Equal counts mean every row in the list was checked. In that case there is nothing
			// left to show here, so the user goes back to the post or to the mini blog contents
			// instead of the reply list.
			if(m_ListTotalSize == m_DeleteCount)
			{
				// If ClassName matches neither name, intent stays null and the putExtra call below
				// throws.
				if(m_IntentClassName.equals("BlogDetailViewForm"))
				{
					intent = new Intent(getApplicationContext(), BlogDetailViewForm.class);
					intent.putExtra("Cmn", m_IntentCmn);
					intent.putExtra("Post_Seq", m_IntentPostNumber);
				}
				else if(m_IntentClassName.equals("MiniblogContentsViewForm"))
				{
					intent = new Intent(this, MiniblogContentsViewForm.class);
					intent.putExtra("MainId", m_IntentCmn);
					intent.putExtra("contnetType", "All");
				}
			}
			else
			{
				intent = new Intent(getApplicationContext(), BlogReplyForm.class);
				intent.putExtra("Cmn", m_IntentCmn);
				intent.putExtra("PostNumber", m_IntentPostNumber);
				intent.putExtra("Title", m_IntentTitleMessage);
				intent.putExtra("Message", m_IntentShortMessage);
			}
			intent.putExtra("MenuId", m_IntentMenuId);
			intent.putExtra("MenuName", m_IntentMenuName);
			intent.putExtra("ClassName", m_IntentClassName);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		case POPUP_NOT_CONFIRM: 
			m_DialBox.dismiss();
			finish();
			break;
			 
		case 301:
			 m_DialBox.cancel();
			 break;
			 
		// Reached only if the popup reports its first button as POPUP_SELECT itself (300), with
		// 301 as the second button. The counts it reads were set by the delete-button branch just
		// before that popup was shown.
		case 300:   
			
			m_DialBox.cancel();
			
			// Walks the rows from last to first on a worker thread, so the screen does not wait
			// for the server, and stops at the first non-200 reply, so rows after a failure are
			// never sent. m_DeleteNetStatus keeps the status of the last request sent; if no row
			// is checked it keeps its earlier value.
			new Thread(new Runnable() {
				public void run() {
					for(int i=m_ListTotalSize-1;i>=0;i--)
					{
		    			if(blogReplyDeleteListArrayList.get(i).getDelectReplyCheck() == true)
		    			{
		    				m_DeleteNetStatus = m_BlogReplyDelete.connect(BlogReplyDeleteForm.this,
		    						     m_AuthKey,
			    						 m_IntentCmn, 
			    						 m_IntentPostNumber,
			    						 blogReplyDeleteListArrayList.get(i).getReplyseq());
		    
		    				if(200 != m_DeleteNetStatus)	
		    				{
		    					break;
		    				}
		    		    }
					}
					runOnUiThread(new Runnable() {
						public void run() {
						    // The confirm popup appears, on the UI thread, only when the last request
						    // returned 200. After a failure no popup is shown and the screen stays
						    // open with the rows unchanged.
						    if(200 == m_DeleteNetStatus) 
						    {
						    	m_DialBox = Utils.alertPopup(BlogReplyDeleteForm.this,
						    			BlogReplyDeleteForm.this,
					    				m_DialBox,
					    				getResources().getString(R.string.blog_reply_delete_popup_title),
					    				getResources().getString(R.string.diary_reply_delete_popup_confirm),
					    				getResources().getStringArray(R.array.photofolder_messagebox_ok),
					    				POPUP_CONFIRM);
						    }	
						}
					});
				}
			}).start();
			break;       
	    }
	}

	private BlogDeleteReplyListTask m_Task = null;
	
	private class BlogDeleteReplyListTask extends AsyncTask<Void, Integer, Void> 
	{
		private ArrayList<BlogReplyDeleteList>  blogReplyDeleteList = new ArrayList<BlogReplyDeleteList>();
		
		@Override
		protected void 
		onPreExecute() 
		{
			// onPreExecute runs on the main thread: only the views and rows of the previous page are
			// cleared here. The reply list request is made in doInBackground.
			m_List.removeAllViews();
			blogReplyDeleteListArrayList.clear();
		}
		
		@Override
		protected void
		onPostExecute(Void result)
		{
		    if(200 == m_NetStatus)
		    {
		    	m_PageCtrl.SetPageControlInfo(m_BlogReplyDataSet.getTotalPage());
		        m_PageCtrl.setVisibility(View.VISIBLE);
		        m_PageCtrl.MoveToPage(m_PageNum);
		    }
		}
		
		@Override
		protected Void 
		doInBackground(Void... param) 
		{
			BlogReplyDeleteList  blogReplyDeleteListNew = null;
			
			// 댓글 목록 요청
			m_NetStatus = m_BlogReply.connect(BlogReplyDeleteForm.this, 
											  m_AuthKey,
										      m_IntentCmn, 
										      m_IntentPostNumber,
										      m_PageNum,
										      "9");
			if(200 == m_NetStatus)
			{
				m_BlogReplyDataSet = m_BlogReply.parsedData();
				// 생성할 댓글 갯수 가져오기
				int replySize = m_BlogReplyDataSet.getBlogComment().size();
				
				for(int i = 0; i < replySize; i++)
				{
					// 최상위 게시물과 동일한 구분선이 필요한지 판별하는 flag
					boolean lineFlag = seqFlag(i, i + 1, replySize);

					blogReplyDeleteListNew = new BlogReplyDeleteList(BlogReplyDeleteForm.this, m_bIsMyBlog, 
							m_BlogReplyDataSet.getBlogComment().get(i), lineFlag,i);
					//삭제 체크 이벤트 리스너 설정
					blogReplyDeleteListNew.SetDeleteCheckEventListener(BlogReplyDeleteForm.this);
					
					// Rows are added to the outer list, which is cleared before each page is
					// fetched, so the delete counts and the loop at 300 cover only this page's rows.
					blogReplyDeleteListArrayList.add(blogReplyDeleteListNew);		
					blogReplyDeleteList.add(blogReplyDeleteListNew);
					
					// Views can only be added on the main thread, so each row goes through
					// onProgressUpdate. The index i matches the row's position in this task's own
					// list.
					publishProgress(i);
				}
			}	
			return null;
		}
		
		@Override
		public void 
		onProgressUpdate(Integer... i)
		{
			m_List.addView(blogReplyDeleteList.get(i[0]));
		}
	}
    
	@Override
	public void	
	deleteCheckEvent(String commentseq, boolean checkFlag)
	{
		int size = blogReplyDeleteListArrayList.size();
		
		for(int i=0; i<size; i++)
		{
			// parent seq 확인 
			String parentSeq = blogReplyDeleteListArrayList.get(i).getParentseq();
			// substring(1) drops the first character of the parent seq before comparing it with
			// commentseq. It throws if getParentseq() returns an empty string.
			parentSeq = parentSeq.substring(1);
			
			// This is checked inside the loop, so on a blog that is not the user's own, with more
			// than one row, the error popup is opened again for every row.
			if(size != 1  && !Utils.IsMyBlog(this, m_IntentCmn))
			{
				// 내 블로그가 아닐 때 오류 팝업 호출
				m_DialBox = Utils.alertPopup(this, this, m_DialBox,
						getResources().getString(R.string.alrim),
						getResources().getString(R.string.photofolder_board_reply_del_item_add_error),
						getResources().getStringArray(R.array.photofolder_messagebox_ok),
						POPUP_NOT_CONFIRM);
			}
			// 댓글의 check flag 여부 확인 작업
			if(commentseq.equals(parentSeq))
			{
				if(checkFlag == true)
				{
					blogReplyDeleteListArrayList.get(i).childCheckBoxUnSelect();
				}
				else
				{
					blogReplyDeleteListArrayList.get(i).childCheckBoxSelect();
				}
			}
		}
	}

	// net popup event listener 
	@Override
	public void
	netPopupEvent(int netEvent)
	{
		// Any network popup event closes this screen.
		finish();
	}
}

/*
 * Builds the view for one photo folder reply row in code and reports taps on it to one listener.
 * The constructor stores the reply data and calls InitPhotoReplyContentView, which creates every
 * child view once and sizes it from dimension resources. MakePhotoReplyContent, reached through
 * MakeReplyContent, empties the containers and re-adds children. The layout depends on whether the
 * reply is top-level (reply number equals parent number) or nested, on delete mode, and on the
 * row's position in the list. onTouch turns touch-up events on the buttons and writer name into
 * EVENT_TYPE_* calls carrying m_ReplyIndex, so SetDeleteMode and the listener must be set before
 * MakeReplyContent for them to take effect.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.PhotoFolderReplyListDataSet;
import com.pelridor.minihompy.util.Utils;

/**
 * One instance holds the views for a single reply; the data passed to the constructor must be a
 * ReplyInfoClass whatever the reply type, because the constructor casts it unconditionally.
 */
public class ReplyContentView implements View.OnTouchListener{
	
	
	/**
	 * Only REPLY_TYPE_PHOTOFOLDER produces a view in MakeReplyContent; any other type, including
	 * REPLY_TYPE_DIARY, makes it return null.
	 */
	public static final int	REPLY_TYPE_PHOTOFOLDER	= 10000000;
	public static final int	REPLY_TYPE_DIARY  		= 10000002;
	
	/**
	 * Event codes passed as the first argument of ReplyContentEvent so one listener can tell which
	 * control was tapped.
	 */
	public static final int	EVENT_TYPE_WRITE_BUTTON 	= 20000000;
	public static final int	EVENT_TYPE_HOMPY_BUTTON		= 20000001;
	public static final int	EVENT_TYPE_CHECK_BUTTON		= 20000002;
	
	private Context		m_Context 			= null; // Context
	private int			m_ReplyType			= 0;
	/**
	 * Total and index decide the decorations: the separator is added only when the total is
	 * non-zero, and the end line only when index + 1 equals the total, so the index is zero-based.
	 */
	private int			m_TotalReplyCnt		= 0;
	private int			m_ReplyIndex		= 0;
	private	boolean		m_bDeleteMode		= false;
	/**
	 * Checkbox state kept across rebuilds; neither SetDeleteMode nor MakePhotoReplyContent resets
	 * it.
	 */
	private boolean		m_bCheckBoxChecked	= false;
	
	private	Object		m_ReplyData			= null;
	/**
	 * Compared with the writer id to hide the minihompy button on replies written by the owner and
	 * to shorten the message indent.
	 */
	public  String      m_MasterCMN			= "";    // owner of the minihompy
	
	private LinearLayout	m_PhotoRep_MainLayout		= null;
	private RelativeLayout	m_PhotoRep_TitleLayout		= null;
	private RelativeLayout	m_PhotoRep_ReplyLayout		= null;
	private RelativeLayout	m_writeTimeLayout			= null;
	private RelativeLayout	m_PhotoRep_WriteBtnLayout   = null;
	
	private LinearLayout	m_PhotoRep_Seperater		= null;
	private LinearLayout	m_PhotoRep_Endline			= null;
	
	private TextView		m_WriterName 				= null;
	private TextView		m_WriterTime 				= null;
	private TextView		m_ReplyMsg					= null;
	private ImageView		m_ReplyIcon					= null;
	
	private Button			m_BtnMinihompy				= null;
	private Button			m_BtnWrite					= null;
	private ImageButton		m_BtnCheckBox				= null;
	
	private	PhotoFolderReplyListDataSet.ReplyInfoClass m_PhotoReplyData		= null;
	
	/**
	 * When null, touches still toggle the checkbox and change the writer name colour but no event
	 * is delivered.
	 */
	private ReplyContentEventListener m_EventListener	= null;
		
	/**
	 * Builds all child views immediately, so the context must be able to resolve the photofolder
	 * dimension and drawable resources.
	 */
	public ReplyContentView(Context context, Object data, String mastercmn, int TotalCnt, int index, int replyType){
		
		// context init
		m_Context = context;
		
		// reply data init
		m_ReplyData = data;
		
		m_ReplyType = replyType;
		
		// mastercmn
		m_MasterCMN = mastercmn;
		
		m_TotalReplyCnt = TotalCnt;
		
		m_ReplyIndex = index;
		
		m_bDeleteMode = false;
		
		// view init
		InitPhotoReplyContentView();
	}
	
	/**
	 * Returns the shared main LinearLayout as Object; calling it again rebuilds and returns that
	 * same layout rather than a new one.
	 */
	public Object MakeReplyContent(){
		Object pObject = null;
		
		switch(m_ReplyType){
		case REPLY_TYPE_PHOTOFOLDER:
			{
				// LinearLayout
				pObject = MakePhotoReplyContent();
			}
			break;
		default:
			break;
		}
		return pObject;
	}	
	
	public PhotoFolderReplyListDataSet.ReplyInfoClass GetReplyInfo(){
		
		PhotoFolderReplyListDataSet.ReplyInfoClass pInfo = m_PhotoReplyData;
		return pInfo;
	}
	
	/**
	 * Creates and styles the views without attaching them to any parent; deciding which ones
	 * appear, and where, is left to MakePhotoReplyContent.
	 */
	private void InitPhotoReplyContentView(){
		
		m_PhotoReplyData = (PhotoFolderReplyListDataSet.ReplyInfoClass)m_ReplyData;
			
		m_PhotoRep_MainLayout = new LinearLayout(m_Context);
		m_PhotoRep_MainLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_item_width), ViewGroup.LayoutParams.WRAP_CONTENT));
		m_PhotoRep_MainLayout.setOrientation(LinearLayout.VERTICAL);
		
		m_PhotoRep_ReplyLayout = new RelativeLayout(m_Context);
		m_PhotoRep_ReplyLayout.setLayoutParams(new ViewGroup.LayoutParams((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_title_width), ViewGroup.LayoutParams.WRAP_CONTENT));	
		
		// write time 
		m_writeTimeLayout = new RelativeLayout(m_Context);
		m_writeTimeLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_writetime_layout_width), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_writetime_layout_height)));
		m_writeTimeLayout.setBackgroundResource(R.drawable.minihompy_guestbook_contents_bg);	
		
		m_PhotoRep_TitleLayout = new RelativeLayout(m_Context);
		m_PhotoRep_TitleLayout.setLayoutParams(new ViewGroup.LayoutParams((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_title_width), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_title_height)));
		m_PhotoRep_TitleLayout.setBackgroundResource(R.drawable.minihompy_guestbook_title_bg);
		m_PhotoRep_TitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		/**
		 *  writer name + minihompy button
		 */	
		m_WriterName = new TextView(m_Context);
		m_WriterName .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_writer_height)));
		// getDimension returns pixels while setTextSize(float) reads scaled pixels, so the value
		// is scaled by 0.666; a 36 px dimension becomes a text size of about 24.
		m_WriterName .setTextSize(m_Context.getResources().getDimension(R.dimen.photofolder_text_size_24) * 0.666F);
		// The existing width and height are wrapped into MarginLayoutParams to add a left margin,
		// then converted to RelativeLayout.LayoutParams because the title layout that hosts this
		// view is a RelativeLayout.
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(m_WriterName.getLayoutParams());
		margin.setMargins((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_writer_margin_left), 0, 0, 0);
		m_WriterName.setLayoutParams(new RelativeLayout.LayoutParams(margin));	
		m_WriterName.setTextColor(Color.rgb(115, 153, 178));
		m_WriterName.setSingleLine(true);
		m_WriterName.setGravity(Gravity.CENTER_VERTICAL);
		// Touches on the name go to onTouch, where they trigger the same event as the minihompy
		// button.
		m_WriterName.setOnTouchListener(this);
		
		// minihompy button is placed right after the writer name
		int gapBtnMinihompy = (m_PhotoReplyData.GetWriterName().length() * (int) m_Context.getResources().getDimension(R.dimen.photofolder_text_size_24)) + 
							  (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_writer_margin_left)    +
							  (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_minihompy_button_margin_left);
		
		m_BtnMinihompy = new Button(m_Context);
		m_BtnMinihompy.setLayoutParams(new ViewGroup.LayoutParams((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_minihompy_button_width), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_minihompy_button_height)));
		m_BtnMinihompy.setBackgroundResource(R.drawable.minihompy_bt_gohompy);
		ViewGroup.MarginLayoutParams margin_btn_mini = new ViewGroup.MarginLayoutParams(m_BtnMinihompy.getLayoutParams());
		// The computed gap becomes the button's left margin, which places it just past the
		// estimated end of the name inside the RelativeLayout.
		margin_btn_mini.setMargins(gapBtnMinihompy, (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_minihompy_button_margin_top), 0, 0);
		m_BtnMinihompy.setLayoutParams(new RelativeLayout.LayoutParams(margin_btn_mini));
		m_BtnMinihompy.setOnTouchListener(this);
		
		/**
		 *  write time
		 */
        m_WriterTime = new TextView(m_Context);
        m_WriterTime.setLayoutParams(new ViewGroup.LayoutParams((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_writetime_width), ((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_writetime_height))));
        m_WriterTime.setTextSize(m_Context.getResources().getDimension(R.dimen.photofolder_text_size_20) * 0.666F);
        m_WriterTime.setTextColor(Color.rgb(109, 112, 113));
        m_WriterTime.setGravity(Gravity.CENTER_VERTICAL);
        m_WriterTime.setSingleLine(true);
        ViewGroup.MarginLayoutParams margin_time = new ViewGroup.MarginLayoutParams(m_WriterTime.getLayoutParams());
        margin_time.setMargins((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_writetime_margin_left), 0, 0, 0);
        m_WriterTime.setLayoutParams(new RelativeLayout.LayoutParams(margin_time));
        
		/**
		 * reply message
		 */
		m_ReplyMsg = new TextView(m_Context);
		m_ReplyMsg .setLayoutParams(new ViewGroup.LayoutParams((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_main_msg_width), ViewGroup.LayoutParams.WRAP_CONTENT));
		// Adds a fixed extra spacing between lines, with a multiplier of 1.0, so only the
		// dimension value changes the spacing.
		m_ReplyMsg.setLineSpacing((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_main_msg_linespacing), 1.0f);
		m_ReplyMsg.setTextSize(((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_text_size_24)) * 0.666F);
		m_ReplyMsg.setTextColor(Color.rgb(26, 27, 28));
		m_ReplyMsg.setBackgroundResource(R.drawable.minihompy_guestbook_contents_bg);
		
		/**
		 * write button area
		 */
		 m_PhotoRep_WriteBtnLayout = new RelativeLayout(m_Context);
		 m_PhotoRep_WriteBtnLayout .setLayoutParams(new ViewGroup.LayoutParams((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_write_button_area_width), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_write_button_area_height)));	 
		 // Keeps the write button or checkbox in the top-right corner of the button area.
		 m_PhotoRep_WriteBtnLayout.setGravity(Gravity.TOP|Gravity.RIGHT);
		 m_PhotoRep_WriteBtnLayout.setBackgroundResource(R.drawable.minihompy_guestbook_contents_bg);
		 
		m_BtnWrite = new Button(m_Context);
		m_BtnWrite.setLayoutParams(new ViewGroup.LayoutParams((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_write_btn_width), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_write_btn_height)));
		ViewGroup.MarginLayoutParams margin_btn_write = new ViewGroup.MarginLayoutParams(m_BtnWrite.getLayoutParams());
		// The right margin matches the message's horizontal padding, so the button lines up with
		// the right edge of the text.
		margin_btn_write.setMargins(0, 0, (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_main_msg_padding_LR), 0);
		m_BtnWrite.setLayoutParams(new RelativeLayout.LayoutParams(margin_btn_write));	
		m_BtnWrite.setBackgroundResource(R.drawable.minihompy_bt_comment);
		m_BtnWrite.setOnTouchListener(this);
		
		// delete check button
	    m_BtnCheckBox = new ImageButton(m_Context);
	    m_BtnCheckBox.setLayoutParams(new ViewGroup.LayoutParams((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_delete_chkbtn_width), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_delete_chkbtn_height)));	    
	    ViewGroup.MarginLayoutParams margin_btn_check = new ViewGroup.MarginLayoutParams(m_BtnCheckBox.getLayoutParams());
	    margin_btn_check.setMargins(0, 0, (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_main_msg_padding_LR), 0);
	    m_BtnCheckBox.setLayoutParams(new RelativeLayout.LayoutParams(margin_btn_check));	
	    m_BtnCheckBox.setBackgroundResource(R.drawable.minihompy_diary_bt_check_nor);
	    m_BtnCheckBox.setOnTouchListener(this);
		
		/**
		 * separator line between replies
		 */
	    m_PhotoRep_Seperater	= new LinearLayout(m_Context);
		// The separator and the end line share the same size; the separator uses a drawable, while
		// the end line below uses a solid grey colour.
		m_PhotoRep_Seperater.setLayoutParams(new ViewGroup.LayoutParams((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_seperate_width), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_seperate_height)));
		m_PhotoRep_Seperater.setBackgroundResource(R.drawable.minihompy_guestbook_contents_line_bg);
				
		/**
		 * end line below the last reply
		 */
		m_PhotoRep_Endline		= new LinearLayout(m_Context);
		m_PhotoRep_Endline.setLayoutParams(new ViewGroup.LayoutParams((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_seperate_width), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_seperate_height)));
		m_PhotoRep_Endline.setBackgroundColor(Color.rgb(196, 196, 196));
		
		/***
		 * reply icon
		 */
		m_ReplyIcon = new ImageView(m_Context);
		// The icon is only attached for nested replies, to mark them as answers to a parent reply.
		m_ReplyIcon.setLayoutParams(new ViewGroup.LayoutParams((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_reply_icon_width), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_reply_icon_height)));
		m_ReplyIcon.setBackgroundResource(R.drawable.minihompy_guestbook_reply_icon);
	}
	
	/**********************************************************************************************
	** Function 	: MakePhotoReplyContent
	**********************************************************************************************
	**	Comment : builds the reply view
	**
	**********************************************************************************************/
	private LinearLayout MakePhotoReplyContent(){

		// clear views added by a previous build
		if(m_PhotoRep_MainLayout.getChildCount() > 0){
			// Every child is detached before reuse, because Android throws IllegalStateException
			// when a view that already has a parent is added again; the inner containers are
			// emptied as well as the main one.
			m_PhotoRep_WriteBtnLayout.removeAllViews();
			m_writeTimeLayout.removeAllViews();
			m_PhotoRep_ReplyLayout.removeAllViews();
			m_PhotoRep_TitleLayout.removeAllViews();
			m_PhotoRep_MainLayout.removeAllViews();
		}
		
		if(m_TotalReplyCnt != 0){
		
			// Only nested replies get the separator above them; top-level replies start directly
			// with their title bar.
			if(!m_PhotoReplyData.GetReplyNum().equals(m_PhotoReplyData.GetReplyParentNum())){
				m_PhotoRep_MainLayout.addView(m_PhotoRep_Seperater);
			}
		}
		
		// A reply whose number equals its parent number is top-level and gets the full layout: a
		// title bar with name, button and time, the message body, and a button area.
		if(m_PhotoReplyData.GetReplyNum().equals(m_PhotoReplyData.GetReplyParentNum())){
			
			m_WriterName.setText(m_PhotoReplyData.GetWriterName());
			m_PhotoRep_TitleLayout.addView(m_WriterName);
			
			/** minihompy button only for writers other than the owner **/
			if(!m_PhotoReplyData.GetWriterId().equals(m_MasterCMN)){
				m_PhotoRep_TitleLayout.addView(m_BtnMinihompy);
			}
			
			m_WriterTime.setText(Utils.WriteTimeFormatChange(m_PhotoReplyData.GetWriteTime()));
			m_PhotoRep_TitleLayout.addView(m_WriterTime);
			m_PhotoRep_MainLayout.addView(m_PhotoRep_TitleLayout);
			
			m_ReplyMsg.setText(m_PhotoReplyData.GetReplyMsg());
			// Padding uses the top-level top and bottom values; nested replies use the _r top
			// value and no bottom padding instead.
			m_ReplyMsg.setPadding((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_main_msg_padding_LR), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_main_msg_padding_top), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_main_msg_padding_LR), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_main_msg_padding_bottom));
			m_PhotoRep_MainLayout.addView(m_ReplyMsg);
						
			// Layout params and gravity are reapplied on every build because delete mode can
			// change between builds, and the two modes use different area heights.
			if(!m_bDeleteMode){
				
				m_PhotoRep_WriteBtnLayout.setLayoutParams(new ViewGroup.LayoutParams((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_write_button_area_width), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_write_button_area_height)));	 
				m_PhotoRep_WriteBtnLayout.setGravity(Gravity.TOP|Gravity.RIGHT);		
				// Outside delete mode a top-level reply offers the write button; in delete mode it
				// shows the checkbox in its place.
				m_PhotoRep_WriteBtnLayout.addView(m_BtnWrite);				
			}else{
				
				// delete mode
				m_PhotoRep_WriteBtnLayout.setLayoutParams(new ViewGroup.LayoutParams((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_write_button_area_width), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_write_button_area_height_d)));
				m_PhotoRep_WriteBtnLayout.setGravity(Gravity.TOP|Gravity.RIGHT);
				m_PhotoRep_WriteBtnLayout.addView(m_BtnCheckBox);
			}	
				
			m_PhotoRep_MainLayout.addView(m_PhotoRep_WriteBtnLayout);	
			
		}else{
			
			// Nested replies overlay the icon, writer name and minihompy button on the first line
			// of the message inside one RelativeLayout.
			String fixMsg = new String();
			
			// leading spaces leave room for the icon, writer name and minihompy button drawn over the message
			if(!m_PhotoReplyData.GetWriterId().equals(m_MasterCMN)){
				// Leading spaces push the message text past the overlaid icon and name; the
				// owner's replies get fewer spaces because no minihompy button is drawn for them.
				fixMsg = fixMsg.concat("                          :  ");
			}else{
				fixMsg = fixMsg.concat("                    :  ");
			}
			fixMsg = fixMsg.concat(m_PhotoReplyData.GetReplyMsg());
						
			m_ReplyMsg.setText(fixMsg);
			// The _r top padding and zero bottom padding keep nested replies compact, with the
			// write time in its own layout below.
			m_ReplyMsg.setPadding((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_main_msg_padding_LR), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_main_msg_padding_top_r), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_main_msg_padding_LR), 0);
			m_PhotoRep_ReplyLayout.addView(m_ReplyMsg);	
			
			/**
			 * reply icon
			 */
			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(m_ReplyIcon.getLayoutParams());
			// The icon sits at the message's left padding and the icon top margin, which puts it
			// at the start of the indented first line.
			margin.setMargins((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_main_msg_padding_LR), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_reply_icon_margin_top), 0, 0);
			m_ReplyIcon.setLayoutParams(new RelativeLayout.LayoutParams(margin));
			m_PhotoRep_ReplyLayout.addView(m_ReplyIcon);

			
			/**
			 * writer name
			 */
			m_WriterName.setText(m_PhotoReplyData.GetWriterName());
			ViewGroup.MarginLayoutParams margin_write_name = new ViewGroup.MarginLayoutParams(m_WriterName.getLayoutParams());
			// These _r margins replace the ones set in InitPhotoReplyContentView, placing the name
			// after the icon on the message's first line.
			margin_write_name.setMargins((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_writer_margin_left_r), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_writer_margin_top_r), 0, 0);
			m_WriterName.setLayoutParams(new RelativeLayout.LayoutParams(margin_write_name));
			m_PhotoRep_ReplyLayout.addView(m_WriterName);
						
			// minihompy button is placed right after the writer name
			int gapBtnMinihompy = (m_PhotoReplyData.GetWriterName().length() * (int) m_Context.getResources().getDimension(R.dimen.photofolder_text_size_24)) + 
								  (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_main_msg_padding_LR)    + (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_minihompy_button_margin_gap);
				
			ViewGroup.MarginLayoutParams margin_btn_mini = new ViewGroup.MarginLayoutParams(m_BtnMinihompy.getLayoutParams());
			margin_btn_mini.setMargins(gapBtnMinihompy, (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_minihompy_button_margin_top_r), 0, 0);
			// Applied even when the button is not added, so its params always match this branch.
			m_BtnMinihompy.setLayoutParams(new RelativeLayout.LayoutParams(margin_btn_mini));
			/** minihompy button only for writers other than the owner **/
			if(!m_MasterCMN.equals(m_PhotoReplyData.GetWriterId())){
				m_PhotoRep_ReplyLayout.addView(m_BtnMinihompy);
			}
			
			m_PhotoRep_MainLayout.addView(m_PhotoRep_ReplyLayout);	
			
			/**
			 * write time
			 */
			m_WriterTime.setText(Utils.WriteTimeFormatChange(m_PhotoReplyData.GetWriteTime()));
			// Nested replies align the time to the top of its own layout instead of centring it in
			// a title bar.
			m_WriterTime.setGravity(Gravity.TOP);

			// The left margin is rebuilt from the current params on each call, so repeated builds
			// give the same margin rather than an accumulated one.
			ViewGroup.MarginLayoutParams margin_write_time = new ViewGroup.MarginLayoutParams(m_WriterTime.getLayoutParams());
			margin_write_time.setMargins((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_writetime_margin_left), 0, 0, 0);
			m_WriterTime.setLayoutParams(new RelativeLayout.LayoutParams(margin_write_time));
			m_writeTimeLayout.addView(m_WriterTime);
			
			m_PhotoRep_MainLayout.addView(m_writeTimeLayout);
						
			// delete mode adds the check button
			if(m_bDeleteMode){
				
				
				m_PhotoRep_WriteBtnLayout.setLayoutParams(new ViewGroup.LayoutParams((int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_write_button_area_width), (int) m_Context.getResources().getDimension(R.dimen.photofolder_replyview_reply_item_write_button_area_height_d)));
				m_PhotoRep_WriteBtnLayout.addView(m_BtnCheckBox);
				m_PhotoRep_MainLayout.addView(m_PhotoRep_WriteBtnLayout);
			}
		}
		
		// Add Reply Bottom Line..
		if(m_TotalReplyCnt == (m_ReplyIndex + 1)){
			m_PhotoRep_MainLayout.addView(m_PhotoRep_Endline);	
		}
		
		return m_PhotoRep_MainLayout;
	}
	
	/**
	 * Only stores the flag; the row changes only after MakeReplyContent is called again.
	 */
	public void SetDeleteMode(boolean bUse){
		
		m_bDeleteMode = bUse;
	}
	
	public boolean IsDeleteMode(){
		
		return m_bDeleteMode;
	}
	
	/**
	 * Updates the state and drawable without notifying the listener, unlike a tap on the checkbox.
	 */
	public void CheckBoxSetChecked(){
		
		m_bCheckBoxChecked = true;
		m_BtnCheckBox.setBackgroundResource(R.drawable.minihompy_diary_bt_check_sel);
	}
	
	
	public void CheckBoxSetUnChecked(){
		
		m_bCheckBoxChecked = false;
		m_BtnCheckBox.setBackgroundResource(R.drawable.minihompy_diary_bt_check_nor);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean bCallEvent = false;

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v.equals(m_BtnMinihompy)) {

				if (m_EventListener != null)
					m_EventListener.ReplyContentEvent(EVENT_TYPE_HOMPY_BUTTON, true, m_ReplyIndex);

			} else if (v.equals(m_BtnWrite)) {

				if (m_EventListener != null)
					m_EventListener.ReplyContentEvent(EVENT_TYPE_WRITE_BUTTON, true, m_ReplyIndex);

			} else if (v.equals(m_BtnCheckBox)) {

				// Each tap flips the stored state and swaps the drawable to match.
				if (!m_bCheckBoxChecked) {
					m_bCheckBoxChecked = true;
					m_BtnCheckBox.setBackgroundResource(R.drawable.minihompy_diary_bt_check_sel);
				} else if (m_bCheckBoxChecked) {
					m_bCheckBoxChecked = false;
					m_BtnCheckBox.setBackgroundResource(R.drawable.minihompy_diary_bt_check_nor);
				}

				// call
				if (m_EventListener != null)
					m_EventListener.ReplyContentEvent(EVENT_TYPE_CHECK_BUTTON, m_bCheckBoxChecked, m_ReplyIndex);

			} else if (v.equals(m_WriterName)) { 

				if (m_EventListener != null) {

					// Restores the normal blue colour set during the press, then fires the same
					// event as the minihompy button.
					m_WriterName.setTextColor(Color.rgb(115, 153, 178));

					m_EventListener.ReplyContentEvent(EVENT_TYPE_HOMPY_BUTTON, true, m_ReplyIndex);
				}

				bCallEvent = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

			if (v.equals(m_WriterName)) { 

				// highlight the writer name while pressed
				m_WriterName.setTextColor(Color.rgb(223, 97, 8));
				// Returning true on ACTION_DOWN keeps the non-clickable TextView receiving the
				// rest of the gesture, including the ACTION_UP that fires the event.
				bCallEvent = true;
			}
		}

		return bCallEvent;
	}
	
	
	/**
	 * Holds a single listener; setting a new one replaces the previous one.
	 */
	public void SetReplyContentEventListener(ReplyContentEventListener listener){
		
		m_EventListener = listener;
	}	
	
	// ReplyContentEventListener set
	public interface ReplyContentEventListener{
		
		/**
		 * event_type is one of the EVENT_TYPE_* codes and index is the row's m_ReplyIndex.
		 * bChecked is true for the button and name events and carries the new checkbox state for
		 * EVENT_TYPE_CHECK_BUTTON.
		 */
		public abstract void ReplyContentEvent(int event_type, boolean bChecked, int index);
	}
}

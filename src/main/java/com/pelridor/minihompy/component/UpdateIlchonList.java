/*
 * Builds one row of the update list from a parsed update record: the constructor inflates the row
 * layout, finds its child views and hands the record to init, which sets the background, icon,
 * title and write-time text. The record's service code picks both the icon in init and the detail
 * screen that onClick opens. The last-row flag stored by init picks which background onTouch swaps
 * in while the row is pressed. Both listeners sit on the background view, so the whole row reacts.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.BlogDetailViewForm;
import com.pelridor.minihompy.DiaryDetailViewForm;
import com.pelridor.minihompy.PhotoFolderDetailViewForm;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.UpdateIlchonNewDataSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 일촌 업데이트 항목 커스텀 뷰
 */
public class UpdateIlchonList extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
	// 게시판 서비스 코드
	private static final String str_bbs_svc_photo = "0001";
	private static final String str_bbs_svc_diary = "0003";
	private static final String str_bbs_svc_blog = "0100";
	// 변수 선언
	private RelativeLayout m_Background = null;
	private ImageView m_Content = null;
	private TextView m_Message = null;
	private TextView m_Date = null;
	private String m_Cmn = null;
	/**
	 * Kept because onClick reads its service code and sequence numbers after init has finished.
	 */
	private UpdateIlchonNewDataSet.Update_bbs_list m_Update_bbs_list = null;
	/**
	 * True for the last row; it selects the bottom background instead of the middle one in init
	 * and in every touch state.
	 */
	private boolean m_EndFlag = false;
	// 생성자에서 넘어온 Context 클래스를 담아둘 변수
	private Context m_context = null;
	
	public UpdateIlchonList(Context context, UpdateIlchonNewDataSet.Update_bbs_list Update_bbs_list, String Cmn, boolean flag) {
		super(context);
		// 선언된 View를 처리할 Inflater
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(infService);
		// Passing this view with true attaches the layout's views as children of this row, which
		// is what lets the findViewById calls below find them.
		li.inflate(R.layout.updateilchonlist, this, true);
		m_Background = (RelativeLayout)findViewById(R.id.updateilchon_list_background);
		m_Content = (ImageView)findViewById(R.id.updateilchon_list_content);
		m_Message = (TextView)findViewById(R.id.updateilchon_list_message);
		m_Date = (TextView)findViewById(R.id.updateilchon_list_date);
		m_Background.setOnClickListener(this);
		m_Background.setOnTouchListener(this);
		// Context 저장
		m_context = context;
		m_Cmn = Cmn;
		m_Update_bbs_list = Update_bbs_list;
		// Runs last because it writes into the views found above.
		init(Update_bbs_list, flag);
	}
	
	/**
	 * 일촌 업데이트 커스텀 뷰 처리 함수 - 이미지, 텍스트
	 * @param Update_bbs_list - 일촌 업데이트 정보
	 * @param flag - 마지막 항목 여부
	 */
	private void init(UpdateIlchonNewDataSet.Update_bbs_list Update_bbs_list, boolean flag) {
		m_EndFlag = flag;
		// 마지막 항목인지에 따라 배경 이미지 설정
		if(!flag) {
			m_Background.setBackgroundResource(R.drawable.minihompy_img_news_bg_middle);
		} else {
			m_Background.setBackgroundResource(R.drawable.minihompy_img_news_bg_bottom);
		}
		// 아이콘 설정
		if(Update_bbs_list.getBbs_svc().equals(str_bbs_svc_photo)) {
			m_Content.setImageResource(R.drawable.minihompy_new_photo_icon);
		} else if(Update_bbs_list.getBbs_svc().equals(str_bbs_svc_diary)) {
			m_Content.setImageResource(R.drawable.minihompy_new_diary_icon);
		} else if(Update_bbs_list.getBbs_svc().equals(str_bbs_svc_blog)) {
			m_Content.setImageResource(R.drawable.minihompy_new_blog_icon);
		}
		// 메시지 설정
		m_Message.setText(Update_bbs_list.getBbs_title());
		
		// 작성 시간 처리
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar calender = Calendar.getInstance();
		long nowTime = calender.getTimeInMillis();
		Date compareDate = null;
		try {
			compareDate = simpleDate.parse(Update_bbs_list.getBbs_write_dt());
		} catch (ParseException e) {}
		// 작성 시간을 해석하지 못하면 원래 문자열을 표시
		if(compareDate == null) {
			m_Date.setText(Update_bbs_list.getBbs_write_dt());
			return;
		}
		// Milliseconds since the write time; the pattern carries no zone, so the text is read in
		// the device's default time zone.
		long beforeTime = nowTime - compareDate.getTime();
		// Whole minutes, truncated; a post written 25 minutes 40 seconds ago gives 1,540,000 ms,
		// which becomes 25.
		long tempTimeValue = beforeTime / 1000L / 60L;
		// 1 to 59 minutes shows the minute count with its suffix; under one minute gives 0 and,
		// like a future time with a negative value, falls to the raw date text.
		if((tempTimeValue > 0L) && (tempTimeValue < 60L)) {
			String tempTime = String.valueOf((beforeTime / 1000L / 60L));
			m_Date.setText(tempTime + getResources().getString(R.string.updateilchon_writeminute));
		} else if((tempTimeValue >= 60L) && (tempTimeValue < 180L)) {
			String tempTime = String.valueOf(((beforeTime / 1000L / 60L) / 60L));
			m_Date.setText(tempTime + getResources().getString(R.string.updateilchon_writetime));
		} else {
			m_Date.setText(Update_bbs_list.getBbs_write_dt());
		}
	}

	/**
	 * The pressed look is restored on both release and cancel, so a touch dragged off the row does
	 * not leave it highlighted.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 누를때 이미지 및 글씨색 변경
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			if(!m_EndFlag) {
				m_Background.setBackgroundResource(R.drawable.minihompy_img_news_bg_middle_tap);
			} else {
				m_Background.setBackgroundResource(R.drawable.minihompy_img_news_bg_bottom_tap);
			}
			m_Message.setTextColor(Color.rgb(255, 255, 255));
			m_Date.setTextColor(Color.rgb(255, 255, 255));
		// 손 뗏을때 이미지 및 글씨색으로 복원
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			if(!m_EndFlag) {
				m_Background.setBackgroundResource(R.drawable.minihompy_img_news_bg_middle);
			} else {
				m_Background.setBackgroundResource(R.drawable.minihompy_img_news_bg_bottom);
			}
			m_Message.setTextColor(Color.rgb(26, 27, 28));
			m_Date.setTextColor(Color.rgb(219, 114, 52));
		// 터치가 취소되었을때 이미지 및 글씨색으로 복원
		} else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
			if(!m_EndFlag) {
				m_Background.setBackgroundResource(R.drawable.minihompy_img_news_bg_middle);
			} else {
				m_Background.setBackgroundResource(R.drawable.minihompy_img_news_bg_bottom);
			}
			m_Message.setTextColor(Color.rgb(26, 27, 28));
			m_Date.setTextColor(Color.rgb(219, 114, 52));
		}
		// Returning false leaves the event to the view's own handling, which still delivers the
		// click to onClick.
		return false;
	}

	@Override
	public void onClick(View v) {
		// Each branch opens a different detail screen with that screen's own extra keys; any other
		// service code does nothing.
		if(m_Update_bbs_list.getBbs_svc().equals(str_bbs_svc_photo)) {
			// 사진첩 업데이트일 경우 버튼 선택
			Intent intent = new Intent(m_context, PhotoFolderDetailViewForm.class);
			// If the target screen is already in the task, it is brought forward and the screens
			// above it are closed rather than stacking another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("PhotoBoardNo", m_Update_bbs_list.getBbs_item_seq());
			intent.putExtra("RealFolderNo", m_Update_bbs_list.getBbs_board_no());
			intent.putExtra("OtherCMN", m_Cmn);
			intent.putExtra("FolderNo", m_Update_bbs_list.getBbs_board_no());
			// 사진첩폴더보기 처음부터 읽기
			intent.putExtra("FolderPage", "1");
			m_context.startActivity(intent);
		} else if(m_Update_bbs_list.getBbs_svc().equals(str_bbs_svc_diary)) {
			// 다이어리 업데이트일 경우 버튼 선택
			Intent intent = new Intent(m_context, DiaryDetailViewForm.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Cmn", m_Cmn);
			intent.putExtra("FolderNumber", m_Update_bbs_list.getBbs_board_no());
			intent.putExtra("Item", m_Update_bbs_list.getBbs_item_seq());
			m_context.startActivity(intent);
		} else if(m_Update_bbs_list.getBbs_svc().equals(str_bbs_svc_blog)) {
			// 블로그 업데이트일 경우 버튼 선택
			Intent intent = new Intent(m_context, BlogDetailViewForm.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Cmn", m_Cmn);
			// The blog screen is opened by post sequence, not by board number and item sequence.
			intent.putExtra("Post_Seq", m_Update_bbs_list.getBbs_post_seq());
			m_context.startActivity(intent);
		}
	}
}

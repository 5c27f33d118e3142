/*
 * Builds one diary entry in the full list: an optional date header, the time, weather and feel
 * icons, a body made of text and image parts in their stored order, a reply button and an end
 * line. Everything is filled in once from the constructor through diaryListInit. Tapping an image
 * opens it in DiaryImageViewForm, using the view id as the part index. Releasing the reply button
 * opens either the write form or the reply list, depending on the reply count.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.DiaryImageViewForm;
import com.pelridor.minihompy.DiaryReplyForm;
import com.pelridor.minihompy.DiaryReplyWriteForm;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.DiaryTotalDataSet;
import com.pelridor.minihompy.util.Utils;

/*------------------------------------------------ 
 * 다이어리 전체보기 화면 설정 컴포넌트
 --------------------------------------------------*/
public class DiaryTotalList extends TableLayout implements View.OnClickListener, Button4TextView.Button4TextViewEvent {
	// 다이어리 날짜 title RelativeLayout
	private RelativeLayout m_DateTitleLayout = null;
	/**
	 * Shows the entry's date; the whole header is hidden when the constructor's date flag is
	 * false.
	 */
	private TextView m_DateTitle = null;
	// 다이어리 시간 
	private TextView m_Time = null;
	// 다이어리 날씨 아이콘
	private ImageView m_WeatherIcon = null;
	// 다이어리 기분 
	private	TextView m_Feel = null;
	// 다이어리 기분 아이콘
	private	ImageView m_FeelIcon = null;
	// 다이어리 내용
	private LinearLayout m_ContentsLayout = null;
	// 다이어리 끝 라인
	private ImageView m_EndLine = null;
	
	// 댓글 버튼
	private Button4TextView m_ReplayBt = null;
	
	/**
	 * Source entry read by init, by image clicks and by the reply button.
	 */
	private DiaryTotalDataSet.DiaryContent m_DiaryContent = null;
	private String m_Cmn = null;
	private Context m_context = null;
	/**
	 * The folder name from the constructor, forwarded as the "FolderName" extra.
	 */
	private String m_IntentFolderName = null;
	
	/**
	 * The fields must be assigned before diaryListInit is called, because init reads
	 * m_DiaryContent and m_context rather than its diaryContent parameter.
	 */
	public DiaryTotalList(Context context, DiaryTotalDataSet.DiaryContent diaryContent, String folder, boolean date, boolean line, String cmn)
	{
		super(context);
		((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.diarytotallist, this, true);
		
		m_DateTitleLayout = (RelativeLayout) findViewById(R.id.diary_total_title_datelayout);
		m_DateTitle = (TextView) findViewById(R.id.diary_total_title_date);
		m_Time = (TextView) findViewById(R.id.diary_total_list_date);
		m_WeatherIcon = (ImageView) findViewById(R.id.diary_total_list_weathericon);
		m_Feel = (TextView) findViewById(R.id.diary_total_list_feel);
		m_FeelIcon = (ImageView) findViewById(R.id.diary_total_list_feelicon);
		m_ContentsLayout = (LinearLayout) findViewById(R.id.diary_total_list_contents);
		m_EndLine = (ImageView) findViewById(R.id.diary_total_list_endline);
		m_ReplayBt = (Button4TextView) findViewById(R.id.diary_total_list_reply_button);
		
		m_DiaryContent = diaryContent;
		m_context = context;		
		m_Cmn = cmn;
		m_IntentFolderName = folder;
		
		diaryListInit(m_DiaryContent, date, line);		
	}
	
	@SuppressWarnings("deprecation")
	private void diaryListInit(DiaryTotalDataSet.DiaryContent diaryContent, boolean date, boolean line) {
		if (!date) {
			m_DateTitleLayout.setVisibility(GONE);
		} else {
			m_DateTitle.setText(m_DiaryContent.getDiary_date());
		}
		
		// Keeps only the characters from index 11 onward, so write_dt must be at least 11
		// characters long or substring throws StringIndexOutOfBoundsException.
		m_Time.setText(m_DiaryContent.getDiary_write_dt().substring(11));		
		weatherIcon(m_WeatherIcon, m_DiaryContent.getDiary_weather_cd());
		
		// Face code 0 clears the feel text and leaves the icon as the layout has it. A non-zero
		// code only sets the icon; the feel text is never filled from data.
		if (m_DiaryContent.getDiary_face_cd() == 0) {
			m_Feel.setText("");
		} else {
			feelIcon(m_FeelIcon, m_DiaryContent.getDiary_face_cd());
		}
		
		// Parts are added in list order. Type 1 becomes a TextView, type 0 becomes an ImageView,
		// and any other type adds nothing.
		int length = m_DiaryContent.getDiary_message2().size();
		// 0 : img, 1 : text
		int type = 0;
		
		for (int i = 0; i < length; i++)
		{
			type = m_DiaryContent.getDiary_message2().get(i).getContentType();
			if (1 == type) {
				TextView textView = new TextView(m_context);
				textView.setText(m_DiaryContent.getDiary_message2().get(i).getContent());
				textView.setTextSize(15.984f);
				textView.setTextColor(Color.rgb(26, 27, 28));				
				textView.setLineSpacing(0, 1.5f);
				m_ContentsLayout.addView(textView);
			} else if (0 == m_DiaryContent.getDiary_message2().get(i).getContentType()) {				
				ImageView imageView = new ImageView(m_context);
				
				// 다이어리 이미지 설정
				Bitmap m_bmLoadImage = Utils.getResizedImageData(m_DiaryContent.getDiary_message2().get(i).getContent(), 400, 500, 0);
				if (m_bmLoadImage != null)  
					imageView.setImageBitmap(m_bmLoadImage);	
				else
					imageView.setImageResource(R.drawable.common_loading_big_icon);	
				
				imageView.setPadding(0, 0, 0, 18);
				// The id is the part's index in getDiary_message2, which onClick uses to find the
				// image content again.
				imageView.setId(i);
				imageView.setOnClickListener(this);
				m_ContentsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				m_ContentsLayout.addView(imageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			System.gc();
		}
		
		// Hands the reply button and this component to Utils.replyBtInit; this class's
		// ButtonEventListener handles the button's events.
		Utils.replyBtInit(m_ReplayBt, this);
		
		// 다이어리 댓글 아이콘 설정
		if (m_DiaryContent.getDiary_reply_cnt() == 0) {
			m_ReplayBt.SetButtonImg(R.drawable.minihompy_bt_comment_no_nor, R.drawable.minihompy_bt_comment_no_tap);
			m_ReplayBt.SetText("");
		} else {
			m_ReplayBt.SetButtonImg(R.drawable.minihompy_bt_comment_2_nor, R.drawable.minihompy_bt_comment_2_tap);
			m_ReplayBt.SetText(String.valueOf(m_DiaryContent.getDiary_reply_cnt()));
		}
		
		// line 설정
		if (!line) {
			// INVISIBLE keeps the line's space in the row, unlike GONE.
			m_EndLine.setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * Static and stateless. Codes 1 to 5 each set one weather drawable; any other code leaves the
	 * view's current image untouched.
	 */
	public static void weatherIcon(ImageView imageView, int weather) {
		switch (weather) {
		case 1: 
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_weather_sun);
			break;
		case 2:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_weather_suncloud);
			break;
		case 3:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_weather_cloud);
			break;
		case 4:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_weather_rain);
			break;
		case 5:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_weather_snow);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Codes 1 to 28 each set one feel drawable; 0 or any other value leaves the view unchanged.
	 */
	public static void feelIcon(ImageView imageView, int feel) {
		switch (feel) {
		case 1: 
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_happyflower);
			break;
		case 2:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_happy);
			break;
		case 3:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_heart);
			break;
		case 4:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_bored);
			break;
		case 5:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_lonely);
			break;
		case 6:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_noting);
			break;
		case 7:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_busy);
			break;
		case 8:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_tired);
			break;
		case 9:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_pain);
			break;
		case 10:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_sad);
			break;
		case 11:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_gloom);
			break;
		case 12:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_fabulous);
			break;
		case 13:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_glom);
			break;
		case 14:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_angry);
			break;
		case 15:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_love);
			break;
		case 16:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_yahoo);
			break;
		case 17:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_joy);
			break;
		case 18:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_rapture);
			break;
		case 19:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_full);
			break;
		case 20:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_refresh);
			break;
		case 21:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_figting);
			break;
		case 22:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_tremble);
			break;
		case 23:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_fear);
			break;
		case 24:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_painful);
			break;
		case 25:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_heavy);
			break;
		case 26:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_annoy);
			break;
		case 27:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_yearn);
			break;
		case 28:
			imageView.setImageResource(R.drawable.minihompy_myhome_diary_feel_forlorn);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the image views register this listener, and their ids are part indexes. For example,
	 * the image at index 2 sends getDiary_message2().get(2)'s content as "Image".
	 */
	@Override
	public void onClick(View v) {
		String imageUrl = m_DiaryContent.getDiary_message2().get(v.getId()).getContent();
		Intent intent = new Intent(m_context, DiaryImageViewForm.class);
		intent.putExtra("Image", imageUrl);
		m_context.startActivity(intent);
	}	
	
	@Override
	public void ButtonEventListener(View v, MotionEvent m) {
		Intent intent = null;
		
		// Only ACTION_UP acts, so one screen opens on release and other touch actions are ignored.
		switch (m.getAction()) {
		case MotionEvent.ACTION_UP:
			// With no replies, the write form opens with its title and ParentSeq set to the
			// diary's seq; otherwise DiaryReplyForm opens with just the shared extras.
			if (m_DiaryContent.getDiary_reply_cnt() == 0) {
				intent = new Intent(m_context, DiaryReplyWriteForm.class);
				intent.putExtra("Title", getResources().getText(R.string.diary_reply_write));
				intent.putExtra("ParentSeq", m_DiaryContent.getDiary_seq());
				
			} else {
				intent = new Intent(m_context, DiaryReplyForm.class);
			}
			
			intent.putExtra("Cmn", m_Cmn);
			intent.putExtra("FolderNumber", m_DiaryContent.getDiary_folder_no());
			intent.putExtra("FolderName", m_IntentFolderName);
			intent.putExtra("Item", m_DiaryContent.getDiary_seq());
			intent.putExtra("Date", m_DiaryContent.getDiary_date());
			intent.putExtra("Weather", m_DiaryContent.getDiary_weather_cd());
			intent.putExtra("Feel", m_DiaryContent.getDiary_face_cd());
			
			// Message is the first text part that is non-empty once newlines are removed; for
			// parts "\n" then "Hi\nthere" it is "Hithere". It stays null when there is no text
			// part, and it is "" when every text part is empty.
			int size = m_DiaryContent.getDiary_message2().size();
			String text = null;
			for (int i=0; i<size; i++) {
				if (1 == m_DiaryContent.getDiary_message2().get(i).getContentType()) {
					text = m_DiaryContent.getDiary_message2().get(i).getContent().replaceAll("\n", "");
				
					if (!text.equals(""))
						break;
				}
			}
			
			intent.putExtra("Message", text);			
			// ClassName is fixed to "DiaryTotalForm" for both target screens.
			intent.putExtra("ClassName", "DiaryTotalForm");
			m_context.startActivity(intent);
			break;
		}
	}
}

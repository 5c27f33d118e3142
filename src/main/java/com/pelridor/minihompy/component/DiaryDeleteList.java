/*
 * Builds one row of the diary deletion list from a DiaryContent. The constructor inflates the
 * layout and finds the date, checkbox and content views, then init fills them. Text entries become
 * styled TextViews. Image entries become clickable ImageViews whose view id is their position in
 * the message list. A single onClick handles both kinds of view: the checkbox flips the selected
 * flag returned by getDeleteDiaryCheck, and an image opens DiaryImageViewForm with that entry's
 * content.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.DiaryImageViewForm;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.DiaryTotalDataSet;
import com.pelridor.minihompy.util.Utils;

public class DiaryDeleteList extends TableLayout implements View.OnClickListener {

	private TextView m_Time = null;
	private ImageView m_CheckBox = null;
	private TableLayout m_ContentsView = null;
	/**
	 * Selection state read by getDeleteDiaryCheck; starts unchecked and only a checkbox click
	 * changes it.
	 */
	private boolean m_CheckBoxToggle = false;
	private Context m_context = null;

	private String m_DiarySeq = null;
	private String m_DiarFolderNumber = null;
	/**
	 * Kept after construction so onClick can look up a clicked image's content by its index.
	 */
	private DiaryTotalDataSet.DiaryContent m_DiaryContent = null;

	public DiaryDeleteList(Context context, DiaryTotalDataSet.DiaryContent diaryContent) {
		super(context);
		String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(inflateSvc);
		inflater.inflate(R.layout.diarydeletelist, this, true);

		m_Time = (TextView) findViewById(R.id.diary_delete_date);
		m_CheckBox = (ImageView) findViewById(R.id.diary_delete_checkbox);
		m_ContentsView = (TableLayout) findViewById(R.id.diary_delete_contentsview);
		m_context = context;
		m_DiaryContent = diaryContent;

		// Has to run after the findViewById calls above, because init writes into m_Time,
		// m_CheckBox and m_ContentsView.
		init(m_DiaryContent);
	}

	private void init(DiaryTotalDataSet.DiaryContent diaryContent) {
		set_DiarySeq(diaryContent.getDiary_seq());
		set_DiarFolderNumber(diaryContent.getDiary_folder_no());
		m_CheckBox.setOnClickListener(this);
		m_Time.setText(diaryContent.getDiary_write_dt());

		// Content type 1 adds a text view and type 0 adds an image view; an entry of any other
		// type adds nothing to the row.
		int listSize = diaryContent.getDiary_message2().size();
		for (int i = 0; i < listSize; ++i) {
			if (diaryContent.getDiary_message2().get(i).getContentType() == 1) {
				TextView textContent = new TextView(m_context);
				textContent.setText(diaryContent.getDiary_message2().get(i)
						.getContent());
				textContent.setTextSize(15.984f);
				textContent.setTextColor(Color.rgb(26, 27, 28));
				textContent.setLineSpacing(0, (float) 1.5);
				m_ContentsView.addView(textContent);
			} else if (diaryContent.getDiary_message2().get(i).getContentType() == 0) {
				ImageView imageContent = new ImageView(m_context);
				// The image is loaded through Utils.getResizedImageData with 400, 500 and 0; a
				// null result shows the loading icon instead, but the view stays clickable.
				Bitmap diaryImage = Utils.getResizedImageData(
						m_context, diaryContent.getDiary_message2().get(i)
								.getContent(), 400, 500,
						0);
				if (diaryImage != null)
					imageContent.setImageBitmap(diaryImage);
				else 
					imageContent.setImageResource(R.drawable.common_loading_big_icon);
				imageContent.setPadding(0, 0, 0, 18);
				// the view id is the index into the message list, used by onClick
				imageContent.setId(i);
				imageContent.setOnClickListener(this);
				m_ContentsView.setGravity(Gravity.CENTER_HORIZONTAL);
				m_ContentsView.addView(imageContent, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			System.gc();
		}
	}

	public boolean getDeleteDiaryCheck() {
		return m_CheckBoxToggle;
	}

	public void onClick(View v) 
	{
		// The checkbox is matched by its resource id; every other view registered here is an image
		// whose id is its list index, so a click on id 3 opens the content of entry 3.
		switch (v.getId()) 
		{
		case R.id.diary_delete_checkbox:
			if (!m_CheckBoxToggle) 
			{
				m_CheckBox
						.setImageResource(R.drawable.minihompy_diary_bt_check_sel);
				m_CheckBoxToggle = true;
			} else 
			{
				m_CheckBox
						.setImageResource(R.drawable.minihompy_diary_bt_check_nor);
				m_CheckBoxToggle = false;
			}
			break;
		default:
			String imageUrl = m_DiaryContent.getDiary_message2().get(v.getId())
					.getContent();
			Intent intent = new Intent(m_context, DiaryImageViewForm.class);
			// The target screen receives the entry's content string under the "Image" key.
			intent.putExtra("Image", imageUrl);
			m_context.startActivity(intent);
			break;
		}
	}

	public void set_DiarySeq(String m_DiarySeq) {
		this.m_DiarySeq = m_DiarySeq;
	}

	public String get_DiarySeq() {
		return m_DiarySeq;
	}

	public void set_DiarFolderNumber(String m_DiarFolderNumber) {
		this.m_DiarFolderNumber = m_DiarFolderNumber;
	}

	public String get_DiarFolderNumber() {
		return m_DiarFolderNumber;
	}
}

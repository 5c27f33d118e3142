/*
 * Renders one entry of the diary folder picker, colours it while pressed and navigates when
 * tapped. One listInit overload sets up the combined entry, which sets the total-view flag and
 * shows the diaryinput label. The other sets up a real folder: it stores the folder's name and
 * bopen code and uses the folder number as the layout's view id. folderName rebuilds the styled
 * label each time, and onTouch recolours it on press, release and cancel. onClick calls the
 * registered listener without a null check, so SetFolderEventListener has to be called before the
 * first tap.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.DiaryDeleteForm;
import com.pelridor.minihompy.DiaryTotalForm;
import com.pelridor.minihompy.DiaryWriteForm;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.DiaryFolderDataSet;

public class DiaryFolerSelectList extends RelativeLayout implements
		View.OnClickListener, View.OnTouchListener {

	private Context m_Context = null;
	private DiaryFolderEventListener m_EventCallbakc = null;
	private RelativeLayout m_FolderListLayout = null;
	private TextView m_FolerListName = null;
	private SpannableStringBuilder sp1 = null;
	private SpannableStringBuilder sp2 = null;
	/**
	 * Set to true only by the first listInit overload and never cleared; while it is true,
	 * folderName ignores its name and bopen arguments.
	 */
	private boolean m_TotalView = false;
	private String m_FolderName = null;
	/**
	 * The default 5 matches none of the cases in folderName; only the folder overload of listInit
	 * replaces it.
	 */
	private int m_Bopen = 5;
	private String m_Cmn = null;
	/**
	 * Chooses the target activity in onClick; the recognised values are "DiaryTotalForm",
	 * "DiaryWriteForm" and "DiaryDeleteForm".
	 */
	private String m_ClassName = null;
	private String m_Message  = null;
	private Uri m_Image = null;

	/** 폴더 선택 시 호출되는 인터페이스 */
	public interface DiaryFolderEventListener {
		/** 폴더 버튼 클릭 시 호출 */
		void diaryFolderEvent();
	}

	public DiaryFolerSelectList(Context context) {
		super(context);

		String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(inflateSvc);
		inflater.inflate(R.layout.diaryfolderlist, this, true);
		m_Context = context;

		m_FolderListLayout = (RelativeLayout) findViewById(R.id.diary_folder_list_layout);
		m_FolerListName = (TextView) findViewById(R.id.diary_folder_list_name);
		sp1 = new SpannableStringBuilder();
		sp2 = new SpannableStringBuilder();
		m_FolderListLayout.setOnClickListener(this);
		m_FolderListLayout.setOnTouchListener(this);
	}

	public void listInit(boolean selFolder, String Cmn, String className, String message, Uri Image) {
		m_TotalView = true;
		m_Cmn = Cmn;
		m_ClassName = className;
		m_Message = message;
		m_Image = Image;
		listBackgroundColor(selFolder);
		folderName(getResources().getString(R.string.diaryinput), m_Bopen,
				"#626262");
	}

	public void listInit(DiaryFolderDataSet.Folder FolderList, boolean selFolder, String Cmn, String className, String message, Uri Image) {
		m_Cmn = Cmn;
		m_ClassName = className;
		m_Message = message;
		m_Image = Image;
		m_FolderName = FolderList.getFolder_nm();
		m_Bopen = FolderList.getFolder_bopen();
		// The folder number becomes the view id, and onClick reads it back through v.getId() as
		// the FolderNumber extra; a non-numeric value makes Integer.parseInt throw.
		m_FolderListLayout.setId(Integer.parseInt(FolderList.getFolder_no()));
		listBackgroundColor(selFolder);
		folderName(m_FolderName, m_Bopen, "#1A1B1C");
	}

	private void listBackgroundColor(boolean selFolder) {
		if (selFolder)
			m_FolderListLayout.setBackgroundColor(Color.rgb(222, 215, 209));
		else
			m_FolderListLayout.setBackgroundColor(Color.rgb(243, 243, 243));
	}

	/**
	 * Clears the text and sp1 first, so repeated calls during touch handling replace the label
	 * instead of appending to it; color is a hex string parsed by Color.parseColor.
	 */
	private void folderName(String name, int bopen, String color) {
		m_FolerListName.setText("");
		sp1.clear();
		if (!m_TotalView) {
			String[] bOpen = getResources().getStringArray(
					R.array.diary_folder_list_bopen);

			sp1.append(name);
			sp1.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0,
					sp1.length(),
					android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_FolerListName.append(sp1);

			sp2.clear();
			sp2.append(name);
			// Codes 0, 1 and 4 pick array entries 0, 1 and 2; for example, bopen 4 appends " (" +
			// bOpen[2] + ")" after the name.
			switch (bopen) {
			case 0:
				sp2 = new SpannableStringBuilder(" (" + bOpen[0] + ")");
				break;
			case 1:
				sp2 = new SpannableStringBuilder(" (" + bOpen[1] + ")");
				break;
			case 4:
				sp2 = new SpannableStringBuilder(" (" + bOpen[2] + ")");
				break;
			}
			// The suffix is always drawn in this fixed muted colour, whatever colour the name
			// uses.
			sp2.setSpan(new ForegroundColorSpan(Color.rgb(155, 153, 178)), 0,
					sp2.length(),
					android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_FolerListName.append(sp2);
		} else {
			sp1.append(getResources().getString(R.string.diaryinput));
			sp1.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0,
					sp1.length(),
					android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_FolerListName.append(sp1);

		}

	}

	public boolean onTouch(View v, MotionEvent event) {
		// Pressing shows white text on an orange background; release and cancel restore the
		// unpressed text colour and the light grey background.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			folderName(m_FolderName, m_Bopen, "#FFFFFF");
			m_FolderListLayout.setBackgroundColor(Color.rgb(234, 120, 52));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!m_TotalView)
				folderName(m_FolderName, m_Bopen, "#1A1B1C");
			else
				folderName(getResources().getString(R.string.diaryinput),
						m_Bopen, "#626262");
			m_FolderListLayout.setBackgroundColor(Color.rgb(243, 243, 243));
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (!m_TotalView)
				folderName(m_FolderName, m_Bopen, "#1A1B1C");
			else
				folderName(getResources().getString(R.string.diaryinput),
						m_Bopen, "#626262");
			m_FolderListLayout.setBackgroundColor(Color.rgb(243, 243, 243));
		}
		// Returning false leaves the event unconsumed, so the click listener still receives the
		// tap.
		return false;
	}

	public void onClick(View v) 
	{
		// The listener is notified before the new activity is started.
		m_EventCallbakc.diaryFolderEvent();
		Intent intent = null;
		if(m_ClassName.equals("DiaryTotalForm"))
			intent = new Intent(m_Context, DiaryTotalForm.class);
		else if(m_ClassName.equals("DiaryWriteForm"))
		{
			intent = new Intent(m_Context, DiaryWriteForm.class);
			intent.putExtra("Message", m_Message);
			// Only DiaryWriteForm receives the message and image extras.
			intent.putExtra("ImagePath", m_Image);
		}
		else if(m_ClassName.equals("DiaryDeleteForm"))
			intent = new Intent(m_Context, DiaryDeleteForm.class);
		
		// With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task, the
		// activities above it are finished instead of a new copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("Cmn", m_Cmn);
		// For a folder entry this is the folder number set in listInit; the combined entry's
		// layout keeps its inflated id.
		intent.putExtra("FolderNumber", String.valueOf(v.getId()));
		intent.putExtra("FolderName", m_FolderName);
		m_Context.startActivity(intent);
	}

	/** 폴더 선택 리스너를 등록한다. */
	public void SetFolderEventListener(DiaryFolderEventListener call) {
		m_EventCallbakc = call;
	}
}

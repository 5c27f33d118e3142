/*
 * Placeholder shown when a diary folder has no entries. Its write button opens DiaryWriteForm with
 * the Cmn, folder number and folder name given to the constructor.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pelridor.minihompy.DiaryWriteForm;
import com.pelridor.minihompy.R;

public class DiaryNoMessage extends RelativeLayout implements View.OnClickListener {

	private RelativeLayout m_WriteArea = null;
	private ImageButton m_Wrtie = null;
	private Context m_Context = null;
	private String m_Cmn = null;
	private String m_FolderNumber = null;
	private String m_FolderName = null;

	public DiaryNoMessage(Context context, String cmn, String folderNumber, String folderName,
			boolean isMyhomepy) {
		super(context);

		String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(inflateSvc);
		inflater.inflate(R.layout.diarynomessage, this, true);

		m_WriteArea = (RelativeLayout) findViewById(R.id.diary_nomessage_write_layout);
		m_Wrtie = (ImageButton) findViewById(R.id.diary_nomessage_write);
		m_Wrtie.setOnClickListener(this);

		// Only the homepage owner's view keeps the write area; elsewhere it is GONE, so the button
		// cannot be tapped.
		if (!isMyhomepy)
			m_WriteArea.setVisibility(View.GONE);
		m_Context = context;
		m_Cmn = cmn;
		m_FolderNumber = folderNumber;
		m_FolderName = folderName;
	}

	public void onClick(View v) 
	{
		Intent intent = new Intent(m_Context, DiaryWriteForm.class);
		intent.putExtra("Cmn", m_Cmn);
		intent.putExtra("FolderNumber", m_FolderNumber);
		intent.putExtra("FolderName", m_FolderName);
		m_Context.startActivity(intent);
	}
}

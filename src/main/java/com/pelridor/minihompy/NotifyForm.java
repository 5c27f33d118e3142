/*
 * Shows a notice screen built from the network response that MiniHompyNetPopupManager holds in a
 * static field. The activity copies that response reference when it is constructed and parses it
 * in onCreate into a NotifyFormDataSet. It then puts the parsed description into the bottom table.
 * The other views only get colours and backgrounds, and the title button closes the screen.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.parser.NotifyFormDataHandler;
import com.pelridor.minihompy.parser.NotifyFormDataSet;
import com.pelridor.minihompy.parser.ParserUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class NotifyForm extends Activity implements View.OnClickListener{

	/**
	 * Read when the instance is constructed, before onCreate, so it keeps whatever response is
	 * stored at that moment; a later change to the static field does not reach this screen.
	 */
	public HttpResponse m_Entity = MiniHompyNetPopupManager.m_response;
	private TextView m_Title_MiddleText = null;
	private TextView m_Title_TapMessageText = null;
	private TextView m_Middle_MessageText = null;
	private ImageButton m_Title_RightButtonImage = null;
	private ImageView m_MiddleImage = null;
	private ImageView m_Bottom_TopImage = null;
	private TextView m_Bottom_MiddleMessageText = null;
	private TextView m_Bottom_MiddleTimeText = null;
	private ImageView m_Bottom_BottomImage = null;
	private ImageView m_Bottom_Image = null;
	private NotifyFormDataSet m_ParsedDataSet = null;
	private String m_MessageText = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.notifyform);
		// Must run before the next line, which reads m_ParsedDataSet; otherwise that field is
		// still null there.
		parseSpamdData();
		
		m_MessageText = m_ParsedDataSet.getDescreption();
		
		m_Title_MiddleText = (TextView)findViewById(R.id.notifyform_title);
		m_Title_MiddleText.setBackgroundResource(R.drawable.common_top_background01);
		
		m_Title_RightButtonImage = (ImageButton)findViewById(R.id.notifyform_button);
		m_Title_RightButtonImage.setBackgroundResource(R.drawable.notifyform_button);
		m_Title_RightButtonImage.setOnClickListener(this);
		
		m_Title_TapMessageText = (TextView)findViewById(R.id.notifyform_tap_message);
		m_Title_TapMessageText.setTextColor(Color.rgb(85, 86, 87));
		
		m_MiddleImage = (ImageView)findViewById(R.id.notifyform_middle_icon);
		m_MiddleImage.setBackgroundResource(R.drawable.common_info_image_a);
		
		m_Middle_MessageText = (TextView)findViewById(R.id.notifyform_middle_message);
		m_Middle_MessageText.setTextColor(Color.rgb(85, 86, 87));
		// setLineSpacing(1f, 1f) adds one pixel of extra line spacing and leaves the multiplier at
		// one.
		m_Middle_MessageText.setLineSpacing(1f, 1f);
		
		m_Bottom_TopImage = (ImageView)findViewById(R.id.notifyform_bottom_table_top_image);
		m_Bottom_TopImage.setBackgroundResource(R.drawable.common_info_detail_box_bg_top);
		
		m_Bottom_MiddleMessageText = (TextView)findViewById(R.id.notifyform_bottom_table_middle_message);
		m_Bottom_MiddleMessageText.setBackgroundResource(R.drawable.common_info_detail_box_bg_middle);
		m_Bottom_MiddleMessageText.setTextColor(Color.rgb(26, 27, 28));
		
		m_Bottom_MiddleTimeText = (TextView)findViewById(R.id.notifyform_bottom_table_middle_message_time);
		m_Bottom_MiddleTimeText.setBackgroundResource(R.drawable.common_info_detail_box_bg_middle);
		m_Bottom_MiddleTimeText.setTextColor(Color.rgb(26, 27, 28));
		// The description goes into the time text view; the message text view above it gets only a
		// background and a colour here.
		m_Bottom_MiddleTimeText.setText(m_MessageText);
		
		m_Bottom_BottomImage = (ImageView)findViewById(R.id.notifyform_bottom_table_bottom_image);
		m_Bottom_BottomImage.setBackgroundResource(R.drawable.common_info_detail_box_bg_bottom);
		
		m_Bottom_Image = (ImageView)findViewById(R.id.notifyform_bottom_image);
		m_Bottom_Image.setBackgroundResource(R.drawable.common_info_detail_bottom);
		
	}
	
	/**
	 * Parses the entity of m_Entity with NotifyFormDataHandler through ParserUtil, keeps the
	 * result in m_ParsedDataSet for onCreate, and also returns it.
	 */
	public NotifyFormDataSet parseSpamdData(){
		HttpEntity Entity = m_Entity.getEntity();
		NotifyFormDataHandler spamdata = new NotifyFormDataHandler();
		ParserUtil spamutil = new ParserUtil(spamdata, Entity);
		spamutil.parse();
		m_ParsedDataSet = spamdata.getParsedData();
		return m_ParsedDataSet;
	}

	public void onClick(View V) {
		// The title button is the only view registered with this listener, and clicking it
		// finishes the activity.
		if( m_Title_RightButtonImage == V ){
			finish();
		}
	}
}

/*
 * Shows the app's version screen. onCreate reads the version string and date from
 * MiniHompyVersion, formats the date with getDate and fills the layout, adding a close button and
 * a hidden update button built in code. Clicks arrive at onClick, which either finishes the
 * activity, opens a version popup through displayPopUp, or dismisses that popup's dialog.
 * displayPopUp stores the dialog in DialBox and the popup kind in m_PopupType for onClick to use.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;

public class VersionInfoForm extends Activity implements View.OnClickListener {

	private ImageButton Title_Close_Button;

	private ImageButton Bottom_Update_New_Button;

	private TextView Title_Middle_Text;

	private RelativeLayout Title_Left_Button, Middle_View, Bottom_View;

	/**
	 * Id passed to the popup through setCompId; onClick treats this id and the one after it as the
	 * popup's buttons.
	 */
	private int POPUP_YES_BUTTON_ID = 200;

	/**
	 * Holds only the dialog from the latest displayPopUp call, and onClick dismisses that one, so
	 * a popup must have been shown before its buttons are handled.
	 */
	private DialMsgBox DialBox;

	private int m_PopupType;

	private String m_version, m_date;

	private MiniHompyVersion m_MiniHompyVersion=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.versioninfo);
		// Must run before the version text below is built, since it fills m_version and m_date.
		getVersionInfo();

		Title_Middle_Text = (TextView) findViewById(R.id.title_middle_text);
		Title_Middle_Text
				.setBackgroundResource(R.drawable.common_top_background01);

		Title_Left_Button = (RelativeLayout) findViewById(R.id.title_left_button);
		Title_Close_Button = new ImageButton(this);
		Title_Close_Button.setBackgroundResource(R.drawable.versioninfo_close);
		Title_Close_Button.setOnClickListener(VersionInfoForm.this);
		Title_Left_Button.addView(Title_Close_Button);

		Middle_View = (RelativeLayout) findViewById(R.id.middle_components);
		Middle_View.setBackgroundResource(R.drawable.common_version_box_bg);

		ImageView Middle_VersionInfo_Image = (ImageView) findViewById(R.id.middle_right_version_image);
		Middle_VersionInfo_Image
				.setImageResource(R.drawable.minihompy_version_icon);

		TextView Middle_VersionInfo_Text = (TextView) findViewById(R.id.middle_right_version_text);
		Middle_VersionInfo_Text.setTextColor(Color.rgb(26, 27, 28));
		Middle_VersionInfo_Text.setText("미니홈피\nver " + m_version + " "
				+ getDate(m_date));
		Middle_VersionInfo_Text.setGravity(Gravity.LEFT);

		TextView Version_Message = (TextView) findViewById(R.id.display_copy_right);
		Version_Message.setTextColor(Color.rgb(85, 86, 87));

		Bottom_View = (RelativeLayout) findViewById(R.id.update_new_version);

		Bottom_Update_New_Button = new ImageButton(this);
		Bottom_Update_New_Button
				.setBackgroundResource(R.drawable.versioninfo_update_new_version);
		Bottom_Update_New_Button.setOnClickListener(VersionInfoForm.this);
		// Starts hidden, so it takes no clicks until it is made visible.
		Bottom_Update_New_Button.setVisibility(View.GONE);
		Bottom_View.addView(Bottom_Update_New_Button);

	}

	/**
	 * Expects a date whose first four characters are the year and whose last four are the month
	 * and day, e.g. "20100315" gives "[2010.03.15]"; a string shorter than four characters makes
	 * substring throw StringIndexOutOfBoundsException.
	 */
	public String getDate(String date) {
		String version;
		String day = "."
				+ date.substring(date.length() - 2, date.length());
		String month = "." + date.substring(date.length() - 4, date.length() - 2);
		String year = date.substring(0, 4);
		version = "[" + year + month + day + "]";

		return version;
	}

	public void displayPopUp(int type) {

		MiddleText m_QuestionPopup = new MiddleText(
				VersionInfoForm.this);

		// Type 1 offers yes and no and records popup type 1, while any other value shows a single
		// yes button and records type 2.
		if (type == 1) {
			String[] file = new String[] { "예", "아니요" };
			m_QuestionPopup.setButtonText(file);
			m_QuestionPopup.setMssageText("최신  버전미니 홈피 어플리 케이션이 있습니다 \n 지금 다운로드 하시 겟습니까? ",
					28, 275, Color.BLACK, Gravity.CENTER,
					R.drawable.common_popup_background_middle);
			m_PopupType = 1;
		} else {
			String[] file = new String[] { "예" };
			m_QuestionPopup.setButtonText(file);
			m_QuestionPopup.setMssageText("현재 최신 버전을 사용하고 계십니다  ", 28, 275,
					Color.BLACK, Gravity.CENTER,
					R.drawable.common_popup_background_middle);
			m_PopupType = 2;

		}
		m_QuestionPopup.setTitleText("최신 버전 받기 ");
		m_QuestionPopup.setCompClickListener(this);
		m_QuestionPopup.setButtontype(1);
		m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
		m_QuestionPopup.displayPopup();

		DialBox = new DialMsgBox(VersionInfoForm.this);
		DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
		DialBox.show();

	}

	public void getVersionInfo() {
		
		m_MiniHompyVersion = new MiniHompyVersion();

		// 현재의 버전 정보와 날짜 값
		m_version = m_MiniHompyVersion.Version;
		m_date = m_MiniHompyVersion.VersionDate;
	}

	@Override
	public void onClick(View view) {
		if (Title_Close_Button == view) {
			finish();
		} else if (Bottom_Update_New_Button == view) {
			displayPopUp(1);
		}
		// Checked apart from the branches above, so the popup ids are tested on every click, and
		// either popup id only dismisses the dialog.
		if (view.getId() == POPUP_YES_BUTTON_ID) {
			if (m_PopupType == 1) {
				DialBox.dismiss();
			} else {
				DialBox.dismiss();
			}
		} else if (view.getId() == (POPUP_YES_BUTTON_ID + 1)) {
			DialBox.dismiss();
		}

	}
}

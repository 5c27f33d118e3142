/*
 * Shows a form for writing a reply to a guestbook entry and sends it to the server. onCreate reads
 * the target id, year, item number and page from the intent, and the auth key and login id from
 * shared preferences. A worker thread then looks up the main id of both users, and back on the UI
 * thread isLoginUserHompy sets the owner flag before displayComponentView builds the views. Save
 * sends the text and the secret flag on a worker thread, using the blog request for ids containing
 * "a" and the minihompy request otherwise. Popup buttons report back to onClick through their
 * component ids.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.parser.DisplayGuestBookDataSet;
import com.pelridor.minihompy.pm.GuestBookWriteReply;
import com.pelridor.minihompy.pm.UserDefine;

import java.io.UnsupportedEncodingException;

public class GuestBookWriteReplyForm extends Activity implements View.OnClickListener, View.OnTouchListener,
		DialogInterface.OnKeyListener, MiniHompyNetPopupManager.NetPopupEventListener {

	private static final int POPUP_YES_BUTTON_ID = 200;

	private static final int POPUP_NO_BUTTON_ID = 201;

	/**
	 * Same value as POPUP_NO_BUTTON_ID, so the success popup's button takes the branch in onClick
	 * that dismisses, finishes and opens GuestBookForm.
	 */
	private static final int POPUP_SUCCESSFUL_BUTTON_ID = 201;

	public static DisplayGuestBookDataSet m_GuestBookData = null;

	private TextView m_TitleText = null;

	private TextView m_MessagePopUp_Text = null;

	private ImageButton m_Title_CancelButton = null;

	private ImageButton m_Title_SaveButton = null;

	private GuestBookWriteReply m_GuestBookConnetion = null;

	private SharedPreferences m_LoginInfo = null;

	private EditText m_Middle_EditMessage = null;

	private ImageView m_MessagePopUp_CheckImg = null;

	private DialMsgBox m_DialBox = null;

	private ImageButton m_Middle_Secret = null;

	/**
	 * Sent as is_Secret. It is "0" or "1" and is flipped by m_Middle_Secret, which starts with the
	 * unchecked image to match "0".
	 */
	private String m_SecretToggle = "0";

	private String m_User_Cmn = null;

	private String m_Write_ContentListNo = null;

	private String m_User_authKey = null;

	private String m_LoginUser_Cmn = null;

	private String m_TitleText_Text_Text = "\ub2f5\uae00\uc4f0\uae30";

	private String m_Content_ListNo = null;

	private String m_Main_Id = null;

	private String m_User_Year = null;

	private String m_UserMainCmn = null;

	private String m_LoginUserMainCmn = null;

	private String m_Page = null;

	/**
	 * Used as view ids by changeSecretFlag, so the check image's id doubles as its checked state.
	 */
	private int SecretChecked = 1;

	private int UnSecretChecked = 0;

	private int m_ConnectionCode_NoGuestBook = 503;

	private int m_ConnectionCode_NoMoreContent = 204;

	private int m_ConnectionCode_ServerError = 500;

	/**
	 * The only code treated as success after a save. Any other return value, including the other
	 * codes declared here, shows the server error popup.
	 */
	private int m_ConnectionCode_Success = 200;

	private int POPUP_NO_TEXT = 1;

	private int POPUP_SERVER_ERROR = 2;

	private final int CONNETION_ERROR_CODE_NOT_HAVE_GUESTBOOK = 503;

	private final int CONNETION_ERROR_CODE_NO_MORE_CONTENT = 204;

	private final int CONNETION_ERROR_CODE_SERVER_ERROR = 500;

	private final int CONNETION_CODE_SUCCESS = 200;

	/**
	 * Line count the edit box gets when the secret button is hidden.
	 */
	private final int EDIT_MESSAGE_VIEW_LINE_NUM = 12;

	private final int POPUP_BUTTON_TYPE = 1;

	private boolean m_IsMasterUser = false;

	private ProgressDialog m_Hourglass = null;

	private Thread m_HourGlass_Thread = null;

	private Looper m_HourGlass_Looper = null;

	String name = " ##  GuestBookWriteReplyForm";

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.guestbookwriteform);

		m_User_Cmn = this.getIntent().getExtras().getString("visitbook_Reply_Write_Cmn");
		m_User_Year = this.getIntent().getExtras().getString("visitbook_Reply_Write_Year");
		m_Write_ContentListNo = this.getIntent().getExtras().getString("visitbook_Reply_Write_Item_seq");
		m_Page = this.getIntent().getExtras().getString("visitbook_Reply_Write_Page");

		// Only ids containing "a" read the list number and main id, because only the blog reply
		// request in setReplyWriteConnection takes them. For other ids both stay null.
		if (m_User_Cmn.contains("a")) {
			m_Content_ListNo = this.getIntent().getExtras().getString("visitbook_Reply_Write_ListNo");
			m_Main_Id = this.getIntent().getExtras().getString("visitbook_Reply_Main_Id");
		}
		// Must run before the worker thread starts, because getMainMinihompyId reads
		// m_User_authKey and the lookup uses m_LoginUser_Cmn.
		getLoginUserInfo();

		// The two lookups run on a worker thread, so the screen does not wait for the server. The
		// views are set up back on the UI thread once both have answered.
		new Thread(new Runnable() {
			public void run() {
				m_UserMainCmn = getMainMinihompyId(m_User_Cmn);

				m_LoginUserMainCmn = getMainMinihompyId(m_LoginUser_Cmn);

				runOnUiThread(new Runnable() {
					public void run() {
						isLoginUserHompy();
						
						displayComponentView();
					}
				});
			}
		}).start();

	}

	/**
	 * Sets m_IsMasterUser, which displayComponentView reads, so this must run before it. For "a"
	 * ids both main ids are compared; if the login user's lookup failed, m_LoginUserMainCmn is
	 * null and the user is not taken as the owner.
	 */
	private boolean isLoginUserHompy() {

		if (m_User_Cmn.contains("a")) {
			if (m_LoginUserMainCmn != null && m_LoginUserMainCmn.equals(m_UserMainCmn)) {
				m_IsMasterUser = true;
			} else {
				m_IsMasterUser = false;
			}
		} else {
			// For ids without "a" the raw ids are compared and the looked-up main ids are ignored.
			// m_LoginUser_Cmn defaults to "" when nothing is stored, so it is never null here.
			if (m_LoginUser_Cmn.equals(m_User_Cmn)) {
				m_IsMasterUser = true;
			} else {
				m_IsMasterUser = false;
			}
		}

		return m_IsMasterUser;
	}

	/**
	 * Performs a blocking server lookup, so it is called only from the worker thread in onCreate.
	 * Returns the parsed main id when connect answers 200, and null for any other code.
	 */
	private String getMainMinihompyId(String id) {
		String flag = null;
		UserDefine user = new UserDefine();

		if ((user.connect(this, m_User_authKey, id)) == 200) {

			String main_id = user.parsedData().getMain_id();

			flag = main_id;
		}

		return flag;
	}

	private void displayComponentView() {

		m_TitleText = (TextView) this.findViewById(R.id.guestbookform_title);

		m_TitleText.setBackgroundResource(R.drawable.common_top_background01);
		m_TitleText.setText(m_TitleText_Text_Text);

		m_Title_SaveButton = (ImageButton) this.findViewById(R.id.guestbookform_save_button);
		m_Title_SaveButton.setBackgroundResource(R.drawable.guestbookwritesave);
		m_Title_SaveButton.setOnClickListener(this);

		m_Title_CancelButton = (ImageButton) this.findViewById(R.id.guestbookform_calcel_button);
		m_Title_CancelButton.setBackgroundResource(R.drawable.guestbookwritecancle);
		m_Title_CancelButton.setOnClickListener(this);

		m_Middle_EditMessage = (EditText) this.findViewById(R.id.guestbookform_write);
		m_Middle_EditMessage.setTextColor(this.getResources().getColor(R.color.color_skt_text_color));

		m_Middle_Secret = (ImageButton) this.findViewById(R.id.blog_secret);
		m_Middle_Secret.setBackgroundResource(R.drawable.minihompy_bt_secret_uncheck);
		m_Middle_Secret.setOnClickListener(this);

		// The secret option is hidden only when the owner replies on an id without "a". In every
		// other case it stays visible and the edit box keeps its layout height.
		if (m_IsMasterUser == true && !m_User_Cmn.contains("a")) {
			m_Middle_Secret.setVisibility(View.GONE);
			m_Middle_EditMessage.setLines(EDIT_MESSAGE_VIEW_LINE_NUM);

		}

	}

	private void displayPopupConnectionSuccess() {

		String file[] = new String[1];
		file[0] = "\ud655    \uc778";

		MiddleText textview = new MiddleText(this);
		textview.setTitleText("\ubc29\uba85\ub85d \ub313\uae00");
		textview.setMssageText("\ubc29\uba85\ub85d \ub313\uae00\uc791\uc131\uc774 \uc644\ub8cc \ub418\uc5c8\uc2b5\ub2c8\ub2e4. ", 28, 275, Color.BLACK, Gravity.CENTER,
				R.drawable.common_popup_background_middle);
		textview.setCompClickListener(this);
		textview.setButtontype(POPUP_BUTTON_TYPE);
		textview.setButtonText(file);
		// The listener set above is this activity, so the button click comes back to onClick with
		// this id.
		textview.setCompId(POPUP_SUCCESSFUL_BUTTON_ID);
		textview.displayPopup();

		m_DialBox = new DialMsgBox(this);
		m_DialBox.setView(textview, -10, -10, -10, -10);
		m_DialBox.setOnKeyListener(this);
		m_DialBox.show();

	}

	private void ShowHourGlass() {

		// An existing dialog is reused. closeHourGlass nulls the field, so the next save builds a
		// fresh one.
		if (m_Hourglass == null) {
			m_Hourglass = new ProgressDialog(this);
			m_Hourglass.setIndeterminate(true);

			m_Hourglass.setMessage("Loading...");
		}
		m_Hourglass.show();
	};

	private void closeHourGlass() {
		if (m_Hourglass != null) {
			m_Hourglass.dismiss();
			m_Hourglass = null;
		}
	}

	/**
	 * The thread gets a Looper if it has none so the ProgressDialog can be built there;
	 * Looper.loop() then blocks that thread until its looper quits, and nothing in this class
	 * quits it. A save shows the dialog on the UI thread instead.
	 */
	public void startThread() {

		m_HourGlass_Thread = new Thread() {
			@Override
			public void run() {
				this.setName("Child-Login");
				m_HourGlass_Looper = Looper.myLooper();
				if (m_HourGlass_Looper == null) {
					Looper.prepare();
				}
				try {
					ShowHourGlass();
				} catch (Exception e) {
				}

				Looper.loop();
			}
		};
		m_HourGlass_Thread.start();
	}

	/**
	 * POPUP_NO_TEXT selects the empty-text message. Any other value shows the connection failure
	 * message.
	 */
	private void displayPopup(int type) {

		String file[] = new String[1];
		file[0] = "\uc608";

		MiddleText textview = new MiddleText(this);

		if (type == POPUP_NO_TEXT) {
			textview.setTitleText("\ubc29\uba85\ub85d \ub2f5\uae00");
			textview.setMssageText("\ub0b4\uc6a9\uc744 \uc785\ub825\ud558\uc138\uc694 .", 28, 275, Color.BLACK, Gravity.CENTER,
					R.drawable.common_popup_background_middle);
		} else {
			textview.setTitleText("\uc778\ud130\ub137 \uc5f0\uacb0 \uc2e4\ud328 ");
			textview.setMssageText("\uc778\ud130\ub137 \uc5f0\uacb0\uc5d0 \uc2e4\ud328 \ud558\uc600\uc2b5\ub2c8\ub2e4 \n \ud655\uc778\ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc2ed\uc2dc\uc694. ", 28, 275, Color.BLACK,
					Gravity.CENTER, R.drawable.common_popup_background_middle);
		}
		textview.setCompClickListener(this);
		textview.setButtontype(POPUP_BUTTON_TYPE);
		textview.setButtonText(file);
		// Both messages use id 200, whose click in onClick only dismisses the box, so the typed
		// text and the form stay for another try.
		textview.setCompId(POPUP_YES_BUTTON_ID);
		textview.displayPopup();

		m_DialBox = new DialMsgBox(this);
		m_DialBox.setView(textview, -10, -10, -10, -10);
		m_DialBox.setOnKeyListener(this);
		m_DialBox.show();
	}

	/**
	 * Runs on the save worker thread and blocks until the request returns its status code.
	 */
	private int setReplyWriteConnection() {

		String is_Secret = m_SecretToggle;
		String content = null;

		m_GuestBookConnetion = new GuestBookWriteReply();

		int conncetion_code;

		try {
			// The text is encoded with the platform default charset and each byte is then read
			// back as one ISO-8859-1 char. If the charset name were rejected, the exception is
			// swallowed and content stays null.
			content = new String(m_Middle_EditMessage.getText().toString().getBytes(), "ISO_8859_1");
		} catch (UnsupportedEncodingException e) {

		}
		// The blog request also takes the main id, the list number from the intent and a fixed
		// "0".
		if (m_User_Cmn.contains("a")) {
			conncetion_code = m_GuestBookConnetion.connectBlogReplyWrite(this, m_User_authKey, m_User_Cmn, m_Main_Id,
					content, is_Secret, m_User_Year, m_Write_ContentListNo, m_Content_ListNo, "0");
		} else {
			conncetion_code = m_GuestBookConnetion.connectMinihompyReplyWrite(this, m_User_authKey, m_User_Cmn,
					content, is_Secret, m_User_Year, m_Write_ContentListNo);
		}
		return conncetion_code;

	}

	private void getLoginUserInfo() {

		m_LoginInfo = getSharedPreferences("cylogindata", MODE_PRIVATE);
		// Missing keys fall back to "", so neither value is null after this call.
		m_User_authKey = m_LoginInfo.getString("authkey", "");
		m_LoginUser_Cmn = m_LoginInfo.getString("cmn", "");

	}

	private void changeSecretFlag() {

		// Toggles between the two ids. An id that matches neither leaves the image unchanged.
		if (m_MessagePopUp_CheckImg.getId() == UnSecretChecked) {

			m_MessagePopUp_CheckImg.setId(SecretChecked);
			m_MessagePopUp_CheckImg.setImageResource(R.drawable.minihompy_diary_bt_check_sel);
			m_MessagePopUp_CheckImg.invalidate();

		} else if (m_MessagePopUp_CheckImg.getId() == SecretChecked) {

			m_MessagePopUp_CheckImg.setId(UnSecretChecked);
			m_MessagePopUp_CheckImg.setImageResource(R.drawable.minihompy_diary_bt_check_nor);
			m_MessagePopUp_CheckImg.invalidate();

		}

	}

	public void onClick(View view) {

		if (m_Title_SaveButton == view) {

			boolean check_space = false;

			// Only the leading run of characters is checked: the loop stops at the first
			// non-space. For "   " all three are spaces, so check_space ends true and the text is
			// rejected. For " a" the loop breaks at 'a' with false and the text is sent. Only ' '
			// counts as a space, so "\n" alone is sent.
			for (int i = 0; i < m_Middle_EditMessage.getText().toString().length(); i++) {

				if (m_Middle_EditMessage.getText().toString().charAt(i) == ' ') {
					check_space = true;
				} else {
					check_space = false;
					break;
				}
			}

			// Empty text never enters the loop, so the length test catches it. The box is then
			// cleared so space-only input does not remain.
			if (m_Middle_EditMessage.getText().toString().length() == 0 || check_space == true) {

				displayPopup(POPUP_NO_TEXT);

				m_Middle_EditMessage.setText("");

				return;

			} else {

				// The progress dialog is shown on the UI thread while the request below runs on a
				// worker thread, and is dismissed back on the UI thread right after it returns.
				ShowHourGlass();

				new Thread(new Runnable() {
					public void run() {
						final int con = setReplyWriteConnection();

						runOnUiThread(new Runnable() {
							public void run() {
								closeHourGlass();

								// A thrown exception would not reach this branch; only a returned
								// code that is not 200 shows the failure popup.
								if (con != m_ConnectionCode_Success) {
									displayPopup(POPUP_SERVER_ERROR);
									return;
								} else {
									displayPopupConnectionSuccess();
								}
							}
						});
					}
				}).start();
			}
		} else if (m_Title_CancelButton == view) {

			m_Middle_EditMessage.setText("");
			// Finishes without sending. Nothing typed is kept.
			finish();
		} else if (m_MessagePopUp_CheckImg == view) {

			changeSecretFlag();
		} else if (m_MessagePopUp_Text == view) {

			changeSecretFlag();

		} else if (view.getId() == POPUP_YES_BUTTON_ID) {

			m_DialBox.dismiss();

		} else if (view.getId() == POPUP_NO_BUTTON_ID) {

			// Finishing first removes this form from the back stack, so returning from
			// GuestBookForm does not reopen it. Type 2 is passed as is, together with the same id,
			// page and year.
			m_DialBox.dismiss();
			finish();
			Intent intent_visitBook = new Intent(this, GuestBookForm.class);
			intent_visitBook.putExtra("visitbook_Cmn", m_User_Cmn);
			intent_visitBook.putExtra("visitbook_type", 2);
			intent_visitBook.putExtra("visitbook_Page", m_Page);
			intent_visitBook.putExtra("visitbook_Item_year", m_User_Year);
			startActivity(intent_visitBook);

		} else if (m_Middle_Secret == view) {
			// Any value other than "0" switches back to "0", so the flag only ever holds "0" or
			// "1".
			if (m_SecretToggle.equals("0")) {
				m_Middle_Secret.setBackgroundResource(R.drawable.minihompy_bt_secret_check);
				m_SecretToggle = "1";
			} else {
				m_Middle_Secret.setBackgroundResource(R.drawable.minihompy_bt_secret_uncheck);
				m_SecretToggle = "0";
			}
		}

	}

	public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {

		// Returning false leaves every key, including back, to the dialog's default handling.
		return false;
	}

	public boolean onTouch(View view, MotionEvent event) {

		// Any action other than ACTION_DOWN, such as up, move or cancel, restores the normal
		// background.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			if (m_MessagePopUp_Text == view) {

				m_MessagePopUp_Text.setBackgroundResource(R.drawable.contacts_directory_add_bt_address_tap);
			}
		} else {
			if (m_MessagePopUp_Text == view) {

				m_MessagePopUp_Text.setBackgroundResource(R.drawable.contacts_directory_add_bt_address_nor);
			}
		}
		// Returning false lets the touch go on to the view's own click handling, so onClick still
		// runs.
		return false;
	}

	public void netPopupEvent(int netEvent) {
	}

}

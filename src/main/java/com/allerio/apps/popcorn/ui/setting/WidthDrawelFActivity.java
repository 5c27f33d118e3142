/*
 * Runs the account withdrawal screen, which sends the user number, join type, a reason and one
 * check value to the server. The launchers put the user number and join type in the intent, and
 * onCreate reads them back. Join type "E" asks for the account password. Any other type hides that
 * field, shows a notice and takes a birthday from a date picker, accepting only dates that pass
 * the 13-year age check. The confirm button is enabled only while the first input and the reason
 * both hold text, tracked by two flags that the text callbacks share. On result code 100, the
 * activity logs out of the social login, clears the stored user and two notifications, then
 * finishes with RESULT_OK.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.setting.WithdrawalCommand;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.service.notification.NotiManager;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.utils.DateUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayout;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutCallback;
import com.pelridor.minihompy.R;
import com.facebook.login.LoginManager;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * 탈퇴하기(F)
 *
 */
public class WidthDrawelFActivity extends BaseChocoFragmentActivity implements View.OnClickListener {

	/**
	 * Taken once when the activity is constructed; used to read the logged-in user's email and for
	 * logout and cleanup on success.
	 */
	private ChocoApplication application = ChocoApplication.getInstance();
	private String userNo;
	private String joinCertiType;
	private View noticeView;
	private TextView noticeSnsView;
	private ChocoInputLayout withdrawalPasswordInput;
	private ChocoInputLayout phoneInput;
	private View phoneLayout;
	private EditText reasonInput;
	private View confirmButton;
	/**
	 * Set by passwordCallback for type "E" and by birthdayCallback otherwise; initViews attaches
	 * only one of the two, so the flag always tracks a single field.
	 */
	private boolean firstInputFilled;
	private boolean reasonFilled;

	/**
	 * Updates the first-input flag from the text length and then re-evaluates the confirm button.
	 */
	private ChocoInputLayoutCallback passwordCallback = new ChocoInputLayoutCallback() {
		private static final long serialVersionUID = -49898602865070706L;
		@Override
		public void onTextChanged(TextView editText) {
			if (editText.length() > 0) {
				firstInputFilled = true;
			} else {
				firstInputFilled = false;
			}
			checkButton();
		}
	};

	/**
	 * Only onTextChanged does work; it tracks whether the reason is empty and re-evaluates the
	 * button.
	 */
	private TextWatcher reasonWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() > 0) {
				reasonFilled = true;
			} else {
				reasonFilled = false;
			}
			checkButton();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * The extra keys "userNo" and "joincertitype" must match the ones onCreate reads.
	 */
	public static void start(Context context, String userNo, String joinCertitype) {
		Intent intent = new Intent(context, WidthDrawelFActivity.class);
		intent.putExtra("userNo", userNo);
		intent.putExtra("joincertitype", joinCertitype);
		context.startActivity(intent);
	}
	
	/**
	 * Same extras as start, but the caller gets RESULT_OK back once withdrawal succeeds.
	 */
	public static void startActivityForReuslt(Activity context, int requestCode, String userNo, String joinCertitype) {
		Intent intent = new Intent(context, WidthDrawelFActivity.class);
		intent.putExtra("userNo", userNo);
		intent.putExtra("joincertitype", joinCertitype);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.setting_widthdrawel_layout);
		Intent intent = getIntent();
		userNo = intent.getStringExtra("userNo");
		// Read before initViews, because the join type decides which input fields are shown.
		joinCertiType = intent.getStringExtra("joincertitype");
		initActionBar();
		initViews();
	}

	// 화면의 뷰를 초기화한다.
	private void initViews() {

		noticeView = findViewById(R.id.setting_widthdrawel_notice_tv);
		noticeSnsView = (TextView) findViewById(R.id.setting_widthdrawel_notice_tv_sns);
		withdrawalPasswordInput = (ChocoInputLayout) findViewById(R.id.setting_withdrawal_top);
		phoneLayout = findViewById(R.id.setting_phone_layout);
		phoneInput = (ChocoInputLayout) findViewById(R.id.setting_phone_input);
		reasonInput = (EditText) findViewById(R.id.setting_withdrawal_bottom);
		confirmButton = findViewById(R.id.setting_widthdrawel_confirm_button);
		confirmButton.setOnClickListener(this);
		if ("E".equals(joinCertiType)) {
			noticeView.setVisibility(View.VISIBLE);
			noticeSnsView.setVisibility(View.GONE);
			withdrawalPasswordInput.setTitle(R.string.str_join_email_pw);
			withdrawalPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			withdrawalPasswordInput.setChocoInputLayoutCallback(passwordCallback);
		} else {
			noticeView.setVisibility(View.GONE);
			noticeSnsView.setVisibility(View.VISIBLE);

			if ("F".equals(joinCertiType)) {
				// Both notices embed the logged-in user's email; join types other than "F" and "G"
				// leave the notice text as it is.
				noticeSnsView.setText(getString(R.string.str_setting_withdrawal_notice_facebook, application.getLoginUser().getEmail()));
			} else if ("G".equals(joinCertiType)) {
				noticeSnsView.setText(getString(R.string.str_setting_withdrawal_notice_google, application.getLoginUser().getEmail()));
			}

			withdrawalPasswordInput.setVisibility(View.GONE);
			// Starts year, month and day at today, with month counted from 1, so the picker opens
			// on the current date and the age check compares against today.
			calendar = new GregorianCalendar();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
			day = calendar.get(Calendar.DAY_OF_MONTH);

			phoneLayout.setVisibility(View.VISIBLE);
			phoneInput.setTitle(R.string.str_anthentication_birthday_hint);
			phoneInput.setHintString(R.string.str_join_email_error_birthday);
			// With typing disabled, the birthday can only be set through the picker opened by the
			// click listener below.
			phoneInput.setInputDisable();

			if (StringUtils.isNotEmpty(phoneInput.getText())) {
				phoneInput.setText("");
			}
			phoneInput.setChocoInputLayoutCallback(birthdayCallback);
			phoneInput.getInputView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DateUtil.showCalendar(WidthDrawelFActivity.this, dateSetListener, year, month, day);
				}
			});
		}
		reasonInput.addTextChangedListener(reasonWatcher);
		// Starts disabled; only the two text callbacks can enable it, through checkButton.
		confirmButton.setEnabled(false);
	}

	/**
	 * Fields shared by the picker launcher, the date listener and the birthday payload; month runs
	 * 1 to 12.
	 */
	private GregorianCalendar calendar;
	private int year;
	private int month;
	private int day;

	private ChocoInputLayoutCallback birthdayCallback = new ChocoInputLayoutCallback() {
		private static final long serialVersionUID = 4491590968480765549L;

		@Override
		public void onTextChanged(TextView textView) {
			if (textView.length() > 0) {
				firstInputFilled = true;
			} else {
				firstInputFilled = false;
			}
			checkButton();
		}
	};

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Ignores date callbacks that arrive while the picker view is not shown.
			if (view.isShown()) {
				// Converts the picker's 0-based month, so monthOfYear 0 becomes 1. These fields
				// are updated before the age check, so a rejected date remains stored.
				month = monthOfYear + 1;
				day = dayOfMonth;
				WidthDrawelFActivity.this.year = year;

				// 만 13세 이상인지 확인
				if (DateUtil.checkAge(calendar, 13, year, month, day)) {
					String monthString = String.valueOf(month);
					String dayString = String.valueOf(day);
					String yearString = String.valueOf(year);

					// Pads to two digits, so month 3 and day 7 become "03" and "07"; the year is
					// padded only when it is below 10.
					if (month < 10) {
						monthString = "0" + month;
					}
					if (day < 10) {
						dayString = "0" + day;
					}
					if (year < 10) {
						yearString = "0" + year;
					}

					StringBuffer sb = new StringBuffer();
					Locale locale = Locale.getDefault();
					// US locale shows month.day.year, for example "03.07.2001"; any other locale
					// shows "2001.03.07".
					if (locale.getCountry().equals("US")) {
						sb.append(monthString);
						sb.append(".");
						sb.append(dayString);
						sb.append(".");
						sb.append(yearString);
					} else {
						sb.append(yearString);
						sb.append(".");
						sb.append(monthString);
						sb.append(".");
						sb.append(dayString);
					}
					phoneInput.setText(sb.toString());
				} else {
					final CustomDialog alert = new CustomDialog(WidthDrawelFActivity.this, R.layout.common_dialog_text_ok_cancel, CustomDialog.Type.POSITIVE_BUTTON);
					alert.setTitle(getResources().getString(R.string.str_join_check_birthday_alert_title));
					alert.setMessage(getResources().getString(R.string.str_join_check_birthday_alert_body));
					alert.setPositiveText(getResources().getString(R.string.str_common_ok));
					alert.show();
					// Only the displayed field is cleared; year, month and day still hold the
					// rejected date.
					phoneInput.setText("");
				}
			}
		}
	};


	private void initActionBar() {
		setActionBarLayout(R.layout.actionbar_back_centertext);
		setActionBarVisible(true);
		setActionBarText1(getString(R.string.str_setting_widthdredrawel_title));
		// The back button in the action bar behaves like the system back key.
		setActionBarButton1OnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 탈퇴 처리 전송
	 */
	protected void startWidthDrawelCommand() {

		DefaultResultListener defaultResultListener = new DefaultResultListener() {

			@Override
			public void onFail() {
			}

			@Override
			public void onResult(Object result) {
				handleResult((BaseVo) result);
			}

			public void handleResult(BaseVo result) {

				// Drops the result if the screen is already closing or no result arrived.
				if (isFinishing() || result == null) {
					return;
				}

				// Code 100 means success; any other code goes to the message branch.
				if (result.getResultCodeInt() == 100) {
					runOnUiThread(new Runnable() {
						public void run() {
							// snsLogout reads the login user, so it has to run before
							// setLoginUser(null) clears that user.
							snsLogout(application);
							application.stopChocoServiceManager();
							ChocoApplication.getInstance().getChocoSettings().deleteUser();
							ChocoApplication.getInstance().setLoginUser(null);
							NotiManager mNotiManager = new NotiManager(getApplicationContext());
							mNotiManager.clearNoti(210);
							mNotiManager.clearNoti(400);
						}
					});
					// The toast, RESULT_OK and finish run right after the cleanup runnable is
					// handed to runOnUiThread.
					ToastManager.showCardToast(WidthDrawelFActivity.this, R.string.str_setting_withdrawal_ok);
					setResult(RESULT_OK);
					finish();
				} else {
					// A failure shows the server's message only when that message is non-empty.
					if (!result.getResultMessage().equalsIgnoreCase("")) {
						ToastManager.showCardToast(WidthDrawelFActivity.this, result.getResultMessage());
					}
				}
			}
		};
		WithdrawalCommand withdrawalCommand = new WithdrawalCommand(defaultResultListener, this, BaseVo.class, false);

		withdrawalCommand.add("userNo", userNo);
		// Type "E" sends the password; every other type sends the birthday instead.
		if (joinCertiType.equals("E")) {
			withdrawalCommand.add("passwd", withdrawalPasswordInput.getText());
		} else {
			// The birthday is sent as digits only, with month and day padded, so 2001-3-7 becomes
			// "20010307".
			withdrawalCommand.add("birthday", new StringBuffer().append(String.valueOf(year)).append(String.valueOf((month < 10) ? "0" + month : month)).append(String.valueOf((day < 10) ? "0" + day : day)).toString());
		}
		withdrawalCommand.add("joincertitype", joinCertiType);
		withdrawalCommand.add("reason", reasonInput.getText().toString());
		withdrawalCommand.execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setting_widthdrawel_confirm_button) {

			// Checks the password first (type "E" only) and then the reason; the birthday is not
			// rechecked here, because the button stays disabled until it is filled.
			if (joinCertiType.equals("E") && withdrawalPasswordInput.getText().equalsIgnoreCase("")) {
				ToastManager.showCardToast(WidthDrawelFActivity.this, R.string.str_setting_withdrawal_input_pw);
			} else if (reasonInput.getText().toString().equalsIgnoreCase("")) {
				ToastManager.showCardToast(WidthDrawelFActivity.this, R.string.str_setting_withdrawal_input_reason);
			} else {
				startWidthDrawelCommand();
			}
		}

	}

	protected void checkButton() {

		// Both the first input and the reason must be non-empty for the button to be enabled.
		if (firstInputFilled && reasonFilled) {
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setEnabled(false);
		}
	}

	/**
	 * Acts only when the user has a non-blank social ID; join type "F" logs out through the
	 * Facebook LoginManager.
	 */
	public static void snsLogout(ChocoApplication app) {
		if (StringUtils.isNotBlank(app.getLoginUser().getJoinsnsid())) {
			String joinCertiType = app.getLoginUser().getJoincertitype();
			if ("F".equals(joinCertiType)) {
				LoginManager.getInstance().logOut();
			} else if ("G".equals(joinCertiType)) {
			}
		}
	}
}

/*
 * Pulls a four-digit verification code out of incoming SMS broadcasts and passes it to a callback.
 * onReceive joins the bodies of all PDUs in the intent, takes the first run of four digits, and
 * posts delivery through a Handler. The callback is set only by the second constructor, so an
 * instance built with the no-argument constructor parses messages but delivers nothing.
 */
package com.allerio.apps.popcorn.service.sms;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 문자 인증번호 자동입력을 위한 broadcast receiver
 *
 */
public class SMSRecvBroadCastReceiver extends BroadcastReceiver {

	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	private final String tag = SMSRecvBroadCastReceiver.class.getSimpleName();
	private String verificationCode = null;
	private CertNumberCallback callback;


	public SMSRecvBroadCastReceiver() {

	}

	public SMSRecvBroadCastReceiver(CertNumberCallback callback) {
		this.callback = callback;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void onReceive(Context context, Intent intent) {
		verificationCode = null;
		if (intent.getAction().equals(SMS_RECEIVED)) {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}

			Object [] pdusObjArray = (Object[]) bundle.get("pdus");

			if (pdusObjArray == null) {
				return;
			}

			SmsMessage[] messages = new SmsMessage[pdusObjArray.length];
			StringBuilder buf = new StringBuilder();
			// Bodies are appended in PDU order, so a code split across the parts of a multipart
			// message is still matched.
			for (int i = 0; i < pdusObjArray.length; i++) {
				messages[i] = SmsMessage.createFromPdu((byte[]) pdusObjArray[i]);
				buf.append(messages[i].getMessageBody());
			}

			// 첫 번째 4자리 숫자를 인증번호로 사용
			String regex = "\\d{4}";
			Pattern pattern = Pattern.compile( regex );
			Matcher matcher = pattern.matcher(buf.toString());
			// Only the first match is kept: for the text "Code 123456", find() stops at "1234".
			if (matcher.find()) {
				verificationCode = matcher.group(0);
			}

			if (verificationCode == null || "".equals(verificationCode)) {
				return;
			}

			// The callback runs later on the looper of the thread calling onReceive, after this
			// method has returned, and reads verificationCode at that time.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if(callback!=null) callback.onReceiveCertNumber(verificationCode);
				}
			});
		}
	}


	public interface CertNumberCallback{
		void onReceiveCertNumber(String certNumber);
	}

}

/*
 * Acts as a notification trampoline with no screen of its own. It reads the serialized push
 * message from its Intent, asks NotiManager for the Intent that opens that message, starts it when
 * one is returned, and then finishes in either case.
 */
package com.allerio.apps.popcorn.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allerio.apps.popcorn.model.message.push.parser.ms.all.PushAllMessage;
import com.allerio.apps.popcorn.service.notification.NotiManager;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck;

public class SNSNotiFActivity extends BaseChocoFragmentActivityFinishNotCheck {

    public static final String KEY_PUSH_MSG = "KEY_PUSH_MSG";

	/**
	 * Puts the message into the Intent as a serializable extra, which onCreate reads back under
	 * the same key.
	 */
	public static Intent getStartByNotiIntent(Context context,PushAllMessage msg) {
		Intent it = new Intent(context, SNSNotiFActivity.class);
		it.putExtra(KEY_PUSH_MSG,msg);
		return it;
	}

    PushAllMessage pushMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushMessage = (PushAllMessage)  getIntent().getSerializableExtra(KEY_PUSH_MSG);
        openNotificationMessage(pushMessage);
    }

    private void openNotificationMessage(PushAllMessage pushMessage) {
        Intent allMsgIntent = NotiManager.getAllMsgIntent(getBaseContext(), pushMessage);
        if (allMsgIntent != null) {
            startActivity(allMsgIntent);
        }
        // Finishes even when no Intent was returned, so the activity never stays on screen.
        finish();
    }
}

/*
 * Shows an incoming push message as a dialog over the lock screen, waking the screen, and plays
 * the notification sound and vibration when the alarm preferences allow. Each static start method
 * puts a type code and a message into the intent. onCreate passes that intent to init, which turns
 * the message into a Push holding the title, text and link, and then showDialog displays it. The
 * positive button opens the screen that matches the message type, and any dismissal finishes the
 * activity. onDestroy then stops sound and vibration and clears the window flags.
 */
package com.allerio.apps.popcorn.widget.activity;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.common.Define;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.message.push.parser.ms.all.PushAllMessage;
import com.allerio.apps.popcorn.model.message.push.parser.ms.chat.PushChatMessage;
import com.allerio.apps.popcorn.model.push.Push;
import com.allerio.apps.popcorn.service.notification.NotiManager;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck;
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatNotiFActivity;
import com.allerio.apps.popcorn.ui.live.LiveViewFActivity;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.app.P;

public class ShowNotiActivity extends BaseChocoFragmentActivityFinishNotCheck {
    public final static String TAG = ShowNotiActivity.class.getSimpleName();
    public final static String KEY_PUSH_TYPE = "key_push_type";
    public final static String KEY_PUSH_INFO = "key_push_info";
    /**
     * Type codes stored under KEY_PUSH_TYPE; init falls back to VALUE_PUSH_TYPE_ALL when the extra
     * is absent.
     */
    public final static int VALUE_PUSH_TYPE_ALL = 100;
    public final static int VALUE_PUSH_TYPE_CHAT = 200;
    /**
     * NEW_TASK is required when starting an activity from a non-activity Context. Combined with
     * MULTIPLE_TASK it starts a new task even if one already exists, and EXCLUDE_FROM_RECENTS
     * keeps the popup out of the recent apps list.
     */
    public final static int VIEW_INTENT_FLAG = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;

    ChocoApplication chocoApp;
    DBTblSettingsApi settingsApi;
    CustomDialog dialog;
    int pushType;
    PushAllMessage allMessage;
    PushChatMessage chatMessage;

    Push push;
    private Vibrator vibrator;
    private Ringtone ringtone;

    /**
     * The message travels as an extra and init reads it back with getSerializableExtra, so the
     * same type must be used on both ends.
     */
    public static void start(Context context, PushAllMessage allMessage) {
        Intent intent = new Intent(context, ShowNotiActivity.class);
        intent.addFlags(VIEW_INTENT_FLAG);
        intent.putExtra(KEY_PUSH_TYPE, VALUE_PUSH_TYPE_ALL);
        intent.putExtra(KEY_PUSH_INFO, allMessage);
        context.startActivity(intent);
    }

    public static void start(Context context, PushChatMessage chatMessage) {
        Intent intent = new Intent(context, ShowNotiActivity.class);
        intent.addFlags(VIEW_INTENT_FLAG);
        intent.putExtra(KEY_PUSH_TYPE, VALUE_PUSH_TYPE_CHAT);
        intent.putExtra(KEY_PUSH_INFO, chatMessage);
        context.startActivity(intent);
    }

    public ShowNotiActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settingsApi = ChocoApplication.getInstance().getChocoSettings();

        // Restores the logged-in user from saved settings onto the application object before the
        // message is handled.
        chocoApp = (ChocoApplication)getBaseContext().getApplicationContext();
        chocoApp.setLoginUser(settingsApi.getUser());
        if(getIntent() == null ){
            finish();
            return;
        }

        // init runs before the layout is set because showDialog below reads the push that init
        // builds.
        init(getIntent());

        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_noti_layout);

        // These flags let the window turn the screen on and appear above the keyguard, so the
        // popup is visible on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        showDialog(push.getTitle(), push.getMessage());
    }

    /**
     * Example: a type extra of 200 takes the chat branch, which sets link 210 and uses the
     * sender's nick as the title. A missing type extra is read as 100, the "all" branch, and any
     * other value leaves push without a title or message.
     */
    public void init(Intent intent){
        pushType = intent.getIntExtra(KEY_PUSH_TYPE, VALUE_PUSH_TYPE_ALL);
        push = new Push();

        if(pushType == VALUE_PUSH_TYPE_ALL){
            allMessage = (PushAllMessage) intent.getSerializableExtra(KEY_PUSH_INFO);
            if(allMessage == null ){
                finish();
                return;
            }
            push.setMsglink(allMessage.getCd());
            push.setTitle(allMessage.getNick());
            push.setMessage(NotiManager.getAllMsgString(getBaseContext(), allMessage.getNick()
                , allMessage.getCd(), allMessage.getMsg(), 2, allMessage.getUrlcd(), allMessage.getContentOwnerNickname(), allMessage.getLn().getSubType() ));
        }else if(pushType == VALUE_PUSH_TYPE_CHAT){
            chatMessage = (PushChatMessage)intent.getSerializableExtra(KEY_PUSH_INFO);
            push.setMsglink(210);
            push.setTitle(chatMessage.getNick());
            push.setMessage(NotiManager.getChatMsgString(getBaseContext(), chatMessage));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(dialog != null ) dialog.dismiss();
        if(vibrator != null){
            vibrator.cancel();
            vibrator = null;
        }
        if(ringtone != null){
            ringtone.stop();
            ringtone = null;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * A new intent arriving while the popup is open closes this instance and relaunches with that
     * intent, so the newer message gets a fresh dialog.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(dialog != null ) dialog.dismiss();
        finish();
        startActivity(intent);
    }

    /**
     * Any earlier dialog is dismissed first, so at most one is on screen.
     */
    private void showDialog(String title, String message) {
        if(dialog != null ) dialog.dismiss();

        dialog = new CustomDialog(ShowNotiActivity.this, R.layout.show_noti_dialog, CustomDialog.Type.TWO_BUTTON);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setVisibleTitleText(true);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick(View v) {
                Intent intent = null;
                // Type "all" uses NotiManager's intent. For chat, type "L" opens the live view for
                // the message's bNo, and any other type opens the chat screen.
                if(pushType == VALUE_PUSH_TYPE_ALL){
                    intent = NotiManager.getAllMsgIntent(ShowNotiActivity.this, allMessage);
                }else{
                    if("L".equals(chatMessage.getType())){
                        intent = LiveViewFActivity.getStartByNotiIntent(ShowNotiActivity.this, chatMessage.getbNo(), false);
                    }else{
                        intent = ChatNotiFActivity.getStartByNotiIntent(ShowNotiActivity.this, chatMessage);
                    }
                }
                startActivity(intent);
            }

            @Override
            public void onNegativeButtonClick(View v) {
            }
            @Override
            public void onDismiss() {
                finish();
            }
        });
        dialog.show();

        // The ringtone is kept in a field so onDestroy can stop it; getRingtone may return null,
        // in which case nothing plays.
        if ((Boolean) P.Alarm.getSOUND().get()) {
            // 효과음
            Uri ringToneUrl = android.media.RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            ringtone = RingtoneManager.getRingtone(getBaseContext(), ringToneUrl);
            if (ringtone != null) {
                ringtone.play();
            }
        }

        // A repeat index of -1 plays the Define.VIBRATE pattern once without looping.
        if ((Boolean) P.Alarm.getVIBRATE().get()) {
            // 진동
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if(vibrator != null )
                vibrator.vibrate(Define.VIBRATE, -1);
        }
    }

    @Override
    public String getScreenName() {
        return "알림팝업";
    }
}

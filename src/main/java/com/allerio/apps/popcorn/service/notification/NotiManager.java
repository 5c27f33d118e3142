/*
 * Turns parsed push messages into Android notifications, or into the in-app popup activity, and
 * keeps badge flags, saved push info and chat read counts up to date as they arrive. General
 * pushes enter through sendAllNotification and chat pushes through sendChatNotification. Each one
 * runs a chain of early returns: blocked screens on top, the per-code or per-type alarm
 * preferences, and duplicate or self-sent chat messages. Survivors get their text from
 * getAllMsgString or getChatMsgString and are posted by sendNotification with a fixed id per kind.
 * When the screen is off or the popup is already on top, ShowNotiActivity is started instead. The
 * instance fields are shared by all instance methods, while the static helpers only need a
 * Context.
 */
package com.allerio.apps.popcorn.service.notification;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.Splash;
import com.allerio.apps.popcorn.command.message.MsgField;
import com.allerio.apps.popcorn.common.Define;
import com.allerio.apps.popcorn.db.message.DBTblChatInfoApi;
import com.allerio.apps.popcorn.db.message.command.chatInfo.SelectRoomNoLastChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateReadCountListCommand;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatReadInfo;
import com.allerio.apps.popcorn.model.message.push.parser.ms.all.PushAllMessage;
import com.allerio.apps.popcorn.model.message.push.parser.ms.all.PushMsgDataAllLn;
import com.allerio.apps.popcorn.model.message.push.parser.ms.chat.PushChatMessage;
import com.allerio.apps.popcorn.model.push.Push;
import com.allerio.apps.popcorn.ui.SNSNotiFActivity;
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatNotiFActivity;
import com.allerio.apps.popcorn.ui.live.LiveFActivity;
import com.allerio.apps.popcorn.ui.live.LiveViewFActivity;
import com.allerio.apps.popcorn.ui.push.WithdrawalNotiFActivity;
import com.allerio.apps.popcorn.utils.ContentTypeUtil;
import com.allerio.apps.popcorn.utils.DeviceUtils;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.utils.StringUtil;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.allerio.apps.popcorn.widget.activity.ShowNotiActivity;
import com.pelridor.minihompy.R;
import com.common.gcm.NotiBadgeManager;
import com.weldedex.lib.util.ScreenUtils;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.setting.SettingManager;
import com.weldedex.minihompy9.app.P;
import com.weldedex.minihompy9.app.badge.BadgeManager;
import com.weldedex.minihompy9.ui.detail.DetailAireActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class NotiManager {

    /**
     * Selectors for the conStringType argument of getAllMsgString: any value other than HTML_COLOR
     * or HTML_BOLD leaves the nickname as plain text.
     */
    public static final int HTML_NORMAL = 0;
    public static final int HTML_COLOR = 1;
    public static final int HTML_BOLD = 2;

    /**
     * Context used for every system service, resource and database call made by the instance
     * methods.
     */
    Context context;
    /**
     * Resolved once in the constructor and used by sendNotification to post and by clearNoti to
     * cancel notifications.
     */
    NotificationManager notificationManager;
    /**
     * Settings store that saveAllMsgInfo writes each handled push into.
     */
    DBTblSettingsApi settingsApi;

    public NotiManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        settingsApi = new DBTblSettingsApi();
    }

    public void sendAllNotification(PushAllMessage msg, boolean isForeground) {
        // Nothing is done, not even badge flags, while one of the screens listed in
        // Define.NOTI_NO_ACTIVITY is the top activity of a task.
        boolean isNoActivity = isNoActivityOnTop(context);
        if(!isNoActivity) {
            return;
        }

        // Code 301 refreshes the app badge unless MainFragmentActivity is on top. It does this
        // before the switch below, so it happens even though 301 is not one of the codes shown
        // afterwards.
        if(301 == msg.getCd()) {
            ComponentName activity = DeviceUtils.getTopActivity(context);

            if (!MainFragmentActivity.class.getName().equals(activity.getClassName())) {
                BadgeManager.INSTANCE.updateBadge();
            }
        }
        ChocoApplication app = ChocoApplication.getInstance();
        Context appContext = app.getApplicationContext();

        Push push = new Push();
        push.setMsglink(msg.getCd());

        // Only codes 403, 901, 1001 and 1101 go further; every other code returns here without a
        // notification or a saved push info. Each allowed code sets its badge flags before
        // checking its alarm preference, so the badge still lights up when that alarm is turned
        // off.
        switch(msg.getCd()) {
            case 403 :
                NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_GLAD", context);
                if(!(Boolean) P.Alarm.getLIVE_INVITE().get())
                    return;
                break;
            case 901 :
                NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_GLAD", context);
                NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_LIKE", context);
                if(!(Boolean) P.Alarm.getPOST_LIKED().get()) {
                    return;
                }
                break;
            case 1001 :
            case 1101 :
                NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_GLAD", context);
                if(!(Boolean) P.Alarm.getPOST_REPLIED().get()) {
                    return;
                }
                break;
            default:
                return;
        }

        //뱃지 설정
        if(ChocoApplication.getInstance().getMainRootActivity() != null){
            ((MainFragmentActivity)ChocoApplication.getInstance().getMainRootActivity()).updateBadge();
        }

        // The title defaults to the sender nickname. Codes 901 and 1001 replace it with a fixed
        // string resource, while 403 and 1101 keep the nickname.
        push.setTitle(msg.getNick());
        if(msg.getCd() == 901){
            push.setTitle(appContext.getString(R.string.str_common_label_like_simple));
        }else if(msg.getCd() == 1001){
            push.setTitle(appContext.getString(R.string.str_noti_comment_extra_message));
        }
        // HTML_NORMAL is passed, so the nickname goes into the notification text without color or
        // bold markup.
        push.setMessage(getAllMsgString(context, msg.getNick(), msg.getCd(), msg.getMsg(),HTML_NORMAL , msg.getUrlcd(), msg.getContentOwnerNickname(), msg.getLn().getSubType()));

        boolean isScreen = getIsScreen(context);

        // Posts a system notification only when the screen counts as on (see getIsScreen) and
        // ShowNotiActivity is not already on top. Otherwise the message goes to that popup
        // activity, which then handles it itself.
        if(isScreen && !isTopNotiPopup(context)){
            // Taking the current time as the request code gives each PendingIntent a different
            // identity, so a newer one does not reuse an older one that holds another message's
            // extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    (int) System.currentTimeMillis(),
                    SNSNotiFActivity.getStartByNotiIntent(context, msg), 0);

            // The fixed id 400 means each new general notification replaces the previous one
            // instead of stacking.
            sendNotification(msg.getThumbnail(), push.getTitle(), push.getMessage(),
                    400,
                    pendingIntent);
        }else{
            ShowNotiActivity.start(context, msg);
        }

        // Runs on both the notification path and the popup path, but only for the four codes that
        // passed the switch above.
        saveAllMsgInfo(msg);
    }

    /**
     * Builds the display text for a general push code. The nickname is wrapped first according to
     * conStringType, then substituted into the string resource or literal chosen by cd. Codes with
     * no case return msg unchanged; code 4001 uses msg as the prefix of its text instead of the
     * nickname.
     */
    public static String getAllMsgString(Context context, String nick, int cd, String msg,int conStringType, String urlCd, String contentOwnerNick, int subtype){

        String push = msg;
        Resources res = context.getResources();

        switch (conStringType) {
            case HTML_COLOR:
                // Color markup takes its color value from the str_push_message_sender_color
                // resource.
                nick = StringUtil.convertStringColorForHtml(nick, res.getString(R.string.str_push_message_sender_color));
                break;
            case HTML_BOLD:
                nick = StringUtil.convertStringBoldForHtml(nick);
                break;
            default: // HTML_NORMAL:
                break;
        }

        // 링크 코드별 메시지 문구
        switch (cd) {
             case 101 :
                 push = context.getString(R.string.str_push_message_0101, nick);
                 break;
             case 103 :
                 push = nick + "님이 CW일촌신청하였습니다.";
                 break;
             case 104 :
                 push = nick + "님이 CW일촌수락하였습니다.";
                 break;
             case 301 :
                 push = context.getString(R.string.str_push_message_0301, nick);
                 break;
             case 403 :
                 // Subtype 1 selects a different string resource for code 403; every other subtype
                 // uses the plain one.
                 if(subtype == 1){
                     push = context.getString(R.string.str_push_message_0403_ilchon, nick);
                 }else {
                     push = context.getString(R.string.str_push_message_0403, nick);
                 }
                 break;
             case 501 :
                 push = context.getString(R.string.str_push_message_0501, nick);
                 break;
             case 502 :
                 push = context.getString(R.string.str_push_message_0502, nick);
                 break;
             case 503 :
                 push = context.getString(R.string.str_push_message_0503, nick);
                 break;
             case 504 :
                 push = context.getString(R.string.str_push_message_0504, nick);
                 break;
             // If msg is empty, the text falls back to the content type name derived from urlCd.
             // That name is null when urlCd is null, so the second placeholder can end up empty.
             case 901 : {
                 String contentTypeName = urlCd != null ? ContentTypeUtil.getContentTypeName(context, urlCd) : null;
                 push = context.getString(R.string.str_push_message_0901, nick, !StringUtils.isEmpty(msg) ? msg : contentTypeName);
                 break;
             }

             case 1001: {
                 String contentTypeName = urlCd != null ? ContentTypeUtil.getContentTypeName(context, urlCd) : null;
                 push = context.getString(R.string.str_push_message_1001, nick, !StringUtils.isEmpty(msg) ? msg : contentTypeName);
                 break;
             }

             case 1003:
                 push = nick + "님이 CW대댓글을 달았습니다";
                 break;

             case 1101 : {
                 String contentTypeName = urlCd != null ? ContentTypeUtil.getContentTypeName(context, urlCd) :null;
                 // Unlike 901 and 1001, code 1101 always uses the content owner's nickname and the
                 // content type name and ignores msg.
                 push = context.getString(R.string.str_push_message_1101, nick, contentOwnerNick, contentTypeName);
                 break;
             }

             case 1601:
                 push = context.getString(R.string.str_push_message_1601, nick);
                 break;

             case 1701 :
                 push = context.getString(R.string.str_push_message_1701, nick);
                 break;

             case 1802 :
                 push = context.getString(R.string.str_push_message_1802, nick);
                 break;

             case 1803 :
                 push = context.getString(R.string.str_push_message_1803, nick);
                 break;

             case 1804 :
                 push = context.getString(R.string.str_push_message_1804, nick);
                 break;

             case 1805 :
                 push = context.getString(R.string.str_push_message_1805, nick);
                 break;

             case 1901:
                 push = context.getString(R.string.str_push_message_1901, nick);
                 break;

             case 1902:
                 push = context.getString(R.string.str_push_message_1902, nick);
                 break;

             case 3001:
                 push = nick + "님의 CW생일입니다";
                 break;
             case 4001:
                 push = msg + "일자의 소중한 기록어쩌구";
                 break;

         }

        return push;

    }
    /**
     * Handles general pushes that only update state and show no notification: badge flags for 901,
     * 1001, 1101, 1901 and 1902, an address-book sync for the current user on 1402, and the
     * withdrawal screen on 1405. Any other code does nothing.
     */
    public void systemPushProcess(PushAllMessage message) {
        int cd = message.getCd();
        String nick = message.getNick();
        PushMsgDataAllLn ln = message.getLn();
        String from = Integer.toString(message.getFrom());
        String seqNo = ln.getmSeq();
        String wSeqNo = ln.getwSeq();
        String contentTypeName = ln.getContentTypeName();

        NotiBadgeManager notiBadgeManager = NotiBadgeManager.getInstance();

        switch(cd)
        {
            case 901 :
                notiBadgeManager.setNewNoti("NOTI_BADGE_GLAD", context);
                break;
            case 1001 :
            case 1101 :
                notiBadgeManager.setNewNoti("NOTI_BADGE_GLAD", context);
                break;
            case 1402:
                // Passes the current user number as a string with both flags false and no
                // callback.
                ChocoApplication.getInstance().getAddressDbHandler().syncAddress(String.valueOf(ChocoApplication.getInstance().getUserNo()),false,false,null);
                break;
            case 1405:
                WithdrawalNotiFActivity.start(context);
                break;
            case 1901:
                notiBadgeManager.setNewNoti("NOTI_BADGE_GLAD", context);
                break;
            case 1902:
                notiBadgeManager.setNewNoti("NOTI_BADGE_GLAD", context);
                break;
        }
    }

    /**
     * Saves which screen the push points to, so a later launch can find it. The link number is
     * always stored; the other fields depend on the code, and codes with no case store the link
     * number alone. A null message is ignored.
     */
    public void saveAllMsgInfo(PushAllMessage message) {
        if (message==null){
            return;
        }

        int cd = message.getCd();
        String nick = message.getNick();
        PushMsgDataAllLn ln = message.getLn();
        String from = Integer.toString(message.getFrom());
        String seqNo = ln.getmSeq();
        String broadcastNo = ln.getbSeq();
        String sendMsgNo = ln.getwSeq();
        String urlCd = message.getUrlcd();
        String contentTypeName = ln.getContentTypeName();

        SavePushInfo info = new SavePushInfo();
        info.setLinkNo(cd);

        switch (cd) {
            case 101 :
                info.setUserNo(from);
                break;
            case 301 :
                info.setSeqNo(seqNo);
                info.setSendMsgNo(sendMsgNo);
                break;
            case 403 :
                // The broadcast number falls back to the message sequence number when the push
                // carries no separate broadcast number.
                if(broadcastNo!=null) info.setBroadcastNo(broadcastNo);
                else info.setBroadcastNo(seqNo);
                break;
            case 501 :
            case 503 :
            case 504 :
            case 901 :
            case 1001 :
            case 1101 :
            case 1601 :
            case 1701 :
            case 1803 :
            case 1804 :
                // This list of codes matches the one in getAllMsgIntent that opens the detail
                // screen, so the saved content type and number describe that same screen.
                info.setContentType(urlCd);
                info.setContentNo(seqNo);
                break;
        }
        settingsApi.putPushInfo(info);
    }

    /**
     * Chooses the screen opened for a general push: the live viewer for 403, the detail screen for
     * the content codes, and Splash for anything else. Returns null for a null message.
     */
    public static Intent getAllMsgIntent(Context context, PushAllMessage message) {
        if (message==null){
            return null;
        }

        Intent intent;

        int cd = message.getCd();
        String nick = message.getNick();
        PushMsgDataAllLn ln = message.getLn();
        String from = Integer.toString(message.getFrom());
        String seqNo = ln.getmSeq();
        String broadcastNo = ln.getbSeq();
        String sendMsgNo = ln.getwSeq();
        String urlCd = message.getUrlcd();
        String contentTypeName = ln.getContentTypeName();

        switch (cd) {
            case 403 :
                // As in saveAllMsgInfo, the broadcast number falls back to the sequence number;
                // either one must parse as an integer for Integer.valueOf.
                intent = LiveViewFActivity.getStartByNotiIntent(context,
                        broadcastNo != null ? Integer.valueOf(broadcastNo) : Integer.valueOf(seqNo),
                                true);
                break;
            case 501 :
            case 503 :
            case 504 :
            case 901 :
            case 1001 :
            case 1101 :
            case 1601 :
            case 1701 :
            case 1803 :
            case 1804 :
                intent = DetailAireActivity.makeIntent(context, seqNo, urlCd);
                Timber.v("========= 상세 intent. ");
                break;
            default:
                intent = new Intent(context, Splash.class);
        }
        return intent;

    }

    /**
     * Reports whether the screen should count as on for notification routing. A screen reported as
     * off is still treated as on when LiveFActivity is the top activity, so pushes arriving then
     * become system notifications instead of starting the popup.
     */
    public static Boolean getIsScreen(Context context){
        Boolean isScreen = DeviceUtils.isScreenOn(context);

        if(!isScreen) {
            ComponentName activity = DeviceUtils.getTopActivity(context);

            Timber.v("getIsScreen getTopActivity : %s",activity.getClassName());
            if (LiveFActivity.class.getName().equals(activity.getClassName())) {
                isScreen = true;
            }
        }

        return isScreen;
    }

    /**
     * Chat push entry point. The order of checks matters: read receipts are consumed before any
     * setting is looked at, and the room and sequence checks run before the chat badge is set. A
     * message therefore raises the badge only if it is new and not from the room already open.
     */
    public void sendChatNotification(PushChatMessage msg, boolean isForeground) {
        boolean isNoActivity = isNoActivityOnTop(context);
        if(!isNoActivity) {
            Timber.v("sendChatNotification() 가입 또는 로그인등의 화면에서는 Notification data 를 처리하지 않음.");
            return;
        }

        ComponentName activity = DeviceUtils.getTopActivity(context);
        if (!MainFragmentActivity.class.getName().equals(activity.getClassName())) {
            BadgeManager.INSTANCE.updateBadge();
        }
        // Read-receipt pushes update stored read counts, except for group type N, and are never
        // shown.
        if("R".equals(msg.getType())){
            if(!"N".equals(msg.getGrpType())){
                //인지된 message 정보를 업데이트 한다.
                updateReadCountList(msg);
            }
            Timber.v("sendChatNotification() 읽음 push는 notificaiton 으로 표시하지 않음.");
            return;
        }


        //메시지 알림 설정 값이 off 인지 체크
        if(!ChocoApplication.getInstance().getChocoSettings().getBoolean("KEY_MSG", true)){
            Timber.v("sendChatNotification() Notification 설정이 꺼져있는 경우 notification 처리하지 않음.");
            return;
        }

        //공개 채팅방에서 날아오는 메세지는 푸시 파라미터가 공개채팅방인 경우 푸시노티를 발생시키지 않는다.
        if("N".equals(msg.getGrpType())){
            Timber.v("sendChatNotification() 공개채팅방에서 날아오는 push 는 notification 에 표시하지 않는다.");
            return;
        }

        //보낸 사람이 나인경우, notification 에 표시하지 않는다.
        if(String.valueOf(msg.getFrom()).equals(ChocoApplication.getInstance().getUserNo())){
            Timber.v("sendChatNotification() 보낸 사람이 나인경우, notification 에 표시하지 않는다.");
            return;
        }

        //채팅방 알림이 꺼져있는 경우, notification 에 표시하지 않는다.
        if("N".equals(msg.getNotiYN())){
            Timber.v("sendChatNotification() 채팅방 알림이 꺼져있는 경우, notification 에 표시하지 않는다. ");
            return;
        }

        int chatSystemMsgLength = MsgField.CHAT_SYSTEM_MSG.length;
        // Message types listed in MsgField.CHAT_SYSTEM_MSG are dropped; the comparison is
        // case-sensitive.
        for(int i = 0; i < chatSystemMsgLength; i++){
            if(msg.getType().equals(MsgField.CHAT_SYSTEM_MSG[i])){
                Timber.v("sendChatNotification() Notification 에 표시하지 않는 Chat System Msg 종류인 경우, return");
                return;
            }
        }

        int saveRoomNo = MessageUtils.getSaveRoomNo(context);

        Timber.v("sendChatNotification() save room_no : "+saveRoomNo+"/ message room_no : "+msg.getRoom());
        // A saved room number of 0 means no room is open, so only a non-zero match with this
        // message's room suppresses it.
        if(saveRoomNo != 0 && saveRoomNo == msg.getRoom()){
            Timber.v("sendChatNotification() 현재 해당 채팅방에 진입해있는 상태이므로, return");
            return;
        }

        // Looks up the newest stored message of this room. If its sid is already greater than this
        // push's sequence number, the message has been fetched and is skipped; an equal sid still
        // notifies.
        SelectRoomNoLastChatInfoCommand command = new SelectRoomNoLastChatInfoCommand(null, context, msg.getRoom(), false);
        command.execTask(false);
        ChatInfo selectedChatInfo = command.execute();

        if(selectedChatInfo != null){
            if(selectedChatInfo.getMsgSid() > msg.getSeq()){
                Timber.v("sendChatNotification() 이미 사용자가 긁어온 메세지이므로 notification 에 표시하지 않는다.");
                return;
            }
        }

        // The chat badge flag is set before the chat alarm preference is checked, so it stays set
        // even when that alarm is off.
        NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_CHAT", context);

        if(!(Boolean) P.Alarm.getCHAT_INVITE().get()) {
            return;
        }

        Push push = new Push();
        push.setTitle(msg.getNick());
        push.setMessage(getChatMsgString(context, msg));
        // 99999 is only stored as the link on the local Push object, which this method then uses
        // just for its title and message.
        push.setMsglink(99999);

        // Live invites of type L go to the popup when the screen counts as off or the popup is
        // already on top. The room number is saved first, and the later live-alarm check is not
        // reached on this path.
        if("L".equals(msg.getType())) {
            boolean isScreen = getIsScreen(context);

            if(!isScreen || isTopNotiPopup(context)){
                MessageUtils.saveNotiRoomNo(msg.getRoom());
                ShowNotiActivity.start(context, msg);
                return;
            }
        }

        PendingIntent pendingIntent;

        if("L".equals(msg.getType())) {
            Timber.v("msg.getBroadcastNo() : %s", msg.getbNo());
            NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_GLAD", context);
            // A live invite that reaches the notification path is dropped if the live alarm
            // preference is off, though its badge flag was set the line before.
            if(!(Boolean) P.Alarm.getLIVE_INVITE().get())
                return;
            Intent intent = LiveViewFActivity.getStartByNotiIntent(context, msg.getbNo(), false);
            pendingIntent = PendingIntent.getActivity(context,
                    (int) System.currentTimeMillis(),
                    intent, 0);
        } else {
            NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_CHAT", context);

            pendingIntent = PendingIntent.getActivity(context,
                    (int) System.currentTimeMillis(),
                    ChatNotiFActivity.getStartByNotiIntent(context, msg), 0);
        }

        // Remembers the room of the posted notification; the popup path above saves it as well.
        MessageUtils.saveNotiRoomNo(msg.getRoom());

        // The fixed id 210 keeps one chat notification that each new chat message replaces,
        // separate from the general notification with id 400.
        sendNotification(msg.getThumbnail(), push.getTitle(), push.getMessage(),
                210,
                pendingIntent);
    }

    /**
     * Maps the chat message type to a string resource filled with the sender nickname. Types are
     * case-sensitive, so j and J, and s and S, select different texts. L and C share the same
     * resource. Only type N also puts the message body into the text, and an unmatched type
     * returns the raw message body.
     */
    public static String getChatMsgString(Context context, PushChatMessage msg){
        String nick = msg.getNick(), grpCd = msg.getMsg(), chatType = msg.getType();
        String push = grpCd;

        if (chatType.equals("I")) {          // 초대인 경우
            push = context.getString(R.string.str_push_chat_invite, nick);
        } else if (chatType.equals("L")) {     // 라이브 초대인 경우
            push = context.getString(R.string.str_push_chat_live_start, nick);
        } else if (chatType.equals("j")) {   // 페이스톡 시작
            push = context.getString(R.string.str_push_chat_face_start, nick);
        } else if (chatType.equals("J")) {   // 페이스톡 참여
            push = context.getString(R.string.str_push_chat_face_join, nick);
        } else if (chatType.equals("A")) {   // avatar임
            push = context.getString(R.string.str_push_chat_avatar, nick);
        } else if (chatType.equals("M")) {   // 동영상 메시지 임
            push = context.getString(R.string.str_push_chat_video, nick);
        } else if (chatType.equals("F")) {   // 파일 메시지 임
            push = context.getString(R.string.str_push_chat_file, nick);
        } else if (chatType.equals("S")) {   // 10초동영상 임
            push = context.getString(R.string.str_push_chat_10video, nick);
        } else if (chatType.equals("G")) {   // 사진 보냄
            push = context.getString(R.string.str_push_chat_photo, nick);
        } else if (chatType.equals("N")) {   // 일반 정상 메시지
            push = context.getString(R.string.str_push_chat_normal, nick, grpCd);
        } else if (chatType.equals("C")) {   // 온에어 라이브
            push = context.getString(R.string.str_push_chat_live_start, nick);
        } else if (chatType.equals("s")) {  //단편 영화 영상 추가
            push = context.getString(R.string.str_push_chat_short_movie, nick);
        }

        return push;
    }

    private static final String NOTIFICATION_CHANNEL_WELDEDEX = "NOTIFICATION_CHANNEL_WELDEDEX";

    /**
     * Returns the single channel id used for every notification. On Android O and later it also
     * creates that channel with low importance the first time, named after the app_name resource
     * of the net.ossrs.yasea package. Earlier versions have no channels, so the id is returned
     * unchanged.
     */
    @SuppressLint("WrongConstant")
    public static String ensureChannel(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if(nm == null)
                return NOTIFICATION_CHANNEL_WELDEDEX;

            NotificationChannel nc = nm.getNotificationChannel(NOTIFICATION_CHANNEL_WELDEDEX);
            if (nc == null) {
                String channelName = context.getString(net.ossrs.yasea.R.string.app_name);
                nm.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_WELDEDEX, channelName, NotificationManager.IMPORTANCE_LOW));
            }

            return NOTIFICATION_CHANNEL_WELDEDEX;
        } else {
            return NOTIFICATION_CHANNEL_WELDEDEX;
        }

    }

    /**
     * Builds and posts one notification with big-text style. The large icon is downloaded from url
     * when one is given, and the bundled noti drawable is used when there is no url or the
     * download returns null. Sound and vibration start cleared and are added only when the user's
     * alarm preferences and the current ringer mode both allow them.
     */
    public void sendNotification(String url, String title, String text, int id, int num, PendingIntent pendingIntent) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, ensureChannel(context));

        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(text);

        notification.setStyle(bigStyle);
        notification.setContentTitle(title);
        notification.setContentText(text);
        notification.setSmallIcon(R.drawable.status);

        Bitmap thumb = null;

        if(!StringUtils.isEmpty(url)) {
            // The thumbnail is requested as a 64dp square, converted to pixels for this screen.
            int dp = (int)ScreenUtils.dpToPx(context, 64);
            url = TerminalInfo.DataUtil.getProfileThumbImageUrl(url);
            thumb = ImageLoadHelper.downloadOnly(context, url, dp, dp, true);
        }

        if(thumb==null) {
            thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.noti);
        }

        notification.setLargeIcon(thumb);

        notification.setNumber(num);
        notification.setAutoCancel(true);
        notification.setContentIntent(pendingIntent);
        notification.setTicker(text);
        notification.setWhen(System.currentTimeMillis());
        notification.setSound(null);
        notification.setVibrate(null);


        notification.setColor(Color.parseColor("#fc7507"));

        // LED color with 1000 ms on and 300 ms off.
        notification.setLights(0xFFFF6500, 1000, 300);

        SettingManager.getSettingData(context);

        AudioManager audio = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);

        if(audio != null)
        {
            int mode = audio.getRingerMode();

            // Reads the alarm preferences only when the AudioManager is available; otherwise the
            // notification is posted silent and without vibration.
            DBTblSettingsApi chocoSettings = ChocoApplication.getInstance().getChocoSettings();

            boolean isSound = (Boolean) P.Alarm.getSOUND().get();
            boolean isVib = (Boolean) P.Alarm.getVIBRATE().get();

            // Sound plays only in normal ringer mode, so vibrate and silent modes stay quiet even
            // with the sound preference on.
            if(isSound && mode == AudioManager.RINGER_MODE_NORMAL)
            {
                String pushTone = chocoSettings.getString("pref_push_beep2");

                if(TextUtils.isEmpty(pushTone))
                    pushTone = context.getString(R.string.str_default_sound);

                String[] arr = null;
                String toneName = null;
                Uri uri = null;

                try {
                    arr = pushTone.split(":", 2);
                    if(arr.length >= 2)
                        toneName = arr[1];
                }
                catch(Exception e) {
                    Timber.w("sendNotification(): %s", e.toString());
                }

                // A custom tone URI is parsed only when the name after the first ":" is neither
                // "DEFAULT" nor "BASIC" (str_default_sound); those fall through to the system
                // default notification ringtone.
                if(!TextUtils.isEmpty(toneName) && !"DEFAULT".equals(toneName) && !"BASIC".equals(toneName)) {
                    try {
                        uri = Uri.parse(toneName);
                    }
                    catch(Exception e) {
                        Timber.w("sendNotification(): %s", e.toString());
                    }
                }

                if(uri != null) {
                    // A custom tone is played on the ring stream; the fallback is the user's
                    // default notification ringtone.
                    notification.setSound(uri, AudioManager.STREAM_RING);
                } else {
                    notification.setSound(RingtoneManager.getActualDefaultRingtoneUri(this.context, RingtoneManager.TYPE_NOTIFICATION));
                }
            }

            // Vibrates immediately for 200 ms, pauses 100 ms, then vibrates 200 ms again, in every
            // ringer mode except silent.
            if(isVib) //무음 모드가 아닐 때만 진동
            {
                if(mode != AudioManager.RINGER_MODE_SILENT) {
                    notification.setVibrate(new long[] { 0, 200, 100, 200 });
                }
            }
        }

        // Posting with an existing id replaces the earlier notification that has the same id.
        notificationManager.notify(id, notification.build());
        System.gc();

        // Recycles the icon bitmap only after notify, whether it was downloaded or decoded from
        // resources.
        if(thumb != null && !thumb.isRecycled())
            thumb.recycle();
    }

    /**
     * Posts with a count of 0.
     */
    public void sendNotification(String url, String title, String text, int id, PendingIntent pendingIntent)
    {
        sendNotification(url, title, text, id, 0, pendingIntent);
    }

    /**
     * Cancels the notification with the given id, for example 400 or 210 from the send methods.
     */
    public void clearNoti(int mId) {
        if(notificationManager!=null)
            notificationManager.cancel(mId);
    }

    public static Boolean isTopNotiPopup(Context context){
        return isActivityTop(context, ShowNotiActivity.class.getName());
    }

    // 알림을 띄우지 않는 화면이 top 에 없으면 true
    private Boolean isNoActivityOnTop(Context context){
        // Returns false as soon as any configured screen is the top activity of any task.
        for(int i=0; i<Define.NOTI_NO_ACTIVITY.length; i++){
            if(isActivityTop(context, Define.NOTI_NO_ACTIVITY[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Walks every running task and returns true if any task whose top activity belongs to this app
     * package has that class on top. Tasks of other apps are ignored, and the class name must
     * match exactly.
     */
    private static Boolean isActivityTop(Context context, String activityName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE); // 앱의 모든 task
        ActivityManager.RunningTaskInfo runningTaskInfo;
        ComponentName componentInfo;

        String pkgName = context.getPackageName();
        Boolean isA = false;

        for (int i = 0; i < tasks.size(); i++) {
            runningTaskInfo = tasks.get(i);
            componentInfo = runningTaskInfo.topActivity; // task 중에서도 top activity를 찾는다.

            if (componentInfo.getPackageName().equals(pkgName)) { //앱에 해당하는 activity를 찾는다.
                if (componentInfo.getClassName().equals(activityName)) {
                    isA = true;
                }
            }
        }

        return isA;
    }

    /**
     * 읽음 push 의 읽음 정보로 채팅방 메시지의 읽음 수를 업데이트한다.
     * @param msg
     */
    private void updateReadCountList(final PushChatMessage msg){
        // Copies the receipts into a new list so the sort and removals below leave the message's
        // own list untouched.
        List<ConnChatReadInfo> aseqList = new ArrayList<ConnChatReadInfo>();
        aseqList.addAll(msg.getReadCount());
        Collections.sort(aseqList, new MessageUtils.seqAscCompare());

        DBTblChatInfoApi chatApi = new DBTblChatInfoApi(context);
        // roomNo에 해당하는 message테이블의 가장 과거 msg_sid
        int minMsgSid = chatApi.selectRoomNoFirstSid(msg.getRoom());
        // Nothing is updated when the room has no stored messages (first sid 0) or the push
        // carries no receipts.
        if(minMsgSid == 0 || aseqList.size() <= 0){
            return;
        }

        ConnChatReadInfo itemInfo = aseqList.get((aseqList.size()-1)); // 오름차순 정렬이므로 가장 마지막에 있는 seq가 가장 크다.
        int lastReadSid = itemInfo.getSeq();

        if(lastReadSid < minMsgSid){
            // 저장된 가장 과거 메시지보다 이전의 읽음 정보이므로 업데이트하지 않는다.
            return;
        }

        // 저장된 메시지보다 이전 seq 정보를 삭제한다.
        while( aseqList.size() > 0){
            if(minMsgSid > aseqList.get(0).getSeq()){
                aseqList.remove(0);
            }else{
                break;
            }
        }

        // 읽음 수 정보를 업데이트한다.
        new UpdateReadCountListCommand(null, context, aseqList).execute();
    }

}

/*
 * Receives Firebase Cloud Messaging pushes and routes each one to the app's own chat/system
 * pipeline or to the Weldedex notification pipeline. onMessageReceived passes the data map to
 * handleReceivedMessage, which URL-decodes the "choco" field and validates it with checkPushMsg. A
 * valid payload is broadcast to ChocoServiceReceiver and then given to sendToNotification, which
 * filters by recipient, throttles token re-registration and shows chat or system notifications. A
 * payload that fails validation goes to handleWeldedexPushMessage only when it came from the
 * Weldedex sender id; that method uses shouldShowNotification to fill display texts and apply
 * per-category alarm preferences. The only shared mutable state is the static token-refresh
 * timestamp.
 */
package com.allerio.apps.popcorn;

import android.content.Context;
import android.content.Intent;

import com.allerio.apps.popcorn.command.message.MsgField;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.common.Define;
import com.allerio.apps.popcorn.model.message.push.parser.ms.PushMsgHeader;
import com.allerio.apps.popcorn.model.message.push.parser.ms.all.PushAllMessage;
import com.allerio.apps.popcorn.model.message.push.parser.ms.chat.PushChatMessage;
import com.allerio.apps.popcorn.model.message.push.parser.ms.ctrl.PushCtrlMessage;
import com.allerio.apps.popcorn.service.ChocoJobService;
import com.allerio.apps.popcorn.service.ChocoServiceReceiver;
import com.allerio.apps.popcorn.service.notification.NotiManager;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.pelridor.minihompy.R;
import com.common.gcm.NotiBadgeManager;
import com.common.gcm.NotiInfo;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.user.User;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.app.P;
import com.weldedex.minihompy9.app.badge.BadgeManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.URLDecoder;
import java.util.Map;

import timber.log.Timber;

public class CyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Intent extra key for the chat room of a chat (210) or ctrl (500) push in the broadcast to
     * ChocoServiceReceiver; it is absent for other types or when parsing the payload fails.
     */
    public static final String KEY_CHAT_ROOM = "KEY_CHAT_ROOM";
    /**
     * Intent extra key for the parsed message's msg type, set together with KEY_CHAT_ROOM and only
     * in the same cases.
     */
    public static final String KEY_PUSH_TYPE = "KEY_PUSH_TYPE";

    /**
     * Wall-clock time of the last token re-registration, shared by every call in the process. It
     * starts at 0, so the first request passes the 10-second gate in sendToNotification, and it
     * resets to 0 when the process restarts.
     */
    private static long lastTokenUpdateTime = 0;


    /**
     * Firebase entry point for each incoming message; only the sender id and the data map are
     * read, so any notification fields of the RemoteMessage are not used here.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();

        handleReceivedMessage(from, data);
    }

    /**
     * Chooses between the app's own push pipeline and the Weldedex fallback for one message, based
     * on whether the decoded "choco" payload passes checkPushMsg.
     */
    private void handleReceivedMessage(String from, Map<String, String> data) {


        // Returning here drops the push before any branch, so Weldedex pushes are also ignored
        // while the user is not logged in with a migrated account.
        if (!ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            return;
        }

        String choco = null;
        try {
            // URLDecoder.decode throws on a null argument. The catch then falls back to the raw
            // value, which is also null when "choco" is absent, so the check below sends the push
            // to the Weldedex sender path.
            choco = URLDecoder.decode(data.get("choco"), "UTF-8");
        } catch (Exception e) {
            choco = data.get("choco");
        }

        Timber.d("Received: " + choco);

        // A payload that passes checkPushMsg goes to the chat, all or ctrl path. Anything else,
        // including an undecodable or invalid one, falls back to the Weldedex handler, but only
        // when it came from the Weldedex sender id.
        if (choco != null && checkPushMsg(choco)) {

            // The action plus setClass makes this an explicit broadcast that only
            // ChocoServiceReceiver gets.
            Intent newintent = new Intent("com.pelridor.minihompy.service.action.GCM");

            newintent.setClass(getApplicationContext(), ChocoServiceReceiver.class);

            // Extras are best effort: a parse failure here is printed, and the broadcast below
            // still goes out without room or type.
            try {
                int msgType = MessageUtils.findMsgType(choco);

                // Chat (210) and ctrl (500) payloads carry a room; system pushes (400) are
                // broadcast with no extras.
                if (msgType == 210) {
                    PushChatMessage pushMsg = MessageUtils.stringToChatModel(choco);
                    newintent.putExtra(KEY_CHAT_ROOM, pushMsg.getRoom());
                    newintent.putExtra(KEY_PUSH_TYPE, pushMsg.getMsgType());
                }
                if (msgType == 500) {
                    PushCtrlMessage pushMsg = MessageUtils.stringToCtrlModel(choco);
                    newintent.putExtra(KEY_CHAT_ROOM, pushMsg.getRoom());
                    newintent.putExtra(KEY_PUSH_TYPE, pushMsg.getMsgType());
                }

            } catch (Exception ex) {

                ex.printStackTrace();
            }

            Timber.d("sendBroadcast com.allerio.apps.popcorn.service.action.GCM");
            // The broadcast does not depend on the recipient check in sendToNotification, so the
            // receiver gets every valid push, even one addressed to another user.
            sendBroadcast(newintent);            //BroadCast로 함.


            // A null user number makes sendToNotification stop ChocoJobService instead of
            // notifying; this path always passes false for isConnectFail.
            String loginid = ChocoApplication.getInstance().getUserNo();
            sendToNotification(getApplicationContext(), loginid, choco, new NotiManager(getApplicationContext()), false);


        } else {

            // Only the Weldedex sender id gets the fallback; invalid payloads from any other
            // sender are dropped without a log line.
            if (ConstApi.GCM.GCM_SENDER_ID_CY.equals(from)) {
                handleWeldedexPushMessage(data);
            }

        }

    }

    /**
     * Returns true when the payload parses and, for known types, its type or code is in the
     * matching whitelist: MsgField.CHAT_MSG for 210, Define.PUSH_MSG for 400, MsgField.CTRL_MSG
     * for 500. Any exception while reading or parsing counts as invalid and returns false.
     */
    public static Boolean checkPushMsg(String message) {

        try {
            int msgType = MessageUtils.findMsgType(message);
            if (msgType == 210) {
                PushChatMessage pushChatMsg = MessageUtils.stringToChatModel(message);
                Boolean isValidMsg = false;

                // The lookup uses equals on the table entry, so a null type in the parsed chat
                // model never matches and the message is rejected.
                for (int k = 0; k < MsgField.CHAT_MSG.length; k++) {
                    if (MsgField.CHAT_MSG[k].equals(pushChatMsg.getType())) {
                        isValidMsg = true;
                        break;
                    }
                }
                if (!isValidMsg) {
                    Timber.w("checkPushMsg(): Invalid chat, %s", message);
                    return false;
                }
            } else if (msgType == 400) {
                PushAllMessage pushAllMsg = MessageUtils.stringToAllModel(message);
                Boolean isValidMsg = false;
                for (int j = 0; j < Define.PUSH_MSG.length; j++) {
                    if (Define.PUSH_MSG[j] == pushAllMsg.getCd()) {
                        isValidMsg = true;
                        break;
                    }
                }
                if (!isValidMsg) {
                    Timber.w("checkPushMsg(): Invalid sns, %s", message);
                    return false;
                }
            } else if (msgType == 500) {
                PushCtrlMessage pushCtrlMsg = MessageUtils.stringToCtrlModel(message);
                Boolean isValidMsg = false;
                for (int k = 0; k < MsgField.CTRL_MSG.length; k++) {
                    if (MsgField.CTRL_MSG[k].equals(pushCtrlMsg.getType())) {
                        isValidMsg = true;
                        break;
                    }
                }
                if (!isValidMsg) {
                    Timber.w("checkPushMsg(): Invalid ctrl, %s", message);
                    return false;
                }
            } else {
                // An unrecognised msg_type is only logged; control reaches the final return true,
                // so such a payload counts as valid, is broadcast, and then gets no notification
                // in sendToNotification.
                Timber.w("checkPushMsg(): Invalid msg_type, %s", message);
            }
        } catch (Exception e) {
            Timber.w("checkPushMsg(): Failed to parse, message=%s, %s", message, e);
            return false;
        }
        return true;
    }

    /**
     * Shows the notification for one validated payload: it stops the job service when no user is
     * logged in, skips pushes addressed to someone else, refreshes the token if the header asks,
     * then dispatches on msg type. Every exception is caught and logged, so a malformed payload
     * never reaches the caller; isConnectFail is only passed through to NotiManager.
     */
    public static void sendToNotification(Context context, String loginid, String message, NotiManager notiMgr, boolean isConnectFail) {

        // Without a logged-in user there is nothing to notify for, so the background job service
        // is stopped too.
        if (loginid == null) {
            Timber.w("sendToNotification(): Login user info null .. stop service");
            ChocoJobService.stop(context);
            return;
        }

        try {
            int tono = MessageUtils.findMsgTo(message);
            // A recipient of 0 means no specific addressee and passes; otherwise it must equal the
            // user number as text, e.g. 1234 passes for loginid "1234" and is skipped for "5678".
            if (tono != 0 && !String.valueOf(tono).equals(loginid)) {
                Timber.d("sendToNotification(): Skipped, Push 수신자가 내가 아님");
                return;
            }

            // Re-register the push token when asked, at most once every 10 seconds
            PushMsgHeader pushHeader = MessageUtils.getHeader(message);
            if (pushHeader != null) {
                if (pushHeader.isNeedPushKey_Re_Registration()) {
                    // Example: requests at 0 s and 5 s give one update, since 5000 ms is not above
                    // 10000; a request at 11 s updates again. The timestamp is stored after
                    // updateToken returns.
                    if (10000 < System.currentTimeMillis() - lastTokenUpdateTime) {
                        ChocoJobService.updateToken(context);
                        lastTokenUpdateTime = System.currentTimeMillis();
                    }
                }
            }

            // The branch is chosen by the msg type read again from the raw string, not by the
            // header parsed above.
            int msgType = MessageUtils.findMsgType(message);
            if (msgType == 210) {
                PushChatMessage pushChatMsg = MessageUtils.stringToChatModel(message);
                Timber.d("sendToNotification(): chat, " + pushChatMsg.getMsg());

                notiMgr.sendChatNotification(pushChatMsg, isConnectFail);

                // The root activity is cast to MainFragmentActivity; a different type would throw
                // into the catch below, after the chat notification has already been sent.
                if (ChocoApplication.getInstance().getMainRootActivity() != null) {
                    ((MainFragmentActivity) ChocoApplication.getInstance().getMainRootActivity()).getBottomMenuFragment().getBadgesInfo();
                }

            } else if (msgType == 400) {
                PushAllMessage pushAllMsg = MessageUtils.stringToAllModel(message);
                Timber.d("sendToNotification(): sns, " + pushAllMsg.getMsg());

                // systemPushProcess runs for every system push, including those whose code
                // suppresses the visible notification below.
                notiMgr.systemPushProcess(pushAllMsg);

                Boolean isShowNotification = true;
                // Codes listed in Define.PUSH_SYSTEM_MSG are handled only by systemPushProcess and
                // get no notification.
                for (int i = 0; i < Define.PUSH_SYSTEM_MSG.length; i++) {
                    if (pushAllMsg.getCd() == Define.PUSH_SYSTEM_MSG[i]) {
                        isShowNotification = false;
                        break;
                    }
                }

                if (isShowNotification)
                    notiMgr.sendAllNotification(pushAllMsg, isConnectFail);

            } else if (msgType == 500) {
                Timber.d("sendToNotification(): ctrl message, notification 으로 보내지 않음");
            } else {
                Timber.d("sendToNotification(): msg_type 값을 찾을 수 없음");
            }

        } catch (Exception e) {
            Timber.w("sendToNotification(): Noti 처리시 오류남, %s", e);
        }
    }

    /**
     * Handles a push from the Weldedex sender; it is shown only when its cmn matches the logged-in user's home.
     */
    public static void handleWeldedexPushMessage(Map<String, String> data) {
        Context context = ChocoApplication.getInstance().getApplicationContext();

        String body_p = data.get("body_p");
        String regid = data.get("reg_id");
        String cmn = data.get("cmn");
        String identifier = data.get("a");
        String url = data.get("url");
        String needForce = data.get("force");

        // Missing image and extra-message fields become empty strings; the other fields stay null
        // when absent and are passed on to NotiInfo as they are.
        String extraImg = StringUtils.nullStrToEmpty(data.get("noti_img"));
        String extraMsg = StringUtils.nullStrToEmpty(data.get("noti_extra_msg"));

        Timber.d("handleWeldedexPushMessage(): body_p=%s, reg_id=%s, cmn=%s, a=%s, noti_img=%s, noti_extra_msg=%s", body_p, regid, cmn, identifier, extraImg, extraMsg);

        User loginUser = UserManager.getUser(ChocoApplication.getInstance().getApplicationContext());

        // cmn must be non-null and, after dropping its first three characters, equal the logged-in
        // user's home id; e.g. a cmn of "abc42" matches home id "42".
        if (cmn != null && cmn.substring(3).equals(loginUser.getHomeId())) {

            // body_p is parsed into the NotiInfo that carries subcode, nickname and texts; the
            // extra fields are copied onto it before shouldShowNotification reads them.
            NotiInfo notiInfo = NotiInfo.getFromPayload(body_p);
            notiInfo.setProfileImage(extraImg);
            notiInfo.setExtraMassage(extraMsg);
            notiInfo.setIdentifier(identifier);
            notiInfo.setUrl(url);
            notiInfo.setForce(needForce);

            if (shouldShowNotification(context, notiInfo)) {

                com.common.gcm.NotiManager.getInstance().showNotification(context, notiInfo);
            } else {
                Timber.d("handleWeldedexPushMessage(): Skipped, notification depending on preference");
            }

            // The badge count is refreshed for every push whose cmn matches, whether or not the
            // notification was shown.
            BadgeManager.INSTANCE.updateBadge();

        } else {
            Timber.w("handleWeldedexPushMessage(): GCM Ignored, invalid cmn");
        }
    }

    /**
     * Fills in the texts to show for the notification's subcode and tells whether the alarm settings allow showing it.
     */
    private static boolean shouldShowNotification(Context context, NotiInfo notiInfo) {

        // Most cases set show texts first, then mark a badge flag, then check their alarm
        // preference, so a disabled category still updates the badge flag but returns false. A
        // subcode without a case gets no show text here and returns true.
        switch (notiInfo.getSubcode()) {
            case 41:
                String NotiMessage = "";
                // "T" selects texts built here from string resources and the nickname; any other
                // value uses the message and extra message carried in the payload.
                if (notiInfo.getItemCountMoreThanSix().equals("T")) {
                    // Sub type 0 uses the secret text and 4 or -1 the comment text; any other sub
                    // type leaves the show message empty.
                    if (notiInfo.getSubType() == 0) {
                        NotiMessage = context.getString(R.string.str_noti_secret_message, notiInfo.getNickName(), notiInfo.getContent());
                    } else if (notiInfo.getSubType() == 4 || notiInfo.getSubType() == -1) {
                        NotiMessage = context.getString(R.string.str_noti_comment_message, notiInfo.getNickName(), notiInfo.getContent());
                    }

                    notiInfo.setShowMessage(NotiMessage);
                    notiInfo.setShowExtraMessage(context.getString(R.string.str_noti_comment_extra_message));

                } else {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(context.getString(R.string.str_noti_comment_extra_message));
                }

                // The badge flag is set before the preference check, so the unread marker appears
                // even when the post-reply alarm is turned off.
                NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_GLAD", context);

                if (!P.Alarm.getPOST_REPLIED().get()) {
                    return false;
                }
                break;
            // Same flow as 41 with one reply text and no sub type distinction, under the same
            // post-reply preference.
            case 42:
                if (notiInfo.getItemCountMoreThanSix().equals("T")) {
                    notiInfo.setShowMessage(context.getString(R.string.str_noti_recomment_message, notiInfo.getNickName()));
                    notiInfo.setShowExtraMessage(context.getString(R.string.str_noti_comment_extra_message));
                } else {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(context.getString(R.string.str_noti_comment_extra_message));
                }
                NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_GLAD", context);
                if (!P.Alarm.getPOST_REPLIED().get()) {
                    return false;
                }
                break;
            case 43:
                if (notiInfo.getItemCountMoreThanSix().equals("T")) {
                    notiInfo.setShowMessage(context.getString(R.string.str_noti_request_ilchon_message, notiInfo.getNickName()));
                    notiInfo.setShowExtraMessage(context.getString(R.string.str_ilchon_success));
                } else {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(notiInfo.getExtraMassage());
                }
                // Ilchon request and acceptance (43 and 44) set the ilchon/following badge and
                // share the ILCHON_MAKE preference.
                NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_iLCHON_FOLLOWING", context);
                if (!P.Alarm.getILCHON_MAKE().get()) {
                    return false;
                }
                break;
            case 44:
                if (notiInfo.getItemCountMoreThanSix().equals("T")) {
                    notiInfo.setShowMessage(context.getString(R.string.str_noti_ok_request_ilchon_message, notiInfo.getNickName()));
                    notiInfo.setShowExtraMessage(context.getString(R.string.str_noti_allow_ilchon_extra_message));
                } else {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(notiInfo.getExtraMassage());
                }
                NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_iLCHON_FOLLOWING", context);
                if (!P.Alarm.getILCHON_MAKE().get()) {
                    return false;
                }
                break;
            case 45:
                if (notiInfo.getItemCountMoreThanSix().equals("T")) {
                    String message;
                    // A separate English resource is used when the device locale language is "en";
                    // other languages use the default resource with the nickname.
                    if (context.getResources().getConfiguration().locale.getLanguage().equals("en")) {
                        message = context.getResources().getString(R.string.str_noti_birthday_message_en, notiInfo.getNickName());
                    } else {
                        message = (context.getString(R.string.str_noti_birthday_message, notiInfo.getNickName()));
                    }

                    notiInfo.setShowMessage(message);
                    notiInfo.setShowExtraMessage(context.getString(R.string.str_noti_birthday_extra_message));
                } else {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(notiInfo.getExtraMassage());
                }
                NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_GLAD", context);
                if (!P.Alarm.getBIRTHDAY().get()) {
                    return false;
                }
                break;
            // 46 and 58 share one branch, one badge flag and the bookmark-post preference.
            case 46:
            case 58:
                if (notiInfo.getItemCountMoreThanSix().equals("T")) {
                    notiInfo.setShowMessage(context.getString(R.string.str_noti_favorite_register_message, notiInfo.getNickName()));
                    notiInfo.setShowExtraMessage(context.getString(R.string.str_noti_new_post_extra_message));
                } else {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(notiInfo.getExtraMassage());
                }
                NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_GLAD", context);
                if (!P.Alarm.getBOOKMARK_POST().get()) {
                    return false;
                }
                break;
            case 47:
                if (notiInfo.getItemCountMoreThanSix().equals("T")) {
                    String message;
                    if (context.getResources().getConfiguration().locale.getLanguage().equals("en")) {
                        // Unlike 45, the English text here takes no nickname argument.
                        message = context.getString(R.string.str_noti_today_history_message_en);
                    } else {
                        message = context.getString(R.string.str_noti_today_history_message);
                    }

                    notiInfo.setShowMessage(message);
                    notiInfo.setShowExtraMessage(context.getString(R.string.foldermanager_todayhistory_lable));
                } else {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(notiInfo.getExtraMassage());
                }
                NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_GLAD", context);
                if (!P.Alarm.getTODAY_HISTORY().get()) {
                    return false;
                }
                break;
            case 50:
                if (notiInfo.getItemCountMoreThanSix().equals("T")) {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(context.getString(R.string.str_noti_notice_extra_message));
                } else {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(notiInfo.getExtraMassage());
                }
                NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_GLAD", context);
                if (!P.Alarm.getNEW_EVENT().get()) {
                    return false;
                }
                break;
            // 51 and 59 set no badge flag and only check the new-event preference; 50 also marks
            // the general badge.
            case 51:
                if (notiInfo.getItemCountMoreThanSix().equals("T")) {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(context.getString(R.string.str_noti_event_extra_message));
                } else {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(notiInfo.getExtraMassage());
                }

                if (!P.Alarm.getNEW_EVENT().get()) {
                    return false;
                }
                break;
            case 59:
                if (notiInfo.getItemCountMoreThanSix().equals("T")) {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(context.getString(R.string.str_noti_event_extra_message));
                } else {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(notiInfo.getExtraMassage());
                }

                if (!P.Alarm.getNEW_EVENT().get()) {
                    return false;
                }
                break;
            case 52:
                if (notiInfo.getItemCountMoreThanSix().equals("T")) {
                    notiInfo.setShowMessage(context.getString(R.string.str_noti_follow_message, notiInfo.getNickName()));
                    notiInfo.setShowExtraMessage(context.getString(R.string.str_noti_ok_request_ilchon_extra_message));
                } else {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(notiInfo.getExtraMassage());
                }
                NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_iLCHON_FOLLOWING", context);
                if (!P.Alarm.getNEW_FOLLOWER().get()) {
                    return false;
                }
                break;
            case 53:
                if (notiInfo.getItemCountMoreThanSix().equals("T")) {
                    notiInfo.setShowMessage(context.getString(R.string.str_news_like, notiInfo.getNickName(), org.apache.commons.lang.StringUtils.isEmpty(notiInfo.getContent()) ? "" : notiInfo.getContent()));
                    notiInfo.setShowExtraMessage(context.getString(R.string.str_common_label_like_simple));
                } else {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(notiInfo.getExtraMassage());
                    // This later call overwrites the extra message set on the line above, so both
                    // branches end with the like label as extra message.
                    notiInfo.setShowExtraMessage(context.getString(R.string.str_common_label_like_simple));
                }
                NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_GLAD", context);
                // Likes mark two badge flags, the general one and the like-specific one.
                NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_LIKE", context);
                if (!P.Alarm.getPOST_LIKED().get()) {
                    return false;
                }
                break;
            case 54:
                if (notiInfo.getItemCountMoreThanSix().equals("T")) {
                    String message = "";
                    // Sub type 1 uses the ilchon live text and 4 or -1 the general live text;
                    // other sub types give an empty message.
                    if (notiInfo.getSubType() == 1) {
                        message = context.getString(R.string.str_noti_ilchon_open_live_message, notiInfo.getNickName());
                    } else if (notiInfo.getSubType() == 4 || notiInfo.getSubType() == -1) {
                        message = context.getString(R.string.str_news_open_live, notiInfo.getNickName());
                    }
                    notiInfo.setShowMessage(message);
                    notiInfo.setShowExtraMessage(context.getString(R.string.str_timeline_live));
                } else {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(notiInfo.getExtraMassage());
                }

                NotiBadgeManager.getInstance().setNewNoti("NOTI_BADGE_GLAD", context);
                if (!P.Alarm.getLIVE_INVITE().get()) {
                    return false;
                }
                break;
            // These subcodes return true at once: no show text, badge flag or preference check is
            // applied.
            case 48:
            case 49:
            case 55:
            case 56:
            case 57:
                return true;
            case 60:
                // Guest-book subcodes 60 and 61 only set texts: no badge flag and no preference
                // check, so they always return true.
                if (notiInfo.getItemCountMoreThanSix().equals("T")) {
                    String message;

                    message = context.getString(R.string.str_guest_book_new_post, notiInfo.getNickName());
                    notiInfo.setShowMessage(message);
                    notiInfo.setShowExtraMessage(context.getString(R.string.str_common_label_like_simple));
                } else {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(notiInfo.getExtraMassage());
                }
                break;
            case 61:
                if (notiInfo.getItemCountMoreThanSix().equals("T")) {
                    String message;

                    message = context.getString(R.string.str_guest_book_reply, notiInfo.getNickName());
                    notiInfo.setShowMessage(message);

                    notiInfo.setShowExtraMessage(context.getString(R.string.str_common_label_like_simple));
                } else {
                    notiInfo.setShowMessage(notiInfo.getMessage());
                    notiInfo.setShowExtraMessage(notiInfo.getExtraMassage());
                }
                break;
        }
        // Reached by break from cases whose preference is on, from 60 and 61, and from any subcode
        // without a case.
        return true;
    }
}

/*
 * Holds one chat message as it is shown in a room: its ids, sender, text and type, read counts,
 * the paths of any attached contents and, for link messages, fetched URL metadata. The three bulk
 * setters each call setNotNull first and then copy a different set of contents fields, so the one
 * a caller picks decides which contents fields get filled. requestUrlMetaData fetches metadata
 * over HTTP, keeps it on this object, may write it to storage against msgSid through a database
 * command, and then passes it to the most recently registered listener. The loading flag and the
 * listener field are shared by the request method and its callbacks, which lets only one request
 * run at a time.
 */
package com.allerio.apps.popcorn.model.message;

import android.content.Context;
import android.content.DialogInterface;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateChatInfoShareUrlCommand;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.message.contents.ContentsInfo;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.write.data.UrlMetaData;

import org.apache.commons.lang.StringUtils;

import retrofit.RetrofitError;

import timber.log.Timber;

/**
 * 채팅방에 노출되는 채팅메세지 정보
 */
public class ChatInfo extends BaseVo {
    private static final long serialVersionUID = -2192663335200386069L;
    // 메세지고유번호
    private int msgSid;
    // 룸고유번호
    private int roomNo;
    // 유저고유번호
    private int userNo;
    // 메세지내용
    private String msg;
    // 메세지종류
    private String msgType;
    private int isEncode;
    private int isSend;
    private int readCount;
    private int totalReadCount;
    /**
     * Starts as true and changes only through setIsMsg; none of the bulk setters touch it.
     */
    private Boolean isMsg = true;
    /**
     * Boxed, so it reads as null until setNotNull or setIsTrueSid runs.
     */
    private Boolean isTrueSid;

    // 전송시간
    private long updateDt;

    /**
     * Contents fields: setData fills contentsInfo but not contentsType, setAvatar fills
     * contentsType but not contentsInfo, and only setAvatarAsActicon fills contentsApngPath.
     */
    private String contentsNo;
    private long contentsSize;
    private String contentsThumbnail;
    private String contentsPath;
    private String localThumbnail;
    private String contentsFilename;
    private String contentsType;

    /**
     * Copied exactly as given by the bulk setters; no unit conversion or range check happens here.
     */
    private long contentsExpireDt;
    // 메타정보
    private String contentsInfo;
    // userInfo
    private RoomUser roomUserInfo;

    private String localPath;
    // nickname
    private String nickname;
    // userThumbnail
    private String userThumbnail;
    private String contentsApngPath;
    private String contentsPlayPath;

    /**
     * Set by setNotNull next to msgSid; the two are separate values, and updateShareUrlMetadata
     * keys its update on msgSid, not on this one.
     */
    private int msgId;

    /**
     * Filled by requestUrlMetaData when a non-null response arrives, or directly through
     * setUrlMetaData.
     */
    private UrlMetaData urlMetaData;

    // Used to save progress while sending messages
    private long sendProgress;
    private long sendTotal;
    /**
     * True while a metadata request is in flight, so requestUrlMetaData starts at most one request
     * at a time; the success, failure and cancel callbacks all reset it.
     */
    private boolean isUrlMetaDataLoading = false;
    /**
     * Listener for the pending metadata request. Each requestUrlMetaData call overwrites it, so a
     * call made while a request is in flight takes over that request's result. It is cleared after
     * success, failure or cancel.
     */
    private UrlMetaDataCallbackListener urlMetaDataListener;


    /**
     * Fills the fields every stored message row needs, including msgId; totalReadCount and the
     * contents fields are left as they were.
     */
    public void setNotNull(int msgSid, int roomNo, int userNo, String msgType, int isEncode, int isSend
            , Boolean isTrueSid, int readCount, int msgId, long updateDt, String msg) {
        setMsgSid(msgSid);
        setRoomNo(roomNo);
        setUserNo(userNo);
        setMsgType(msgType);
        setIsEncode(isEncode);
        setIsSend(isSend);
        setIsTrueSid(isTrueSid);
        setReadCount(readCount);
        setMsgId(msgId);
        setUpdateDt(updateDt);
        setMsg(msg);
    }

    /**
     * Fills the shared fields through setNotNull and then the file and path fields. contentsType
     * and contentsApngPath keep any earlier values, which matters when an instance is reused.
     */
    public void setData(int msgSid, int roomNo, int userNo, String msg, String msgType, String contentsFilename, String contentsThumbnail,
                        String localThumbnail, String contentsPath, String localPath, String contentsNo, long contentsSize, ContentsInfo contentsInfo,
                        long contentsExpireDt, int isEncode, int isSend, Boolean isTrueSid, int readCount,
                        int msgId, long updateDt) {
        setNotNull(msgSid, roomNo, userNo, msgType, isEncode, isSend, isTrueSid, readCount, msgId, updateDt, msg);
        setContentsFilename(contentsFilename);
        setContentsThumbnail(contentsThumbnail);
        setLocalThumbnail(localThumbnail);
        setLocalPath(localPath);
        setContentsPath(contentsPath);
        setContentsNo(contentsNo);
        setContentsSize(contentsSize);
        // Only the string form of the ContentsInfo is kept, so getContentsInfo returns that string
        // and not the object.
        setContentsInfo(MessageUtils.contentsInfoToString(contentsInfo));
        setContentsExpireDt(contentsExpireDt);
        setIsEncode(isEncode);
    }

    /**
     * Works like setData but sets contentsType, while contentsInfo and contentsApngPath keep
     * whatever they held before.
     */
    public void setAvatar(int msgSid, int roomNo, int userNo, String msg, String msgType, String contentsType, String contentsFilename,
                          String contentsThumbnail, String localThumbnail, String contentsPath, String localPath,
                          String contentsNo, long contentsSize, long contentsExpireDt, int isEncode, int isSend,
                          Boolean isTrueSid, int readCount, int msgId, long updateDt) {
        setNotNull(msgSid, roomNo, userNo, msgType, isEncode, isSend, isTrueSid, readCount, msgId, updateDt, msg);
        setContentsType(contentsType);
        setContentsFilename(contentsFilename);
        setContentsThumbnail(contentsThumbnail);
        setLocalThumbnail(localThumbnail);
        setLocalPath(localPath);
        setContentsPath(contentsPath);
        setContentsNo(contentsNo);
        setContentsSize(contentsSize);
        setContentsExpireDt(contentsExpireDt);
        setIsEncode(isEncode);
    }

    /**
     * Avatar variant that also stores contentsApngPath and builds contentsInfo from the contents
     * type and that path.
     */
    public void setAvatarAsActicon(int msgSid, int roomNo, int userNo, String msg, String msgType, String contentsType, String contentsFilename,
                                   String contentsThumbnail, String localThumbnail,String contentsPath, String localPath, String contentsApngPath,
                                   String contentsNo, long contentsSize, long contentsExpireDt, int isEncode, int isSend,
                                   Boolean isTrueSid, int readCount, int msgId, long updateDt) {
        setNotNull(msgSid, roomNo, userNo, msgType, isEncode, isSend, isTrueSid, readCount, msgId, updateDt, msg);
        setContentsType(contentsType);
        setContentsFilename(contentsFilename);
        setContentsThumbnail(contentsThumbnail);
        setLocalThumbnail(localThumbnail);
        setLocalPath(localPath);
        setContentsPath(contentsPath);
        setContentsApngPath(contentsApngPath);
        setContentsNo(contentsNo);
        setContentsSize(contentsSize);
        setContentsExpireDt(contentsExpireDt);
        setIsEncode(isEncode);
        // The parts are joined with '#'. For example, contentsType "x" and contentsApngPath
        // "a.png" give "ACTICON#x#a.png". Java string concatenation writes a null part as the text
        // "null".
        setContentsInfo("ACTICON#" + contentsType + "#" + contentsApngPath);
    }

    public int getMsgSid() {
        return msgSid;
    }

    public void setMsgSid(int msgSid) {
        this.msgSid = msgSid;
    }

    public int getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(int roomNo) {
        this.roomNo = roomNo;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContentsThumbnail() {
        return contentsThumbnail;
    }

    public void setContentsThumbnail(String contentsThumbnail) {
        this.contentsThumbnail = contentsThumbnail;
    }

    public String getLocalThumbnail() {
        return localThumbnail;
    }

    public void setLocalThumbnail(String localThumbnail) {
        this.localThumbnail = localThumbnail;
    }

    public String getContentsPath() {
        return contentsPath;
    }

    public void setContentsPath(String contentsPath) {
        this.contentsPath = contentsPath;
    }

    public String getContentsNo() {
        return contentsNo;
    }

    public void setContentsNo(String contentsNo) {
        this.contentsNo = contentsNo;
    }

    public long getContentsSize() {
        return contentsSize;
    }

    public void setContentsSize(long contentsSize) {
        this.contentsSize = contentsSize;
    }

    public int getIsEncode() {
        return isEncode;
    }

    public void setIsEncode(int isEncode) {
        this.isEncode = isEncode;
    }

    public int getIsSend() {
        return isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public long getSendProgress() {
        return sendProgress;
    }

    public void setSendProgress(long sendProgress) {
        this.sendProgress = sendProgress;
    }

    public long getSendTotal() {
        return sendTotal;
    }

    public void setSendTotal(long sendTotal) {
        this.sendTotal = sendTotal;
    }

    public Boolean getIsTrueSid() {
        return isTrueSid;
    }

    public void setIsTrueSid(Boolean isTrueSid) {
        this.isTrueSid = isTrueSid;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public long getUpdateDt() {
        return updateDt;
    }

    public void setUpdateDt(long updateDt) {
        this.updateDt = updateDt;
    }

    public RoomUser getRoomUserInfo() {
        return roomUserInfo;
    }

    public void setRoomUserInfo(RoomUser roomUserInfo) {
        this.roomUserInfo = roomUserInfo;
    }

    public String getContentsFilename() {
        return contentsFilename;
    }

    public void setContentsFilename(String contentsFilename) {
        this.contentsFilename = contentsFilename;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public Boolean getIsMsg() {
        return isMsg;
    }

    public void setIsMsg(Boolean isMsg) {
        this.isMsg = isMsg;
    }

    public long getContentsExpireDt() {
        return contentsExpireDt;
    }

    public void setContentsExpireDt(long contentsExpireDt) {
        this.contentsExpireDt = contentsExpireDt;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserThumbnail() {
        return userThumbnail;
    }

    public void setUserThumbnail(String userThumbnail) {
        this.userThumbnail = userThumbnail;
    }

    public String getContentsInfo() {
        return contentsInfo;
    }

    public void setContentsInfo(String contentsInfo) {
        this.contentsInfo = contentsInfo;
    }

    public String getContentsType() {
        return contentsType;
    }

    public void setContentsType(String contentsType) {
        this.contentsType = contentsType;
    }

    public int getTotalReadCount() {
        return totalReadCount;
    }

    public void setTotalReadCount(int totalReadCount) {
        this.totalReadCount = totalReadCount;
    }

    public String getContentsApngPath() {
        return contentsApngPath;
    }

    public void setContentsApngPath(String contentsApngPath) {
        this.contentsApngPath = contentsApngPath;
    }

    public String getContentsPlayPath() {
        return contentsPlayPath;
    }

    public void setContentsPlayPath(String contentsPlayPath) {
        this.contentsPlayPath = contentsPlayPath;
    }

    public UrlMetaData getUrlMetaData() {
        return urlMetaData;
    }

    public void setUrlMetaData(UrlMetaData urlMetaData) {
        this.urlMetaData = urlMetaData;
    }

    /**
     * Called only for a successful, non-null response; failure and cancel end the request without
     * calling it.
     */
    public interface UrlMetaDataCallbackListener {
        void onSuccess(UrlMetaData urlMetaData);
    }

    /**
     * Registers the callback and starts a request only when none is loading. A second call made
     * during loading just replaces the listener, and its url is never requested.
     */
    public void requestUrlMetaData(Context ctx, final String url, final UrlMetaDataCallbackListener callback) {
        this.urlMetaDataListener = callback;
        if (!isUrlMetaDataLoading) {
            isUrlMetaDataLoading = true;
            // The application context is kept for the database update that may run once the
            // response arrives.
            final Context context = ctx.getApplicationContext();
            RestCallback<UrlMetaData> restCallback = new RestCallback<UrlMetaData>(ctx, false) {
                @Override
                public void onSuccess(UrlMetaData urlMetaData) {
                    // A null body skips storing and skips the listener, but the loading flag and
                    // the listener are still reset below.
                    if (urlMetaData != null) {
                        Timber.d(urlMetaData.toString());
                        // Records the requested url on the returned object before it is stored, so
                        // the stored metadata carries the url it came from.
                        urlMetaData.setRequestUrl(url);
                        setUrlMetaData(urlMetaData);
                        // Written to storage only when og_url is non-empty and og_title is not
                        // exactly "404 Not Found"; a null title counts as writable. The in-memory
                        // urlMetaData and the listener are updated in either case.
                        if (StringUtils.isNotEmpty(urlMetaData.og_url)) {
                            if (urlMetaData.og_title == null || !urlMetaData.og_title.equals("404 Not Found")) {
                                updateShareUrlMetadata(context);
                            }
                        }
                        if (urlMetaDataListener != null) {
                            urlMetaDataListener.onSuccess(urlMetaData);
                        }
                    }
                    // Reset only after the listener has run. A requestUrlMetaData call made from
                    // inside the listener therefore still sees loading as true, starts no request,
                    // and its listener is then cleared on the next line.
                    isUrlMetaDataLoading = false;
                    urlMetaDataListener = null;
                }

                @Override
                public void failure(RetrofitError error) {
                    isUrlMetaDataLoading = false;
                    urlMetaDataListener = null;
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    super.onCancel(dialog);
                    isUrlMetaDataLoading = false;
                    urlMetaDataListener = null;
                }
            };
            // Sends the request through the openApi HTTP instance; the result arrives later on one
            // of the callbacks above.
            HttpUtil.getHttpInstance(ApiType.openApi).getUrlMeta(url, "1", restCallback);
        }
    }

    /**
     * Runs UpdateChatInfoShareUrlCommand with this message's msgSid and the current urlMetaData,
     * passing null as the first argument; it does nothing when urlMetaData is null.
     */
    private void updateShareUrlMetadata(Context context) {
        if (urlMetaData != null) {
            UpdateChatInfoShareUrlCommand command = new UpdateChatInfoShareUrlCommand(null, context, msgSid, urlMetaData);
            command.execute();
        }
    }
}

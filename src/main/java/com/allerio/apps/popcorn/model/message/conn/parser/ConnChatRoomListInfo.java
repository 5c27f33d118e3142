/*
 * Describes one chat room row for a room list, extending ConnChatCommon: room and message ids, a
 * group marker and user counts, sender, time and name strings, status strings, vcid, vcsip and
 * vcsport data, broadcast details, an unread count, a list of ConnChatVcsPositionDetailInfo
 * entries, and notice and block markers. Every accessor is a direct field read or write with no
 * validation, so ints start at 0, references start at null, and lists are kept by reference.
 */
package com.allerio.apps.popcorn.model.message.conn.parser;

import java.util.List;

public class ConnChatRoomListInfo extends ConnChatCommon {


    private static final long serialVersionUID = 5505943188598477290L;
    private int roomno;                         
    private int msgid;                             
    /**
     * The fields ending in yn, such as groupyn, liveyn, faceyn and blockyn, are plain Strings, so
     * each one holds whatever text the caller set; only notiyn has its values documented, as '1'
     * and '0'.
     */
    private String groupyn;                       
    /**
     * allusercnt and usercnt are set independently; nothing here ties them to each other or to
     * vclist.
     */
    private int allusercnt;                       
    private int usercnt;                          
    private int msguserno;                       
    /**
     * isnewmsg and isoutroom are Strings rather than booleans, so tests on them must compare text
     * and handle null.
     */
    private String isnewmsg;                       
    private String senddt ;                   
    private String nicknames ;                     
    private String fullnames;                      
    private String liveyn;                                                 
    private String thumbtemp;  
    private String lastmsg;
    private String roomname;
    private String faceyn;
    private String isoutroom;
    private String groupType;
    private String nickname;
    /**
     * msgtype is a free String; the setter does not enforce the values named in the comment.
     */
    private String msgtype;//시스템_초대 EXIT BAN
    
    //vc정보
    private String vcid;
    private String vcsip;
    /**
     * vcsport is an int and reads 0 until set, while vcsUserLimit and vcsPosStatus are Strings, so
     * a numeric user limit must be parsed by the caller.
     */
    private int vcsport;
    private String vcsUserLimit;
    private String vcsPosStatus;
    
    /**
     * broadcastno is stored as a String, unlike roomno and msgid, and the broadcast fields stay
     * null unless they are set.
     */
    private String broadcastno;
    private String blockyn;
    private String tid;
    private String broadcastUserNickname;
    
    /**
     * unreadcount is an int set from outside; it is not computed from any field here and reads 0
     * until set.
     */
    private int unreadcount;
    /**
     * vclist is null until setVclist runs; the setter keeps the passed list itself, so later
     * changes to that list are visible through getVclist.
     */
    private List<ConnChatVcsPositionDetailInfo> vclist;
    private String broadcastUserThumbnail;
    /**
     * notiyn is a String, so the '1' and '0' values in its comment must be compared as text, and
     * null is also possible.
     */
    private String notiyn;    //'1':알림, '0':알림취소
    
    /**
     * isIlchon is a String held alongside the other status strings; no setter here derives it from
     * any other field.
     */
    private String isIlchon;
    /**
     * vcsessiontype is likewise a String, and the setter does not restrict it to the values in its
     * comment.
     */
    private String vcsessiontype;//0, 1
    
    public int getRoomno() {
        return roomno;
    }
    public void setRoomno(int roomno) {
        this.roomno = roomno;
    }
    public int getMsgid() {
        return msgid;
    }
    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }
    public String getGroupyn() {
        return groupyn;
    }
    public void setGroupyn(String groupyn) {
        this.groupyn = groupyn;
    }
    public int getAllusercnt() {
        return allusercnt;
    }
    public void setAllusercnt(int allusercnt) {
        this.allusercnt = allusercnt;
    }
    public int getUsercnt() {
        return usercnt;
    }
    public void setUsercnt(int usercnt) {
        this.usercnt = usercnt;
    }
    public int getMsguserno() {
        return msguserno;
    }
    public void setMsguserno(int msguserno) {
        this.msguserno = msguserno;
    }
    public String getIsnewmsg() {
        return isnewmsg;
    }
    public void setIsnewmsg(String isnewmsg) {
        this.isnewmsg = isnewmsg;
    }
    public String getSenddt() {
        return senddt;
    }
    public void setSenddt(String senddt) {
        this.senddt = senddt;
    }
    public String getNicknames() {
        return nicknames;
    }
    public void setNicknames(String nicknames) {
        this.nicknames = nicknames;
    }
    public String getFullnames() {
        return fullnames;
    }
    public void setFullnames(String fullnames) {
        this.fullnames = fullnames;
    }
    public String getLiveyn() {
        return liveyn;
    }
    public void setLiveyn(String liveyn) {
        this.liveyn = liveyn;
    }
    public String getThumbtemp() {
        return thumbtemp;
    }
    public void setThumbtemp(String thumbtemp) {
        this.thumbtemp = thumbtemp;
    }
    public String getLastmsg() {
        return lastmsg;
    }
    public void setLastmsg(String lastmsg) {
        this.lastmsg = lastmsg;
    }
    public String getRoomname() {
        return roomname;
    }
    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }
    public String getFaceyn() {
        return faceyn;
    }
    public void setFaceyn(String faceyn) {
        this.faceyn = faceyn;
    }
    public String getIsoutroom() {
        return isoutroom;
    }
    public void setIsoutroom(String isoutroom) {
        this.isoutroom = isoutroom;
    }
    public String getGroupType() {
        return groupType;
    }
    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
    public String getVcid() {
        return vcid;
    }
    public void setVcid(String vcid) {
        this.vcid = vcid;
    }
    public String getVcsip() {
        return vcsip;
    }
    public void setVcsip(String vcsip) {
        this.vcsip = vcsip;
    }
    public int getVcsport() {
        return vcsport;
    }
    public void setVcsport(int vcsport) {
        this.vcsport = vcsport;
    }
    public String getVcsUserLimit() {
        return vcsUserLimit;
    }
    public void setVcsUserLimit(String vcsUserLimit) {
        this.vcsUserLimit = vcsUserLimit;
    }
    public String getVcsPosStatus() {
        return vcsPosStatus;
    }
    public void setVcsPosStatus(String vcsPosStatus) {
        this.vcsPosStatus = vcsPosStatus;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getMsgtype() {
        return msgtype;
    }
    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }
    public String getBroadcastno() {
        return broadcastno;
    }
    public void setBroadcastno(String broadcastno) {
        this.broadcastno = broadcastno;
    }
    public String getBroadcastUserNickname() {
        return broadcastUserNickname;
    }
    public void setBroadcastUserNickname(String broadcastUserNickname) {
        this.broadcastUserNickname = broadcastUserNickname;
    }
    public int getUnreadcount() {
        return unreadcount;
    }
    public void setUnreadcount(int unreadcount) {
        this.unreadcount = unreadcount;
    }
    public List<ConnChatVcsPositionDetailInfo> getVclist() {
        return vclist;
    }
    public void setVclist(List<ConnChatVcsPositionDetailInfo> vclistinfo) {
        this.vclist = vclistinfo;
    }
    public String getBroadcastUserThumbnail() {
        return broadcastUserThumbnail;
    }
    public void setBroadcastUserThumbnail(String broadcastUserThumbnail) {
        this.broadcastUserThumbnail = broadcastUserThumbnail;
    }
    public String getNotiyn() {
        return notiyn;
    }
    public void setNotiyn(String notiyn) {
        this.notiyn = notiyn;
    }
    public String getBlockyn() {
        return blockyn;
    }
    public void setBlockyn(String blockyn) {
        this.blockyn = blockyn;
    }
    public String getTid() {
        return tid;
    }
    public void setTid(String tid) {
        this.tid = tid;
    }
    public String getIsIlchon() {
        return isIlchon;
    }
    public void setIsIlchon(String isIlchon) {
        this.isIlchon = isIlchon;
    }
    public String getVcsessiontype() {
        return vcsessiontype;
    }
    public void setVcsessiontype(String vcsessiontype) {
        this.vcsessiontype = vcsessiontype;
    }
    
}

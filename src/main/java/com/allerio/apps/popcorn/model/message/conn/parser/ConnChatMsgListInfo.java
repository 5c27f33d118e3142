/*
 * Describes one chat message as a BaseVo: its id and send time, data about the user who enters,
 * the message text with its type and expiry, read counters, avatar media paths and original file
 * details. The existing comments group the fields by the message kind that uses them, but every
 * instance carries all of them, and nothing here enforces which ones are set for a given kind. All
 * accessors read or write a field directly with no checks.
 */
package com.allerio.apps.popcorn.model.message.conn.parser;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class ConnChatMsgListInfo extends BaseVo {
    private static final long serialVersionUID = -5133058380254972181L;

    private int msgid;              //메세지 고유번호 
    /**
     * senddt is kept as a string exactly as set; no parsing or format check happens here.
     */
    private String senddt;
    
    //입장 시 필요한 
    private int adminuserno;        //입장하는 사람의 userno 
    private String adminavtno;      //아바타 번호
    private String adminthumbnail;  //입장하는 사람의 썸네일
    private String nickname;        //입장하는 사람의 닉네임
    
    //질문이나 채팅 글씨인 경우 
    private String message;       
    private String msgtype;     //시스템_일촌이거나 시스템_일반메시지
    private String expireday;   //만료일
    private String avttype;
    
    /**
     * maxReadCnt and readCnt are separate ints with no check between them; nothing here keeps
     * readCnt at or below maxReadCnt.
     */
    private int maxReadCnt;
    
    
    //아바타 데이터 필요한 데이터 정보
    private String movieseq;
    private String thumbpath;
    private String addedcontent;
    private String apngpath;
    private String playpath;
    
    //파일 필요한 데이터 정보
    private String orgfilename;
    private String orgfiledownkey;
    /**
     * orgfilesize is an int, so a size above Integer.MAX_VALUE (2147483647) cannot be held here.
     */
    private int orgfilesize;
    
    /**
     * readCnt is exposed as getReadcnt and setReadcnt, with a lower-case c unlike the field name,
     * which matters to any code that maps properties by accessor name.
     */
    private int readCnt;
    

    public int getMsgid() {
        return msgid;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    public int getAdminuserno() {
        return adminuserno;
    }

    public void setAdminuserno(int adminuserno) {
        this.adminuserno = adminuserno;
    }

    public String getAdminavtno() {
        return adminavtno;
    }

    public void setAdminavtno(String adminavtno) {
        this.adminavtno = adminavtno;
    }

    public String getAdminthumbnail() {
        return adminthumbnail;
    }

    public void setAdminthumbnail(String adminthumbnail) {
        this.adminthumbnail = adminthumbnail;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMovieseq() {
        return movieseq;
    }

    public void setMovieseq(String movieseq) {
        this.movieseq = movieseq;
    }

    
    public String getThumbpath() {
        return thumbpath;
    }

    public void setThumbpath(String thumbpath) {
        this.thumbpath = thumbpath;
    }

    public String getAddedcontent() {
        return addedcontent;
    }

    public void setAddedcontent(String addedcontent) {
        this.addedcontent = addedcontent;
    }

    
    public String getOrgfilename() {
        return orgfilename;
    }

    public void setOrgfilename(String orgfilename) {
        this.orgfilename = orgfilename;
    }

    public String getSenddt() {
        return senddt;
    }

    public void setSenddt(String senddt) {
        this.senddt = senddt;
    }

    public String getOrgfiledownkey() {
        return orgfiledownkey;
    }

    public void setOrgfiledownkey(String orgfiledownkey) {
        this.orgfiledownkey = orgfiledownkey;
    }

    public int getOrgfilesize() {
        return orgfilesize;
    }

    public void setOrgfilesize(int orgfilesize) {
        this.orgfilesize = orgfilesize;
    }

    public int getReadcnt() {
        return readCnt;
    }

    public void setReadcnt(int readcnt) {
        this.readCnt = readcnt;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getExpireday() {
        return expireday;
    }

    public void setExpireday(String expireday) {
        this.expireday = expireday;
    }

    public String getAvttype() {
        return avttype;
    }

    public void setAvttype(String avttype) {
        this.avttype = avttype;
    }

    public int getMaxReadCnt() {
        return maxReadCnt;
    }

    public void setMaxReadCnt(int maxReadCnt) {
        this.maxReadCnt = maxReadCnt;
    }

    public String getApngpath() {
        return apngpath;
    }

    public void setApngpath(String apngpath) {
        this.apngpath = apngpath;
    }

    public String getPlaypath() {
        return playpath;
    }

    public void setPlaypath(String playpath) {
        this.playpath = playpath;
    }
    
}

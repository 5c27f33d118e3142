/*
 * Describes one user in a chat user list as a BaseVo: identity and profile strings, avatar data,
 * relation and block codes, badge and deletion strings, a memo and a tid. All accessors read or
 * write a field directly except setBlockyn, which replaces a null argument with the string
 * "false". After any call to setBlockyn, blockyn is therefore non-null, but it stays null if that
 * setter is never called.
 */
package com.allerio.apps.popcorn.model.message.conn.parser;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class ConnChatUserListInfo extends BaseVo{

    private static final long serialVersionUID = -3267000559028745613L;

    private String avatarThumbpath;
    private String avtno;
    private String avttype;
    private int userno;
    private String userid;
    private String thumbnail;
    private String hompyid;
    private String nickname;
    private String inputusername;
    private String title;               //상태메세지
    private String ment;
    /**
     * isFriend is a String, so the numeric codes in its comment must be compared as text such as
     * "1", not as ints.
     */
    private String isFriend;            //0:친구아님, 1:일촌, 2:일촌신청중, 3:일촌신청받음, 4:나%, 5:기타% ,6:블라인드 
    /**
     * blockType is also a String whose codes the setter does not check; its comment describes it
     * as replacing blockyn, yet blockyn is still kept here and set separately.
     */
    private String blockType;           //1:그룹톡(방장이 추방) 2:메인톡 3:그룹톡(사용자직접차단), 4:noblock에서 직접차단(blockyn -> blockType으로 변경)
    
    
    private String badgeurl;
    /**
     * delyn and badgeurl are plain Strings with no default, so both read null until set.
     */
    private String delyn;
    
    private String memo;
    private String blockyn;
    private String tid;
    
    /**
     * isIlchon is a separate String from isFriend, and nothing here keeps the two in step.
     */
    private String isIlchon;
    
    
    public int getUserno() {
        return userno;
    }
    public void setUserno(int userno) {
        this.userno = userno;
    }
    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public String getThumbnail() {
        return thumbnail;
    }
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    public String getHompyid() {
        return hompyid;
    }
    public void setHompyid(String hompyid) {
        this.hompyid = hompyid;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getInputusername() {
        return inputusername;
    }
    public void setInputusername(String inputusername) {
        this.inputusername = inputusername;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getAvatarThumbpath() {
        return avatarThumbpath;
    }
    public void setAvatarThumbpath(String avatarThumbpath) {
        this.avatarThumbpath = avatarThumbpath;
    }
    public String getAvtno() {
        return avtno;
    }
    public void setAvtno(String avtno) {
        this.avtno = avtno;
    }
    public String getAvttype() {
        return avttype;
    }
    public void setAvttype(String avttype) {
        this.avttype = avttype;
    }
    public String getMent() {
        return ment;
    }
    public void setMent(String ment) {
        this.ment = ment;
    }
    public String getIsFriend() {
        return isFriend;
    }
    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }
    public String getBlockType() {
        return blockType;
    }
    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }
    public String getBadgeurl() {
        return badgeurl;
    }
    public void setBadgeurl(String badgeurl) {
        this.badgeurl = badgeurl;
    }
    public String getDelyn() {
        return delyn;
    }
    public void setDelyn(String delyn) {
        this.delyn = delyn;
    }
    public String getMemo() {
        return memo;
    }
    public void setMemo(String memo) {
        this.memo = memo;
    }
    public String getBlockyn() {
        return blockyn;
    }
    public void setBlockyn(String blockyn) {
        // A null argument becomes the literal string "false", so later reads see text rather than
        // null; any other value is stored unchanged. For example, setBlockyn(null) makes
        // getBlockyn() return "false", while setBlockyn("true") returns "true".
        if(blockyn == null){
            this.blockyn = "false";
        }else{
            this.blockyn = blockyn;
        }
        
    }
    public String getIsIlchon() {
        return isIlchon;
    }
    public void setIsIlchon(String isIlchon) {
        this.isIlchon = isIlchon;
    }
    public String getTid() {
        return tid;
    }
    public void setTid(String tid) {
        this.tid = tid;
    }
    
}

/*
 * Holds the data for one chat room as plain fields on top of ConnChatCommon: a room number, two
 * user counts, name strings, a thumbnail string, a room name and group type, plus a list of
 * RoomCreateIgnoreGroupUserListInfo entries. Every accessor reads or writes a field directly with
 * no checks, so ints stay 0 and references stay null until they are set.
 */
package com.allerio.apps.popcorn.model.message.conn;

import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatCommon;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreGroupUserListInfo;

import java.util.List;

public class ConnChatRoomCreate extends ConnChatCommon {

    private static final long serialVersionUID = -7385939316726015959L;

    
    private int roomno;                           
    private String groupyn;                       
    /**
     * allusercnt and usercnt are set separately; no code here ties either one to the other or to
     * the length of any list, so callers must keep them consistent.
     */
    private int allusercnt;                       
    private int usercnt;                          
    private String nicknames ;                     
    private String fullnames;                      
    private String thumbtemp;  
    private String roomname;
    private String groupType;
    /**
     * flist is explicitly null until setFlist runs; the setter keeps the caller's list reference,
     * so later changes to that list show through getFlist.
     */
    private List<RoomCreateIgnoreGroupUserListInfo> flist        = null;                    
    
    public int getRoomno() {
        return roomno;
    }
    public void setRoomno(int roomno) {
        this.roomno = roomno;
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
    public String getThumbtemp() {
        return thumbtemp;
    }
    public void setThumbtemp(String thumbtemp) {
        this.thumbtemp = thumbtemp;
    }
    public String getRoomname() {
        return roomname;
    }
    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }
    public String getGroupType() {
        return groupType;
    }
    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
    public List<RoomCreateIgnoreGroupUserListInfo> getFlist() {
        return flist;
    }
    public void setFlist(List<RoomCreateIgnoreGroupUserListInfo> ignorelistinfo) {
        this.flist = ignorelistinfo;
    }
    
}

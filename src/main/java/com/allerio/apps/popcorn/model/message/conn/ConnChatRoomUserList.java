/*
 * Carries a list of ConnChatUserListInfo entries together with a separate int user count and a
 * long responsedate, on top of ConnChatCommon.
 */
package com.allerio.apps.popcorn.model.message.conn;

import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatCommon;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatUserListInfo;

import java.util.List;

public class ConnChatRoomUserList extends ConnChatCommon {
    private static final long serialVersionUID = -8098171064835343404L;
    /**
     * userCnt is stored on its own and is not derived from list, so it can differ from list.size()
     * unless the caller sets both to match.
     */
    private int userCnt;
    private List<ConnChatUserListInfo> list;
    private long responsedate;
    
    public int getUserCnt() {
        return userCnt;
    }
    public void setUserCnt(int userCnt) {
        this.userCnt = userCnt;
    }
    public List<ConnChatUserListInfo> getList() {
        return list;
    }
    public void setList(List<ConnChatUserListInfo> list) {
        this.list = list;
    }
    public long getResponsedate() {
        return responsedate;
    }
    public void setResponsedate(long responsedate) {
        this.responsedate = responsedate;
    }
    
    
}

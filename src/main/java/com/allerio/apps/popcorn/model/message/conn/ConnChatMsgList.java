/*
 * Carries a list of ConnChatMsgListInfo entries on top of the fields inherited from
 * ConnChatCommon; the list is null until setList runs, and the setter keeps the passed reference
 * itself.
 */
package com.allerio.apps.popcorn.model.message.conn;

import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatCommon;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatMsgListInfo;

import java.util.List;

public class ConnChatMsgList extends ConnChatCommon {
    private static final long serialVersionUID = 3523536702529807326L;
    private List<ConnChatMsgListInfo> list;
    public List<ConnChatMsgListInfo> getList() {
        return list;
    }
    public void setList(List<ConnChatMsgListInfo> list) {
        this.list = list;
    }
    
}

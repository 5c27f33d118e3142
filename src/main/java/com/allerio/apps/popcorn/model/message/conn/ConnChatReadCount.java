/*
 * Read-count response from the chat server. It holds the inherited result plus a list of entries,
 * each pairing a message sequence number with its reader count. The list is null until set.
 */
package com.allerio.apps.popcorn.model.message.conn;

import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatCommon;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatReadInfo;
import java.util.List;

/**
 * 메시지별 읽은 수 조회 응답.
 */
public class ConnChatReadCount extends ConnChatCommon {

    private static final long serialVersionUID = 687719763327958647L;

    private List<ConnChatReadInfo> readCount;

    public List<ConnChatReadInfo> getReadCount() {
        return readCount;
    }

    public void setReadCount(List<ConnChatReadInfo> readCount) {
        this.readCount = readCount;
    }
}

/*
 * One element of a read-count list. seq matches a message's sequence number and cnt is its reader
 * count. Both are plain ints that default to 0 until set.
 */
package com.allerio.apps.popcorn.model.message.conn.parser;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 메시지 순번(seq)별 읽은 사람 수(cnt).
 */
public class ConnChatReadInfo extends BaseVo {

    private static final long serialVersionUID = 8732112683528632698L;

    private int seq;
    private int cnt;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}

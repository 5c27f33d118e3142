/*
 * Adds only the seat index vcpos to the library class. The 0 to 3 range is not checked here, so
 * any int is accepted.
 */
package com.allerio.apps.popcorn.model.message.conn.parser;

import com.weldedex.vcsclient.vidconfengine.model.VcsPositionDetailInfo;

/**
 * 페이스톡 자리(vcpos, 0~3)별 참가자 정보. 자리 밖의 내용은 VcsPositionDetailInfo 가 담는다.
 */
public class ConnChatVcsPositionDetailInfo extends VcsPositionDetailInfo {

    private int vcpos;

    public int getVcpos() {
        return vcpos;
    }

    public void setVcpos(int vcpos) {
        this.vcpos = vcpos;
    }
}

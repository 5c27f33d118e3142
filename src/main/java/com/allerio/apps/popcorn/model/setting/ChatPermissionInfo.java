/*
 * Holds one string, chatLiveAgreeYn, inside a BaseVo. Its getter and setter pass it through
 * unchanged, and nothing checks its value.
 */
package com.allerio.apps.popcorn.model.setting;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class ChatPermissionInfo extends BaseVo {
    private static final long serialVersionUID = -1175144748770901507L;
    private String chatLiveAgreeYn;
	public String getChatLiveAgreeYn() {
		return chatLiveAgreeYn;
	}
	public void setChatLiveAgreeYn(String chatLiveAgreeYn) {
		this.chatLiveAgreeYn = chatLiveAgreeYn;
	}
}

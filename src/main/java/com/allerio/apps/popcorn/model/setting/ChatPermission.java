/*
 * Wraps a single ChatPermissionInfo as resultData inside a BaseVo, so the chat permission answer
 * is reached through getResultData, which is null until set.
 */
package com.allerio.apps.popcorn.model.setting;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class ChatPermission extends BaseVo {
    private static final long serialVersionUID = -1175144748770901507L;
    private ChatPermissionInfo resultData;
    
	public ChatPermissionInfo getResultData() {
		return resultData;
	}
	public void setResultData(ChatPermissionInfo resultData) {
		this.resultData = resultData;
	}
}

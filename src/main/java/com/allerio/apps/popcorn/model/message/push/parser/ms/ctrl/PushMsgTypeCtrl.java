/*
 * Pairs a PushMsgType message with a control payload. The field is public, so callers can assign
 * it directly as well as through setData.
 */
package com.allerio.apps.popcorn.model.message.push.parser.ms.ctrl;

import com.allerio.apps.popcorn.model.message.push.parser.ms.PushMsgType;

public class PushMsgTypeCtrl extends PushMsgType{
	
	private static final long serialVersionUID = 1371265160782283509L;
	public PushMsgDataCtrlMs data;
	
	public PushMsgDataCtrlMs getData() {
		return data;
	}
	public void setData(PushMsgDataCtrlMs data) {
		this.data = data;
	}
}

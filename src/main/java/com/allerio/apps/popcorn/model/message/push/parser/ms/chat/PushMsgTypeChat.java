/*
 * Wraps a push message of the PushMsgType family and carries a PushMsgDataChatMs payload, which
 * stays null until setData is called.
 */
package com.allerio.apps.popcorn.model.message.push.parser.ms.chat;

import com.allerio.apps.popcorn.model.message.push.parser.ms.PushMsgType;

public class PushMsgTypeChat extends PushMsgType{
	
	private static final long serialVersionUID = 2429578899735085561L;
	
	private PushMsgDataChatMs data;

	public PushMsgDataChatMs getData() {
		return data;
	}

	public void setData(PushMsgDataChatMs data) {
		this.data = data;
	}

}

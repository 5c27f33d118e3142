/*
 * Specialises PushMsgType by adding a PushMsgDataAllMs data part next to the inherited echo and
 * header; data is null until setData is called.
 */
package com.allerio.apps.popcorn.model.message.push.parser.ms.all;

import com.allerio.apps.popcorn.model.message.push.parser.ms.PushMsgType;

public class PushMsgTypeAll extends PushMsgType {
	
	private static final long serialVersionUID = 2429578899735085561L;
	
	private PushMsgDataAllMs data;

	public PushMsgDataAllMs getData() {
		return data;
	}

	public void setData(PushMsgDataAllMs data) {
		this.data = data;
	}

}

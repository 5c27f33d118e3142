/*
 * Pairs a PushMsgEcho with a PushMsgHeader; subclasses such as PushMsgTypeAll add their own data
 * payload next to these two parts.
 */
package com.allerio.apps.popcorn.model.message.push.parser.ms;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class PushMsgType extends BaseVo{
	private static final long serialVersionUID = 1008504413093857276L;
	
	private PushMsgEcho echo;
	
	private PushMsgHeader header;

	public PushMsgEcho getEcho() {
		return echo;
	}

	public void setEcho(PushMsgEcho echo) {
		this.echo = echo;
	}

	public PushMsgHeader getHeader() {
		return header;
	}

	public void setHeader(PushMsgHeader header) {
		this.header = header;
	}

}

/*
 * Holds the nested ln part of PushMsgDataAll: three String fields mSeq, wSeq and bSeq, a content
 * type name and an int subType.
 */
package com.allerio.apps.popcorn.model.message.push.parser.ms.all;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class PushMsgDataAllLn extends BaseVo{

	private static final long serialVersionUID = 7957088562260577868L;

	private String mSeq;
	private String wSeq;
	private String contentTypeName;
	private String bSeq;
	private int subType;
	
	
	/**
	 * The accessors are spelled getmSeq and setmSeq, so bean introspection derives the property
	 * mSeq; getMSeq would give MSeq instead, because two leading capitals are kept as they are.
	 */
	public String getmSeq() {
		return mSeq;
	}
	public void setmSeq(String mSeq) {
		this.mSeq = mSeq;
	}
	public String getwSeq() {
		return wSeq;
	}
	public void setwSeq(String wSeq) {
		this.wSeq = wSeq;
	}
	public String getContentTypeName() {
		return contentTypeName;
	}
	public void setContentTypeName(String contentTypeName) {
		this.contentTypeName = contentTypeName;
	}
	public String getbSeq() {
		return bSeq;
	}
	public void setbSeq(String bSeq) {
		this.bSeq = bSeq;
	}
	public int getSubType() {
		return subType;
	}
	public void setSubType(int subType) {
		this.subType = subType;
	}
}

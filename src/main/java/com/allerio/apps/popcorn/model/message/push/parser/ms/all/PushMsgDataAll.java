/*
 * Payload holder for a push message: an int cd, urlcd, a thumbnail and a content owner nickname,
 * with a nested PushMsgDataAllLn in ln.
 */
package com.allerio.apps.popcorn.model.message.push.parser.ms.all;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class PushMsgDataAll extends BaseVo {
	
	private static final long serialVersionUID = -477430421120757144L;

	/**
	 * Being an int, it reads 0 when it was never set.
	 */
	private int cd;
	private String urlcd;
	private String thumbnail;
	private String contentOwnerNickname;
	/**
	 * Stays null until setLn is called, so readers must check it before going to its fields.
	 */
	private PushMsgDataAllLn ln;
	
	public int getCd() {
		return cd;
	}
	public void setCd(int cd) {
		this.cd = cd;
	}
	public String getUrlcd() {
		return urlcd;
	}
	public void setUrlcd(String urlcd) {
		this.urlcd = urlcd;
	}
	public PushMsgDataAllLn getLn() {
		return ln;
	}
	public void setLn(PushMsgDataAllLn ln) {
		this.ln = ln;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getContentOwnerNickname() {
		return contentOwnerNickname;
	}
	public void setContentOwnerNickname(String contentOwnerNickname) {
		this.contentOwnerNickname = contentOwnerNickname;
	}

}

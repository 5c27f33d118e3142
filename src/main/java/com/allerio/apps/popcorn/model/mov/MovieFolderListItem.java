/*
 * Holds one folder entry as eleven String properties behind plain getter and setter pairs, and
 * prints all of them through toString. It extends no class of its own and declares no
 * serialVersionUID, unlike the BaseVo subclasses beside it.
 */
package com.allerio.apps.popcorn.model.mov;

public class MovieFolderListItem{

	private String secretYn;
	private String copyYn;
	private String searchYn;
	private String widgetSeq;
	private String description;
	private String widgetName;
	private String forwardYn;
	private String playListNo;
	private String privateYn;
	/**
	 * The lower-case c in contentcount carries into the accessor names getContentcount and
	 * setContentcount, so the bean property is contentcount, not contentCount. It is also a
	 * String, so counts need parsing.
	 */
	private String contentcount;
	private String subscribeYn;
	
	public String getSecretYn() {
		return secretYn;
	}
	public void setSecretYn(String secretYn) {
		this.secretYn = secretYn;
	}
	public String getCopyYn() {
		return copyYn;
	}
	public void setCopyYn(String copyYn) {
		this.copyYn = copyYn;
	}
	public String getSearchYn() {
		return searchYn;
	}
	public void setSearchYn(String searchYn) {
		this.searchYn = searchYn;
	}
	public String getWidgetSeq() {
		return widgetSeq;
	}
	public void setWidgetSeq(String widgetSeq) {
		this.widgetSeq = widgetSeq;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getWidgetName() {
		return widgetName;
	}
	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}
	public String getForwardYn() {
		return forwardYn;
	}
	public void setForwardYn(String forwardYn) {
		this.forwardYn = forwardYn;
	}
	public String getPlayListNo() {
		return playListNo;
	}
	public void setPlayListNo(String playListNo) {
		this.playListNo = playListNo;
	}
	public String getPrivateYn() {
		return privateYn;
	}
	public void setPrivateYn(String privateYn) {
		this.privateYn = privateYn;
	}
	public String getContentcount() {
		return contentcount;
	}
	public void setContentcount(String contentcount) {
		this.contentcount = contentcount;
	}
	public String getSubscribeYn() {
		return subscribeYn;
	}
	public void setSubscribeYn(String subscribeYn) {
		this.subscribeYn = subscribeYn;
	}
	/**
	 * Output starts with the literal label ClassPojo instead of the class name, lists fields in
	 * declaration order and writes unset fields as null, e.g. ClassPojo [secretYn = null, copyYn =
	 * Y, ...] when only copyYn is "Y".
	 */
	@Override
	public String toString(){
		return "ClassPojo [secretYn = "+secretYn+", copyYn = "+copyYn+", searchYn = "+searchYn+", widgetSeq = "+widgetSeq+", description = "+description+", widgetName = "+widgetName+", forwardYn = "+forwardYn+", playListNo = "+playListNo+", privateYn = "+privateYn+", contentcount = "+contentcount+", subscribeYn = "+subscribeYn+"]";
	}
}

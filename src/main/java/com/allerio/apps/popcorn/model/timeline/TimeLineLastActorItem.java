/*
 * Describes a latest action with three strings, actionTitle, actionItemCode and updateDt, plus
 * four TimeLineLastActorDataItem references for actor, registor, sender and recevier. Every
 * accessor stores or returns the reference unchanged, with no validation or defaults.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class TimeLineLastActorItem extends BaseVo {

	static final long serialVersionUID = 7679783691153981624L;

	private String actionTitle;

	private String actionItemCode;
	/**
	 * updateDt is kept as a raw string, and nothing here parses it.
	 */
	private String updateDt;

	/**
	 * These four references are independent of each other. Any subset may be set, and the rest
	 * stay null because no constructor fills them.
	 */
	private TimeLineLastActorDataItem actor;
	private TimeLineLastActorDataItem registor;
	private TimeLineLastActorDataItem sender;
	private TimeLineLastActorDataItem recevier;

	public String getActionTitle() {
		return actionTitle;
	}

	public void setActionTitle(String actionTitle) {
		this.actionTitle = actionTitle;
	}

	public String getActionItemCode() {
		return actionItemCode;
	}

	public void setActionItemCode(String actionItemCode) {
		this.actionItemCode = actionItemCode;
	}

	public String getUpdateDt() {
		return updateDt;
	}

	public void setUpdateDt(String updateDt) {
		this.updateDt = updateDt;
	}

	public TimeLineLastActorDataItem getActor() {
		return actor;
	}

	public void setActor(TimeLineLastActorDataItem actor) {
		this.actor = actor;
	}

	public TimeLineLastActorDataItem getRegistor() {
		return registor;
	}

	public void setRegistor(TimeLineLastActorDataItem registor) {
		this.registor = registor;
	}

	public TimeLineLastActorDataItem getSender() {
		return sender;
	}

	public void setSender(TimeLineLastActorDataItem sender) {
		this.sender = sender;
	}

	public TimeLineLastActorDataItem getRecevier() {
		return recevier;
	}

	public void setRecevier(TimeLineLastActorDataItem recevier) {
		this.recevier = recevier;
	}
}

/*
 * Carries an int result together with a vcsIP string and a vcsPort number, all set and read
 * through plain accessors.
 */
package com.allerio.apps.popcorn.model.message.face;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class VcsConnInfo extends BaseVo {
	
	private static final long serialVersionUID = -3834895979462809645L;
	
	private int result;
	private String vcsIP;
	/**
	 * The port gets no range check, and an unset port reads 0.
	 */
	private int vcsPort;
	
	
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getVcsIP() {
		return vcsIP;
	}
	public void setVcsIP(String vcsIP) {
		this.vcsIP = vcsIP;
	}
	public int getVcsPort() {
		return vcsPort;
	}
	public void setVcsPort(int vcsPort) {
		this.vcsPort = vcsPort;
	}
	
}

/*
 * Records, separately for a 3G link and a Wi-Fi link, whether a sample should be created and which
 * OS string applies, using two boolean flags and two String fields with plain accessors.
 */
package com.allerio.apps.popcorn.model.live;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class LiveSampleCreateInfo extends BaseVo {
	private static final long serialVersionUID = -4248546054377774768L;
	
	/**
	 * Both flags start false, so an unconfigured instance reports no sample creation on either
	 * link, and both OS fields start null.
	 */
	private boolean sampleCreate3G=false;
	private boolean sampleCreateWifi=false;
	private String sampleOS3G;
	private String sampleOSWifi;
	
	public boolean isSampleCreate3G() {
		return sampleCreate3G;
	}
	public void setSampleCreate3G(boolean sampleCreate3G) {
		this.sampleCreate3G = sampleCreate3G;
	}
	public String getSampleOS3G() {
		return sampleOS3G;
	}
	public void setSampleOS3G(String sampleOS3G) {
		this.sampleOS3G = sampleOS3G;
	}
	public String getSampleOSWifi() {
		return sampleOSWifi;
	}
	public void setSampleOSWifi(String sampleOSWifi) {
		this.sampleOSWifi = sampleOSWifi;
	}
	public boolean isSampleCreateWifi() {
		return sampleCreateWifi;
	}
	public void setSampleCreateWifi(boolean sampleCreateWifi) {
		this.sampleCreateWifi = sampleCreateWifi;
	}
}

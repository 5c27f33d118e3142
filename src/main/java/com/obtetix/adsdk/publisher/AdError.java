package com.obtetix.adsdk.publisher;

/**
 * Why an ad could not be loaded or shown.
 */
public enum AdError {
	/** The ad server could not be reached or answered with an error. */
	AD_DOWNLOAD_ERROR_HTTPFAILED,
	/** The inventory or publisher id is missing, so the ad request is invalid. */
	AD_DOWNLOAD_ERROR_INVALIDAD,
	/** show was asked before an ad was loaded. */
	AD_DOWNLOAD_ERROR_NOTREADY
}

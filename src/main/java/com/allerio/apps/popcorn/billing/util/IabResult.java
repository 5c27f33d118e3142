package com.allerio.apps.popcorn.billing.util;

/**
 * Represents the result of an in-app billing operation (response)
 */
public class IabResult {
	/**
	 * Zero means success; any other value, including negative ones, counts as failure.
	 */
	int response;
	String message;
	
	/**
	 * If message is null or blank, IabHelper.getResponseDesc(response) is used as the message;
	 * otherwise the response description is appended to it.
	 * 
	 * @param response API response
	 * @param message error message
	 */
	public IabResult(int response, String message) {
		this.response = response;
		// A null, empty or whitespace-only message falls back to the bare response description.
		if (message == null || message.trim().length() == 0) {
			this.message = IabHelper.getResponseDesc(response);
		}
		else {
			// Example: message "Purchase failed" becomes "Purchase failed (response: " plus the
			// description of the response code plus ")".
			this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
		}
	}
	
	/** response 값 */
	public int getResponse() { return response; }
	
	/** 메시지 */
	public String getMessage() { return message; }
	
	/** 성공 : response값이 0 */
	public boolean isSuccess() { return response == 0; }
	
	/** 실패 */
	public boolean isFailure() { return !isSuccess(); }
	
	@Override
	public String toString() { return "IabResult: " + getMessage(); }
}

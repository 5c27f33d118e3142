/*
 * Holds the description and HTTP status strings that NotifyFormDataHandler extracts. Both stay
 * null until set, and the status is kept as text, not as a number.
 */
package com.pelridor.minihompy.parser;

public class NotifyFormDataSet {
	// ===========================================================
	// Fields
	// ===========================================================

	private String	m_Descreption  = null;
	private String	m_HttpStatus = null;
	private String	m_Code = null;

	// ===========================================================
	// Methods
	// ===========================================================
	
	public void setIDescreption(String ms) {
		this.m_Descreption=ms;
	}
	
	public String getDescreption() {
		return this.m_Descreption; 
	}
	
	public void setHttpStatus(String ms) {
		this.m_HttpStatus=ms; 
	}
	
	public String getHttpStatus() {
		return this.m_HttpStatus; 
	}

}

/*
 * Holds the return type, code and image path that NotifiyBlockServiceFormHandler reads from a
 * block-service XML reply. Each is a plain string with a matching setter and getter, and it stays
 * null until its setter runs, which happens only if the element produced text.
 */
package com.pelridor.minihompy.parser;

public class NotifiyBlockServiceFormDataSet {
	// ===========================================================
	// Fields
	// ===========================================================

	private String	m_Image_Path = null;
	private String	m_Return_type = null;
	private String	m_Code = null;

	// ===========================================================
	// Methods
	// ===========================================================
	
	public void setImagePath(String ms) {
		
		this.m_Image_Path=ms; 
		
	}
	
	public String getImagePath() {
		return this.m_Image_Path; 
	}
	
	public void setReturnType(String ms) {
		
		this.m_Return_type=ms; 
		
	}
	
	public String getReturnType() {
		return this.m_Return_type; 
	}
	
	
	public void setCode(String ms) {
		
		this.m_Code=ms; 
		
	}
	
	public String getCode() {
		return this.m_Code; 
	}

}

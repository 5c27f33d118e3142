/*
 * Holds the three text values read from a file-upload response, the error code, attachment name
 * and attachment size, as plain strings that stay null until their setters run.
 */
package com.pelridor.minihompy.parser;

public class BlogFileUploadDataSet {

	private String ErrCode = null;
	private String AttachName = null;
	private String AttachSize = null;

	public void setErrCode(String ErrCode) { this.ErrCode = ErrCode; }
	public String getErrCode() {
		return this.ErrCode;
	}
	
	public void setAttachName(String AttachName) { this.AttachName = AttachName; }
	public String getAttachName() {
		return this.AttachName;
	}
	
	public void setAttachSize(String AttachSize) { this.AttachSize = AttachSize; }
	public String getAttachSize() {
		return this.AttachSize;
	}

}

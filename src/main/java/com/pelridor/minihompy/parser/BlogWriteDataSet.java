/*
 * Holds the three text values of a write response, response_no, response_detail and data; each one
 * is null until a handler sets it.
 */
package com.pelridor.minihompy.parser;

public class BlogWriteDataSet {

	private String response_no = null;
	private String response_detail = null;
	private String data = null;
	
	public void setResponse_no(String str) {
		response_no = str;
	}
	
	public String getResponse_no() {
		return response_no;
	}
	
	public void setResponse_detail(String str) {
		response_detail = str;
	}
	
	public String getResponse_detail() {
		return response_detail;
	}
	
	public void setData(String str) {
		data = str;
	}
	
	public String getData() {
		return data;
	}
}

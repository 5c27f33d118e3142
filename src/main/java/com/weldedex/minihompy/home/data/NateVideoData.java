/*
 * Plain holder for four video-related strings: type, v_key, mov_id and url.
 */
package com.weldedex.minihompy.home.data;

public class NateVideoData {

	public String type;
	public String v_key;
	public String mov_id;
	public String url;
	
	
}

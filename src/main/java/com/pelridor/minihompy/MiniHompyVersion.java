package com.pelridor.minihompy;

/**
 * Holds the version and date strings.
 */
public class MiniHompyVersion {
	
	public String Version = "1.3";			//현재버전 코드
	public String VersionDate = "20100517";	//현재버전 날짜
	
}

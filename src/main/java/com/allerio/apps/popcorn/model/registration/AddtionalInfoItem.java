/*
 * Serializable bag of public fields describing a media item's title, description, tags, folder and
 * posting options, read and written directly without accessors.
 */
package com.allerio.apps.popcorn.model.registration;

import java.io.Serializable;

public class AddtionalInfoItem implements Serializable {
	private static final long serialVersionUID = 1577871003614840068L;
	public String thumbnailUrl; //썸네일이미지
	public String title; //미디어타이틀
	public String description; //미디어설명
	public String tag; 
	public boolean snsLogin;
	
	public String contentTypeCode; //미디어파일유형
	public String contentUserNo; //작성자정보
	public String postEmail; //페이스북 이메일
	public String folderId; //폴더id
	public String folderName; //폴더명
	
	//이미지전용
	public String ilChonAuth; //일촌정보
	
	/**
	 * Both flags start false when the item is created, as does snsLogin.
	 */
	public boolean snsPostChecked;	
	public boolean isScrap;
	
	public String replyPermission;

}

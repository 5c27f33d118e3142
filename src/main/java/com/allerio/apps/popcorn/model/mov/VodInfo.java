/*
 * Describes one file together with its metadata as mutable string properties, plus a File
 * reference and a separate URI string. Public string constants sit alongside the fields; most
 * spell the name of a matching field exactly, and EXPORTSNS is the exception. Accessors store and
 * return values unchanged. Four fields start with defaults, and all others start null.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.io.File;

public class VodInfo extends BaseVo {

	private static final long serialVersionUID = -2252650128378861331L;
	/**
	 * The constants are plain strings with no code link to the fields, so renaming a field does
	 * not change its key, and the two can drift apart.
	 */
	public static final String UPLOADFILENAME = "uploadFileName";
	public static final String MODE = "mode";
	public static final String USERNO = "userno";
	public static final String WIDGETSEQ = "widgetseq";
	public static final String CATEGORYNO = "categoryno";
	public static final String CATEGORYNAME = "categoryname";
	public static final String WIDGETNAME = "widgetname";
	public static final String TITLE = "title";
	public static final String APPTYPE = "apptype";
	public static final String LENGTH = "length";
	public static final String SKIP = "skip";
	public static final String LON = "lon";
	public static final String LAT = "lat";
	public static final String ALT = "alt";
	public static final String DESCRIPTION = "description";
	/**
	 * This is the only constant with a prefix in its name; its value still equals the name of the
	 * tag field.
	 */
	public static final String PARA_TAG = "tag"; // 태그는 "TAG" 소문자 주의!!!
	/**
	 * ADULTYN ("adultyn") and ISADULT ("isAdult") are two distinct keys for two separate fields;
	 * because their casing differs, a case-sensitive lookup with "isadult" matches neither.
	 */
	public static final String ADULTYN = "adultyn";
	public static final String ISPUBLIC = "ispublic";
	public static final String ISGEO = "isgeo";
	public static final String ISADV = "isadv";
	public static final String ISADULT = "isAdult";
	/**
	 * The value "exportsns" does not match its field, madeExportSns; this is the only key whose
	 * text differs from the name of the field it pairs with.
	 */
	public static final String EXPORTSNS = "exportsns";
	public static final String AUTH = "auth";
	
	private String mode;
	private	String uploadFileName;
	private	String userno;
	private	String widgetseq;
	private	String categoryno;
	private	String categoryname;
	private	String widgetname;
	private	String title;
	private	String apptype;
	/**
	 * length and skip are strings, so they need parsing before any arithmetic, and null or
	 * non-digit text fails that parse.
	 */
	private	String length;
	private	String skip;
	/**
	 * lon, lat and alt are held as text without any range or format check.
	 */
	private	String lon;
	private	String lat;
	private	String alt;
	private	String description;
	private	String tag;
	private	String adultyn;
	private	String ispublic;
	private	String isgeo;
	private	String isadv;
	private	String isAdult;
	/**
	 * copyYn and every field below it have no key constant above.
	 */
	private	String copyYn;
	private String madeExportSns;
	
	
	/**
	 * searchYn starts as "Y", and auth, uploadType and campainType start as "0", so a fresh
	 * instance returns these strings rather than null; calling their setters with null replaces
	 * the defaults.
	 */
	private String searchYn = "Y";
	private String auth = "0";

	/**
	 * Only the reference is held; this class never opens, reads or checks the existence of the
	 * file, and getFile returns the same object that was set.
	 */
	private File file;
	
	private String avtType;
	
	private String avtSubType;
	
	private String avtCategoryNo;
	
	private String uploadType = "0";
	
	private String campainType = "0";
	
	/**
	 * fileUri is independent of file; setting one does not update or validate the other.
	 */
	private String fileUri;

	public String getMode() {
		return mode;
	}
	public void setMode(String value) {
		this.mode = value;
	}
	public String getUserno() {
		return userno;
	}
	public void setUserno(String value) {
		this.userno = value;
	}
	public String getWidgetseq() {
		return widgetseq;
	}
	public void setWidgetseq(String value) {
		this.widgetseq = value;
	}
	public String getCategoryno() {
		return categoryno;
	}
	public void setCategoryno(String value) {
		this.categoryno = value;
	}
	public String getCategoryname() {
		return categoryname;
	}
	public void setCategoryname(String value) {
		this.categoryname = value;
	}
	public String getUploadFileName() {
		return uploadFileName;
	}
	public void setUploadFileName(String value) {
		this.uploadFileName = value;
	}
	public String getWidgetname() {
		return widgetname;
	}
	public void setWidgetname(String value) {
		this.widgetname = value;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String value) {
		this.title = value;
	}
	public String getApptype() {
		return apptype;
	}
	public void setApptype(String value) {
		this.apptype = value;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String value) {
		this.length = value;
	}
	public String getSkip() {
		return skip;
	}
	public void setSkip(String value) {
		this.skip = value;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String value) {
		this.lon = value;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String value) {
		this.lat = value;
	}
	public String getAlt() {
		return alt;
	}
	public void setAlt(String value) {
		this.alt = value;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String value) {
		this.description = value;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String value) {
		this.tag = value;
	}
	public String getAdultyn() {
		return adultyn;
	}
	public void setAdultyn(String value) {
		this.adultyn = value;
	}
	public String getIspublic() {
		return ispublic;
	}
	public void setIspublic(String value) {
		this.ispublic = value;
	}
	public String getIsgeo() {
		return isgeo;
	}
	public void setIsgeo(String value) {
		this.isgeo = value;
	}
	public String getIsadv() {
		return isadv;
	}
	public void setIsadv(String value) {
		this.isadv = value;
	}
	public String getIsAdult() {
		return isAdult;
	}
	public void setIsAdult(String value) {
		this.isAdult = value;
	}
	
	public String getCopyYn() {
		return copyYn;
	}
	public void setCopyYn(String value) {
		this.copyYn = value;
	}
	
	public String getAvtType() {
		return avtType;
	}
	public void setAvtType(String avtType) {
		this.avtType = avtType;
	}
	public String getAvtSubType() {
		return avtSubType;
	}
	public void setAvtSubType(String avtSubType) {
		this.avtSubType = avtSubType;
	}
	public String getAvtCategoryNo() {
		return avtCategoryNo;
	}
	public void setAvtCategoryNo(String avtCategoryNo) {
		this.avtCategoryNo = avtCategoryNo;
	}
	
	/**
	 * Returns "0" on a fresh instance because of the field default.
	 */
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public String getSearchYn() {
		return searchYn;
	}
	public void setSearchYn(String searchYn) {
		this.searchYn = searchYn;
	}
	
	public String getUploadType() {
		return uploadType;
	}
	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}
	public String getCampainType() {
		return campainType;
	}
	public void setCampainType(String campainType) {
		this.campainType = campainType;
	}
	public String getMadeExportSns() {
		return madeExportSns;
	}
	public void setMadeExportSns(String madeExportSns) {
		this.madeExportSns = madeExportSns;
	}
	/**
	 * Returns null until setFileUri is called, even when a File has already been set.
	 */
	public String getFileUri() {
		return fileUri;
	}
	public void setFileUri(String fileUri) {
		this.fileUri = fileUri;
	}
    
}

package com.allerio.apps.popcorn.model.registration;

import java.io.File;
import java.util.ArrayList;

/**
 * 파일업로드 필요한 param들.
 */
public class PhotoUploadItem {
	/**
	 * No default is given, so this list stays null until setPhotoFile is called and getPhotoFile
	 * can return null.
	 */
	private ArrayList<File> photoFile;
	
	/**
	 * Flag-like values are kept as strings such as "0" or "1" rather than booleans. Changing the
	 * text changes what the getters hand back.
	 */
	private String adultyn = "0";	//성인여부
	/**
	 * The coordinates default to 0.0 rather than null, so an item whose location was never set
	 * still reports 0.0, 0.0, 0.0.
	 */
	private Double lon = 0.0; 		//현재위치 경도
	private Double lat = 0.0;		//현재위치 위도
	private Double alt = 0.0;		//현재위치 고도
	/**
	 * This defaults to "0", so untagged uploads need no setter call.
	 */
	private String isgeo = "0";		//1 지오태깅 여부
	/**
	 * This is the Integer 0, not null. It is never updated from photoFile, so the two can disagree
	 * unless both are set.
	 */
	private Integer filecount = 0;
	private String ispublic = "1";
	private String tag ="";
	private String width = "";
	private String height = "";
	/**
	 * This is the only String here besides description with no default, so it reads as null while
	 * the others read as "".
	 */
	private String widgetseq ;
	private String widgetname = "";
	private String userBgmAdd = "";
	private String slidegap = "";
	private String bgm = "";
	private String skip ="";
	private Integer eff = 0;
	private String categoryno = "";
	private Integer bgmduration = 0;
	private String title = "";
	private String isadv = "0";
	/**
	 * No default, so this is null unless set, unlike title which starts as "".
	 */
	private String description;
	/**
	 * Boxed Long starting at 0. A setter call with null makes getLength return null.
	 */
	private Long length= 0L;
	private String apptype = "";
	/**
	 * Null until set, and it is independent of the bgm string field.
	 */
	private File bgmFile;
	
	/**
	 * @return the adultyn
	 */
	public String getAdultyn() {
		return adultyn;
	}
	
	/**
	 * @param adultyn the adultyn to set
	 */
	public void setAdultyn(String adultyn) {
		this.adultyn = adultyn;
	}
	
	/**
	 * @return the lon
	 */
	public Double getLon() {
		return lon;
	}
	
	/**
	 * @param lon the lon to set
	 */
	public void setLon(Double lon) {
		// The setters store whatever they get, including null, so the non-null defaults hold only
		// until something overwrites them.
		this.lon = lon;
	}
	
	/**
	 * @return the lat
	 */
	public Double getLat() {
		return lat;
	}
	
	/**
	 * @param lat the lat to set
	 */
	public void setLat(Double lat) {
		this.lat = lat;
	}
	
	/**
	 * @return the alt
	 */
	public Double getAlt() {
		return alt;
	}
	
	/**
	 * @param alt the alt to set
	 */
	public void setAlt(Double alt) {
		this.alt = alt;
	}
	
	/**
	 * @return the isgeo
	 */
	public String getIsgeo() {
		return isgeo;
	}
	
	/**
	 * @param isgeo the isgeo to set
	 */
	public void setIsgeo(String isgeo) {
		this.isgeo = isgeo;
	}
	
	/**
	 * @return the filecount
	 */
	public Integer getFilecount() {
		return filecount;
	}
	
	/**
	 * @param filecount the filecount to set
	 */
	public void setFilecount(Integer filecount) {
		this.filecount = filecount;
	}
	
	/**
	 * @return the ispublic
	 */
	public String getIspublic() {
		return ispublic;
	}
	
	/**
	 * @param ispublic the ispublic to set
	 */
	public void setIspublic(String ispublic) {
		this.ispublic = ispublic;
	}
	
	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}
	
	/**
	 * @param tag the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	/**
	 * @return the width
	 */
	public String getWidth() {
		return width;
	}
	
	/**
	 * @param width the width to set
	 */
	public void setWidth(String width) {
		this.width = width;
	}
	
	/**
	 * @return the height
	 */
	public String getHeight() {
		return height;
	}
	
	/**
	 * @param height the height to set
	 */
	public void setHeight(String height) {
		this.height = height;
	}
	
	/**
	 * @return the widgetseq
	 */
	public String getWidgetseq() {
		return widgetseq;
	}
	
	/**
	 * @param widgetseq the widgetseq to set
	 */
	public void setWidgetseq(String widgetseq) {
		this.widgetseq = widgetseq;
	}
	
	/**
	 * @return the widgetname
	 */
	public String getWidgetname() {
		return widgetname;
	}
	
	/**
	 * @param widgetname the widgetname to set
	 */
	public void setWidgetname(String widgetname) {
		this.widgetname = widgetname;
	}

	
	/**
	 * @return the userBgmAdd
	 */
	public String getUserBgmAdd() {
		return userBgmAdd;
	}
	
	/**
	 * @param userBgmAdd the userBgmAdd to set
	 */
	public void setUserBgmAdd(String userBgmAdd) {
		this.userBgmAdd = userBgmAdd;
	}
	
	/**
	 * @return the slidegap
	 */
	public String getSlidegap() {
		return slidegap;
	}
	
	/**
	 * @param slidegap the slidegap to set
	 */
	public void setSlidegap(String slidegap) {
		this.slidegap = slidegap;
	}
	
	/**
	 * @return the bgm
	 */
	public String getBgm() {
		return bgm;
	}
	
	/**
	 * @param bgm the bgm to set
	 */
	public void setBgm(String bgm) {
		this.bgm = bgm;
	}
	
	/**
	 * @return the skip
	 */
	public String getSkip() {
		return skip;
	}
	
	/**
	 * @param skip the skip to set
	 */
	public void setSkip(String skip) {
		this.skip = skip;
	}
	
	/**
	 * @return the eff
	 */
	public Integer getEff() {
		return eff;
	}

	
	/**
	 * @param eff the eff to set
	 */
	public void setEff(Integer eff) {
		this.eff = eff;
	}
	
	/**
	 * @return the categoryno
	 */
	public String getCategoryno() {
		return categoryno;
	}

	
	/**
	 * @param categoryno the categoryno to set
	 */
	public void setCategoryno(String categoryno) {
		this.categoryno = categoryno;
	}
	
	/**
	 * @return the bgmduration
	 */
	public Integer getBgmduration() {
		return bgmduration;
	}
	
	/**
	 * @param bgmduration the bgmduration to set
	 */
	public void setBgmduration(Integer bgmduration) {
		this.bgmduration = bgmduration;
	}
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * @return the isadv
	 */
	public String getIsadv() {
		return isadv;
	}
	
	/**
	 * @param isadv the isadv to set
	 */
	public void setIsadv(String isadv) {
		this.isadv = isadv;
	}
	
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * @return the length
	 */
	public Long getLength() {
		return length;
	}

	
	/**
	 * @param length the length to set
	 */
	public void setLength(Long length) {
		this.length = length;
	}

	
	/**
	 * @return the apptype
	 */
	public String getApptype() {
		return apptype;
	}

	
	/**
	 * @param apptype the apptype to set
	 */
	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	
	/**
	 * @return the photoFile
	 */
	public ArrayList<File> getPhotoFile() {
		// This returns the stored list itself, so changes the caller makes to it show up in this
		// item.
		return photoFile;
	}

	
	/**
	 * @param photoFile the photoFile to set
	 */
	public void setPhotoFile(ArrayList<File> photoFile) {
		// The list reference is kept as given, with no copy made.
		this.photoFile = photoFile;
	}

	
	/**
	 * @return the bgmFile
	 */
	public File getBgmFile() {
		return bgmFile;
	}

	
	/**
	 * @param bgmFile the bgmFile to set
	 */
	public void setBgmFile(File bgmFile) {
		this.bgmFile = bgmFile;
	}

}

/*
 * Holds one avatar row with upper-case, column-style member names, all Strings stored and returned
 * unchanged through paired accessors; HompyAvatarData collects these rows into its list.
 */
package com.allerio.apps.popcorn.model.hompy;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class HompyAvatarItem extends BaseVo{
	/**
	 * Explicit Java serialization id, so reordering members does not change the class's serialized
	 * identity; altering the value stops previously serialized rows from being read.
	 */
	private static final long serialVersionUID = 8851381017413465746L;
	/**
	 * Field names are fully upper-case, so the accessors keep that spelling, for example
	 * getSOURCEPLAYTIME, and anything that matches by field name must use exactly this case.
	 */
	private String SOURCEPLAYTIME;
	private String RNUM;
	private String CATEGORYNAME;
	private String FILENAME;
	private String KEY;
	private String MOVIENO;
	private String STATUS640X480;
	private String NICKNAME;
	private String MOVIESEQ;
	private String SOURCEFILESIZE;
	private String STATUS400X300;
	private String REGDT;
	/**
	 * The underscore carries into the accessor names getTHUMBA_PATH and setTHUMBA_PATH, unlike the
	 * other members.
	 */
	private String THUMBA_PATH;
	private String AVTNO;
	private String PATH400X300;
	private String CURRAVTYN;
	private String PATH640X480;
	private String USERNO;
	private String TITLE;
	public String getSOURCEPLAYTIME() {
		return SOURCEPLAYTIME;
	}
	/**
	 * The parameter differs from the field only in its first letter, so it does not shadow
	 * SOURCEPLAYTIME and the assignment needs no this prefix; every setter below follows the same
	 * pattern.
	 */
	public void setSOURCEPLAYTIME(String sOURCEPLAYTIME) {
		SOURCEPLAYTIME = sOURCEPLAYTIME;
	}
	/**
	 * RNUM, like every value here, is text; any ordering or paging done with it must parse it
	 * first, since "10" sorts before "9" as a string.
	 */
	public String getRNUM() {
		return RNUM;
	}
	public void setRNUM(String rNUM) {
		RNUM = rNUM;
	}
	public String getCATEGORYNAME() {
		return CATEGORYNAME;
	}
	public void setCATEGORYNAME(String cATEGORYNAME) {
		CATEGORYNAME = cATEGORYNAME;
	}
	public String getFILENAME() {
		return FILENAME;
	}
	public void setFILENAME(String fILENAME) {
		FILENAME = fILENAME;
	}
	public String getKEY() {
		return KEY;
	}
	public void setKEY(String kEY) {
		KEY = kEY;
	}
	public String getMOVIENO() {
		return MOVIENO;
	}
	public void setMOVIENO(String mOVIENO) {
		MOVIENO = mOVIENO;
	}
	public String getSTATUS640X480() {
		return STATUS640X480;
	}
	public void setSTATUS640X480(String sTATUS640X480) {
		STATUS640X480 = sTATUS640X480;
	}
	public String getNICKNAME() {
		return NICKNAME;
	}
	public void setNICKNAME(String nICKNAME) {
		NICKNAME = nICKNAME;
	}
	public String getMOVIESEQ() {
		return MOVIESEQ;
	}
	public void setMOVIESEQ(String mOVIESEQ) {
		MOVIESEQ = mOVIESEQ;
	}
	public String getSOURCEFILESIZE() {
		return SOURCEFILESIZE;
	}
	public void setSOURCEFILESIZE(String sOURCEFILESIZE) {
		SOURCEFILESIZE = sOURCEFILESIZE;
	}
	public String getSTATUS400X300() {
		return STATUS400X300;
	}
	public void setSTATUS400X300(String sTATUS400X300) {
		STATUS400X300 = sTATUS400X300;
	}
	public String getREGDT() {
		return REGDT;
	}
	public void setREGDT(String rEGDT) {
		REGDT = rEGDT;
	}
	public String getTHUMBA_PATH() {
		return THUMBA_PATH;
	}
	public void setTHUMBA_PATH(String tHUMBA_PATH) {
		THUMBA_PATH = tHUMBA_PATH;
	}
	public String getAVTNO() {
		return AVTNO;
	}
	public void setAVTNO(String aVTNO) {
		AVTNO = aVTNO;
	}
	public String getPATH400X300() {
		return PATH400X300;
	}
	public void setPATH400X300(String pATH400X300) {
		PATH400X300 = pATH400X300;
	}
	public String getCURRAVTYN() {
		return CURRAVTYN;
	}
	public void setCURRAVTYN(String cURRAVTYN) {
		CURRAVTYN = cURRAVTYN;
	}
	public String getPATH640X480() {
		return PATH640X480;
	}
	public void setPATH640X480(String pATH640X480) {
		PATH640X480 = pATH640X480;
	}
	public String getUSERNO() {
		return USERNO;
	}
	public void setUSERNO(String uSERNO) {
		USERNO = uSERNO;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
}

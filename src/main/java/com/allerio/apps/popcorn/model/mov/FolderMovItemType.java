/*
 * Holds one item row as a mutable bean whose field names are all in upper case, with getters and
 * setters that copy each value in or out unchanged. Every field is a String except REGDT, which is
 * a Long, so nothing here parses counters, sizes, coordinates or flags. Because each accessor
 * repeats the upper-case field name, java.beans introspection keeps that name as the property
 * name: getCATEGORY_NAME gives the property CATEGORY_NAME, not cATEGORY_NAME, which lets mappers
 * that match names exactly line up keys spelled the same way.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class FolderMovItemType extends BaseVo {
	private static final long serialVersionUID = 8411448403351298920L;
	/**
	 * Only this field and THUMBA_PATH contain an underscore; the underscore stays in the property
	 * name, so a key without it, such as CATEGORYNAME, will not map here.
	 */
	private String CATEGORY_NAME;
	private String SOURCEPLAYTIME;
	private String NICKNAME;
	private String VODTYPE;
	private String WIDGETNAME;
	private String AVTNO;
	private String ADULTYN;
	private String TAG;
	private String COPYYN;
	private String BLOCKYN;
	private String MOVIESEQ;
	private String WIDGETSEQ;
	/**
	 * The only non-String field; it starts as null, so unboxing it into a long, for example long t
	 * = item.getREGDT(), throws a NullPointerException until a value has been set.
	 */
	private Long REGDT;
	private String CURRAVTYN;
	private String VODSTATUS;
	private String TITLE;
	private String IMAGENO;
	/**
	 * LON and LAT are stored as text; numeric use needs Double.parseDouble, which turns "37.5"
	 * into 37.5 but throws a NullPointerException on null and a NumberFormatException on a blank
	 * string.
	 */
	private String LON;
	private String ISSCRAP;
	private String GROUPTYPE;
	private String RN;
	private String FOLDERSEQ;
	private String MOVIENO;
	private String STATUS;
	private String ADVSEQ;
	private String SOURCEFILESIZE;
	/**
	 * THUMBA_PATH and THUMBPATH are two separate fields with separate accessors; renaming one to
	 * match the other would give two fields the same name and break the class.
	 */
	private String THUMBA_PATH;
	private String MOVIETYPE;
	private String VOLUMN;
	private String CAMPAINTYPE;
	private String USERNO;
	private String ISPUBLIC;
	private String TARGETURL;
	private String ALT;
	private String DESCRIPTION;
	private String FILENAME;
	/**
	 * CLICKCOUNTER, UVCOUNTER and PVCOUNTER are strings, so sorting them as text puts "100" before
	 * "99"; parse them before comparing or adding.
	 */
	private String CLICKCOUNTER;
	private String ACCESSIP;
	/**
	 * The three STATUS fields with size suffixes are independent strings, and the digits and X in
	 * their names stay in the property names, so STATUS200X150 is its own key.
	 */
	private String STATUS200X150;
	private String STATUS640X480;
	private String UVCOUNTER;
	private String LAT;
	private String STATUS400X300;
	private String PVCOUNTER;
	private String USEYN;
	private String CATEGORYNO;
	private String ISLOADING;
	private String THUMBPATH;
	private String SOUNDPATH;
	private String ANIMATEDIMG;
	/**
	 * AVTTYPE1 and AVTTYPE are distinct fields; setting one leaves the other unchanged.
	 */
	private String AVTTYPE1;
	private String AVTTYPE;


	public String getCATEGORY_NAME() {
		return CATEGORY_NAME;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, and Java names
	 * are case sensitive, so the plain assignment reaches the field; a parameter renamed to
	 * exactly CATEGORY_NAME would shadow the field and need this to avoid assigning the parameter
	 * to itself.
	 */
	public void setCATEGORY_NAME(String cATEGORY_NAME) {
		CATEGORY_NAME = cATEGORY_NAME;
	}

	public String getSOURCEPLAYTIME() {
		return SOURCEPLAYTIME;
	}

	public void setSOURCEPLAYTIME(String sOURCEPLAYTIME) {
		SOURCEPLAYTIME = sOURCEPLAYTIME;
	}

	public String getNICKNAME() {
		return NICKNAME;
	}

	public void setNICKNAME(String nICKNAME) {
		NICKNAME = nICKNAME;
	}

	public String getVODTYPE() {
		return VODTYPE;
	}

	public void setVODTYPE(String vODTYPE) {
		VODTYPE = vODTYPE;
	}

	public String getWIDGETNAME() {
		return WIDGETNAME;
	}

	public void setWIDGETNAME(String wIDGETNAME) {
		WIDGETNAME = wIDGETNAME;
	}

	public String getAVTNO() {
		return AVTNO;
	}

	public void setAVTNO(String aVTNO) {
		AVTNO = aVTNO;
	}

	public String getADULTYN() {
		return ADULTYN;
	}

	public void setADULTYN(String aDULTYN) {
		ADULTYN = aDULTYN;
	}

	public String getTAG() {
		return TAG;
	}

	public void setTAG(String tAG) {
		TAG = tAG;
	}

	public String getCOPYYN() {
		return COPYYN;
	}

	public void setCOPYYN(String cOPYYN) {
		COPYYN = cOPYYN;
	}

	public String getBLOCKYN() {
		return BLOCKYN;
	}

	public void setBLOCKYN(String bLOCKYN) {
		BLOCKYN = bLOCKYN;
	}

	public String getMOVIESEQ() {
		return MOVIESEQ;
	}

	public void setMOVIESEQ(String mOVIESEQ) {
		MOVIESEQ = mOVIESEQ;
	}

	public String getWIDGETSEQ() {
		return WIDGETSEQ;
	}

	public void setWIDGETSEQ(String wIDGETSEQ) {
		WIDGETSEQ = wIDGETSEQ;
	}

	/**
	 * Returns the boxed value as stored, so callers must handle null before doing arithmetic or
	 * comparing with a primitive long.
	 */
	public Long getREGDT() {
		return REGDT;
	}

	public void setREGDT(Long rEGDT) {
		REGDT = rEGDT;
	}

	public String getCURRAVTYN() {
		return CURRAVTYN;
	}

	public void setCURRAVTYN(String cURRAVTYN) {
		CURRAVTYN = cURRAVTYN;
	}

	public String getVODSTATUS() {
		return VODSTATUS;
	}

	public void setVODSTATUS(String vODSTATUS) {
		VODSTATUS = vODSTATUS;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getIMAGENO() {
		return IMAGENO;
	}

	public void setIMAGENO(String iMAGENO) {
		IMAGENO = iMAGENO;
	}

	public String getLON() {
		return LON;
	}

	public void setLON(String lON) {
		LON = lON;
	}

	public String getISSCRAP() {
		return ISSCRAP;
	}

	public void setISSCRAP(String iSSCRAP) {
		ISSCRAP = iSSCRAP;
	}

	public String getGROUPTYPE() {
		return GROUPTYPE;
	}

	public void setGROUPTYPE(String gROUPTYPE) {
		GROUPTYPE = gROUPTYPE;
	}

	public String getRN() {
		return RN;
	}

	public void setRN(String rN) {
		RN = rN;
	}

	public String getFOLDERSEQ() {
		return FOLDERSEQ;
	}

	public void setFOLDERSEQ(String fOLDERSEQ) {
		FOLDERSEQ = fOLDERSEQ;
	}

	public String getMOVIENO() {
		return MOVIENO;
	}

	public void setMOVIENO(String mOVIENO) {
		MOVIENO = mOVIENO;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getADVSEQ() {
		return ADVSEQ;
	}

	public void setADVSEQ(String aDVSEQ) {
		ADVSEQ = aDVSEQ;
	}

	public String getSOURCEFILESIZE() {
		return SOURCEFILESIZE;
	}

	public void setSOURCEFILESIZE(String sOURCEFILESIZE) {
		SOURCEFILESIZE = sOURCEFILESIZE;
	}

	public String getTHUMBA_PATH() {
		return THUMBA_PATH;
	}

	public void setTHUMBA_PATH(String tHUMBA_PATH) {
		THUMBA_PATH = tHUMBA_PATH;
	}

	public String getMOVIETYPE() {
		return MOVIETYPE;
	}

	public void setMOVIETYPE(String mOVIETYPE) {
		MOVIETYPE = mOVIETYPE;
	}

	public String getVOLUMN() {
		return VOLUMN;
	}

	public void setVOLUMN(String vOLUMN) {
		VOLUMN = vOLUMN;
	}

	public String getCAMPAINTYPE() {
		return CAMPAINTYPE;
	}

	public void setCAMPAINTYPE(String cAMPAINTYPE) {
		CAMPAINTYPE = cAMPAINTYPE;
	}

	public String getUSERNO() {
		return USERNO;
	}

	public void setUSERNO(String uSERNO) {
		USERNO = uSERNO;
	}

	public String getISPUBLIC() {
		return ISPUBLIC;
	}

	public void setISPUBLIC(String iSPUBLIC) {
		ISPUBLIC = iSPUBLIC;
	}

	public String getTARGETURL() {
		return TARGETURL;
	}

	public void setTARGETURL(String tARGETURL) {
		TARGETURL = tARGETURL;
	}

	public String getALT() {
		return ALT;
	}

	public void setALT(String aLT) {
		ALT = aLT;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}

	public String getFILENAME() {
		return FILENAME;
	}

	public void setFILENAME(String fILENAME) {
		FILENAME = fILENAME;
	}

	public String getCLICKCOUNTER() {
		return CLICKCOUNTER;
	}

	public void setCLICKCOUNTER(String cLICKCOUNTER) {
		CLICKCOUNTER = cLICKCOUNTER;
	}

	public String getACCESSIP() {
		return ACCESSIP;
	}

	public void setACCESSIP(String aCCESSIP) {
		ACCESSIP = aCCESSIP;
	}

	public String getSTATUS200X150() {
		return STATUS200X150;
	}

	public void setSTATUS200X150(String sTATUS200X150) {
		STATUS200X150 = sTATUS200X150;
	}

	public String getSTATUS640X480() {
		return STATUS640X480;
	}

	public void setSTATUS640X480(String sTATUS640X480) {
		STATUS640X480 = sTATUS640X480;
	}

	public String getUVCOUNTER() {
		return UVCOUNTER;
	}

	public void setUVCOUNTER(String uVCOUNTER) {
		UVCOUNTER = uVCOUNTER;
	}

	public String getLAT() {
		return LAT;
	}

	public void setLAT(String lAT) {
		LAT = lAT;
	}

	public String getSTATUS400X300() {
		return STATUS400X300;
	}

	public void setSTATUS400X300(String sTATUS400X300) {
		STATUS400X300 = sTATUS400X300;
	}

	public String getPVCOUNTER() {
		return PVCOUNTER;
	}

	public void setPVCOUNTER(String pVCOUNTER) {
		PVCOUNTER = pVCOUNTER;
	}

	public String getUSEYN() {
		return USEYN;
	}

	public void setUSEYN(String uSEYN) {
		USEYN = uSEYN;
	}

	public String getCATEGORYNO() {
		return CATEGORYNO;
	}

	public void setCATEGORYNO(String cATEGORYNO) {
		CATEGORYNO = cATEGORYNO;
	}

	public String getISLOADING() {
		return ISLOADING;
	}

	public void setISLOADING(String iSLOADING) {
		ISLOADING = iSLOADING;
	}

	public String getTHUMBPATH() {
		return THUMBPATH;
	}

	public void setTHUMBPATH(String tHUMBPATH) {
		THUMBPATH = tHUMBPATH;
	}

	public String getSOUNDPATH() {
		return SOUNDPATH;
	}

	public void setSOUNDPATH(String sOUNDPATH) {
		SOUNDPATH = sOUNDPATH;
	}

	public String getANIMATEDIMG() {
		return ANIMATEDIMG;
	}

	public void setANIMATEDIMG(String aNIMATEDIMG) {
		ANIMATEDIMG = aNIMATEDIMG;
	}

	public String getAVTTYPE1() {
		return AVTTYPE1;
	}

	public void setAVTTYPE1(String aVTTYPE1) {
		AVTTYPE1 = aVTTYPE1;
	}

	public String getAVTTYPE() {
		return AVTTYPE;
	}

	public void setAVTTYPE(String aVTTYPE) {
		AVTTYPE = aVTTYPE;
	}
}

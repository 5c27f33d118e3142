/*
 * Holds one entry of the list that MyVodModel carries as resultData, as a plain mutable bean. Each
 * private field has a matching get/set pair that stores or returns the value unchanged, with no
 * validation, conversion or logic. Instances share no state and need no call order. Almost every
 * value is kept as a String; only REGDT is a Long and FOLLOWSEQ an Integer.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 *  일상기록 항목
 */
public class MyVodItem extends BaseVo {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after recompiling; changing it
	 * makes existing serialized forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 54152540602574790L;
	private String RN;
	private String USERNO;
	private String AVTNO;
	private String NICKNAME;       
	private String MOVIENO;
	private String ADVSEQ;
	private String TITLE;
	/**
	 * The three counters are text, not numbers, so sorting or summing them needs an explicit
	 * parse; as strings, "10" sorts before "9".
	 */
	private String CLICKCOUNTER;
	private String PVCOUNTER;
	private String UVCOUNTER;
	/**
	 * REGDT is null until set, so unboxing it to a primitive long on a fresh instance throws
	 * NullPointerException.
	 */
	private Long REGDT; 
	/**
	 * The YN-style fields accept any text, including null, because no setter restricts them to a
	 * fixed set of values.
	 */
	private String USEYN;
	private String STATUS;
	private String CATEGORYNO;
	private String CATEGORY_NAME;
	/**
	 * The three size-specific status values are set independently, and nothing keeps them
	 * consistent with each other.
	 */
	private String STATUS400X300;
	private String STATUS200X150;
	private String STATUS640X480;
	/**
	 * Paths and URLs are stored exactly as given; nothing checks that they are well formed or
	 * point anywhere.
	 */
	private String THUMBA_PATH;
	private String TARGETURL;
	private String IMAGENO;
	/**
	 * Coordinates are strings with no range check, so a latitude of "200" is accepted; callers
	 * must parse and validate them.
	 */
	private String LON;
	private String LAT;
	private String ALT;
	private String DESCRIPTION;
	private String FILENAME;
	private String ADULTYN;
	private String TAG;
	private String COPYYN;
	private String BLOCKYN;
	private String AVTTYPE;
	private String AVTTYPE1;
	private String CURRAVTYN;
	private String SOURCEPLAYTIME;
	private String WIDGETNAME;
	private String CAMPAINTYPE;
	private String GROUPTYPE;
	private String SOURCEFILESIZE;
	private String ISLOADING;
	private String ANIMATEDIMG;
	private String SOUNDPATH;
	private String ISSCRAP;
	private String MOVIESEQ;
	private String MOVIETYPE;
	private String VOLUMN;
	private String ACCESSIP;
	private String ISPUBLIC;
	/**
	 * FOLLOWSEQ is the only instance field with an initializer, so a fresh object returns 0 here
	 * while every other getter returns null.
	 */
	private Integer FOLLOWSEQ = 0;
	private String FOLDERSEQ;
	private String VODTYPE;
	private String VODSTATUS;
	private String WIDGETSEQ;
	
	
	

	/**
	 * Accessor names copy the field names verbatim, underscore included; the JavaBeans
	 * Introspector keeps a name like CATEGORY_NAME unchanged because its first two letters are
	 * uppercase, so bean-style property names come out in upper case.
	 */
	public String getCATEGORY_NAME() {
		return CATEGORY_NAME;
	}

	/**
	 * The parameter differs from the field only in letter case, and Java is case-sensitive, so the
	 * bare assignment reaches the field; every setter here follows this pattern, and renaming a
	 * parameter to the exact field name would turn the assignment into a self-assignment that
	 * leaves the field unchanged.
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
	 * A caller writing long t = item.getREGDT() on an item whose REGDT was never set gets a
	 * NullPointerException from auto-unboxing.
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

	/**
	 * Returns the counter as stored text; any numeric use needs Integer.parseInt or similar, which
	 * throws NumberFormatException on null or non-digit text.
	 */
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

	/**
	 * Returns 0 for a fresh instance but null after setFOLLOWSEQ(null).
	 */
	public Integer getFOLLOWSEQ() {
		return FOLLOWSEQ;
	}

	/**
	 * Passing null overwrites the 0 default, so callers that unbox the getter's result must guard
	 * against null.
	 */
	public void setFOLLOWSEQ(Integer fOLLOWSEQ) {
		FOLLOWSEQ = fOLLOWSEQ;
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

	/**
	 * AVTTYPE and AVTTYPE1 are separate fields, and setting one leaves the other untouched.
	 */
	public String getAVTTYPE() {
		return AVTTYPE;
	}

	public void setAVTTYPE(String aVTTYPE) {
		AVTTYPE = aVTTYPE;
	}

    
}

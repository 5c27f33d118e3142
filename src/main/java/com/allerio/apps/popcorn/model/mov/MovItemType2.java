/*
 * Carries one movie entry with a wide set of upper-case named properties, each behind a getter and
 * setter that store and return values unchanged, null included. Apart from REGDT, which is a Long,
 * every property is a String. Numeric-looking values such as play time, file size or counters
 * therefore arrive and leave as text, and any parsing is up to the caller.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

//따로 BaseModel을 상속받지 않습니다.
public class MovItemType2 extends BaseVo {

	/**
	 * Java serialization checks this constant when reading an instance back, so altering it breaks
	 * reading of copies written with the current value.
	 */
	private static final long serialVersionUID = -3055290577648902331L;
	
	
	/**
	 * Field names are upper case, and under the JavaBeans rule a getter name whose first two
	 * letters are capitals keeps its case. So getCATEGORY_NAME exposes a property called
	 * CATEGORY_NAME rather than a lower-cased one, and renaming a getter renames the property any
	 * bean-based binding sees.
	 */
	private String CATEGORY_NAME;
	/**
	 * Stored as text, unlike sourcePlaytime in MovItemType1, which is an Integer, so moving a
	 * value between the two types needs an explicit parse.
	 */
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
	 * The only non-String field: as a boxed Long it is null until set, and code that unboxes it to
	 * long must check for null first.
	 */
	private Long REGDT;
	private String CURRAVTYN;
	private String VODSTATUS;
	private String TITLE;
	private String IMAGENO;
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
	 * THUMBA_PATH and THUMBPATH are two separate fields with their own accessors, and setting one
	 * leaves the other untouched.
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
	private String CLICKCOUNTER;
	private String ACCESSIP;
	/**
	 * The three STATUS fields with size suffixes are independent of each other and of STATUS, and
	 * no accessor keeps them in step.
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
	 * AVTTYPE1 and AVTTYPE are likewise distinct fields with no link between them.
	 */
	private String AVTTYPE1;
	private String AVTTYPE;
	

	/**
	 * Every accessor here has the same shape: the getter returns the field directly, and the
	 * setter, taking a parameter named value, overwrites it with no validation, trimming or copy.
	 */
	public String getCATEGORY_NAME ()
	{
	    return CATEGORY_NAME;
	}

	public void setCATEGORY_NAME (String value)
	{
	    this.CATEGORY_NAME = value;
	}

	public String getSOURCEPLAYTIME ()
	{
	    return SOURCEPLAYTIME;
	}

	public void setSOURCEPLAYTIME (String value)
	{
	    this.SOURCEPLAYTIME = value;
	}

	public String getNICKNAME ()
	{
	    return NICKNAME;
	}

	public void setNICKNAME (String value)
	{
	    this.NICKNAME = value;
	}

	public String getVODTYPE ()
	{
	    return VODTYPE;
	}

	public void setVODTYPE (String value)
	{
	    this.VODTYPE = value;
	}

	public String getWIDGETNAME ()
	{
	    return WIDGETNAME;
	}

	public void setWIDGETNAME (String value)
	{
	    this.WIDGETNAME = value;
	}

	public String getAVTNO ()
	{
	    return AVTNO;
	}

	public void setAVTNO (String value)
	{
	    this.AVTNO = value;
	}

	public String getADULTYN ()
	{
	    return ADULTYN;
	}

	public void setADULTYN (String value)
	{
	    this.ADULTYN = value;
	}

	public String getTAG ()
	{
	    return TAG;
	}

	public void setTAG (String value)
	{
	    this.TAG = value;
	}

	public String getCOPYYN ()
	{
	    return COPYYN;
	}

	public void setCOPYYN (String value)
	{
	    this.COPYYN = value;
	}

	public String getBLOCKYN ()
	{
	    return BLOCKYN;
	}

	public void setBLOCKYN (String value)
	{
	    this.BLOCKYN = value;
	}

	public String getMOVIESEQ ()
	{
	    return MOVIESEQ;
	}

	public void setMOVIESEQ (String value)
	{
	    this.MOVIESEQ = value;
	}

	public String getWIDGETSEQ ()
	{
	    return WIDGETSEQ;
	}

	public void setWIDGETSEQ (String value)
	{
	    this.WIDGETSEQ = value;
	}

	/**
	 * Returns the boxed value as stored, so null comes back when nothing was set.
	 */
	public Long getREGDT ()
	{
	    return REGDT;
	}

	/**
	 * Accepts null, which clears any earlier value.
	 */
	public void setREGDT (Long value)
	{
	    this.REGDT = value;
	}

	public String getCURRAVTYN ()
	{
	    return CURRAVTYN;
	}

	public void setCURRAVTYN (String value)
	{
	    this.CURRAVTYN = value;
	}

	public String getVODSTATUS ()
	{
	    return VODSTATUS;
	}

	public void setVODSTATUS (String value)
	{
	    this.VODSTATUS = value;
	}

	public String getTITLE ()
	{
	    return TITLE;
	}

	public void setTITLE (String value)
	{
	    this.TITLE = value;
	}

	public String getIMAGENO ()
	{
	    return IMAGENO;
	}

	public void setIMAGENO (String value)
	{
	    this.IMAGENO = value;
	}

	public String getLON ()
	{
	    return LON;
	}

	public void setLON (String value)
	{
	    this.LON = value;
	}

	public String getISSCRAP ()
	{
	    return ISSCRAP;
	}

	public void setISSCRAP (String value)
	{
	    this.ISSCRAP = value;
	}

	public String getGROUPTYPE ()
	{
	    return GROUPTYPE;
	}

	public void setGROUPTYPE (String value)
	{
	    this.GROUPTYPE = value;
	}

	public String getRN ()
	{
	    return RN;
	}

	public void setRN (String value)
	{
	    this.RN = value;
	}

	public String getFOLDERSEQ ()
	{
	    return FOLDERSEQ;
	}

	public void setFOLDERSEQ (String value)
	{
	    this.FOLDERSEQ = value;
	}

	public String getMOVIENO ()
	{
	    return MOVIENO;
	}

	public void setMOVIENO (String value)
	{
	    this.MOVIENO = value;
	}

	public String getSTATUS ()
	{
	    return STATUS;
	}

	public void setSTATUS (String value)
	{
	    this.STATUS = value;
	}

	public String getADVSEQ ()
	{
	    return ADVSEQ;
	}

	public void setADVSEQ (String value)
	{
	    this.ADVSEQ = value;
	}

	/**
	 * File size is kept as a String as well, so a caller adding sizes must parse each one, and a
	 * non-numeric value would fail at that parse, not here.
	 */
	public String getSOURCEFILESIZE ()
	{
	    return SOURCEFILESIZE;
	}

	public void setSOURCEFILESIZE (String value)
	{
	    this.SOURCEFILESIZE = value;
	}

	/**
	 * Reads only THUMBA_PATH, so callers wanting THUMBPATH must use getTHUMBPATH.
	 */
	public String getTHUMBA_PATH ()
	{
	    return THUMBA_PATH;
	}

	public void setTHUMBA_PATH (String value)
	{
	    this.THUMBA_PATH = value;
	}

	public String getMOVIETYPE ()
	{
	    return MOVIETYPE;
	}

	public void setMOVIETYPE (String value)
	{
	    this.MOVIETYPE = value;
	}

	public String getVOLUMN ()
	{
	    return VOLUMN;
	}

	public void setVOLUMN (String value)
	{
	    this.VOLUMN = value;
	}

	public String getCAMPAINTYPE ()
	{
	    return CAMPAINTYPE;
	}

	public void setCAMPAINTYPE (String value)
	{
	    this.CAMPAINTYPE = value;
	}

	public String getUSERNO ()
	{
	    return USERNO;
	}

	public void setUSERNO (String value)
	{
	    this.USERNO = value;
	}

	public String getISPUBLIC ()
	{
	    return ISPUBLIC;
	}

	public void setISPUBLIC (String value)
	{
	    this.ISPUBLIC = value;
	}

	public String getTARGETURL ()
	{
	    return TARGETURL;
	}

	public void setTARGETURL (String value)
	{
	    this.TARGETURL = value;
	}

	public String getALT ()
	{
	    return ALT;
	}

	public void setALT (String value)
	{
	    this.ALT = value;
	}

	public String getDESCRIPTION ()
	{
	    return DESCRIPTION;
	}

	public void setDESCRIPTION (String value)
	{
	    this.DESCRIPTION = value;
	}

	public String getFILENAME ()
	{
	    return FILENAME;
	}

	public void setFILENAME (String value)
	{
	    this.FILENAME = value;
	}

	/**
	 * Counters such as this one are Strings, so comparing them as text orders "10" before "9";
	 * parse them before sorting or adding.
	 */
	public String getCLICKCOUNTER ()
	{
	    return CLICKCOUNTER;
	}

	public void setCLICKCOUNTER (String value)
	{
	    this.CLICKCOUNTER = value;
	}

	public String getACCESSIP ()
	{
	    return ACCESSIP;
	}

	public void setACCESSIP (String value)
	{
	    this.ACCESSIP = value;
	}

	public String getSTATUS200X150 ()
	{
	    return STATUS200X150;
	}

	public void setSTATUS200X150 (String value)
	{
	    this.STATUS200X150 = value;
	}

	public String getSTATUS640X480 ()
	{
	    return STATUS640X480;
	}

	public void setSTATUS640X480 (String value)
	{
	    this.STATUS640X480 = value;
	}

	public String getUVCOUNTER ()
	{
	    return UVCOUNTER;
	}

	public void setUVCOUNTER (String value)
	{
	    this.UVCOUNTER = value;
	}

	public String getLAT ()
	{
	    return LAT;
	}

	public void setLAT (String value)
	{
	    this.LAT = value;
	}

	public String getSTATUS400X300 ()
	{
	    return STATUS400X300;
	}

	public void setSTATUS400X300 (String value)
	{
	    this.STATUS400X300 = value;
	}

	public String getPVCOUNTER ()
	{
	    return PVCOUNTER;
	}

	public void setPVCOUNTER (String value)
	{
	    this.PVCOUNTER = value;
	}

	public String getUSEYN ()
	{
	    return USEYN;
	}

	public void setUSEYN (String value)
	{
	    this.USEYN = value;
	}

	public String getCATEGORYNO ()
	{
	    return CATEGORYNO;
	}

	public void setCATEGORYNO (String value)
	{
	    this.CATEGORYNO = value;
	}

	public String getISLOADING ()
	{
	    return ISLOADING;
	}

	public void setISLOADING (String value)
	{
	    this.ISLOADING = value;
	}

	/**
	 * Independent of getTHUMBA_PATH, so the two can hold different paths at once.
	 */
	public String getTHUMBPATH ()
	{
	    return THUMBPATH;
	}

	public void setTHUMBPATH (String value)
	{
	    this.THUMBPATH = value;
	}

	public String getSOUNDPATH ()
	{
	    return SOUNDPATH;
	}

	public void setSOUNDPATH (String value)
	{
	    this.SOUNDPATH = value;
	}

	public String getANIMATEDIMG ()
	{
	    return ANIMATEDIMG;
	}

	public void setANIMATEDIMG (String value)
	{
	    this.ANIMATEDIMG = value;
	}

	public String getAVTTYPE1 ()
	{
	    return AVTTYPE1;
	}

	public void setAVTTYPE1 (String value)
	{
	    this.AVTTYPE1 = value;
	}

	/**
	 * Last accessor pair; a new property needs a field plus a getter and setter of this same
	 * capitalised shape so that the property name matches the field.
	 */
	public String getAVTTYPE ()
	{
	    return AVTTYPE;
	}

	public void setAVTTYPE (String value)
	{
	    this.AVTTYPE = value;
	}
}

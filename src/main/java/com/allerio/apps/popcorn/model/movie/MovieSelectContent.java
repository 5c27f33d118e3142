/*
 * Mutable bean carrying one content record with upper-case field names: numeric keys, file paths,
 * status strings, counters, coordinates and yes/no values held as Strings. Each accessor only
 * reads or writes its own field; none validates, converts or derives anything. Instances are
 * gathered in the resultData list of MovieSelectContentList.
 */
package com.allerio.apps.popcorn.model.movie;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * Getters and fields are all upper case, and java.beans introspection leaves a name unchanged when
 * its first two letters are capitals. So getIMAGENO yields the property IMAGENO, not iMAGENO, and
 * mappers keyed on property names must use the upper-case form.
 */
public class MovieSelectContent extends BaseVo {
    /**
     * Java serialization checks this value on read, so changing it rejects instances serialized
     * under the previous value.
     */
    private static final long serialVersionUID = 5934582810514681542L;
    private Integer IMAGENO;
    /**
     * The underscore survives introspection, so getCATEGORY_NAME maps to the property
     * CATEGORY_NAME exactly.
     */
    private String CATEGORY_NAME;
    private Integer SOURCEPLAYTIME;
    /**
     * Yes/no values in this class are Strings, unlike the boolean flags of MovieSelectChannel, so
     * moving a value between the two needs an explicit conversion.
     */
    private String ISSCRAP;
    /**
     * LON and LAT are both Integer, so they hold whole numbers only and read null until set.
     */
    private Integer LON;
    private String GROUPTYPE;
    private Integer RN;
    private String STATUS;
    private Integer MOVIENO;
    private Integer FOLDERSEQ;
    private Integer ADVSEQ;
    private String NICKNAME;
    private Integer SOURCEFILESIZE;
    private String VODTYPE;
    private String WIDGETNAME;
    private String THUMBA_PATH;
    /**
     * The only Integer field given a start value. It reads 0 on a new instance where every other
     * Integer reads null, though setAVTNO(null) can still clear it.
     */
    private Integer AVTNO = 0;
    private String MOVIETYPE;
    private String VOLUMN;
    private String ADULTYN;
    /**
     * The field, getter and setter all share this exact spelling, so the bean property is
     * CAMPAIntegerYPE, and any mapping must use it letter for letter.
     */
    private String CAMPAIntegerYPE;
    private Integer USERNO;
    private String ISPUBLIC;
    private String TAG;
    private String BLOCKYN;
    private String TARGETURL;
    private String DESCRIPTION;
    private Integer ALT;
    private String FILENAME;
    private String PATH640X480;
    private String COPYYN;
    /**
     * CLICKCOUNTER is a String, while UVCOUNTER and PVCOUNTER are Integers, so the counters cannot
     * be summed together without parsing this one.
     */
    private String CLICKCOUNTER;
    private String ACCESSIP;
    private String STATUS640X480;
    private String STATUS200X150;
    private Integer UVCOUNTER;
    private Integer MOVIESEQ;
    private Integer WIDGETSEQ;
    private String STATUS400X300;
    private Integer LAT;
    /**
     * Held as a String, so ordering by it is textual rather than chronological unless the caller
     * parses it.
     */
    private String REGDT;
    private Integer PVCOUNTER;
    private String USEYN;
    private String CURRAVTYN;
    private Integer CATEGORYNO;
    private String VODSTATUS;
    private String ISLOADING;
    private String TITLE;
    /**
     * SOURCEVIDEOHEIGHT and SOURCEVIDEOWIDTH are primitive ints, so both read 0 when never set and
     * can never be null. Passing a null Integer to their setters throws NullPointerException on
     * unboxing.
     */
    private int SOURCEVIDEOHEIGHT;
    private int SOURCEVIDEOWIDTH;
    private String SOUNDPATH;
    private String ANIMATEDIMG;
    /**
     * AVTTYPE1 and AVTTYPE are separate fields; setting one leaves the other unchanged.
     */
    private String AVTTYPE1;
    private String AVTTYPE;

    public Integer getIMAGENO() {
        return IMAGENO;
    }

    /**
     * Java is case-sensitive, so the parameter iMAGENO is distinct from the field IMAGENO, and the
     * bare assignment reaches the field. Every setter from here through setANIMATEDIMG follows
     * this pattern.
     */
    public void setIMAGENO(Integer iMAGENO) {
        IMAGENO = iMAGENO;
    }

    public String getCATEGORY_NAME() {
        return CATEGORY_NAME;
    }

    public void setCATEGORY_NAME(String cATEGORY_NAME) {
        CATEGORY_NAME = cATEGORY_NAME;
    }

    public Integer getSOURCEPLAYTIME() {
        return SOURCEPLAYTIME;
    }

    public void setSOURCEPLAYTIME(Integer sOURCEPLAYTIME) {
        SOURCEPLAYTIME = sOURCEPLAYTIME;
    }

    public String getISSCRAP() {
        return ISSCRAP;
    }

    public void setISSCRAP(String iSSCRAP) {
        ISSCRAP = iSSCRAP;
    }

    public Integer getLON() {
        return LON;
    }

    public void setLON(Integer lON) {
        LON = lON;
    }

    public String getGROUPTYPE() {
        return GROUPTYPE;
    }

    public void setGROUPTYPE(String gROUPTYPE) {
        GROUPTYPE = gROUPTYPE;
    }

    public Integer getRN() {
        return RN;
    }

    public void setRN(Integer rN) {
        RN = rN;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String sTATUS) {
        STATUS = sTATUS;
    }

    public Integer getMOVIENO() {
        return MOVIENO;
    }

    public void setMOVIENO(Integer mOVIENO) {
        MOVIENO = mOVIENO;
    }

    public Integer getFOLDERSEQ() {
        return FOLDERSEQ;
    }

    public void setFOLDERSEQ(Integer fOLDERSEQ) {
        FOLDERSEQ = fOLDERSEQ;
    }

    public Integer getADVSEQ() {
        return ADVSEQ;
    }

    public void setADVSEQ(Integer aDVSEQ) {
        ADVSEQ = aDVSEQ;
    }

    public String getNICKNAME() {
        return NICKNAME;
    }

    public void setNICKNAME(String nICKNAME) {
        NICKNAME = nICKNAME;
    }

    public Integer getSOURCEFILESIZE() {
        return SOURCEFILESIZE;
    }

    public void setSOURCEFILESIZE(Integer sOURCEFILESIZE) {
        SOURCEFILESIZE = sOURCEFILESIZE;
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

    public String getTHUMBA_PATH() {
        return THUMBA_PATH;
    }

    public void setTHUMBA_PATH(String tHUMBA_PATH) {
        THUMBA_PATH = tHUMBA_PATH;
    }

    /**
     * Returns 0 on a new instance because of the field's start value, not null as the other
     * Integer getters do.
     */
    public Integer getAVTNO() {
        return AVTNO;
    }

    public void setAVTNO(Integer aVTNO) {
        AVTNO = aVTNO;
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

    public String getADULTYN() {
        return ADULTYN;
    }

    public void setADULTYN(String aDULTYN) {
        ADULTYN = aDULTYN;
    }

    public String getCAMPAIntegerYPE() {
        return CAMPAIntegerYPE;
    }

    public void setCAMPAIntegerYPE(String cAMPAIntegerYPE) {
        CAMPAIntegerYPE = cAMPAIntegerYPE;
    }

    public Integer getUSERNO() {
        return USERNO;
    }

    public void setUSERNO(Integer uSERNO) {
        USERNO = uSERNO;
    }

    public String getISPUBLIC() {
        return ISPUBLIC;
    }

    public void setISPUBLIC(String iSPUBLIC) {
        ISPUBLIC = iSPUBLIC;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String tAG) {
        TAG = tAG;
    }

    public String getBLOCKYN() {
        return BLOCKYN;
    }

    public void setBLOCKYN(String bLOCKYN) {
        BLOCKYN = bLOCKYN;
    }

    public String getTARGETURL() {
        return TARGETURL;
    }

    public void setTARGETURL(String tARGETURL) {
        TARGETURL = tARGETURL;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String dESCRIPTION) {
        DESCRIPTION = dESCRIPTION;
    }

    public Integer getALT() {
        return ALT;
    }

    public void setALT(Integer aLT) {
        ALT = aLT;
    }

    public String getFILENAME() {
        return FILENAME;
    }

    public void setFILENAME(String fILENAME) {
        FILENAME = fILENAME;
    }

    public String getPATH640X480() {
        return PATH640X480;
    }

    public void setPATH640X480(String pATH640X480) {
        PATH640X480 = pATH640X480;
    }

    public String getCOPYYN() {
        return COPYYN;
    }

    public void setCOPYYN(String cOPYYN) {
        COPYYN = cOPYYN;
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

    public String getSTATUS640X480() {
        return STATUS640X480;
    }

    public void setSTATUS640X480(String sTATUS640X480) {
        STATUS640X480 = sTATUS640X480;
    }

    public String getSTATUS200X150() {
        return STATUS200X150;
    }

    public void setSTATUS200X150(String sTATUS200X150) {
        STATUS200X150 = sTATUS200X150;
    }

    public Integer getUVCOUNTER() {
        return UVCOUNTER;
    }

    public void setUVCOUNTER(Integer uVCOUNTER) {
        UVCOUNTER = uVCOUNTER;
    }

    public Integer getMOVIESEQ() {
        return MOVIESEQ;
    }

    public void setMOVIESEQ(Integer mOVIESEQ) {
        MOVIESEQ = mOVIESEQ;
    }

    public Integer getWIDGETSEQ() {
        return WIDGETSEQ;
    }

    public void setWIDGETSEQ(Integer wIDGETSEQ) {
        WIDGETSEQ = wIDGETSEQ;
    }

    public String getSTATUS400X300() {
        return STATUS400X300;
    }

    public void setSTATUS400X300(String sTATUS400X300) {
        STATUS400X300 = sTATUS400X300;
    }

    public Integer getLAT() {
        return LAT;
    }

    public void setLAT(Integer lAT) {
        LAT = lAT;
    }

    public String getREGDT() {
        return REGDT;
    }

    public void setREGDT(String rEGDT) {
        REGDT = rEGDT;
    }

    public Integer getPVCOUNTER() {
        return PVCOUNTER;
    }

    public void setPVCOUNTER(Integer pVCOUNTER) {
        PVCOUNTER = pVCOUNTER;
    }

    public String getUSEYN() {
        return USEYN;
    }

    public void setUSEYN(String uSEYN) {
        USEYN = uSEYN;
    }

    public String getCURRAVTYN() {
        return CURRAVTYN;
    }

    public void setCURRAVTYN(String cURRAVTYN) {
        CURRAVTYN = cURRAVTYN;
    }

    public Integer getCATEGORYNO() {
        return CATEGORYNO;
    }

    public void setCATEGORYNO(Integer cATEGORYNO) {
        CATEGORYNO = cATEGORYNO;
    }

    public String getVODSTATUS() {
        return VODSTATUS;
    }

    public void setVODSTATUS(String vODSTATUS) {
        VODSTATUS = vODSTATUS;
    }

    public String getISLOADING() {
        return ISLOADING;
    }

    public void setISLOADING(String iSLOADING) {
        ISLOADING = iSLOADING;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String tITLE) {
        TITLE = tITLE;
    }

    /**
     * Returns 0 when nothing was set, so an unset height cannot be told apart from a real 0.
     */
    public int getSOURCEVIDEOHEIGHT() {
        return SOURCEVIDEOHEIGHT;
    }

    public void setSOURCEVIDEOHEIGHT(int sOURCEVIDEOHEIGHT) {
        SOURCEVIDEOHEIGHT = sOURCEVIDEOHEIGHT;
    }

    public int getSOURCEVIDEOWIDTH() {
        return SOURCEVIDEOWIDTH;
    }

    public void setSOURCEVIDEOWIDTH(int sOURCEVIDEOWIDTH) {
        SOURCEVIDEOWIDTH = sOURCEVIDEOWIDTH;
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

    /**
     * The parameter has exactly the field's name and shadows it, so this. is required. Without it,
     * the line would assign the parameter to itself and the field would stay null.
     */
    public void setAVTTYPE1(String AVTTYPE1) {
        this.AVTTYPE1 = AVTTYPE1;
    }

    public String getAVTTYPE() {
        return AVTTYPE;
    }

    /**
     * Same shadowing as setAVTTYPE1: this. is what makes the value reach the field rather than the
     * parameter.
     */
    public void setAVTTYPE(String AVTTYPE) {
        this.AVTTYPE = AVTTYPE;
    }
}

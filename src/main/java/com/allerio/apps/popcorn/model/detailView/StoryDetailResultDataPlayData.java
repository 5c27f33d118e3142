/*
 * Holds eight string fields that StoryDetailResultData nests as playData, with getter and setter
 * pairs and a copy constructor. Null and empty strings are copied by reference and others into new
 * String objects, matching how the enclosing class copies its own strings.
 */
package com.allerio.apps.popcorn.model.detailView;

import com.allerio.apps.popcorn.model.common.BaseVo;

import org.apache.commons.lang.StringUtils;

public class StoryDetailResultDataPlayData extends BaseVo {
	private static final long serialVersionUID = -4908599656494231657L;
	private String TYPE;
	private String TITLE;
	private String LURL;
	private String HURL;
	private String IURL;
	private String thumbOriImage2d;
	private String soundPath;
	private String animatedImg;

	/**
	 * This is the only constructor, so every instance comes from another instance or from null.
	 * Null yields an object with all fields null, which is what the enclosing copy builds when its
	 * source has no playData.
	 */
	public StoryDetailResultDataPlayData(StoryDetailResultDataPlayData vo) {
        if (vo != null) {
            this.TYPE = StringUtils.isEmpty(vo.TYPE) ? vo.TYPE : new String(vo.TYPE);
            this.TITLE = StringUtils.isEmpty(vo.TITLE) ? vo.TITLE : new String(vo.TITLE);
            this.LURL = StringUtils.isEmpty(vo.LURL) ? vo.LURL : new String(vo.LURL);
            this.HURL = StringUtils.isEmpty(vo.HURL) ? vo.HURL : new String(vo.HURL);
            this.IURL = StringUtils.isEmpty(vo.IURL) ? vo.IURL : new String(vo.IURL);
            this.thumbOriImage2d = StringUtils.isEmpty(vo.thumbOriImage2d) ? vo.thumbOriImage2d : new String(vo.thumbOriImage2d);
            this.soundPath = StringUtils.isEmpty(vo.soundPath) ? vo.soundPath : new String(vo.soundPath);
            this.animatedImg = StringUtils.isEmpty(vo.animatedImg) ? vo.animatedImg : new String(vo.animatedImg);
        }
    }
    /**
     * Because these fields and accessors are in capitals, JavaBeans introspection names the
     * properties TYPE, TITLE, LURL, HURL and IURL, keeping their case.
     */
    public String getTYPE() {
        return TYPE;
    }
    public void setTYPE(String tYPE) {
        // The parameter differs from the field only in case, so the assignment without this. still
        // writes the field.
        TYPE = tYPE;
    }
    public String getTITLE() {
        return TITLE;
    }
    public void setTITLE(String tITLE) {
        TITLE = tITLE;
    }
    public String getLURL() {
        return LURL;
    }
    public void setLURL(String lURL) {
        LURL = lURL;
    }
    public String getHURL() {
        return HURL;
    }
    public void setHURL(String hURL) {
        HURL = hURL;
    }
    public String getIURL() {
        return IURL;
    }
    public void setIURL(String iURL) {
        IURL = iURL;
    }
    public String getThumbOriImage2d() {
        return thumbOriImage2d;
    }
    public void setThumbOriImage2d(String thumbOriImage2d) {
        this.thumbOriImage2d = thumbOriImage2d;
    }
    public String getSoundPath() {
        return soundPath;
    }
    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }
    public String getAnimatedImg() {
        return animatedImg;
    }
    public void setAnimatedImg(String animatedImg) {
        this.animatedImg = animatedImg;
    }
}

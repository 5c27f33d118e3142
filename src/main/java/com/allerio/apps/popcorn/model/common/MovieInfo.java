/*
 * Serializable model for one video entry. It holds an avatar number, a file name, a 640x480 path
 * with its play time and status, sound and thumbnail paths, several ordering and type numbers, and
 * three more strings. Four fields start with defaults of 0 or an empty string, so reading them
 * before any setter runs gives a value rather than null; every other field starts as null.
 * Accessors store and return values unchanged, with no validation or conversion.
 */
package com.allerio.apps.popcorn.model.common;

/**
 * 영상정보 Model
 */
public class MovieInfo extends BaseVo {

    /**
     * Fixed stream version; changing it stops MovieInfo objects serialized earlier from
     * deserializing.
     */
    private static final long serialVersionUID = -6772715538018688208L;

    /**
     * 아바타 no
     */
    private Integer avtNo = 0;
    /**
     * 파일이름
     */
    private String fileName = "";
    /**
     * 640x480 경로
     */
    private String path640x480 = "";
    /**
     * 640x480 재생시간
     */
    private Integer sourcePlaytime = 0;

    /**
     * 배경음악 경로
     */
    private String soundPath;

    /**
     * 640x480 상태
     */
    private String status640x480;

    /**
     * 캠페인번호
     */
    private Integer campainType;

    /**
     * 영상구분타입
     */
    private Integer phonetype;

    /**
     * 썸네일 URL
     */
    private String thumbNail;

    /**
     * 영상 순번
     */
    private Integer movieSeq;

    /**
     * 정렬순서
     */
    private Integer sortNo;
    /**
     * 연속순서
     */
    private Integer sendMsgNo;

    /**
     * These three strings have no initializer and stay null until their setters run.
     */
    private String animatedImg;
    private String avtType;
    private String avtType1;

    /**
     * 컨텐츠시퀀스
     */
    private Integer seqNo;

    /**
     * Leaves each field at its declared default: avtNo and sourcePlaytime 0, fileName and
     * path640x480 empty, and the rest null.
     */
    public MovieInfo() {
    }

    /**
     * The Integer accessors work on boxed values, so seqNo and the other fields without defaults
     * return null until set, and unboxing that null into an int throws NullPointerException.
     */
    public Integer getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public Integer getSendMsgNo() {
        return sendMsgNo;
    }

    public void setSendMsgNo(Integer sendMsgNo) {
        this.sendMsgNo = sendMsgNo;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public Integer getMovieSeq() {
        return movieSeq;
    }

    public void setMovieSeq(Integer movieSeq) {
        this.movieSeq = movieSeq;
    }

    public String getThumbNail() {
        return thumbNail;
    }

    public void setThumbNail(String thumbNail) {
        this.thumbNail = thumbNail;
    }

    public Integer getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(Integer phonetype) {
        this.phonetype = phonetype;
    }

    public String getStatus640x480() {
        return status640x480;
    }

    public void setStatus640x480(String status640x480) {
        this.status640x480 = status640x480;
    }

    public Integer getCampainType() {
        return campainType;
    }

    public void setCampainType(Integer campainType) {
        this.campainType = campainType;
    }

    public Integer getAvtNo() {
        return avtNo;
    }

    /**
     * Accepts null, which replaces the 0 default, so getAvtNo then returns null.
     */
    public void setAvtNo(Integer avtNo) {
        this.avtNo = avtNo;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Stores the name as given; passing null replaces the empty-string default.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath640x480() {
        return path640x480;
    }

    public void setPath640x480(String path640x480) {
        this.path640x480 = path640x480;
    }

    public Integer getSourcePlaytime() {
        return sourcePlaytime;
    }

    /**
     * Stores the play time without range checks, so negative or null values pass through.
     */
    public void setSourcePlaytime(Integer sourcePlaytime) {
        this.sourcePlaytime = sourcePlaytime;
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

    public String getAvtType() {
        return avtType;
    }

    public void setAvtType(String avtType) {
        this.avtType = avtType;
    }

    public String getAvtType1() {
        return avtType1;
    }

    public void setAvtType1(String avtType1) {
        this.avtType1 = avtType1;
    }
}

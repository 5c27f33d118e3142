/*
 * Describes one movie entry as a serializable bean with plain getters and setters. Every field
 * starts as 0, 0L or an empty string, so getters return non-null values until a setter is passed
 * null. The field names are lowercase or use underscores, such as movieseq and thumba_path, unlike
 * movieSeq in the live and avatar items, so property names differ between these item classes.
 */
package com.allerio.apps.popcorn.model.more;

import java.io.Serializable;

public class MoreMovieItem implements Serializable {

	/**
	 * Serializable
	 */
	private static final long serialVersionUID = 123644704085291098L;

	/**
	 * Boxed Integer fields accept null from their setters, and unboxing null in the caller throws
	 * NullPointerException.
	 */
	private Integer movieseq = 0;
	private Integer widgetseq = 0;
	private String title = "";
	/**
	 * Its accessors keep the underscore, as getThumba_path and setThumba_path.
	 */
	private String thumba_path = "";
	private String dTKey = "";
	private Integer sourceplaytime = 0;
	private String nickname = "";
	private Long regDt = 0L;
	private Integer movieno = 0;
	/**
	 * The two 640x480 fields are separate values, and no code here copies one into the other.
	 */
	private String thumba_path_640 = ""; // 640x480
	private String path640x480 = ""; // 640x480

	public Integer getMovieseq() {
		return movieseq;
	}

	public void setMovieseq(Integer movieseq) {
		this.movieseq = movieseq;
	}

	public Integer getWidgetseq() {
		return widgetseq;
	}

	public void setWidgetseq(Integer widgetseq) {
		this.widgetseq = widgetseq;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumba_path() {
		return thumba_path;
	}

	public void setThumba_path(String thumba_path) {
		this.thumba_path = thumba_path;
	}

	public String getdTKey() {
		return dTKey;
	}

	public void setdTKey(String dTKey) {
		this.dTKey = dTKey;
	}

	public Integer getSourceplaytime() {
		return sourceplaytime;
	}

	public void setSourceplaytime(Integer sourceplaytime) {
		this.sourceplaytime = sourceplaytime;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Long getRegDt() {
		return regDt;
	}

	public void setRegDt(Long regDt) {
		this.regDt = regDt;
	}

	public Integer getMovieno() {
		return movieno;
	}

	public void setMovieno(Integer movieno) {
		this.movieno = movieno;
	}

	public String getThumba_path_640() {
		return thumba_path_640;
	}

	public void setThumba_path_640(String thumba_path_640) {
		this.thumba_path_640 = thumba_path_640;
	}

	public String getPath640x480() {
		return path640x480;
	}

	public void setPath640x480(String path640x480) {
		this.path640x480 = path640x480;
	}
}

/*
 * Carries the outcome of an upload as four strings: result, movieSeq, thumbnailPath and
 * avtMovieNo. It holds data only, with no upload logic, and every field is stored and returned
 * unchanged.
 */
package com.allerio.apps.popcorn.model.upload;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class ModelUploadService extends BaseVo {

	private static final long serialVersionUID = -4246775102434794712L;
	private String result;
	private String movieSeq;
	private String thumbnailPath;
	private String avtMovieNo;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMovieSeq() {
		return movieSeq;
	}

	public void setMovieSeq(String movieSeq) {
		this.movieSeq = movieSeq;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getAvtMovieNo() {
		return avtMovieNo;
	}

	public void setAvtMovieNo(String avtMovieNo) {
		this.avtMovieNo = avtMovieNo;
	}

}

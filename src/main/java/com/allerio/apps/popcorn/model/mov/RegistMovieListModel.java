/*
 * Wraps a single RegistMovieData as resultData; the object is stored and returned by reference and
 * is null until setResultData is called.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 무비 목록 조회
 */
public class RegistMovieListModel extends BaseVo {

	private static final long serialVersionUID = -731427352222971026L;
    private RegistMovieData resultData;
	public RegistMovieData getResultData() {
		return resultData;
	}
	public void setResultData(RegistMovieData resultData) {
		this.resultData = resultData;
	}
}

/*
 * Wraps a list of MyVodItem entries as resultData; the setter stores and the getter returns the
 * same list reference, which is null until set.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class MyVodModel extends BaseVo {

	private static final long serialVersionUID = -3916813504189562578L;
	private ArrayList<MyVodItem> resultData;

	public ArrayList<MyVodItem> getResultData() {
		return resultData;
	}

	public void setResultData(ArrayList<MyVodItem> resultData) {
		this.resultData = resultData;
	}

}

/*
 * Wraps a single MovieFolderListData in resultData, exposed through a plain getter and setter; it
 * stays null until set.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVoNoSerializable;

public class MovieFolderListModel extends BaseVoNoSerializable {
	
	private MovieFolderListData resultData;

	public MovieFolderListData getResultData() {
		return resultData;
	}

	public void setResultData(MovieFolderListData resultData) {
		this.resultData = resultData;
	}

}

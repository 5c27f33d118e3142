/*
 * Holds a list of TimeLineContentItem.like_postArrayClass entries in reactionArray. The setter
 * keeps the caller's list reference and the getter returns that same reference, so changes made
 * through either are shared.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.List;

public class ReactAndListResultData extends BaseVo {
	private static final long serialVersionUID = -3384280616964739994L;
	
	private List<TimeLineContentItem.like_postArrayClass> reactionArray;

	public List<TimeLineContentItem.like_postArrayClass> getReactionArray() {
		return reactionArray;
	}

	public void setReactionArray(
			List<TimeLineContentItem.like_postArrayClass> reactionArray) {
		this.reactionArray = reactionArray;
	}

	
	
}

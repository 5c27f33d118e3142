/*
 * Turns a possibly null story detail response into the error text to show. It returns null only
 * when the result code is 100, the status is A and a playable video URL exists.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo
import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.pelridor.minihompy.R

fun StoryDetailInfo?.errorMessage(context: Context): String? = when {
	this == null -> context.getString(R.string.str_common_reg_fail)
	resultData != null -> {
		when {
			resultCodeInt == 100 -> when {
				// Status A with no play data still counts as encoding; with play data but a blank
				// video URL it counts as a failure.
				resultData.originStatus == "A" -> resultData.playData.let {
					if (it == null) context.getString(R.string.str_photo_video_encoding3)
					else if (ThumbnailUtil.getVODUrlFromStoryDetail(it).isNullOrBlank()) context.getString(R.string.str_common_reg_fail) else null
				}
				resultData.originStatus == "D" || resultData.originStatus == "F" -> context.getString(R.string.str_common_delete_content)
				else -> context.getString(R.string.str_photo_video_encoding3)
			}
			resultCodeInt == 110 || resultCodeInt == 500 -> context.getString(R.string.str_photo_video_encoding3)
			else -> this.resultMessage ?: context.getString(R.string.str_common_reg_fail)
		}
	}
	else -> this.resultMessage ?: context.getString(R.string.str_common_reg_fail)
}

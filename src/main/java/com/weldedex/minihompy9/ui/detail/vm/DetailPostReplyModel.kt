/*
 * Converts a raw reply record into an immutable reply model, copying the writer's fields and
 * converting each content entry through DetailPostReplyPart.formalize. formalize returns null when
 * the input is null or its identity does not parse as a Long.
 */
package com.weldedex.minihompy9.ui.detail.vm

import com.weldedex.minihompy.detail.data.ContentModel
import com.weldedex.minihompy.detail.data.ReplyItemData
import com.weldedex.minihompy.home.data.Writer
import com.weldedex.minihompy9.common.util.NumberUtils

data class DetailPostReplyModel(
	val id: Long,
	val homeId: String?,
	val nickname: String?,
	val thumb: String?,
	val parentId: Long,
	val anonymousNick: String?,
	val date: Long,
	val readAuth: Int,
	val parts: List<DetailPostReplyPart>
) {
	companion object {
		fun formalize(raw: ReplyItemData?): DetailPostReplyModel? {
			if (raw != null) {
				val id = raw.identity.toLongOrNull() ?: return null

				val owner: Writer? = raw.writer
				val homeId = owner?.identity
				val nickname = owner?.nickname
				val thumb = owner?.image

				// The reply's own id is passed as the second argument to toLongOr, paired with the
				// raw parentId.
				val pid = NumberUtils.toLongOr(raw.parentId, id)
				// Anonymous owners get their anonymousName, or an empty string if it is missing.
				// Other replies get null, so null and empty mean different things.
				val ann = if (raw.isAnonymousOwner) raw.anonymousName ?: "" else null

				val date = raw.createdDate
				val rd = raw.commentAuth

				// Entries that the part converter rejects are dropped. A missing content list
				// becomes an empty list.
				val cm = raw.contentModel?.mapNotNull { model: ContentModel -> DetailPostReplyPart.formalize(model) } ?: listOf()

				return DetailPostReplyModel(id, homeId, nickname, thumb, pid, ann, date, rd, cm)
			}
			return null
		}
	}
}

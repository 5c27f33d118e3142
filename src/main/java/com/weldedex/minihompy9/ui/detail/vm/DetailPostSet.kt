/*
 * Pairs a converted post model with the session user. It yields null whenever
 * DetailPostModel.formalize returns null, whatever the session.
 */
package com.weldedex.minihompy9.ui.detail.vm

import com.weldedex.minihompy.detail.data.DetailData
import com.weldedex.minihompy.user.User

data class DetailPostSet(
	val model: DetailPostModel,
	val session: User?
) {
	companion object {
		fun formalize(detail: DetailData?, session: User?): DetailPostSet? {
			val ret = DetailPostModel.formalize(detail)
			return if (ret != null) DetailPostSet(ret, session) else null
		}
	}
}

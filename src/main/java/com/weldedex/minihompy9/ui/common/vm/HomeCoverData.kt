/*
 * Turns either of two home-decoration payloads into one cover view model: the first background
 * image, positioned stickers, quote text with its align and color, owner profile and name, today's
 * visit count and a relationship state. Both formalize overloads follow the same mapping and
 * differ only in how align, color and the visit count are converted.
 */
package com.weldedex.minihompy9.ui.common.vm

import android.net.Uri
import com.weldedex.minihompy.home.data.MinihompyViewData
import com.weldedex.minihompy.user.User
import com.weldedex.minihompy9.common.util.NumberUtils
import com.weldedex.minihompy9.remote.weldedex.vo.GetHomeDecoViewResult

data class HomeCoverData(
    val cover: Cover?,
    val stickers: List<StickerOnCoverData>,
    val quote: String?,
    val align: Int?,
    val color: Int?,
    val profile: String,
    val name: String,
    val today: Int,
    val ilchonState: IlchonState,
) {
    companion object {
        /**
         * Here align comes as text, so a non-numeric value becomes null, and color is decoded only
         * when present.
         */
        fun formalize(raw: GetHomeDecoViewResult, session: User?): HomeCoverData = with(raw) {
            // Only the first background image is used; a null or empty list leaves no cover.
            val cover = homeDeco.backgroundImg.orEmpty().firstOrNull()?.let { Cover.Image(it.image) }
            HomeCoverData(
                cover = cover,
                stickers = homeDeco.descriptionDeco?.minime.orEmpty().map { StickerOnCoverData(it.fileName, it.ctgrCd, null, it.cx, it.cy) },
                quote = homeDeco.descriptionDeco?.description,
                align = homeDeco.descriptionDeco?.align?.toIntOrNull(),
                color = homeDeco.descriptionDeco?.color?.let { NumberUtils.decodeIntOrNull(it) },
                profile = owner.image,
                name = owner.nickname,
                today = todayVisitCount,
                ilchonState = when {
                    // Checked first, so the owner viewing their own home gets ME whatever
                    // visitUserType says.
                    owner.identity == session?.homeId -> IlchonState.ME
                    visitUserType == 1 -> IlchonState.MADE
                    else -> IlchonState.MAKE
                },
            )
        }

        /**
         * Here align is already an Int, and the visit count falls back to 0 when it can't be
         * converted.
         */
        fun formalize(raw: MinihompyViewData, session: User?): HomeCoverData = with(raw) {
            val cover = homeDeco.backgroundImg.orEmpty().firstOrNull()?.let { Cover.Image(it.image) }
            HomeCoverData(
                cover = cover,
                stickers = homeDeco.descriptionDeco?.minime.orEmpty().map { StickerOnCoverData(it.fileName, it.ctgrCd, null, it.cx, it.cy) },
                quote = homeDeco.descriptionDeco?.description,
                align = homeDeco.descriptionDeco?.align,
                color = NumberUtils.decodeIntOrNull(homeDeco.descriptionDeco?.color),
                profile = owner.image,
                name = owner.nickname,
                today = NumberUtils.toIntOr(todayVisitCount, 0),
                ilchonState = when {
                    owner.identity == session?.homeId -> IlchonState.ME
                    visitUserType == 1 -> IlchonState.MADE
                    else -> IlchonState.MAKE
                },
            )
        }
    }

    sealed class Cover(open val uri: Uri) {

        data class Photo(override val uri: Uri) : Cover(uri)

        /**
         * Parses the url into the Uri once, at construction.
         */
        data class Image(val url: String) : Cover(Uri.parse(url))
    }

    enum class IlchonState {
        ME, MAKE, MADE
    }
}

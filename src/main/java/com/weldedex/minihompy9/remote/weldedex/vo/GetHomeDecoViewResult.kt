/*
 * Immutable value types describing one home's decoration view: visit counters and flags, an
 * optional Bgm list, the Owner, the HomeDeco layout and the GoodNews counters. Types are nested
 * only to group fields. None of them adds behaviour beyond what data classes generate (equals,
 * hashCode, copy, componentN). Only Minime is Parcelable, so it alone can go straight into a
 * Bundle or Intent.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Nullable fields such as bgm, ilChonYN and visitCount may be absent, so callers must null-check
 * them. Note that visitCount is a String while todayVisitCount and totalVisitCount are Int.
 */
data class GetHomeDecoViewResult(
    val totalVisitCount: Int,
    val isLInkHome: Boolean,
    val visitUserType: Int,
    val bgm: List<Bgm>?,
    val friendStatus: String,
    val ilChonYN: String?,
    val miniRoomYN: String?,
    val todayVisitCount: Int,
    val updatedDate: Long,
    val createdDate: Long,
    val visitCount: String?,
    val identity: String,
    val homeLink: String,
    val state: Boolean,
    val isMigrated: String,
    val owner: Owner,
    val homeDeco: HomeDeco,
    val goodnews: GoodNews
) {
    /**
     * Bgm is used by both the outer bgm list and HomeDeco.bgm, so any change to it affects both
     * places.
     */
    data class Bgm(
        val ALBUM_NAME: String,
        val B_DISPLAY: String,
        val GRADE_YN: String,
        val ALBUM_SUBTYPE: String,
        val SERVICE_YN: String,
        val ARTIST_ID: Int,
        val SONG_ID: Int,
        val ALBUM_NUMBER: Int,
        val ARTIST2_NAME: String,
        val CY_SERVICE_B: Int,
        val COVERART_FRONT: String,
        val ALBUM_SUBTYPE1: String,
        val ALBUM_SUBNUMBER: Int,
        val SONG_NAME: String,
        val LINK_CODE: Int,
        val PRODUCT_SEQ: Int,
        val ALBUM_ID: Int,
        val ALBUM_TYPE: String,
        val SONG_SHORT_INFO: String,
        val ALBUM_CATEGORY: String,
        val ARTIST2_ID: Int,
        val ALBUM_RECORDING_TYPE: String,
        val SEQ: Int,
        val ARTIST_NAME: String
    )
    data class Owner(
        val image: String,
        val loginId: String,
        val statCode: String?,
        val identity: String,
        val userNo: Int,
        val nickname: String,
        val name: String,
        val description: String,
        val isLunar: Boolean?,
        val birthDayKor: String?
    )
    /**
     * homeFolder is the only non-null list in HomeDeco, though it may still be empty;
     * backgroundImg and bgm can be null.
     */
    data class HomeDeco(
        val descriptionDeco: DescriptionDeco?,
        val backgroundImg: List<BackgroundImage>?,
        val homeFolder: List<HomeFolder>,
        val feel: Int,
        val bgm: List<Bgm>?
    ) {
        /**
         * ver and minime are nullable, so a DescriptionDeco can exist without any Minime entries.
         */
        data class DescriptionDeco(
            val centx: Int,
            val centy: Int,
            val color: String,
            val x: Int,
            val y: Int,
            val description: String,
            val align: String,
            val ver: Int?,
            val minime: List<Minime>?
        ) {
            @Parcelize
            data class Minime(
                val fileName: String,
                val ctgrCd: String,
                val cx: Int,
                val cy: Int
            ) : Parcelable
        }

        data class BackgroundImage(
            val image: String,
            val effect: Int,
            val sort: Int,
            val time: Int
        )

        data class HomeFolder(
            val level: Int,
            val icon: Int,
            val name: String,
            val homeSort: Int,
            val id: String
        )
    }
    data class GoodNews(
        val onedegreeCount: Int,
        val newpostCount: Int,
        val goodnewCount: Int
    )
}

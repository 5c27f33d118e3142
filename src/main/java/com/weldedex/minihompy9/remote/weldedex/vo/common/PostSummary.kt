/*
 * Gives an immutable data class for PostListResult.Summary, taking every interface property as a
 * constructor parameter with the same type and nullability.
 */
package com.weldedex.minihompy9.remote.weldedex.vo.common

/**
 * As a data class, its equality, hashCode and copy cover all twenty-five fields. None has a
 * default, so callers must pass every argument, even null.
 */
data class PostSummary(
    override val type: String?,
    override val title: String?,
    override val text: String?,
    override val description: String?,
    override val site_name: String?,
    override val image: String?,
    override val media_type: String?,
    override val url: String?,
    override val auth: String?,
    override val vodType: String?,
    override val thumbnailUrl: String?,
    override val sub_type1: String?,
    override val movieSeq: String?,
    override val mkey: String?,
    override val song_id: String?,
    override val link_code: String?,
    override val html: String?,
    override val video_id: String?,
    override val video_tm: String?,
    override val width: Float?,
    override val height: Float?,
    override val image_width: Int?,
    override val image_height: Int?,
    override val vodStatus: String?,
    override val item_seq: String?,
) : PostListResult.Summary

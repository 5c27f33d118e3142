/*
 * Models every row of the post compose list as one variant of a sealed item type, each with an id
 * and an integer view type that selects how the row is drawn. Most variants offer a formalize
 * factory that copies fields from a DetailPostPart or ComposePostPart and attaches a
 * caller-supplied Boolean ValueSubject for highlighting. View types come from one counter in the
 * outer companion. Each variant's companion takes the next number when it is first initialized,
 * and every instance reads its own class's number.
 */
package com.weldedex.minihompy9.ui.compose.vm

import com.weldedex.minihompy9.common.util.rx.ValueSubject
import com.weldedex.minihompy9.ui.common.vm.ContentData
import com.weldedex.minihompy9.ui.compose.vh.ComposeAvatarViewHolder
import com.weldedex.minihompy9.ui.compose.vh.ComposeVideoViewHolder
import com.weldedex.minihompy9.ui.detail.vm.DetailPostPart

/**
 * Sealed, so a when over items can cover all fifteen variants without an else branch.
 */
sealed class ComposePostItem {
    abstract val id: Long
    abstract val viewType: Int

    /**
     * Unlike Text, the title is carried as a ValueSubject, so its value can change while the item
     * instance stays the same.
     */
    data class Title(
        override val id: Long,
        val text: ValueSubject<ComposeTitleModel>
    ) : ComposePostItem() {
        companion object {
            val VIEW_TYPE = nextViewType()
        }
        /**
         * Reading VIEW_TYPE initializes this companion on first use, so the numbers follow the
         * order in which kinds are first touched, not their order in the source; for example,
         * building a Text before any Title gives Text 1 and Title 2.
         */
        override val viewType: Int = VIEW_TYPE
    }

    data class Text(
        override val id: Long,
        val text: String,
        val highlight: ValueSubject<Boolean>
    ) : ComposePostItem() {
        companion object {
            val VIEW_TYPE = nextViewType()
            /**
             * Only the part's text value is kept; the highlight subject is passed through
             * unchanged.
             */
            fun formalize(id: Long, raw: DetailPostPart.Text, highlight: ValueSubject<Boolean>): Text {
                return Text(id, raw.value, highlight)
            }
        }
        override val viewType: Int = VIEW_TYPE
    }

    data class Image(
        override val id: Long,
        val content: ContentData.Image,
        val description: String?,
        val highlight: ValueSubject<Boolean>
    ) : ComposePostItem() {
        companion object {
            val VIEW_TYPE = nextViewType()
            fun formalize(id: Long, raw: DetailPostPart.Image, highlight: ValueSubject<Boolean>): Image {
                return Image(id, raw.content, raw.description, highlight)
            }
        }
        override val viewType: Int = VIEW_TYPE
    }

    data class Photo(
        override val id: Long,
        val content: ContentData.Photo,
        val hasIssue: Boolean,
        val highlight: ValueSubject<Boolean>
    ) : ComposePostItem() {
        companion object {
            val VIEW_TYPE = nextViewType()
            /**
             * Unlike the other factories, this one reads a ComposePostPart, which also carries the
             * photo's issues.
             */
            fun formalize(id: Long, raw: ComposePostPart.Photo, highlight: ValueSubject<Boolean>): Photo {
                val content = raw.content
                // Only issues flagged reasonable count, so an empty list, or one with no
                // reasonable issue, yields false.
                val hasIssue = raw.issues.any { it.reasonable }
                return Photo(id, content, hasIssue, highlight)
            }
        }
        override val viewType: Int = VIEW_TYPE
    }

    /**
     * Acticon and Avatar both implement ComposeAvatarViewHolder.Data, so code expecting that
     * interface can take either through the shared content and highlight properties.
     */
    data class Acticon(
        override val id: Long,
        override val content: ContentData.Acticon,
        override val highlight: ValueSubject<Boolean>
    ) : ComposePostItem(), ComposeAvatarViewHolder.Data {
        companion object {
            val VIEW_TYPE = nextViewType()
            fun formalize(id: Long, raw: DetailPostPart.Acticon, highlight: ValueSubject<Boolean>): Acticon {
                return Acticon(id, raw.content, highlight)
            }
        }
        override val viewType: Int = VIEW_TYPE
    }

    data class Avatar(
        override val id: Long,
        override val content: ContentData.Avatar,
        override val highlight: ValueSubject<Boolean>
    ) : ComposePostItem(), ComposeAvatarViewHolder.Data {
        companion object {
            val VIEW_TYPE = nextViewType()
            fun formalize(id: Long, raw: DetailPostPart.Avatar, highlight: ValueSubject<Boolean>): Avatar {
                return Avatar(id, raw.content, highlight)
            }
        }
        override val viewType: Int = VIEW_TYPE
    }

    /**
     * Aire and Nate both implement ComposeVideoViewHolder.Data, so code expecting that interface
     * can take either one.
     */
    data class Aire(
        override val id: Long,
        override val content: ContentData.Aire,
        override val highlight: ValueSubject<Boolean>
    ) : ComposePostItem(), ComposeVideoViewHolder.Data {
        companion object {
            val VIEW_TYPE = nextViewType()
            fun formalize(id: Long, raw: DetailPostPart.Aire, highlight: ValueSubject<Boolean>): Aire {
                return Aire(id, raw.content, highlight)
            }
        }
        override val viewType: Int = VIEW_TYPE
    }

    data class Nate(
        override val id: Long,
        override val content: ContentData.Nate,
        override val highlight: ValueSubject<Boolean>
    ) : ComposePostItem(), ComposeVideoViewHolder.Data {
        companion object {
            val VIEW_TYPE = nextViewType()
            fun formalize(id: Long, raw: DetailPostPart.Nate, highlight: ValueSubject<Boolean>): Nate {
                return Nate(id, raw.content, highlight)
            }
        }
        override val viewType: Int = VIEW_TYPE
    }

    data class AireLink(
        override val id: Long,
        val contentNo: String?,
        val contentType: String?,
        val titleText: String?,
        val thumbnail: String?,
        val auth: String?,
        val highlight: ValueSubject<Boolean>
    ) : ComposePostItem() {
        companion object {
            val VIEW_TYPE = nextViewType()
            /**
             * Every link field is copied as is and may be null.
             */
            fun formalize(id: Long, raw: DetailPostPart.AireLink, highlight: ValueSubject<Boolean>): AireLink {
                return AireLink(id, raw.contentNo, raw.contentType, raw.titleText, raw.thumbnail, raw.auth, highlight)
            }
        }
        override val viewType: Int = VIEW_TYPE
    }

    data class File(
        override val id: Long,
        val name: String,
        val highlight: ValueSubject<Boolean>
    ) : ComposePostItem() {
        companion object {
            val VIEW_TYPE = nextViewType()
            fun formalize(id: Long, raw: DetailPostPart.File, highlight: ValueSubject<Boolean>): File {
                return File(id, raw.name, highlight)
            }
        }
        override val viewType: Int = VIEW_TYPE
    }

    data class Media(
        override val id: Long,
        val url: String?,
        val thumbnail: String?,
        val title: String?,
        val source: String?,
        val description: String?,
        val highlight: ValueSubject<Boolean>
    ) : ComposePostItem() {
        companion object {
            val VIEW_TYPE = nextViewType()
            fun formalize(id: Long, raw: DetailPostPart.Media, highlight: ValueSubject<Boolean>): Media {
                // The part's titleText becomes title and siteName becomes source, and all of these
                // fields stay nullable.
                return Media(id, raw.url, raw.thumbnail, raw.titleText, raw.siteName, raw.description, highlight)
            }
        }
        override val viewType: Int = VIEW_TYPE
    }

    data class Jukebox(
        override val id: Long,
        val thumbnail: String?,
        val name: String?,
        val artist: String?,
        val album: String?,
        val highlight: ValueSubject<Boolean>
    ) : ComposePostItem() {
        companion object {
            val VIEW_TYPE = nextViewType()
            fun formalize(id: Long, raw: DetailPostPart.Jukebox, highlight: ValueSubject<Boolean>): Jukebox {
                // The mapping goes by position: titleText fills name, siteName fills artist and
                // description fills album.
                return Jukebox(id, raw.thumbnail, raw.titleText, raw.siteName, raw.description, highlight)
            }
        }
        override val viewType: Int = VIEW_TYPE
    }

    /**
     * Carries only an enabled subject and has no source part or factory.
     */
    data class Tutorial(
        override val id: Long,
        val enabled: ValueSubject<Boolean>
    ) : ComposePostItem() {
        companion object {
            val VIEW_TYPE = nextViewType()
        }
        override val viewType: Int = VIEW_TYPE
    }

    /**
     * Has no payload beyond its id.
     */
    data class Indicator(
        override val id: Long
    ) : ComposePostItem() {
        companion object {
            val VIEW_TYPE = nextViewType()
        }
        override val viewType: Int = VIEW_TYPE
    }

    /**
     * Author, date and visibility are each a separate ValueSubject, so each can change on its own
     * within one item.
     */
    data class Description(
        override val id: Long,
        val auth: ValueSubject<String>,
        val date: ValueSubject<String>,
        val visible: ValueSubject<Boolean>
    ) : ComposePostItem() {
        companion object {
            val VIEW_TYPE = nextViewType()
        }
        override val viewType: Int = VIEW_TYPE
    }

    companion object {
        /**
         * Starts at 1, so the first kind to initialize gets view type 1. All variants share this
         * counter, and each call advances it by one.
         */
        private var incrementalViewType = 1

        // Hands each item kind its own view type, in class initialization order.
        private fun nextViewType(): Int {
            // Post-increment returns the current value and then advances it, so no two kinds get
            // the same number unless the counter is reset.
            return incrementalViewType++
        }

        /**
         * Overwrites the counter, so kinds initialized later count on from raw. Kinds already
         * initialized keep their numbers, because VIEW_TYPE is fixed once it has been computed.
         */
        private fun setIncrementalViewType(raw: Int) {
            incrementalViewType = raw
        }
    }

}

/*
 * Binds one guestbook entry into a reused list row: it shows or hides the more menu, reply marker,
 * reply controls and the two secret icons from the entry's reply, owner and secret flags, then
 * fills in the text, date and profile image and wires up the clicks. Image and name clicks open
 * the writer's page. The reply button and the more-menu items pass the model to the adapter's
 * ContentCallback, and the reply-mode stream keeps the reply button's selected state in step. The
 * more menu is cleared and inflated again on every GuestBook bind because the row view is reused
 * for other entries.
 */
package com.weldedex.minihompy9.ui.guestbook

import android.support.constraint.Group
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.ActionMenuView
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.utils.TimeUtils
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT
import com.jakewharton.rxbinding2.support.v7.widget.RxActionMenuView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

/**
 * Only the secondary constructor is public, so every holder gets a guestbook_item layout inflated
 * against the parent without attaching it.
 */
class GuestBookViewHolder private constructor(itemView: View, callback: GuestBookAdapter.ContentCallback) :
    BaseRecyclerViewHolder(
        itemView
    ) {
    private val contentCallback: GuestBookAdapter.ContentCallback

    constructor(
        parent: ViewGroup,
        callback: GuestBookAdapter.ContentCallback
    ) : this(parent.inflate(R.layout.guestbook_item, false), callback)

    init {
        this.contentCallback = callback
    }

    override fun onDataBind(item: Any?) {
        // Rows for other Item kinds are left as they are and keep whatever state their views last
        // had.
        if (item !is GuestBookAdapter.Item.GuestBook) {
            return
        }
        val model: GuestBookModel = item.model
        // A nonzero parentId marks a reply, and zero marks a top-level entry.
        val isReply: Boolean = model.parentId != 0
        val isOwner: Boolean = model.isHost || model.isWriter
        // Reply owners are owners plus the writer of the entry being replied to, and only they see
        // secret content and the owner-style secret icon.
        val isReplyOwner: Boolean = isOwner || model.isReplyParentWriter
        val moreMenu: ActionMenuView = itemView.findViewById<ActionMenuView>(R.id.guestbook_item_more)
        moreMenu.setVisibility(if (isOwner) View.VISIBLE else View.GONE)
        val itemReplyIcon: AppCompatImageView =
            itemView.findViewById<AppCompatImageView>(R.id.guestbook_reply_icon)
        itemReplyIcon.setVisibility(if (isReply) View.VISIBLE else View.GONE)
        val itemReplyLy: Group =
            itemView.findViewById<Group>(R.id.guestbook_item_reply_group)
        // The reply controls appear only on top-level entries the viewer owns, so a reply row
        // never offers them.
        itemReplyLy.setVisibility(if (!isReply && isOwner) View.VISIBLE else View.GONE)
        val replyParentGuest: AppCompatImageView =
            itemView.findViewById<AppCompatImageView>(R.id.guestbook_guest_secret)
        // A secret entry shows exactly one of the two secret icons; for example, a viewer who is
        // not host, writer or parent writer gets the guest icon and the placeholder text instead
        // of the content.
        replyParentGuest.setVisibility(if (!isReplyOwner && model.isSecret) View.VISIBLE else View.GONE)
        val replyParentOwner: AppCompatImageView =
            itemView.findViewById<AppCompatImageView>(R.id.guestbook_owner_secret)
        replyParentOwner.setVisibility(if (isReplyOwner && model.isSecret) View.VISIBLE else View.GONE)
        val content: AppCompatTextView =
            itemView.findViewById<AppCompatTextView>(R.id.guestbook_item_content)
        content.setText(if (model.isSecret && !isReplyOwner) context
            .getString(R.string.str_guestbook_sercet) else model.content)
        val name: AppCompatTextView =
            itemView.findViewById<AppCompatTextView>(R.id.guestbook_item_name)
        name.setText(model.writerName)
        val date: AppCompatTextView =
            itemView.findViewById<AppCompatTextView>(R.id.guestbook_item_date)
        date.setText(TimeUtils.getTimeLineListItemDate(context, model.date))
        val image: AppCompatImageView =
            itemView.findViewById<AppCompatImageView>(R.id.guestbook_item_photo)
        image.loadProfileImage(model.image, R.drawable.thumb_basic)
        val imageClickable: Observable<Unit> = image.clicks()
        imageClickable.bindThrottling()
            .subscribe { HompyActivityKT.start(context, model.writerId) }
        val clickable: Observable<Unit> = name.clicks()
        clickable.bindThrottling()
            .subscribe { HompyActivityKT.start(context, model.writerId) }
        val reply: AppCompatTextView =
            itemView.findViewById<AppCompatTextView>(R.id.guestbook_item_reply)
        // The current value is applied first so the row is right before the reply-mode stream
        // emits anything.
        reply.setSelected(model.isReplyMode.value)
        val replyIcon: BaseImageView =
            itemView.findViewById<BaseImageView>(R.id.guestbook_item_reply_icon)
        replyIcon.setSelected(model.isReplyMode.value)
        // Each emission is a pair whose second part is the selected flag; the first part is
        // ignored.
        model.isReplyMode.bind()
            .subscribe { (_, selected) ->
                reply.setSelected(selected)
                replyIcon.setSelected(selected)
            }
        reply.clicks().bindThrottling()
            .subscribe { contentCallback.replyOnReply(model) }
        // Only the secret and delete item ids are handled, and any other id does nothing.
        RxActionMenuView.itemClicks(moreMenu)
            .bindThrottling().subscribe { menuItem: MenuItem ->
                when (menuItem.itemId) {
                    R.id.secret -> contentCallback.updateSecret(model)
                    R.id.delete -> contentCallback.deleteGuestBook(model)
                }
            }
        // Clearing first keeps a reused row from piling up menu items from earlier binds.
        moreMenu.getMenu().clear()
        // The cast throws if the holder's context is not an AppCompatActivity.
        val menuInflater: MenuInflater = (context as AppCompatActivity).getMenuInflater()
        // Writers get the secret/public toggle menu, everyone else the default one
        val resource: Int =
            if (model.isWriter && model.isSecret) R.menu.menu_guestbook_secret else if (model.isWriter && !model.isSecret) R.menu.menu_guestbook_public else R.menu.menu_guestbook_default
        menuInflater.inflate(resource, moreMenu.getMenu())
    }
}

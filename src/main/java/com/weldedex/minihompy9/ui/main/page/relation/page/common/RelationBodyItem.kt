/*
 * Binds one person row of the relation list and handles its buttons. onDataBind fills the
 * thumbnail, name and optional relation text. It then wires Home to open the member's home page,
 * Add to an AddClickHandler that calls back into addIlchon, and More to the Callback. addIlchon
 * asks LegacyApi for the friend status behind a progress screen and picks a dialog or
 * requestFriend from the answer. requestFriend toasts on each success and resyncs friends after
 * the follow result.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page.common

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.ui.address.controller.FriendsManager
import com.allerio.apps.popcorn.ui.address.controller.PeopleRequest
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.common.network.RestCallback
import com.weldedex.lib.ui.ProgressDialog
import com.weldedex.minihompy.ilchon.data.FavoritePeopleData
import com.weldedex.minihompy.ilchon.data.FriendStatusData
import com.weldedex.minihompy.ilchon.data.IlchonRequestData
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import timber.log.Timber

class RelationBodyItem(
    parent: ViewGroup,
    callback: Callback
) : BaseRecyclerViewHolder(parent.inflate(
    R.layout.relation_body_item,
    false
)) {

    /**
     * Only read for userTid at bind time, which is handed to the Add handler.
     */
    private val app: ChocoApplication = ChocoApplication.getInstance()
    private val peopleRequest: PeopleRequest = PeopleRequest.getInstance()
    private val callback: Callback = callback

    /**
     * Anything but a Body item is ignored, leaving the views as last bound; each bind subscribes
     * fresh click streams for the buttons shown.
     */
    override fun onDataBind(any: Any?) {
        if (any !is RelationAdapter.Item.Body) {
            return
        }
        val userTid = app.userTid

        itemView.findViewById<View>(R.id.relation_body_bg).isSelected = any.isHighlighted
        val relationThumb = itemView.findViewById<BaseImageView>(R.id.relation_body_thumb)
        relationThumb.loadProfileImage(any.thumbnail, R.drawable.thumb_basic)

        val relationName = itemView.findViewById<AppCompatTextView>(R.id.relation_body_name)
        relationName.text = any.name

        val relationRelation = itemView.findViewById<AppCompatTextView>(R.id.relation_body_relation)
        val relationText = any.relationText
        // A null relationText hides the view; any old text stays set but unseen.
        relationRelation.visibility = if (relationText != null) View.VISIBLE else View.GONE
        relationText?.let {
            relationRelation.text = it
        }

        val relationBodyHomeBtn = itemView.findViewById<ConstraintLayout>(R.id.relation_body_home_btn)
        // Home stays visible for every row; the branches below decide what a click does.
        RxView.clicks(relationBodyHomeBtn).map(VoidToUnit)
        .bindThrottling().subscribe {
            // Order matters: a missing profile or an Allerio-only member is reported before
            // homeId is checked, so those users get a toast rather than a silent log.
            when {
                any.isProfileEmpty -> {
                    ToastManager.showCardToast(context, R.string.emergency_not_found_home)
                }
                any.isAllerioOnly -> {
                    ToastManager.showCardToast(context, R.string.str_allerio_member_not_integrated)
                }
                any.homeId.isNullOrBlank() -> {
                    Timber.w("onClick(): Home, data.homeId==null")
                }
                else -> {
                    HompyActivityKT.start(context, any.homeId!!)
                }
            }
        }

        val relationAddBtn = itemView.findViewById<BaseImageView>(R.id.relation_body_add_btn)
        // Add shows only for a row that has a profile and is not yet a friend. E.g.
        // isProfileEmpty=false with isFriend=true hides it, and no click subscription is made.
        val isShowAddBtn = !(any.isProfileEmpty || any.isFriend)
        relationAddBtn.visibility = if (isShowAddBtn) View.VISIBLE else View.GONE
        if (isShowAddBtn) {
            RxView.clicks(relationAddBtn).map(VoidToUnit)
            .bindThrottling().subscribe(AddClickHandler(relationAddBtn, "Add", this, any, userTid))
        }

        val relationMoreBtn = itemView.findViewById<BaseImageView>(R.id.relation_body_more_btn)
        // allowModify alone decides whether More is shown and subscribed.
        val isShowMoreBtn = any.allowModify
        relationMoreBtn.visibility = if (isShowMoreBtn) View.VISIBLE else View.GONE
        if (isShowMoreBtn) {
            RxView.clicks(relationMoreBtn).map(VoidToUnit)
            .bindThrottling().subscribe {
                callback.modifyRelation(any)
            }
        }
    }

    /**
     * Clears the thumbnail loaded in onDataBind when the holder is recycled.
     */
    override fun onRecycle() {
        itemView.findViewById<BaseImageView>(R.id.relation_body_thumb).clear()
    }

    /**
     * Entry point for AddClickHandler once its checks pass; friendTid is the row's homeId.
     */
    internal fun addIlchon(userTid: String, friendTid: String, friendNickName: String) {
        Timber.v("onAdd(): userTid=${userTid}, friendTid=${friendTid}, friendNickName=${friendNickName}")
        // doOnSubscribe shows the progress screen when the request starts, and doFinally hides it
        // after success, error or disposal, so the screen is not left up on failure.
        bind(
            LegacyApi.friendStatusGets(context, userTid, friendTid)
            .doOnSubscribe {
                ProgressDialog.showWeldedexProgressScreen(context)
            }
            .doFinally {
                ProgressDialog.hideWeldedexProgressScreen(context)
            }
        ).subscribe(Consumer { t: FriendStatusData ->
            val status = t.friendStatus
            Timber.d("onAdd(): onSuccess, $status")
            // "N" opens a new request; "F" and "T" show the two already-ilchon dialogs; "A" and
            // any other status do nothing beyond the log.
            when (status) {
                "N" -> {
                    requestFriend(friendTid)
                }
                "F" -> {
                    peopleRequest.receiveAlreadyIlchonDialog(context, friendTid, friendNickName)
                }
                "T" -> {
                    peopleRequest.requestAlreadyIlchonDialog(context, friendTid, friendNickName)
                }
                "A" -> {}
            }
        }, ErrorLogger.instance)
    }

    /**
     * Called with addIlchon's friendTid, so userTid here is the friend's id.
     */
    private fun requestFriend(userTid: String) {
        // The first callback toasts a completed ilchon request; the second toasts a completed
        // follow and then starts FriendsManager.syncFriends.
        peopleRequest.requestDialog(context, userTid, object : RestCallback<IlchonRequestData>(context, false) {
            override fun onSuccess(t: IlchonRequestData?) {
                ToastManager.showToast(context, R.string.str_ilchon_success)
            }
        }, object : RestCallback<FavoritePeopleData>(context, false) {
            override fun onSuccess(t: FavoritePeopleData?) {
                ToastManager.showToast(context, R.string.str_finish_follow)
                FriendsManager.syncFriends()
            }
        })
    }

    /**
     * Receives the row's Body when More is clicked.
     */
    interface Callback {
        fun modifyRelation(data: RelationAdapter.Item.Body)
    }
}

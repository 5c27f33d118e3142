/*
 * Binds one find-people result row from a FindResultAdapter.Item.Data and ignores any other data.
 * It loads the thumbnail, shows the sleep icon, the name and the relation badge, and wires the
 * click streams. A click on the name or thumbnail opens that person's hompy. On a sleeping row
 * that is not yet awoken, the awake button sets data.awoken, and the awoken subscription then
 * animates the kakao and sms layout in. Those two buttons forward to the Callback, and onRecycle
 * clears the thumbnail.
 */
package com.weldedex.minihompy9.ui.findpeople

import android.annotation.SuppressLint
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutCompat
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import com.allerio.apps.popcorn.ui.hompy.HompyActivity
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

/**
 * Takes an already inflated row view; code outside the class builds rows through the parent-based
 * constructor below.
 */
class FindResultItemViewHolder private constructor(
        itemView: View,
        private val callback: FindResultItemViewHolder.Callback
) : BaseRecyclerViewHolder(itemView) {


    constructor(parent: ViewGroup, callback: FindResultItemViewHolder.Callback)
            : this(parent.inflate(R.layout.find_result_item, false), callback)


    /**
     * The holder calls these only from the kakao and sms buttons and does not handle the result
     * itself.
     */
    interface Callback {


        fun awakeWithKakao()


        fun awakeWithSms()
    }


    /**
     * The Disposables returned by each subscribe call below are discarded rather than stored.
     */
    @SuppressLint("CheckResult")
    override fun onDataBind(data: Any?) {
        if (data is FindResultAdapter.Item.Data) {
            val thumb = itemView.findViewById<BaseImageView>(R.id.find_result_item_thumb)
            thumb.loadProfileImage(data.thumb, R.drawable.profile_111_no_img)
            val sleep = itemView.findViewById<BaseImageView>(R.id.find_result_item_sleep)
            if (data.isSleep) {
                sleep.visibility = View.VISIBLE
            } else {
                sleep.visibility = View.GONE
            }
            val name = itemView.findViewById<AppCompatTextView>(R.id.find_result_item_name)
            name.text = data.name
            // isSleep also sets the selected state of the name and of whichever badge is shown, so
            // the layout can style sleeping rows through state.
            name.isSelected = data.isSleep


            // relation 1 or 3 shows the ilchon badge, 2 the following badge
            val relationIlchon = itemView.findViewById<AppCompatTextView>(R.id.find_result_item_relation_ilchon)
            // A relation outside 1, 2 and 3 hides both badges; for example, 3 shows only the
            // ilchon badge.
            if (data.relation == 1 || data.relation == 3) {
                relationIlchon.visibility = View.VISIBLE
                relationIlchon.isSelected = data.isSleep
            } else {
                relationIlchon.visibility = View.GONE
            }
            val relationFollowing = itemView.findViewById<AppCompatTextView>(R.id.find_result_item_relation_following)
            if (data.relation == 2) {
                relationFollowing.visibility = View.VISIBLE
                relationFollowing.isSelected = data.isSleep
            } else {
                relationFollowing.visibility = View.GONE
            }
            // hompy
            val name2Hompy = RxView.clicks(name).map(VoidToUnit.INSTANCE)
            val thumb2Hompy = RxView.clicks(thumb).map(VoidToUnit.INSTANCE)
            // Name and thumbnail clicks are merged so that both pass through one bindThrottling,
            // and either one opens the hompy for data.homeId.
            name2Hompy.mergeWith(thumb2Hompy).bindThrottling().subscribe {
                HompyActivity.startHome(context, data.homeId)
            }
            // awake
            val awake = itemView.findViewById<View>(R.id.find_result_item_awake_btn)
            // The awoken flag is held on the data item, not in the holder, so binding the same
            // item again keeps the button hidden once it has been pressed.
            if (data.isSleep && !data.awoken.value) {
                awake.visibility = View.VISIBLE
                RxView.clicks(awake).map(VoidToUnit.INSTANCE).bindThrottling().subscribe {
                    // This only sets the flag; the visible change comes from the awoken
                    // subscription further down.
                    data.awoken.value = true
                }
            } else {
                awake.visibility = View.GONE
            }
            val awakeLayout = itemView.findViewById<LinearLayoutCompat>(R.id.find_result_item_awake_layout)
            // An item that was awoken before this bind shows the layout at once, with no
            // animation.
            if (data.awoken.value) {
                awakeLayout.visibility = View.VISIBLE
            } else {
                awakeLayout.visibility = View.GONE
            }
            // kakao
            val kakaoBtn = itemView.findViewById<BaseImageView>(R.id.find_result_item_kakao_btn)
            RxView.clicks(kakaoBtn).map(VoidToUnit.INSTANCE).bindThrottling().subscribe {
                callback.awakeWithKakao()
            }
            val smsBtn = itemView.findViewById<AppCompatTextView>(R.id.find_result_item_sms_btn)
            RxView.clicks(smsBtn).map(VoidToUnit.INSTANCE).bindThrottling().subscribe {
                callback.awakeWithSms()
            }

            // it.second is used as "just awoken"; only when it is true does the button scale out
            // while the layout scales in and becomes visible.
            data.awoken.bind().subscribe {
                val justAwake = it.second
                if (justAwake) {
                    val scaleOut = AnimationUtils.loadAnimation(context, R.anim.find_result_item_awake_out)
                    val scaleIn = AnimationUtils.loadAnimation(context, R.anim.find_result_item_awake_in)
                    itemView.findViewById<View>(R.id.find_result_item_awake_btn).startAnimation(scaleOut)
                    itemView.findViewById<LinearLayoutCompat>(R.id.find_result_item_awake_layout).startAnimation(scaleIn)
                    itemView.findViewById<LinearLayoutCompat>(R.id.find_result_item_awake_layout).visible()
                }
            }
        }
    }


    override fun onRecycle() {
        // Clears the thumbnail so a reused row does not show the previous person's image while the
        // next one loads.
        itemView.findViewById<BaseImageView>(R.id.find_result_item_thumb).clear()
    }
}

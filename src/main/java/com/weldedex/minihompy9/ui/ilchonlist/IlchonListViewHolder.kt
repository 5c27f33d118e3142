/*
 * Binds one IlchonItem to a list row, in one of two modes picked by openMode. When openMode is
 * false, the row shows a switch that mirrors and edits data.isOpen and reports each change through
 * the callback. When openMode is true, clicking the row opens the item's hompy. Rows that are not
 * open are drawn in gray, with a grayscale profile image.
 */
package com.weldedex.minihompy9.ui.ilchonlist

import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.ilchonlist_item.*

class IlchonListViewHolder private constructor(itemView: View, private val openMode: Boolean,
                                               private val callback: IlchonListAdpater.ContentCallback) : BaseRecyclerViewHolder(itemView) {

    // A saturation of 0 turns the profile image gray; each holder builds one filter and reuses it
    // on every bind.
    private val grayscaleFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })

    constructor(parent: ViewGroup, isPublishMode: Boolean, callback: IlchonListAdpater.ContentCallback)
            : this(parent.inflate(R.layout.ilchonlist_item, false), isPublishMode, callback)

    override fun onDataBind(data: Any?) {
        // Any other data type returns at once and leaves the views as the last bind set them.
        if(data !is IlchonListModel.IlchonItem) { return }
        // Shown as name followed by the nick name in parentheses, for example "A(b)".
        ilchonlist_name.text = "${data.name}(${data.nickName})"
        ilchonlist_profile.loadProfileImage(data.profileImg, R.drawable.ic_room_default_image)
        ilchonlist_relation.text = data.relationName
        if (!openMode) {

            // 공개설정 모드(My)
            ilchonlist_switch.visible()
            // The switch and the colors take the stored state before the listener is attached, so
            // binding does not report a change.
            ilchonlist_switch.isChecked = data.isOpen.value
            updateColors(data.isOpen.value)

            // isChecked already holds the toggled state here; colors and data.isOpen follow it
            // before openChange is told.
            ilchonlist_switch.setOnClickListener {
                updateColors(ilchonlist_switch.isChecked)
                data.isOpen.value = ilchonlist_switch.isChecked
                callback.openChange(data)
            }
        } else {

            // 방문 모드
            RxView.clicks(itemView).map(VoidToUnit).bindThrottling().subscribe {
                HompyActivityKT.start(context, data.friendId)
            }
        }
    }

    /** 스위치 상태에 따라 색상 변경 **/
    private fun updateColors(isOpen : Boolean){
        // An open row has a dark name on white; a closed row has its name in the same gray as the
        // relation, on light gray.
        if(isOpen){
            ilchonlist_name.setTextColor(Color.parseColor("#363636"))
            ilchonlist_relation.setTextColor(Color.parseColor("#c2c2c2"))
            ilchonlist_bg.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        else{
            ilchonlist_name.setTextColor(Color.parseColor("#c2c2c2"))
            ilchonlist_relation.setTextColor(Color.parseColor("#c2c2c2"))
            ilchonlist_bg.setBackgroundColor(Color.parseColor("#f3f3f3"))
        }
        applyProfileFilter(ilchonlist_profile, isOpen)

    }

    private fun applyProfileFilter(view : ImageView, isOpen:Boolean){
        // A null filter gives back the image's own colors.
        view.colorFilter = if(isOpen) null else grayscaleFilter
    }
}

/*
 * Works out the size an image is loaded at. When the view's layout width is MATCH_PARENT, it
 * returns the screen width and a height scaled to keep the image's aspect ratio, and also writes
 * that height into the layout params; otherwise it returns 0 to 0.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

// 화면 너비에 맞춘 뷰는 원본 비율대로 높이를 조정한다.
internal object FullWidthBoundsResolver : (ImageView, Int, Int, String?) -> Pair<Int, Int> {
    override fun invoke(v: ImageView, width: Int, height: Int, mimeType: String?): Pair<Int, Int> {
        val lp = v.layoutParams
        return if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            val display = (v.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val screenSize = DisplayMetrics().apply(display::getMetrics).widthPixels
            // For a 1080px screen and an 800x600 image, 1080 * 600 / 800 gives 810.
            val fullHeight = (screenSize.toFloat() * height / width).toInt()
            lp.height = fullHeight
            screenSize to fullHeight
        } else {
            0 to 0
        }
    }
}

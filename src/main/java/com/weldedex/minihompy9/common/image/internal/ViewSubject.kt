package com.weldedex.minihompy9.common.image.internal

import android.widget.ImageView

/**
 * View 에 이미지를 로딩하는 특성을 추가
 */
internal interface ViewSubject : Subject {

    /**
     * The ImageView that receives the loaded image.
     */
    val view: ImageView

}

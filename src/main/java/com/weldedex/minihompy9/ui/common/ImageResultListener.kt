package com.weldedex.minihompy9.ui.common

import com.weldedex.minihompy9.common.image.options.ImageLoadFailedListener
import com.weldedex.minihompy9.common.image.options.ImageLoadedListener

/**
 * Joins the image load-failure and load-success listener interfaces into one type that callers can
 * implement.
 */
interface ImageResultListener : ImageLoadFailedListener, ImageLoadedListener

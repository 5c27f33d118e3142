package com.weldedex.minihompy9.common.image.internal

import java.io.File

/**
 * A decoded image file with its size, as displayed (rotation applied), and its optional mime type.
 */
internal data class FileDecodedModel(val file: File, val width: Int, val height: Int, val type: String?)

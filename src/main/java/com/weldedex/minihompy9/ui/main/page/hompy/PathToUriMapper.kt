/*
 * Converts a file path string to a file-scheme Uri by wrapping it in a File first.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.net.Uri
import io.reactivex.functions.Function
import java.io.File

internal object PathToUriMapper : Function<String, Uri> {
    override fun apply(input: String): Uri = toUri(input)

    fun toUri(it: String): Uri = Uri.fromFile(File(it))
}

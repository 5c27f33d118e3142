/*
 * Holds one comment's text, secret flag and part as a value-compared record.
 */
package com.weldedex.minihompy9.ui.common.vm

data class CommentModel(val text: String, val isSecret: Boolean, val part: CommentPart)

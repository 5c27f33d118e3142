/*
 * Pairs an id with an Int seq, and is Serializable so instances can go through Java serialization.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

import java.io.Serializable

data class PutFolderSortFolderSeq(val id: String, val seq: Int): Serializable

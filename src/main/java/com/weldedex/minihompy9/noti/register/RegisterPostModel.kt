/*
 * Packs a composed post's settings, content and intended action into a Parcelable. Operation sets
 * the folder, required for Register and optional for Store, while Fallback carries an existing
 * post id, absent for Create.
 */
package com.weldedex.minihompy9.noti.register

import android.os.Parcelable
import com.weldedex.minihompy9.ui.compose.vm.ComposePostPart
import com.weldedex.minihompy9.ui.folder.FolderData
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RegisterPostModel(
    val homeId: String,
    val title: String,
    val readAuth: Int,
    val writeAuth: Int,
    val searchAllowed: Boolean,
    val date: Long,
    val tags: List<String>,
    val parts: List<ComposePostPart>,
    val operation: Operation,
    val fallback: Fallback,
) : Parcelable {
    sealed class Operation : Parcelable {
        /**
         * This can be null only for Store, which may be built without a folder.
         */
        abstract val folder: FolderData?

        @Parcelize
        data class Register(override val folder: FolderData) : Operation()

        @Parcelize
        data class Store(override val folder: FolderData?) : Operation()
    }

    sealed class Fallback : Parcelable {

        abstract val postId: String?

        @Parcelize
        class Create : Fallback() {
            // Create has no constructor properties, so this fixed null is kept out of the parcel.
            @IgnoredOnParcel
            override val postId: String? = null
        }

        @Parcelize
        data class Modify(override val postId: String) : Fallback()

        @Parcelize
        data class Resume(override val postId: String) : Fallback()

    }

    // Derived from operation and fallback; not written to the parcel.
    @IgnoredOnParcel
    val folderId: String? = operation.folder?.id

    /**
     * This is recomputed in the constructor, so it survives unparceling: Modify("a") gives "a" and
     * Create gives null.
     */
    @IgnoredOnParcel
    val postId: String? = fallback.postId
}

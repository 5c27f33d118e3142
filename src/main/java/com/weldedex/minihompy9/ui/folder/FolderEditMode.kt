/*
 * Three edit modes with operators: ! swaps ENABLE and DISABLE, unary + forces ENABLE, unary -
 * forces DISABLE, and APPEND_ONLY comes back unchanged from all three.
 */
package com.weldedex.minihompy9.ui.folder

enum class FolderEditMode {
    DISABLE, ENABLE, APPEND_ONLY;

    /**
     * True only for ENABLE, so APPEND_ONLY counts as not enabled.
     */
    val isEnable: Boolean
        get() {
            return when (this) {
                ENABLE -> true
                else -> false
            }
        }

    operator fun not() = when (this) {
        ENABLE -> DISABLE
        DISABLE -> ENABLE
        APPEND_ONLY -> APPEND_ONLY
    }

    operator fun unaryPlus() = when (this) {
        ENABLE -> ENABLE
        DISABLE -> ENABLE
        APPEND_ONLY -> APPEND_ONLY
    }

    operator fun unaryMinus() = when (this) {
        ENABLE -> DISABLE
        DISABLE -> DISABLE
        APPEND_ONLY -> APPEND_ONLY
    }
}

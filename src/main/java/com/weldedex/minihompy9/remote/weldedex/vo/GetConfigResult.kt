/*
 * Wraps an optional Config whose fields are all nullable except birthday, a non-null String.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class GetConfigResult(val config: Config?) {

    data class Config(
            val phoneNo: String?,

            val searchOpen: String?,

            val birthdayOpen: String?,

            val birthday: String,

            val isLunar: Boolean?
    )
}

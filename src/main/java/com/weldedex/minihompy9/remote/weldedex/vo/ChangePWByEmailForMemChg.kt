/*
 * Result of a password change by email; only resultType is non-nullable.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class ChangePWByEmailForMemChg(
        val resultType: String,

        val resultAlertType: String?,

        val resultString: String?,

        val ticket: String?
)

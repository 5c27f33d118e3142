/*
 * Carries the HTTP code, header error code and optional message of a failed REST call, and the
 * exception text includes errorMessage only when it is non-null.
 */
package com.weldedex.minihompy9.legacy

class LegacyRestCallbackException(val httpErrorCode: Int,
                                  val headerErrorCode: String?,
                                  val errorMessage: String?
) :
    IllegalStateException(
        if (errorMessage == null)
            "httpError=$httpErrorCode, headerError=$headerErrorCode"
        else
            "httpError=$httpErrorCode, headerError=$headerErrorCode, errorMessage=$errorMessage"
    )

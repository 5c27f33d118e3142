/*
 * Wraps Google sign-in through the GoogleApiClient API and forwards the signed-in account to a
 * join request. Construction builds sign-in options that ask for an ID token and the email, builds
 * the client around them and starts connecting. doSignIn launches the sign-in screen under
 * RC_SIGN_IN, so the result arrives in the host activity's onActivityResult. An account taken from
 * that result can be passed to signinStart, which sends the account's identity and token with
 * device details through SNSOverlapJoinCommand.
 */
package com.weldedex.minihompy9.ui.account

import android.app.Activity
import android.content.Context

import com.allerio.apps.popcorn.command.base.DefaultResultListener
import com.allerio.apps.popcorn.command.join.SNSOverlapJoinCommand
import com.allerio.apps.popcorn.model.setting.JoinInfoResult
import com.allerio.apps.popcorn.utils.DeviceUtils
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient

class GoogleSignInClass(val context: Context) {

    private lateinit var googleApiClient: GoogleApiClient


    init {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()
        googleApiClient = GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()

        // connect() returns at once and the connection completes in the background.
        googleApiClient.connect()

    }

    fun doSignIn() {
        val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
        // Only an Activity context can start the sign-in screen; other contexts are ignored
        (context as? Activity)?.startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    fun logout() {
        // The PendingResult from signOut is not awaited, so sign-out may finish after this
        // returns.
        Auth.GoogleSignInApi.signOut(googleApiClient)
    }

    /**
     * Account id, ID token, email and display name come straight from the account, tagged with
     * certification type "G", alongside OS version, device key and app version.
     */
    fun signinStart(signinAccount: GoogleSignInAccount, resultCallback: DefaultResultListener<JoinInfoResult>) {
        var snsCertiType = "G"
        val command = SNSOverlapJoinCommand(resultCallback, context, JoinInfoResult::class.java, true)
        command.put("joinsnsid", signinAccount.id)
        command.put("joincertitype", snsCertiType)
        command.put("snsAccessToken", signinAccount.idToken)
        command.put("userid", signinAccount.email)
        command.put("nickname", signinAccount.displayName)
        command.put("regkey", "")
        command.put("osVersion", DeviceUtils.getOSVersion())
        command.put("deviceKey", DeviceUtils.getDeviceKey(context, false))
        command.put("version", DeviceUtils.getAppVersion(context))
        val result = command.execute()
    }



    companion object {
        /**
         * Request code that identifies the sign-in screen's result in onActivityResult.
         */
        const val RC_SIGN_IN = 9009
        const val GOOGLE_PLUS = 101
        const val JOINSNSID_EXIST = 953
        const val EMAIL_EXIST = 914
        const val EMAIL_EXIST_AIR = 954
    }

}

/*
 * Runs the sign-in screen. On create it shows a first-start dialog if needed, reads the PREVIOUS
 * and email extras, and wires each button's throttled clicks to an analytics event plus an action.
 * Email login validates both fields, then waits for READ_PHONE_STATE before calling
 * TotalLoginOutManager, whose status decides the next screen. In onActivityResult, request code
 * 9009 is read as a Google sign-in result: the account is kept in signinAccount and handed to
 * GoogleSignInClass with the shared callback. Request code 101 refills the email field from that
 * account.
 */
package com.weldedex.minihompy9.ui.account

import com.allerio.apps.popcorn.ui.join.JoinFActivity
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatTextView
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.MainFragmentActivity
import com.allerio.apps.popcorn.TotalLoginOutManager
import com.allerio.apps.popcorn.command.base.DefaultResultListener
import com.allerio.apps.popcorn.common.ConstApi
import com.allerio.apps.popcorn.model.setting.JoinInfoResult
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck
import com.allerio.apps.popcorn.ui.login.MemberMigrationRequestActivity
import com.allerio.apps.popcorn.ui.webviewbanner.WebViewActivity
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.lib.ui.ProgressDialog
import com.weldedex.minihompy.login.LoginSubmitTask
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.functions.Consumer

/**
 * Sign-in screen: Weldedex email/password login, Google sign-in, account help links and sign-up.
 * When started with PREVIOUS set, a successful login returns RESULT_OK to the caller instead of
 * opening the main screen.
 */
class SignInActivity : BaseChocoFragmentActivityFinishNotCheck() {

    /**
     * Created in onCreate, so it is null before that point; callers use safe calls.
     */
    internal var googleSignInClass: GoogleSignInClass? = null

    internal lateinit var app: ChocoApplication

    /**
     * Set only by a successful 9009 result. ChangePwOnClickListener reads its display name and the
     * 101 result reads its email, each falling back to "" when it is null.
     */
    internal var signinAccount: GoogleSignInAccount? = null

    /**
     * Created with this activity. The same instance is passed to signinStart and returned by
     * getCallback.
     */
    private val callback: DefaultResultListener<JoinInfoResult> = SignInActivityCallbackClosure(this)

    /**
     * When true, a status-0 login returns RESULT_OK to the caller instead of opening
     * MainFragmentActivity.
     */
    internal var previous = false

    fun getCallback(): DefaultResultListener<JoinInfoResult> = callback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signin)
        app = ChocoApplication.getInstance()
        permissionHelper()
        googleSignInClass = GoogleSignInClass(this@SignInActivity)

        val intent = intent
        // Read only when the extra is present, so the field stays false when started without it.
        if (intent != null && intent.hasExtra(PREVIOUS)) {
            previous = intent.getBooleanExtra(PREVIOUS, false)
        }
        if (intent != null && intent.hasExtra("email")) {
            findViewById<AppCompatEditText>(R.id.signin_email_edit).setText(intent.getStringExtra("email"))
        }

        val findIdBtn = findViewById<AppCompatTextView>(R.id.signin_find_id_btn)
        findIdBtn.clicks().bindThrottling().subscribe {
            app.sendAnalyticsEvent(CATEGORY, "FindId", "")
            // Both help links share the find.sk page with empty cp and r_url values. Only from
            // differs: id here, pwd for the password button.
            WebViewActivity.loginTryStarts(this,
                    ConstApi.ChocoDomain.WELDEDEX_MEMBER_WEB + "/mcy/helpdesk/find.sk?cp=" + "&r_url=" + "&from=id")
        }

        val findPwBtn = findViewById<AppCompatTextView>(R.id.signin_find_pw_btn)
        findPwBtn.clicks().bindThrottling().subscribe {
            app.sendAnalyticsEvent(CATEGORY, "FindPassword", "")
            WebViewActivity.loginTryStarts(this,
                    ConstApi.ChocoDomain.WELDEDEX_MEMBER_WEB + "/mcy/helpdesk/find.sk?cp=" + "&r_url=" + "&from=pwd")
        }

        val singInBtn = findViewById<AppCompatTextView>(R.id.signin_signin_btn)
        singInBtn.clicks().bindThrottling().subscribe {
            app.sendAnalyticsEvent(CATEGORY, "Login", "")
            // Login proceeds only when the permission is granted. A denial silently does nothing.
            bind(permissionRequests(0, Manifest.permission.READ_PHONE_STATE)).subscribe { permitted ->
                if (permitted) {
                    resultHelper()
                }
            }
        }

        val googleSignIn = findViewById<LinearLayout>(R.id.signin_google_btn)
        googleSignIn.clicks().bindThrottling().subscribe {
            app.sendAnalyticsEvent(CATEGORY, "GoogleLogin", "")
            this@SignInActivity.googleSignInClass?.doSignIn()
        }

        val signUpBtn = findViewById<AppCompatTextView>(R.id.signin_signup_btn)
        signUpBtn.clicks().bindThrottling().subscribe {
            app.sendAnalyticsEvent(CATEGORY, "JoinStart", "")
            JoinFActivity.start(this)
        }
    }

    private fun permissionHelper() {
        val pref = getSharedPreferences("isFirst", Context.MODE_PRIVATE)
        // The key defaults to false, so the dialog reappears on every launch until
        // FirstRunDismissConsumer stores true.
        if (!pref.getBoolean("isFirst", false)) {
            val dialog = Dialog(this@SignInActivity)
            dialog.setContentView(R.layout.firststart_dialog)
            dialog.show()
            dialog.setCancelable(false)
            // Because the dialog is not cancelable, back is caught here. It closes the dialog and
            // the whole screen but leaves the flag unset, so the dialog shows again next time.
            // Returning true consumes only the back key.
            dialog.setOnKeyListener { dialogInterface, keyCode, _ -> // back key closes the dialog and the screen
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss()
                    finish()
                    true
                } else {
                    false
                }
            }

            val firststart = dialog.findViewById<View>(R.id.firststart_ok)
            firststart.clicks().bindThrottling().subscribe(FirstRunDismissConsumer(dialog, this, pref))
        }
    }

    private fun resultHelper() {
        val emailEt = findViewById<AppCompatEditText>(R.id.signin_email_edit)
        val emailAddress = emailEt.text.toString()
        val passwordEt = findViewById<AppCompatEditText>(R.id.signin_pw_edit)
        val password = passwordEt.text.toString()

        // Email is checked before password, so at most one toast appears per attempt. Text is not
        // trimmed, so whitespace alone passes.
        if (emailAddress.isEmpty()) {
            ToastManager.showCardToast(this, R.string.str_address_search_err_toast_empty_email)
        } else if (password.isEmpty()) {
            ToastManager.showCardToast(this, R.string.str_login_password_empty)
        } else {
            // The progress screen is hidden again in both the success and the failure callback.
            ProgressDialog.showWeldedexProgressScreen(this)
            TotalLoginOutManager(this).goWeldedexLogin(emailAddress, password, object : LoginSubmitTask.OnsuccessCyLoginListener {
                override fun onSuccessLoginProcess(status: Int) {
                    ProgressDialog.hideWeldedexProgressScreen(this@SignInActivity)
                    // Status 0 continues to the main screen or back to the caller, and 1 opens the
                    // migration request screen. Any other status skips both, but the finish()
                    // below still closes this screen.
                    when (status) {
                        0 -> if (!previous) {
                            MainFragmentActivity.start(this@SignInActivity)
                        } else {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                        1 -> MemberMigrationRequestActivity.start(this@SignInActivity)
                    }
                    finish()
                }

                // Failure only removes the progress screen; no message is shown from here.
                override fun onFailedLoginProcess(httpErrorCode: Int, headerErrorCode: String?) {
                    ProgressDialog.hideWeldedexProgressScreen(this@SignInActivity)
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result is ignored for both request codes, so a cancelled web form leaves the
        // email field unchanged.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            9009 -> {
                data ?: return
                val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
                if (result.isSuccess) {
                    // The account is stored before signinStart, so later dialogs built from the
                    // callback can read its name.
                    result.signInAccount?.let { acc ->
                        signinAccount = acc
                        ProgressDialog.showWeldedexProgressScreen(this)
                        googleSignInClass?.signinStart(acc, callback)
                    }
                }
            }
            101 -> {
                val login = findViewById<AppCompatEditText>(R.id.signin_email_edit)
                // The field gets the Google account's email, not anything entered in the web form.
                // With no stored account, the field is cleared to "".
                val email = signinAccount?.email ?: ""
                login.setText(email)
            }
        }
    }

    companion object {
        const val PREVIOUS = "signin_previous"

        const val CATEGORY = "LoginView"

        /**
         * JvmOverloads gives Java callers overloads for the default arguments.
         */
        @JvmOverloads
        @JvmStatic
        fun start(context: Context, email: String = "", isPrevious: Boolean = false, isClearTask: Boolean = false) {
            val intent = Intent(context, SignInActivity::class.java)
            // Extras are added only for non-default values, matching the hasExtra checks in
            // onCreate.
            if (email.isNotEmpty()) {
                intent.putExtra("email", email)
            }
            if (isPrevious) {
                intent.putExtra(PREVIOUS, isPrevious)
            }
            if (isClearTask) {
                // Clearing the task leaves this screen as the only activity in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Marks the first-start dialog as seen and closes it.
     */
    private class FirstRunDismissConsumer(private val dialog: Dialog, private val activity: SignInActivity,
                                          private val pref: SharedPreferences) : Consumer<Unit> {
        /**
         * The flag is saved with apply, which writes asynchronously, and then the dialog is
         * closed. The screen stays open.
         */
        override fun accept(t: Unit) {
            val editor = pref.edit()
            editor.putBoolean("isFirst", true)
            editor.apply()
            dialog.dismiss()
        }
    }
}

/*
 * Runs the phone-verification step in which the user types a 4-digit code, and lets them resend
 * the code or go back to edit the number. Each resend or check posts to LegacyApi behind a
 * progress screen and branches on the result code. The shared countDownDisposable holds the
 * running 3-minute countdown: the confirm button can only be enabled while it is non-null. It
 * becomes non-null when startCountDown runs, either called from outside or after a successful
 * resend. A successful check disposes it and reports to the parent.
 */
package com.allerio.apps.popcorn.ui.join

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.ui.base.ChocoFragment
import com.allerio.apps.popcorn.utils.TimeUtils
import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutCallback
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.invisible
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.legacy.LegacyApi
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Cancellable
import kotlinx.android.synthetic.main.phone_check_cert_layout.*
import java.util.concurrent.atomic.AtomicReference

class PhoneCheckCertNumFragment : ChocoFragment() {
    /**
     * Set once in onAttach. It stays null when neither the parent fragment nor the activity
     * implements the interface, and then the safe calls below send null country and phone values.
     */
    private var mParent: PhoneAuthenticationInterface? = null
    /**
     * Non-null exactly while a countdown subscription is active. It is cleared by the countdown's
     * doFinally and by a successful check, and read by onTextChanged to decide whether confirming
     * is allowed.
     */
    private val countDownDisposable = AtomicReference<Disposable?>(null)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment takes precedence; the activity is only consulted when the parent
        // fragment does not implement the interface.
        var a = (parentFragment as? PhoneAuthenticationInterface) ?:  (activity as? PhoneAuthenticationInterface)

        if (a != null) {
            mParent = a
        }  else {
            timber.w("PhoneAuthenticationInterface not found")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.phone_check_cert_layout, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 인증번호 다시 받기
        val resendText = resend_text
        val clicks = RxView.clicks(resendText).map(VoidToUnit)
        clicks.bindThrottling().subscribe { resendCertNum() }

        // 전화번호 수정하기
        val modifyNumButton = btn_phone_authentication_modify
        val modifyClicks = RxView.clicks(modifyNumButton).map(VoidToUnit)
        modifyClicks.bindThrottling().subscribe { mParent?.onClickModifyPhoneNumber() }

        // 인증번호 확인
        val authButton = confirm_auth_num_btn
        val authClicks = RxView.clicks(authButton).map(VoidToUnit)
        authClicks.bindThrottling().subscribe { checkCertNum() }
        // Starts disabled because no code has been typed yet; only onTextChanged turns it on.
        authButton.isEnabled = false

        val inputLayout = phone_check_cert_input
        inputLayout.setTitleVisible(View.GONE)
        inputLayout.setHintString(R.string.str_phone_athentication_cert_num2)
        inputLayout.setChocoInputLayoutCallback(object : ChocoInputLayoutCallback {
            override fun onTextChanged(view: TextView) {
                val authButton = confirm_auth_num_btn
                // The button is enabled only for exactly 4 characters with a live countdown.
                // Typing "1234" during the countdown enables it, and "123" disables it. The state
                // is recomputed only on text changes.
                authButton.isEnabled = if (view.length() == 4 && countDownDisposable.get() != null) {
                    true
                } else {
                    false
                }
            }
        })
        // Caps input at 4 characters, the same length onTextChanged requires.
        inputLayout.setMaxLength(4)
        inputLayout.setInputType(InputType.TYPE_CLASS_NUMBER)
        inputLayout.setText("")

    }

    override fun onResume() {
        super.onResume()


    }

    fun startCountDown() {
        // Disposing the previous countdown first keeps at most one timer running. Its doFinally
        // runs now, clearing the reference and showing resend_text, before the new subscription
        // hides resend_text again.
        countDownDisposable.getAndSet(null)?.dispose()

        var disposable = countDownStarts()
                .doOnSubscribe { _ ->
                    resend_text.gone()
                    phone_counter.visible()
                }
                .doFinally() {
                    // Once the timer completes or is disposed, the reference is cleared so further
                    // typing cannot enable confirm. The views are accessed with safe calls because
                    // this may run after the view is gone.
                    countDownDisposable.set(null)
                    resend_text?.visible()
                    phone_counter?.invisible()
                }
                .bind()
                .subscribe {
                    val v = phone_counter
                    // Each tick passes the remaining milliseconds, starting near 180000 and
                    // dropping by about 1000 per tick.
                    v.text = TimeUtils.convertTimeToString(context, it)
                }

        // Stores the new subscription only if the slot is still null, that is, if nothing has
        // stored another countdown since the reset above.
        countDownDisposable.compareAndSet(null, disposable)
    }

    private fun countDownStarts(): Observable<Long> {
        return Observable.create(CountDownSource())
    }

    // 인증번호 다시 받기
    private fun resendCertNum() {
        timber.v("resendCertNumStart()")
        val inputLayout = phone_check_cert_input
        // Clears any previously typed code, since a new code is being requested.
        inputLayout.setText("")

        // An absent userNo is sent as an empty string.
        val userNo = ChocoApplication.getInstance().userNo ?: ""
        val countryNum = mParent?.countryNum
        val phoneNum = mParent?.phoneNum

        LegacyApi.postSendCertNumber(context, userNo, countryNum, phoneNum)
                .doOnSubscribe { _ -> com.weldedex.lib.ui.ProgressDialog.showWeldedexProgressScreen(context) }
                .doAfterTerminate { com.weldedex.lib.ui.ProgressDialog.hideWeldedexProgressScreen(context) }
                .bind()
                .subscribe({ t ->
                    timber.d("resendCertNumStart(): onSuccess")
                    // Code 100 shows the resend-ok toast and restarts the 3-minute countdown,
                    // which is what lets confirm be enabled again. Any other code shows the
                    // server's message, if it has one.
                    when (t.resultCodeInt) {
                        100 -> {
                            ToastManager.showCardToast(context, R.string.str_join_email_cert_resend_ok)
                            startCountDown()
                        }
                        else -> {
                            if (!t.resultMessage.isNullOrBlank()) {
                                ToastManager.showToast(context, t.resultMessage)
                            }
                        }
                    }
                }, { t ->
                    timber.w("resendCertNumStart(): onFailed, " + t)
                })
    }

    private fun checkCertNum() {
        timber.v("checkCertNumStart()")

        val inputLayout = phone_check_cert_input
        val certNum = inputLayout.text

        // Empty or whitespace-only input is rejected locally with a prompt, and no request is
        // sent.
        if (certNum.isNullOrBlank()) {
            ToastManager.showCardToast(activity, getString(R.string.str_join_input_cert_num))
            return
        }

        // Unlike resendCertNum, userNo here comes from the parent interface, falling back to an
        // empty string.
        val userNo = mParent?.userNo ?: ""
        val countryNum = mParent?.countryNum
        val phoneNum = mParent?.phoneNum

        LegacyApi.postCheckCertNumber(context, userNo, countryNum, phoneNum, certNum)
                .doOnSubscribe { _ -> com.weldedex.lib.ui.ProgressDialog.showWeldedexProgressScreen(context) }
                .doAfterTerminate { com.weldedex.lib.ui.ProgressDialog.hideWeldedexProgressScreen(context) }
                .bind()
                .subscribe({ t ->
                    timber.d("checkCertNumStart(): onSuccess")

                    when (t.resultCodeInt) {
                        100 -> {
                            // On code 100 the countdown is stopped before notifying the parent, so
                            // the timer does not keep ticking into views that are being replaced.
                            countDownDisposable.getAndSet(null)?.dispose()

                            ToastManager.showCardToast(context, R.string.str_join_check_cert_ok)
                            mParent?.authenticationComplete(true)
                        }
                        // Code 924 gets its own fixed toast. All other codes fall through to the
                        // server-supplied message.
                        924 -> {
                            ToastManager.showCardToast(context, R.string.str_join_check_cert_ng)
                        }
                        else -> {
                            if (!t.resultMessage.isNullOrBlank()) {
                                ToastManager.showToast(context, t.resultMessage)
                            }
                        }
                    }
                }, { t ->
                    timber.w("checkCertNumStart(): onFailed, " + t)
                })
    }

    fun fillPhoneInfo() {
        // Each field is filled only when the parent supplies a non-null value; otherwise the view
        // keeps its current text.
        var arg = mParent?.phoneNum
        arg?.let {
            var phoneNumberEdit = phone_check_cert_phone_number
            phoneNumberEdit.text = arg
        }

        var country = mParent?.country
        country?.let {
            var countryEdit = phone_check_cert_country
            countryEdit.text = country
        }
    }

    /**
     * Reads the displayed number from the view, so it needs the view to exist.
     */
    fun getPhoneNum(): String {
        return phone_check_cert_phone_number.text.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object

    class SmsReceiverSource(private val context: Context) : ObservableOnSubscribe<Intent> {
        override fun subscribe(e: ObservableEmitter<Intent>) {
            val smsBroadcastReceiver = SmsBroadcastReceiver(e)
            // Registering on subscribe ties the receiver's lifetime to the subscription, and
            // setCancellable unregisters it on dispose.
            context.registerReceiver(smsBroadcastReceiver, IntentFilter("android.provider.Telephony.SMS_RECEIVED"))
            e.setCancellable { context.unregisterReceiver(smsBroadcastReceiver) }
        }

        class SmsBroadcastReceiver(private val emitter: ObservableEmitter<Intent>) : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Guards against emitting after the subscriber disposed but before unregistration
                // took effect.
                if (!emitter.isDisposed)
                    emitter.onNext(intent)
            }
        }
    }

    class CountDownSource : ObservableOnSubscribe<Long> {
        override fun subscribe(emitter: ObservableEmitter<Long>) {

            // 3분
            var timer = CountDownEmitterTimer(emitter, (3 * 60 * 1000).toLong(), 1000)
            // Each subscription starts its own timer: 3 * 60 * 1000 = 180000 ms in total, ticking
            // every 1000 ms.
            timer.start()

            // Disposing the Observable cancels the timer, so no further ticks or completion are
            // emitted.
            emitter.setCancellable(CountDownCancellable(timer))

        }

        class CountDownCancellable(private val timer: CountDownTimer) : Cancellable {
            @Throws(Exception::class)
            override fun cancel() {
                timer.cancel()
            }
        }

        /**
         * Bridges CountDownTimer callbacks into the emitter: onTick sends the remaining
         * milliseconds, and onFinish completes the stream, which triggers startCountDown's
         * doFinally.
         */
        class CountDownEmitterTimer(private val emitter: ObservableEmitter<Long>, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                if (!emitter.isDisposed)
                    emitter.onNext(millisUntilFinished)
            }

            override fun onFinish() {
                // The disposed check prevents completing a stream that has already been cancelled.
                if (!emitter.isDisposed)
                    emitter.onComplete()
            }
        }
    }
}

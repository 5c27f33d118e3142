/*
 * Shows the alarm toggle list and, when the user leaves, sends the changed toggles to the remote
 * services before the screen closes. Items are loaded off the main thread into
 * AlarmSettingAdapter. Both the back button and the system back key go through onBackPressed,
 * which runs applySettings exactly once. That method chains three Completables in order:
 * postModifyNotify, then pushTokenUpdate, then applyBodySettings. pushTokenUpdate also writes the
 * options bitmask that is returned to the caller in the result Intent.
 */
package com.weldedex.minihompy9.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.RecyclerView
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.lib.ui.ProgressDialog
import com.weldedex.lib.util.AndroidUtil
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.io
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.remote.allerio.AllerioOpen
import com.weldedex.minihompy9.remote.allerio.vo.ModifyNotifyResult
import com.weldedex.minihompy9.remote.weldedex.CyAuth
import com.weldedex.minihompy9.ui.setting.AlarmSettingAdapter.Item
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.Single
import io.reactivex.functions.Consumer
import java.net.URLEncoder

class AlarmSettingActivity : BaseActivity(){
    /**
     * Written only inside pushTokenUpdate when its request is about to be sent, so it stays 0 if
     * that step never reaches the request.
     */
    private var options = 0L // 알림 설정값(options) 저장

    private lateinit var adapter: AlarmSettingAdapter

    /**
     * Guards against a second applySettings run while the first is still in flight; it is never
     * reset, so the screen is expected to finish afterwards.
     */
    private var backPressed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alarm_setting_activity)

        // The adapter is bound to the activity before any data arrives; setData later fills it
        // from the load result.
        adapter = AlarmSettingAdapter().also { adapter ->
            findViewById<RecyclerView>(R.id.alarm_setting_list).adapter = adapter
            bind(adapter)
        }

        // bindThrottling drops rapid repeated taps, and the click is routed through onBackPressed
        // so the button shares the same save-and-close path as the system back key.
        findViewById<AppCompatButton>(R.id.alarm_setting_back_btn)
            .clicks()
            .bindThrottling()
            .subscribe {
                onBackPressed()
            }

        // Load data asynchronously.
        bind(loads()
            .io())
            .subscribe({
                    // On success the loading spinner is hidden and the list revealed; on failure
                    // only a warning is logged, so the spinner stays visible.
                    items -> findViewById<ContentLoadingProgressBar>(R.id.alarm_setting_loading).gone()
                findViewById<RecyclerView>(R.id.alarm_setting_list).visible()
                adapter.setData(items)
            }, {
                error -> timber.w("onStart(): Failed to load, $error")
            })
    }

    /**
     * Wraps ItemsLoader in a Single so loading can run on the io scheduler.
     */
    private fun loads() = Single.create(ItemsLoader)

    override fun onBackPressed() {
        // A repeated back press while saving is ignored instead of closing the screen early.
        if (backPressed) {
            return
        }
        backPressed = true

        // Disabling the button and the list stops further edits, so the bodies collected next
        // reflect what is sent.
        findViewById<AppCompatButton>(R.id.alarm_setting_back_btn).isEnabled = false
        findViewById<RecyclerView>(R.id.alarm_setting_list).isEnabled = false

        applySettings()
    }

    /**
     * Apply changed settings.
     */
    private fun applySettings() {
        timber.v("applySettings()")
        // The adapter's current bodies are captured once here; the progress screen is shown on
        // subscribe and hidden after either outcome.
        bind(settingsApplies(adapter.collectBodies())
            .io()
            .doOnSubscribe {
                ProgressDialog.showWeldedexProgressScreen(this@AlarmSettingActivity)
            }
            .doAfterTerminate {
                ProgressDialog.hideWeldedexProgressScreen(this@AlarmSettingActivity)
            })
            .subscribe({
                timber.v("applySettings(): onSuccess")

                // options 반환해주기!!!
                setResult(Activity.RESULT_OK, Intent().putExtra("options", options))

                super@AlarmSettingActivity.onBackPressed()
            }, {
                error -> timber.w("applySettings(): onFailed, $error")

                // On failure the screen still closes after a toast, but without setting RESULT_OK.
                ToastManager.showCardToast(this@AlarmSettingActivity, R.string.str_common_post_fail)

                super@AlarmSettingActivity.onBackPressed()
            })
    }

    /**
     * Apply settings into weldedex APIs 'asynchronously'.
     * (or completes if nothing has changed.)
     */
    private fun settingsApplies(b: List<Item.Body>) = Completable.defer {
        val app = ChocoApplication.getInstance()
        val userNo: String? = app.userNo
        val registrationId: String? = app.chocoSettings.getString("registration_id")

        // Counts toggles whose current value differs from the loaded one; current.value must be
        // non-null here or the !! throws inside defer and fails the Completable.
        val hasChange = b.count {
            it.initial != it.current.value!!
        }

        // All three steps run only when a user number, a registration id and at least one change
        // exist; otherwise the flow completes at once and the success path still runs.
        if (userNo != null && registrationId != null && hasChange != 0) {
            postModifyNotify(userNo, b)
                .andThen(pushTokenUpdate(registrationId, b))
                .andThen(applyBodySettings(b))
        } else {
            Completable.complete()
        }
    }


    /**
     * Each step decides for itself whether its own subset of toggles changed, so andThen may pass
     * straight through a step.
     */
    private fun postModifyNotify(s: String, list: List<Item.Body>) =
        Completable.create(NotifyPostSubscriber(list, s))

    /**
     * Update push token. (with options)
     */
    private fun pushTokenUpdate(c: String, b: List<Item.Body>) = Completable.create {
        emitter ->
        // Create a map of body having options
        // to collapse duplicate option keys.
        val options = LinkedHashMap<String, Item.Body>()

        // Toggles not listed here are ignored by this step; several option numbers can share one
        // toggle, such as "43,44", so one key can stand for more than one number.
        for (body in b) when (body.name) {
            R.string.setting_push_request_ichon -> {
                options["43,44"] = body
            }
            R.string.str_alarm_connect_birth -> {
                options["45"] = body
            }
            R.string.str_alarm_guest_book -> {
                options["60"] = body
            }
            R.string.str_alarm_guest_book_reply -> {
                options["61"] = body
            }
            R.string.str_alarm_interest -> {
                options["46,58"] = body
            }

            R.string.detail_reply_cnt_lable -> {
                options["41,42"] = body
            }

            R.string.str_alarm_event -> {
                options["50,51"] = body
            }
            R.string.str_add_following -> {
                options["52"] = body
            }
            R.string.str_alarm_like -> {
                options["53"] = body
            }
            R.string.str_alarm_live_invite -> {
                options["54,55"] = body
            }
            R.string.str_alarm_chat_invite -> {
                options["56"] = body
            }
            R.string.str_today_history -> {
                options["47"] = body
            }
        }

        // Test for changes before sending a request.
        val hasChange = options.count {
            (_, body) -> body.initial != body.current.value!!
        }
        // Completing without a request also leaves the options field unchanged.
        if (hasChange == 0) {
            // Nothing has changed.
            emitter.onComplete()
        } else {
            // The device model is URL-encoded; if encoding throws, the raw model string is sent
            // instead.
            val model = Build.MODEL.let {
                try {
                    URLEncoder.encode(it, "UTF-8")
                } catch (e: Exception) {
                    timber.w("cySettingsApplies(): $it")
                    it
                }
            }

            // Compose 'option' keys that are enabled.
            // (each key represents each sub-category.)
            val o = options.filterValues {
                // Only enabled toggles contribute their keys; the multi-number keys are joined in,
                // so "43,44" and "60" give "43,44,60".
                it.current.value!!
            }.map { (key, _) ->
                key
            }.joinToString(",")

            // Each number n in the listed cases sets bit n-1, and unlisted numbers add nothing.
            // For example, "43,44,60" gives bits 42, 43 and 59. The empty filter handles the case
            // where no toggle is enabled, since splitting an empty string gives one empty entry.
            this@AlarmSettingActivity.options = o.split(",").filter { it.isNotEmpty() }.fold(0L) {
                acc, catStr -> when (catStr.toInt()) {
                60 -> acc or (1L shl 59) // 방명록 알림
                61 -> acc or (1L shl 60) // 방명록 답글
                43 -> acc or (1L shl 42)
                44 -> acc or (1L shl 43) // 일촌 신청 알림
                45 -> acc or (1L shl 44) // 일촌 생일 알림
                47 -> acc or (1L shl 46) // 오늘의 내 추억 알림
                52 -> acc or (1L shl 51)
                53 -> acc or (1L shl 52) // 좋아요 알림
                50 -> acc or (1L shl 49) // 이벤트 알림
                51 -> acc or (1L shl 50) // 이벤트 알림
                56 -> acc or (1L shl 55) // 톡방초대 알림
                55 -> acc or (1L shl 54)
                58 -> acc or (1L shl 57)
                46 -> acc or (1L shl 45)
                59 -> acc or (1L shl 58)
                54 -> acc or (1L shl 53) // 라이브 초대 알림
                57 -> acc or (1L shl 56)
                48 -> acc or (1L shl 47)
                49 -> acc or (1L shl 48)
                41 -> acc or (1L shl 40)
                42 -> acc or (1L shl 41)
                else -> {
                    acc
                }
            }
            }

            // Only the first five characters of the version name are sent.
            val appVersion = AndroidUtil.getAppVersionName(this@AlarmSettingActivity).substring(0, 5)
            val osVersion = Build.VERSION.RELEASE

            // The subscription is handed to the emitter so that disposing the Completable also
            // cancels the request.
            emitter.setDisposable(CyAuth.GetPushTokenUpdate(
                "MINIHOMPY",
                appVersion,
                1,
                osVersion,
                c, o, model, 0, 30, 1, "C", "l"
            ).fetch().subscribe(
                PushTokenConsumer(emitter),
                PushTokenErrorConsumer(emitter)
            ))
        }
    }

    /**
     * Apply settings of the given bodies.
     */
    private fun applyBodySettings(b: List<Item.Body>): Completable {
        // BodyApplier runs last, only after both remote steps have completed.
        return Completable.create(BodyApplier(b))
    }

    private class PushTokenConsumer(private val e: CompletableEmitter) : Consumer<String?> {
        override fun accept(resp: String?) {
            // Only the exact response "100" counts as success; any other value, including null,
            // fails with that value as the message.
            if (resp == "100") {
                e.onComplete()
            } else {
                e.onError(IllegalStateException(resp))
            }
        }
    }


    /**
     * Just a consumer that forwards the error to emitter.
     */
    private class PushTokenErrorConsumer(private val e: CompletableEmitter) : Consumer<Throwable> {
        /**
         * Forwards network or parsing failures unchanged so that applySettings' error branch runs.
         */
        override fun accept(t: Throwable) {
            e.onError(t)
        }
    }

    /**
     * Helper to post modifyNotify into allerio APIs 'asynchronously'.
     */
    private class NotifyPostSubscriber(
        private val modSet: List<Item.Body>,
        private val userNo: String
    ) : CompletableOnSubscribe {
        override fun subscribe(e: CompletableEmitter) {

            val items = LinkedHashMap<String, Item.Body>()
            // Only three toggles are sent to this API, and each is mapped to its own category
            // code.
            for (body in modSet) when (body.name) {
                (R.string.str_alarm_live_invite) -> { items["0400"] = body }
                (R.string.str_alarm_chat_invite) -> { items["1900"] = body }
                (R.string.detail_reply_cnt_lable) -> {
                    // One toggle for both keys.
                    items["1000"] = body
                    // Both keys point to the same body, so they always send the same Y or N value.
                    items["1100"] = body
                }
            }

            // Duplicate keys hold the same body, so a single changed toggle can count twice; any
            // nonzero count still triggers the request.
            val hasChange = items.count {
                it.value.initial != it.value.current.value!!
            }

            if (hasChange == 0) {
                e.onComplete()
                return
            }

            // Keys and flags are joined in the same insertion order, so positions line up. For
            // example, "0400,1000,1100" pairs with "Y,N,N".
            val cat = items.keys.joinToString(",")

            val toggled = items.map { (_, bod) ->
                if (bod.current.value!!) {
                    return@map "Y"
                } else {
                    return@map "N"
                }
            }.joinToString(",")

            // As with the push token request, the emitter owns the subscription so disposal
            // cancels the post.
            e.setDisposable(AllerioOpen.PostModifyNotify(userNo, "A", cat, toggled).fetch().subscribe(
                NotifyResultConsumer(e),
                NotifyErrorConsumer(e)
            ))
        }

    }

    /**
     * Converts the API result into completion or an error for the andThen chain.
     */
    private class NotifyResultConsumer(private val e: CompletableEmitter) : Consumer<ModifyNotifyResult> {
        override fun accept(t: ModifyNotifyResult) {
            // A result code of 100 completes the step; otherwise an error is raised, carrying the
            // result message when it is not blank.
            if (t.resultCodeInt == 100) {
                e.onComplete()
            } else {
                if (t.resultMessage.isNullOrBlank()) {
                    e.onError(IllegalStateException())
                } else {
                    e.onError(IllegalStateException(t.resultMessage))
                }
            }
        }
    }

    /**
     * Passes transport failures straight to the emitter, which stops the chain before
     * pushTokenUpdate runs.
     */
    private class NotifyErrorConsumer(private val e: CompletableEmitter) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            e.onError(t)
        }
    }

    /**
     * Callers start this screen with this request code and read the options extra when the result
     * is RESULT_OK.
     */
    companion object {
        // onActivityResult용 requestCode
        const val REQUEST_CODE_SETTING_ALARM = 9
    }
}

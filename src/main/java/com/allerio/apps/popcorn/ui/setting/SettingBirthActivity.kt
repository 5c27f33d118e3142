/*
 * Lets the user choose who may see their birthday from three options, shows the birthday passed in
 * by the caller, and sends the choice to the server when the action bar's confirm text is tapped.
 * A caller starts it through the companion helper with the current option type and birthday
 * string. onCreate reads the type, builds the three rows, then marks the matching one. Row taps
 * only change the in-memory allowType and the radio images, and nothing is sent until
 * saveBirthSetting runs. On success the chosen type goes back to the caller with RESULT_OK and the
 * screen closes.
 */
package com.allerio.apps.popcorn.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.allerio.apps.popcorn.auth.ApiType
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.common.network.HttpUtil
import com.weldedex.minihompy.setting.data.MemberSettingData
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.legacy.LegacyRestCallback
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Single

import kotlinx.android.extensions.LayoutContainer

class SettingBirthActivity: BaseChocoFragmentActivity() {

    // Birthday visibility options; the type is sent as the "open" parameter.
    enum class STATE(val type: String) {
        AllAllow("4"),
        LlchonAllow("1"),
        AllDeny("0"),
    }

    companion object {
        const val REQUEST_CODE_SETTING_BIRTH = 1002
        const val ALLOW_TYPE = "allow_type"
        const val BIRTH_DAY = "birth_day"
        /**
         * The context is cast to Activity, so it must be one, and the result arrives in that
         * activity's onActivityResult under requestCode.
         */
        fun startActivityForResult(context: Context, type: String, birth: String, requestCode: Int) {
            Intent(context, SettingBirthActivity::class.java).apply {
                putExtra(ALLOW_TYPE, type)
                putExtra(BIRTH_DAY, birth)
            }.run {
                (context as Activity).startActivityForResult(this, requestCode)
            }
        }
    }

    /**
     * All three rows reuse the same child ids, so lookups go through each row's own root view to
     * reach that row's title and image.
     */
    private class ItemLayoutHolder(override val containerView: View): LayoutContainer {
        fun findItemView(id: Int): View = containerView.findViewById<View>(id)
    }

    private lateinit var allowLayout: ItemLayoutHolder
    private lateinit var ilchonLayout: ItemLayoutHolder
    private lateinit var alldenyLayout: ItemLayoutHolder
    private lateinit var allowType: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_birth_activity)

        allowType = intent.getStringExtra(ALLOW_TYPE)

        // initViews must run before updateSelection below, because it assigns the lateinit row
        // holders that updateSelection reads.
        initViews()
        initActionBar()

        // If the incoming type matches none of the three options, no row is shown selected, but
        // the value is still kept and would be sent on save.
        updateSelection(allowType)
    }

    private fun initViews() {
        allowLayout = ItemLayoutHolder(findViewById(R.id.all_allow_layout))
        ilchonLayout = ItemLayoutHolder(findViewById(R.id.ilchon_allow_layout))
        alldenyLayout = ItemLayoutHolder(findViewById(R.id.all_deny_layout))

        allowLayout.findItemView(R.id.item_title_text).also { textView ->
            (textView as TextView).text = getString(R.string.str_all_allow2)
        }

        // Every row gets the same radio drawable, and only the isSelected flag set in
        // updateSelection tells the rows apart.
        allowLayout.findItemView(R.id.item_select_img).also { imgView ->
            (imgView as BaseImageView).setBackgroundResource(R.drawable.selector_btn_radio_live_share_checked)
        }

        // Tapping anywhere on the row, not only on the radio image, picks this option.
        allowLayout.containerView.clicks()
                .bindThrottling()
                .subscribe {
                    updateSelection(STATE.AllAllow.type)
                }

        ilchonLayout.findItemView(R.id.item_title_text).also { textView ->
            (textView as TextView).text = getString(R.string.str_ilchon_allow2)
        }

        ilchonLayout.findItemView(R.id.item_select_img).also { imgView ->
            (imgView as BaseImageView).setBackgroundResource(R.drawable.selector_btn_radio_live_share_checked)
        }

        ilchonLayout.containerView.clicks()
                .bindThrottling()
                .subscribe {
                    updateSelection(STATE.LlchonAllow.type)
                }

        alldenyLayout.findItemView(R.id.item_title_text).also { textView ->
            (textView as TextView).text = getString(R.string.str_all_deny2)
        }

        alldenyLayout.findItemView(R.id.item_select_img).also { imgView ->
            (imgView as BaseImageView).setBackgroundResource(R.drawable.selector_btn_radio_live_share_checked)
        }

        alldenyLayout.containerView.clicks()
                .bindThrottling()
                .subscribe {
                    updateSelection(STATE.AllDeny.type)
                }

        // The birthday string is shown exactly as the caller passed it, with no formatting.
        findViewById<TextView>(R.id.birth_text).also { textView ->
            textView.text = intent.getStringExtra(BIRTH_DAY)
        }
    }

    private fun initActionBar() {
        setActionBarLayout(R.layout.action_bar_right_text)
        setActionBarVisible(true)
        setActionBarText1(getString(R.string.str_setting_birth_title2))
        // Backing out here neither saves nor sets a result, so the caller keeps its old value.
        setActionBarButton1OnClick { onBackPressed() }
        setActionBarText2(getString(R.string.str_common_ok))
        setActionBarText2OnClick { saveBirthSetting() }
    }

    private fun saveBirthSetting() {
        // Sends whatever allowType holds at tap time, so tapping the deny row and then OK sends
        // open=0.
        requestBirthSetting(allowType)
                .bind()
                .subscribe({
                    ToastManager.showToast(this, getString(R.string.post_multi_auth_success))
                    // Only the visibility type is returned, and the caller reads it under
                    // ALLOW_TYPE.
                    val intent = Intent().putExtra(ALLOW_TYPE, allowType)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }, {
                    // On failure, no toast is shown and the screen stays open, so the user can tap
                    // OK again.
                    timber.w("setBirth(): onFailed, $it")
                })
    }

    /**
     * Despite its name, birth carries the visibility type, which is sent under the "open" key. The
     * request is made only when the Single is subscribed, and the emitter is handed to
     * LegacyRestCallback, which ends it.
     */
    private fun requestBirthSetting(birth: String): Single<MemberSettingData> =
            Single.create<MemberSettingData> { emitter ->
                val param = mapOf<String, String>(Pair("open", birth))
                HttpUtil.getHttpInstance(ApiType.openApi).setBirthOpen(param, LegacyRestCallback(emitter, this))
            }

    /**
     * Stores the type for saving and sets at most one image selected. For example, type "1"
     * selects only the ilchon row and clears the other two.
     */
    private fun updateSelection(type: String) {
        allowType = type
        allowLayout.findItemView(R.id.item_select_img).also { imgView ->
            (imgView as BaseImageView).isSelected = type == STATE.AllAllow.type
        }

        ilchonLayout.findItemView(R.id.item_select_img).also { imgView ->
            (imgView as BaseImageView).isSelected = type == STATE.LlchonAllow.type
        }

        alldenyLayout.findItemView(R.id.item_select_img).also { imgView ->
            (imgView as BaseImageView).isSelected = type == STATE.AllDeny.type
        }
    }
}

/*
 * Loads a home's cover decoration, lets the user edit its quote in a HomeCoverView, and saves the
 * edited quote back. A home id comes from the saved state or the launching intent, and onCreate
 * finishes without it. loadHomeCover3 fetches the decoration and passes it to showHomeCover, which
 * fills the view and wires the confirm button. On confirm, putHomeCover3 may first ask for a
 * visibility, then sends the description through putHomeDecoView and finishes with RESULT_OK on
 * success. The progress Group is shown before each request and hidden when it ends.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.Group
import android.support.v7.widget.AppCompatTextView
import com.pelridor.minihompy.R
import com.weldedex.minihompy.user.UserManager
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.GetHomeDecoViewResult
import com.weldedex.minihompy9.ui.common.HomeCoverView
import com.weldedex.minihompy9.ui.common.vm.HomeCoverData
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import io.reactivex.Single

class ComposeHomeQuoteActivity : BaseActivity() {

    companion object {

        @JvmStatic
        fun start(context: Context, homeId: String?) {
            context.startActivity(makeIntent(context, homeId))
        }

        @JvmStatic
        fun makeIntent(context: Context, homeId: String?): Intent {
            return Intent(context, ComposeHomeQuoteActivity::class.java).apply {
                // A null or blank id is left out of the intent, so onCreate finds no EXTRA_PARAM
                // and finishes at once.
                if (!homeId.isNullOrBlank()) {
                    putExtra(EXTRA_PARAM, homeId)
                }
            }
        }

        const val EXTRA_PARAM = "EXTRA_PARAM"
    }

    private lateinit var homeId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.compose_home_quote_activity)

        // Saved state wins over the intent; onSaveInstanceState writes the same key, so the id
        // survives recreation.
        val extra = savedInstanceState ?: intent?.extras
        if (extra == null) {
            finish()
            return
        }
        // run is inline, so this return leaves onCreate itself, before homeId is read anywhere.
        homeId = extra.getString(EXTRA_PARAM) ?: kotlin.run {
            finish()
            return
        }
        timber.d("onCreate(): homeId=$homeId")

        findViewById<AppCompatTextView>(R.id.compose_home_quote_cancel).clicks()
                .bindThrottling()
                .subscribe {
                    finish()
                }

        permissionHelper()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // homeId stays unset when onCreate finished early, and reading it then would throw.
        if (::homeId.isInitialized) {
            outState.putString(EXTRA_PARAM, homeId)
        }
    }

    private fun permissionHelper() {
        loadHomeCover3(homeId)
    }

    private fun loadHomeCover3(homeId: String) {
        timber.v("loadHomeCover()")

        findViewById<Group>(R.id.compose_home_quote_progress).visible()

        WeldedexOpen.GetHomeDecoView(homeId, 0).fetch()
                .bind()
                .subscribe(
                        {
                            timber.d("loadHomeCover(): onSuccess")
                            showHomeCover(HomeCoverSet.formalize(it, UserManager.getUser(this)))

                        },
                        {
                            timber.w("loadHomeCover(): onFailed, $it")
                            // On failure a default cover is shown, and the confirm button gets no
                            // handler.
                            showHomeCover(null)
                        }
                )
    }

    private fun showHomeCover(set: HomeCoverSet?) {
        findViewById<Group>(R.id.compose_home_quote_progress).gone()

        val view = findViewById<HomeCoverView>(R.id.compose_home_quote_view)
        // Fallback used when loading failed: no quote, empty lists and strings, and
        // IlchonState.ME.
        view.homeCover = (set?.data ?: HomeCoverData(
                null,
                emptyList(),
                null,
                null,
                null,
                "",
                "",
                0,
                HomeCoverData.IlchonState.ME
        ))

        val confirm = findViewById<AppCompatTextView>(R.id.compose_home_quote_confirm)
        if (set == null) {
            // With nothing loaded there is no original to update, so confirm is made inert.
            confirm.setOnClickListener(null)
            return
        }

        confirm.clicks()
                .bindThrottling()
                .subscribe {
                    // view.homeCover is read at click time, so edits made in the view after
                    // loading are the ones sent.
                    putHomeCover3(set.copy(data = view.homeCover))
                }
    }

    private fun putHomeCover3(set: HomeCoverSet) {
        timber.v("putHomeCover()")

        findViewById<Group>(R.id.compose_home_quote_progress).visible()

        // Ask for the visibility only when a new, non-blank quote was entered
        Maybe.defer {
                    val quote = set.data.quote ?: ""
                    // The dialog appears only for a non-blank quote that differs from the loaded
                    // description; otherwise Maybe.empty takes the completion branch of flatMap
                    // and saves with a null state.
                    if (quote.isNotBlank() && quote != set.original?.description) {
                        ComposeHomeQuoteAuthDialog().selects(1028)
                                .switchIfEmpty(Maybe.error(IllegalStateException("Nothing selected")))
                                .map { state ->
                                    // Server value for the chosen visibility
                                    when (state) {
                                        // The chosen value becomes decoAuth; for example, FRIEND
                                        // gives 1, and withPosting is then true.
                                        ComposeHomeQuoteAuthDialog.State.PRIVATE -> 0
                                        ComposeHomeQuoteAuthDialog.State.FRIEND -> 1
                                        ComposeHomeQuoteAuthDialog.State.PUBLIC -> 4
                                    }
                                }
                    } else {
                        Maybe.empty()
                    }
                }.flatMap(
                        {
                            putHomeDecoView(set, it).toMaybe()
                        },
                        {
                            Maybe.error<GetHomeDecoViewResult>(it)
                        },
                        {
                            putHomeDecoView(set, null).toMaybe()
                        }
                ).ignoreElement()
                .bind()
                .subscribe(
                        {
                            timber.d("putHomeCover(): onSuccess")
                            findViewById<Group>(R.id.compose_home_quote_progress).gone()
                            setResult(Activity.RESULT_OK)
                            finish()
                        },
                        {
                            // On failure the activity stays open with the edited view, so the user
                            // can press confirm again.
                            timber.w("putHomeCover(): onFailed, $it")
                            findViewById<Group>(R.id.compose_home_quote_progress).gone()
                        }
                )
    }

    /**
     * A null postState means no visibility was chosen, so the save goes through with withPosting
     * false.
     */
    private fun putHomeDecoView(set: HomeCoverSet, postState: Int?): Single<GetHomeDecoViewResult> {
        return WeldedexOpen.PutHomeDecoView(
                set.homeId,
                decoAuth = postState,
                deco = buildDescriptionDeco(set.data, set.original),
                withPosting = postState != null
        ).fetch()
    }

    private fun buildDescriptionDeco(data: HomeCoverData, deco: GetHomeDecoViewResult.HomeDeco.DescriptionDeco?): GetHomeDecoViewResult.HomeDeco.DescriptionDeco {
        // An existing decoration keeps its position and other fields, and only color, text and
        // alignment are replaced.
        return deco?.copy(
                color = data.color.toHexColor(),
                description = data.quote ?: "",
                align = data.align.toString()
        ) ?: GetHomeDecoViewResult.HomeDeco.DescriptionDeco(
                centx = 0,
                centy = 0,
                color = data.color.toHexColor(),
                x = 0,
                y = 0,
                description = data.quote ?: "",
                align = data.align.toString(),
                ver = 370,
                minime = emptyList()
        )
    }

    private fun Int?.toHexColor(): String {
        // The alpha byte is masked off; a null color becomes -1 and so "0xffffff". Leading zeros
        // are not padded, so an RGB of 0x00ABCD gives "0xabcd".
        return "0x" + ((this ?: -1) and 0x00FFFFFF).toString(16)
    }
}

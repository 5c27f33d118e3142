/*
 * Shows one ContentData item in a ContentView and reports the playback position back to the caller
 * as an activity result. The first Param comes from the intent built by makeIntent or start. When
 * the activity is recreated, both Param and the last State come from the saved bundle instead. The
 * view's Shrinkable video client hands over a VideoServer, and when it shrinks it passes back a
 * new end position and play flag. Each setState call records that State and publishes it as the
 * RESULT_OK result.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.ui.common.vm.ContentData

import io.reactivex.Single
import kotlinx.android.parcel.Parcelize

class ContentActivity : BaseActivity() {

    @Parcelize
    data class Param(val content: ContentData, val start: Long, val isPlaying: Boolean) : Parcelable

    @Parcelize
    data class State(val end: Long, val shouldPlay: Boolean) : Parcelable

    private lateinit var param: Param
    private lateinit var state: State
    private var videoServer: ContentView.VideoServer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_content_activity)

        // Saved state takes priority over intent extras, so a recreated activity resumes from its
        // saved State rather than the original start; with neither, the activity finishes.
        when (val bundle = savedInstanceState ?: intent.extras) {
            null -> finish()
            else -> {
                val param = bundle.getParcelable<Param>(EXTRA_PARAM)
                when (param) {
                    null -> finish()
                    else -> {
                        this.param = param
                        // Without a saved State the first one is built from Param, so the
                        // makeIntent defaults give State(-1, true).
                        setState(bundle.getParcelable(EXTRA_STATE) ?: State(this.param.start, this.param.isPlaying))
                        // The first callback keeps the server for onBackPressed; the second
                        // publishes the shrink position before finishing, so the result carries
                        // it.
                        findViewById<ContentView>(R.id.common_content_body).setVideoClient(ContentView.VideoClient.Shrinkable(state.end, state.shouldPlay, { videoServer = it }, { start, shouldPlay ->
                            setState(State(start, shouldPlay))
                            finish()
                        }))
                        bind(findViewById<ContentView>(R.id.common_content_body).updateContent(this.param.content))
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_PARAM, param)
        outState.putParcelable(EXTRA_STATE, state)
    }

    override fun onBackPressed() {
        // While a server is held, back shrinks the video instead of closing, and closing then
        // happens in the shrink callback.
        when (val serv = videoServer) {
            null -> super.onBackPressed()
            else -> serv.shrinkNow()
        }
    }

    /**
     * The result is replaced on every change, so the caller receives the most recent State.
     */
    private fun setState(state: State) {
        this.state = state

        val intent = Intent()
        intent.putExtra(ContentActivity.EXTRA_STATE, this.state)
        setResult(RESULT_OK, intent)
    }

    companion object {

        const val EXTRA_PARAM = "EXTRA_PARAM"
        const val EXTRA_STATE = "EXTRA_STATE"

        @JvmStatic
        @JvmOverloads
        fun makeIntent(context: Context, content: ContentData, start: Long = -1L, isPlaying: Boolean = true): Intent =
                Intent(context, ContentActivity::class.java).apply {
                    putExtra(EXTRA_PARAM, Param(content, start, isPlaying))
                }

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, content: ContentData, start: Long = -1L, isPlaying: Boolean = true) {
            context.startActivity(makeIntent(context, content, start, isPlaying))
        }

        /** The State the activity published as its result; a result without one is an error. */
        @JvmStatic
        fun stateOf(event: ResultEvent): Single<State> =
                event.data?.getParcelableExtra<State>(EXTRA_STATE)?.let { Single.just(it) }
                        ?: Single.error(IllegalStateException("no $EXTRA_STATE in result ${event.code}"))

    }

}

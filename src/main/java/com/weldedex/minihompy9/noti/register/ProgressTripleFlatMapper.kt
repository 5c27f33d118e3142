/*
 * Turns one part's progress stream into (percent, index, total) triples. Each input triple holds
 * the stream, the slot in the shared results list and the index to report. Send events become
 * whole percentages, Receive events emit nothing, and Result events write the part to the results
 * list and emit nothing.
 */
package com.weldedex.minihompy9.noti.register

import com.weldedex.minihompy9.app.api.progress.Progress
import com.weldedex.minihompy9.ui.compose.vm.ComposePostPart
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function
import kotlin.math.roundToInt

class ProgressTripleFlatMapper(
    private val total: Int,
    private val service: RegisterPostService,
    private val results: MutableList<in ComposePostPart>
) : Function<Triple<Observable<Progress<ComposePostPart>>, Int, Int>, Observable<Triple<Int, Int, Int>>> {

    // Emits (percent, index, total) while sending and stores each finished part at its position.
    override fun apply(
        triple: Triple<Observable<Progress<ComposePostPart>>, Int, Int>
    ): Observable<Triple<Int, Int, Int>> {
        // pi chooses the results slot, while index is only echoed in the emitted triples.
        val (one, pi, index) = triple
        // concat makes the 0% triple come before any event from the part's stream.
        return Observable.concat(
            Observable.just(Triple(0, index, total)),
            one.flatMapMaybe {
                when (it) {
                    is Progress.Send -> maybeSend(it, index)
                    is Progress.Receive -> maybeReceive()
                    is Progress.Result -> maybeResult(it, pi)
                }
            }
        )
    }

    private fun maybeSend(it: Progress.Send, index: Int): Maybe<Triple<Int, Int, Int>> {
        return Maybe.fromCallable {
            // For example, current 512 of total 2048 gives 25; a total of 0 gives NaN or
            // Infinity, which is reported as 0.
            val ratio = it.current * 100F / it.total
            val progress = if (ratio.isFinite()) ratio.roundToInt() else 0
            Triple(progress, index, total)
        }
    }

    private fun maybeResult(it: Progress.Result<ComposePostPart>, pi: Int): Maybe<Triple<Int, Int, Int>> {
        return Maybe.fromAction {
            // results must already hold an element at pi, because set does not grow the list and
            // would throw instead.
            results[pi] = it.value
        }
    }

    private fun maybeReceive(): Maybe<Triple<Int, Int, Int>> {
        // Receive events are dropped, so the last reported percentage stays in place.
        return Maybe.empty()
    }
}

/*
 * Refreshes the app's badge counts by running two remote count requests in parallel: the chat
 * badge list and the news count. Their results are combined and stored in MainFragmentActivity,
 * which then updates its badge views, and the sum is broadcast to the launcher. Every caller goes
 * through the single shared badgeGets stream. While one fetch is in flight, more subscribers join
 * it rather than starting another. badgeUpdates turns that stream into a Single that carries the
 * raw chat result, or an empty result if anything fails.
 */
package com.weldedex.minihompy9.app.badge

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.MainFragmentActivity
import com.allerio.apps.popcorn.utils.DeviceUtils
import com.weldedex.minihompy9.common.util.io
import com.weldedex.minihompy9.remote.allerio.AllerioOpen
import com.weldedex.minihompy9.remote.allerio.vo.GetBadgesResult
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

import timber.log.Timber

object BadgeManager {


    // exposed apis

    fun updateBadge(): Disposable {
        // This is a fire-and-forget refresh. The caller keeps the Disposable only to cancel it.
        // Because badgeUpdates already replaces errors with an empty result, the error callback
        // here only logs.
        return badgeUpdates().subscribe(
            { Timber.v("updateBadge(): onSuccess") },
            { Timber.w("updateBadge(): onError, $it") }
        )
    }


    // public functions

    fun badgeUpdates(): Single<GetBadgesResult> {
        Timber.v("badgeUpdates()")
        // singleOrError succeeds only once badgeGets has emitted exactly one item and then
        // completed. A successful chat call provides the item through onNext, and the zip
        // subscriber below provides the completion. On failure, subscribers receive an empty
        // result with a count of zero instead of an error.
        return badgeGets.singleOrError()
            .onErrorReturn { e ->
                Timber.w("badgeUpdates(): onError, $e")
                // 실패 시 empty result 를 넣어줌
                GetBadgesResult(emptyList(), null, null, 0)
            }
    }

    /**
     * This sends the launcher broadcast with zero and leaves the stored news count and the
     * activity badges untouched.
     */
    fun resetLauncherBadgeCount() {
        updateLauncherBadgeCount(0)
    }

    // shared functions

    private val badgeGets = Observable
        .create<GetBadgesResult> {
            Timber.d("badgeGets()")
            // chats, glad 는 병렬 수행
            // chats: chat.list 만 처리
            val badgeChats: Single<Int> = AllerioOpen.GetBadges(
                    userNo = app.userNo,
                    searchDate = app.prefAlarm.toString(),
                    appType = "3"
                )
                .fetch()
                .flatMap { result ->
                    val resultCode = result.resultCodeInt
                    // Only this result code passes. Any other code becomes an error, so the
                    // emitter receives onError and the chat count falls back to 0 below.
                    if (resultCode == 100) {
                        Single.just(result)
                    } else {
                        Single.error(Exception("resultCode == $resultCode"))
                    }
                }
                .doOnSuccess { result ->
                    if (!it.isDisposed) {
                        // The whole chat result is forwarded to subscribers before it is reduced
                        // to a count.
                        it.onNext(result)
                    }
                }
                .doOnError { throwable ->
                    if (!it.isDisposed) {
                        // Forwarding the error makes badgeUpdates fall back to its empty result.
                        // The onErrorReturn below still turns the failure into 0, so the zip runs
                        // and the launcher badge is updated anyway.
                        it.onError(throwable)
                    }
                }
                .map { result ->
                    // 채팅 목록의 배지 수 합계
                    result.resultData
                        .asSequence()
                        .filter { it.iconID == "chat.list" }
                        .sumBy { it.cnt }
                }
                .onErrorReturn { e ->
                    Timber.w("badgeGets.chatGets(): Failed, ${e.message}")
                    // A failed chat request counts as zero badges, so one failing API never blocks
                    // the other's count.
                    0
                }

            // glad: 새 소식 개수
            val badgeGlads = WeldedexOpen
                .GetNewsListCount(app.userTid)
                .fetch()
                .map { result ->
                    result.count
                }
                .onErrorReturn { e ->
                    Timber.w("badgeGets.gladGets(): Failed, ${e.message}")
                    // A news-count failure is only logged and counted as 0. It is never sent to
                    // the emitter, so badgeUpdates still gets the chat result.
                    0
                }

            // 두 api 가 끝나면 badge view update
            Single.zip(
                    badgeChats,
                    badgeGlads,
                    BiFunction<Int, Int, Pair<Int, Int>> { chatBadgeCount, gladBadgeCount ->
                        Pair(chatBadgeCount, gladBadgeCount)
                    }
                )
                .subscribe(
                    { pair ->
                        // Single: onSuccess 나 onError 가 끝나면 dispose 됨
                        updateBadgeCount(pair.first, pair.second)

                        // Completion is what lets singleOrError emit its value. The isDisposed
                        // check skips it if the emitter already received onError from the chat
                        // call.
                        if (!it.isDisposed) {
                            it.onComplete()
                        }
                    },
                    { throwable ->
                        // Single: onSuccess 나 onError 가 끝나면 dispose 됨
                        updateBadgeCount(0, 0)

                        if (!it.isDisposed) {
                            it.onComplete()
                        }
                    }
                )
        }
        .io()
        // share() 는 모든 subscriber 가 dispose 되어야 upstream 이 dispose 됨
        .share()


    // private functions

    /**
     * 글래드 배지 수를 MainFragmentActivity 에 저장하고, 채팅 + 글래드 배지 수로 런쳐 배지를 갱신한다.
     */
    private fun updateBadgeCount(chatBadgeCount: Int, gladBadgeCount: Int) {
        // For example, with chatBadgeCount=3 and gladBadgeCount=5, the activity stores 5 and the
        // launcher broadcast carries 8.
        Timber.d("updateBadgeCount(): chatBadgeCount=$chatBadgeCount, gladBadgeCount=$gladBadgeCount")

        // MainFragmentActivity 에 글래드 업데이트 배지 등록
        MainFragmentActivity.mGladIlchonCount = gladBadgeCount

        (ChocoApplication.getInstance().mainRootActivity as MainFragmentActivity?)?.updateBadgeGlobal()

        // 런쳐: 앱 홈의 채팅목록 + 홈피 알림 배지
        updateLauncherBadgeCount(chatBadgeCount + gladBadgeCount)
    }

    private fun updateLauncherBadgeCount(count: Int) {
        val packageName = context.packageName
        // Without a package name there is nothing to address in the broadcast, so no broadcast is
        // sent.
        if (packageName.isNullOrEmpty()) {
            Timber.w("updateLauncherBadgeCount(): packageName is empty")
            return
        }

        Timber.d("updateLauncherBadgeCount(): $count, packageName=$packageName")
        val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
        // The count is capped at 999 before it is sent. For example, a combined count of 1200 is
        // broadcast as 999.
        intent.putExtra("badge_count", Math.min(count, 999))
        intent.putExtra("badge_count_package_name", packageName)
        intent.putExtra("badge_count_class_name", DeviceUtils.getLauncherClassName(context))
        context.sendBroadcast(intent)
    }


    // private vals

    @SuppressLint("StaticFieldLeak")
    private val app = ChocoApplication.getInstance()

    @SuppressLint("StaticFieldLeak")
    private val context: Context = app.applicationContext

}

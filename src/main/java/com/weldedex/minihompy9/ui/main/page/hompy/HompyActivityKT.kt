/*
 * Resolves which hompy to open from the launch extras, then either hosts a MyHomeFragmentKT or
 * switches to a tab of MainFragmentActivity. The companion helpers pack a home id, user number and
 * two flags into a Param extra. onCreate reads it, and loadHomeId2 picks a home id source, which
 * may mean a lookup by user number. openHome then routes the resolved tid. If resolution fails, a
 * toast is shown and the activity finishes.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.MainFragmentActivity
import com.allerio.apps.popcorn.ui.BottomMenuFragment
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.GetHomeIdResult
import com.weldedex.minihompy9.ui.common.toast

import io.reactivex.Single
import io.reactivex.functions.Function

import java.util.concurrent.Callable

import kotlinx.android.parcel.Parcelize

class HompyActivityKT : BaseActivity(), BottomMenuFragment.BottomMenuInterface, MyHomeFragmentKT.MyHomeInterface {

    companion object {
        const val EXTRA_PARAM = "EXTRA_PARAM"

        @JvmStatic
        @JvmOverloads
        fun makeIntent(context: Context,
                       homeId: String? = null,
                       userNo: Long? = null,
                       fallbackToMe: Boolean = true,
                       alwaysPopup: Boolean = true) = Intent(context, HompyActivityKT::class.java).apply {
            // NEW_TASK lets callers start this from a non-activity context; SINGLE_TOP reuses an
            // instance already on top instead of stacking another.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(EXTRA_PARAM, Param(homeId, userNo, fallbackToMe, alwaysPopup))
        }


        @JvmStatic
        @JvmOverloads
        fun start(context: Context,
                  fallbackToMe: Boolean = true,
                  alwaysPopup: Boolean = true) {
            context.startActivity(makeIntent(context, fallbackToMe = fallbackToMe, alwaysPopup = alwaysPopup))
        }

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, homeId: String?, fallbackToMe: Boolean = true, alwaysPopup: Boolean = true) {
            // A numeric id such as "123" also becomes userNo 123, while "abc" gives null. A
            // non-blank homeId still wins in loadHomeId2, so this only matters when the lookup
            // needs it.
            val userNo: Long? = homeId?.toLongOrNull()
            context.startActivity(makeIntent(context, homeId, userNo, fallbackToMe, alwaysPopup))
        }

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, userNo: Long?, fallbackToMe: Boolean = true, alwaysPopup: Boolean = true) {
            context.startActivity(makeIntent(context, null, userNo, fallbackToMe, alwaysPopup))
        }

        @JvmStatic
        @JvmOverloads
        fun start(context: Context,
                  homeId: String?,
                  userNo: Long?,
                  fallbackToMe: Boolean = true,
                  alwaysPopup: Boolean = true) {

            context.startActivity(makeIntent(context, homeId, userNo, fallbackToMe, alwaysPopup))
        }
    }

    private val chocoApp = ChocoApplication.getInstance()

    private lateinit var param: Param

    @Parcelize
    data class Param(
            val homeId: String?,
            val userNo: Long?,
            val fallbackToMe: Boolean,
            val alwaysPopup: Boolean
    ) : Parcelable


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hompy)

        // With no Param extra the activity finishes at once. The lateinit param is assigned only
        // here, before openHome reads it.
        intent.getParcelableExtra<Param>(EXTRA_PARAM)?.let {
            param = it
            loadHomeId2(param)
        } ?: finish()
    }


    private fun loadHomeId2(param: Param) {
        timber.v("loadHomeId(): param=$param")

        // defer makes the choice at subscription time. Priority runs from a non-blank homeId, to a
        // server lookup by userNo, to the signed-in user's tid when fallbackToMe is set, and
        // otherwise to an error. For example, homeId " " with userNo 5 triggers the lookup for 5.
        val single = Single.defer(Callable<Single<String>> {
            when {
                !param.homeId.isNullOrBlank()   -> Single.just(param.homeId)
                param.userNo != null            -> getHomeIdByUserNo(param.userNo!!)
                param.fallbackToMe              -> chocoApp.userTid?.let { Single.just(it) } ?: Single.error(IllegalStateException("sessionTid == null"))
                else                            -> Single.error(IllegalStateException("userNo == null"))
            }
        })

        bind(single).subscribe(
                {
                    timber.d("loadHomeId(): onSuccess")
                    openHome(it)
                },
                {
                    timber.w("loadHomeId(): onFailed, $it")
                    toast(R.string.str_common_post_fail)
                    finish()
                }
        )
    }


    /**
     * In RxJava 2, if the extractor returns null (missing resultData or userTid), map emits a
     * NullPointerException, so the subscriber's error branch toasts and finishes.
     */
    private fun getHomeIdByUserNo(userNo: Long): Single<String> = WeldedexOpen.GetHomeId(userNo).fetch()
            .map(UserTidExtractor)


    private object UserTidExtractor : Function<GetHomeIdResult, String> {
        override fun apply(it: GetHomeIdResult): String? = it.resultData?.userTid
    }


    /**
     * Another user's home, or any request with alwaysPopup set, gets the fragment. The user's own
     * home without popup goes to bottom index 40 of MainFragmentActivity when it is the main root,
     * and this activity closes. Otherwise the fragment is used.
     */
    private fun openHome(userTid: String?) {
        when {

            param.alwaysPopup
                    || chocoApp.userTid != userTid -> addMyHomeFragment(userTid)
            chocoApp.mainRootActivity is MainFragmentActivity -> {                  // '팝콘에서 자신의 홈피'
                MainFragmentActivity.startByBottomIndex(this, 40)
                finish()
            }
            else -> addMyHomeFragment(userTid)
        }
    }


    /**
     * The resolved tid is passed to the fragment under the "homeId" argument key.
     */
    private fun addMyHomeFragment(userTid: String?) {
        var myHomeFragmentKT = MyHomeFragmentKT()
        val arguments = Bundle()
        arguments.putString("homeId", userTid)
        myHomeFragmentKT.arguments = arguments

        // This runs from an async callback that may fire after state is saved, where a plain
        // commit would throw.
        supportFragmentManager.beginTransaction()
                .add(R.id.my_home_fragment_container, myHomeFragmentKT, MyHomeFragmentKT::class.simpleName)
                .commitAllowingStateLoss()
    }

    /**
     * The interface callbacks below are implemented with empty bodies.
     */
    override fun onNavigationClick() {}

    override fun processBottomViewClick(currentState: Int) {}

    override fun setBadgeCounts(alarmCount: Int, avatarCount: Int, faceChatCount: Int, vidaNoteCount: Int, friendCount: Int, liveOnCount: Int) {}

    override fun finishMyHome() {}

}

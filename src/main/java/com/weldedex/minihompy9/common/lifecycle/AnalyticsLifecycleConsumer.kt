/*
 * Reports screen visibility to Google Analytics from lifecycle events: onStart reports the
 * activity start and sends a screen-view hit under the provided name, and onStop reports the
 * activity stop. A private host type hides whether an activity or a fragment backs the consumer.
 * The name is read from the provider on every call, so it can change over time.
 */
package com.weldedex.minihompy9.common.lifecycle

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import com.allerio.apps.popcorn.ChocoApplication
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import timber.log.Timber

class AnalyticsLifecycleConsumer private constructor(private val host: ComponentHost, private val screenNameProvider: () -> String) : LifecycleConsumer.Default() {
    companion object {
        fun with(activity: Activity, screenNameProvider: () -> String): AnalyticsLifecycleConsumer =
            AnalyticsLifecycleConsumer(ActivityHost(activity), screenNameProvider)

        fun with(fragment: Fragment, screenNameProvider: () -> String): AnalyticsLifecycleConsumer =
            AnalyticsLifecycleConsumer(FragmentHost(fragment), screenNameProvider)
    }

    /**
     * Fetched once at construction, while the tracker is looked up again on each onStart.
     */
    private val application: ChocoApplication = ChocoApplication.getInstance()

    override fun onStart() {
        val screenName: String = screenNameProvider.invoke()
        // A blank name, such as whitespace only, skips all reporting, including the start report.
        if (screenName.isNullOrBlank()) {
            return
        }

        // A fragment host yields null before it is attached, so nothing is reported then.
        val context: Context = host.context ?: return
        val activity: Activity = host.activity ?: return

        GoogleAnalytics
                .getInstance(context)
                .reportActivityStart(activity)

        // Without a tracker the start is still reported, but no screen-view hit is sent.
        val tracker: Tracker = application.getTracker(ChocoApplication.TrackerName.APP_TRACKER) ?: return
        tracker.apply {
            setScreenName(screenName)
            send(HitBuilders.ScreenViewBuilder().build())
        }.also {
            Timber.i("reportStart(): $screenName")
        }
    }

    override fun onStop() {
        val screenName: String = screenNameProvider.invoke()
        // Same check as onStart, so a name that turns blank between start and stop leaves the stop
        // unreported.
        if (screenName.isNullOrBlank()) {
            return
        }

        val context: Context = host.context ?: return
        val activity: Activity = host.activity ?: return

        GoogleAnalytics
                .getInstance(context)
                .reportActivityStop(activity)
    }

    private class ActivityHost(private val hostActivity: Activity) : ComponentHost {
        override val context: Context get() = hostActivity
        override val activity: Activity get() = hostActivity
    }

    private class FragmentHost(private val fragment: Fragment) : ComponentHost {
        override val context: Context? get() = fragment.context
        override val activity: Activity? get() = fragment.activity
    }

    private interface ComponentHost {
        val context: Context?
        val activity: Activity?
    }
}

/*
 * On finish, and only when enabled, restarts the main screen if the finishing activity passes
 * several checks; the launching intent's action is stored in onCreate so it can be checked then.
 */
package com.weldedex.minihompy9.common.lifecycle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.allerio.apps.popcorn.MainFragmentActivity
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck
import com.allerio.apps.popcorn.ui.live.LiveFActivity
import com.allerio.apps.popcorn.utils.DeviceUtils
import org.apache.commons.lang.StringUtils

class FinishLogicLifecycleConsumer(private val activity: Activity, private val enableFinishLogic: Boolean) : LifecycleConsumer.Default() {
    /**
     * Null until onCreate runs; null counts as empty and passes the action check.
     */
    private var intentAction: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        intentAction = activity.intent.action
    }

    override fun finish() {
        // Two excluded activity types and ACTION_SEND launches never restart; when getBaseActivity
        // returns null, the restart still happens.
        if (enableFinishLogic) {
            // Restart the main screen only when this activity is the task's base activity
            if (activity !is BaseChocoFragmentActivityFinishNotCheck
                    && activity !is LiveFActivity
                    && (StringUtils.isEmpty(intentAction) || intentAction != Intent.ACTION_SEND)
                    && ((DeviceUtils.getBaseActivity(activity.baseContext) == null || activity::class.java.name == DeviceUtils.getBaseActivity(activity.baseContext).className))) {
                MainFragmentActivity.startBaseActivity(activity)
            }
        }
    }
}

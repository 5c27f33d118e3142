/*
 * Shows the minimi fragment in a screen that can be closed. start puts homeId and userno into the
 * intent, and onCreate reads them back. When homeId is missing, the screen closes; otherwise the
 * fragment is added to the minimi container.
 */
package com.weldedex.minihompy9.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import com.pelridor.minihompy.R
import com.weldedex.minihompy.home.MinihompyMinimeFragment
import com.weldedex.minihompy9.common.base.BaseActivity
import com.jakewharton.rxbinding2.view.clicks

class MinimiActivity : BaseActivity() {
    /**
     * Set from the homeId extra before the fragment is created, and left empty only when the
     * activity finishes at once.
     */
    private var homeId: String = ""
    private var userNo: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_minimi)
        val homeIdExtra: String? = intent.getStringExtra("homeId")
        if (homeIdExtra != null)
            homeId = homeIdExtra
        else {
            finish()
            // Returning here stops the close button and the fragment from being set up after
            // finish.
            return
        }
        userNo = intent.getStringExtra("userno")
        findViewById<AppCompatImageView>(R.id.btnClose).clicks()
            .bindThrottling()
            .subscribe { finish() }
        permissionHelper()
    }

    private fun permissionHelper() {
        val fragment: MinihompyMinimeFragment = MinihompyMinimeFragment.newInstance(homeId, userNo)
        // commitAllowingStateLoss lets the add go through even after state has been saved, but
        // then the add may be lost if the activity is restored.
        supportFragmentManager.beginTransaction().add(R.id.minimi_container, fragment, "mimiroom")
            .commitAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, homeId: String?, userNo: String?) {
            val intent: Intent = Intent(context, MinimiActivity::class.java)
            // A null homeId is still put in, and onCreate then finishes the activity.
            intent.putExtra("homeId", homeId)
            intent.putExtra("userno", userNo)
            context.startActivity(intent)
        }
    }
}

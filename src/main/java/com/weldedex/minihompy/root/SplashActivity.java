/*
 * Shows the splash layout, then after 750 ms runs a SplashRunnable built with this activity.
 * Finishing the activity uses a hold and fade-out transition.
 */
package com.weldedex.minihompy.root;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.weldedex.minihompy.R;

import unnamed.SplashRunnable;

public class SplashActivity extends Activity {

    private Context context;

    /**
     * Gets context.
     *
     * @param splashActivity the splash activity
     * @return the context
     */
    public static Context getContext(SplashActivity splashActivity) {
        // Returns the field that onCreate sets, so it is null if this is called before onCreate.
        return splashActivity.context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;

        Handler handler = new Handler();
        handler.postDelayed(new SplashRunnable(this), 750);
    }

    @Override
    public void finish() {
        super.finish();

        // Called after super.finish so the hold and fade-out pair replaces the default exit
        // animation.
        overridePendingTransition(R.anim.hold, R.anim.fadeout);
    }
}

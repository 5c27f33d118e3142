/*
 * Base activity that sends every setContentView and addContentView through a lazily created
 * ChocoActionBar, so layouts land inside the bar's content area. findViewById forces that wrapping
 * first, so ids from the bar layout can be found even before any content has been set. On each
 * onStart it runs the AppLockChecker check. Every intent started through startActivity or
 * startActivityForResult is tagged with IS_START_IN_APP set to true.
 */
package com.allerio.apps.popcorn.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.allerio.apps.popcorn.common.AppLockChecker;
import com.weldedex.minihompy9.common.base.BaseActivity;

public abstract class ChocoFragmentActivity extends BaseActivity {
    /**
     * Intent extra key that this activity sets to true on each intent it starts.
     */
    public static final String IS_START_IN_APP = "is_start_in_app";

    // choco bar
    private ChocoActionBar actionBar;
    private InputMethodManager inputMethodManager;

    static {
        // A static initializer runs once when the class loads, so AppCompat vector drawables from
        // resources are enabled before any subclass instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Created on first use and then reused, so each activity wraps its decor view at most once.
     */
    protected final ChocoActionBar getChocoBar() {
        if (actionBar == null) {
            actionBar = ChocoActionBar.wrap(this);
        }
        return actionBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here but not read by any method in this class.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, including when the activity comes back from being stopped, not
        // only on first launch.
        AppLockChecker.getInstance().startAppLock(this);
    }

    protected ChocoActionBar getChocoActionBar() {
        return getChocoBar();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getChocoBar().addContentView(view, params);
    }

    @Override
    public void setContentView(int layoutResId) {
        getChocoBar().setContentView(layoutResId);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getChocoBar().setContentView(view, params);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setContentView(View view) {
        getChocoBar().setContentView(view);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        // Forces wrapping first so lookups work before content is set and see the rearranged
        // hierarchy.
        getChocoBar().ensureInitialized();
        return super.findViewById(id);
    }

    @Override
    public void startActivity(Intent intent) {
        // Changes the caller's Intent object in place before handing it on.
        intent.putExtra(IS_START_IN_APP, true);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra(IS_START_IN_APP, true);
        super.startActivityForResult(intent, requestCode);
    }
}

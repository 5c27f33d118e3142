/*
 * Base fragment that accepts only a ChocoFragmentActivity host and keeps a typed reference to it
 * from attach until detach.
 */
package com.allerio.apps.popcorn.ui.base;

import android.app.Activity;

import com.weldedex.minihompy9.common.base.BaseFragment;

public abstract class ChocoFragment extends BaseFragment {

    public ChocoFragmentActivity mActivity;
    protected String TAG = getClass().getSimpleName();

    public ChocoFragmentActivity getChocoActivity() {
        return mActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host type is checked before super.onAttach, so a wrong host fails at once with
        // IllegalStateException.
        if (!(activity instanceof ChocoFragmentActivity)) {
            throw new IllegalStateException(getClass().getSimpleName() + " must be attached to a ChocoFragmentActivity.");
        }

        mActivity = (ChocoFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after detach, so getChocoActivity returns null while the fragment is detached.
        mActivity = null;
    }
}

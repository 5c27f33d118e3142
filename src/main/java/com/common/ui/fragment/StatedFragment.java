/*
 * Keeps one state bundle per fragment instance. saveStateToArguments builds it from onSaveState
 * while a view exists and copies it into the arguments, which the system keeps across process
 * death. restoreStateFromArguments reads it back in onActivityCreated and passes it to
 * onRestoreState. When there is no bundle in the arguments or in memory, onFirstTimeLaunched runs
 * instead.
 */
package com.common.ui.fragment;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.uber.autodispose.SingleSubscribeProxy;
import com.weldedex.minihompy9.common.lifecycle.ScopeLifecycleConsumer;

import io.reactivex.Single;

/**
 * Fragment that keeps its own state across view re-creation (back stack) as well as process
 * death: the state written in onSaveState is kept in the fragment's arguments, handed back in
 * onRestoreState when the view is made again, and onFirstTimeLaunched runs when there is none.
 * State is only kept for fragments that were given arguments.
 */
public class StatedFragment extends Fragment {
    /**
     * The full class-name key keeps it from clashing with the caller's own argument keys.
     */
    private static final String KEY_SAVED_STATE = "com.common.ui.fragment.StatedFragment.savedState";

    /**
     * Kept on the instance, so a back-stacked fragment still holds its last state while it has no
     * view.
     */
    private Bundle savedState;
    private ScopeLifecycleConsumer scopeConsumer;

    public StatedFragment() {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a return from the back stack, the bundle written in onDestroyView is found, so
        // onFirstTimeLaunched doesn't run again.
        if (!restoreStateFromArguments()) {
            onFirstTimeLaunched();
        }
    }

    /**
     * Binds a request to this fragment: it is disposed when the fragment is destroyed.
     */
    protected <T> SingleSubscribeProxy<T> bind(Single<T> source) {
        // Made on first use and reused for all later requests.
        if (scopeConsumer == null) {
            scopeConsumer = new ScopeLifecycleConsumer(this);
        }
        return scopeConsumer.bind(source, Lifecycle.Event.ON_DESTROY);
    }

    /**
     * Called once when the fragment starts without a saved state.
     */
    protected void onFirstTimeLaunched() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveStateToArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here covers view re-creation from the back stack, which doesn't go through
        // onSaveInstanceState.
        saveStateToArguments();
    }

    private void saveStateToArguments() {
        // Without a view the last bundle is kept. An example is the activity saving state while
        // this fragment sits on the back stack with its view destroyed.
        if (getView() != null) {
            Bundle state = new Bundle();
            onSaveState(state);
            savedState = state;
        }
        Bundle arguments = getArguments();
        // Fragments without arguments keep the state only in memory.
        if (savedState != null && arguments != null) {
            arguments.putBundle(KEY_SAVED_STATE, savedState);
        }
    }

    private boolean restoreStateFromArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When arguments exist but hold no bundle, this sets the in-memory state to null.
            savedState = arguments.getBundle(KEY_SAVED_STATE);
        }
        if (savedState != null) {
            onRestoreState(savedState);
            return true;
        }
        return false;
    }

    /**
     * Read back what onSaveState wrote.
     */
    protected void onRestoreState(Bundle savedState) {
    }

    /**
     * Write the state to keep.
     */
    protected void onSaveState(Bundle outState) {
    }
}

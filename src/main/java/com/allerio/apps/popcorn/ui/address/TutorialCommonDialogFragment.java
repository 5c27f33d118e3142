/*
 * Shows a one-time tutorial overlay whose layout, preference key and per-user flag all come from
 * the argument Bundle passed to newInstance. When the view is created it stores true under the
 * tutorial's preference key, so callers can skip it next time. A tap on the root view, or a
 * cancel, dismisses it with state loss allowed.
 */
package com.allerio.apps.popcorn.ui.address;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.allerio.apps.popcorn.ChocoApplication;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.PreferenceUtil;

import timber.log.Timber;

public class TutorialCommonDialogFragment extends DialogFragment {
    private static final String logTag = TutorialCommonDialogFragment.class.getSimpleName();

    /**
     * Read from arguments in onCreate; with no arguments this stays 0 and the prefKey stays null.
     */
    private int layoutResId;
    private String prefKey;
    private boolean needLogin = false;

    public static TutorialCommonDialogFragment newInstance(Bundle args) {
        TutorialCommonDialogFragment instance = new TutorialCommonDialogFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                 android.R.style.Theme_Translucent_NoTitleBar);

        Bundle args = getArguments();
        if (args != null) {
            // Expected keys are tutorialLayout, tutorialPrefKey and tutorialNeedLogin, the last
            // defaulting to false.
            layoutResId = args.getInt("tutorialLayout");
            prefKey = args.getString("tutorialPrefKey");
            needLogin = args.getBoolean("tutorialNeedLogin", false);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Commits with state loss allowed, so showing after the host has saved its state does not
        // throw; returns the commit id.
        return transaction.add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflator, container, savedInstanceState);
        Dialog dialog = getDialog();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);

        View view = inflator.inflate(layoutResId, container, false);
        // The whole layout can be tapped to close only if it holds a view with id
        // layout_dialog_root.
        View root = view.findViewById(R.id.layout_dialog_root);
        if (root != null) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tutorialClosed();
                }
            });
        }

        // 한번 노출된 경우 다시 노출 시키지 않기 위한 Preference
        PreferenceUtil.getInstance(getActivity()).putBoolean(getTutorialPreferenceKey(), true);
        return view;
    }

    public void tutorialClosed() {
        Timber.d("## tutorialClosed");
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Timber.d("## onCancel");
        tutorialClosed();
        super.onCancel(dialog);
    }

    /**
     * When login is needed the user number is appended, making the flag per user: key "tip" for
     * user 123 becomes "tip_123".
     */
    private String getTutorialPreferenceKey() {
        String key = prefKey;
        if (needLogin) {
            key += "_" + ChocoApplication.getInstance().getUserNo();
        }
        Timber.d("## getTutorialPreferenceKey: key: " + key);
        return key;
    }
}

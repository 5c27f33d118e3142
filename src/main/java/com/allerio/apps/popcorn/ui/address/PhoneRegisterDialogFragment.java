/*
 * Dialog prompting the user to register a phone number. The register button starts
 * PhoneAuthenticationActivity for a result with request code 101, then closes. The do-not-open
 * button stores today's yyyyMMdd date under a key that includes the user number. As in the address
 * sync dialog, show and dismiss skip or only log instead of failing when the host cannot take the
 * transaction.
 */
package com.allerio.apps.popcorn.ui.address;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.ui.join.PhoneAuthenticationActivity;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.DateUtil;
import com.weldedex.lib.util.PreferenceUtil;

import timber.log.Timber;

public class PhoneRegisterDialogFragment extends DialogFragment {
	private static final String TAG = "PhoneRegisterDialogFragment";

	/**
	 * Request code passed with the authentication launch; whatever handles the result must match
	 * it.
	 */
	public static final int REQUEST_PHONE_AUTHENTICATION = 101;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);

		View v = inflater.inflate(R.layout.popup_phone_register, container, false);

		v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		v.findViewById(R.id.btn_register_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneAuthenticationActivity.startActivityForResult(getActivity(), PhoneRegisterDialogFragment.REQUEST_PHONE_AUTHENTICATION);
				dismiss();
			}
		});
		v.findViewById(R.id.btn_do_not_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceUtil.getInstance(getActivity()).putString(getActivity(),
						"PHONE_REGISTER_DIALOG_SHOW_ME_LATER_" + ChocoApplication.getInstance().getUserNo(),
						DateUtil.getToday("yyyyMMdd"));
				dismiss();
			}
		});

		return v;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// A missing or destroyed manager means nothing is shown, and commit errors are only
		// logged.
		if (manager == null || manager.isDestroyed()) {
			return;
		}

		try {
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this,tag);
			ft.commit();
		} catch (IllegalStateException e) {
			Timber.w(e,"show()");
		}
	}

	@Override
	public void dismiss() {
		Activity activity = getActivity();
		// Dismiss is skipped when the fragment is detached or its activity is finishing.
		if (activity == null || activity.isFinishing()) {
			return;
		}

		try {
			super.dismiss();
		} catch (IllegalStateException e) {
			Timber.w(e, "dismiss(): ");
		}
	}
}

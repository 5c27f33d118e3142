/*
 * Dialog asking the user to agree to use of their phone address book and to start a sync. Syncing
 * is only allowed once the agreement box is ticked. It then stores the agreement in the settings
 * table and, if a RelationFragment was attached with setMain, records today's date, calls its
 * reSync and closes. The do-not-open button records today's date under a per-user preference key.
 * Show and dismiss are guarded, so they do nothing or only log when the host cannot take a
 * fragment transaction.
 */
package com.allerio.apps.popcorn.ui.address;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.DateUtil;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.minihompy9.ui.main.page.relation.RelationFragment;

import timber.log.Timber;

public class PhoneAddressSyncDialogFragment extends DialogFragment {
	CheckBox agreeCheckBox;
	RelationFragment relationFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Back presses and outside taps don't close the dialog; only its buttons do.
		setCancelable(false);

		View v = inflater.inflate(R.layout.popup_phone_address_sync, container, false);

		agreeCheckBox = (CheckBox) v.findViewById(R.id.btn_address_sync_agree);
		v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		v.findViewById(R.id.btn_do_not_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveShowMeLaterDate();
				dismiss();
			}
		});
		v.findViewById(R.id.btn_address_sync).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (agreeCheckBox.isChecked()) {
					agreeAndSync();
				} else {
					ToastManager.showToast(getActivity(), getString(R.string.str_info_phone_address_sync_agreement_not_check_message));
				}
			}
		});
		TextView agreementText = (TextView) v.findViewById(R.id.txt_agreement);
		// The whole agreement label is underlined; a tap opens a full-screen detail dialog that
		// its back button closes.
		SpannableString spanText = new SpannableString(getString(R.string.str_recomm_friend));
		spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
		agreementText.setText(spanText);
		agreementText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
				dialog.setContentView(R.layout.recommend_dialog_need_agreement_detail_popup);
				dialog.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		return v;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// A missing or destroyed FragmentManager means the dialog is not shown at all.
		if (manager == null || manager.isDestroyed()) {
			return;
		}

		try {
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commit();
		} catch (IllegalStateException e) {
			Timber.e(e,"show()");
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
			Timber.w(e, "dismiss()");
		}
	}

	private void saveShowMeLaterDate() {
		// The key includes the user number, so each account keeps its own yyyyMMdd date.
		PreferenceUtil.getInstance(getActivity()).putString("PHONE_ADDRESS_SYNC_SHOW_ME_LATER_" + ChocoApplication.getInstance().getUserNo(),
				DateUtil.getToday("yyyyMMdd"));
	}

	private void agreeAndSync() {
		DBTblSettingsApi settingsApi = new DBTblSettingsApi();
		settingsApi.putBoolean("KEY_AGREE_USE_MY_ADDRESS", true);
		// addr sync
		if (relationFragment != null) {
			saveShowMeLaterDate();
			relationFragment.reSync();
			dismissAllowingStateLoss();
		}
	}

	public void setMain(RelationFragment fragment) {
		this.relationFragment = fragment;
	}
}

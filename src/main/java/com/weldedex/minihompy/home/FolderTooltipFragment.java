/*
 * Shows a tooltip image inside a tappable layout and, when that layout is tapped, posts a close
 * event on the shared bus. newInstance stores the image resource id and a top margin in dp as
 * arguments. onCreate reads them back, and onCreateView binds the views, sets the image and places
 * it 13 dp from the left at that top margin. The ButterKnife binding made in onCreateView is
 * released in onDestroyView.
 */
package com.weldedex.minihompy.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.weldedex.lib.util.ScreenUtils;
import com.weldedex.minihompy.home.event.CloseFlagment;
import com.weldedex.minihompy9.common.base.BaseFragment;

import timber.log.Timber;

public class FolderTooltipFragment extends BaseFragment {
	private Unbinder unbinder;

	/**
	 * Read from ARG_PARAM1; stays 0 when the fragment has no arguments.
	 */
	private int imageResId;

	/**
	 * Read from ARG_PARAM2 and converted to pixels only when the view is built.
	 */
	private int topMarginDp;

	@BindView(R.id.tooltipLayout)
	FrameLayout tooltipLayout;
	@BindView(R.id.tooltipImgView)
	ImageView tooltipImgView;

	private FragmentActivity hostActivity;
	public FolderTooltipFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment FolderTooltipFragment.
	 */
	public static FolderTooltipFragment newInstance(int param1, int param2) {
		FolderTooltipFragment fragment = new FolderTooltipFragment();
		Bundle args = new Bundle();

		args.putInt(ARG_PARAM1, param1);
		args.putInt(ARG_PARAM2, param2);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The host activity is kept for the dp conversions in onCreateView.
		hostActivity = getActivity();

		if (getArguments() != null) {
			imageResId = getArguments().getInt(ARG_PARAM1);

			topMarginDp = getArguments().getInt(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_folder_tooltip, container, false);
		unbinder = ButterKnife.bind(this, v);

		tooltipImgView.setImageResource(imageResId);

		// New layout params replace whatever the layout file set, so the image's position comes
		// only from these margins.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int topDp = ScreenUtils.dpToPxInt(hostActivity, topMarginDp);
		params.setMargins(ScreenUtils.dpToPxInt(hostActivity, 13.0F), topDp, 0, 0);
		tooltipImgView.setLayoutParams(params);

		return v;
	}

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	@OnClick(R.id.tooltipLayout)
	public void onTooltipClick() {
		try {
			// A failure while posting is logged as a warning and not rethrown.
			BusProvider.getInstance().post(new CloseFlagment());
		} catch (Exception e) {
			Timber.w(e.getMessage());
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
}

/*
 * Shows one image URL, passed in as an argument, full size in an ImageView. It is made through
 * newInstance, which stores the URL that onCreate reads back, and onCreateView binds the view and
 * starts loading the image.
 */
package com.weldedex.minihompy.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.base.BaseFragment;

public class MyHomeItemFragment extends BaseFragment {

	@BindView(R.id.imageView)
	ImageView imageView;

	private String imageUrl;

	/**
	 * The URL goes into the arguments under "imgUrl", where onCreate looks for it.
	 */
	public static MyHomeItemFragment newInstance(String imgUrl) {
		MyHomeItemFragment fragment = new MyHomeItemFragment();
		Bundle args = new Bundle();
		args.putString("imgUrl", imgUrl);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			imageUrl = args.getString("imgUrl");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_home_item, container, false);
		ButterKnife.bind(this, rootView);
		showImage();
		return rootView;
	}

	/**
	 * Runs during onCreateView, after binding, so imageView is set. With no arguments imageUrl is
	 * null and is passed on unchanged.
	 */
	private void showImage() {
		imageView.setVisibility(View.VISIBLE);
		ImageLoadHelper imageLoadHelper = new ImageLoadHelper();
		imageLoadHelper.loadImage(imageView, imageUrl);
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}
}

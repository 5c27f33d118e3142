/*
 * Routes image loading for header contents: each load call goes to one shared ImageLoadHelper,
 * optionally with ImageBoundsResolver, which sizes the ImageView from the screen width given at
 * construction. The video, content-URI and BGM methods do nothing here, and the zoom list is a new
 * empty list on each call.
 */
package com.weldedex.minihompy.detail.headercontent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.weldedex.minihompy.detail.DetailActivityWithAvat;
import com.weldedex.minihompy9.common.image.options.ViewBoundsResolver;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MediaInterface {

	private static final String TAG = "MediaInterface";

	private int screenWidth;

	private DetailActivityWithAvat activity;

	private ImageLoadHelper imageLoadHelper;
	private ImageBoundsResolver boundsResolver;

	public MediaInterface(DetailActivityWithAvat activity, int screenWidth) {
		this.activity = activity;
		this.screenWidth = screenWidth;
		imageLoadHelper = new ImageLoadHelper();
		boundsResolver = new ImageBoundsResolver(this.screenWidth);
	}

	public void loadImage(String url, ImageView view, boolean useResolve) {
		// useResolve decides whether the resolver may resize the view; GIF loads always use it.
		if (useResolve) {
			imageLoadHelper.loadImage(view, url, boundsResolver);
		} else {
			imageLoadHelper.loadImage(view, url);
		}
	}

	public void loadGifImage(String url, ImageView view) {
		imageLoadHelper.loadGifImage(view, url, boundsResolver);
	}

	public void loadVideo(String url, ImageView view, String videoId, View detailVideo) {
		//do nothing
	}

	public void updateContentUri(String name, String tagName) {
		//do nothing
	}

	public void goToBGMPlay(String title, String url) {
		//do nothing
	}

	public List<String> getZoomImageList() {
		return new ArrayList<>();
	}

	/**
	 * Sizes the view from the source image so its height keeps the source aspect ratio, using
	 * integer division.
	 */
	static class ImageBoundsResolver implements ViewBoundsResolver {
		private int screenWidth;

		ImageBoundsResolver(int screenWidth) {
			this.screenWidth = screenWidth;
		}

		@Nullable
		@Override
		public Pair<Integer, Integer> onResolve(@NotNull ImageView view, int originWidth, int originHeight, String mimeType) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Below 720 px of screen width the layout is left as is and its current size is
			// returned.
			if (screenWidth >= 720) {
				if ("image/gif".equals(mimeType)) {
					//GIF 이미지 크기 재조정
					if (originWidth < 20) {
						if (params instanceof LinearLayout.LayoutParams) {
							((LinearLayout.LayoutParams) params).setMargins(0, 30, 0, 0);
						}

						params.width = 100;
						params.height = (100 * originHeight) / originWidth;
					} else {
						params.width = screenWidth;
						params.height = (screenWidth * originHeight) / originWidth;
					}
				} else {
					// Non-GIF images 100 px or wider fill the screen width; narrower ones are set
					// to 100 px, so 50x80 becomes 100x160.
					if (originWidth >= 100) {
						params.width = screenWidth;
						params.height = (screenWidth * originHeight) / originWidth;
					} else if (originWidth < 100) {
						params.width = 100;
						params.height = (100 * originHeight) / originWidth;
					}
				}

				// FIT_XY stretches the bitmap to exactly the computed box.
				view.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			return new Pair<>(params.width, params.height);
		}
	}
}

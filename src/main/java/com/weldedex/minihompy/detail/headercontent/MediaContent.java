/*
 * Fills a detail-screen header for a "media" item: preview image, title, HTML description and
 * source name, each hidden when its model field is empty. build also stores the item's link in
 * contentUrl, adds https when it has no scheme, and may swap in the ShortenURL result; both click
 * listeners rely on that field. A header click opens the owner's post or home when owner_tid is
 * set. Otherwise contentUrl is parsed for allowed social hosts to open a post, video or home
 * screen in the app, with a web view for other links. The source row becomes clickable only once
 * the shortener callback sees a matching host.
 */
package com.weldedex.minihompy.detail.headercontent;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.command.shorturl.ShortenURL;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.ui.hompy.HompyActivity;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.pelridor.minihompy.R;
import com.common.util.NavigationUtil;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy9.ui.detail.aire.AireDetailActivity;
import com.weldedex.minihompy9.ui.detail.post.PostDetailActivity;

import javax.annotation.Nullable;

public class MediaContent extends HeaderContent {
	public static final String CONTENT_TYPE = "media";

	public MediaContent() {
		super(R.layout.cyhome_detail_header_media);
	}

	/**
	 * Matches on type alone, so a model accepted by the Nate or YouTube video checks, which also
	 * need type "media", passes here too.
	 */
	public static boolean checkContentType(ContentModel model) {
		return CONTENT_TYPE.equals(model.type);
	}

	/**
	 * Set in build, possibly replaced by the shortener result, and read by detailClickListener at
	 * click time, so a click uses whichever value the field holds then.
	 */
	@Nullable
	private String contentUrl = null;

	@Override
	protected void build(View headerContentView) {
		final ImageView preview = headerContentView.findViewById(R.id.detailImageView);
		final TextView content_title = headerContentView.findViewById(R.id.detailTitleText);
		final TextView content_desc = headerContentView.findViewById(R.id.detailContentText);
		final TextView content_site_name = headerContentView.findViewById(R.id.detailSourceText);
		final RelativeLayout layout = headerContentView.findViewById(R.id.detailSourceRelativeLayout);

		String img = mContentModel.image;
		if (!TextUtils.isEmpty(img)) {
			preview.setVisibility(View.VISIBLE);
			String url = TerminalInfo.DataUtil.getDetailThumbImageUrl(img);
			// Any URL with ".gif" anywhere in it, not only as its extension, takes the GIF branch,
			// which sets a placeholder drawable before calling loadGifImage.
			if (url.lastIndexOf(".gif") < 0) {
				mMediaInterface.loadImage(url, preview, true);
			}
			else {
				preview.setImageResource(R.drawable.bg_noim_list);
				mMediaInterface.loadGifImage(url, preview);
			}
		} else {
			preview.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mContentModel.title)) {
			content_title.setVisibility(View.VISIBLE);
			content_title.setText(mContentModel.title);
		} else {
			content_title.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mContentModel.description)) {
			content_desc.setVisibility(View.VISIBLE);
			// The description is parsed as HTML markup rather than shown as plain text.
			content_desc.setText(Html.fromHtml(mContentModel.description));
		} else {
			content_desc.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mContentModel.site_name)) {
			layout.setVisibility(View.VISIBLE);
			content_site_name.setText(mContentModel.site_name);
		} else {
			layout.setVisibility(View.GONE);
		}

		headerContentView.setOnClickListener(detailClickListener);
		contentUrl = mContentModel.url;

		// With no URL the header stays clickable, but the click can then only act through
		// owner_tid.
		if (TextUtils.isEmpty(contentUrl)) {
			return;
		}

		if (TextUtils.isEmpty(Uri.parse(contentUrl).getScheme())) {
			contentUrl = String.format("https://%s", contentUrl);
		}

		ShortenURL.extract(contentUrl, new ShortenURL.Result() {
			@Override
			public void onResponse(String result) {
				// The shortener result replaces contentUrl only when it is non-null and parses
				// with a scheme; otherwise the prefixed URL is kept.
				if (result != null && Uri.parse(result).getScheme() != null) {
					contentUrl = result;
				}

				if (org.apache.commons.lang.StringUtils.isNotEmpty(contentUrl)) {
					Uri uri = Uri.parse(contentUrl);

					if (uri == null || TextUtils.isEmpty(uri.getHost())) {
						return;
					}

					String url = uri.getHost().toLowerCase();

					String customAddr = ConstApi.getCustomAddr();

					// Hosts are matched with contains, so a host that merely includes one of these
					// names also passes; the custom address counts only when non-empty. The URL
					// goes into a tag because tagClickListener reads it back from the clicked
					// view.
					if (url.contains("live.example".toLowerCase()) || url.contains("social.example".toLowerCase()) || (org.apache.commons.lang.StringUtils.isNotEmpty(customAddr) && url.contains(customAddr))) {
						layout.setTag(R.integer.tag_common, contentUrl);
						layout.setOnClickListener(tagClickListener);
					}
				}
			}
		});
	}

	/**
	 * 원본 글 열기
	 */
	private View.OnClickListener detailClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// owner_tid takes priority over the URL: with item_seq the post opens, otherwise the
			// owner's home.
			if (!TextUtils.isEmpty(mContentModel.owner_tid)) {
				if (!TextUtils.isEmpty(mContentModel.item_seq)) {
					PostDetailActivity.start(mContext, mContentModel.owner_tid, mContentModel.item_seq);
				} else {
					HompyActivity.startHome(mContext, mContentModel.owner_tid);
				}
				return;
			}

			if (TextUtils.isEmpty(contentUrl)) {
				return;
			}

			String url = contentUrl;
			String ext = StringUtils.substringAfterLast(contentUrl, ".");

			Uri uri = Uri.parse(url);

			String host = uri.getHost();

			// Links outside isAllowedHost open in a web view, except those whose text after the
			// last dot is "swf". For "a.example/x.swf" that is "swf", and the click is ignored.
			if (!isAllowedHost(host)) {
				if ("swf".equals(ext)) {
					return;
				}
				NavigationUtil.startWebView(mContext, contentUrl, true, mContentModel.title, -1, false);
				return;
			}

			String tid = null;
			String bcId = null;
			String bcType = null;

			boolean bcVideo = false;

			// For "…?contentNo=123&contentUserTid=ab" the splits give bcId "123" and tid "ab",
			// each cut at the next "&" or taken to the end.
			if (host.contains("media.social.example")) {
				bcType = uri.getQueryParameter("contentTypeCode");

				String[] bcId_split = url.split("contentNo=");

				if (bcId_split.length > 1) {
					int pos = bcId_split[1].indexOf("&");

					if (pos > 0) {
						bcId = bcId_split[1].substring(0, pos);
					} else {
						bcId = bcId_split[1];
					}
				}

				String[] tid_split = url.split("contentUserTid=");

				if (tid_split.length > 1) {
					int pos = tid_split[1].indexOf("&");

					if (pos > 0) {
						tid = tid_split[1].substring(0, pos);
					} else {
						tid = tid_split[1];
					}
				}
				// Only contentTypeCode "VODE" routes to the video screen.
				bcVideo = "VODE".equals(bcType);

			} else if (host.contains("home.social.example")) {
				String path = uri.getPath();

				if (path != null) {
					// "/home/abc" splits into ["", "home", "abc"] (length 3, tid "abc");
					// "/home/abc/post/77" gives length 5, tid "abc" and bcId "77".
					String[] split = path.split("/");

					if (split.length == 3 && "home".equals(split[1])) {
						tid = split[2];
					} else if (split.length == 5 && "home".equals(split[1]) && "post".equals(split[3])) {
						tid = split[2];
						bcId = split[4];
					}
				}
			}

			if (bcId != null) {
				if (bcVideo) {
					AireDetailActivity.start(mContext, bcId, bcType, Intent.FLAG_ACTIVITY_SINGLE_TOP);
				} else {
					// A content id without VODE also needs tid; if tid is missing the click does
					// nothing and no web view opens.
					if (tid != null) {
						PostDetailActivity.start(mContext, tid, bcId);
					}
				}
				return;
			}

			if (tid != null) {
				HompyActivity.startHome(mContext, tid);
				return;
			}

			// Reached for an allowed host whose URL yields neither id, such as a
			// home.social.example path in neither of the two shapes above.
			NavigationUtil.startWebView(mContext, contentUrl, true, mContentModel.title, -1, false);
		}
	};

	/**
	 * 미니 홈피 새로 열기
	 */
	private View.OnClickListener tagClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is set only in build's shortener callback, just before this listener is
			// attached, so it is present whenever this runs.
			String url = v.getTag(R.integer.tag_common).toString();

			Uri uri = Uri.parse(url);

			String host = uri.getHost();

			// This filter is narrower than the one that attached the listener: live.example or
			// custom-address hosts pass that one but not isAllowedHost, so their clicks end here.
			if (!isAllowedHost(host)) {
				return;
			}

			String tid = null;

			// Only the user tid is taken, and any post or content id is ignored, so this opens a
			// home and never a post.
			if (host.contains("media.social.example")) {
				String[] split = url.split("contentUserTid=");

				if (split.length > 1) {
					int pos = split[1].indexOf("&");
					if (pos > 0) {
						tid = split[1].substring(0, pos);
					} else {
						tid = split[1];
					}
				}
			} else if (host.contains("home.social.example")) {
				String path = uri.getPath();

				if (path != null) {
					String[] split = path.split("/");

					if (split.length == 3 && "home".equals(split[1])) {
						tid = split[2];
					} else if (split.length == 5 && "home".equals(split[1]) && "post".equals(split[3])) {
						tid = split[2];
					}
				}
			}

			if (tid != null) {
				HompyActivity.startHome(mContext, tid);
			}
		}
	};

	/**
	 * The literal comparisons let only the first branch run, so allowed hosts are exactly
	 * "home.social.example" or any host containing "media.social.example"; null or empty hosts are
	 * rejected.
	 */
	private boolean isAllowedHost(String host) {
		if (TextUtils.isEmpty(host)) {
			return false;
		}

		if ("prd".equals("prd")) {
			if ("home.social.example".equals(host)) {
				return true;
			} else if (host.contains("media." + "social.example".toLowerCase())) {
				return true;
			}
		} else if ("prd".equals("q")) {
			if ("qa-home.social.example".equals(host)) {
				return true;
			}
		} else if ("prd".equals("t")) {
			if ("dev-home.social.example".equals(host)) {
				return true;
			}
		}

		return false;
	}
}

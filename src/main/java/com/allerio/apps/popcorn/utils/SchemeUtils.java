/*
 * Turns deep-link strings and URIs into screen launches. dispatchByScheme routes by scheme: the
 * first three app schemes go to branchByHost, which switches on the host; the fourth goes to the
 * two-segment site/number handler; anything else is resolved asynchronously by ShortenURL before
 * branchHost inspects it. Static fields carry state between calls: branchActivityToNoti stores the
 * notification target and type that later steps read, and currentUrl holds the URL awaiting
 * resolution. A false result is also returned when handling continues asynchronously.
 */
package com.allerio.apps.popcorn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.Splash;
import com.allerio.apps.popcorn.TotalLoginOutManager;
import com.allerio.apps.popcorn.command.shorturl.ShortenURL;
import com.allerio.apps.popcorn.model.scheme.scheme_force_logout;
import com.allerio.apps.popcorn.ui.billing.ShopItemDetailActivity;
import com.allerio.apps.popcorn.ui.live.LiveViewFActivity;
import com.allerio.apps.popcorn.ui.webviewbanner.WebViewActivity;
import com.pelridor.minihompy.R;
import com.common.util.NavigationUtil;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.detail.DetailAireActivity;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

public class SchemeUtils {
	private static final String TAG = "SchemeUtils";

	public static void branchActivityToNoti(Context context, String target, String scheme, int schemeType) {
		// These statics outlive the call, so a later branchActivityToUrl that skips this method
		// still sees the last notification's target and type.
		notiTarget = target;
		notiType = schemeType;
		branchActivityToUrl(context, scheme);
	}

	public static boolean branchActivityToUrl(Context context, String scheme) {
		if (StringUtils.isNotEmpty(scheme)) {
			Uri uri = Uri.parse(scheme);
			return dispatchByScheme(context, uri);
		}
		return false;
	}

	public static boolean branchActivityToUri(Context context, Uri uri) {
		return dispatchByScheme(context, uri);
	}


	private static boolean dispatchByScheme(Context context, Uri uri) {
		String scheme = uri.getScheme();
		if (scheme == null) {
			// A URI without a scheme cannot be routed, so the stored notification target's home
			// page opens instead and false is returned.
			HompyActivityKT.start(context, notiTarget, true, false);
			return false;
		}
		switch (scheme) {
			case "cy":
			case "weldedex":
			case "minihompy":
				return branchByHost(context, uri);
			case "allerio":
				return branchAllerioUri(context, uri);
			default:
				return branchShortUrl(context, uri.toString());
		}
	}
	private static boolean branchByHost(Context context, Uri uri) {
		String host = uri.getHost();
		String path = uri.getPath();
		String query = uri.getQuery();
		String firstPath = null;
		switch (host) {
			case "home":
				// Home links need a first path segment: "me" opens the signed-in user's own home,
				// and any other value is used as the home id.
				if (uri.getPathSegments().isEmpty()) return false;
				firstPath = uri.getPathSegments().get(0);
				if("me".equals(firstPath)){
					HompyActivityKT.start(context, UserManager.getUser(context).getHomeId());
				}else {
					HompyActivityKT.start(context, firstPath);
				}
				return true;

			case "login":
				NavigationUtil.goToLogin(context, true);
				return true;

			case "logout":
				// Handled only for a user signed in with a migrated account; otherwise the switch
				// breaks and returns false. The cast needs an Activity context, and any failure,
				// such as a cast error or unparseable result JSON, shows a loading-failure toast
				// instead.
				if(ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
					try {
						String result = uri.getQueryParameter("result");
						final scheme_force_logout forceLogout =  ((scheme_force_logout) JsonHelper.getInstance().fromJson(result, scheme_force_logout.class));
						TotalLoginOutManager.totalLogOut((Activity) context, true, true, new TotalLoginOutManager.LogoutCallback() {
							@Override
							public void logoutComplete(int resultCode) {
								// A missing payload, or any method other than 1, restarts the main
								// screen; method 1 asks the current main root activity to show its
								// login screen.
								if (forceLogout == null
										|| forceLogout.getMethod() != 1) {
									// RELOGIN
									MainFragmentActivity.start(context);
								}
								else { // LOGIN
									((MainFragmentActivity) ChocoApplication.getInstance().getMainRootActivity()).showLoginScreen();
								}
							}
						});
					} catch (Exception e)   {
						ToastManager.showCardToast(context, context.getString(R.string.str_common_loading_fail));
					}
					return true;
				}
				break;

			case "shop":
				// Shop links always return true. An empty path opens the shop. A "detail" path
				// needs code and id segments plus an optional home id that defaults to "0", so
				// /detail/A1/77 opens code A1, id 77, home id "0". Any other first segment names a
				// shop tab.
				if (StringUtils.isBlank(path)) {
					NavigationUtil.goToShopFromNoti(context);
				} else {
					List<String> fragmentNames = uri.getPathSegments();
					if (fragmentNames.size() == 0) {
						NavigationUtil.goToShopFromNoti(context);
					} else {
						firstPath = fragmentNames.get(0);
						if ("detail".equals(firstPath)) {
							if (fragmentNames.size() >= 3) {
								String code = fragmentNames.get(1);
								String id = fragmentNames.get(2);
								String hpId = "0";
								if (fragmentNames.size() > 3) {
									hpId = fragmentNames.get(3);
								}
								if (!StringUtils.isBlank(code) && !StringUtils.isBlank(id)) {
									ShopItemDetailActivity.startActivity(context, code, id, hpId);
								}
							}
						} else {
							NavigationUtil.goToShopTabFromNoti(context, firstPath);
						}
					}
				}
				return true;

			case "post":
				List<String> list = uri.getPathSegments();
				// Post links need the owner segment and then the content segment for the detail
				// screen.
				if (list != null && list.size() >= 2) {
					NavigationUtil.goToDetailTop(context, list.get(0), list.get(1));
                    return true;
				}
				break;

			case "openbrowser":
				// weldedex://openbrowser/도메인/...?queryparameter1=k&queryparameter2=v
				if (!StringUtils.isBlank(path)) {
					Timber.i("path :  " + path);
					// Dropping the leading slash turns the path into the target address, and the
					// query is then reattached, so path /example.com/page with query q=1 opens
					// "example.com/page?q=1".
					String uWeb = path.substring(1);
					String wUrl;

					if (!StringUtils.isBlank(query)) {
						wUrl = uWeb + "?" + query;
					} else {
						wUrl = uWeb;
					}
					NavigationUtil.startWebView(context, wUrl, false, context.getString(R.string.share_weldedex), -1);
					return true;
				}
                break;

			case "airepost":
				int contentNo;
				String lastSegment = null;
				try {
					lastSegment = uri.getLastPathSegment();
					if (TextUtils.isEmpty(lastSegment))
						throw new Exception();

					// An empty, non-numeric or negative last segment such as "abc" or "-3" returns
					// false before any screen starts.
					contentNo = Integer.parseInt(lastSegment);
					if (contentNo < 0)
						throw new Exception();
				} catch (Exception e) {
					Timber.e("branchHostFromWeldedexScheme(): Invalid content number, " + lastSegment);
					return false;
				}
				DetailAireActivity.start(context, String.valueOf(contentNo), "VODE");
				break;
			default:
				break;
		}
		return false;
	}
	private static boolean branchAllerioUri(Context context, Uri uri) {
		String host = uri.getHost();
		switch (host) {
			case "allerio": // allerio://allerio/{siteId}/{number}
			case "S": // allerio://S/{siteId}/{number}
				List<String> list = uri.getPathSegments();
				// Both host forms expect siteId and then number segments, and pass them on with no
				// splash activity and printFailLog false.
				if (list != null && list.size() >= 2) {
					return branchActivityByScheme(context, null, false, false, list.get(0), list.get(1), null);
				}
				break;
		}
		return false;
	}

    private static String currentUrl; //redirect용으로 재사용됨
	private static boolean branchShortUrl(Context context, String url) {
		if (StringUtils.isEmpty(url)) {
			return false;
		}
        // Stored before resolution so that branchResolvedUrl can fall back to this original URL
        // when the resolver yields null.
        currentUrl = url;

		ShortenURL.extract(currentUrl, resolved -> branchResolvedUrl(context, resolved));
		// The outcome is decided later in branchResolvedUrl, so this always returns false.
		return false;
	}
    private static void branchResolvedUrl(Context context, String resolved) {
        if (resolved != null) {
            currentUrl = resolved;
        }
        // The redirect flag is true here, so a URL that no other branch claims ends in the web
        // view unless notiType is 1.
        branchHost(context, currentUrl, true);
    }

	private static int notiType;
	private static String notiTarget;

	public static boolean branchHost(Context context, String scheme, boolean isRedirectWebView) {
		Uri uri = Uri.parse(scheme);
		String host = uri.getHost();
		// Host checks are substring matches, so subdomains of the two listed sites also qualify.
		if (host.contains("video-site.example".toLowerCase()) || host.contains("social-site.example".toLowerCase())) {

			String segmentId = null;
			String contentNo = null;
			String contentType = null;
			// Detail links carry the owner id, content number and content type as query
			// parameters.
			if (scheme.toLowerCase(Locale.ENGLISH).contains("/sns/reaction/viewDetail".toLowerCase(Locale.ENGLISH))) {
				UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(scheme);
				segmentId = sanitizer.getValue("contentUserTid");
				contentNo = sanitizer.getValue("contentNo");
				contentType = sanitizer.getValue("contentTypeCode");
			} else if (scheme.toLowerCase(Locale.ENGLISH).contains("/home".toLowerCase(Locale.ENGLISH))) {
				String path = uri.getPath();
				if (path != null) {
					try {
						// home/segmentId/post/contentNo
						String[] parts = path.split("/");
						// For "/home/abc/post/12", split gives ["", "home", "abc", "post", "12"],
						// so the owner is index 2 and the content number is index 4; a shorter
						// path such as "/home/abc" throws at index 3, the exception is swallowed,
						// and the owner already read is kept.
						if ("home".equals(parts[1])) {
							segmentId = parts[2];
						}
						if ("post".equals(parts[3])) {
							contentNo = parts[4];
						}
					} catch (Exception ignored) {
					}
				}
			}

			// Owner plus content opens the post detail and owner alone opens the home page. With
			// no owner, a host containing the clips subdomain opens the detail screen with
			// whatever content number and type were read, which may be null.
			if (StringUtils.isNotEmpty(segmentId) && StringUtils.isNotEmpty(contentNo)) {
				NavigationUtil.goToDetailTop(context, segmentId, contentNo);
				return true;
			} else if (StringUtils.isNotEmpty(segmentId)) {
				HompyActivityKT.start(context, segmentId);
				return true;
			} else if (host.contains("clips.social-site.example")) {
				DetailAireActivity.start(context, contentNo, contentType, Intent.FLAG_ACTIVITY_SINGLE_TOP);
				return true;
			}
		}

		// Type 1 hands the link to any app that handles ACTION_VIEW, using NEW_TASK because the
		// context may not be an Activity; if the launch fails, the method falls through to return
		// false without trying the web view.
		if (notiType == 1) {
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(scheme));
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				return true;
			} catch (Exception ignored) {
			}
		} else if (isRedirectWebView) {
			// short url or redirect
			WebViewActivity.loginTryStarts(context, scheme);
			return true;

		}
		return false;
	}

	public static boolean branchActivityByScheme(Context context, Splash activity, boolean isMainBanner, boolean printFailLog, String siteId, String contentNo, Splash.LiveWatchStartCallback startLiveWatchCallback) {
		// An empty or "R" site id continues normal startup: the splash's next screen when a splash
		// is given, else the main screen for a migrated-account user, else sign-in.
		if (org.apache.commons.lang3.StringUtils.isEmpty(siteId)
				|| siteId.equals("R")) { //scheme site id가 비어있거나 R 일때
			if (activity != null) activity.startNextActivity(isMainBanner);
			else if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) MainFragmentActivity.start(context);
			else SignInActivity.start(context, "", false, true);
			return printFailLog;
		}

		// Only "F" and "S" return true; every other path returns printFailLog even after a screen
		// is launched.
		if ("F".equals(siteId) || "S".equals(siteId)) {
			HompyActivityKT.start(context, contentNo, true, false);
			return true;
		} else if ("LIVE".equals(siteId)) {
			LiveViewFActivity.startIfBroadcastStatusA(context, Integer.valueOf(contentNo), startLiveWatchCallback, false);
		}
		else if (TextUtils.isDigitsOnly(contentNo)) {
				// A digits-only content number opens the detail screen with siteId passed as the
				// content type; any other value falls back to the same startup routing as an empty
				// site id.
				DetailAireActivity.start(context, contentNo, siteId, Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else { //splash 처리
			if (activity == null) {
				if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
					MainFragmentActivity.start(context);
				} else {
					SignInActivity.start(context, "", false, true);
				}
			}
			else activity.startNextActivity(isMainBanner);
		}
		return printFailLog;
	}
}

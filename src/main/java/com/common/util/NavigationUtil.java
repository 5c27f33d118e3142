/*
 * Static helpers that build explicit Intents for the app's screens, fill them with string-keyed
 * extras and start them. Screens are started in one of three ways: plainly, for a result under a
 * caller-supplied request code, or with CLEAR_TOP and NEW_TASK flags so the back stack is reset.
 * Some routes delegate to static start methods on the target activities or to other helpers here,
 * as gotoTagList does through goPostListByTag. Web pages go through startWebView: for a waiting
 * load on the checked domain, it runs an App2WebTask whose WebLoginCallback opens the URL the task
 * returns. The login and migration helpers read the application singleton's login and migration
 * state before they show a sign-in prompt or the migration screen.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.ExternalLoginProvider;
import com.allerio.apps.popcorn.TotalLoginOutManager;
import com.allerio.apps.popcorn.ui.billing.BillingCashHistoryActivity;
import com.allerio.apps.popcorn.ui.chat.shop.main.ShopMainActivity;
import com.allerio.apps.popcorn.ui.detailview.VideoDetailLikeListActivity;
import com.allerio.apps.popcorn.ui.external.ExternalInfo;
import com.allerio.apps.popcorn.ui.external.MinimeInfo;
import com.allerio.apps.popcorn.ui.login.MemberMigrationRequestActivity;
import com.allerio.apps.popcorn.ui.webviewbanner.WebViewActivity;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.App2WebTask;
import com.common.imagezoom.ImageZoomActivity;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.minihompy.bgm.BGMActivity;
import com.weldedex.minihompy.browser.ExportAuthBrowserActivity;
import com.weldedex.minihompy.bgm.BGMArtistAlbumActivity;
import com.weldedex.minihompy.bgm.BGMListAdapter;
import com.weldedex.minihompy.bgm.BGMPlayListEditActivity;
import com.weldedex.minihompy.bgm.BGMPlayerActivity;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import com.weldedex.minihompy.detail.SympathyListActivity;
import com.weldedex.minihompy.detail.data.PostData;
import com.weldedex.minihompy.home.EditDescriptionActivity;
import com.weldedex.minihompy.home.cover.CoverEditActivity;
import com.weldedex.minihompy.home.data.MinihompyTotalParamData;
import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.profile.EditNickNameActivity;
import com.weldedex.minihompy.root.ErrorActivity;
import com.weldedex.minihompy.root.NoticeLayerActivity;
import com.weldedex.minihompy.root.UpdateNoticeActivity;
import com.weldedex.minihompy.root.data.PopupData;
import com.weldedex.minihompy.search.SearchActivity;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.photo_editor.PhotoCollageActivity;
import com.weldedex.minihompy.write.photo_editor.PhotoEditActivity;
import com.weldedex.minihompy.write.tempSave.WriteTempSaveEditActivity;
import com.allerio.apps.popcorn.ui.hompy.HompyActivity;
import com.allerio.apps.popcorn.ui.setting.SettingIntegratedActivity;
import com.weldedex.minihompy.detail.DetailActivityWithAvat;
import com.weldedex.minihompy.home.MinihompyActivity;
import com.weldedex.minihompy.ilchon.FavoriteModifyActivity;
import com.weldedex.minihompy.ilchon.IlchonActivity;
import com.weldedex.minihompy.ilchon.data.LinkData;
import com.weldedex.minihompy.news.MyNewsActivity;
import com.weldedex.minihompy.news.UpdateNewsActivity;
import com.weldedex.minihompy.notlogin.NotLoginMinihompyActivity;
import com.weldedex.minihompy.peoplesearch.PeopleSearchActivity;
import com.weldedex.minihompy.root.EmergencyActivity;
import com.weldedex.minihompy.root.RootHomeActivity;
import com.weldedex.minihompy.todayhistory.TodayHistoryFragment;
import com.weldedex.minihompy.write.WriteMainActivity;
import com.weldedex.minihompy.write.preview.WritePreviewActivity;
import com.weldedex.minihompy.write.tempSave.WriteTempSaveActivity;
import com.weldedex.minihompy.write.thum_data.ThumbImageItem;
import com.weldedex.minihompy.write.upload.WriteUploadActivity;
import com.weldedex.minihompy.write.upload.tag.WriteSetTagActivity;
import com.weldedex.minihompy.write.upload.tag.tagParcelable;
import com.weldedex.minihompy9.common.dialog.PromptDialog;
import com.weldedex.minihompy9.ui.folder.FolderActivity;
import com.weldedex.minihompy9.ui.folder.FolderModifyDialog;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.detail.DetailPostActivity;
import com.weldedex.minihompy9.ui.findpeople.FindActivity;
import com.weldedex.minihompy9.ui.news.NewsActivity;
import com.weldedex.minihompy9.ui.todayhistory.TodayHistoryActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Holds only static members and one nested callback class, so no instance is ever needed; each
 * helper is independent of the others except where it calls one directly.
 */
public class NavigationUtil {

    /**
     * Negative request code: Android's startActivityForResult returns no result for a negative
     * code, so passing this value behaves like a plain start.
     */
    public static final int REQ_CODE_NONE = -1;

    /**
     * Opens the editor with no picture attached; only the origin code goes along. The editor's
     * result comes back to the caller's onActivityResult under requestCode.
     */
    public static void goToWritePhotoEditor(Activity activity, int from, int requestCode) {
        Intent intent = new Intent(activity, PhotoEditActivity.class);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The photo editor for one picture of a post being written (its path and orientation go
     * along).
     */
    public static void goToWritePhotoEditor(Activity activity, ThumbImageItem item, int from, int requestCode) {
        Intent intent = new Intent(activity, PhotoEditActivity.class);
        intent.putExtra("from", from);
        // item is dereferenced directly, so a null item throws before anything is started.
        intent.putExtra("path", item.getPath());
        intent.putExtra("photoEditOrientation", item.getPhotoEditOrientation());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Collage editor opened for a result; like the other write-flow helpers, the only extra is the
     * "from" origin code.
     */
    public static void goToWriteCollageEditor(Activity activity, int from, int requestCode) {
        Intent intent = new Intent(activity, PhotoCollageActivity.class);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Editor for the temporarily saved drafts, opened for a result so the caller can refresh after
     * edits.
     */
    public static void goToTempSaveEdit(Activity activity, int from, int requestCode) {
        Intent intent = new Intent(activity, WriteTempSaveEditActivity.class);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goToSetCover(Activity activity, MinihompyViewData minihompyViewData, int from,
                                    int requestCode) {
        // The view data travels as an intent extra, so its type must be one putExtra accepts
        // (Parcelable or Serializable) for this call to compile.
        Intent intent = new Intent(activity, CoverEditActivity.class);
        intent.putExtra("minihompyViewData", minihompyViewData);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goToDetailTop(Context context, String homeId, String postId) {
        // CLEAR_TOP closes the screens above an existing detail screen in the task, and NEW_TASK
        // lets a non-Activity context, such as a notification handler, start it.
        DetailPostActivity.start(context, homeId, postId,
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    }


    /**
     * Home of the given member (the older home screen).
     */
    public static void goToHome(Context context, String homeId) {
        // No flags are set, so the new home stacks on the caller's task; nothing here adds
        // NEW_TASK for a non-Activity context, unlike gotoIchonRequest.
        Intent intent = new Intent(context, MinihompyActivity.class);
        intent.putExtra("homeId", homeId);
        context.startActivity(intent);
    }

    /**
     * The signed-in member's own home; screens above an open home are closed.
     */
    public static void goToMyHome(Context context) {
        Intent intent = new Intent(context, MinihompyActivity.class);
        // The home id is read from UserManager at call time, so the screen opens for whoever is
        // signed in at that moment.
        intent.putExtra("homeId", UserManager.getHomeId(context));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Back through the root screen, which routes by from/homeId (its own home when both are empty).
     */
    public static void goToMyHomeViaRoot(Context context, String from, String homeId, String homeName) {
        // The root screen does the routing, so this helper only forwards the three values and
        // resets the stack with CLEAR_TOP and NEW_TASK.
        Intent intent = new Intent(context, RootHomeActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("homeId", homeId);
        // The home name goes under the key "uriHpName", not "homeName" as in the search helpers.
        intent.putExtra("uriHpName", homeName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goToNotLoginHome(Context context) {
        // Resets the stack so the signed-out home becomes the top screen with nothing of the
        // signed-in flow above it.
        Intent intent = new Intent(context, NotLoginMinihompyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goToEmergency(Context context, String errorMessage) {
        Intent intent = new Intent(context, EmergencyActivity.class);
        // The message is stored under "responseMsg"; the emergency screen is opened with the stack
        // reset like the home routes.
        intent.putExtra("responseMsg", errorMessage);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goToDetail(Context context, String homeId, String postId) {
        // The activity's own start method builds the intent, so which keys and flags it uses are
        // decided there.
        DetailActivityWithAvat.start(context, homeId, postId);
    }

    /**
     * A post opened from today's history; the history's post count and date go along.
     */
    public static void goToDetailFromToday(Context context, String homeId, String postId, int todayHistoryTotalCount,
                                           String searchDate) {
        Intent intent = new Intent(context, DetailActivityWithAvat.class);
        intent.putExtra("homeId", homeId);
        intent.putExtra("postId", postId);
        // The origin is the fragment's FROM constant; goToDetail sends no origin at all.
        intent.putExtra("from", TodayHistoryFragment.FROM);
        intent.putExtra("todayHistoryTotalCount", todayHistoryTotalCount);
        intent.putExtra("searchDate", searchDate);
        context.startActivity(intent);
    }

    /**
     * Post list of a home filtered by one tag.
     */
    public static void gotoTagList(Context context, String homeId, String tagName) {
        // Passes null for the owner's URL and the home name, so the tag list opens with only the
        // home id and tag.
        goPostListByTag(context, homeId, null, tagName, null);
    }

    public static void goToNews(Context context) {
        // Plain start with no extras; goToUpdateNews below differs only in the target screen.
        context.startActivity(new Intent(context, MyNewsActivity.class));
    }

    public static void goToUpdateNews(Context context) {
        context.startActivity(new Intent(context, UpdateNewsActivity.class));
    }

    /**
     * Ilchon screen on its first tab (the ilchon list with the favourites).
     */
    public static void gotoIchon(Context context) {
        Intent intent = new Intent(context, IlchonActivity.class);
        // Tab index 0; gotoIchonRequest uses 1 for the same screen.
        intent.putExtra("position", 0);
        context.startActivity(intent);
    }

    /**
     * Ilchon screen on its requests tab.
     */
    public static void gotoIchonRequest(Context context) {
        Intent intent = new Intent(context, IlchonActivity.class);
        intent.putExtra("position", 1);
        // An Activity context keeps the screen in the caller's task; any other context, such as
        // the application or a service, needs NEW_TASK to start an activity at all.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The home of the member to send an ilchon request to; the request is made from there.
     */
    public static void goToIlchonRequest(Activity activity, String homeId, String profileImageUrl) {
        Intent intent = new Intent(activity, HompyActivity.class);
        intent.putExtra("homeId", homeId);
        // Only the home id and the CALL_FROM_MAIN marker are sent to the home screen.
        intent.putExtra(HompyActivity.CALL_FROM, HompyActivity.CALL_FROM_MAIN);
        activity.startActivity(intent);
    }

    public static void gotoFavorite(Context context) {
        // Same route as gotoIchon, so favourites open on tab 0.
        gotoIchon(context);
    }

    public static void gotoSearchPeople(Context context) {
        context.startActivity(new Intent(context, PeopleSearchActivity.class));
    }

    public static void gotoSetting(Context context) {
        context.startActivity(new Intent(context, SettingIntegratedActivity.class));
    }

    /**
     * Folder management of the signed-in member's home.
     */
    public static void goManagementFolder(Activity activity) {
        // The home id comes from UserManager, so this always manages the signed-in member's
        // folders.
        FolderActivity.start(activity, UserManager.getHomeId(activity));
    }

    /**
     * Renames a folder of the home: the folder edit dialog over the folder management screen.
     * folderType is the list level (1 or 2) the folder was picked from; the dialog edits either.
     */
    public static void goHomeModify(FragmentActivity activity, String homeId, String folderId, String folderName,
                                    int icon, int folderType) {
        FolderModifyDialog dialog = new FolderModifyDialog();
        Bundle args = new Bundle();
        // The dialog reads its input from the argument bundle under PromptDialog.EXTRA_PARAM,
        // packed as one Param of home id, folder id, name and icon.
        args.putParcelable(PromptDialog.EXTRA_PARAM, new FolderModifyDialog.Param(homeId, folderId, folderName, icon));
        // Arguments are set before show so they are present when the fragment is created and are
        // kept if it is recreated.
        dialog.setArguments(args);
        // Shown through the support FragmentManager, which is why this helper takes a
        // FragmentActivity rather than a Context.
        dialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Adds a quick link.
     */
    public static void goToQuickListModify(Context context) {
        // A null link with position -1 is the "add" case described on the overload below.
        goToQuickListModify(context, null, -1);
    }

    /**
     * Edits the quick link at position; a null link with position -1 adds one.
     */
    public static void goToQuickListModify(Context context, LinkData linkData, int position) {
        Intent intent = new Intent(context, FavoriteModifyActivity.class);
        // Both extras are written even in the add case, so the screen always finds the keys, with
        // a null link and -1.
        intent.putExtra("linkData", linkData);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static void goToWrite(Context context, int editType) {
        Intent intent = new Intent(context, WriteMainActivity.class);
        // The edit type goes under the activity's own key constant rather than a literal string.
        intent.putExtra(WriteMainActivity.EXTRA_KEY_EDIT_TYPE, editType);
        context.startActivity(intent);
    }

    /**
     * Writing a post that starts with the picture at takePicturePath.
     */
    public static void goToWrite(Context context, String takePicturePath, int editType) {
        Intent intent = new Intent(context, WriteMainActivity.class);
        intent.putExtra(WriteMainActivity.EXTRA_KEY_EDIT_TYPE, editType);
        // Same as the overload above plus the path of an already taken picture.
        intent.putExtra(WriteMainActivity.EXTRA_KEY_TAKE_PICTURE_PATH, takePicturePath);
        context.startActivity(intent);
    }

    public static void goToWritePreview(Activity activity, int from, int requestCode, String title) {
        // The title goes along with the origin code; the preview's result returns under
        // requestCode.
        Intent intent = new Intent(activity, WritePreviewActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Temp-save list opened for a result, with only the origin code as input.
     */
    public static void goToTempSave(Activity activity, int from, int requestCode) {
        Intent intent = new Intent(activity, WriteTempSaveActivity.class);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Upload screen opened for a result; the data to upload is not passed in the intent here.
     */
    public static void goToUpload(Activity activity, int from, int requestCode) {
        Intent intent = new Intent(activity, WriteUploadActivity.class);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Tag editing with the tags chosen so far.
     */
    public static void goSetTag(Activity activity, int from, int requestCode, ArrayList<tagParcelable> tagList) {
        Intent intent = new Intent(activity, WriteSetTagActivity.class);
        intent.putExtra("from", from);
        // The list must be an ArrayList of a Parcelable type for putParcelableArrayListExtra;
        // tagParcelable serves that role.
        intent.putParcelableArrayListExtra("tagList", tagList);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goToGladNews(Context context) {
        // Opens the news screen with no filter extra; the two helpers below set EXTRA_ILCHON_ONLY
        // to true.
        context.startActivity(new Intent(context, NewsActivity.class));
    }

    public static void goToNews4Ilchon(Context context) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("EXTRA_ILCHON_ONLY", true);
        context.startActivity(intent);
    }

    public static void goToNews4IlchonAsNewTask(Context context) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("EXTRA_ILCHON_ONLY", true);
        // Same as goToNews4Ilchon but with CLEAR_TOP and NEW_TASK, so it can start from a
        // non-Activity context and replace an open news screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goToShop(Context context) {
        context.startActivity(new Intent(context, ShopMainActivity.class));
    }

    public static void goToShopFromNoti(Context context) {
        Intent intent = new Intent(context, ShopMainActivity.class);
        // CLEAR_TOP and NEW_TASK let a notification start the shop and close screens above an open
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goToShopTabFromNoti(Context context, final String tabName) {
        Intent intent = new Intent(context, ShopMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The tab to select travels as a plain string under "tabName".
        intent.putExtra("tabName", tabName);
        context.startActivity(intent);
    }

    public static void startWebView(Context context, String url, boolean waitingLoading, String titleName, int mode) {
        // Defaults: no popup, no cookie, no user agent.
        startWebView(context, url, waitingLoading, titleName, mode, false, null, null);
    }


    public static void startWebView(Context context, String url, boolean waitingLoading, String titleName, int mode, boolean popup) {
        // Same as the five-argument form but lets the caller choose popup.
        startWebView(context, url, waitingLoading, titleName, mode, popup, null, null);
    }

    public static void startWebView(Context context, String url, boolean waitingLoading, String titleName, int mode, boolean popup, String cookie, String userAgent) {
        // A null URL returns quietly with nothing opened and nothing logged.
        if (url == null) {
            return;
        }

        // The login-handshake path runs only when the caller asks to wait and the URL's host is
        // "weldedex.com" or one of its subdomains. Every other URL opens directly below.
        String host = Uri.parse(url).getHost();
        // Example: a host made of the domain with a prefix such as "m." passes endsWith, while a
        // host that only ends in the same letters without the dot fails both tests. getHost
        // returns null for URLs with no host part; the null check sends those to the direct path.
        if (waitingLoading && host != null
                && (host.equals("weldedex.com") || host.endsWith(".weldedex.com"))) {
            // The callback keeps the context and page settings until the task calls back.
            App2WebTask.Callback cb = new WebLoginCallback(context, url, titleName, popup, mode, cookie, userAgent);

            // The task is handed the original URL; its callback's onApplWebLogin later receives
            // the URL that is actually opened.
            new App2WebTask(context, cb).execute(url);
            // Return here, or the page would also be opened directly below, before the handshake
            // finishes.
            return;
        }

        try {
            // Any exception from opening the page is logged as a warning and swallowed, so the
            // caller is never told it failed.
            WebViewActivity.loginTryStarts(context, url);
        } catch (Exception e) {
            Timber.w(e.toString());
        }
    }

    /**
     * Opens an SNS export authorisation page in ExportAuthBrowserActivity, for a result under
     * requestCode. The page is not on weldedex.com, so no login handshake is made for it
     * (waitingLoading only applies to those). popup shows the bottom bar with the popup title.
     */
    public static void startExportAuthWebView(Activity activity, String url, boolean waitingLoading, String titleName,
                                              int requestCode, boolean popup, String from, String popupId) {
        // The result comes back to the caller under requestCode; popup is sent as "useBottomBar".
        Intent intent = new Intent(activity, ExportAuthBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", titleName);
        intent.putExtra("useBottomBar", popup);
        intent.putExtra("from", from);
        intent.putExtra("popupId", popupId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the URL directly with no login handshake, even for weldedex.com addresses. A null URL
     * does nothing.
     */
    public static void startEmergencyWebView(Context context, String url) {
        if (url == null) {
            return;
        }

        // Opening failures are logged and swallowed, as in startWebView.
        try {
            WebViewActivity.loginTryStarts(context, url);
        } catch (Exception e) {
            Timber.w(e.toString());
        }
    }

    /**
     * Static nested class, so it holds no reference to an outer instance; it exists only to carry
     * startWebView's arguments across the asynchronous task.
     */
    static class WebLoginCallback implements App2WebTask.Callback {

        private Context context = null;
        private String titleName = null;
        /**
         * Field defaults are always overwritten by the constructor, which is the only way this
         * class is built.
         */
        private boolean popup = true;
        private int mode = -1;
        private String cookie = null;
        private String userAgent = null;

        WebLoginCallback(Context context, String url, String titleName, boolean popup, int mode, String cookie,
                         String userAgent) {
            this.context = context;
            this.titleName = titleName;
            this.popup = popup;
            this.mode = mode;
            this.cookie = cookie;
            this.userAgent = userAgent;
        }

        @Override
        public void onApplWebLogin(String loginedWebUrl) {
            // A null URL from the task means nothing is opened and nothing is logged.
            if (loginedWebUrl == null) {
                return;
            }

            try {
                // Opens the URL returned by the handshake, not the one first passed to
                // startWebView, using the stored context.
                WebViewActivity.loginTryStarts(context, loginedWebUrl);
            } catch (Exception e) {
                Timber.w(e.toString());
            }
        }
    }

    public static void gotoVideoLikeList(Context context, String contentsNo, String typeCode) {
        Intent intent = new Intent(context, VideoDetailLikeListActivity.class);
        // Content number and type code go under the screen's KEY_ constants as plain strings.
        intent.putExtra("KEY_CONTENTNO", contentsNo);
        intent.putExtra("KEY_CONTENTTYPECODE", typeCode);
        context.startActivity(intent);
    }

    public static void goToPopupNotice(Context context, PopupData.PopupItem item) {
        Intent intent = new Intent(context, NoticeLayerActivity.class);
        // The popup item is passed whole as an extra; the notice screen shows that one item.
        intent.putExtra("popupItem", item);
        context.startActivity(intent);
    }

    public static void goToMyBGM(Context context) {
        Intent intent = new Intent(context, BGMActivity.class);
        // Home id comes from UserManager, so this opens the signed-in member's own BGM.
        intent.putExtra("homeId", UserManager.getHomeId(context));
        context.startActivity(intent);
    }

    public static void goToBGM(Context context, String homeId, CyBGMDataSet dataSet) {
        // Delegates with a null origin; the override rule below still applies.
        goToBGM(context, homeId, dataSet, null);
    }

    public static void goToBGM(Context context, String homeId, CyBGMDataSet dataSet, String from) {
        Intent intent = new Intent(context, BGMActivity.class);
        intent.putExtra("homeId", homeId);
        // Only the value returned by CyBGMDataSet.saveDataByHolder goes into the intent, under
        // "holderId", not the data set itself.
        intent.putExtra("holderId", CyBGMDataSet.saveDataByHolder(dataSet));

        // An empty or null home id forces the origin to "BGM_PLAYER", overriding the caller's
        // value. Example: goToBGM(ctx, "", ds, "DETAIL") sends "BGM_PLAYER", and goToBGM(ctx,
        // "h1", ds, "DETAIL") sends "DETAIL".
        if (homeId == null || "".equals(homeId)) {
            intent.putExtra("from", "BGM_PLAYER");
        } else {
            intent.putExtra("from", from);
        }
        context.startActivity(intent);
    }

    public static void goToBGMAdd(Context context, String from) {
        Intent intent = new Intent(context, BGMActivity.class);
        // Same screen as goToMyBGM but with an origin code, and without a data-set holder.
        intent.putExtra("homeId", UserManager.getHomeId(context));
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    public static void goSearch(Context context, String homeId, String owersUrl) {
        Intent intent = new Intent(context, SearchActivity.class);

        intent.putExtra("homeId", homeId);
        intent.putExtra("profileUrl", owersUrl);
        // The mode number selects what SearchActivity shows; in this class, goPostListByTag uses
        // 3, goSearch 4, goPostList 5 and goEditPost 7.
        intent.putExtra("mode", 4);

        context.startActivity(intent);
    }

    public static void goEditPost(Context context, String ownersUrl, MinihompyTotalParamData minihompyTotalParamData) {
        Intent intent = new Intent(context, SearchActivity.class);

        // No home id is set here; the whole parameter object goes along instead.
        intent.putExtra("minihompyTotalParamData", minihompyTotalParamData);
        intent.putExtra("profileUrl", ownersUrl);
        intent.putExtra("mode", 7);

        context.startActivity(intent);
    }

    public static void goPostList(Context context, String homeId, String ownersUrl, String folderId, String folderName, String
            flatFormFolderName, String parentFolderName, String homeName) {

        Intent intent = new Intent(context, SearchActivity.class);
        // Mode 5 with the folder's id, name, flattened name and parent name, so the folder's posts
        // are listed.
        intent.putExtra("mode", 5);
        intent.putExtra("homeId", homeId);
        intent.putExtra("profileUrl", ownersUrl);
        intent.putExtra("folderName", folderName);
        intent.putExtra("folderId", folderId);
        intent.putExtra("flatFormFolderName", flatFormFolderName);
        intent.putExtra("parentFolderName", parentFolderName);
        intent.putExtra("homeName", homeName);
        context.startActivity(intent);
    }

    public static void goPostListByTag(Context context, String homeId, String ownersUrl, String tagName, String homeName) {

        Intent intent = new Intent(context, SearchActivity.class);
        // Mode 3 lists a home's posts by tag; gotoTagList calls this with null URL and home name.
        intent.putExtra("mode", 3);
        intent.putExtra("homeId", homeId);
        intent.putExtra("profileUrl", ownersUrl);
        intent.putExtra("tagName", tagName);
        intent.putExtra("homeName", homeName);
        context.startActivity(intent);
    }

    public static void goToBGMAutoPlay(Context context, CyBGMDataSet dataSet, String homeId, boolean autoPlay) {
        // Delegates with a null origin.
        goToBGMAutoPlay(context, dataSet, homeId, autoPlay, null);
    }

    public static void goToBGMAutoPlay(Context context, CyBGMDataSet dataSet, String homeId, boolean autoPlay, String from) {
        Intent intent = new Intent(context, BGMPlayerActivity.class);
        // The data set goes by holder id, as in goToBGM.
        intent.putExtra("holderId", CyBGMDataSet.saveDataByHolder(dataSet));
        intent.putExtra("autoPlay", autoPlay);
        intent.putExtra("homeId", homeId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    public static void goToBGMAutoPlay(Context context, CyBGMDataSet dataSet, String homeId, boolean autoPlay, String from,
                                       boolean bgmNewPlayList) {
        Intent intent = new Intent(context, BGMPlayerActivity.class);
        intent.putExtra("holderId", CyBGMDataSet.saveDataByHolder(dataSet));
        intent.putExtra("autoPlay", autoPlay);
        intent.putExtra("homeId", homeId);
        intent.putExtra("from", from);
        // The only difference from the five-argument overload is the "bgmNewPlayList" extra, which
        // that overload does not set at all.
        intent.putExtra("bgmNewPlayList", bgmNewPlayList);
        context.startActivity(intent);
    }

    public static void goToBGMPlay(Context context, CyBGMDataSet dataSet, String songName, String artistName, String from,
                                   String homeId) {
        Intent intent = new Intent(context, BGMPlayerActivity.class);
        intent.putExtra("holderId", CyBGMDataSet.saveDataByHolder(dataSet));
        // The song name is stored under "linkCode" and the artist name under "title"; the player
        // reads these keys as named here.
        intent.putExtra("linkCode", songName);
        intent.putExtra("title", artistName);
        intent.putExtra("from", from);
        intent.putExtra("homeId", homeId);
        context.startActivity(intent);
    }

    public static void goToBGMAutoPlayForDetail(Context context, CyBGMDataSet dataSet, String songName, String artistName,
                                                boolean autoPlay, String from, String homeId) {
        Intent intent = new Intent(context, BGMPlayerActivity.class);
        intent.putExtra("holderId", CyBGMDataSet.saveDataByHolder(dataSet));
        intent.putExtra("linkCode", songName);
        intent.putExtra("title", artistName);
        // Same extras as goToBGMPlay plus "autoPlay".
        intent.putExtra("autoPlay", autoPlay);
        intent.putExtra("from", from);
        intent.putExtra("homeId", homeId);
        context.startActivity(intent);
    }

    public static void goToBGMPlayListEdit(Context context, CyBGMDataSet dataSet, String from) {
        Intent intent = new Intent(context, BGMPlayListEditActivity.class);
        // The edit screen gets the data set through a holder id and an origin code, with no home
        // id.
        intent.putExtra("holderId", CyBGMDataSet.saveDataByHolder(dataSet));
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    public static void gotoFindPeople(Context context) {
        context.startActivity(new Intent(context, FindActivity.class));
    }

    public static void gotoBillingCashHistory(Context context) {
        context.startActivity(new Intent(context, BillingCashHistoryActivity.class));
    }

    public static void goToBGM4Artist(Context context, String homeId, Owner owerData,
                                      String BuddyCyid, String dualArtistName, String
                                              from, String UserImage, boolean isPlayList) {
        Intent intent = new Intent(context, BGMArtistAlbumActivity.class);
        // List type Artist; BuddyCyid is sent as "artistId" and UserImage as "photoPath".
        intent.putExtra("type", BGMListAdapter.LIST_TYPE.Artist);
        intent.putExtra("homeId", homeId);
        intent.putExtra("owner", owerData);
        intent.putExtra("artistId", BuddyCyid);
        intent.putExtra("from", from);
        intent.putExtra("photoPath", UserImage);
        intent.putExtra("isPlayList", isPlayList);
        context.startActivity(intent);
    }

    public static void goToBGM4Album(Context context, String homeId, Owner owerData, String albumId, String from,
                                     boolean isPlayList) {
        Intent intent = new Intent(context, BGMArtistAlbumActivity.class);
        // List type Album, with no album image; the overload below also sends "albumImage".
        intent.putExtra("type", BGMListAdapter.LIST_TYPE.Album);

        intent.putExtra("homeId", homeId);
        intent.putExtra("owner", owerData);
        intent.putExtra("albumId", albumId);
        intent.putExtra("from", from);
        intent.putExtra("isPlayList", isPlayList);

        context.startActivity(intent);
    }

    public static void goToBGM4Album(Context context, String homeId, Owner owerData, String albumId, String from, String albumImageUrl,
                                     boolean isPlayList) {
        Intent intent = new Intent(context, BGMArtistAlbumActivity.class);
        intent.putExtra("type", BGMListAdapter.LIST_TYPE.Album);

        intent.putExtra("homeId", homeId);
        intent.putExtra("owner", owerData);
        intent.putExtra("albumId", albumId);
        intent.putExtra("from", from);
        intent.putExtra("albumImage", albumImageUrl);
        intent.putExtra("isPlayList", isPlayList);

        context.startActivity(intent);
    }

    public static void goToLogin(Context context) {
        // Not from a deep link, so the sign-in prompt dialog is used.
        goToLogin(context, false);
    }

    public static void goToLogin(final Context context, boolean isFromDeepLink) {
        // 마이그레이션 row가 있을 경우 즉시 마이그레이션 페이지로 이동
        if (ChocoApplication.getInstance().isWeldedexLogedIn()
                && !ChocoApplication.getInstance().isAlleRioAccountMigrated()) {
            // Migration takes precedence over both the deep-link path and the prompt.
            MemberMigrationRequestActivity.start(context);
            return;
        }

        if (isFromDeepLink) {
            // From a deep link the prompt is skipped and the sign-in screen opens directly.
            SignInActivity.start(context);
            return;
        }

        CustomDialogBuilder builder = null;
        // Dialogs need an Activity context, so a non-Activity context borrows the app's main root
        // activity if one exists.
        if (context instanceof Activity) {
            builder = new CustomDialogBuilder(context);
        } else {
            Activity activity = ChocoApplication.getInstance().getMainRootActivity();
            if (activity != null) {
                builder = new CustomDialogBuilder(activity);
            }
        }

        // When the context is not an Activity and no root activity exists, builder stays null and
        // the call shows nothing.
        if (builder != null) {
            // builder is reassigned above, so it is not effectively final; this copy lets the
            // lambdas capture it.
            final CustomDialogBuilder dialogBuilder = builder;
            // The message string is read from the original context, which works whether or not it
            // is an Activity.
            builder.setCustomMessage(context.getString(R.string.str_login_request));
            builder.setCustomPositiveButton(R.string.str_common_ok, v -> {
                // The sign-in screen starts before the dialog is dismissed, using the caller's
                // context rather than the borrowed activity.
                SignInActivity.start(context);
                dialogBuilder.getDialog().dismiss();
            });
            builder.setCustomNegativeButton(R.string.str_common_cancel, v ->
                    dialogBuilder.getDialog().dismiss());
            builder.show();
        }

    }

    /**
     * migration 여부 확인
     * MemberMigrationRequestActivity 최대 한번만 보이도록
     */
    public static void goToMigrationWhenNeeded(Context context) {
        // 마이그레이션 row가 있을 경우 신규계정으로 마이그레이션 유도
        if (ChocoApplication.getInstance().isWeldedexLogedIn()
                && !ChocoApplication.getInstance().isAlleRioAccountMigrated()) {
            // The check is the same as in goToLogin, but nothing is shown when it fails.
            MemberMigrationRequestActivity.start(context);
            // The flag is set here but not read, so any once-only limit depends on callers
            // checking it.
            ChocoApplication.getInstance().setOnceShowedMigratedActivityOnMainActivity(true);
        }
    }

    public static void goToSympathyList(Context context, String ownerHomeId, String postId, PostData postData, int type) {
        Intent intent = new Intent(context, SympathyListActivity.class);
        intent.putExtra("homeId", ownerHomeId);
        intent.putExtra("postId", postId);
        // Both the post id and the full post data go along, with the type value the caller gives.
        intent.putExtra("postData", postData);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 이미지 확대 팝업
     * @param context
     * @param imageUrlList 이미지 URL list
     * @param downloadYn 이미지 다운로드 버튼 노출 여부 (true : 노출, false : 미노출)
     * @param selectedIndex 이미지 url list 중 최초에 선택할 이미지 index
     */
    public static void goToImageZoom(Context context, final ArrayList<String> imageUrlList, final boolean downloadYn,
                                     final int selectedIndex) {
        Intent intent = new Intent(context, ImageZoomActivity.class);
        // A plain ArrayList passed to putExtra is stored as a Serializable extra.
        intent.putExtra("image_url_list", imageUrlList);
        intent.putExtra("download", downloadYn);
        intent.putExtra("index", selectedIndex);
        context.startActivity(intent);
    }

    /*
     * "너비,높이,URL" 형식의 이미지 정보 목록으로 확대 팝업 표시
     */
    public static void goToImageInfoZoom(Context context, final List<String> profilePhotoUrl,
                                         final boolean downloadYn, final int selectedIndex) {
        Intent intent = new Intent(context, ImageZoomActivity.class);
        ArrayList<String> imageUrlList = new ArrayList<String>();
        ArrayList<Integer> widthList = new ArrayList<Integer>();
        ArrayList<Integer> heightList = new ArrayList<Integer>();

        Iterator<String> iterator = profilePhotoUrl.iterator();
        while (iterator.hasNext()) {
            String infoString = iterator.next();
            // Example: "320,240,img.jpg" gives width 320, height 240 and URL img.jpg;
            // "x,240,img.jpg" gives width 0. split cuts at every comma, so the URL part is only
            // the text between the second and third commas.
            String[] splitString = infoString.split(",");
            try {
                // A missing or non-numeric width becomes 0, so each entry still adds one value and
                // the three lists stay aligned by index.
                widthList.add(Integer.parseInt(splitString[0]));
            } catch (Exception e) {
                widthList.add(0);
            }
            try {
                heightList.add(Integer.parseInt(splitString[1]));
            } catch (Exception e) {
                heightList.add(0);
            }
            // Not guarded: an entry with fewer than three parts throws here, and nothing is
            // started.
            imageUrlList.add(splitString[2]);
        }

        intent.putExtra("image_url_list", imageUrlList);
        // Width and height lists are sent as Serializable extras next to the URL list, index for
        // index.
        intent.putExtra("width_list", widthList);
        intent.putExtra("height_list", heightList);
        intent.putExtra("download", downloadYn);
        intent.putExtra("index", selectedIndex);
        context.startActivity(intent);
    }

    public static void goToError(Context context, String errorCode, String errorMessage) {
        Intent intent = new Intent(context, ErrorActivity.class);
        // SINGLE_TOP reuses an error screen already on top, which then gets the new intent,
        // instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMessage", errorMessage);

        context.startActivity(intent);
    }

    public static void goToUpdateNotice(Context context, boolean isCancelable) {
        // Logged on each call, so repeated update prompts show up in the log.
        Timber.i("goToUpdateNotice() call");
        Intent intent = new Intent(context, UpdateNoticeActivity.class);
        // The flag says whether the update notice may be dismissed.
        intent.putExtra("isCancelable", isCancelable);
        context.startActivity(intent);
    }

    public static void goToEditNickName(Context context) {
        context.startActivity(new Intent(context, EditNickNameActivity.class));
    }

    public static void goToEditDescription(Context context, MinihompyViewData minihompyViewData) {
        Intent intent = new Intent(context, EditDescriptionActivity.class);
        intent.putExtra("minihompyViewData", minihompyViewData);
        context.startActivity(intent);
    }

    public static void goToTodayHistory(Context context, String owersUrl, String linkUrl) {
        // The activity's own start method builds the intent from the owner's URL and link.
        TodayHistoryActivity.start(context, owersUrl, linkUrl);
    }

    public static void goToTodayHistoryFromNoti(Context context, String owersUrl, String linkUrl) {
        // Same as goToTodayHistory but with the extra true argument, which that method omits.
        TodayHistoryActivity.start(context, owersUrl, linkUrl, true);
    }

    public static void callMemberMigrationForce(final Activity activity) {
        // builder is never reassigned, so the lambdas can capture it directly.
        CustomDialogBuilder builder = new CustomDialogBuilder(activity);

        builder.setCustomMessage(R.string.str_main_recommend_migration);
        // Back and outside touches are ignored, so one of the two buttons must be chosen.
        builder.setCancelableAndOutTouch(false);
        builder.setCustomPositiveButton(R.string.str_common_ok, view -> {
            // OK opens the migration request screen, then closes the dialog.
            MemberMigrationRequestActivity.start(activity);
            builder.getDialog().dismiss();
        });
        builder.setCustomNegativeButton(R.string.str_main_recommend_migration_logout, view -> {
                    // The progress screen covers the activity while the total logout runs.
                    ProgressDialog.showWeldedexProgressScreen(activity);

                    TotalLoginOutManager.totalLogOut(activity, true, true, resultCode -> {
                        // The progress screen is hidden whatever resultCode the logout reports.
                        ProgressDialog.hideWeldedexProgressScreen(activity);
                    });

                    // The dialog is dismissed straight away, not after the logout finishes.
                    builder.getDialog().dismiss();
                }
        );
        builder.show();
    }

    public static void launchExternal(Context context, ExternalInfo externalInfo, boolean shouldChecked) {
        // Installed apps are opened through their view URI; otherwise the details URI is opened.
        if (hasExternalApp(context, externalInfo)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, externalInfo.getViewUri());
            // Session data is attached only when shouldChecked is false and the app asks for a
            // session; launchMinimeMaker passes true, so it never attaches one.
            if (!shouldChecked && externalInfo.shouldSessionIncluded()) {
                ExternalLoginProvider.putUserDataToIntent(context, intent);
            }
            // setFlags replaces all flags with CLEAR_TOP and addFlags then adds NEW_TASK, leaving
            // both set.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // The fallback intent sets no flags, unlike the installed-app path.
            context.startActivity(new Intent(Intent.ACTION_VIEW, externalInfo.getDetailsUri()));
        }
    }

    public static void launchMinimeMaker(Context context) {
        // The Minime info is a singleton, handed to launchExternal with shouldChecked set to true.
        ExternalInfo minimeInfo = MinimeInfo.INSTANCE;
        launchExternal(context, minimeInfo, true);
    }

    private static boolean hasExternalApp(Context context, ExternalInfo externalInfo) {
        PackageManager packageManager = context.getPackageManager();

        try {
            // Only whether the lookup throws matters; the returned package info is discarded.
            packageManager.getPackageInfo(externalInfo.getPackageName(), PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged at verbose level and then checked a second way below.
            Log.v("NavigationUtil", "hasExternalAppInstalled(): failed, ", e);
        }

        // 패키지 정보가 없어도 실행 인텐트가 있으면 설치된 것으로 판단
        return packageManager.getLaunchIntentForPackage(externalInfo.getPackageName()) != null;
    }
}

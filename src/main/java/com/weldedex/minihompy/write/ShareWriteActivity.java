/*
 * Receives content shared from other apps and passes it to the post editor through
 * WriteMainActivity.startFromShare as an image list, a link URL and text, then finishes. onCreate
 * stops when there are no extras, drops clips whose first URI belongs to a content provider in the
 * default keyboard's package, and sends users not logged in with a migrated account to login.
 * Image shares pass a storage permission check first; request code 13 ties that check to the
 * listener, which resumes handleSharedImages once access is granted. Text shares need a text MIME
 * type and either an http(s) link or non-empty text, and anything else ends with an error toast.
 */
package com.weldedex.minihompy.write;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.TerminalInfo.DataUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.pelridor.minihompy.R;
import com.common.util.NavigationUtil;
import com.weldedex.minihompy.browser.UrlUtils;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

public class ShareWriteActivity extends BaseChocoFragmentActivityFinishNotCheck {

    public static final String FROM = "SHARE";
    public static final String KEY_STREAM = Intent.EXTRA_STREAM;
    public static final String KEY_SUBJECT = Intent.EXTRA_SUBJECT;
    public static final String KEY_TEXT = Intent.EXTRA_TEXT;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be called before any content view is set, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        context = this;

        // Nothing shared: returns without handling anything.
        if(getIntent().getExtras() == null) {
            return;
        }
        // getClipData exists only from API 16, hence the version guard.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ClipData imageData = getIntent().getClipData();
            if(imageData != null && !isClipFromTrustedSource(imageData)) {
                Timber.i("Intent from Google Image Keyboard ignored");
                finish();
                return;
            }
        }

        if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            handleShareIntent();
        } else {
            NavigationUtil.goToLogin(context, true);
            finish();
        }
    }

    /**
     * Returns false only when the first clip item's URI authority equals the authority of a
     * provider in the default input method's package; every other path, including a missing
     * package, returns true.
     */
    private boolean isClipFromTrustedSource(@NonNull final ClipData imageData) {
        if(imageData.getItemCount() == 0) {
            // If no items are in the ClipData, just say it's trusted so it doesn't
            // fail on a null URI for a bogus intent.
            return true;
        }
        Uri uri = imageData.getItemAt(0).getUri();
        if (uri == null) {
            return true;
        }
        String authority = uri.getAuthority();
        if (TextUtils.isEmpty(authority)) {
            return true;
        }
        String defaultInputMethod = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        if (TextUtils.isEmpty(defaultInputMethod)) {
            return true;
        }
        // The setting holds a flattened component name such as pkg/.Service, so the part before
        // the slash is the package name.
        String inputMethodPackage = defaultInputMethod.split("/")[0];
        try {
            PackageManager packageManager = getPackageManager();
            if (packageManager == null) {
                return true;
            }
            // Check if the authority lives in the default input method's package.
            // Default keyboard source can come with a sticker pack in a ContentProvider.
            // Example - Gboard sticker pack is exposed as a ContentProvider within the package.
            @SuppressLint("InlinedApi")
            PackageInfo packageInfo = packageManager.getPackageInfo(inputMethodPackage,
                    PackageManager.GET_PROVIDERS);
            if (packageInfo == null) {
                return true;
            }
            ProviderInfo[] providers = packageInfo.providers;
            if (providers == null) {
                return true;
            }
            for(final ProviderInfo provider : providers) {
                if (provider != null) {
                    if (TextUtils.equals(authority, provider.authority)) {
                        return false;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return true;
    }

    private void handleShareIntent() {

        Bundle bundle = getIntent().getExtras();
        // An absent MIME type becomes an empty string so the startsWith checks below cannot hit
        // null and fall through to the text branch.
        String type = getIntent().getType() == null ? "" : getIntent().getType();

        if (type.startsWith("image/")) {
            // Request code 13 matches the case handled in createPermissionListener, which calls
            // handleSharedImages once READ_EXTERNAL_STORAGE is granted.
            if(PermissionUtils.shouldShowRequestPermission(this, R.string.str_permission_function_photo_upload, Manifest.permission.READ_EXTERNAL_STORAGE, 13, getOnPermissionResultListener())){
                handleSharedImages();
            }

        } else {
            String url = bundle.getString("share_cy_link_url");

            String text = getSharedText(bundle);
            // Accepts only text types carrying either an http(s) URL extra or non-empty text built
            // from subject and body.
            if (type.startsWith("text/") && (isValidShareUrl(url) || StringUtils.isNotEmpty(text))) {
                // When no URL extra was given, the first link found in the text becomes the URL
                // and every copy of it is removed from the text. A link found this way is not
                // passed through isValidShareUrl.
                if (TextUtils.isEmpty(url)) {
                    url = UrlUtils.findLink(text);
                    if (!TextUtils.isEmpty(url)) {
                        //text 본문과 중복 링크 방지
                        text = text.replace(url, "");
                    }
                }
                WriteMainActivity.startFromShare(context, null, url, text);
                finish();
            } else {
                ToastManager.showToast(context, context.getString(R.string.editor_exception_cant_shared));
                finish();
            }
        }
    }

    private void handleSharedImages() {
        Bundle bundle = getIntent().getExtras();
        Object extra = bundle.get(Intent.EXTRA_STREAM);
        String url = bundle.getString("share_cy_link_url");
        String text = getSharedText(bundle);

        // Bails out early only when the stream, URL and text are all absent.
        if (extra == null && StringUtils.isEmpty(url) && StringUtils.isEmpty(text)) {
            ToastManager.showToast(this, getString(R.string.photo_attach_err_noimg));
            finish();
            return;
        }

        // Raw list whose element type depends on the SDK: Uri objects from API 24 up, String file
        // paths below it.
        ArrayList albumList = new ArrayList();
        if (extra instanceof Uri) {
            Uri uri = (Uri) extra;
            if (uri != null) {
                // From API 24 the URI is kept and read access is granted to this package; older
                // versions turn it into a file path and drop it when conversion yields null.
                if (Build.VERSION.SDK_INT >= 24) {
                    grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    albumList.add(uri);
                } else {
                    String path = TerminalInfo.DataUtil.makeFilePathFromUri(ShareWriteActivity.this, uri);
                    if (path != null) {
                        albumList.add(path);
                    }
                }
            }
        } else if (extra instanceof ArrayList<?>) {
            ArrayList<?> uris = (ArrayList<?>) extra;

            if (Build.VERSION.SDK_INT >= 24) {
                // The i != 50 test caps the batch: with 80 URIs only indices 0 to 49 are taken.
                // Each element is cast to Uri, so the list must hold Uri objects.
                for (int i = 0; i < uris.size() && i != 50; i++) {
                    Uri uri = (Uri) uris.get(i);
                    if (uri != null) {
                        grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        albumList.add(uri);
                    }
                }

            } else {
                for (int i = 0; i < uris.size() && i != 50; i++) {
                    String path = TerminalInfo.DataUtil.makeFilePathFromUri(ShareWriteActivity.this, (Uri) uris.get(i));
                    if (path != null) {
                        albumList.add(path);
                    }
                }
            }
        }

        // Checked again after conversion because every image may have been dropped; the share
        // still goes ahead with a valid URL or non-empty text.
        if (albumList.size() <= 0 && !isValidShareUrl(url) && !StringUtils.isNotEmpty(text)) {
            ToastManager.showToast(this, getString(R.string.photo_attach_err_noimg));
            finish();
            return;
        }
        WriteMainActivity.startFromShare(context, albumList, url, text);
        finish();
    }

    /**
     * Combines subject and body: subject "Hi" and text "there" give "Hi - there", only a subject
     * gives "Hi", only text returns it unchanged, and neither gives an empty string.
     */
    private String getSharedText(Bundle bundle) {
        String text = DataUtil.checkNull(bundle.getString(Intent.EXTRA_TEXT));
        String sub = DataUtil.checkNull(bundle.getString(Intent.EXTRA_SUBJECT));

        if (DataUtil.isNull(sub) == false && DataUtil.isNull(text) == false) {
            text = sub + " - " + text;
        } else if (DataUtil.isNull(sub) == false) {
            text = sub;
        } else if (DataUtil.isNull(text) == true) {
            text = "";
        }
        return text;
    }

    public boolean isValidShareUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Creates the listener on first request and stores it in the superclass, so later calls return
     * the same instance.
     */
    @Override
    public OnPermissionResultListener getOnPermissionResultListener() {
        if(super.getOnPermissionResultListener() == null) {
            setOnPermissionResultListener(createPermissionListener());
        }
        return super.getOnPermissionResultListener();
    }

    private OnPermissionResultListener createPermissionListener() {
        return new OnPermissionResultListener() {
            @Override
            public void onPermissionResult(int requestCode) {
                // Any request code other than 13 simply finishes.
                switch (requestCode) {
                    case 13 : {
                        if(PermissionUtils.checkPermission(ShareWriteActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)){
                            handleSharedImages();
                        }else{
                            try{
                                ToastManager.showCardToast(ShareWriteActivity.this, PermissionUtils.getPermissionFailString(ShareWriteActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            finish();
                        }
                        break;
                    }
                    default: {
                        finish();
                        break;
                    }
                }
            }
        };
    }

    @Override
    public String getScreenName() {
        return "받은공유";
    }
}

/*
 * Holds two pieces of state for a WebView: the IUrlCommand handlers, consulted in the order they
 * were added, and a single pending upload callback. openFileChooserForUpload stores the callback
 * and starts a system picker under REQUEST_FILE_CHOOSER. The hosting activity must pass its
 * onActivityResult on to fileChoosenForUpload, which delivers the chosen URI and clears the
 * callback. The commands, the window close and the picker act on the hosting Activity only when
 * the view's context is one.
 */
package com.weldedex.minihompy.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView base of the app's browsers: URL commands that are handled by the app instead of being
 * loaded, closing the window that hosts the view, and the file chooser of upload forms (the
 * chosen files come back through the activity's onActivityResult).
 */
public class BaseWebView extends WebView {

    public enum LoadingStatus {
        INIT, LOADING, LOADED
    }

    /**
     * Request code that fileChoosenForUpload checks to pick out its own picker result among the
     * activity's other results.
     */
    public static final int REQUEST_FILE_CHOOSER = 5173;

    /**
     * The first command that claims a URL stops the search, so the order of addCustomUrlCommand
     * calls sets priority.
     */
    private final List<IUrlCommand> urlCommands = new ArrayList<>();
    /**
     * Non-null only while a picker result is awaited.
     */
    private ValueCallback<Uri[]> uploadCallback;

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addCustomUrlCommand(IUrlCommand command) {
        urlCommands.add(command);
    }

    /**
     * Gives the URL to the registered commands; true when one of them handled it.
     */
    public boolean executeIfUrlCommand(String url) {
        // Commands receive a null activity when the view was built with a non-Activity context, so
        // they must cope with null.
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
        for (IUrlCommand command : urlCommands) {
            if (command.executeIfUrlCommand(activity, url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The page closed its window: the screen that shows it closes.
     */
    public void closeWindow() {
        stopLoading();
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Lets the user pick files for an upload form of the page; the result is handed to the page by
     * fileChoosenForUpload.
     */
    public void openFileChooserForUpload(ValueCallback<Uri[]> callback, String[] acceptTypes) {
        // An earlier request still waiting is answered with null first, so its form is not left
        // without an answer.
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
        }
        uploadCallback = callback;
        String type = acceptTypes != null && acceptTypes.length > 0 && acceptTypes[0] != null && acceptTypes[0].length() > 0
                ? acceptTypes[0] : "*/*";
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
        } else {
            // Without an Activity no result can come back, so the page is told at once that
            // nothing was chosen.
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }

    /**
     * Result of the file chooser: the chosen file (or none when cancelled) goes to the page.
     */
    public void fileChoosenForUpload(int requestCode, int resultCode, Intent intent) {
        // Results with other request codes, or arriving when no upload is pending, are ignored.
        if (requestCode != REQUEST_FILE_CHOOSER || uploadCallback == null) {
            return;
        }
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            result = new Uri[]{intent.getData()};
        }
        uploadCallback.onReceiveValue(result);
        uploadCallback = null;
    }
}

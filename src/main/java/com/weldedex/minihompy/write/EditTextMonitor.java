/*
 * EditText that intercepts the context-menu paste. When the clipboard text contains an http or
 * https scheme in lower, capitalised or upper case, it replaces the whole field with that text
 * instead of inserting at the cursor. Any other paste, and every other menu action, gets the
 * normal EditText handling. Reading picks the old text-only clipboard below Honeycomb and the
 * ClipData clipboard from Honeycomb on.
 */
package com.weldedex.minihompy.write;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.widget.EditText;

import com.allerio.apps.popcorn.utils.ToastManager;

public class EditTextMonitor extends EditText {
    private final Context context;

    public EditTextMonitor(Context context) {
        super(context);
        this.context = context;
    }
    public EditTextMonitor(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
    }
    public EditTextMonitor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning true tells the framework the paste was handled, so the default paste is
        // skipped.
        boolean consumed = false;
        switch (id) {
            case android.R.id.paste:
                consumed = onTextPaste();
                break;
        }
        if (consumed) {
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
    public void onTextCopy() {

    }
    public void onTextCut() {
        ToastManager.showToast(context,"Event of Cut!");
    }
    public boolean onTextPaste() {
        //가져온 텍스트
        String inTxt=readFromClipboard(context);
        if(inTxt.contains("http://")||inTxt.contains("Http://")||inTxt.contains("HTTP://")||
                inTxt.contains("https://")||inTxt.contains("Https://")||inTxt.contains("HTTPS://")){
            setText(inTxt);
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    public String readFromClipboard(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            String pasteData = clipboard.getText().toString();
            return pasteData;
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Gets a content resolver instance
            ContentResolver cr = context.getContentResolver();
            // Gets the clipboard data from the clipboard
            ClipData clip = clipboard.getPrimaryClip();
            String pasteData = "";
            if (clip != null) {
                // Gets the first item from the clipboard data
                ClipData.Item item = clip.getItemAt(0);

                // Gets the item's contents as a URI
                Uri uri = item.getUri();
                CharSequence text = item.getText();
                // Only the first item's text is used. String.valueOf turns a null text, such as
                // from a URI-only item, into the text null; that holds no scheme, so the paste
                // gets the default handling.
                pasteData = String.valueOf(text);
            }

            return pasteData;
        }
    }

}

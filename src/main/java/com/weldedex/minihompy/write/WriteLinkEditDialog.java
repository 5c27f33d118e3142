/*
 * Shows a dialog where the user types a link, looks up the page's URL metadata through the open
 * API, and hands the url and metadata to a registered listener. onCreate inflates the layout,
 * wires both OK views and both Cancel views to onClick, and creates the keypad Handler. show()
 * then posts SHOW_KEY_PAD so the keyboard opens for the link field. Input shorter than eight
 * characters gets a toast. A lookup result with an og title or description closes the dialog,
 * while a null result or one with neither shows the inline url_error text and keeps the dialog
 * open.
 */
package com.weldedex.minihompy.write;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.write.data.UrlMetaData;

import java.util.ArrayList;

import timber.log.Timber;

public class WriteLinkEditDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private LinearLayout typeLayout;

    private OnDialogClickListener dialogClickListener;

    public void setOnDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }



    /**
     * Receives the text as typed and the metadata that passed the title or description check.
     */
    public static interface OnDialogClickListener {
        public void onUrlMetaData(String url, UrlMetaData urlMetaData);
    }


    private ArrayList<Integer> ids = new ArrayList<>();
    private final String tag = WriteLinkEditDialog.class.getSimpleName();
    EditTextMonitor linkEditText;

    public WriteLinkEditDialog(Context context) {
        super(context, R.style.Transparent);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.write_edit_link_dialog);
        typeLayout = (LinearLayout) findViewById(R.id.type);
        typeLayout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.button_cancel)).setOnClickListener(this);
        ((TextView) findViewById(R.id.button_ok)).setOnClickListener(this);
        findViewById(R.id.layout_ok).setOnClickListener(this);
        findViewById(R.id.layout_cancel).setOnClickListener(this);
        linkEditText = (EditTextMonitor) findViewById(R.id.edit_link);
        keyPadHandler = new DialogHandler();
    }

    /**
     * DialogHandler maps these message codes to showing or hiding the keyboard for linkEditText.
     */
    static final public int SHOW_KEY_PAD = 0;
    static final public int HIDE_KEY_PAD = 1;
    DialogHandler keyPadHandler;

    @Override
    public void show() {
        super.show();
        // This runs after super.show(), which calls onCreate on the first show and so creates
        // keyPadHandler. Sending a message defers showKeyPad to a later pass of the looper instead
        // of calling it inline.
        keyPadHandler.sendEmptyMessage(SHOW_KEY_PAD);

    }

    /**
     * As a non-static inner Handler it can reach linkEditText and this dialog's keypad helpers.
     * Any other what-code is ignored.
     */
    class DialogHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_KEY_PAD:
                    showKeyPad(linkEditText);
                    break;
                case HIDE_KEY_PAD:
                    hideKeyPad(linkEditText);
                    break;

            }
        }
    }



    private void showKeyPad(EditText editText) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field takes focus before the forced toggle so the keyboard opens for it, then the
        // cursor moves to the end of any existing text.
        editText.requestFocus();
        imm.toggleSoftInputFromWindow(editText.getWindowToken() ,InputMethodManager.SHOW_FORCED, 0);
        editText.setSelection(editText.length());
    }


    /**
     * Helper method for hiding keypad.
     */
    private void hideKeyPad(EditText editText) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    @Override
    public void onClick(View v) {
        // Each text button and its wrapping layout share a branch, so a tap on either does the
        // same thing.
        switch (v.getId()){
            case R.id.button_cancel:
            case R.id.layout_cancel:
                dismiss();
                break;
            case R.id.button_ok:
            case R.id.layout_ok:
                String url = linkEditText.getText().toString();
                // Any input under eight characters, including empty or blank text, gets a toast
                // and keeps the dialog open. For example, "abcd" (4 characters) is rejected, while
                // "abcdefgh" (8 characters) goes on to the lookup.
                if(url.length() < 8 || url.equals(" ") || url.equals("  ") || url.equals("   ") || url.isEmpty()){
                    ToastManager.showToast(context, R.string.write_add_link);
                    return;
                }
                // Hides an earlier error before the new request, so the error reappears only if
                // this lookup fails its checks.
                setUrlErrorVisible(false);
                requestUrlMeta(url);
                break;
            default:
                break;
        }
    }

    private RestCallback<UrlMetaData> metaCallback;
    private void requestUrlMeta(final String url){
        // Only onSuccess is overridden, so any other outcome follows RestCallback's own handling.
        metaCallback = new RestCallback<UrlMetaData>(context) {
            @Override
            public void onSuccess(UrlMetaData data) {
                handleMetaData(data);
            }
            public void handleMetaData(final UrlMetaData data) {
                if (data == null) {
                    Timber.d("url meta data is null");
                    setUrlErrorVisible(true);
                } else {
                    // The metadata is accepted if at least one of og_title and og_description is
                    // set. For example, a null title with a non-null description passes.
                    if(data.og_title== null && data.og_description == null){
                        setUrlErrorVisible(true);
                    }else{
                        if(dialogClickListener != null) {
                            dialogClickListener.onUrlMetaData(url, data);
                        }
                        // The dialog closes even when no listener is set, and in that case the
                        // metadata is dropped.
                        WriteLinkEditDialog.this.dismiss();
                    }
                }
            }
        };
        HttpUtil.getHttpInstance(ApiType.openApi).getUrlMeta(url, "1", metaCallback);
    }

    private void setUrlErrorVisible(boolean show){
        // The error view is looked up on every call rather than cached.
        TextView err = (TextView)findViewById(R.id.url_error);
        if(show) err.setVisibility(View.VISIBLE);
        else err.setVisibility(View.GONE);
    }



}

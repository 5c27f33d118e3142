/*
 * Shows a confirmation dialog for deleting one reply, named by hompy, item and reply ids, and
 * sends the delete request to the open API. When the current user owns the hompy, the password
 * field is hidden and no password is sent. Otherwise a non-empty typed password is required and
 * goes in the request options. On a result of "1" the listener gets the position and ids back.
 * After any successful response the dialog closes, whatever the server reported. Views are bound
 * in onCreate and unbound in dismiss, so the view fields are usable only between those calls.
 */
package com.weldedex.minihompy.detail.reply;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.detail.data.CommonResultData;
import com.weldedex.minihompy.user.UserManager;

import java.util.HashMap;
import java.util.Map;

public class ReplyRemoveDialog extends Dialog {

    private final String tag = ReplyRemoveDialog.class.getSimpleName();

    private Context context;
    /**
     * The adapter position, handed back unchanged to the listener so the caller can find the
     * matching row.
     */
    private int position;
    private String hompyId;
    private String itemId;
    private String replyId;

    private Unbinder unbinder;

    @BindView(R.id.text_body)
    TextView text_body;
    @BindView(R.id.mEditText)
    EditText mEditText;

    /**
     * Optional. When it is null, a successful delete only shows the toast and closes the dialog.
     */
    private OnReplyRemoveListener listener;

    public void setOnDialogClickListener(OnReplyRemoveListener listener) {
        this.listener = listener;
    }

    public ReplyRemoveDialog(Context context, int position, String hompyId, String itemId, String replyId) {
        super(context, R.style.Transparent);
        this.context = context;
        this.position = position;
        this.hompyId = hompyId;
        this.itemId = itemId;
        this.replyId = replyId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail_reply_remove_dialog);

        // Fills text_body and mEditText and wires both buttons. The returned Unbinder is released
        // in dismiss.
        unbinder = ButterKnife.bind(this);

        // The owner of the hompy deletes without a password
        if (UserManager.isItMyHompy(context, hompyId)) {
            showDeleteMessage();
        }
    }

    private void showDeleteMessage() {
        text_body.setText(context.getString(R.string.str_detail_reply_delete));
        mEditText.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard using the password field's window token while the window still
        // exists. This runs even when the field is hidden.
        hideKeyboard(mEditText);

        super.dismiss();
        // Releases the bindings only after the window is gone. From here on the view fields are
        // null.
        unbinder.unbind();
    }

    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @OnClick({R.id.button_cancel, R.id.button_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_ok:
                submitDelete();
                break;
            case R.id.button_cancel:
                dismiss();
                break;
        }
    }

    private void submitDelete() {
        // Stays empty for the owner, so the owner's request carries no password.
        HashMap<String, String> options = new HashMap<>();
        if (!UserManager.isItMyHompy(context, hompyId)) {
            String password = mEditText.getText().toString();
            // An empty field shows a prompt toast and returns without sending anything, and the
            // dialog stays open.
            if (password == null || "".equals(password)) {
                ToastManager.showToast(context, context.getString(R.string.str_setting_withdrawal_input_pw));
                return;
            }
            options.put("password", password);
        }

        // Owner and visitor use the same endpoint. Only the options map differs between them.
        HttpUtil.getHttpInstance(ApiType.openApi)
                .deleteCommentNotLogin(hompyId, itemId, replyId, options, new RestCallback(context) {

                    @Override
                    public void onSuccess(Object object) {
                        handleResult((CommonResultData) object);
                    }

                    public void handleResult(CommonResultData commonResult) {
                        // Only the exact string "1" counts as success. Any other value, including
                        // null, shows the failure toast.
                        if ("1".equals(commonResult.result)) {
                            ToastManager.showToast(ReplyRemoveDialog.this.context, ReplyRemoveDialog.this.context.getString(R.string.str_detail_reply_deleted));
                            if (listener != null) {
                                listener.onReplyRemoved(position, hompyId, itemId, replyId);
                            }
                        } else {
                            ToastManager.showToast(ReplyRemoveDialog.this.context, ReplyRemoveDialog.this.context.getString(R.string.str_detail_reply_fail));
                        }
                        // If the user already closed the dialog with cancel while the request was
                        // in flight, it is not dismissed a second time.
                        if (ReplyRemoveDialog.this.isShowing()) {
                            ReplyRemoveDialog.this.dismiss();
                        }
                    }
                });
    }

    /**
     * Called only after a confirmed delete, with the same position and ids the dialog was built
     * with.
     */
    public interface OnReplyRemoveListener {

        void onReplyRemoved(int position, String hompyId, String itemId, String replyId);

    }

}

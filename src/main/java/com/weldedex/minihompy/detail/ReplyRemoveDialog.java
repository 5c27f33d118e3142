/*
 * Confirms and performs the deletion of one comment on a minihompy post. The constructor stores
 * the comment's index and ids, and onCreate inflates the password layout and binds its views. When
 * the signed-in user owns the hompy, onCreate hides the password field and shows a plain
 * confirmation. The OK button leads to submitDelete, which calls the delete API with
 * ReplyRemoveCallback, and the static getters let such outside classes read the private state and
 * listener.
 */
package com.weldedex.minihompy.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.network.HttpUtil;
import com.weldedex.lib.network.ApiType;
import com.weldedex.lib.util.ToastUtils;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.user.UserManager;

import java.util.HashMap;

import unnamed.ReplyRemoveCallback;

/**
 * 댓글 삭제 다이얼로그
 */
public class ReplyRemoveDialog extends Dialog {

    private final String tag = ReplyRemoveDialog.class.getSimpleName();

    private Context context;

    /**
     * Position of the comment in the caller's list; this class only stores it and hands it out
     * through getCommentIndex.
     */
    private int commentIndex;

    ///
    // 대상 미니홈피 아이디
    ///
    private String hompyId;

    ///
    // 댓글을 삭제하기 위해 필요
    ///
    private String postId;

    ///
    // 댓글 삭제시 식별코드
    ///
    private String commentId;

    @Bind(R.id.edit_password) EditText mEditText;
    @Bind(R.id.text_dialog_body) TextView text_body;

    ///
    // setOnDialogClickListener() 로 세팅될 객체. onReplyRemoved() 콜백을 할때 사용된다.
    ///
    private ReplyRemoveDialog$OnReplyRemoveListener listener;

    /**
     * Shared Methods (접근제한자 때문에 콜백에서 참조한다.)
     */
    public static Context getContext(ReplyRemoveDialog dialog) {
        return dialog.context;
    }

    public static ReplyRemoveDialog$OnReplyRemoveListener getListener(ReplyRemoveDialog dialog) {
        return dialog.listener;
    }

    public static int getCommentIndex(ReplyRemoveDialog dialog) {
        return dialog.commentIndex;
    }

    public static String getHompyId(ReplyRemoveDialog dialog) {
        return dialog.hompyId;
    }

    public static String getPostId(ReplyRemoveDialog dialog) {
        return dialog.postId;
    }

    public static String getCommentId(ReplyRemoveDialog dialog) {
        return dialog.commentId;
    }

    /**
     * Only stores the listener; this class never invokes it itself and exposes it through
     * getListener.
     */
    public void setOnDialogClickListener(ReplyRemoveDialog$OnReplyRemoveListener listener) {
        this.listener = listener;
    }

    /**
     * 생성자
     * @param context 컨텍스트
     * @param commentIndex 댓글 인덱스
     * @param hompyId 미니홈피 아이디
     * @param postId 포스트 아이디
     * @param commentId 댓글 아이디
     */
    public ReplyRemoveDialog(Context context, int commentIndex, String hompyId, String postId, String commentId) {
        super(context, R.style.PopupDialogStyle);
        this.context = context;
        this.commentIndex = commentIndex;
        this.hompyId = hompyId;
        this.postId = postId;
        this.commentId = commentId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.password_dialog);
        // Binding must come before the ownership check below, because showDeleteMessage writes to
        // the bound views.
        ButterKnife.bind(this);
        // 내 미니홈피면 비밀번호 입력 없이 삭제한다.
        if(UserManager.isItMyHompy(context, hompyId)) {
            showDeleteMessage();
        }
    }

    /**
     * 로그인한사람이 Dialog 를 띄운 장본인일 때 메시지 출력
     */
    private void showDeleteMessage() {
        text_body.setText("댓글을 삭제하시겠습니까?");
        // submitDelete repeats the same ownership check and skips reading the password, so the
        // hidden field is never used.
        mEditText.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before unbinding, because ButterKnife.unbind sets mEditText to
        // null and the window token lookup would then fail.
        hideKeyboard(mEditText);
        super.dismiss();
        ButterKnife.unbind(this);
    }

    /**
     * 키보드를 Hide 한다.
     * @param editText 키보드를 사용한 EditText 를 찾기위해 필요
     */
    private void hideKeyboard(EditText editText) {
        // The token comes from the edit text's window; flag 0 asks for no special hide behaviour.
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder windowToken = editText.getWindowToken();
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    @OnClick({R.id.button_cancel, R.id.button_ok})
    public void onClick(View v) {
        // Only the cancel and OK ids are bound to this handler. Cancel just dismisses, while OK
        // leaves the dialog open if the password check fails, since submitDelete does not dismiss
        // it itself.
        switch (v.getId()) {
            case R.id.button_cancel:
                dismiss();
                break;

            case R.id.button_ok:
                submitDelete();
                break;
        }
    }

    /**
     * 삭제 API 호출
     */
    private void submitDelete() {
        HashMap<String, String> params = new HashMap<>();
        // Owners send an empty params map. Everyone else must supply a password, and an empty
        // field shows a toast and returns before any request is made.
        if(!UserManager.isItMyHompy(context, hompyId)) {
            String password = mEditText.getText().toString();
            if(null == password || "".equals(password)) {
                ToastUtils.showShort("비밀번호를 입력해 주세요.", context);
                return;
            } else {
                params.put("password", password);
            }
        }

        // API 콜
        HttpUtil.getHttpInstance(ApiType.openApi)
                .deleteCommentNotLogin(hompyId, postId, commentId, params, new ReplyRemoveCallback(this, context));
    }
}

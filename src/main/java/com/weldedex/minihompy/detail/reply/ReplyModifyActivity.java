/*
 * Lets the user edit the text of an existing reply and send the change to the server. initView
 * reads a home id, the reply and its list position from the launching intent, then fills the edit
 * box with the reply's first text part. Submitting rebuilds the reply's content parts as a JSON
 * array carrying the new text and sends it through HttpUtil with a RestCallback kept in a field.
 * On a non-null result the activity hands back the position and the returned reply, then closes;
 * stopRequest flags the kept callback as canceled.
 */
package com.weldedex.minihompy.detail.reply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.activity.BaseToolBarActivity;
import com.weldedex.lib.util.AndroidUtil;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.detail.data.ReplyItemData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplyModifyActivity extends BaseToolBarActivity {

    public static final int REQUEST_REPLY_MODIFY = 45678;
    /**
     * Passed to setResult on success in place of RESULT_OK, so a caller must compare the result
     * code against this value.
     */
    public static final int REQUEST_REPLY_MODIFY_COMPLETE = 45679;


    @BindView(R.id.nickNameTxtView)
    TextView nickNameTxtView;
    @BindView(R.id.replyModifyView)
    EditText replyModifyView;

    private String homeId;
    /**
     * Defaults to 0 when the extra is absent, and is returned unchanged with the result.
     */
    private int position;
    private Context context;
    private ReplyItemData replyItem;
    /**
     * Replaced on every submit, so stopRequest only reaches the most recent request.
     */
    private RestCallback<ReplyItemData> callback;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cyhome_detail_reply_modify;
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.reply_modity_title);
    }

    @Override
    public void initView() {
        // Kept for the toasts and for building the RestCallback.
        this.context = this;

        Intent intent = getIntent();

        // 1. 인텐트 데이터 호옥 하기
        homeId = intent.getStringExtra("homeId");
        replyItem = intent.getParcelableExtra("replyItem");
        position = intent.getIntExtra("position", 0);

        // With no reply there is nothing to edit, and later steps read replyItem without a null
        // check, so the screen closes here.
        if (replyItem == null) {
            ToastManager.showToast(context, getString(R.string.alert_no_reply));
            finish();
            return;
        }

        // Only the first part of type "text" is shown: parts [acticon, text "hi", text "yo"] give
        // "hi". With no text part the box starts empty.
        String value = "";
        ArrayList<ContentModel> contentModel = replyItem.contentModel;
        if (contentModel != null && contentModel.size() > 0) {
            for (int index = 0; index < contentModel.size(); index++) {
                ContentModel content = contentModel.get(index);
                if ("text".equals(content.type)) {
                    value = content.value;
                    break;
                }
            }
        }

        replyModifyView.setText(value);
        // Puts the cursor after the existing text.
        replyModifyView.setSelection(replyModifyView.length());
    }

    @Override
    public void stopRequest() {
        if (callback != null) {
            // This only sets a flag on the callback; the request itself is not withdrawn here.
            callback.setIsCanceled(true);
        }
    }

    /**
     * 옵션메뉴 만들기
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_reply_edit, menu);
        return true;
    }


    /**
     * 메뉴를 선택할 때 호출되는 메소드
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.action_edit_done) {
            submitModifiedReply();
            return true;
        } else if (itemId == android.R.id.home) {
            // The toolbar up arrow acts like back, then hides the keyboard for the window that
            // holds nickNameTxtView.
            super.onBackPressed();
            AndroidUtil.hideKeyboard(context, nickNameTxtView);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * contentmodel JSON화 하기
     */
    private String buildContentJson(ArrayList<ContentModel> arrContent, String strContent) {
        // Parts keep their original order, and each "text" part gets strContent. Two text parts
        // therefore both carry the new text. Parts of any type other than text, acticon or VODE
        // are left out.
        JSONArray conArray = new JSONArray();

        try {
            // A null list or a part with a null type throws here; the catch swallows it and the
            // parts built so far are still returned, so a null list gives "[]".
            int size = arrContent.size();
            for (int idx = 0; idx < size; idx++) {

                if (arrContent.get(idx).type.equals("text")) {
                    JSONObject pobj = new JSONObject();
                    pobj.put("type", "text");
                    pobj.put("value", strContent);
                    conArray.put(pobj);
                } else if (arrContent.get(idx).type.equals("acticon")) {
                    JSONObject pobj = new JSONObject();
                    pobj.put("type", "acticon");
                    pobj.put("product_seq", arrContent.get(idx).product_seq);
                    pobj.put("acticon_no", arrContent.get(idx).acticon_no);
                    pobj.put("value", arrContent.get(idx).value);
                    pobj.put("title", arrContent.get(idx).title);
                    conArray.put(pobj);
                } else if (arrContent.get(idx).type.equals("VODE")) {
                    JSONObject pobj = new JSONObject();
                    pobj.put("type", "VODE");
                    pobj.put("product_seq", arrContent.get(idx).product_seq);
                    pobj.put("value", arrContent.get(idx).value);
                    pobj.put("title", arrContent.get(idx).title);
                    pobj.put("animatedImg", arrContent.get(idx).animatedImg);
                    pobj.put("sound_path", arrContent.get(idx).sound_path);
                    pobj.put("sub_type1", arrContent.get(idx).sub_type1);
                    pobj.put("sub_type2", arrContent.get(idx).sub_type2);
                    pobj.put("product_seq", arrContent.get(idx).product_seq);
                    pobj.put("value", arrContent.get(idx).value);
                    pobj.put("animatedImg", arrContent.get(idx).animatedImg);
                    pobj.put("sound_path", arrContent.get(idx).sound_path);
                    pobj.put("is_temp_file", arrContent.get(idx).is_temp_file);
                    pobj.put("title", arrContent.get(idx).title);
                    conArray.put(pobj);
                }
            }

        } catch (Exception e) {

        }

        // Returned even after an exception, since the array is filled in place.
        return conArray.toString();
    }

    /**
     * 수정완료 보내기
     */
    private void submitModifiedReply() {
        String strReply = replyModifyView.getText().toString();

        // Only an empty box is refused; text made of spaces is sent as is.
        if (strReply == null || strReply.length() == 0) {
            ToastManager.showToast(context, getString(R.string.alert_input_reply));
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        ArrayList<ContentModel> arrContent = replyItem.contentModel;

        // The edited text reaches the server only inside this JSON string under the "content" key.
        params.put("content", buildContentJson(replyItem.contentModel, strReply));
        String postId = replyItem.postId;
        String identity = replyItem.identity;

        callback = new RestCallback<ReplyItemData>(context) {
            @Override
            public void onSuccess(ReplyItemData result) {
                handleModifyResult(result);
            }

            public void handleModifyResult(ReplyItemData result) {
                // A null result counts as failure: the screen stays open with the text intact so
                // the user can submit again.
                if (result != null) {
                    ToastManager.showToast(ReplyModifyActivity.this.context, getString(R.string.alert_modify_reply));
                    Intent intent = new Intent();
                    // The position lets the caller replace the row at the same index with the
                    // returned reply.
                    intent.putExtra("position", position);
                    intent.putExtra("replyItem", result);
                    setResult(REQUEST_REPLY_MODIFY_COMPLETE, intent);
                    finish();
                } else {
                    ToastManager.showToast(ReplyModifyActivity.this.context, getString(R.string.alert_fail_reply));
                }
            }
        };

        // homeId comes from the intent, while postId and identity come from the reply being
        // edited.
        HttpUtil.getHttpInstance(ApiType.openApi).modifyComment(homeId, postId, identity, params, callback);
    }
}

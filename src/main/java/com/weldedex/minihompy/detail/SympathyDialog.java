/*
 * A dialog that previews the metadata of a link and, when confirmed, writes it together with the
 * user's optional text as a new post on the user's home. setInfo must run before the dialog is
 * first shown, because onCreate runs during the first show() and reads urlKey and urlExtra to
 * fetch the metadata. A successful fetch fills the preview views and stores the result in urlMeta.
 * shareToHome serializes urlMeta plus the typed text, sends the write request, then toasts, posts
 * a bus event and dismisses. dismiss is guarded by the unbinder, so views are released once and
 * repeat calls do nothing.
 */
package com.weldedex.minihompy.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.data.ShareUrlMetaData;
import com.weldedex.minihompy.write.data.UrlMetaData;
import com.weldedex.minihompy.write.data.WriteContendData;
import com.weldedex.minihompy.write.upload.WriteUploadEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

import timber.log.Timber;

public class SympathyDialog extends Dialog implements View.OnClickListener {
    private final String tag = SympathyDialog.class.getSimpleName();
    private Context context;
    private LinearLayout typeLayout;
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    MessageHandler messageHandler;
    /**
     * These fields are filled by ButterKnife.bind in onCreate and set back to null by unbind in
     * dismiss, which is why showUrlMeta null-checks them.
     */
    @BindView(R.id.mEditText)
    EditText mEditText;
    @BindView(R.id.mLink_photo)
    ImageView mLink_photo;
    @BindView(R.id.mLink_text_title)
    TextView mLink_text_title;
    @BindView(R.id.mLink_text_body)
    TextView mLink_text_body;
    @BindView(R.id.mLink_text_url)
    TextView mLink_text_url;


    OnDialogClickListener clickListener;
    public static final int HOME_RECOM = 0;
    public static final int POST_RECOM = 1;
    final int shareType = HOME_RECOM;
    String fallbackUrl = "";
    ImageLoadHelper imageLoader;

    String title = "";
    String urlKey = "";
    String urlExtra = "";
    /**
     * When this is 0, requestUrlMeta leaves the extra part off the lookup key.
     */
    int sourceType = 0;
    int authCode;
    private Unbinder unbinder;

    public SympathyDialog(Context context) {
        super(context, R.style.Transparent);
        this.context = context;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnDialogClickListener {
        public void onUrlMetaData(String url, UrlMetaData data);
    }

    /**
     * Stores the inputs used later by onCreate and shareToHome. Call it before the first show(),
     * or the metadata request is built from the empty defaults. authCode is later sent as its
     * decimal string.
     */
    public void setInfo(int type, String title, String url, String extra, int authCode) {
        this.sourceType = type;
        this.title = title;
        this.urlKey = url;
        this.urlExtra = extra;
        this.authCode = authCode;
    }

    /**
     * Both the button and the layout of each action get this dialog as their click listener. The
     * metadata request starts here, so it runs once per created dialog rather than on every
     * show().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail_sympathy_dialog);
        unbinder = ButterKnife.bind(this);
        imageLoader = new ImageLoadHelper();
        typeLayout = (LinearLayout) findViewById(R.id.type);
        typeLayout.setVisibility(View.VISIBLE);

        findViewById(R.id.button_cancel).setOnClickListener(this);
        findViewById(R.id.button_ok).setOnClickListener(this);
        findViewById(R.id.layout_ok).setOnClickListener(this);
        findViewById(R.id.layout_cancel).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.mEditText);
        messageHandler = new MessageHandler();
        requestUrlMeta(urlKey, urlExtra);
    }

    @Override
    public void show() {
        super.show();
        messageHandler.sendEmptyMessage(0);
    }

    @Override
    public void dismiss() {
        // unbinder is null before onCreate has run and after the first dismiss. In both cases the
        // method does nothing, which keeps hideKeyboard from receiving a null mEditText.
        if (unbinder == null) {
            return;
        }
        // This runs before unbind, while mEditText still refers to the bound view.
        hideKeyboard(mEditText);
        super.dismiss();
        // Unbinding nulls the bound views, so a later dismiss() returns early.
        unbinder.unbind();
        unbinder = null;
    }

    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        // A tap on a button or on its surrounding layout has the same effect.
        switch (view.getId()) {
            case R.id.button_ok:
            case R.id.layout_ok:
                shareToHome();
                break;
            case R.id.button_cancel:
            case R.id.layout_cancel:
                dismiss();
                break;
        }
    }

    //URL메타 정보를 불러온다.
    private void requestUrlMeta(String key, String extra) {
        // This builds a local lookup key. For example, key "abc" with extra "x" gives "P|abc||"
        // when sourceType is 0 and "P|abc||x" otherwise.
        String urlKey = "P|" + key + "||";
        if (sourceType != 0) {
            urlKey += extra;
        }

        HttpUtil.getHttpInstance(ApiType.openApi).getUrlMeta(urlKey, "1", "tocy", new RestCallback(context) {
            @Override
            public void onSuccess(Object obj) {
                ShareUrlMetaData data = (ShareUrlMetaData) obj;
                handleUrlMeta(data);
            }

            public void handleUrlMeta(ShareUrlMetaData data) {
                Timber.d(String.valueOf(data));
                // The preview is filled only when the result is non-null and has a title or a
                // description. Otherwise urlMeta stays null and a later share sends empty content.
                if (data == null) {
                    onMetaUnavailable(true);
                } else {
                    if (data.title == null && data.description == null)
                        onMetaUnavailable(true);
                    else {
                        showUrlMeta(data);
                    }
                }
            }
        });
    }

    //URL메탕정보를 화면에 적용한다.
    private void showUrlMeta(ShareUrlMetaData urlData) {
        if (urlData != null) {
            // An image value of the literal text "false" is treated as no image, and the photo
            // view is hidden.
            if ((urlData.image != null) && !urlData.image.equals("false")) {
                imageLoader.loadImage(mLink_photo, urlData.image, 500, 500);
                if (mLink_photo != null) {
                    mLink_photo.setVisibility(View.VISIBLE);
                }
            } else {
                if (mLink_photo != null) {
                    mLink_photo.setVisibility(View.GONE);
                }
            }

            if (urlData.title != null && mLink_text_title != null) {
                mLink_text_title.setText(urlData.title);
            }

            if (urlData.description != null && mLink_text_body != null) {
                mLink_text_body.setText(urlData.description);
            }

            // The site name is preferred for the URL line. When it is absent, fallbackUrl is shown
            // instead.
            if (urlData.site_name != null && mLink_text_url != null) {
                mLink_text_url.setText(urlData.site_name);
            } else if (fallbackUrl != null) {
                if (mLink_text_url != null) {
                    mLink_text_url.setText(fallbackUrl);
                }
            }
            // buildShareContent serializes this. Until it is set, sharing sends an empty content
            // string.
            urlMeta = urlData;
        }
    }

    // Nothing is shown when no usable metadata is returned.
    private void onMetaUnavailable(boolean isTextOnly) {
    }

    ShareUrlMetaData urlMeta = null;

    /**
     * The post title is the stored title followed by the localized shared-post suffix, and it is
     * posted to the home id kept by UserManager.
     */
    private void shareToHome() {
        HashMap<String, String> data = new HashMap<>();
        data.put("title", title + context.getString(R.string.sympathy_shared_post));
        data.put("content", buildShareContent());
        data.put("authcode", authCode + "");
        String homeId = UserManager.getHomeId(context);
        HttpUtil.getHttpInstance(ApiType.openApi).writeContent(homeId, data, new RestCallback(context, false) {
            @Override
            public void onSuccess(Object obj) {
                WriteContendData writeContendData = (WriteContendData) obj;
                handleWriteResult(writeContendData);
            }

            public void handleWriteResult(WriteContendData writeContendData) {
                ToastManager.showToast(SympathyDialog.this.context, R.string.sympathy_alert_complete_share);
                // Posts a write-upload event so that bus subscribers can react to the new post.
                BusProvider.getInstance().post(new WriteUploadEvent(3, null));
                closeDialog();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // The base failure handling runs first. The dialog then closes whether sharing
                // fails or succeeds.
                super.failure(retrofitError);
                ToastManager.showToast(SympathyDialog.this.context, R.string.sympathy_alert_fail_share);
                closeDialog();
            }
        });
    }

    private void closeDialog() {
        dismiss();
    }

    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    }

    /**
     * Returns a JSON array whose first element is urlMeta converted to an object by Gson. A text
     * element is added when the user typed something. For example, with text "hi" the result is
     * [{...metadata...},{"type":"text","value":"hi"}]. Empty text or exactly one space adds no
     * text element, but two spaces are kept. Any exception gives an empty string.
     */
    private String buildShareContent() {
        if (urlMeta == null) {
            return "";
        }

        String imageUrl = urlMeta.image;
        String title = urlMeta.title;
        String site_name = urlMeta.site_name;
        String description = urlMeta.description;
        try {
            JSONArray content = new JSONArray();
            Gson gson = new Gson();
            // Converting the Gson output back into a JSONObject puts the metadata into the array
            // as an object rather than as a quoted string.
            String jString = gson.toJson(urlMeta);
            content.put(new JSONObject(jString));
            String val = mEditText.getText().toString();
            if (!val.equals(" ") && val.length() > 0) {
                JSONObject jObject = new JSONObject();
                jObject.put("type", "text");
                jObject.put("value", val);
                content.put(jObject);
            }
            return content.toString();

        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Shows a transparent-styled choice dialog from celebrity_add_dialog with a close button and two
 * text actions, and sends the given url as a favorite link when the favorite action is tapped.
 * Callers set the two visibility flags after construction and before the dialog is first created,
 * because onCreate reads them once to hide or show an action. A favorite tap starts an insert
 * request through HttpUtil and dismisses at once. The callback later shows a toast through the
 * stored Context.
 */
package com.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.ilchon.converter.FavoritePeopleConverter;
import com.weldedex.minihompy.ilchon.data.FavoritePeopleData;
import com.weldedex.minihompy.user.UserManager;

import java.util.HashMap;

public class AddFavoriteDialog extends Dialog {

    @BindView(R.id.closeButton)
    ImageView closeButton;

    @BindView(R.id.addIlchon)
    TextView addIlchon;

    @BindView(R.id.addFavorite)
    TextView addFavorite;

    /**
     * Both flags are read only in onCreate, so changing them after the dialog has been created
     * does not change which actions are shown.
     */
    private boolean isFriend;
    private boolean isLinkHome;
    private Context context;
    private String url;
    private String label;

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public void setIsLinkHome(boolean isLinkHome) {
        this.isLinkHome = isLinkHome;
    }

    public AddFavoriteDialog(Context context, String url, String label) {
        super(context, R.style.Transparent);
        this.context = context;
        this.url = url;
        this.label = label;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.celebrity_add_dialog);
        // Fills the three @BindView fields and routes clicks from all three views to onClick; it
        // must follow setContentView so the ids can be found in the content.
        ButterKnife.bind(this);

        if (isFriend) {
            addIlchon.setVisibility(View.GONE);
        } else {
            addIlchon.setVisibility(View.VISIBLE);
        }

        if(isLinkHome) {
            addFavorite.setVisibility(View.GONE);
        } else {
            addFavorite.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.closeButton, R.id.addIlchon, R.id.addFavorite})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeButton:
            // The close button and addIlchon share this branch, and both only dismiss.
            case R.id.addIlchon:
                dismiss();
                break;
            case R.id.addFavorite:
                // The request is only started here; dismissing right after does not stop it, and
                // the callback uses the stored context rather than any dialog view.
                insertFavorite2();
                dismiss();
                break;
        }
    }

    private void insertFavorite2() {
        String gid = UserManager.getHomeId(context);

        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);        // 입력받은 url을 넘겨준다.
        params.put("linktype", "1");
        HttpUtil.getHttpInstance(ApiType.openApi, new FavoritePeopleConverter()).insertFavorite(gid, params, new RestCallback(context) {

            @Override
            public void onSuccess(Object data) {
                // Any result that is not a FavoritePeopleData throws ClassCastException at this
                // cast.
                handleInsertResult((FavoritePeopleData)data);
            }

            public void handleInsertResult(final FavoritePeopleData favoritePeopleData) {
                // A null result shows nothing; any non-null one shows the alert_following toast.
                if (favoritePeopleData != null) {
                    ToastManager.showToast(AddFavoriteDialog.this.context, AddFavoriteDialog.this.context.getString(R.string.alert_following));
                }
            }
        });
    }
}

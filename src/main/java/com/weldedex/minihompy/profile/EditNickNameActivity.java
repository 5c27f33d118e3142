/*
 * Shows a single field filled with the stored nickname and a save button wired to onClick. onClick
 * trims and checks the text, then sends it as the "nickname" parameter of a setHome call for the
 * signed-in user's home. HomeViewListConverter parses the response into MinihompyViewData. Only
 * the success path stores and broadcasts the new name, and onDestroy flags the callback of the
 * latest request as canceled.
 */
package com.weldedex.minihompy.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.common.BusProvider;
import com.allerio.apps.popcorn.auth.ApiType;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.ToastUtils;
import com.weldedex.minihompy.home.converter.HomeViewListConverter;
import com.weldedex.minihompy.home.cover.CoverUpdateEvent;
import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy.user.UserManager;

import java.util.HashMap;

/**
 * Edits the signed-in user's nickname. The field starts with the stored nickname; saving sends
 * it to the user's home and, on success, stores it locally, tells the home screens through a
 * CoverUpdateEvent with the returned home data and the profile popup through a ProfileSettingEvent,
 * and closes.
 */
public class EditNickNameActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The limit is counted in Java chars after trimming, so a 21-character name is refused with a
     * toast.
     */
    private static final int MAX_LENGTH = 20;

    private Context context;
    private EditText nickNameEditText;
    private RestCallback<MinihompyViewData> saveCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nickname);
        context = this;
        nickNameEditText = (EditText) findViewById(R.id.nickNameEditText);
        ((Button) findViewById(R.id.saveButton)).setOnClickListener(this);
        nickNameEditText.setText(UserManager.getUser(context).getNickname());
        // Places the cursor at the end of the prefilled nickname.
        nickNameEditText.setSelection(nickNameEditText.getText().length());
    }

    @Override
    public void onClick(View v) {
        // Trimming first means a name made only of spaces counts as empty, and leading or trailing
        // spaces never reach the server.
        final String nickName = nickNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showShort("닉네임을 입력해주세요.", context);
            return;
        }
        if (nickName.length() > MAX_LENGTH) {
            ToastUtils.showShort("닉네임은 최대 " + MAX_LENGTH + "자까지 입력이 가능합니다.", context);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", nickName);
        // Kept in a field so that onDestroy can reach the callback of the pending request.
        saveCallback = new RestCallback<MinihompyViewData>(context) {
            @Override
            public void onSuccess(MinihompyViewData result) {
                // Only the nickname argument is given; the other two are passed as null, as they
                // are in the ProfileSettingEvent below.
                UserManager.setChangeProfile(context, null, null, nickName);
                BusProvider.getInstance().post(new CoverUpdateEvent(result));
                BusProvider.getInstance().post(new ProfileSettingEvent(null, null, nickName));
                // RESULT_OK tells the caller that the name changed before the screen closes.
                setResult(RESULT_OK);
                finish();
            }
        };
        HttpUtil.getHttpInstance(ApiType.openApi, new HomeViewListConverter())
                .setHome(UserManager.getHomeId(context), params, saveCallback);
    }

    @Override
    protected void onDestroy() {
        if (saveCallback != null) {
            saveCallback.setIsCanceled(true);
        }
        super.onDestroy();
    }
}

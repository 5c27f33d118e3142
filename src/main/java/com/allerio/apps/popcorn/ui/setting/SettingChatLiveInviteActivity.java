/*
 * Lets the user pick one of three live chat invite permissions (all allow, ilchon allow or all
 * deny) and save it. The caller passes the current code in the ALLOW_TYPE extra. onCreate reads
 * that code, wires the three rows built by AllowSettingComponent and marks the matching row. Row
 * taps change only selectedAllowType and the check images, and nothing is sent until the action
 * bar's OK text calls submit. submit sends the chosen code with ChatPermissionSetCommand; on
 * success it returns the code to the caller under the same ALLOW_TYPE key with RESULT_OK and then
 * closes.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.setting.ChatPermissionSetCommand;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.setting.component.AllowSettingComponent;
import com.allerio.apps.popcorn.ui.setting.component.AllowSettingListComponent;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

/**
 * 샵톡 라이브 초대 설정 화면.
 *
 */
public class SettingChatLiveInviteActivity extends BaseChocoFragmentActivity {

    /*
        입력값과 출력값을 위한 키.
        출력인 경우에도 입력으로 사용된 키를 사용한다.
        즉, 입력 키 == 출력 키와 같다.
     */
    public static final String ALLOW_TYPE = "allow_type";

    /**
     * Same value as the 1001 case that SettingIntegratedActivity forwards to its integrated
     * fragment, so callers can pass it as requestCode to startActivityForResult below.
     */
    public static final int REQUEST_CODE_SETTING_CHAT_LIVE = 1001;

    /*
        현재 선택된 허용 타입 (STATE 의 type 값).
     */
    private String selectedAllowType;

    /**
     * Row views and check images are pulled out of the AllowSettingListComponent objects in
     * initComponents; updateSelection only swaps the images' backgrounds.
     */
    private RelativeLayout allAllowLayout;
    private RelativeLayout ilchonAllowLayout;
    private RelativeLayout allDenyLayout;

    private ImageView allAllowSelectImg;
    private ImageView ilchonAllowSelectImg;
    private ImageView allDenySelectImg;

    private AllowSettingComponent allowSettingComponent;

    /**
     * The context is cast to Activity, so it must be one. The result then arrives in that
     * activity's onActivityResult under requestCode, with ALLOW_TYPE holding the saved code.
     */
    public static void startActivityForResult(Context context, String selectedType, int requestCode) {
        Intent intent = new Intent(context, SettingChatLiveInviteActivity.class);
        intent.putExtra(ALLOW_TYPE, selectedType);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_chat_live_invite);
        // Order matters: the selected code is read and the check images are looked up before
        // updateSelection uses both.
        readSelectedType();
        initComponents();
        setupActionBar();
        updateSelection(selectedAllowType);
    }

    private void readSelectedType() {
        Intent intent = getIntent();
        // Null when the caller sent no extra. Otherwise it is expected to be one of the STATE
        // codes, such as "1" for ilchonAllow.
        selectedAllowType = intent.getStringExtra(ALLOW_TYPE);
    }

    private void initComponents() {
        LinearLayout bodyLinearLayout = (LinearLayout)findViewById(R.id.body_view);
        allowSettingComponent = new AllowSettingComponent(bodyLinearLayout);

        ((AllowSettingListComponent)allowSettingComponent.getAllAllowLayout().getTag(R.integer.tag_common)).getItemTitleText().setText(getString(R.string.str_all_allow));
        ((AllowSettingListComponent)allowSettingComponent.getIlchonAllowLayout().getTag(R.integer.tag_common)).getItemTitleText().setText(getString(R.string.str_ilchon_allow));
        ((AllowSettingListComponent)allowSettingComponent.getAllDenyLayout().getTag(R.integer.tag_common)).getItemTitleText().setText(getString(R.string.str_all_deny));

        // Each row view stores its AllowSettingListComponent in its tag under
        // R.integer.tag_common, which is how the title text, row layout and select image are all
        // reached.
        allAllowLayout = ((AllowSettingListComponent)allowSettingComponent.getAllAllowLayout().getTag(R.integer.tag_common)).getItemLayout();
        ilchonAllowLayout = ((AllowSettingListComponent)allowSettingComponent.getIlchonAllowLayout().getTag(R.integer.tag_common)).getItemLayout();
        allDenyLayout = ((AllowSettingListComponent)allowSettingComponent.getAllDenyLayout().getTag(R.integer.tag_common)).getItemLayout();

        allAllowSelectImg = ((AllowSettingListComponent)allowSettingComponent.getAllAllowLayout().getTag(R.integer.tag_common)).getItemSelectImg();
        ilchonAllowSelectImg = ((AllowSettingListComponent)allowSettingComponent.getIlchonAllowLayout().getTag(R.integer.tag_common)).getItemSelectImg();
        allDenySelectImg = ((AllowSettingListComponent)allowSettingComponent.getAllDenyLayout().getTag(R.integer.tag_common)).getItemSelectImg();

        // The row and its image share one listener, so a tap on either selects that option.
        allAllowLayout.setOnClickListener(allAllowClickListener);
        allAllowSelectImg.setOnClickListener(allAllowClickListener);
        ilchonAllowLayout.setOnClickListener(ilchonAllowClickListener);
        ilchonAllowSelectImg.setOnClickListener(ilchonAllowClickListener);
        allDenyLayout.setOnClickListener(allDenyClickListener);
        allDenySelectImg.setOnClickListener(allDenyClickListener);
    }

    private void setupActionBar() {
        setActionBarLayout(R.layout.action_bar_right_text);
        setActionBarVisible(true);
        setActionBarText1(getString(R.string.str_setting_chat_live));
        // Back leaves without calling setResult, so the caller gets RESULT_CANCELED and no setting
        // is sent.
        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // OK is the only path that sends the selection to the server.
        setActionBarText2(getString(R.string.str_common_ok));
        setActionBarText2OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingChatLiveInviteActivity.this.submit();
            }
        });
    }

    /**
     * handleSuccess calls this after setResult to close the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The codes are compared with equals, so the extra must hold exactly one of these strings for
     * a row to be marked.
     */
    public enum STATE {
        allAllow("4"),
        ilchonAllow("1"),
        allDeny("0");

        final String type;
        STATE(String type) {
            this.type = type;
        }
        public String getType() {
            return type;
        }
    }

    /**
     * Taps on the current option do nothing. For example, with "1" selected, tapping all allow
     * makes isAllowTypeChanged("4") true, sets the field to "4" and refreshes the images. The
     * other two listeners follow the same pattern.
     */
    private View.OnClickListener allAllowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(SettingChatLiveInviteActivity.this.isAllowTypeChanged(STATE.allAllow.getType()) == true) {
                SettingChatLiveInviteActivity.this.selectedAllowType = STATE.allAllow.getType();
                SettingChatLiveInviteActivity.this.updateSelection(SettingChatLiveInviteActivity.this.selectedAllowType);
            }
        }
    };

    private View.OnClickListener ilchonAllowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(SettingChatLiveInviteActivity.this.isAllowTypeChanged(STATE.ilchonAllow.getType()) == true) {
                SettingChatLiveInviteActivity.this.selectedAllowType = STATE.ilchonAllow.getType();
                SettingChatLiveInviteActivity.this.updateSelection(SettingChatLiveInviteActivity.this.selectedAllowType);
            }
        }
    };

    private View.OnClickListener allDenyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(SettingChatLiveInviteActivity.this.isAllowTypeChanged(STATE.allDeny.getType()) == true) {
                SettingChatLiveInviteActivity.this.selectedAllowType = STATE.allDeny.getType();
                SettingChatLiveInviteActivity.this.updateSelection(SettingChatLiveInviteActivity.this.selectedAllowType);
            }
        }
    };

    /**
     * The three codes differ, so at most one branch runs, and in it exactly one image gets the
     * select background. A code that matches none leaves every background as it was. type must not
     * be null, since equals is called on it.
     */
    private void updateSelection(String type) {
        if(type.equals(STATE.allAllow.getType())) {
            allAllowSelectImg.setBackgroundResource(R.drawable.sel_btn_write_info_select);
            ilchonAllowSelectImg.setBackgroundResource(R.drawable.sel_btn_write_info_unselect);
            allDenySelectImg.setBackgroundResource(R.drawable.sel_btn_write_info_unselect);
        }
        if(type.equals(STATE.ilchonAllow.getType())) {
            allAllowSelectImg.setBackgroundResource(R.drawable.sel_btn_write_info_unselect);
            ilchonAllowSelectImg.setBackgroundResource(R.drawable.sel_btn_write_info_select);
            allDenySelectImg.setBackgroundResource(R.drawable.sel_btn_write_info_unselect);
        }
        if(type.equals(STATE.allDeny.getType())) {
            allAllowSelectImg.setBackgroundResource(R.drawable.sel_btn_write_info_unselect);
            ilchonAllowSelectImg.setBackgroundResource(R.drawable.sel_btn_write_info_unselect);
            allDenySelectImg.setBackgroundResource(R.drawable.sel_btn_write_info_select);
        }
    }

    /**
     * On failure only a toast is shown and the screen stays open with the same selection, so OK
     * can be pressed again.
     */
    private void submit() {

        DefaultResultListener<BaseVo> defaultResultListener = new DefaultResultListener<BaseVo>() {
            @Override
            public void onResult(BaseVo data) {
                handleSuccess(data);
            }

            // selectedAllowType is read here when the response arrives, not captured when submit
            // ran.
            public void handleSuccess(BaseVo baseVo) {
                ToastManager.showToast(SettingChatLiveInviteActivity.this,R.string.str_setting_modify_user_info_ok);

                Intent intent = new Intent();       // 결과값을 가져갈 인텐트를 생성.

                intent.putExtra(ALLOW_TYPE, selectedAllowType);       // 결과 데이터를 넣는다.
                SettingChatLiveInviteActivity.this.setResult(Activity.RESULT_OK, intent);

                // Finishing after setResult delivers RESULT_OK and the intent to the caller.
                onBackPressed();
            }

            @Override
            public void onFail() {
                ToastManager.showToast(SettingChatLiveInviteActivity.this,R.string.str_setting_modify_user_info_fail);
            }
        };
        new ChatPermissionSetCommand(defaultResultListener, this, BaseVo.class, true, selectedAllowType).execute();
    }
    /**
     * equals is called on the new code, so a null current selection (no extra given) counts as
     * changed and the first tap always applies.
     */
    private boolean isAllowTypeChanged(String newSelectedAllowType) {
        return newSelectedAllowType.equals(selectedAllowType) != true;
    }
}

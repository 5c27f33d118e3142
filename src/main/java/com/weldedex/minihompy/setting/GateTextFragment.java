/*
 * Edits the gate text (대문글) of the signed-in user's home. ButterKnife binds the view, which is
 * prefilled from the stored user, and the delete button clears it. A caller triggers
 * requestSetHomeData, which checks the 1 to 24 character rule and sends the text to the setHome
 * API with a HomeSetCallback. Returned home data can be shown again through applyHomeDataTo, and
 * onDestroyView flags any pending callback as canceled.
 */
package com.weldedex.minihompy.setting;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.lib.network.ApiType;
import com.weldedex.lib.util.ToastUtils;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.home.converter.HomeViewListConverter;
import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy.user.UserManager;

import java.util.HashMap;

import unnamed.HomeSetCallback;

/**
 * The type Gate text fragment.
 */
public class GateTextFragment extends Fragment {

    @Bind(R.id.gate_text_edit_txt)
    EditText gateTextEditTxt;
    /**
     * Holds only the callback of the latest request and is replaced on every send, so
     * cancelRequest reaches just that one.
     */
    private RestCallback<MinihompyViewData> homeCallback;


    /**
     * Creates a new instance of this fragment. The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GateTextFragment.
     */
    public static GateTextFragment newInstance(String param1, String param2) {
        GateTextFragment fragment = new GateTextFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Instantiates a new Gate text fragment.
     */
    public GateTextFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_gate_text, container, false);
        // Binding has to happen before gateTextEditTxt is used below, because the binder is what
        // sets the field.
        ButterKnife.bind(this, view);

        // Prefills the editor with the stored description of the signed-in user.
        gateTextEditTxt.setText(UserManager.getUser(getActivity()).getDescription());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_delete_gate_text)
    public void onClick() {
        gateTextEditTxt.setText("");
    }

    /**
     * 대문글을 설정한다.
     */
    public void requestSetHomeData() {
        String gateText = gateTextEditTxt.getText().toString();

        // Empty text shows a prompt, text longer than 24 chars shows the limit toast, and text of
        // 1 to 24 chars is sent. For example, 25 characters are rejected and no request is made.
        if (gateText != null && gateText.length() > 0) {
            if (gateText.length() > 24) {
                ToastUtils.showShort("대문글은 최대 24자까지 입력이 가능합니다."
                        , getActivity());
            } else {
                sendGateText(gateText);
            }
        } else {
            Toast.makeText(getActivity(), "대문글을 입력해주세요.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 서버에 대문글 변경을 요청한다.
     * @param gateText 변경할 대문글
     */
    private void sendGateText(String gateText) {
        String currentUserHomeID = UserManager.getHomeId(getActivity());

        HashMap<String, String> args = new HashMap<String, String>();
        // The text goes out under the single key profiledescription.
        args.put("profiledescription", gateText);
        homeCallback  = new HomeSetCallback(this, getActivity());
        HttpUtil.getHttpInstance(ApiType.openApi, new HomeViewListConverter()).setHome(currentUserHomeID, args, homeCallback);
    }

    /**
     * 받아온 대문글을 입력창에 표시한다.
     * @param homeViewData 대문글
     */
    private void applyHomeData(MinihompyViewData homeViewData) {
        // Null data or a null owner description leaves the current text untouched; owner itself is
        // read without a check.
        if (homeViewData != null && homeViewData.owner.description != null) {
            gateTextEditTxt.setText(homeViewData.owner.description);
        }
    }

    /**
     * Static bridge that lets code holding a fragment reference reach the private applyHomeData.
     */
    public static void applyHomeDataTo(GateTextFragment fragment, MinihompyViewData homeViewData) {
        fragment.applyHomeData(homeViewData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Runs after the unbind and marks the pending callback canceled once the view and its
        // EditText are gone.
        cancelRequest();
    }

    /**
     * 진행 중인 대문글 변경 요청을 취소한다.
     */
    private void cancelRequest() {
        if (homeCallback != null) {
            homeCallback.setIsCanceled(true);
        }
    }

}

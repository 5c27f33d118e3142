/*
 * Edits the home's gate text, stored as the profile description, and sends it to the server. The
 * field is bound by ButterKnife in onCreateView and prefilled from the stored user, and
 * requestSetHomeData checks the length before requestSetProfile posts the text. On success the
 * returned description is shown and stored locally, and events are posted to move to SETTING and
 * announce the profile change. On failure a toast is shown and the SETTING move event is still
 * posted. Leaving the view marks the pending callback canceled and releases the bindings.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.event.MoveFragmentEvent;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.home.converter.HomeViewListConverter;
import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy.profile.ProfileSettingEvent;
import com.weldedex.minihompy.user.UserManager;

import java.util.HashMap;

import retrofit.RetrofitError;

/**
 * A simple {@link ChocoFragment} subclass.
 * Use the {@link NewGateTextFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewGateTextFragment extends ChocoFragment {

    @BindView(R.id.gateTextEditTxt)
    EditText gateTextEditTxt;

    /**
     * Kept so cancelProfileRequest can mark the latest request canceled; each submit replaces it.
     */
    private RestCallback<MinihompyViewData> profileCallback;

    /**
     * Set by ButterKnife.bind and cleared by whichever of onDestroyView or onDestroy unbinds
     * first.
     */
    private Unbinder unbinder;



    // 새로운 프래그먼트 인스턴스를 리턴하는 정적인 메소드를 만든다.
    public static NewGateTextFragment newInstance(String param1, String param2) {
        NewGateTextFragment fragment = new NewGateTextFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public NewGateTextFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gate_text, container, false);
        unbinder = ButterKnife.bind(this, view);
        showDescription();
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView normally runs first and nulls unbinder. This check stops a second unbind,
        // which would throw IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    @OnClick(R.id.closeImgView)
    public void onClick() {
        gateTextEditTxt.setText("");
    }

    /**
     * Empty text shows a prompt toast, and more than 25 characters shows the limit toast. For
     * example, 25 characters are sent and 26 are rejected.
     */
    public void requestSetHomeData() {
        String description = gateTextEditTxt.getText().toString();
        if(description == null || description.length()<=0){
            ToastManager.showToast(getActivity(), getString(R.string.gatetext_input_gatetext));
        }else if(description != null && description.length()>25){
            ToastManager.showToast(getActivity(), getString(R.string.gatetext_max_24));
        }else {
            requestSetProfile(description);
        }
    }


    private void requestSetProfile(String description) {
        // The home id from UserManager selects which home setHome updates, and the text goes under
        // the key profiledescription.
        String homeId = UserManager.getHomeId(getActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("profiledescription", description);
        profileCallback = new RestCallback<MinihompyViewData>(getActivity()) {
            @Override
            public void onSuccess(MinihompyViewData minihompyViewData) {
                handleSuccess(minihompyViewData);
            }
            public void handleSuccess(MinihompyViewData minihompyViewData) {
                showDescription(minihompyViewData);
                ToastManager.showToast(getActivity(),getString(R.string.gatetext_complete_profile));
                BusProvider.getInstance().post(new MoveFragmentEvent("SETTING"));
                // The local user and ProfileSettingEvent are updated only when the response
                // carries an owner, with null passed as the first value.
                if (minihompyViewData != null && minihompyViewData.owner != null) {

                    UserManager.setChangeProfile(getActivity(), null, minihompyViewData.owner.description);
                    BusProvider.getInstance().post(new ProfileSettingEvent(null, minihompyViewData.owner.description));
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Calls the base failure handling first, then toasts and returns to settings in
                // the same way as success does.
                super.failure(retrofitError);
                ToastManager.showToast(getActivity(),getString(R.string.gatetext_profile_fail));
                BusProvider.getInstance().post(new MoveFragmentEvent("SETTING"));
            }
        };
        HttpUtil.getHttpInstance(ApiType.openApi, new HomeViewListConverter()).setHome(homeId, params, profileCallback);
    }

    /**
     * Leaves the field unchanged when the response lacks an owner or a description.
     */
    private void showDescription(MinihompyViewData minihompyViewData) {
        if (minihompyViewData != null && minihompyViewData.owner != null && minihompyViewData.owner.description != null) {
            gateTextEditTxt.setText(minihompyViewData.owner.description);
        }
    }

    private void showDescription() {
        gateTextEditTxt.setText(UserManager.getUser(getActivity()).getDescription());
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Marks the callback canceled before the bound field is cleared by unbind.
        cancelProfileRequest();
        unbinder.unbind();
        unbinder = null;

    }

    private void cancelProfileRequest() {
        if(profileCallback != null) profileCallback.setIsCanceled(true);
    }
}

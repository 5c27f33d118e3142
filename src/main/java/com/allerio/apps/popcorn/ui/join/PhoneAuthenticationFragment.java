/*
 * Runs the first step: entering a phone number and requesting a verification code. A nested
 * PhoneNumberInputFragment holds the country and number. Its text callback enables both send
 * buttons together only when the number is non-empty. Either button sends PhoneSendCertNumCommand.
 * On result code 100, the country label, country number and phone number go to the host activity,
 * which then switches to the code step. A reason link opens a reusable JoinReasonDialog, and
 * cancel goes to the host.
 */
package com.allerio.apps.popcorn.ui.join;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.join.PhoneSendCertNumCommand;
import com.allerio.apps.popcorn.model.join.ResultSendCertNum;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutCallback;
import com.pelridor.minihompy.R;

import org.apache.commons.lang.StringUtils;

/**
 * 휴대폰 인증
 *
 */
public class PhoneAuthenticationFragment extends ChocoFragment {

    /**
     * Set in onAttach; every call to the host goes through this reference.
     */
    private PhoneAuthenticationInterface activityCallback;
    private PhoneNumberInputFragment phoneNumberInput;

    private TextView nextButton;
    private Button receiveAuthNumButton;
    private View reasonView;
    private JoinReasonDialog reasonDialog;
    /**
     * True when the input holds at least one character; checkButton reads it.
     */
    private boolean phoneNumFilled;


    /**
     * Passed to the child input in initLayout. For example, typing "0" enables both buttons, and
     * clearing the field disables them.
     */
    private ChocoInputLayoutCallback inputCallback = new ChocoInputLayoutCallback() {
        private static final long serialVersionUID = 8351587600438373322L;

        @Override
        public void onTextChanged(TextView v) {
            if (v.length() > 0) {
                phoneNumFilled = true;
            } else {
                phoneNumFilled = false;
            }
            checkButton();
        }
    };

    /**
     * Launches the host activity, not this fragment.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PhoneAuthenticationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            activityCallback = (PhoneAuthenticationInterface) activity;
        } catch (ClassCastException e) {
            // Rethrows with a message naming the host that lacks the interface.
            throw new ClassCastException(activity.toString() + " must implement PhoneAuthenticationInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phone_athentication_layout, container, false);
        // Found through the child fragment manager, so it must be nested in
        // phone_athentication_layout. initLayout needs it.
        phoneNumberInput = (PhoneNumberInputFragment) getChildFragmentManager().findFragmentById(R.id.phone_number_input_fragment);
        nextButton = (TextView) view.findViewById(R.id.phone_athentication_next);
        
        // Both this button and receiveAuthNumButton call sendCertNumber, so either one requests a
        // new code.
        nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendCertNumber();
			}
		});
        
        // 휴대폰 인증번호 받기 버튼.
        receiveAuthNumButton = (Button)view.findViewById(R.id.receive_auth_num_btn);
        receiveAuthNumButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View view) {
        		sendCertNumber();
        	}
        });
        
        reasonView = view.findViewById(R.id.phone_athentication_reason);
        
        reasonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dismiss listener enables the view again as well.
				reasonView.setEnabled(true);
				showReasonDialog();
			}
		});
        
        view.findViewById(R.id.phone_athentication_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityCallback.onClickCancel();
            }
        });

        SpannableString content = new SpannableString(getString(R.string.phone_address_recommend_agree));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the buttons and phoneNumberInput are already assigned.
        initLayout();
    }

    protected void initLayout() {

        // Both buttons start disabled until the input callback reports text.
        nextButton.setEnabled(false);
        receiveAuthNumButton.setEnabled(false);
        phoneNumberInput.initLayout(inputCallback);
    }

    private void sendCertNumber() {
        DefaultResultListener listener = new DefaultResultListener() {
            @Override
            public void onResult(Object result) {
                handleCertNumResult((ResultSendCertNum)result);
            }
            
            public void handleCertNumResult(ResultSendCertNum result) {
                // Results that arrive after detachment or during finishing are dropped; getString
                // and toasts need a live activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (result == null) {
                    return;
                }

                // Only code 100 advances to the next step.
                if (result.getResultCodeInt() == 100) {
                    ToastManager.showToast(getActivity(), getString(R.string.str_join_email_cert_send_ok));
                    phoneNumberInput.hideKeyboard();
                    // The details are stored before fragmentChange(2), so they are already set
                    // when that call runs certNumFragment.fillPhoneInfo().
                    activityCallback.fillPhoneNum(phoneNumberInput.getCounty(), phoneNumberInput.getCountryNum(), phoneNumberInput.getPhoneNum());
                    activityCallback.fragmentChange(2);

                } else {
                    // For other codes, a toast shows the server message only if it is non-empty.
                    if(!result.getResultMessage().equalsIgnoreCase("")){
                        ToastManager.showToast(getActivity(), result.getResultMessage());
                    }
                }
            }

            @Override
            public void onFail() {

            }
        };

        final PhoneSendCertNumCommand command = new PhoneSendCertNumCommand(listener, getActivity(), ResultSendCertNum.class, true);

        command.put("APPTYPE", "3");

       
        String userNo = activityCallback.getUserNo();
        // A user number of "0" or empty sends mLuserno "0" with certiType "N". For example,
        // "12345" sends mLuserno "12345" with certiType "R".
        if ("0".equals(userNo) || StringUtils.isEmpty(userNo)) {
            command.put("mLuserno", "0");
            command.put("certiType", "N");
        } else {
            command.put("mLuserno", userNo);
            command.put("certiType", "R");
        }
        command.put("countryTelNo", phoneNumberInput.getCountryNum());
        command.put("hpNo", phoneNumberInput.getPhoneNum());
        command.execute();
    }

    /**
     * The two buttons are always toggled together.
     */
    protected void checkButton() {
        if(phoneNumFilled){
            nextButton.setEnabled(true);
            receiveAuthNumButton.setEnabled(true);
        }else{
            nextButton.setEnabled(false);
            receiveAuthNumButton.setEnabled(false);
        }
    }

    /**
     * The dialog is created once and reused. If it is already showing, it is dismissed and shown
     * again.
     */
    protected void showReasonDialog() {
        if (reasonDialog == null) {
            creaetReasonDialog();
        } else if (reasonDialog.isShowing()) {
            reasonDialog.dismiss();
        }
        reasonDialog.show();
    }

    protected void creaetReasonDialog() {
        reasonDialog = new JoinReasonDialog(getActivity());
        reasonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				reasonView.setEnabled(true);
			}
		});
    }
    
    /**
     * The first argument becomes the visible country label and the second the stored country
     * number.
     */
    public void setCountry(String country_num, String country_code) {
        this.phoneNumberInput.setCountry(country_num, country_code);
    }
    
    
    @Override
    public String getScreenName() {
		return "\ud734\ub300\ud3f0 \uc778\uc99d";
	}
}

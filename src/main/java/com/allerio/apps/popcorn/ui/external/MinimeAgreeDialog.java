/*
 * Full-screen consent dialog for the Minime app. Once attached, it asks the server through
 * CheckAgreeMinimeCommand whether the user has already agreed. If so, it reports onAgree and
 * closes. Otherwise it reveals the agreement panel, where both checkboxes must be ticked before
 * the agree button sends AgreeMinimeCommand. A server error, a null response or a command failure
 * shows a toast, reports onCancel and dismisses. The callback lives only in a field set by
 * newInstance rather than in fragment arguments, so each use checks it for null first.
 */
package com.allerio.apps.popcorn.ui.external;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.allerio.apps.popcorn.command.agree.AgreeMinimeCommand;
import com.allerio.apps.popcorn.command.agree.CheckAgreeMinimeCommand;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.ui.webviewbanner.WebViewActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.base.BaseDialogFragment;

import org.apache.commons.lang.StringUtils;

/**
 * 미니미 동의 다이얼로그
 */
public class MinimeAgreeDialog extends BaseDialogFragment {
    View backButton;
    View agreeLayout;
    View agreeButton;
    View cancelButton;
    View viewTermsButton;
    View viewPrivacyButton;
    View checkTermsLayout;
    View checkPrivacyLayout;
    CheckBox termsCheckBox;
    CheckBox privacyCheckBox;

    private final String termsUrl = "http://www.minime-app.example/minimemaker/terms.html";
    private final String privacyUrl = "http://www.minime-app.example/minimemaker/privacy.html";
    /**
     * The data count that the check response must carry for the user to count as already agreed.
     */
    private final int unitValue = 1;
    private final int zeroValue = 0;
    /**
     * Set only from the check response, and read straight after it is set.
     */
    private boolean alreadyAgreed = false;
    private AgreeCallback callback;

    /**
     * Stores the callback directly on the new fragment; nothing is put in its arguments.
     */
    public static MinimeAgreeDialog newInstance(AgreeCallback callback) {
        MinimeAgreeDialog dialog = new MinimeAgreeDialog();
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Dialog);
        // Back presses and outside touches cannot cancel the dialog while the server check runs;
        // showAgreeLayout turns cancelling back on.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_layout_minime_agree, container, false);
        backButton = layout.findViewById(R.id.button_back);
        agreeLayout = layout.findViewById(R.id.layout_agree);
        agreeButton = layout.findViewById(R.id.button_agree);
        cancelButton = layout.findViewById(R.id.button_cancel);
        viewTermsButton = layout.findViewById(R.id.button_view_terms);
        viewPrivacyButton = layout.findViewById(R.id.button_view_privacy_policy);
        checkTermsLayout = layout.findViewById(R.id.layout_check_terms);
        checkPrivacyLayout = layout.findViewById(R.id.layout_check_privacy_policy);
        termsCheckBox = (CheckBox) layout.findViewById(R.id.checkbox_terms);
        privacyCheckBox = (CheckBox) layout.findViewById(R.id.checkbox_privacy_policy);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is already created by this point in the lifecycle, and this code does not
        // null-check the window.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent background and MATCH_PARENT size let the inflated layout fill the screen
        // instead of a framed dialog box.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The check starts here, after onCreateView has looked up the views, because its result
        // handler may touch them through showAgreeLayout.
        showTerms();
    }

    /**
     * Runs only after showAgreeLayout has made the dialog cancelable, for example on a back press.
     * It reports a cancel to the caller before closing.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state. The tag is the simple class name.
        manager.beginTransaction().add(this, MinimeAgreeDialog.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Runs only when the check says the user has not agreed yet. It makes the panel visible and
     * wires every control on it.
     */
    private void showAgreeLayout() {
        setCancelable(true);
        agreeLayout.setVisibility(View.VISIBLE);
        // The button starts disabled, and checkChangedListener enables it once both boxes are
        // ticked.
        agreeButton.setEnabled(false);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both boxes are checked again on click, so the agree request is sent only with
                // both boxes ticked.
                if (termsCheckBox.isChecked() && privacyCheckBox.isChecked()) {
                    requestAgree();
                }
            }
        });

        // One listener serves both the cancel button and the back button, so each reports onCancel
        // and dismisses the same way.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismissAllowingStateLoss();
            }
        };

        cancelButton.setOnClickListener(cancelListener);
        backButton.setOnClickListener(cancelListener);
        viewTermsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms page in WebViewActivity, leaving the dialog and its checkbox
                // state in place.
                WebViewActivity.loginTryStarts(getActivity(), termsUrl);
            }
        });
        viewPrivacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.loginTryStarts(getActivity(), privacyUrl);
            }
        });

        // The enabled state is recomputed from both boxes on every change. With terms ticked and
        // privacy unticked, the button is disabled; once privacy is ticked too, it becomes
        // enabled.
        CompoundButton.OnCheckedChangeListener checkChangedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isCheked) {
                if (termsCheckBox.isChecked() && privacyCheckBox.isChecked()) {
                    agreeButton.setEnabled(true);
                } else {
                    agreeButton.setEnabled(false);
                }
            }
        };
        termsCheckBox.setOnCheckedChangeListener(checkChangedListener);
        privacyCheckBox.setOnCheckedChangeListener(checkChangedListener);

        // Tapping anywhere on the row flips the checkbox, and that change fires
        // checkChangedListener like a direct tap would.
        checkTermsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                termsCheckBox.setChecked(!termsCheckBox.isChecked());
            }
        });
        checkPrivacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyCheckBox.setChecked(!privacyCheckBox.isChecked());
            }
        });
    }

    /**
     * Despite its name, this method sends the agreement check instead of showing text. A null
     * response fails with the generic message. Result code 100 with data count 1 means the user
     * already agreed. Code 100 with any other count, for example 0, reveals the panel. Any other
     * code shows the server message and then goes to handleFailure.
     */
    private void showTerms() {
        new CheckAgreeMinimeCommand(new DefaultResultListener() {
            @Override
            public void onResult(Object response) {
                // The response is cast to BaseVo, so a response of any other type throws
                // ClassCastException here.
                handleResult((BaseVo) response);
            }

            public void handleResult(@Nullable BaseVo base) {
                if (null != base) {
                    if (base.getResultCodeInt() == 100) {
                        alreadyAgreed = base.getResultDataCount() == unitValue;
                        if (alreadyAgreed) {
                            notifyAgreedAndDismiss();
                        } else {
                            showAgreeLayout();
                        }
                    } else {
                        ToastManager.showToast(getContext(), base.getResultMessage());
                        handleFailure(base.getResultMessage());
                    }
                } else {
                    handleFailure(null);
                }
            }

            @Override
            public void onFail() {
                handleFailure(null);
            }
        }, getContext(), true).execute();
    }

    /**
     * Sends the user's agreement. Code 100 reports onAgree and closes the dialog; any other code,
     * a null response or a failure goes to handleFailure.
     */
    private void requestAgree() {
        new AgreeMinimeCommand(new DefaultResultListener() {
            @Override
            public void onResult(Object response) {
                handleResult((BaseVo) response);
            }

            public void handleResult(@Nullable BaseVo base) {
                if (null != base) {
                    if (base.getResultCodeInt() == 100) {
                        notifyAgreedAndDismiss();
                    } else {
                        ToastManager.showToast(getContext(), base.getResultMessage());
                        handleFailure(base.getResultMessage());
                    }
                } else {
                    handleFailure(null);
                }
            }

            @Override
            public void onFail() {
                handleFailure(null);
            }
        }, getContext(), true).execute();
    }

    /**
     * Reports agreement before dismissing, and dismissAllowingStateLoss keeps the dismissal from
     * throwing after the state has been saved.
     */
    private void notifyAgreedAndDismiss() {
        if (callback != null) {
            callback.onAgree();
        }
        dismissAllowingStateLoss();
    }

    /**
     * A null or empty message is replaced by the generic loading-failure string. The caller hears
     * onCancel, not onError, so to the caller a failure looks like a cancellation.
     */
    private void handleFailure(String errorMessage) {
        if (StringUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.str_common_loading_fail);
        }
        ToastManager.showToast(getContext(), errorMessage);
        if (callback != null) {
            callback.onCancel();
        }
        dismissAllowingStateLoss();
    }
}

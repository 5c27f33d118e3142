/*
 * Runs the terms-agreement step of the join flow inside a host activity that must implement
 * JoinFragmentInterface. Two required checkboxes and one optional mail checkbox are read when the
 * next button is tapped. getPermissionHelper2 lets the flow advance only when both required boxes
 * are checked, and otherwise shows a toast for what is missing. On success the mail choice is
 * handed to the host before it is asked to move on from JOIN_AGREEMENT. The first two labels open
 * TosPrivacypolicyActivity, and the third opens an informational dialog.
 */
package com.allerio.apps.popcorn.ui.join;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.setting.TosPrivacypolicyActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.pelridor.minihompy.R;

public class JoinAgreementFragment extends ChocoFragment {

    /**
     * agreeCheck1 and agreeCheck2 are the required boxes tested by getPermissionHelper2;
     * mailAgreeCheck never blocks the next step and is only forwarded as the mail flag.
     */
    private CheckBox agreeCheck1;
    private CheckBox agreeCheck2;
    private CheckBox mailAgreeCheck;

    private View     nextButton;

    private JoinFragmentInterface listener;

    /**
     * The host is captured here because the next and cancel buttons report to it. A host that does
     * not implement JoinFragmentInterface fails at attach time with a ClassCastException naming
     * the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (JoinFragmentInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement JoinFragmentInterface");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_join_agreement, container, false);


        agreeCheck1 = (CheckBox) rootView.findViewById(R.id.join_agreement_check01);
        agreeCheck2 = (CheckBox) rootView.findViewById(R.id.join_agreement_check02);
        mailAgreeCheck= (CheckBox) rootView.findViewById(R.id.join_agreement_check03);

        TextView text1 = (TextView) rootView.findViewById(R.id.join_agreement_check01_text);
        // The label string is parsed as HTML before display, so markup in the resource is rendered
        // rather than shown as raw text.
        text1.setText(Html.fromHtml(getString(R.string.str_join_agreement_terms_text1)));
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two term labels differ only in the index passed to
                // TosPrivacypolicyActivity.start: 0 here and 1 for the second label.
                TosPrivacypolicyActivity.start(  getActivity(), 0  );
            }
        });
        text1.setTextColor(getResources().getColor(R.color.black));
        TextView text2 = (TextView) rootView.findViewById(R.id.join_agreement_check02_text);
        text2.setText(Html.fromHtml(getString(R.string.str_join_agreement_terms_text2)));
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TosPrivacypolicyActivity.start(  getActivity(), 1  );
            }
        });

        TextView text3 = (TextView) rootView.findViewById(R.id.join_agreement_check03_text);
        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap, showing a title and the promotion description
                // with a single OK button.
                final CustomDialog warningDlg = new CustomDialog(getContext(), R.layout.join_agreement_notice_dialog_text_ok_cancel, CustomDialog.Type.POSITIVE_BUTTON);
                warningDlg.setVisibleTitleText(true);
                warningDlg.setTitle(getResources().getString(R.string.str_join_agreement_terms_text3_popup_title));
                warningDlg.setVisibleMessage(true);
                warningDlg.setMessage(getResources().getString(R.string.str_join_agreement_promotion_description));
                warningDlg.setPositiveText(getResources().getString(
                        R.string.str_common_ok));
                warningDlg.setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(View view) {
                        onDismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(View view) {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                warningDlg.show();
            }
        });

        TextView nextText = (TextView) rootView.findViewById(R.id.join_next_text);
        nextText.setText(getString(R.string.str_join_agreement_button));
        ImageView bottomButtonArrow = (ImageView) rootView.findViewById(R.id.bottom_button_arrow);
        bottomButtonArrow.setVisibility(View.GONE);
        nextButton = rootView.findViewById(R.id.join_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mail flag is sent before changeNextFragment so the host already holds it
                // when the next step starts. A failed check shows its toast and leaves the screen
                // as it is.
                if(getPermissionHelper2()) {
                    listener.setMailAgree(mailAgreeCheck.isChecked());
                    listener.changeNextFragment(JoinFActivity.JoinFragmentIndex.JOIN_AGREEMENT);
                }
            }
        });
       rootView.findViewById(R.id.join_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickCancel();
            }
        });
       return rootView;
    }

    /**
     * Returns true only when both required boxes are checked. Otherwise the toast depends on which
     * box is missing: only the first checked shows no_check_alarm_des2, only the second checked
     * shows no_check_alarm_des1, and neither checked shows no_check_alarm_both. The mail checkbox
     * plays no part.
     */
    private boolean getPermissionHelper2() {
        if(agreeCheck1.isChecked() && agreeCheck2.isChecked()) {
            return true;
        } else if(agreeCheck1.isChecked()) {
            ToastManager.showToast(getContext(), R.string.str_join_agreement_no_check_alarm_des2);
        } else if(agreeCheck2.isChecked()) {
            ToastManager.showToast(getContext(), R.string.str_join_agreement_no_check_alarm_des1);
        } else {
            ToastManager.showToast(getContext(), R.string.str_join_agreement_no_check_alarm_both);
        }
        return false;
    }


}

/*
 * Shows a title-less dialog with three mutually exclusive rows worth 4, 1 and 0, plus cancel and
 * confirm. ButterKnife binds the views in onCreate and sends every click to onClick, which records
 * a row through selectChoice, confirms or cancels. selectChoice writes selectedChoice and repaints
 * the rows. confirm passes that value to the listener, then dismisses, and dismiss releases the
 * bindings before closing.
 */
package com.weldedex.minihompy.bgm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;

public class BGMConfirmDialog extends Dialog implements View.OnClickListener {
    private final String tag = BGMConfirmDialog.class.getSimpleName();
    /**
     * These are final and set from literals, so they are constant expressions, which lets
     * selectChoice use them as case labels.
     */
    private final int choice1Value = 4, choice2Value = 1, choice3Value = 0;

    @BindView(R.id.checkImage1) ImageView checkImage1;
    @BindView(R.id.checkImage2) ImageView checkImage2;
    @BindView(R.id.checkImage3) ImageView checkImage3;

    @BindView(R.id.cancelView) TextView cancelView;
    @BindView(R.id.confirmView) TextView confirmView;
    @BindView(R.id.checkText1) TextView checkText1;
    @BindView(R.id.checkText2) TextView checkText2;
    @BindView(R.id.checkText3) TextView checkText3;

    private OnCommonDialogClickListener listener;
    private Unbinder unbinder;
    private Context context;
    private CyBGMDataSet dataSet;

    /**
     * Starts at 4, so confirming without tapping a row reports the first row's value.
     */
    private int selectedChoice = choice1Value;

    public interface OnCommonDialogClickListener {
        void onCommonButtonClicked(int choice);
    }

    public void setOnCommonDialogClickListener(OnCommonDialogClickListener listener) {
        this.listener = listener;
    }

    public BGMConfirmDialog(Context context, CyBGMDataSet dataSet) {
        super(context, R.style.Transparent);
        this.context = context;
        this.dataSet = dataSet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bgm_confirm_dialog);
        // Must follow setContentView, since the binding looks up every view by id. The Unbinder is
        // kept for dismiss.
        unbinder = ButterKnife.bind(this);
    }

    @OnClick({R.id.cancelView, R.id.confirmView, R.id.checkLayout1, R.id.checkLayout2, R.id.checkLayout3})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkLayout1: selectChoice(choice1Value); break;
            case R.id.checkLayout2: selectChoice(choice2Value); break;
            case R.id.checkLayout3: selectChoice(choice3Value); break;

            case R.id.confirmView: confirm(); break;
            case R.id.cancelView: dismiss(); break;
        }
    }

    /**
     * Stores the value and repaints all three rows so that exactly one shows the pressed image and
     * the select color. For example, tapping the second row passes 1, which highlights image and
     * text 2 and resets rows 1 and 3.
     */
    private void selectChoice(int selectView) {
        selectedChoice = selectView;
        switch (selectView) {
            // Handles 4, and also any value other than 1 or 0.
            default:
                checkImage1.setImageResource(R.drawable.btn_write_info_select_p);
                checkImage2.setImageResource(R.drawable.btn_write_info_select_n);
                checkImage3.setImageResource(R.drawable.btn_write_info_select_n);
                checkText1.setTextColor(context.getResources().getColor(R.color.bgm_open_select));
                checkText2.setTextColor(context.getResources().getColor(R.color.bgm_open_unselect));
                checkText3.setTextColor(context.getResources().getColor(R.color.bgm_open_unselect));
                break;
            case choice2Value:
                checkImage1.setImageResource(R.drawable.btn_write_info_select_n);
                checkImage2.setImageResource(R.drawable.btn_write_info_select_p);
                checkImage3.setImageResource(R.drawable.btn_write_info_select_n);
                checkText1.setTextColor(context.getResources().getColor(R.color.bgm_open_unselect));
                checkText2.setTextColor(context.getResources().getColor(R.color.bgm_open_select));
                checkText3.setTextColor(context.getResources().getColor(R.color.bgm_open_unselect));
                break;
            case choice3Value:
                checkImage1.setImageResource(R.drawable.btn_write_info_select_n);
                checkImage2.setImageResource(R.drawable.btn_write_info_select_n);
                checkImage3.setImageResource(R.drawable.btn_write_info_select_p);
                checkText1.setTextColor(context.getResources().getColor(R.color.bgm_open_unselect));
                checkText2.setTextColor(context.getResources().getColor(R.color.bgm_open_unselect));
                checkText3.setTextColor(context.getResources().getColor(R.color.bgm_open_select));
                break;
        }
    }

    @Override
    public void dismiss() {
        // Unbinding first detaches the click listeners before the window closes. A second unbind
        // throws IllegalStateException, so each bind allows one dismiss.
        unbinder.unbind();
        super.dismiss();
    }

    private void confirm() {
        // The listener is optional. With none set, the selection is discarded and the dialog just
        // closes.
        if (listener != null) listener.onCommonButtonClicked(selectedChoice);
        dismiss();
    }
}

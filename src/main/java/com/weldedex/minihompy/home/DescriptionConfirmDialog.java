/*
 * Shows a three-option choice dialog and reports the chosen option as an int to a registered
 * listener. Tapping one of the three check layouts records its value (4, 1 or 0) in selectedMode.
 * It also redraws the images and text colors so only that option looks selected. Confirm passes
 * selectedMode to the listener and closes the dialog, while cancel just closes it. ButterKnife
 * wires the views and click handling in onCreate, and dismiss releases that binding once.
 * selectedMode starts at 4, so confirming without tapping reports 4.
 */
package com.weldedex.minihompy.home;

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

public class DescriptionConfirmDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.checkImage1)
    ImageView checkImage1;
    @BindView(R.id.checkImage2)
    ImageView checkImage2;
    @BindView(R.id.checkImage3)
    ImageView checkImage3;
    @BindView(R.id.cancelView)
    TextView cancelView;
    @BindView(R.id.confirmView)
    TextView confirmView;
    @BindView(R.id.checkText1)
    TextView checkText1;
    @BindView(R.id.checkText2)
    TextView checkText2;
    @BindView(R.id.checkText3)
    TextView checkText3;
    
    /**
     * Values reported for the first, second and third option. They are compile-time constants,
     * which lets updateCheckState use them as switch case labels.
     */
    private final int layout1Value = 4;
    private final int layout2Value = 1;
    private final int layout3Value = 0;
    
    private Unbinder unbinder;
    /**
     * Optional; when it is null, confirm only closes the dialog.
     */
    private OnCommonDialogClickListener clickListener;
    
    /**
     * Value of the most recently tapped option, reported on confirm.
     */
    private int selectedMode;
    private final String simpleName = DescriptionConfirmDialog.class.getSimpleName();
    private Context context;
    
    /**
     * The int passed in is selectedMode, so it is 4, 1 or 0.
     */
    public interface OnCommonDialogClickListener {
        void onCommonButtonClicked(int position);
    }
    
    public void setOnCommonDialogClickListener(OnCommonDialogClickListener listener) {
        clickListener = listener;
    }
    
    /**
     * Uses the Transparent style and keeps the context to look up colors in updateCheckState.
     */
    public DescriptionConfirmDialog(Context context) {
        super(context, R.style.Transparent);
        selectedMode = layout1Value;
        this.context = context;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView. bind must come after
        // setContentView because it looks up views in the inflated layout and returns the Unbinder
        // that dismiss releases.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.description_confirm_dialog);
        unbinder = ButterKnife.bind(this);
    }
    
    /**
     * Receives clicks from the five views wired by the binding. An id not listed falls through the
     * switch with no effect.
     */
    @OnClick({R.id.cancelView, R.id.confirmView, R.id.checkLayout1, R.id.checkLayout2, R.id.checkLayout3})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkLayout1:
                selectedMode = layout1Value;
                updateCheckState(selectedMode);
                break;
            case R.id.checkLayout2:
                selectedMode = layout2Value;
                updateCheckState(selectedMode);
                break;
            case R.id.checkLayout3:
                selectedMode = layout3Value;
                updateCheckState(selectedMode);
                break;
            case R.id.cancelView:
                dismiss();
                break;
            case R.id.confirmView:
                confirm();
                break;
        }
    }
    
    /**
     * Marks exactly one option: its image gets the _p drawable and its text the select color,
     * while the other two get _n and the unselect color. For example, mStatus 1 highlights the
     * second row, and any value other than 1 or 0 highlights the first.
     */
    private void updateCheckState(int mStatus) {
        switch (mStatus) {
            case layout2Value:
                checkImage1.setImageResource(R.drawable.btn_write_info_select_n);
                checkImage2.setImageResource(R.drawable.btn_write_info_select_p);
                checkImage3.setImageResource(R.drawable.btn_write_info_select_n);
                
                checkText1.setTextColor(context.getResources().getColor(R.color.bgm_open_unselect));
                checkText2.setTextColor(context.getResources().getColor(R.color.bgm_open_select));
                checkText3.setTextColor(context.getResources().getColor(R.color.bgm_open_unselect));
                break;
            
            case layout3Value:
                checkImage1.setImageResource(R.drawable.btn_write_info_select_n);
                checkImage2.setImageResource(R.drawable.btn_write_info_select_n);
                checkImage3.setImageResource(R.drawable.btn_write_info_select_p);
    
                checkText1.setTextColor(context.getResources().getColor(R.color.bgm_open_unselect));
                checkText2.setTextColor(context.getResources().getColor(R.color.bgm_open_unselect));
                checkText3.setTextColor(context.getResources().getColor(R.color.bgm_open_select));
                break;
            
            // layout1Value and any other value
            default:
                checkImage1.setImageResource(R.drawable.btn_write_info_select_p);
                checkImage2.setImageResource(R.drawable.btn_write_info_select_n);
                checkImage3.setImageResource(R.drawable.btn_write_info_select_n);
                
                checkText1.setTextColor(context.getResources().getColor(R.color.bgm_open_select));
                checkText2.setTextColor(context.getResources().getColor(R.color.bgm_open_unselect));
                checkText3.setTextColor(context.getResources().getColor(R.color.bgm_open_unselect));
                break;
        }
    }
    
    /**
     * Unbinds at most once, because the binding throws IllegalStateException when unbound twice,
     * so the field is cleared after the first call. After this, the bound view fields are null.
     */
    @Override
    public void dismiss() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.dismiss();
    }
    
    /**
     * Notifies the listener before dismissing, so it runs while the dialog is still showing and
     * its views are still bound.
     */
    private void confirm() {
        if (clickListener != null)
            clickListener.onCommonButtonClicked(selectedMode);
        dismiss();
    }
}

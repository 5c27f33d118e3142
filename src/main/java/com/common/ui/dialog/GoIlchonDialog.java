/*
 * Shows a transparent-styled dialog from the diglog_goilchon layout with a close image and two
 * text actions, and each of the three only dismisses it. ButterKnife fills the five annotated
 * fields and wires the click method once the layout is set.
 */
package com.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelridor.minihompy.R;

public class GoIlchonDialog extends Dialog {

    private Context context;

    @BindView(R.id.LinearLayout01)
    LinearLayout LinearLayout01;

    @BindView(R.id.textTitle)
    TextView textTitle;

    @BindView(R.id.ilchonTxtView)
    TextView ilchonTxtView;

    @BindView(R.id.favorateTxtView)
    TextView favorateTxtView;

    @BindView(R.id.closeBtnImgView)
    ImageView closeBtnImgView;

    private final String firstText, secondText;

    public GoIlchonDialog(Context context, String firstText, String secondText) {
        super(context, R.style.Transparent);
        this.context = context;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must come before ButterKnife.bind, which looks the annotated ids up in
        // this content.
        super.setContentView(R.layout.diglog_goilchon);
        ButterKnife.bind(this);

    }

    /**
     * Clicks from all three views arrive here through the binder; the default branch only covers
     * ids not listed in the annotation.
     */
    @OnClick({R.id.closeBtnImgView, R.id.favorateTxtView, R.id.ilchonTxtView})
    public void layoutOnClick(View v) {
        switch (v.getId()) {
            case R.id.closeBtnImgView:
                this.dismiss();
                break;
            case R.id.favorateTxtView:
                this.dismiss();
                break;
            case R.id.ilchonTxtView:
                this.dismiss();
                break;
            default:
                break;
        }
    }

}

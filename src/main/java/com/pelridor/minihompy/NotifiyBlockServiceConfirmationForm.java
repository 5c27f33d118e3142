/*
 * Shows the confirmation screen of the block-notification service. It loads a layout, sets
 * backgrounds and a text colour on its title and text box views, and adds one image button to the
 * bottom-right container; clicking that button closes the screen.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NotifiyBlockServiceConfirmationForm extends Activity implements View.OnClickListener
{
    /**
     * This is the only view given this click listener, and onClick does not check which view was
     * clicked.
     */
    private ImageButton Bottom_Right_CancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifiyblockserviceform_confirmation);
        
        //버틀 타이틀 텍스트
        TextView block_notyform_title_text = (TextView)findViewById(R.id.block_notyform_title_text);
        block_notyform_title_text.setBackgroundResource(R.drawable.common_tapmenu_back);
        
        // 버틀 미들 중앙 탑 col
        ImageView block_notyform_middle_middle_lin_topimage = (ImageView)findViewById(R.id.block_notyform_middle_middle_lin_topimage);
        block_notyform_middle_middle_lin_topimage.setBackgroundResource(R.drawable.minihompy_text_box_top);

        // 버틀 미들 중앙 Top Text
        TextView block_notyform_middle_middle_toptext = (TextView)findViewById(R.id.block_notyform_middle_middle_toptext);
        block_notyform_middle_middle_toptext.setTextColor(Color.rgb(85, 86, 87));

        // 버틀 미들 중앙 Bottom col
        ImageView block_notyform_middle_middle_lin_bottomimage = (ImageView)findViewById(R.id.block_notyform_middle_middle_lin_bottomimage);
        block_notyform_middle_middle_lin_bottomimage.setBackgroundResource(R.drawable.minihompy_text_box_bottom);

        //버틀 하단 오른쪽 레이아웃
        RelativeLayout Bottom_RightRel = (RelativeLayout)findViewById(R.id.block_notyform_bottom_right_rel);
        // The button is created in code and added to the layout container rather than declared in
        // the layout file.
        Bottom_Right_CancelButton = new ImageButton(this);
        Bottom_Right_CancelButton.setBackgroundResource(R.drawable.notifiyblockserviceform_bottom_left_bt);

        Bottom_Right_CancelButton.setOnClickListener(this);
        Bottom_RightRel.addView(Bottom_Right_CancelButton);
    }

    @Override
    public void onClick(View arg0) 
    {
        // Closing returns to whatever activity lies beneath this one in the task.
        finish();
    }
}

/*
 * Shows the block-notification service screen with a yes button and a cancel button. Yes closes
 * this screen and opens the write form; cancel only closes it. onCreate loads the layout, styles
 * the title, icon and text box views found by id, and builds both buttons in code inside the
 * bottom-left and bottom-right containers.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NotifiyBlockServiceForm extends Activity implements View.OnClickListener
{
    /**
     * Both buttons are kept as fields so that onClick can tell them apart by reference.
     */
    private ImageButton Bottom_Left_YesButton = null;
    private ImageButton Bottom_Right_CancelButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifiyblockserviceform);
        
        //버틀 타이틀 텍스트
        TextView block_notyform_title_text = (TextView)findViewById(R.id.block_notyform_title_text);
        block_notyform_title_text.setBackgroundResource(R.drawable.common_tapmenu_back);
        
        // 버틀 미들 탑 왼쪽 아이콘
        ImageView block_notyform_middle_top_leftimage = (ImageView)findViewById(R.id.block_notyform_middle_top_leftimage);
        block_notyform_middle_top_leftimage.setBackgroundResource(R.drawable.minihompy_service_icon);
        
        // 버틀 미들 탑 Title
        TextView block_notyform_middle_top_righttext = (TextView)findViewById(R.id.block_notyform_middle_top_righttext);
        block_notyform_middle_top_righttext.setTextColor(Color.rgb(85, 86, 87));
        
        // 버틀 미들 중앙 탑 col
        ImageView block_notyform_middle_middle_lin_topimage = (ImageView)findViewById(R.id.block_notyform_middle_middle_lin_topimage);
        block_notyform_middle_middle_lin_topimage.setBackgroundResource(R.drawable.minihompy_text_box_top);

        // 버틀 미들 중앙 Top Text
        TextView block_notyform_middle_middle_toptext = (TextView)findViewById(R.id.block_notyform_middle_middle_toptext);
        block_notyform_middle_middle_toptext.setTextColor(Color.rgb(85, 86, 87));
        
        // 버틀 미들 중앙 Bottom Text
        TextView block_notyform_middle_middle_bottomtext = (TextView)findViewById(R.id.block_notyform_middle_middle_bottomtext);
        block_notyform_middle_middle_bottomtext.setBackgroundResource(R.drawable.minihompy_text_box_middle);
        block_notyform_middle_middle_bottomtext.setTextColor(Color.rgb(219, 114, 52));
        
        // 버틀 미들 중앙 Bottom col
        ImageView block_notyform_middle_middle_lin_bottomimage = (ImageView)findViewById(R.id.block_notyform_middle_middle_lin_bottomimage);
        block_notyform_middle_middle_lin_bottomimage.setBackgroundResource(R.drawable.minihompy_text_box_bottom);
        
        //버틀 하단 왼쪽 레이아웃
        RelativeLayout Bottom_LeftRel = (RelativeLayout)findViewById(R.id.block_notyform_bottom_left_rel);
        // Each button is created in code, gets its image as a background, registers this activity
        // as its listener and is then added to its container.
        Bottom_Left_YesButton = new ImageButton(this);
        Bottom_Left_YesButton.setBackgroundResource(R.drawable.notifiyblockserviceform_bottom_left_bt);
        
        Bottom_Left_YesButton.setOnClickListener(this);
        Bottom_LeftRel.addView(Bottom_Left_YesButton);
        
        //버틀 하단 오른쪽 레이아웃
        RelativeLayout Bottom_RightRel = (RelativeLayout)findViewById(R.id.block_notyform_bottom_right_rel);
        Bottom_Right_CancelButton = new ImageButton(this);
        Bottom_Right_CancelButton.setBackgroundResource(R.drawable.notifiyblockserviceform_bottom_right_bt);
        
        Bottom_Right_CancelButton.setOnClickListener(this);
        Bottom_RightRel.addView(Bottom_Right_CancelButton);
    }

    @Override
    public void onClick(View view) {

        // Views are compared by identity, so only these two button instances are handled, and
        // clicks from any other view do nothing.
        if(Bottom_Left_YesButton == view) {
            // finish() only marks this screen to close, so the write form still starts. Because
            // this screen leaves the back stack, pressing Back from the write form does not return
            // here.
            finish();
            Intent m_intent = new Intent(this, NotifiyBlockServiceWriteForm.class);
            startActivity(m_intent);
        }
        else if(Bottom_Right_CancelButton == view) {
            // Cancel closes the screen without opening anything else.
            finish();
        }
    }
}

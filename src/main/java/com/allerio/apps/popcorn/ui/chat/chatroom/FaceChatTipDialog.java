/*
 * Shows the chat_room_tip_dialog layout in a dialog with a transparent window background; tapping
 * its background view or touching outside closes it, and both constructors set this up through
 * initView.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.pelridor.minihompy.R;

public class FaceChatTipDialog extends Dialog{
	Context context;
	View backgroundView;

	public FaceChatTipDialog(Context context) {
		super(context);
		initView(context);
	}
	
	public FaceChatTipDialog(Context context, int theme){
		super(context, theme);
		initView(context);
	}
	
	void initView(Context context){
		this.context = context;
		// A color of 0 is fully transparent, so only the layout's own drawing appears.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.chat_room_tip_dialog);
		
		// The layout must contain tip_dialog_bg, otherwise the listener call below fails on null.
		backgroundView = findViewById(R.id.tip_dialog_bg);
		backgroundView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		setCanceledOnTouchOutside(true);
	}
}

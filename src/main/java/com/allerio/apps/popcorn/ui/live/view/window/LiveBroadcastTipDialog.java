/*
 * Shows the live broadcast tip layout as a dialog that closes when the user taps its background
 * view or anywhere outside it.
 */
package com.allerio.apps.popcorn.ui.live.view.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.pelridor.minihompy.R;

public class LiveBroadcastTipDialog extends Dialog {
  Context context;
  View tipBackground;
  public LiveBroadcastTipDialog(Context context) {    
    super(context);
    setupView(context);  
  }
  
  public LiveBroadcastTipDialog(Context context, int theme) {
      super(context, theme);
      setupView(context);
  }
  
  /**
   * Both constructors run this. ColorDrawable(0) is fully transparent, so only the inflated layout
   * is visible around the tip.
   */
  void setupView(Context context) {
      this.context = context;      
      getWindow().setBackgroundDrawable(new ColorDrawable(0));
      setContentView(R.layout.live_broadcast_tip_dialog);
      tipBackground = findViewById(R.id.tip_dialog_bg);
      tipBackground.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              dismiss();
          }
      });
      setCanceledOnTouchOutside(true);
  }  
}

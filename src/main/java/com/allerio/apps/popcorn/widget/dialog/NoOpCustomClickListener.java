/*
 * Click listener bound to a builder that ignores every click.
 */
package com.allerio.apps.popcorn.widget.dialog;

import android.view.View;

class NoOpCustomClickListener extends CustomDialogBuilder.OnCustomClickListener
{
  NoOpCustomClickListener(CustomDialogBuilder paramCustomDialogBuilder)
  {
    // The superclass is an inner class, so it is tied to this builder.
    paramCustomDialogBuilder.super();
  }

  @Override
  public void onCustomClick(View paramView)
  {
  }
}

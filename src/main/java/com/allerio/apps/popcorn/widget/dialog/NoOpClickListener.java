/*
 * Click listener for the builder that swallows every click.
 */
package com.allerio.apps.popcorn.widget.dialog;

import android.view.View;

/**
 * Click listener that ignores clicks.
 */
class NoOpClickListener extends CustomDialogBuilder.OnCustomClickListener {
    final CustomDialogBuilder builder;

    NoOpClickListener(CustomDialogBuilder builder) {
        // The qualified super call supplies the enclosing builder, since OnCustomClickListener is
        // an inner class of CustomDialogBuilder.
        builder.super();
        this.builder = builder;
    }

    @Override
    public void onCustomClick(View v) {
        // Do nothing.
    }
}

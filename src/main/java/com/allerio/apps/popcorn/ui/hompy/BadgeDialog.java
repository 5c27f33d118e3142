/*
 * Shows a badge popup on a transparent window, with an image loaded from a URL and the given
 * message as its text. Both constructors hand off to setupViews, so the layout is inflated and
 * wired during construction. The dialog closes when the background or close view is tapped; taps
 * on the content area are absorbed.
 */
package com.allerio.apps.popcorn.ui.hompy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

public class BadgeDialog extends Dialog {
    public BadgeDialog(Context context, String imgUrl, String box_msg) {
        super(context);
        setupViews(imgUrl, box_msg);
    }

    public BadgeDialog(Context context, int theme, String imgUrl, String box_msg) {
        super(context, theme);
        setupViews(imgUrl, box_msg);
    }

    /**
     * UI 셋팅
     */
    private void setupViews(String imgUrl, String box_msg) {
        // Clearing the window background means only the layout's own views are drawn, with no
        // default dialog frame behind them.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_badge);

        ImageView imgBadge = (ImageView) findViewById(R.id.badge_image);
        TextView textBadge = (TextView) findViewById(R.id.badge_description);
        ImageViewKt.loadNoRound(imgBadge, imgUrl);
        textBadge.setText(box_msg);

        View cancel = findViewById(R.id.badge_close);
        View dismiss = findViewById(R.id.badge_bg);
        View mLayout = findViewById(R.id.badge_layout);
        // Swallows clicks on the content so only the background and close button dismiss
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        dismiss.setOnClickListener(dismissListener);
        cancel.setOnClickListener(dismissListener);
    }

    /**
     * The field initialiser runs after super() and before the rest of each constructor body, so
     * this listener already exists when setupViews attaches it.
     */
    View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}

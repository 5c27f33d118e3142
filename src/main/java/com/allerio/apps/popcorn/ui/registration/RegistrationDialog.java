/*
 * A dialog with four buttons that all route to onClick. Three of them start the post composer, the
 * video recorder or the live screen, using the context given at construction; every click, close
 * included, ends in dismiss.
 */
package com.allerio.apps.popcorn.ui.registration;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.live.LiveFActivity;
import com.allerio.apps.popcorn.ui.video10.VideoNew10IntegratedActivity;
import com.pelridor.minihompy.R;
import com.allerio.apps.popcorn.ChocoApplication;
import com.weldedex.minihompy9.ui.compose.ComposePostActivity;
import java.util.Collections;

/**
 * The main screen's "+" (maker) menu: write a post, record a short video or start a live
 * broadcast. Each choice starts its screen and closes the menu; a tap outside or the close button
 * just closes it.
 */
public class RegistrationDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so the click handler can start activities.
     */
    private final Context context;

    public RegistrationDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.registration_dialog);

        ((TextView) findViewById(R.id.registration_post_btn)).setText(R.string.popcorn_ui_registration_post);
        ((TextView) findViewById(R.id.registration_video_btn)).setText(R.string.popcorn_ui_registration_video);
        ((TextView) findViewById(R.id.registration_live_btn)).setText(R.string.popcorn_ui_registration_live);
        findViewById(R.id.registration_post_btn).setOnClickListener(this);
        findViewById(R.id.registration_video_btn).setOnClickListener(this);
        findViewById(R.id.registration_live_btn).setOnClickListener(this);
        findViewById(R.id.registration_close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close button matches none of the branches and goes straight to dismiss.
        int id = v.getId();
        if (id == R.id.registration_post_btn) {
            // A new public post in the member's own home, on the current editor.
            context.startActivity(ComposePostActivity.Companion.makeIntent(context,
                    ChocoApplication.getInstance().getUserTid(), "", 0L, 4, 0, true, null,
                    Collections.emptyList(), false));
        } else if (id == R.id.registration_video_btn) {
            VideoNew10IntegratedActivity.start(context);
        } else if (id == R.id.registration_live_btn) {
            LiveFActivity.start(context);
        }
        // Dismissing after startActivity closes the menu whichever button was tapped, so it is not
        // left showing behind the new screen.
        dismiss();
    }
}

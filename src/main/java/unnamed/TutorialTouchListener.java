/*
 * Touch listener that hides the activity's loginTutorialView when the finger lifts, and consumes
 * every touch event it sees.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.weldedex.minihompy.notlogin.NotLoginMinihompyActivity;

/**
 * A touch on the login tutorial overlay closes it (it is shown only once).
 */
public class TutorialTouchListener implements View.OnTouchListener {
    private final NotLoginMinihompyActivity activity;

    public TutorialTouchListener(NotLoginMinihompyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.loginTutorialView.setVisibility(View.GONE);
        }
        // Returning true on ACTION_DOWN is what lets this view receive the later ACTION_UP. It
        // also keeps touches from reaching views beneath the overlay.
        return true;
    }
}

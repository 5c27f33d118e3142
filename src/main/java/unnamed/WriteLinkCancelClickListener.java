/*
 * Holds one WriteLinkActivity. On any click it records RESULT_CANCELED and then finishes the
 * activity, so a caller that started the screen for a result gets the canceled code.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.weldedex.minihompy.write.link.WriteLinkActivity;

/**
 * Cancel on the link screen: closes it without a result.
 */
public class WriteLinkCancelClickListener implements View.OnClickListener {
    private final WriteLinkActivity activity;

    public WriteLinkCancelClickListener(WriteLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}

/*
 * Holds one WriteLinkActivity. On any click it records RESULT_OK and then finishes it. The result
 * carries no Intent, so the caller learns only that the step was confirmed.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.weldedex.minihompy.write.link.WriteLinkActivity;

/**
 * Next on the link screen: the link step is done; the screen closes with RESULT_OK so the writer
 * goes on.
 */
public class WriteLinkNextClickListener implements View.OnClickListener {
    private final WriteLinkActivity activity;

    public WriteLinkNextClickListener(WriteLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

/*
 * Click listener that keeps only the activity. The binder argument is not stored, and the click is
 * passed on with its view.
 */
package unnamed;

import android.view.View;

import com.weldedex.minihompy.notlogin.NotLoginMinihompyActivity;
import com.weldedex.minihompy.notlogin.NotLoginMinihompyActivity$$ViewBinder;

/**
 * Click on the search button of NotLoginMinihompyActivity, bound by its ViewBinder: forwarded to NotLoginMinihompyActivity.onClick.
 */
public class SearchButtonListener implements View.OnClickListener {
    private final NotLoginMinihompyActivity target;

    public SearchButtonListener(NotLoginMinihompyActivity$$ViewBinder<?> binder, NotLoginMinihompyActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // OpenDrawerListener calls the same method, so NotLoginMinihompyActivity.onClick must tell
        // the buttons apart by the view.
        target.onClick(v);
    }
}

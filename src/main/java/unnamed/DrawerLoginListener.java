/*
 * Sends a drawer login click to NotLoginMinihompyActivity's common click handler.
 */
package unnamed;

import android.view.View;

import com.weldedex.minihompy.notlogin.NotLoginMinihompyActivity;
import com.weldedex.minihompy.notlogin.NotLoginMinihompyActivity$$ViewBinder;

/**
 * Click on the drawer's login button of NotLoginMinihompyActivity, bound by its ViewBinder: forwarded to NotLoginMinihompyActivity.onClick.
 */
public class DrawerLoginListener implements View.OnClickListener {
    /**
     * Kept so the activity can be reached from inside the view's click callback.
     */
    private final NotLoginMinihompyActivity target;

    public DrawerLoginListener(NotLoginMinihompyActivity$$ViewBinder<?> binder, NotLoginMinihompyActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The view goes along unchanged, so the activity's one onClick receives each bound
        // control's clicks and can branch on that view.
        target.onClick(v);
    }
}

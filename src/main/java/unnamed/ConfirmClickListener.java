/*
 * Forwards clicks the same way as CancelClickListener but is bound to the confirm button, so the
 * dialog's onClick receives the confirm view; the binder argument is dropped.
 */
package unnamed;

import android.view.View;

import com.weldedex.minihompy.detail.ReplyRemoveDialog;
import com.weldedex.minihompy.detail.ReplyRemoveDialog$$ViewBinder;

/**
 * Click on the confirm button of ReplyRemoveDialog, bound by its ViewBinder: forwarded to ReplyRemoveDialog.onClick.
 */
public class ConfirmClickListener implements View.OnClickListener {
    private final ReplyRemoveDialog target;

    public ConfirmClickListener(ReplyRemoveDialog$$ViewBinder<?> binder, ReplyRemoveDialog target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onClick(v);
    }
}

/*
 * On a successful delete, reads the listener and the comment's index, hompy id, post id and
 * comment id from the ReplyRemoveDialog through static accessors. It reports them to the listener
 * and then dismisses the dialog.
 */
package unnamed;

import android.content.Context;

import com.common.network.RestCallback;
import com.weldedex.minihompy.detail.ReplyRemoveDialog;
import com.weldedex.minihompy.detail.ReplyRemoveDialog$OnReplyRemoveListener;
import com.weldedex.minihompy.detail.data.CommonResultData;

/**
 * The comment was deleted: the dialog's listener hears which comment it was, and the dialog
 * closes.
 */
public class ReplyRemoveCallback extends RestCallback<CommonResultData> {
    private final ReplyRemoveDialog dialog;

    public ReplyRemoveCallback(ReplyRemoveDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(CommonResultData result) {
        ReplyRemoveDialog$OnReplyRemoveListener listener = ReplyRemoveDialog.getListener(dialog);
        // The listener is optional. The dismiss below runs whether or not one was set.
        if (listener != null) {
            listener.onReplyRemoved(ReplyRemoveDialog.getCommentIndex(dialog), ReplyRemoveDialog.getHompyId(dialog),
                    ReplyRemoveDialog.getPostId(dialog), ReplyRemoveDialog.getCommentId(dialog));
        }
        dialog.dismiss();
    }
}

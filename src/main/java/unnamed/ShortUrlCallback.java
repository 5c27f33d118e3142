/*
 * Stores the shortened link on the dialog through setShareUrl. It then calls dispatchShareById
 * with the id captured at construction.
 */
package unnamed;

import android.content.Context;

import com.common.network.RestCallback;
import com.weldedex.minihompy.detail.ShareCircleDialog;

/**
 * The shortened post link: kept by ShareCircleDialog for later shares, then the share chosen
 * before the request (id) goes on with it.
 */
public class ShortUrlCallback extends RestCallback<String> {
    private final ShareCircleDialog dialog;
    private final int id;

    public ShortUrlCallback(ShareCircleDialog dialog, Context context, int id) {
        super(context);
        this.dialog = dialog;
        this.id = id;
    }

    @Override
    public void onSuccess(String result) {
        // The URL is set before the dispatch, so the share it triggers finds the URL already in
        // place.
        ShareCircleDialog.setShareUrl(dialog, result);
        ShareCircleDialog.dispatchShareById(dialog, id);
    }
}

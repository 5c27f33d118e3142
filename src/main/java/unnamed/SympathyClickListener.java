/*
 * Implements SympathyDialog.OnDialogClickListener by copying the reported URL into
 * ShareCircleDialog through setShareUrl. The UrlMetaData argument is not used.
 */
package unnamed;

import com.weldedex.minihompy.detail.ShareCircleDialog;
import com.weldedex.minihompy.detail.SympathyDialog;
import com.weldedex.minihompy.write.data.UrlMetaData;

/**
 * The link that SympathyDialog resolved for the post becomes ShareCircleDialog's share URL, so
 * later shares use it without shortening the post link again.
 */
public class SympathyClickListener implements SympathyDialog.OnDialogClickListener {
    private final ShareCircleDialog dialog;

    public SympathyClickListener(ShareCircleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onUrlMetaData(String url, UrlMetaData data) {
        // A null or empty URL leaves the previously stored share URL in place.
        if (url != null && url.length() > 0) {
            ShareCircleDialog.setShareUrl(dialog, url);
        }
    }
}

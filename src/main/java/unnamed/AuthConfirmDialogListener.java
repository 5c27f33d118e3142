/*
 * Forwards the chosen authority value unchanged to a static helper of Minihompy2ndFragment,
 * passing the fragment explicitly; the helper, not this listener, decides which posts change.
 */
package unnamed;

import com.weldedex.minihompy.home.Minihompy2ndFragment;
import com.weldedex.minihompy.home.PostAuthConfirmDialog;

/**
 * The read authority chosen in PostAuthConfirmDialog is applied to the selected posts.
 */
public class AuthConfirmDialogListener implements PostAuthConfirmDialog.OnCommonDialogClickListener {
    private final Minihompy2ndFragment fragment;

    public AuthConfirmDialogListener(Minihompy2ndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommonButtonClicked(int authType) {
        Minihompy2ndFragment.changePostAuthFor(fragment, authType);
    }
}

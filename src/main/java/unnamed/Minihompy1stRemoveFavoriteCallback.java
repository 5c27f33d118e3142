/*
 * Answers the remove-favorite request of a Minihompy1stFragment by posting a ProfileEvent on the
 * shared BusProvider bus. Subscribers learn of the change without holding a reference to this
 * callback.
 */
package unnamed;

import android.content.Context;

import com.common.BusProvider;
import com.common.network.RestCallback;
import com.weldedex.minihompy.detail.data.CommonResultData;
import com.weldedex.minihompy.home.Minihompy1stFragment;
import com.weldedex.minihompy.profile.event.ProfileEvent;

/**
 * The home of Minihompy1stFragment was removed from the favorites: a favorite ProfileEvent tells the
 * screens (the heart button of the fragment among them).
 */
public class Minihompy1stRemoveFavoriteCallback extends RestCallback<CommonResultData> {
    private final Minihompy1stFragment fragment;

    public Minihompy1stRemoveFavoriteCallback(Minihompy1stFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CommonResultData result) {
        // The result body is not read, so every success posts the event. The event is keyed by the
        // fragment's home id and takes 0 and null as its remaining arguments.
        BusProvider.getInstance().post(new ProfileEvent(Minihompy1stFragment.getHomeId(fragment),
                ProfileEvent.Favorite, 0, null));
    }
}

/*
 * After a successful add-to-favorites request, posts a ProfileEvent on the shared bus instead of
 * updating views directly.
 */
package unnamed;

import android.content.Context;

import com.common.BusProvider;
import com.common.network.RestCallback;
import com.weldedex.minihompy.ilchon.data.FavoritePeopleData;
import com.weldedex.minihompy.home.Minihompy1stFragment;
import com.weldedex.minihompy.profile.event.ProfileEvent;

/**
 * The home of Minihompy1stFragment was added to the favorites: a favorite ProfileEvent tells the
 * screens (the heart button of the fragment among them).
 */
public class Minihompy1stAddFavoriteCallback extends RestCallback<FavoritePeopleData> {
    private final Minihompy1stFragment fragment;

    public Minihompy1stAddFavoriteCallback(Minihompy1stFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(FavoritePeopleData result) {
        // The event is built from the fragment's current home id, ProfileEvent.Favorite, 1 and
        // null; nothing in it comes from the response body.
        BusProvider.getInstance().post(new ProfileEvent(Minihompy1stFragment.getHomeId(fragment),
                ProfileEvent.Favorite, 1, null));
    }
}

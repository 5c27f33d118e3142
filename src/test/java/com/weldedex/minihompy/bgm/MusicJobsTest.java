package com.weldedex.minihompy.bgm;

import static com.allerio.apps.popcorn.ui.setting.SettingsRun.SIGN_IN_MINA;
import static com.allerio.apps.popcorn.ui.setting.SettingsRun.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allerio.apps.popcorn.common.AppLockChecker;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Job 45: the member's songs (drawer "my song"), by song, artist and album, on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicJobsTest {

    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(UserManager.class, "user", null);
        ReflectionHelpers.setStaticField(AppLockChecker.class, "instance", null);
        ReflectionHelpers.setStaticField(com.weldedex.lib.util.PreferenceUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(com.weldedex.minihompy.setting.SettingManager.class, "cachedSettingData", null);
    }

    static String rowText(RecyclerView list, int row, String id) {
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) item.findViewById(item.getResources().getIdentifier(id, "id", item.getContext().getPackageName())))
                .getText().toString();
    }

    @Test
    public void mySongsListTheMembersBoughtSongs() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            d.run(SIGN_IN_MINA);
            drawer(d, "mySongLLayout");
            assertTrue(d.tree(), d.activity() instanceof BGMActivity);
            RecyclerView songs = (RecyclerView) d.find("recycler_view");
            assertEquals(d.tree(), 3, songs.getAdapter().getItemCount());
            assertEquals("River Light", rowText(songs, 0, "songNameView"));

            d.run("click allPlayLayout; click selectPlayLayout");
            assertTrue(d.tree(), d.activity() instanceof BGMPlayerActivity);
        }
    }
}

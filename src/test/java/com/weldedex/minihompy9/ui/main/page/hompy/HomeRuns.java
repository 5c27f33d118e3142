package com.weldedex.minihompy9.ui.main.page.hompy;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import backend.Backend;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerService;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Runs of the home jobs: the app from its sign-in screen, signed in as a seed member, on their home tab. */
public final class HomeRuns {
    private HomeRuns() {
    }

    /**
     * Signs in from SignInActivity and opens the home tab. The BGM player service that the home binds is given
     * its binder as a device would (Robolectric hands a bound connection no binder of its own).
     */
    public static Driver homeTab(String email, String password) throws Exception {
        Service player = Robolectric.buildService(CyBGMMediaPlayerService.class).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CyBGMMediaPlayerService.class), player.onBind(new Intent()));
        Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null);
        d.run("click firststart_ok; type signin_email_edit " + email + "; type signin_pw_edit " + password
                + "; click signin_signin_btn; click btn_main_hompy_layout");
        return d;
    }

    /** The back end's record of a list whose field has that value. */
    public static JsonObject record(String list, String field, String value) {
        return Backend.current().store.find(list, field, value);
    }

    public static List<JsonObject> records(String list, java.util.function.Predicate<JsonObject> filter) {
        return Backend.current().store.all(list, filter);
    }
}

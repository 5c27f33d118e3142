package com.weldedex.minihompy9.ui.main.page.hompy;

import backend.Backend;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy.user.UserManager;
import backend.Store;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import org.robolectric.util.ReflectionHelpers;

/** Runs of the home jobs: the app from its sign-in screen, signed in as a seed member, on their home tab. */
public final class HomeRuns {
    private HomeRuns() {
    }

    /**
     * Signs in from SignInActivity as a user does and opens the home tab of the main screen. Each run is a new start
     * of the app: the member and preferences cached in static fields go with the process (as the account tests do).
     */
    public static Driver homeTab(String email, String password) throws Exception {
        return homeTab(email, password, null);
    }

    /** As above, with records added to the back end's state before the app starts (input of the test's own). */
    public static Driver homeTab(String email, String password, Consumer<Store> before) throws Exception {
        ReflectionHelpers.setStaticField(UserManager.class, "user", null);
        ReflectionHelpers.setStaticField(com.weldedex.lib.util.PreferenceUtil.class, "instance", null);
        Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null);
        if (before != null) before.accept(Backend.current().store);
        d.run("click firststart_ok; type signin_email_edit " + email + "; type signin_pw_edit " + password
                + "; click signin_signin_btn");
        // the main screen's first-run guide closes with a tap anywhere
        if (d.dialog() != null) d.run("click layout_dialog_root");
        d.run("click btn_main_hompy_layout");
        return d;
    }

    /** The back end's first record of a list whose field has that value. */
    public static JsonObject record(String list, String field, String value) {
        return Backend.current().store.find(list, field, value);
    }

    public static List<JsonObject> records(String list, Predicate<JsonObject> filter) {
        return Backend.current().store.all(list, filter);
    }
}

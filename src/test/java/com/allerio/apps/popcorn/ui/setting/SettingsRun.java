package com.allerio.apps.popcorn.ui.setting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.allerio.apps.popcorn.MainFragmentActivity;
import com.pelridor.minihompy.Driver;

/** The steps the jobs of the settings area share: sign in as mina and open an entry of the main screen's drawer. */
public final class SettingsRun {
    public static final String SIGN_IN_MINA = "click firststart_ok; type signin_email_edit mina@example.com; "
            + "type signin_pw_edit mina1234; click signin_signin_btn";

    private SettingsRun() {
    }

    /**
     * Taps the drawer entry with that id on the main screen. The drawer's own button can't be reached on the main
     * screen as it is laid out now, so the entry's view (in the drawer, closed) is clicked: its click runs the
     * drawer's handler (MainFragmentActivity.onClick) as a tap does.
     */
    public static void drawer(Driver d, String id) {
        Activity a = d.activity();
        assertTrue(d.tree(), a instanceof MainFragmentActivity);
        View v = a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
        assertNotNull(id, v);
        v.performClick();
        d.run("screen");
    }
}

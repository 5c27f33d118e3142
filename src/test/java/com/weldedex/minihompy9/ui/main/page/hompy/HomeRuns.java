/*
 * Builds the step scripts that take a Driver from the sign-in screen to a seed member's home tab,
 * and reads records from the store of the back end that is running. MINA and JOON are built once
 * by home. Each ends with "; ", so a caller can add more steps right after it. record and records
 * ask Backend.current() again on every call, so they see what the app wrote to the store during
 * the test.
 */
package com.weldedex.minihompy9.ui.main.page.hompy;

import backend.Backend;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.function.Predicate;

/** The home rows' first steps (README "Jobs"), and the back end's records the tests read. */
public final class HomeRuns {
    private HomeRuns() {
    }

    public static final String SIGN_IN = "com.weldedex.minihompy9.ui.account.SignInActivity";

    /** From the sign-in screen to mina's (joon's) home tab; the main screen's first-run guide closes with a tap. */
    public static final String MINA = home("mina@example.com", "mina1234");
    public static final String JOON = home("joon@example.com", "joon1234");

    private static String home(String email, String password) {
        return "click firststart_ok; type signin_email_edit " + email + "; type signin_pw_edit " + password
                + "; click signin_signin_btn; click layout_dialog_root; click btn_main_hompy_layout; ";
    }

    /** The back end's first record of a list whose field has that value. */
    public static JsonObject record(String list, String field, String value) {
        return Backend.current().store.find(list, field, value);
    }

    public static List<JsonObject> records(String list, Predicate<JsonObject> filter) {
        return Backend.current().store.all(list, filter);
    }
}

/*
 * Holds script fragments for the Driver's run(): the sign-in activity's class name, the sign-in
 * steps and a builder of drawer steps, which the settings and web page tests join with semicolons.
 */
package com.allerio.apps.popcorn.ui.setting;

/** The steps the jobs of the settings area share: sign in as mina and open an entry of the main screen's drawer. */
public final class SettingsRun {
    /**
     * Given as a class name string, the form Driver.start takes as its first argument.
     */
    public static final String SIGN_IN = "com.weldedex.minihompy9.ui.account.SignInActivity";
    /** Signing in (again: the first start's notice and the main screen's tutorial were closed before). */
    public static final String SIGN_IN_AGAIN = "type signin_email_edit mina@example.com; type signin_pw_edit mina1234; "
            + "click signin_signin_btn";
    /** The first sign-in: closes the first start's notice before and the main screen's tutorial after. */
    public static final String SIGN_IN_MINA = "click firststart_ok; " + SIGN_IN_AGAIN + "; click layout_dialog_root";

    /**
     * Private constructor: the class holds only constants and a static builder.
     */
    private SettingsRun() {
    }

    /** From the main screen: open the drawer with its button and tap the entry. */
    public static String drawer(String entry) {
        // Returns a fragment to be joined into a larger script; the caller supplies the separator
        // before it.
        return "click choco_actionbar_menu_button_1; click " + entry;
    }
}

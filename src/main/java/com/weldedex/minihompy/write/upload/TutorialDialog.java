/*
 * Shows a tutorial layout once per Page and records in SharedPreferences that it was seen. Callers
 * use checkAndShow, which reads the stored flag and then builds and shows the dialog. show() runs
 * onCreate, where getLayoutRes picks the layout and also sets the static exitMode, which
 * checkAndShow reads afterwards. Touch-mode pages are marked seen at once, while button-mode pages
 * are marked only when the close view is tapped; exitMode, activity and instance are shared by
 * every dialog of this class.
 */
package com.weldedex.minihompy.write.upload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.pelridor.minihompy.R;

public class TutorialDialog extends Dialog implements View.OnClickListener {
    /**
     * Each page's flag is stored under prefKeyPrefix plus the enum name, e.g. "pagehome_a", and
     * the value "1" means seen.
     */
    private static String prefsName = "tutorial_3_5";

    private static String prefKeyPrefix = "page";

    public enum Page {
        none, home_a, post_list, folder_manage, menu_edit, write_folder;

        /**
         * Defaults to the constant's name, so renaming a constant changes its key and its tutorial
         * shows again.
         */
        private String prefKey = name();

        public String getPrefKey() {
            return prefKey;
        }
    };

    private static Activity activity;

    Page page;

    public static int EXIT_BTN_MODE = 0;
    public static int EXIT_TOUCH_MODE = 1;
    /**
     * Overwritten by getLayoutRes for each page with a layout, so it holds the mode of the most
     * recently laid-out page.
     */
    static int exitMode = EXIT_TOUCH_MODE;

    // The dialog currently being shown
    private static TutorialDialog instance = null;

    private TutorialDialog(Activity activity, Page page) {
        super(activity, R.style.TutorialDialog);
        TutorialDialog.activity = activity;
        this.page = page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A value of -1 (Page.none or the default branch) means there is no layout, and the dialog
        // dismisses itself.
        if (getLayoutRes(page) > 0) {
            setContentView(getLayoutRes(page));
            if (exitMode == EXIT_BTN_MODE) findViewById(R.id.close).setOnClickListener(this);
            else findViewById(R.id.main).setOnClickListener(this);
        }
        else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Clears the static reference before closing, so the next checkAndShow starts from null.
        instance = null;
        super.dismiss();
    }

    private int getLayoutRes(Page page) {
        switch (page) {
            case none: {
                return -1;
            }
            case home_a: {
                exitMode = EXIT_TOUCH_MODE;
                return R.layout.tutorial_home_a;
            }
            case write_folder: {
                exitMode = EXIT_BTN_MODE;
                return R.layout.tutorial_write_folder;
            }
            case post_list: {
                exitMode = EXIT_BTN_MODE;
                return R.layout.tutorial_post_list;
            }
            case folder_manage: {
                exitMode = EXIT_BTN_MODE;
                return R.layout.tutorial_folder_manage;
            }
            case menu_edit: {
                exitMode = EXIT_BTN_MODE;
                return R.layout.tutorial_menu_edit;
            }
            default: {
                return -1;
            }
        }
    }

    public static boolean checkAndShow(Activity activity, Page page) {
        try {
            // Pages already flagged, or whose flag cannot be read, return false without showing
            // anything.
            if (!isShown(activity, page)) {
                if (page != Page.none) {
                    instance = new TutorialDialog(activity, page);

                    instance.show();

                    // exitMode was set during show() by onCreate; in button mode the flag is left
                    // to onClick, so closing the dialog any other way leaves the page unmarked and
                    // it appears again.
                    if (exitMode == EXIT_TOUCH_MODE) markShown(activity, page);

                    return true;
                }
            }
        }
        catch (Exception e) {
        }
        return false;
    }

    private static boolean isShown(Context context, Page page) {
        try {
            return "1".equals(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getString(prefKeyPrefix + page.getPrefKey(), null));
        }
        catch (Exception e) {
            // A failed read counts as already shown, so an error suppresses the tutorial instead
            // of repeating it.
            return true;
        }
    }

    private static void markShown(Context context, Page page) {
        try {
            SharedPreferences.Editor prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE).edit();
            prefs.putString(prefKeyPrefix + page.getPrefKey(), "1");
            // commit writes synchronously; any failure is swallowed and the page stays unmarked.
            prefs.commit();
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The main view gets this listener only in touch mode, where checkAndShow has already
            // marked the page.
            if (v.getId() == R.id.main) {
                dismiss();
            }
            else if (v.getId() == R.id.close) {
                markShown(activity, page);
                dismiss();

            }
        }
        catch (Exception e) {
        }
    }

}

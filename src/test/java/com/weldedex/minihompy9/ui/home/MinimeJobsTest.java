package com.weldedex.minihompy9.ui.home;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.homeTab;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 22: the minimes the member made, from the home's "More" menu: rename, delete, show one, and the maker app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MinimeJobsTest {

    private static List<JsonObject> minas() {
        return records("customMinimes", c -> "1001".equals(c.get("member").getAsString()));
    }

    /** The row menu's entry (a popup window over the list). */
    private static void menu(Driver d, int row, int entry) {
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) d.find("recycler_view");
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_menu).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        d.run("wait 1");
    }

    private static EditText field(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = field(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void minimesAreListedRenamedAndDeleted() throws Exception {
        try (Driver d = homeTab("mina@example.com", "mina1234")) {
            d.run("click my_home_tab_more; click hompy_more_minime");
            assertTrue(d.tree(), d.activity() instanceof MinimiActivity);
            assertTrue(d.tree(), d.tree().contains("\"Mina in a winter coat\""));
            assertTrue(d.tree(), d.tree().contains("\"Mina at the beach\""));

            menu(d, 0, R.id.edit);
            Dialog dialog = d.dialog();
            field(dialog.getWindow().getDecorView()).setText("Mina in the snow");
            d.run("click popup_positive");
            assertEquals("Mina in the snow", minas().get(0).get("name").getAsString());
            assertTrue(d.tree(), d.tree().contains("\"Mina in the snow\""));

            menu(d, 1, R.id.delete);
            d.run("click popup_positive");
            assertEquals(1, minas().size());
            assertTrue(d.tree(), !d.tree().contains("\"Mina at the beach\""));

            // a tap on a minime shows it (its detail from the back end, played in the app's player dialog)
            d.run("item recycler_view 0");
            assertTrue(d.tree(), d.dialog() != null && d.dialog().isShowing());
        }
    }

    /** An empty name is stopped by the dialog; with no minime left, the maker app is offered (its store page here). */
    @Test
    public void emptyNameIsStoppedAndTheMakerIsOffered() throws Exception {
        try (Driver d = homeTab("mina@example.com", "mina1234")) {
            d.run("click my_home_tab_more; click hompy_more_minime");
            menu(d, 0, R.id.edit);
            field(d.dialog().getWindow().getDecorView()).setText("");
            d.run("click popup_positive");
            assertEquals("Mina in a winter coat", minas().get(0).get("name").getAsString());

            for (int i = 0; i < 2; i++) {
                menu(d, 0, R.id.delete);
                d.run("click popup_positive; wait 1");
            }
            assertEquals(0, minas().size());
            d.run("click btnClose; click my_home_tab_more; click hompy_more_minime");
            assertEquals(View.VISIBLE, d.find("nodata_myview_layout").getVisibility());
            // the maker is another app (not installed here): the code opens its page
            d.find("launch_minime_button").performClick();
            Intent next = Shadows.shadowOf(d.activity()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals(d.activity().getString(R.string.package_name_minime_maker), next.getData().getQueryParameter("id"));
        }
    }
}

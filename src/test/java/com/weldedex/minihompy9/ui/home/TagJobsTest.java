/*
 * Follows the own home's tag list, opened from the more tab, into the posts of one tag. The list
 * must show the tag walk, and tapping spring must open SearchByTagActivity with a post of that tag
 * in its tree. Only the tree is checked, and no store records are read.
 */
package com.weldedex.minihompy9.ui.home;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.MINA;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.SIGN_IN;
import static org.junit.Assert.assertTrue;

import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy9.ui.search.SearchByTagActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 24 (tags) as its README row runs it: the tags of the own home from its more menu, and the posts of one tag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TagJobsTest {

    @Test
    public void postsOfATag() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            d.run(MINA + "click my_home_tab_more; click hompy_more_tag");
            // Texts appear quoted in the tree dump, so the quotes keep walk from matching inside a
            // longer text.
            assertTrue(d.tree(), d.tree().contains("\"walk\""));
            d.run("click 'spring'");
            assertTrue(d.tree(), d.activity() instanceof SearchByTagActivity);
            assertTrue(d.tree(), d.tree().contains("Cherry blossoms by the river today."));
        }
    }
}

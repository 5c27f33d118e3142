/*
 * Checks how RecomTagSaveManager merges a post's tags into the stored recent list, which lives in
 * preferences on the Robolectric application. Each test gets a fresh application, so storage
 * starts empty.
 */
package com.weldedex.minihompy.write.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import com.weldedex.minihompy.write.upload.tag.tagParcelable;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The recent tags the post upload screen offers: the newest post's tags first, then older ones, five at most. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // preferences need only a Context
public class RecomTagSaveManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every tag is built as user input, the only kind these tests save.
     */
    private static ArrayList<tagParcelable> tags(String... names) {
        ArrayList<tagParcelable> list = new ArrayList<>();
        for (String name : names) {
            list.add(new tagParcelable(tagParcelable.USER_INPUT_TAG, name));
        }
        return list;
    }

    @Test
    public void newTagsComeFirstAndOldOnesFillUpToFive() {
        assertTrue(RecomTagSaveManager.getTagList(context).isEmpty());

        RecomTagSaveManager.saveRecomTag(context, tags("a", "b", "c", "d"));
        RecomTagSaveManager.saveRecomTag(context, tags("x", "y"));

        // The second post's two tags lead, followed by the first post's tags in their order until
        // five are reached, so "d" drops out.
        assertEquals(Arrays.asList("x", "y", "a", "b", "c"), RecomTagSaveManager.getTagList(context));
    }

    @Test
    public void morePostTagsThanFiveAreAllKept() {
        RecomTagSaveManager.saveRecomTag(context, tags("old"));
        RecomTagSaveManager.saveRecomTag(context, tags("1", "2", "3", "4", "5", "6"));

        // The six new tags exceed five and are all kept, while the older tag no longer fits.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), RecomTagSaveManager.getTagList(context));
    }
}

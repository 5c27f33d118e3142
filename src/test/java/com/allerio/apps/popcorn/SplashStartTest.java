/*
 * Checks that Robolectric built ChocoApplication as the app. It then starts a Driver with no
 * screen, so the manifest's launcher runs. Splash must appear in the driver's tree, no current
 * activity may be left, and the security message must be the last toast.
 */
package com.allerio.apps.popcorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (job 1): the manifest's launcher, with ChocoApplication made by the host, runs the root check and the
 * APK integrity check as written. The host installs a package of resources only (no classes.dex, unsigned), so the
 * integrity check refuses it: Splash shows its security message and finishes, starting nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashStartTest {

    @Test
    public void launcherRefusesAPackageThatFailsTheIntegrityCheck() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ChocoApplication);
        try (Driver d = Driver.start((String) null, null)) {
            assertTrue(d.tree(), d.tree().contains(Splash.class.getName()));
            // A null current activity shows that Splash finished without another screen taking its
            // place.
            assertNull(d.tree(), d.activity());
            String message = RuntimeEnvironment.getApplication().getString(R.string.str_app_security_alert_message);
            // Only the latest toast is compared, so earlier toasts don't affect the result.
            assertEquals(message, d.toasts().get(d.toasts().size() - 1));
        }
    }
}

/*
 * Launches the app under Robolectric and runs a step script through the Driver, with the screen,
 * seed and steps taken from system properties; the Driver is closed when the steps end or fail.
 */
package com.pelridor.minihompy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a unit test: runs the app with the {@link Driver}. Starts the back end stand-in and an Activity (default the
 * launcher, MAIN/LAUNCHER from the manifest), does the steps, and after each prints the screen and writes a PNG.
 * Excluded from the normal run; start it with
 *   mvn -q test -Dtest=LaunchApp   -Dlaunch.activity=fully.qualified.Name  -Dlaunch.steps="click ok; back"
 *                                  -Dlaunch.png.dir=target  -Dbackend.seed=path
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // launch.activity and backend.seed are passed as read, so either is null when it is not
        // given.
        try (Driver d = Driver.start(System.getProperty("launch.activity"), System.getProperty("backend.seed"))) {
            d.run(System.getProperty("launch.steps", ""));
        }
    }
}

/*
 * Checks that one recorder event, sent through the engine's listener, reaches the callback as a
 * single OnError(what, part, code) call once the main looper runs. The recorder and the listener
 * are assigned by hand before the callback is set, and the listener is an inner class built on
 * this engine, so its events go to this engine's handler.
 */
package com.allerio.apps.popcorn.ui.live.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 40, broadcasting: the recorder's messages reach the engine's handler as the recorder sends them. The host makes
 * no camera surface, so Initialize (which sets up the recorder and the listener once the surface exists) can't run;
 * the test makes the two (the recorder without its client and camera, so its Start streams nothing) and sends what
 * the recorder's rtmpSamplePrepare sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the engine's handler needs no app state
public class JJangLiveBroadCastEngineTest {
    @Test
    public void recorderSampleReadyStartsTheBroadcast() {
        JJangLiveBroadCastEngine engine = new JJangLiveBroadCastEngine(Robolectric.buildActivity(Activity.class).get());
        engine.m_Recorder = new JJangLiveMediaRecorder();
        // engine.new builds the listener as an inner instance of this engine, which ties its
        // sendEvent to this engine.
        engine.mEngineListener = engine.new JJangLiveEngineListener();
        final List<String> ui = new ArrayList<>();
        engine.SetCallBack(new JJangLiveBroadCastEngine.SetCallBack() {
            @Override
            public void OnError(int what, int part, int code) {
                ui.add(what + "," + part + "," + code);
            }
        });
        try {
            // the recorder's notifyEvent(STATUS_SAMPLE, 2, 18): an event of PART_START, SAMPLE_READY
            engine.mEngineListener.sendEvent(1, 2, 18);
            // Idling the main looper runs the messages that sendEvent queued; without it the list
            // would still be empty at the assertion.
            shadowOf(Looper.getMainLooper()).idle();
            // SAMPLE_READY, LIVE_INIT_DONE (the recorder's Start), BROADCAST_STARTED: LiveBroadcaster's (1, 2) "playing"
            assertEquals(Collections.singletonList("1,2,0"), ui);
        } finally {
            // This runs in finally, so the engine is torn down even when the assertion fails; the
            // callback is cleared after it.
            engine.Destory();
            engine.SetCallBack(null);
        }
    }
}

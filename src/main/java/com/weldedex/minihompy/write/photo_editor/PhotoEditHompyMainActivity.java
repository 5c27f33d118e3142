/*
 * Runs the home-main variant of the photo editor on a GL surface. onCreate records the activity in
 * a static field, builds an XGLHompyMainView, adds it full-screen to the surfaceview container and
 * starts a Timer. Every 250 ms the timer thread posts message 0 to mHandler, which calls
 * glView.onIdle on the handler's thread. Pause, resume and key events go to the view. onDestroy
 * cancels the timer and removes pending idle messages.
 */
package com.weldedex.minihompy.write.photo_editor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.pelridor.minihompy.R;

import java.util.Timer;
import java.util.TimerTask;

public class PhotoEditHompyMainActivity extends AppCompatActivity {
    public static final int RESULT_CANCEL_EDIT = 0;
    public static final int RESULT_SUCESS_EDIT = 1;
    XGLHompyMainView glView;
    Timer timer;
    /**
     * Static reference to the most recently created activity, set in onCreate. getInstance returns
     * null until the first onCreate has run.
     */
    static Activity instance;

    public static Activity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_editor_main);
        instance = this;

        glView = new XGLHompyMainView(this, 800);

        RelativeLayout main = (RelativeLayout) findViewById(R.id.surfaceview);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the GL view fill the container.
        main.addView(glView, params);

        // Periodically notify the GL view that it is idle
        timer = new Timer();
        // First run after 250 ms, then every 250 ms; the timer is cancelled in onDestroy.
        timer.schedule(idleTask, 250, 250);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer ends new idle posts, and removeMessages drops queued ones, so
        // onIdle is not driven by messages left over after destruction.
        timer.cancel();
        mHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        glView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys reach the GL view before anything else. Back is then consumed, so the default back
        // handling does not finish the activity.
        glView.addKeyEvent(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Executes on the Timer thread and only posts to mHandler, leaving view work to the handler's
     * thread.
     */
    TimerTask idleTask = new TimerTask() {
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Field-initialised with the no-argument constructor, so it uses the looper of the thread that
     * builds the activity. Message contents are not read.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            glView.onIdle();
        }
    };
}

/*
 * Hosts the photo editor's GL surface full-screen and keeps it ticking. onCreate builds an
 * XGLView, adds it to the layout's surfaceview container and starts a Timer. Every 250 ms the
 * timer's background thread posts message 0 to mHandler, and handleMessage then calls
 * glView.onIdle on the handler's thread. Pause, resume and every key press are passed on to the
 * view. onDestroy stops the timer and drops any idle messages still waiting.
 */
package com.weldedex.minihompy.write.photo_editor;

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

public class PhotoEditActivity extends AppCompatActivity {
    public static final int RESULT_CANCEL_EDIT = 0;
    public static final int RESULT_SUCESS_EDIT = 1;
    XGLView glView;
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_editor_main);

        glView = new XGLView(this, 800);

        RelativeLayout main = (RelativeLayout) findViewById(R.id.surfaceview);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the GL view fill the whole container.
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
        // Cancelling the timer stops further idle posts, and removeMessages clears those already
        // queued, so queued idle calls are not delivered after destruction.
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
        // Every key, back included, is handed to the GL view first. Returning true for back stops
        // the default handling from closing the activity.
        glView.addKeyEvent(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the Timer's own thread, so it touches no views and only posts to mHandler.
     */
    TimerTask idleTask = new TimerTask() {
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Built with the no-argument constructor during field setup, so it is bound to the looper of
     * the thread creating the activity, normally the main thread. The message's contents are
     * ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            glView.onIdle();
        }
    };
}

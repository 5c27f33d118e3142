/*
 * Activity that puts an XGLCollageView over the surfaceview container of the photo_editor_main
 * layout and passes lifecycle and key events on to it. The activity itself decides no results; it
 * only hosts the view and forwards what it receives.
 */
package com.weldedex.minihompy.write.photo_editor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.pelridor.minihompy.R;

/**
 * Hosts the collage editor: an XGLCollageView filling the surfaceview layout, which joins the
 * images held by XEditManager. It ends with result 1 when the collage was stored in XEditManager,
 * 0 when cancelled (set by XCollageMainView).
 */
public class PhotoCollageActivity extends AppCompatActivity {
    public static final int RESULT_CANCEL_EDIT = 0;
    public static final int RESULT_SUCESS_EDIT = 1;
    XGLCollageView glView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_editor_main);

        glView = new XGLCollageView(this, 800);

        RelativeLayout main = (RelativeLayout) findViewById(R.id.surfaceview);
        // Filling the container lets the GL surface cover the whole editor area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        main.addView(glView, params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The GL view is paused and resumed together with the activity, so it stops and restarts
        // with the screen.
        glView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the GL view, whose collage view ends the screen; Back is consumed here.
        glView.addKeyEvent(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Other keys still get the default handling after the GL view has seen them.
        return super.onKeyDown(keyCode, event);
    }
}

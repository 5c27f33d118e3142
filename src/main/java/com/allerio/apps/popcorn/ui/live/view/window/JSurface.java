/*
 * Places a camera preview surface inside the root view's surfaceContainer and keeps that container
 * as tall as the root, with width = height*640/480. The window owns one inner JSurfaceView, which
 * registers itself as its own holder callback. That view reports changed and destroyed surfaces
 * through sendEvent with ID and the SURFACE_* codes, and on request writes a "SurfaceChanged" flag
 * into the shared data. Outside input arrives as the "changeSurface" data key and as state events
 * 0 and 1.
 */
package com.allerio.apps.popcorn.ui.live.view.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.allerio.apps.popcorn.ui.live.data.LiveData;
import com.allerio.apps.popcorn.ui.live.engine.SurfaceView;
import com.allerio.apps.popcorn.ui.live.state.LiveState;
import com.allerio.apps.popcorn.ui.live.view.LiveWindow;
import com.pelridor.minihompy.R;

@SuppressLint("NewApi")
public class JSurface extends LiveWindow {
  public static final int ID = 0;
  protected static final String TAG = "JSurface";
  /**
   * Runs after the LiveWindow constructor returns, so getRoot() must already give the inflated
   * root that holds surfaceContainer.
   */
  protected RelativeLayout mSurfaceContainer = (RelativeLayout)this.getRoot().findViewById(R.id.surfaceContainer);
  protected JSurfaceView mSurface;
  /** 방송 상태에 대한 뷰의 상태 관련 이벤트 */
  public static final int SURFACE_CREATED = 0;
  public static final int SURFACE_DESTROYED = 1;
  public static final int SURFACE_CHANGED = 2;
  
  /**
   * mSurface is assigned before createSurface runs, because createSurface reads the holder through
   * the mSurface field rather than through this.
   */
  public JSurface(ViewGroup parent, LiveState state, LiveData data) {
    super(parent, state, data);      
      mSurface = new JSurfaceView(parent.getContext());
      mSurfaceContainer.addView(mSurface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      mSurface.createSurface();
  }

  public void setCameraFrontMode(boolean frontMode) {
      mSurface.setCameraFrontMode(frontMode);
  }
  
  @Override
  public void onDataChanged(String key, Object val) {
      // Only the "changeSurface" key is handled; every other key is ignored.
      if("changeSurface" == key) {
          mSurface.changeSurface();
          return;
      }
  }
  
  
    @Override
    public void onStateEvent(int event, int param) {
        // Event 0 registers the holder callback again and event 1 re-sizes the container; other
        // events are ignored.
        switch (event) {
            case 0:
                mSurface.createSurface();
                break;
            case 1:
                mSurface.resizeContainer();
                break;
            default:
                break;
        }
    }  
  /**
   * Inner and not static, so it reads the enclosing window's root, container and data directly.
   */
  public class JSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
      protected final String TAG = JSurface.class.getSimpleName();
      
    public JSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        sendEvent(JSurface.ID, JSurface.SURFACE_CHANGED, holder, this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Same sizing as resizeContainer but without a layout request: for a root 720 px high the
        // container becomes 960 x 720.
        int containerWidth = getRoot().getWidth();
        int containerHeight = getRoot().getHeight();
        int w, h;
            h=containerHeight;
            w = (h*640)/480;
            mSurfaceContainer.setLayoutParams(new RelativeLayout.LayoutParams(w,h));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        sendEvent(JSurface.ID, JSurface.SURFACE_DESTROYED, holder, this);
    }

    public void createSurface() {
      SurfaceHolder observer = mSurface.getHolder();
      observer.addCallback(this);
      // Below API 11 the holder needs the push-buffer type set explicitly; later levels set it
      // themselves.
      if(Build.VERSION.SDK_INT < 11) observer.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);      
  }

    public void changeSurface() {
      int windowWidth = getRoot().getWidth();
      int windowHeight = getRoot().getHeight();
      int width, height;
      
      int containerWidth = mSurfaceContainer.getWidth();
      int containerHeight = mSurfaceContainer.getHeight();
          
      // Writes "SurfaceChanged" 1 when the container is at least as tall as the root, 0 when the
      // root is at most twice the container's height, and 1 otherwise. For a root of 1000 px: a
      // container of 1000 gives 1, 500 gives 0 (1000 <= 1000), and 400 gives 1 (1000 > 800).
      if(containerHeight >= windowHeight) {
          getData().putInt("SurfaceChanged", 1);
      } else if(windowHeight <= (containerHeight << 1)){
          height = windowHeight;
          width = (height*640)/480;
          getData().putInt("SurfaceChanged", 0);
      } else {
          getData().putInt("SurfaceChanged", 1);
      }
      return;
  }

    private void resizeContainer() {
        int containerWidth = getRoot().getWidth();
        int containerHeight = getRoot().getHeight();        
        int w, h;

                h=containerHeight;
                w = (h*640)/480;
            
        mSurfaceContainer.setLayoutParams(new RelativeLayout.LayoutParams(w,h));
        // Asks for a new layout pass so the new container size takes effect at once.
        getRoot().requestLayout();
    }
  }

}

/*
 * Wraps an XCustomRender in a GLSurfaceView. The constructor requests an OpenGL ES 2 context,
 * installs the renderer in continuous mode and registers this view for the renderer's size, draw
 * and surface callbacks. Touch and key input arrive on the view's input callbacks and are copied
 * into two locked queues. Each time the renderer calls ondraw, those queues are replayed through
 * onGlKeyEvent and onGlTouchEvent, so subclasses handle input on the rendering side. The drawing
 * and sprite methods pass their arguments straight to mRenderer.
 */
package com.mellalio.x.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;

import com.mellalio.x.gl.materials.SpriteInfo;
import com.mellalio.x.gl.materials.XBaseSprite;
import com.mellalio.x.gl.materials.XSimpleColorSprite;

import java.util.ArrayList;

/**
 * Subclasses customise behaviour by overriding onGlKeyEvent, onGlTouchEvent and the empty listener
 * methods at the end.
 */
public class XGLSurfaceView extends GLSurfaceView 
		implements XCustomRender.OnChangeScreenSizeListener, 
		XCustomRender.OnInitSceneListener,
		XCustomRender.OnSurfaceCreatedListener,
		XCustomRender.onDrawListener{
	/**
	 * Filled by addTouchEvent and drained by ondraw, and only read or written while
	 * mMotionEventSync is held.
	 */
	protected ArrayList<MotionEvent> mMotionEventList = new ArrayList<MotionEvent>(); 	
	/**
	 * Filled only through the public addKeyEvent and drained by ondraw, always under
	 * mKeyEventSync.
	 */
	protected ArrayList<keyevent> mKeyEventList = new ArrayList<keyevent>(); 
	protected final XCustomRender mRenderer;
	
	/**
	 * Two separate locks let key and touch producers queue events without waiting on each other.
	 */
	Object mMotionEventSync = new Object();
	Object mKeyEventSync = new Object();
	
	public XGLSurfaceView(Context context, float uiscale) {
		super(context);

		// GLSurfaceView requires the client version to be set before setRenderer, so this order
		// must be kept.
		setEGLContextClientVersion(2);

		mRenderer = new XCustomRender(context, uiscale);
		setRenderer(mRenderer);	
		// The renderer redraws frames repeatedly without needing requestRender calls.
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

		mRenderer.setOnChangeScreenSizeListener(this);
		mRenderer.setonDrawListener(this);
		mRenderer.setOnEditCaptionListener(this);
		mRenderer.setOnSurfaceCreatedListener(this);
	}
	
	public void onPause(){
		super.onPause();
		// super pauses the GL thread before the renderer is told.
		mRenderer.onPause();
	}
	
	public void onResume(){
		super.onResume();
		mRenderer.onResume();
	}
	
	public XCustomRender getRender(){
		return mRenderer;
	}
	
	
	//on draw callback
	public void ondraw(){
		// Key events are replayed before touch events, each in queue order. The lock is held while
		// handlers run, so addKeyEvent blocks until the batch finishes.
		synchronized(mKeyEventSync){
			final int count = mKeyEventList.size();
			if(count!=0){
				for(int i=0; i<count; i++){
					keyevent e =  mKeyEventList.get(i);
					onGlKeyEvent(e.mKeyCode, e.mEvent);
				}
				
				// Clearing after the loop makes each queued key event handled exactly once.
				mKeyEventList.clear();
			}
		}

		synchronized(mMotionEventSync){
			final int count = mMotionEventList.size();
			if(count!=0){
				for(int i=0; i<count; i++){
					onGlTouchEvent(mMotionEventList.get(i));
				}
				// A fresh list replaces the drained one, so each touch event is delivered once.
				mMotionEventList = new ArrayList<MotionEvent>();
			}
		}
	}
	
	
	//key event
	public boolean onGlKeyEvent(int keyCode, KeyEvent event){
		// The default accepts everything. ondraw ignores the return value, so only the side
		// effects of an override matter.
		return true;
	}
	
	public boolean onGlTouchEvent(MotionEvent event){
		return true;
	}
	
	//touch event add..
	@Override  
	public boolean onTouchEvent(final MotionEvent event) {  
		// The result of super is ignored. Returning true keeps the view receiving the rest of the
		// gesture after ACTION_DOWN.
		super.onTouchEvent(event);

		addTouchEvent(event);
		return true;  
	} 
	
	class keyevent{
		int mKeyCode;
		KeyEvent mEvent;
		
		public keyevent(int code, KeyEvent e){
			mKeyCode = code;
			// The KeyEvent copy constructor makes the queued event independent of the caller's
			// instance.
			mEvent = new KeyEvent(e);
		}
	}

	public void addKeyEvent(int keyCode, KeyEvent event){
		synchronized(mKeyEventSync){
			keyevent e = new keyevent(keyCode, event);
			mKeyEventList.add(e);
		}
	}
	
	private void addTouchEvent(final MotionEvent event){
		synchronized(mMotionEventSync){
			// Each pointer's id and coordinates are copied by position, from index 0 to pointCount
			// - 1.
			int pointCount = event.getPointerCount();
			PointerCoords[] pointCoords = new PointerCoords[pointCount];
			// Pointer ids are copied from the original so each pointer keeps its id.
			int[] pointProperties = new int[pointCount];
			
			for(int i=0; i<pointCount; i++){
				pointProperties[i] = event.getPointerId(i);
				pointCoords[i] = new PointerCoords();
				event.getPointerCoords(i, pointCoords[i]);
				// Both axes are scaled by XConfig.DISPLAY_ADJUST. With a factor of 0.5, a touch at
				// (800, 400) would be queued as (400, 200).
				pointCoords[i].x = pointCoords[i].x * XConfig.DISPLAY_ADJUST;
				pointCoords[i].y = pointCoords[i].y * XConfig.DISPLAY_ADJUST;
			}

			// obtain builds a new event, so the queued copy stays usable after onTouchEvent
			// returns and the framework reuses the original. Times, action, meta state, precision,
			// device, edge flags, source and flags are carried over unchanged.
			MotionEvent revisedEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), 
					pointCount, pointProperties, pointCoords, event.getMetaState(), 
					event.getXPrecision(), event.getYPrecision(), event.getDeviceId(), 
					event.getEdgeFlags(), event.getSource(), event.getFlags());
			mMotionEventList.add(revisedEvent);
		}
	}
	
	
	/**
	 * The draw overloads forward their arguments to the renderer without changing them.
	 */
	public void draw(XBaseSprite pSprite, float x, float y, float xyscale){
		mRenderer.draw(pSprite, x, y, xyscale);
	}	
	
	public void draw(XBaseSprite pSprite, float x, float y, float xyscale, float alpha){
		mRenderer.draw(pSprite, x, y, xyscale, alpha);
	}
	
	public void draw(XBaseSprite pSprite, float x, float y, float z, float iwidth, float iheight){
		mRenderer.draw(pSprite, x, y, z, iwidth, iheight);
	}
	
	public void drawRotateZ(XBaseSprite pSprite, float x, float y, float z, float iwidth, float iheight, float angle, float xyscale){
		mRenderer.drawRotateZ(pSprite, x, y, z, iwidth, iheight, angle, xyscale);
	}
	
	public void drawRotateXYZ(XBaseSprite pSprite, float x, float y, float z, float iwidth, float iheight, float angleX, float angleY, float angleZ, float xyscale){
		mRenderer.drawRotateXYZ(pSprite, x, y, z, iwidth, iheight, angleX, angleY, angleZ, xyscale);
	}
	
	public void drawRotateXYZ(XBaseSprite pSprite, float x, float y, float z, float iwidth, float iheight, float angleX, float angleY, float angleZ, float xyscale, float alpha){
		mRenderer.drawRotateXYZ(pSprite, x, y, z, iwidth, iheight, angleX, angleY, angleZ, xyscale, alpha);
	}

	public void drawCut(XBaseSprite pSprite, float x, float y, float z, float iwidth, float iheight, float offsetx, float offsety){
		mRenderer.drawCut(pSprite, x, y, z, iwidth, iheight, offsetx, offsety);
	}
	
	public void drawCut(XBaseSprite pSprite, float x, float y, float z, float iwidth, float iheight, float offsetx, float offsety, float alpha){
		mRenderer.drawCut(pSprite, x, y, z, iwidth, iheight, offsetx, offsety, alpha);
	}
	
	public void drawCut(XBaseSprite pSprite, float x, float y, float z, float iwidth, float iheight, float offsetx, float offsety, float alpha, float xyscale){
		mRenderer.drawCut(pSprite, x, y, z, iwidth, iheight, offsetx, offsety, alpha, xyscale);
	}
	
	public void drawCutRotateZ(XBaseSprite pSprite, float x, float y, float z, float iwidth, float iheight, float offsetx, float offsety, float alpha, float xyscale, float angle, float xyscaleBmp){
		mRenderer.drawCutRotateZ(pSprite, x, y, z, iwidth, iheight, offsetx, offsety, alpha, xyscale, angle, xyscaleBmp);
	}

	public void drawCutRotateXYZ(XBaseSprite pSprite, float x, float y, float z, float iwidth, float iheight, float offsetx, float offsety, float alpha, float xyscale, float angle, float anglex, float angley, float xyscaleBmp){
		mRenderer.drawCutRotateXYZ(pSprite, x, y, z, iwidth, iheight, offsetx, offsety, alpha, xyscale, angle, anglex, angley, xyscaleBmp);
	}
	
	public void drawstretch(XBaseSprite pSprite, float x, float y, float z, float w, float h){
		mRenderer.drawstretch(pSprite, x, y, z, w, h);
	}

	//Start Sprite Mannagement	
	public void DeleteSprite(int index){
		mRenderer.DeleteSprite(index);
	}
	
	public void DeleteCommonSprite(int index){
		mRenderer.DeleteCommonSprite(index);
	}
	
	public void ReleaseCommonSprite(){
		mRenderer.ReleaseCommonSprite();
	}
	
	public void AddCommonSprite(int index, XBaseSprite obj, int res){
		mRenderer.AddCommonSprite(index, obj, res);
	}
	
	public void AddSprite(int index, XSimpleColorSprite obj, float width, float height, float r, float g, float b, float a){
		mRenderer.AddSprite(index, obj, width, height, r, g, b, a);
	}
	
	public int AddVariableIndexSprite(XSimpleColorSprite obj, float width, float height, float r, float g, float b, float a, int renderorder){
		return mRenderer.AddVariableIndexSprite(obj, width, height, r, g, b, a, renderorder);
	}
	
	public void AddSprite(int index, XBaseSprite obj, int res){
		mRenderer.AddSprite(index, obj, res);
	}	
	
	public int AddVariableIndexSprite(XBaseSprite obj, int res, int renderorder){
		return mRenderer.AddVariableIndexSprite(obj, res, renderorder);
	}
	
	public int AddVariableIndexSprite(XBaseSprite obj, String path, int renderorder){
		return mRenderer.AddVariableIndexSprite(obj, path, renderorder);
	}

	public void AddSprite(int index, XBaseSprite obj, SpriteInfo spriteinfo){
		mRenderer.AddSprite(index, obj, spriteinfo);
	}
	
	public void AddSprite(int index, XBaseSprite obj, Bitmap bitmap){
		mRenderer.AddSprite(index, obj, bitmap);
	}

	public int AddVariableIndexSprite(XBaseSprite obj, Bitmap bitmap, int renderorder){
		return mRenderer.AddVariableIndexSprite(obj, bitmap, renderorder);
	}
	
	public XBaseSprite GetSprite(int index){
		return mRenderer.GetSprite(index);
	}
	
	public XBaseSprite GetCommonSprite(int index){
		return mRenderer.GetCommonSprite(index);
	}
	
	public int getSpriteSize(){
		return mRenderer.getSpriteSize();
	}
	
	public int getCommonSpriteSize(){
		return mRenderer.getCommonSpriteSize();
	}
	
	public void ReleaseSpriteManager(){
		mRenderer.ReleaseSpriteManager();
	}
	
	
	
	//on Initial callback
	@Override
	public void onChangeScreenSize(int width, int height) {	
	}
	@Override
	public void onInitScene() {	
	}
	@Override
	public void onSurfaceCreated() {		
	}
}

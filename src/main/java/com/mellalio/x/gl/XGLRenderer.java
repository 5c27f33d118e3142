/*
 * Implements a GLSurfaceView renderer for a 2D scene whose short side has a fixed logical length,
 * with two sprite registries keyed by integer id. onSurfaceChanged derives the logical surface
 * size, publishes it to XConfig, builds an orthographic projection-view matrix and runs
 * onInitScene on its first call. The draw helpers forward that matrix to the sprite. Sprites are
 * added, replaced and looked up under the single lock mSync, and adding under an id already in use
 * first frees the old sprite's texture and removes it. Once the scene exists, onSurfaceCreated
 * reloads every texture, because a new GL context loses them.
 */
package com.mellalio.x.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.mellalio.x.gl.materials.SpriteInfo;
import com.mellalio.x.gl.materials.SpriteManager;
import com.mellalio.x.gl.materials.XBaseSprite;
import com.mellalio.x.gl.materials.XSimpleColorSprite;
import com.mellalio.x.gl.materials.XSprite;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class XGLRenderer implements GLSurfaceView.Renderer {
	
	public FloatBuffer mVertexBuffer;
	public ShortBuffer drawListBuffer;

	public static float vertices[];
	public static short indices[];
	
    public FloatBuffer uvBuffer;
	public static float uvs[];
	
	/**
	 * Logical length of the surface's short side; the constructor always overwrites the 480
	 * default.
	 */
	float SURFACE_WIDTH = 480f;
    
    private final float[] mtrxProjection = new float[16];
    private final float[] mtrxView = new float[16];
    /**
     * Projection times view. It stays all zero until the first onSurfaceChanged, so draws before
     * that produce nothing visible.
     */
    private final float[] mtrxProjectionAndView = new float[16];
    Context mContext;

    /**
     * Per-scene sprites, used by AddSprite, AddVariableIndexSprite, GetSprite and
     * getEmptySpriteIndex.
     */
    SpriteManager mSpriteManager = new SpriteManager();
    /**
     * Shared sprites, whose textures are lent to scene sprites through the SpriteInfo overload of
     * AddSprite.
     */
    SpriteManager mCommonSpriteManager = new SpriteManager();

    int mProgram;
    
    /**
     * Guards both registries. Nested calls such as GetSprite inside AddSprite re-enter it, which
     * works because Java monitors are reentrant.
     */
    Object mSync = new Object();


    public XGLRenderer(Context context, float editWidth)
    {
    	mContext = context;
    	
    	setSurfaceWidth(editWidth);
    }
    
    public Context getContext()
    {
    	return mContext;
    }
    
    public void setSurfaceWidth(float width)
    {
    	SURFACE_WIDTH = width;
    }
    
    public void onPause() {
    }

    public void onResume() {
    }


    @Override
    public void onDrawFrame(GL10 unused) {
    	GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

    	GLES20.glEnable(GLES20.GL_BLEND);
        // Source factor GL_ONE with GL_ONE_MINUS_SRC_ALPHA blends premultiplied-alpha colours.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * The draw helpers only forward their arguments to the same-named sprite method, together with
     * both matrices. They read the matrices without taking mSync.
     */
    public void draw(XBaseSprite obj, float w, float h, float x) {
        obj.draw(mtrxProjectionAndView, mtrxProjection,  w,  h, x);
    }

    public void draw(XBaseSprite obj, float w, float h, float x, float y) {
        obj.draw(mtrxProjectionAndView, mtrxProjection,  w,  h, x, y);
    }

    public void draw(XBaseSprite obj, float w, float h, float x, float y, float width) {
        obj.draw(mtrxProjectionAndView, mtrxProjection,  w,  h, x, y, width);
    }


    public void drawRotateZ(XBaseSprite obj,float w, float h, float x, float y, float width, float height, float a) {
        obj.drawRotateZ(mtrxProjectionAndView, mtrxProjection,  w,  h, x, y, width, height, a);
    }
    
    public void drawRotateXYZ(XBaseSprite obj,float w, float h, float x, float y, float width, float height, float ax, float ay, float az) {
        obj.drawRotateXYZ(mtrxProjectionAndView, mtrxProjection,  w,  h, x, y, width, height, ax, ay, az);
    }
    
    public void drawRotateXYZ(XBaseSprite obj,float w, float h, float x, float y, float width, float height, float ax, float ay, float az, float centerz) {
        obj.drawRotateXYZ(mtrxProjectionAndView, mtrxProjection,  w,  h, x, y, width, height, ax, ay, az, centerz);
    }
    
    public void drawCut(XBaseSprite obj, float w, float h, float x, float y, float width, float height, float cut_w) {
        obj.drawCut(mtrxProjectionAndView, mtrxProjection,  w,  h, x, y, width, height, cut_w);
    }
    
    public void drawCut(XBaseSprite obj, float w, float h, float x, float y, float width, float height, float cut_w, float cut_h) {
        obj.drawCut(mtrxProjectionAndView, mtrxProjection,  w,  h, x, y, width, height, cut_w, cut_h);
    }
    
    public void drawCut(XBaseSprite obj, float w, float h, float x, float y, float width, float height, float cut_w, float cut_h, float centerx) {
        obj.drawCut(mtrxProjectionAndView, mtrxProjection,  w,  h, x, y, width, height, cut_w, cut_h, centerx);
    }
    
    public void drawCutRotateZ(XBaseSprite obj,float w, float h, float x, float y, float width, float height, float cut_w, float cut_h, float centerx, float centery, float a) {
        obj.drawCutRotateZ(mtrxProjectionAndView, mtrxProjection,  w,  h, x, y, width, height, cut_w, cut_h, centerx, centery, a);
    }
    
    public void drawCutRotateXYZ(XBaseSprite obj,float w, float h, float x, float y, float width, float height, float cut_w, float cut_h, float centerx, float centery, float ax, float ay, float az) {
        obj.drawCutRotateXYZ(mtrxProjectionAndView, mtrxProjection,  w,  h, x, y, width, height, cut_w, cut_h, centerx, centery, ax, ay, az);
    }

    public void drawstretch(XBaseSprite obj,float w, float h, float x, float y, float width) {
        obj.drawstretch(mtrxProjectionAndView, mtrxProjection,  w,  h, x, y, width);
    }
    
    /**
     * Replaces any common sprite with this id: frees its texture, removes it, then loads the new
     * texture from resource resId and registers the sprite under id.
     */
    public void AddCommonSprite(int id, XBaseSprite sprite, int resId) {
        
    	synchronized(mSync)
    	{
    		XBaseSprite sobj = GetCommonSprite(id);
        	if(sobj != null)
        	{
        		sobj.delteTexture();
        		DeleteCommonSprite(id);
        	}
        	
        	
        	sprite.loadTexture(this.getContext(), resId);
        	sprite.setIndex(id);
        	mCommonSpriteManager.add(sprite);
    	}
    	
    }
    
    /**
     * Same replace-then-add sequence as the resource overload, but the texture comes from bmp and
     * the sprite must be an XSprite.
     */
    public void AddCommonSprite(int id, XSprite sprite, Bitmap bmp) {
        
    	synchronized(mSync)
    	{
    		XBaseSprite sobj = GetCommonSprite(id);
        	if(sobj != null)
        	{
        		sobj.delteTexture();
        		DeleteCommonSprite(id);
        	}
        	
        	
        	sprite.loadTexture(this.getContext(), bmp);
        	sprite.setIndex(id);
        	mCommonSpriteManager.add(sprite);
    	}
    }

    public void DeleteCommonSprite(int id)
    {
    	synchronized(mSync)
    	{
    		mCommonSpriteManager.delete(id);
    	}
    }
    
    public void ReleaseCommonSprite() {
    	
    	synchronized(mSync)
    	{
    		mCommonSpriteManager.release();
    	}
    }
    
    /**
     * Linear scan comparing each sprite's getIndex with index, so its cost grows with the registry
     * size.
     */
    public boolean isExistCommonSprite(int index)
    {
    	synchronized(mSync)
    	{
    		int count = mCommonSpriteManager.size();
    		for(int i = 0; i < count; i++)
    		{
    			if(mCommonSpriteManager.get(i).getIndex() == index)
    			{
    				return true;
    			}
    		}
    	}
    	
    	return false;
    }

    /**
     * Returns the first sprite whose index matches, or null when there is none.
     */
    public XBaseSprite GetCommonSprite(int id)
    {
    	synchronized(mSync)
    	{
    		int count = mCommonSpriteManager.size();
        	for(int i = 0; i < count; i++)
        	{
        		if(mCommonSpriteManager.get(i).getIndex() == id)
        		{
        			return mCommonSpriteManager.get(i);
        		}
        	}
    	}
    	
    	return null;
    }
    
    /**
     * Builds a solid-colour sprite instead of loading a texture, replacing any sprite already
     * registered under id.
     */
    public void AddSprite(int id, XSimpleColorSprite sprite1, float r, float g, float b, float a, float w, float h) {
    	
    	synchronized(mSync)
    	{
        	XBaseSprite sobj = GetSprite(id);
        	if(sobj != null)
        	{
        		sobj.delteTexture();
        		DeleteSprite(id);
        	}
        	
        	// setColorSprite takes the size first, while this method takes the colour first.
        	sprite1.setColorSprite(w, h,r, g, b, a);
        	sprite1.setIndex(id);
        	mSpriteManager.add(sprite1);
    	}
    }
    
    /**
     * Here id is only a starting point: getEmptySpriteIndex moves it to the first free index,
     * which is used and returned. For example, with sprites 5 and 6 registered and id 5, the
     * sprite gets index 7 and 7 is returned.
     */
    public int AddVariableIndexSprite(XSimpleColorSprite sprite1, float r, float g, float b, float a, float w, float h, int id) {
    	
    	synchronized(mSync)
    	{
    		id = getEmptySpriteIndex(id);
        	XBaseSprite sobj = GetSprite(id);
        	if(sobj != null)
        	{
        		sobj.delteTexture();
        		DeleteSprite(id);
        	}
        	
        	sprite1.setColorSprite(w, h,r, g, b, a);
        	sprite1.setIndex(id);
        	mSpriteManager.add(sprite1);
        	return id;
    	}
    }
    
    
    /**
     * Fixed-id variant: an existing sprite under id is freed and removed before the texture is
     * loaded from resource resId.
     */
    public void AddSprite(int id, XBaseSprite sprite, int resId) {
    	
    	synchronized(mSync)
    	{
    		XBaseSprite sobj = GetSprite(id);
        	if(sobj != null)
        	{
        		sobj.delteTexture();
        		DeleteSprite(id);
        	}
        	
        	sprite.loadTexture(this.getContext(), resId);
        	sprite.setIndex(id);
        	mSpriteManager.add(sprite);
    	}
    	
    	
    }
    
    /**
     * Resource-texture version of the free-index search; callers must keep the returned id, since
     * it can differ from the one passed in.
     */
    public int AddVariableIndexSprite(XBaseSprite sprite, int resId, int id) {
    	
    	synchronized(mSync)
    	{
    		id = getEmptySpriteIndex(id);
    		XBaseSprite sobj = GetSprite(id);
        	if(sobj != null)
        	{
        		sobj.delteTexture();
        		DeleteSprite(id);
        	}
        	
        	sprite.loadTexture(this.getContext(), resId);
        	sprite.setIndex(id);
        	mSpriteManager.add(sprite);
        	return id;
    	}
    	
    	
    }
    
    /**
     * Asset-path version of the free-index add; the texture is loaded from asset_path.
     */
    public int AddVariableIndexSprite(XBaseSprite sprite, String asset_path, int id) {
    	
    	synchronized(mSync)
    	{
    		id = getEmptySpriteIndex(id);
    		XBaseSprite sobj = GetSprite(id);
        	if(sobj != null)
        	{
        		sobj.delteTexture();
        		DeleteSprite(id);
        	}
        	
    		sprite.loadTexture(this.getContext(), asset_path);
        	sprite.setIndex(id);
        	mSpriteManager.add(sprite);
        	return id;
    	}
    	
    	
    }
    
    /**
     * Bitmap-texture version of the fixed-id add, with the same replace-first step.
     */
    public void AddSprite(int id, XBaseSprite sprite, Bitmap bmp) {
    	
    	synchronized(mSync)
    	{
    		XBaseSprite sobj = GetSprite(id);
        	if(sobj != null)
        	{
        		sobj.delteTexture();
        		DeleteSprite(id);
        	}
        	
        	sprite.loadTexture(this.getContext(), bmp);
        	sprite.setIndex(id);
        	mSpriteManager.add(sprite);
    	}
    }
    
    /**
     * Bitmap-texture version of the free-index add; it returns the index actually used.
     */
    public int AddVariableIndexSprite(XBaseSprite sprite, Bitmap bmp, int id) {
    	
    	synchronized(mSync)
    	{
    		id = getEmptySpriteIndex(id);
    		XBaseSprite sobj = GetSprite(id);
        	if(sobj != null)
        	{
        		sobj.delteTexture();
        		DeleteSprite(id);
        	}
        	
        	sprite.loadTexture(this.getContext(), bmp);
        	sprite.setIndex(id);
        	mSpriteManager.add(sprite);
        	return id;
    	}
    }
    
    
    /**
     * The texture comes from the common sprite whose id is info.id, found by GetCommonSprite, and
     * is shared rather than loaded again.
     */
    public void AddSprite(int id, XBaseSprite sprite, SpriteInfo info) {
        
    	synchronized(mSync)
    	{
    		XBaseSprite sobj = GetSprite(id);
        	if(sobj != null)
        	{
        		sobj.delteTexture();
        		DeleteSprite(id);
        	}
        	
        	
    		// If no common sprite has info.id, GetCommonSprite returns null and setCommonTexture
    		// receives that null.
    		sprite.setCommonTexture(this.getContext(), info, GetCommonSprite(info.id));
        	sprite.setIndex(id);
        	mSpriteManager.add(sprite);
    	}
    }

    public void DeleteSprite(int id)
    {
    	synchronized(mSync)
    	{
    		mSpriteManager.delete(id);
    	}
    }
    
    public void ReleaseSpriteManager() {
    	
    	synchronized(mSync)
    	{
    		mSpriteManager.release();
    	}
    }
    
    private boolean isExistSprite(int index)
    {
    	synchronized(mSync)
    	{
    		int count = mSpriteManager.size();
    		for(int i = 0; i < count; i++)
    		{
    			if(mSpriteManager.get(i).getIndex() == index)
    			{
    				return true;
    			}
    		}
    	}
    	
    	return false;
    }

    public XBaseSprite GetSprite(int id)
    {
    	synchronized(mSync)
    	{
    		int count = mSpriteManager.size();
        	for(int i = 0; i < count; i++)
        	{
        		if(mSpriteManager.get(i).getIndex() == id)
        		{
        			return mSpriteManager.get(i);
        		}
        	}
    	}
    	
    	return null;
    }
    
    // Returns the first sprite index at or after startIdx that is not in use.
    private int getEmptySpriteIndex(int startIdx)
    {
    	synchronized(mSync)
    	{
    		int size = mSpriteManager.size();
    		
    		// Each step runs a full linear scan, so the cost is the registry size times the number
    		// of consecutive taken ids skipped.
    		while(isExistSprite(startIdx))
    		{
    			startIdx++;
    		}
    	}
    	
    	return startIdx;
    }
    
    /**
     * Reads the size without taking mSync, unlike the other registry methods.
     */
    public int getSpriteSize()
    {
    	return mSpriteManager.size();
    }
    
    public int getCommonSpriteSize()
    {
    	return mCommonSpriteManager.size();
    }

    /**
     * Hook called once, from the first onSurfaceChanged, after the matrices and the XConfig sizes
     * are set.
     */
    protected void onInitScene() {

    }

    /**
     * Hook called on every onSurfaceChanged with the logical size truncated to int.
     */
    protected void onChangeScreenSize(int w, int h) {
       
    }

    /**
     * Becomes true after the first onInitScene and never resets, so later surface creations reload
     * textures instead of rebuilding the scene.
     */
    private boolean mSceneInitialized;
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {

        // The clear colour is per-context state, so it is set again on every surface creation.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        // Textures are reloaded only after the scene has been built, common sprites before scene
        // sprites, which can borrow their textures.
        if(mSceneInitialized)
        {
        	mCommonSpriteManager.reloadTexture();
        	mSpriteManager.reloadTexture();
        }

    }

    @Override
    public void onSurfaceChanged(GL10 unused, int w, int h) 
    {
        // Portrait: the width is the short side and is fixed to SURFACE_WIDTH, while the height
        // scales with the aspect ratio. For example, SURFACE_WIDTH 480, w 1080 and h 1920 give a
        // 480 by 853.33 surface and DISPLAY_ADJUST 0.444 logical units per pixel.
        if( w < h )
        {
        	XConfig.SURFACE_WIDTH_2D = SURFACE_WIDTH;
        	XConfig.SURFACE_HEIGHT_2D = SURFACE_WIDTH * ((float)h/w);
        	XConfig.DISPLAY_ADJUST = XConfig.SURFACE_WIDTH_2D/(float)w;
        }
        else
        {
        	// Landscape or square: the height is fixed to SURFACE_WIDTH instead; w 1920 and h 1080
        	// give 853.33 by 480 with the same 0.444 scale. If h is 0, float division yields
        	// infinity or NaN rather than throwing.
        	XConfig.SURFACE_HEIGHT_2D = SURFACE_WIDTH;
        	XConfig.SURFACE_WIDTH_2D = SURFACE_WIDTH * ((float)w/h);
        	XConfig.DISPLAY_ADJUST = XConfig.SURFACE_HEIGHT_2D/(float)h;
        }
            

        // The viewport is in pixels while the projection is in logical units, so a pixel
        // coordinate times DISPLAY_ADJUST gives a logical one; for example, 540 px times 0.444
        // gives 240.
        GLES20.glViewport(0, 0, w, h);
        XConfig.WINDOW_WIDTH = w;
        XConfig.WINDOW_HEIGHT = h;

        for(int i = 0; i < 16; i++)
        {
        	mtrxProjection[i] = 0;
        	mtrxView[i] = 0;
        	mtrxProjectionAndView[i] = 0;
        }
        
        // Bottom is SURFACE_HEIGHT_2D and top is 0, so y runs from 0 at the top of the screen
        // downward like screen coordinates, and x runs from 0 on the left; near is 100 and far is
        // -100.
        Matrix.orthoM(mtrxProjection, 0, 0, XConfig.SURFACE_WIDTH_2D, XConfig.SURFACE_HEIGHT_2D, 0, 100, -100);
 
        // The eye sits at z = 1 looking at the origin with +y up, so the view matrix only shifts z
        // by -1 and leaves the x and y mapping unchanged.
        Matrix.setLookAtM(mtrxView, 0, 0.0f, 0.0f,1.0f,0.0f, 0.0f, 0.0f,0.0f, 1.0f, 0.0f);


        Matrix.multiplyMM(mtrxProjectionAndView, 0, mtrxProjection, 0, mtrxView, 0);
        

        // The scene is built after the matrices and XConfig sizes exist, so onInitScene can read
        // them.
        if (!mSceneInitialized) 
        {
            onInitScene();
            mSceneInitialized = true;
        }
        
        // Truncation drops the fraction; 853.33 becomes 853.
        onChangeScreenSize((int)XConfig.SURFACE_WIDTH_2D, (int)XConfig.SURFACE_HEIGHT_2D);
    }
}

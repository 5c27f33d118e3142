/*
 * A touch-driven seek bar: a track, a fill cut to position over max, and a button sprite sliding
 * along the track. A touch-down inside the view jumps to that point and starts a drag, moves
 * update it while pressed, and up or cancel ends it with a listener callback. seekTo turns a pixel
 * offset into a position and notifies the listener, while setScrollPosition does the reverse
 * without notifying. setMax should follow sizing, since pixelsPerUnit both places the button and
 * clamps drags, and button sprites should be set before onInitScene so buttonY is computed.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;
import android.view.MotionEvent;

import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;
import com.mellalio.x.gl.materials.XSprite;

public class XSeekBar extends XView  {
	private OnSeekBarListener seekBarListener=null;
	
	int trackSpriteId=-1;
	int fillSpriteId=-1;
	
	float trackY=0;
	float startOffset=0;
	float pixelsPerUnit=0;
	float max;
	float scrollPosition=0;
	
	int buttonSpriteId=-1;
	int pressedButtonSpriteId=-1;
	float buttonX=0;
	float buttonY=0;
	
	/**
	 * Chooses the pressed button sprite and decides whether move events are followed.
	 */
	boolean pressed=false;
	
	public XSeekBar(Context context, XGLSurfaceView glView) {
		super(context, glView);
	}

	public XSeekBar(Context context, XGLSurfaceView glView, float x, float y) {
		super(context, glView, x, y);
	}

	public interface OnSeekBarListener {
		void onSeekBar(float position);
		void onSeekBarClickDown();
		void onSeekBarClickUp();
	}
	
	public void setOnSeekBarListener(OnSeekBarListener osl){
		seekBarListener=osl;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if ( trackSpriteId!=-1){
			DeleteSprite(trackSpriteId);
			trackSpriteId=-1;
		}
		
		if (fillSpriteId!=-1){
			DeleteSprite(fillSpriteId);
			fillSpriteId=-1;
		}
	}
	
	public void setMax(float max){
		this.max=max;
		// Example: a view 400 wide gives a 300 px bar, so max 60 gives 5 px per unit.
		this.pixelsPerUnit = (getBarWidth() / this.max);
	}
	
	public float getMax(){
		return this.max;
	}
	
	private float getFraction(){
		return (this.scrollPosition / this.max);
	}
	
	private float getBarWidth(){
		return getWidth()-100.0f;
	}
	
	public void setButtonSprite(int buttonSpriteId, int pressedButtonSpriteId){
		this.buttonSpriteId=buttonSpriteId;
		this.pressedButtonSpriteId=pressedButtonSpriteId;
	}

	public void setScrollPosition(float position){
		this.scrollPosition = position;
		
		XSprite t1=(XSprite) GetSprite(buttonSpriteId);
		// Centres the button on the position: 30 units at 5 px per unit is 150, minus half of a 20
		// px button gives 140.
		if (t1!=null) buttonX=(this.scrollPosition * this.pixelsPerUnit)-t1.getWidth()/2;
	}
	
	private void seekTo(float position){
		XSprite t1=(XSprite) GetSprite(buttonSpriteId);
		if (t1!=null) buttonX=position-t1.getWidth()/2;
		
		// Inverse of setScrollPosition: 150 px on a 300 px bar with max 60 gives 30.
		this.scrollPosition = (position/getBarWidth())*this.getMax();
		
		if (seekBarListener!=null) seekBarListener.onSeekBar(this.scrollPosition);
	}
	
	@Override
	public void onInitScene(XGLSurfaceView glView) {
		super.onInitScene(glView);		
		trackSpriteId=AddSprite(new XSimpleColorSprite(),0.7411765f, 0.8666667f, 0.9098039f, 1, (float)getBarWidth(), 8);
		// The fill is 2 px shorter than the 8 px track because ondraw draws it 1 px inside.
		fillSpriteId=AddSprite(new XSimpleColorSprite(),1, 0.41568628f, 0.21568628f, 1, (float)getBarWidth(), 6);
		trackY=(getHeight()-8.0f)/2.0f;
		
		XSprite t1=(XSprite) GetSprite(buttonSpriteId);
		// Stays 0 if no button sprite was set before scene init.
		if (t1!=null)
		buttonY=(getHeight()-t1.getHeight())/2.0f;
	}

	@Override
	public void setAniVisibility(boolean aniVisibility, boolean triggerChild){
		super.setAniVisibility(aniVisibility, triggerChild);
	}

	@Override
	public void ondraw(XGLSurfaceView glView) {
		super.ondraw(glView);
		
		XSimpleColorSprite spr=(XSimpleColorSprite) GetSprite(trackSpriteId);
		float pos_x=(float)getWindowX()+50+(float)getAniX();
		float pos_y=(float)getWindowY()+trackY+(float)getAniY();
		float pos_alpha=(float)getWindowVisibleRate()*0.5f*getAlpha();
		draw(spr, pos_x,pos_y, 1, pos_alpha);
		
		// Track width times fraction, minus 2 for the 1 px inset at each end.
		float pos_width=spr.getWidth()*getFraction()-2;
		XSimpleColorSprite spr2=(XSimpleColorSprite) GetSprite(fillSpriteId);
		float pos_alpha2=(float)getWindowVisibleRate()*0.8f;
		drawCut(spr2, pos_x+1,pos_y+1, pos_alpha2*(float)getAlpha(), 0,0,pos_width, spr2.getHeight());
		
		XSprite spr3;
		if(!pressed){
			spr3=(XSprite) GetSprite(buttonSpriteId);
		}
		else
		{
			spr3=(XSprite) GetSprite(pressedButtonSpriteId);
		}
		// buttonX is relative to the bar start, hence the same 50 px inset.
		pos_x=(float)getWindowX()+50+buttonX+(float)getAniX();
		pos_y=(float)getWindowY()+buttonY+(float)getAniY();
		float pos_alpha3=(float)getWindowVisibleRate() * 0.5f;
		draw(spr3, pos_x,pos_y, 1, pos_alpha3*getAlpha());
	}

	@Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();

        switch(action){
            case MotionEvent.ACTION_DOWN:
            	if (isInside(event.getX(), event.getY())){
            		// Touch x relative to the bar start, clamped to 0..max*pixelsPerUnit, which
            		// equals the bar width; with a 300 px bar, 350 becomes 300 and -10 becomes 0.
            		float mx=event.getX()-(getX()+50);
            		if (mx<=0){
            			mx=0;
            		}
            		else if (mx>this.getMax()*this.pixelsPerUnit){
            			mx=this.getMax()*this.pixelsPerUnit;
            		}
            		seekTo(mx);	
            		pressed=true;
            		if (this.seekBarListener!=null) this.seekBarListener.onSeekBarClickDown();
            	}
                break;

            case MotionEvent.ACTION_MOVE:
                if (pressed){
            		float mx=event.getX()-(getX()+50);
            		if (mx<=0){
            			mx=0;
            		}
            		else if (mx>this.getMax()*this.pixelsPerUnit){
            			mx=this.getMax()*this.pixelsPerUnit;
            		}            		
            		seekTo(mx);
                }
                // Every move event is reported as consumed, pressed or not.
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressed){
                	pressed=false;
                	if (this.seekBarListener!=null) this.seekBarListener.onSeekBarClickUp();
                }
                break;

            default:
            	break;
        }

        // True after a touch-down inside the view, so the gesture is kept; false once up or cancel
        // has cleared pressed.
        return pressed;
    }
}

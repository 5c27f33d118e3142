/*
 * Draws a bottom bar for the crop editor: a dark background with three transparent buttons placed
 * at the left, center and right, all built in onInitScene. Clicks go to one registered listener as
 * a button code. The left button sends BTN_CANCEL, and the center and right buttons both send
 * BTN_SAVE. The two sprite ids are created in onInitScene and released in onDestroy, so
 * onInitScene must run before the bar is drawn, and onDestroy only once the bar is no longer used.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;

public class XCropBottomMenuViewForHompyMain extends XView {
    public static final int BTN_CANCEL = 0;
    public static final int BTN_SAVE = 1;
    public static final int HEIGHT = 127;

    /**
     * -1 marks a sprite that has not been created yet or has already been deleted; onDestroy
     * checks for it so each sprite is deleted at most once.
     */
    int backgroundSprite = -1;
    int buttonSprite = -1;

    XButtonView cancelButton;
    XButtonView centerButton;
    XButtonView saveButton;
	private OnBottomMenuEventListener listener = null;

	public interface OnBottomMenuEventListener {
		abstract void onBottomMenuBtnClick(int btnType);
	}
	
	/**
	 * Only one listener is kept, so a later call replaces the earlier one; passing null silences
	 * the buttons because each click handler checks for null.
	 */
	public void setOnBottomEventListener(OnBottomMenuEventListener listener) {
		this.listener = listener;
	}
	
	public XCropBottomMenuViewForHompyMain(Context context, XGLSurfaceView view) {
		super(context, view);
	}
	
	public XCropBottomMenuViewForHompyMain(Context context, XGLSurfaceView view, float width, float height) {
		super(context, view, width, height);
	}
	
	public void onDestroy() {
        super.onDestroy();

        // Resetting each id to -1 after deletion makes a second onDestroy call skip the delete.
        if(backgroundSprite != -1)
        {
            DeleteSprite(backgroundSprite);
            backgroundSprite = -1;
        }

        if(buttonSprite != -1)
        {
            DeleteSprite(buttonSprite);
            buttonSprite = -1;
        }
	}
	
	public void onVisibility(boolean visibility) {
        super.onVisibility(visibility);
	}
	
	public void onInitScene(XGLSurfaceView view) {
        super.onInitScene(view);
        // The 0-255 values are divided by 255 so they fall between 0 and 1, e.g. 23/255 ≈ 0.09;
        // the sprite takes the bar's size as it is at this moment.
        backgroundSprite = AddSprite(new XSimpleColorSprite(), 23.f/255.f, 24.f/255.f, 26.f/255.f, 1f, getWidth(), getHeight());
        setBackgroundIndex(backgroundSprite);

        // One sprite with all four components zero is shared by all three buttons, which is why
        // onDestroy deletes it once rather than once per button.
        buttonSprite = AddSprite(new XSimpleColorSprite(), 0f, 0f, 0f, 0f, 107, getHeight());

        cancelButton = new XButtonView(getContext(), view);
        cancelButton.onInitScene(view);
        cancelButton.setSprite(buttonSprite, buttonSprite, 22, 22);
        cancelButton.setX(0);
        // Centers the button vertically: a bar 127 tall and a button 107 tall give Y = 10.
        cancelButton.setY((getHeight() - cancelButton.getHeight()) / 2);
        AddView(cancelButton);
        cancelButton.setOnClickListener(new XButtonView.OnClickListener() {
            @Override
            public void onClick(XView view) {
                if(listener != null)
                    listener.onBottomMenuBtnClick(BTN_CANCEL);
            }
        });

        centerButton = new XButtonView(getContext(), view);
        centerButton.onInitScene(view);
        centerButton.setSprite(buttonSprite, buttonSprite, 23, 23);
        // Both offsets are relative to this bar, so the button is centered within it.
        final float left = (getWidth() - centerButton.getWidth()) / 2f;
        final float btnTop = (getHeight() - centerButton.getHeight()) / 2f;
        // Like the other two buttons, this one uses positions relative to the bar.
        centerButton.setX(left);
        centerButton.setY(btnTop);
        AddView(centerButton);
        centerButton.setOnClickListener(new XButtonView.OnClickListener() {
            @Override
            public void onClick(XView view) {
                if(listener != null) {
                    listener.onBottomMenuBtnClick(BTN_SAVE);
                }
            }
        });

        saveButton = new XButtonView(getContext(), view);
        saveButton.onInitScene(view);
        saveButton.setSprite(buttonSprite, buttonSprite, 23, 23);
        // Right-aligns the button: a bar 720 wide and a button 107 wide give X = 613.
        saveButton.setX(getWidth() - saveButton.getWidth());
        saveButton.setY((getHeight() - saveButton.getHeight()) / 2);
        AddView(saveButton);
        saveButton.setOnClickListener(new XButtonView.OnClickListener() {
            @Override
            public void onClick(XView view) {
                if(listener != null)
                    listener.onBottomMenuBtnClick(BTN_SAVE);
            }
        });
	}

	public void setAniVisibility(final boolean visibility, final boolean aniVisibility) {
		super.setAniVisibility(visibility, aniVisibility);
	}
	
	@Override
	public void ondraw(XGLSurfaceView view) {
		super.ondraw(view);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
	@Override
	public boolean _onTouchEvent(MotionEvent ev) {
		return super._onTouchEvent(ev);
	}
}

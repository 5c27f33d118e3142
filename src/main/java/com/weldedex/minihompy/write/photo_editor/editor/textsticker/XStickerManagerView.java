/*
 * Owns the text stickers and coordinates creating, filling, selecting and deleting them. A text
 * sticker of type 0 is the one being written: addNewTextSticker demotes every existing text
 * sticker to type 1, hides all children and adds a fresh type-0 sticker, and setText and
 * setInputTextComplete route typed text to it. Selection means a sticker is showing its finger
 * buttons; changeColor and deleteSelectSticker act on the first such text sticker in child order.
 * An empty completed input marks the new sticker pending, and ondraw removes it after drawing. A
 * touch down outside every sticker clears the selection.
 */
package com.weldedex.minihompy.write.photo_editor.editor.textsticker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;

public class XStickerManagerView extends XView implements XStickerView.OnStickerEventListener,
                                                        XTextStickerView.OnTextStickerEventListener {
	/**
	 * Set when input completes with empty text, so ondraw can remove that sticker.
	 */
	XTextStickerView pendingStickerView = null;

    @Override
    public void onMakeTextSprite(XTextStickerView stickerView, float width, float height) {
    }

	public XStickerManagerView(Context context, XGLSurfaceView surfaceView) {
		super(context, surfaceView);
	}
	public XStickerManagerView(Context context, XGLSurfaceView surfaceView, float width, float height) {
		super(context, surfaceView, width, height);
	}

    @Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onInitScene(XGLSurfaceView m_GL) {
		super.onInitScene(m_GL);
	}

	public void addNewTextSticker() {
        // Demoting first leaves the new sticker as the only type 0, so findNewTextSticker finds
        // it; the other stickers stay hidden while typing.
        resetTextStickerTypes();
        hideAllFingerBtn();
        setStickersVisible(false);

        // The new sticker gets the manager's full width and height.
        XTextStickerView newSticker = new XTextStickerView(this.getContext(), this.getSurfaceView(), this.getWidth(), this.getHeight());
        newSticker.setMaxTextWidth(600);
        newSticker.setDefaultYpos(200);
        newSticker.onInitScene(getSurfaceView());
        newSticker.setOnTextStickerBtnEventListener(this);
        newSticker.setOnStickerBtnEventListener(this);
        AddView(newSticker);
        // Type 0 is set after AddView and marks this sticker as the one receiving text.
        newSticker.setType(0);
	}
	
	/**
	 * Each text sticker gets onDestroy before all children are removed; other child types are
	 * removed without it.
	 */
	public void releaseTextStickerList()
	{
		int childCnt = getChildCount();
		for(int i = 0; i < childCnt; i++)
		{
			XView child = getChildView(i);
            if(child instanceof XTextStickerView)
                ((XTextStickerView)child).onDestroy();
		}
		RemoveAllView();
	}
	
	public void setText(String text) {
        XTextStickerView  newSticker = findNewTextSticker();
        if(newSticker != null)
            newSticker.setText(text);
	}

    /**
     * Does nothing when no text sticker is selected.
     */
    public void changeColor(int colorCode)
    {
        XTextStickerView selectSticker = findSelectedTextSticker();
        if(selectSticker != null){
            selectSticker.changeColor(colorCode);
        }
    }

    public void setInputTextComplete(String text)
	{
        XTextStickerView newSticker = findNewTextSticker();

        // Non-empty text finalizes the sticker; empty text leaves it in place until the next
        // ondraw removes it. In both cases every sticker is shown again.
        if(text.length() > 0)
        {
            newSticker.setInputTextComplete(text);
        }
        else
        {
            pendingStickerView = newSticker;
        }
        setStickersVisible(true);
	}

    private void removePendingSticker(){
        if(pendingStickerView != null)
            RemoveView(pendingStickerView);
    }

    /**
     * Returns the first text sticker, in child order, that is showing its finger buttons, or null.
     */
    private XTextStickerView findSelectedTextSticker(){
        int childCnt = getChildCount();
        for(int i = 0; i < childCnt; i++){
            XView child = getChildView(i);
            if(child instanceof  XTextStickerView){
                XTextStickerView textSticker = (XTextStickerView)child;
                if(textSticker.isShowFingerBtn()){
                    return textSticker;
                }
            }
        }
        return null;
    }

    public boolean isSelectSticker(){
        return findSelectedTextSticker() != null;
    }

    private XTextStickerView findNewTextSticker(){
        int childCnt = getChildCount();
        for(int i = 0; i < childCnt; i++){
            XView child = getChildView(i);
            if(child instanceof  XTextStickerView){
                XTextStickerView textSticker = (XTextStickerView)child;
                if(textSticker.getType() == 0){
                    return textSticker;
                }
            }
        }
        return null;
    }

    /**
     * Type 1 marks a finished sticker that text input no longer targets.
     */
    private void resetTextStickerTypes(){
        int childCnt = getChildCount();
        for(int i = 0; i < childCnt; i++){
            XView child = getChildView(i);
            if(child instanceof  XTextStickerView){
                XTextStickerView textSticker = (XTextStickerView)child;
                textSticker.setType(1);
            }
        }
    }

    private void setStickersVisible(boolean visible){
        int childCnt = getChildCount();
        for(int i = 0; i < childCnt; i++){
            // Every child is cast to XStickerView, so only sticker views may be added to this
            // manager.
            XStickerView child = (XStickerView)getChildView(i);
            child.setVisibility(visible);
        }
    }

	public void hideAllFingerBtn() {
		int childCnt = getChildCount();
		for(int i = 0; i < childCnt; i++)
		{
			XStickerView child = (XStickerView)getChildView(i);
			child.ShowFingerBtn(false);
		}
	}

	/**
	 * Removes the first selected text sticker and returns; when none is selected, a toast is
	 * posted to the main looper so it is shown on the UI thread whatever thread calls this.
	 */
	public void deleteSelectSticker() {
		int childCnt = getChildCount();
		for(int i = 0; i < childCnt; i++)
		{
			XView child = getChildView(i);
            if(child instanceof  XTextStickerView) {
                XTextStickerView sticker = (XTextStickerView) child;
                if (sticker.isShowFingerBtn()) {
                    RemoveView(sticker);
                    return;
                }
            }
        }

        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.showToast(mContext, R.string.sticker_alert_no_text);
                    }
                }, 0);
	}

    public void ondraw(XGLSurfaceView m_GL) {
        super.ondraw(m_GL);

        // Runs after the children are drawn on each frame.
        removePendingSticker();
    }

	@Override
	public boolean _onTouchEvent(MotionEvent event) {
		return super._onTouchEvent(event);
	}

    /**
     * Selecting any sticker first clears the finger buttons of all stickers.
     */
    public void onSelectSticker(XStickerView stickerView){
        hideAllFingerBtn();
    }

    /**
     * True when the point hits any sticker's buttons or body.
     */
    public boolean isExistInsiderStrckerView(float x, float y){
        int childCnt = getChildCount();
        for(int i = 0; i < childCnt; i++){
            XView child = mChildListView.get(i);
            if(child instanceof XStickerView){
                XStickerView sticker = (XStickerView)child;
                if(sticker.isIndsideBtn(x, y) || sticker._isInside(x, y))
                    return true;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch down outside every sticker deselects all of them and consumes the event; every
        // other event, including moves, goes to the base handling.
        if(event.getAction() == MotionEvent.ACTION_DOWN
                && !isExistInsiderStrckerView(event.getX(), event.getY())){
            hideAllFingerBtn();
            return true;
        }else{
            return super.onTouchEvent(event);
        }
    }
}

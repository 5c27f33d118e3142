/*
 * Hosts the text-sticker editing screen, with a preview area on top and a bottom menu 354 high
 * below it, both sized from this view's own size. Menu ids arrive in onBottomMenuBtnClick. Save
 * (1) hides the finger buttons and requests a capture, whose Bitmap is written back through
 * XEditManager before 0 is reported to the listener. Cancel (0) reports at once, and 100 to 102
 * open the text dialog, open the colour picker or delete the selected sticker. Dialog and toast
 * work goes through a Handler created in onIdle, and typed text flows back to the preview through
 * the OnTextWriteListener callbacks.
 */
package com.weldedex.minihompy.write.photo_editor.editor.textsticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.photo_editor.editor.edit_data.XEditManager;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;

import timber.log.Timber;

public class XTextStickerMainView extends XView implements PhotoEditTextInputDialog.OnTextWriteListener, XTextStickerBottomMainMenuView.OnBottomMenuBtnEventListener, XTextStickerMainPreView.OnCaptureCompleteListener{
    public static final float ROTATE_WINDOW_SWITCH_ANIMATION_TIME = 250f;

    XTextStickerBottomMainMenuView bottomMenu;
    private OnTextStickerBtnEventListener listener = null;

    MessageHandler messageHandler;
    XTextStickerMainPreView preView;

	public void setOnTextStickerBtnEventListener(OnTextStickerBtnEventListener l){
        listener = l;
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that first calls
	 * onIdle, and messages are handled on that thread.
	 */
	class MessageHandler extends Handler {

		private MessageHandler() {}

		@Override
		public void handleMessage(Message msg) {

			switch(msg.what) {
			// Opens the input dialog and adds a new sticker at once; the typed text later arrives
			// through onTextWriteTextChanged and onTextWriteComplete.
			case 1:
				PhotoEditTextInputDialog dialog = new PhotoEditTextInputDialog(mContext);
				dialog.setTextInputClickListener(XTextStickerMainView.this);
				dialog.show();
                preView.addNewTextSticker();
				break;
			case 2:
				if(preView.isSelectSticker()){
                    openColorPicker();
				}
				else{
					// The toast is posted to the main looper, so it is shown on the UI thread
					// whichever looper this handler is bound to.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							ToastManager.showToast(mContext, R.string.sticker_alert_no_text);
						}
					}, 0);
				}

				break;
			}
		}
	}
	public XTextStickerMainView(Context context, XGLSurfaceView view) {
		super(context, view);
	}
	@Override
	public void onInitScene(XGLSurfaceView view) {
		super.onInitScene(view);

		preView = new XTextStickerMainPreView(mContext, view);
        preView.setWidth(getWidth());
        // The preview takes the height the menu leaves: a view 1280 high gives a preview 926 high,
        // with the menu placed at y = 926.
        preView.setHeight(getHeight() - 354f);
        preView.setX(0);
        preView.setY(0);
		preView.onInitScene(view);
        AddView(preView);

        preView.setText("test");

		bottomMenu = new XTextStickerBottomMainMenuView(getContext(), view);
		bottomMenu.setWidth(getWidth());
		bottomMenu.setHeight(354f);
        bottomMenu.setY(getHeight() - 354f);
        bottomMenu.setBottomMenuBtnEventListener(this);
		bottomMenu.onInitScene(view);
        AddView(bottomMenu);

	}

	@Override
	public void onVisibility(boolean b) {
		super.onVisibility(b);
		if (!b) {
            if (preView != null)
                preView.releaseTextStickerList();
        }
	}

	@Override
	public void setAniVisibility(boolean b, boolean animation) {
		// When hiding, the children get animation = false and switch without their own animation,
		// while this view still uses the flag it was given.
		if (b) {
            preView.setAniVisibility(b, animation);
            bottomMenu.setAniVisibility(b, animation);
            setShowAndHideWindowAniTime(ROTATE_WINDOW_SWITCH_ANIMATION_TIME);
		} else {
            preView.setAniVisibility(b, false);
            bottomMenu.setAniVisibility(b, false);
			setShowAndHideWindowAniTime(ROTATE_WINDOW_SWITCH_ANIMATION_TIME);
		}
		super.setAniVisibility(b, animation);
	}

    @Override
    public void onBottomMenuBtnClick(int id) {
        switch (id) {
            case 1:
                // Save path: the finger buttons are hidden before the capture so they do not
                // appear in it; the capture happens on the preview's next ondraw, which then calls
                // onCaptureComplete.
                preView.hideAllFingerBtn();
                preView.setOnCaptureCompleteListener(this);
                preView.setCapture();
                break;
            case 0:
                if (listener != null)
                    listener.onTextStickerBtnClick(id);
                break;
            case 100:
                showTextInputDialog();
                break;
            case 101:
                showColorPickerDialog();
                break;
            case 102:
                deleteSelected();
                break;
        }
    }

    @Override
    public void onCaptureComplete(Bitmap bmp) {
        // Runs from the preview's ondraw. If replaceBitmap throws, the error is logged and the
        // listener is not called.
        try {
            XEditManager.replaceBitmap(getContext(), bmp);
            if (listener != null)
                listener.onTextStickerBtnClick(0);
        } catch (Exception e) {
            Timber.w("onCaptureComplete(): failed, %s", e);
        }
    }

    public void setSpriteIndex(int spriteIndex) {
        preView.setSpriteIndex(spriteIndex);
    }

	@Override
	public void ondraw(XGLSurfaceView view) {
		super.ondraw(view);
	}

	@Override
	public void onIdle() {
		super.onIdle();
		// Created lazily, only once; showTextInputDialog and showColorPickerDialog depend on it.
		if(messageHandler == null) {
			messageHandler = new MessageHandler();
		}
	}

	public void showTextInputDialog() {
		Message msg = messageHandler.obtainMessage(1);
		messageHandler.sendMessage(msg);
	}

	public void showColorPickerDialog() {
		Message msg = messageHandler.obtainMessage(2);
		messageHandler.sendMessage(msg);
	}

	private void openColorPicker() {
		// The picked colour is applied through the preview to the selected sticker.
		new ColorPickerDialog(mContext, -1, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                preView.changeColor(color);
            }
        }).show();
	}

	private void deleteSelected(){
        preView.deleteSelectSticker();
	}

	@Override
	public void onTextWriteComplete(String text) {
        preView.setInputTextComplete(text);
	}

	@Override
	public void onTextWriteTextChanged(String text) {
        preView.setText(text);
	}


    public interface OnTextStickerBtnEventListener {
        void onTextStickerBtnClick(int id);
    }
}

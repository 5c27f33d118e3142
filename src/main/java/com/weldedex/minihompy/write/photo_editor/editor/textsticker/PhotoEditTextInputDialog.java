/*
 * Collects the text for a text sticker in a keyboard-backed dialog and reports it to an
 * OnTextWriteListener. onCreate builds the layout, and initViews wires four inputs: a
 * soft-keyboard-hide callback, the OK button, the IME Done action, and a TextWatcher that passes
 * every edit to the listener and caps the field at three lines. Keyboard requests go through
 * ShowKeyboardHandler, so showKeyboard runs as a queued message on the looper of the thread that
 * built the dialog, after setup returns. completeTextInput trims the text, hands it to the
 * listener if one is set, and dismisses the dialog.
 */
package com.weldedex.minihompy.write.photo_editor.editor.textsticker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelridor.minihompy.R;

public class PhotoEditTextInputDialog extends Dialog
		implements View.OnClickListener{

	// 내부 변수
	private final String tag = PhotoEditTextInputDialog.class.getSimpleName();
	private Context context;
	
	/**
	 * onTextWriteTextChanged receives the full current text on every edit; onTextWriteComplete
	 * receives the trimmed text when input ends.
	 */
	public interface OnTextWriteListener {
		void onTextWriteComplete(String text);
		void onTextWriteTextChanged(String text);
	}

	private OnTextWriteListener textWriteListener;
	
	/**
	 * The listener may stay null; every callback is guarded, so without one the dialog still edits
	 * and closes.
	 */
	public void setTextInputClickListener(OnTextWriteListener listener){
		textWriteListener = listener;
	}
	
    public PhotoEditTextInputDialog(Context context) {
        super(context, R.style.EditTextInputKeyboardDialog);
        this.context = context;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.photo_edit_text_input_dialog);
		initViews();
	}

	private void initViews(){

        ((SoftKeyboardLsnedRelativeLayout)findViewById(R.id.text_input_root_layout))
                .addSoftKeyboardLsner(new SoftKeyboardLsnedRelativeLayout.SoftKeyboardLsner() {
                    @Override
                    public void onSoftKeyboardShow() {
                    }

                    // Hiding the keyboard, for example with the back key, counts as finishing
                    // input: the text is delivered and the dialog closed.
                    @Override
                    public void onSoftKeyboardHide() {
                        completeTextInput();
                        PhotoEditTextInputDialog.this.dismiss();
                    }
                });

        findViewById(R.id.btn_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        completeTextInput();
                        // After completing, message 0 is posted, which routes through
                        // ShowKeyboardHandler to showKeyboard.
                        handler.sendEmptyMessage(0);
                    }
                });

        inputText = (EditText)findViewById(R.id.text_write_text);
        inputText.addTextChangedListener(textWatcher);
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    completeTextInput();
                }
                // Returning false leaves the Done action to the default editor handling after the
                // text is delivered.
                return false;
            }
        });

        inputText.setFocusable(true);

        // Message 0 is the only code ShowKeyboardHandler acts on; posting it defers the keyboard
        // request until after initViews returns.
        handler.sendEmptyMessage(0);
    }

    ShowKeyboardHandler handler = new ShowKeyboardHandler();
    class ShowKeyboardHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                showKeyboard(inputText);
            }
        }
    };

    EditText inputText;
    final int state = 0;
    /**
     * beforeTextChanged snapshots the text so afterTextChanged can roll an edit back: typing a
     * newline that makes getLineCount 4 restores lastText and puts the cursor at its end. The
     * restored text has at most three lines, so the setText call re-entering this watcher does not
     * roll back again.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        private String lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Limit the input to three lines by restoring the previous text
            if(inputText.getLineCount() > 3){
                inputText.setText(lastText);
                inputText.setSelection(inputText.getText().length());
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read from inputText rather than s; both hold the same content at
                // this point.
                String text = inputText.getText().toString();
                if (PhotoEditTextInputDialog.this.textWriteListener != null) {
                    PhotoEditTextInputDialog.this.textWriteListener.onTextWriteTextChanged(text);
                }
        }
    };


	@Override
	public void onClick(View v) {
		switch(v.getId()){

		}
	}
	
	private void completeTextInput(){
		// Trimming means input of only spaces reaches the listener as an empty string.
		String text = inputText.getText().toString().trim();
		if(textWriteListener != null){
			textWriteListener.onTextWriteComplete(text);
		}
		
		PhotoEditTextInputDialog.this.dismiss();
	}
	
	private void showKeyboard(EditText mEditText){
		// Focus is requested first so the keyboard attaches to this field, and the cursor then
		// moves to the end so existing text is appended to.
		InputMethodManager getInputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mEditText.requestFocus();
		getInputMethodManager.toggleSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
		mEditText.setSelection(mEditText.length());
	}
}

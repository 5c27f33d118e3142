/*
 * A composite text field that inflates a layout holding a title, an EditText, a clear (X) button
 * and a password show/hide button, and wires them together. An internal TextWatcher calls
 * updateDeleteButton after every edit. That method fades the clear button (and the show/hide
 * button when passwordMode is set) in or out, then forwards the view to the optional callback.
 * passwordMode becomes true only through setInputType, so it must be set for the show/hide button
 * to appear. Losing focus lowercases the text when needToLowerCase is set.
 */
package com.allerio.apps.popcorn.widget.layout;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;

import org.apache.commons.lang3.StringUtils;

/*
[커스텀입력레이아웃 XML에서 자식뷰를 추가할때 주의할 점]
: 기존 EditText의 네이밍을 그대로 사용해야한다. ex)R.id.common_new_input_form_body
: 비밀번호 입력 EditText에서 "ime" 액션값을 사용하려면 아래의 예제와 같이 선언해야한다.
   예제) android:imeOptions="actionNext" android:nextFocusForward="@+id/common_new_input_form_body_ID"
 */
public class PopcornInputLayout extends LinearLayout implements OnClickListener {
	private TextView titleView;
	private EditText inputView;
	private View backgroundView;
	private Animation animation;
	private Context context;
	private View deleteButton;
	private View hideButton;
	private boolean passwordMode;
	private ChocoInputLayoutCallback callback;
	private TextWatcher textWatcher;
	private boolean inputEnabled = true;
	private boolean needToLowerCase = false;

	private String text = "";

	public PopcornInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Inflating with this as root attaches the children here, so every findViewById below
		// depends on running after it.
		inflate(context, R.layout.common_new_input_form_01, this);

		titleView = (TextView) findViewById(R.id.common_input_form_title);
		inputView = (EditText) findViewById(R.id.common_new_input_form_body);
		textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Fires for programmatic changes too, such as clearText, setText and the
				// lowercasing on focus loss, not only for typing.
				updateDeleteButton(inputView);
			}
		};

		inputView.addTextChangedListener(textWatcher);
		
		inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					// Runs only when focus leaves the field; the setText here triggers the watcher
					// once more.
					if (!inputView.getText().toString().isEmpty() && needToLowerCase == true) {
						inputView.setText(inputView.getText().toString().toLowerCase());
					}
				}
			}
		});

		hideButton = findViewById(R.id.common_new_input_form_hide);
		hideButton.setOnClickListener(this);

		deleteButton = findViewById(R.id.common_new_input_form_delete);
		deleteButton.setOnClickListener(this);

		backgroundView = findViewById(R.id.popcorn_input_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_new_input_form_hide:
			togglePasswordVisibility();
			break;
		case R.id.common_new_input_form_delete:
			clearText();
			break;
		}
	}

	private void clearText() {
		// @returnType void
		// @methodName clearText
		// @description 글자 초기화
		inputView.setText("");
		inputView.requestFocus();
	}

	private void togglePasswordVisibility() {
		// @returnType void
		// @methodName togglePasswordVisibility
		// @description 비밀번호 보이기/감추기 전환

		int type = inputView.getInputType();
		// Compares only the variation bits, so CLASS_TEXT|VARIATION_PASSWORD switches to visible.
		// Any other variation, plain text included, falls to the else branch and becomes a
		// password.
		if ((type & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
			inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			hideButton.setBackgroundResource(R.drawable.btn_eye_off_selector);

		} else {
			inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			hideButton.setBackgroundResource(R.drawable.btn_eye_on_selector);
		}

		// Puts the caret back at the end of the text after the input type changes.
		inputView.setSelection(inputView.getText().length());
	}

	private void updateDeleteButton(TextView v) {
		// @returnType void
		// @methodName updateDeleteButton
		// @description 글자 초기화 버튼(X) 이미지 화면 노출

		if (inputEnabled && v.length() > 0) {
			// Skips the fade-in when the button is already shown, so typing a second character
			// does not restart the animation.
			if (deleteButton.getVisibility() != View.VISIBLE) {
				animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_scale_up);

				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.startAnimation(animation);

				if (passwordMode) {
					hideButton.setVisibility(View.VISIBLE);
					hideButton.startAnimation(animation);
				}
			}
		} else {
			// Reached when the field is empty or input is disabled; the fade-out replays on each
			// such update.
			animation = AnimationUtils.loadAnimation(context, R.anim.fade_out_scale_down);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Rechecks the length when the fade ends, so the buttons are hidden only if
					// the field is still empty; text typed during the fade keeps them visible.
					if (inputView.length() == 0) {
						deleteButton.setVisibility(View.GONE);
						if (passwordMode) {
							hideButton.setVisibility(View.GONE);
						}
					}
				}
			});

			deleteButton.startAnimation(animation);

			if (passwordMode) {
				hideButton.startAnimation(animation);
			}
		}

		// The callback receives the view after the button visibility is handled, on every update
		// routed here.
		if (callback != null) {
			callback.onTextChanged(v);
		}
	}

	/**
	 * <pre>
	 * - 입력 필드에 TITLE(Hint 명) 을 R.string 값으로 설정
	 * </pre>
	 * */
	public void setTitle(int hintId) {
		inputView.setHint(hintId);
	}

	public void setNeedToLowerCase(boolean needToLowerCase){
		this.needToLowerCase = needToLowerCase;
	}
	
	public void setTitleVisible(int visible) {
		titleView.setVisibility(visible);
	}

	public EditText getInputView() {
		return inputView;
	}

	/**
	 * <pre>
	 * - 입력 필드에 EditText 값을 리턴
	 * - 양끝 트림을 한 String 값을 리턴
	 * </pre>
	 * */
	public String getText() {
		// Leading and trailing whitespace is dropped, so "  ab " returns "ab"; use getInputView
		// for the raw text.
		return inputView.getText().toString().trim();
	}

	/**
	 * <pre>
	 * - 입력필드에 값 셋팅
	 * </pre>
	 * */
	public void setText(String text) {
		this.inputView.setText(text);
		// Moves the caret to the end only when there is text to place it after; null or "" leave
		// the selection alone.
		if (!StringUtils.isEmpty(text)) {
			inputView.setSelection(inputView.length());
		}
	}

	/**
	 * <pre>
	 * - 입력 필드에 hint String 값을 반환
	 * </pre>
	 * */
	public String getHint() {
		// Assumes a hint has been set beforehand.
		return inputView.getHint().toString();
	}

	/**
	 * <pre>
	 * - 입력 필드에 hint String 값을 설정
	 * </pre>
	 * */
	public void setHintString(String hint) {
		this.inputView.setHint(hint);
	}

	/**
	 * <pre>
	 * - 입력 필드에 hint String 값을 설정
	 * </pre>
	 * */
	public void setHintString(int hint) {
		this.inputView.setHint(hint);
	}

	public void setInputType(int inputType) {
		// @returnType void
		// @methodName setInputType
		// @description 인풋 입력타입

		if ((inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
			passwordMode = true;
		}

		inputView.setInputType(inputType);
	}

	public void setMaxLength(int maxLength) {
		// @returnType void
		// @methodName setMaxLength
		// @description 최대 입력글자 수

		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(maxLength);

		inputView.setFilters(filters);
	}

	public void setInputDisable() {
		// @returnType void
		// @methodName setInputDisable
		// @description 인풋 포커스기능 x 인풋 방향키 안받게하는
		this.inputEnabled = false;
		inputView.setFocusable(false);
		inputView.setFocusableInTouchMode(false);
	}

	public void setChocoInputLayoutCallback(ChocoInputLayoutCallback callback) {
		// @returnType void
		// @methodName setChocoInputLayoutCallback
		this.callback = callback;
	}

	public void setBackground(int resId) {
		backgroundView.setBackgroundResource(resId);
	}

	public void setOnTextWatcher(TextWatcher textWatcher) {
		// The first call removes the constructor's internal watcher. After that, clear-button
		// updates stop unless the caller invokes afterTextChangedOnInputTextView.
		if (this.textWatcher != null) {
			// textWatcher 가 있으면 지우고 세팅
			inputView.removeTextChangedListener(this.textWatcher);
			this.textWatcher = null;
		}
		this.textWatcher = textWatcher;
		// textWatcher 세팅
		inputView.addTextChangedListener(this.textWatcher);
	}
	
	/**
	 * A manual hook for callers that replaced the watcher, letting them keep the clear button and
	 * callback in step.
	 */
	public void afterTextChangedOnInputTextView() {
		updateDeleteButton(inputView);
	}

	/**
	 * Runs the same update as afterTextChangedOnInputTextView and changes no letter case itself.
	 */
	public void setLowerCase() {
		updateDeleteButton(inputView);
	}
}

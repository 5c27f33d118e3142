package com.allerio.apps.popcorn.widget.layout;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Titled text input with delete and password-visibility buttons.
 */
public class ChocoInputLayoutIntegrated extends LinearLayout implements View.OnClickListener {
	private Context context;
	private TextView titleView;
	private EditText inputView;
	private View hideView;
	private View deleteView;
	private View container;
	private Animation animation;
	private boolean passwordEnabled;
	private boolean inputEnabled = true;
	private ChocoInputLayoutCallback callback;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public ChocoInputLayoutIntegrated(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// The layout must contain every id looked up below, or the later findViewById calls return
		// null and the constructor fails.
		inflate(context, R.layout.common_input_form_video_weldedex, this);

		titleView = (TextView) findViewById(R.id.common_input_form_title);
		inputView = (EditText) findViewById(R.id.common_input_form_body);
		inputView.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including setText and clearText, so the buttons and
				// callback follow programmatic changes too.
				updateDeleteButton(inputView);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		hideView = findViewById(R.id.common_input_form_hide);
		hideView.setOnClickListener(this);
		deleteView = findViewById(R.id.common_input_form_delete);
		deleteView.setOnClickListener(this);
		
		container = findViewById(R.id.choco_input_layout);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_input_form_delete:
			clearText();
			break;

		case R.id.common_input_form_hide:
			togglePasswordVisibility();
			break;

		default:
			break;
		}
	}

	/**
	 * Clears the input text and focuses the input.
	 */
	private void clearText( ) {
		inputView.setText("");
		inputView.requestFocus();
	}
	
	/**
	 * Switches the password between hidden and visible.
	 */
	@SuppressWarnings("deprecation")
	private void togglePasswordVisibility()
	{
		// Only the variation bits are compared, so class flags in the input type do not affect the
		// toggle.
		if ((inputView.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
			inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			hideView.setBackgroundResource(R.drawable.btn_eye_off_selector);
		} else {
			inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			hideView.setBackgroundResource(R.drawable.btn_eye_on_selector);
		}
		// Changing the input type resets the cursor, so it is moved back to the end.
		inputView.setSelection(inputView.getText().length());
	}

	/**
	 * Shows or hides the delete (and password) buttons depending on the text,
	 * then notifies the callback.
	 * @param view
	 */
	private void updateDeleteButton(TextView view) {
		if (inputEnabled && view.length() > 0) {
			// Skipping views already visible stops the fade-in from replaying on every keystroke.
			if (deleteView.getVisibility() != View.VISIBLE) {
				animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_scale_up);
				deleteView.setVisibility(View.VISIBLE);
				deleteView.startAnimation(animation);
				if (passwordEnabled) {
					hideView.setVisibility(View.VISIBLE);
					hideView.startAnimation(animation);
				}
			}
		} else {
			// The fade-out plays on every edit that leaves the text empty or input disabled, even
			// when the buttons are already gone.
			animation = AnimationUtils.loadAnimation(context, R.anim.fade_out_scale_down);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation)
				{
					// Text may have been typed during the fade, so the buttons are hidden only if
					// the field is still empty.
					if (inputView.length() == 0) {
						deleteView.setVisibility(GONE);
						if (passwordEnabled) {
							hideView.setVisibility(GONE);
						}
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			deleteView.startAnimation(animation);
			if (passwordEnabled) {
				hideView.startAnimation(animation);
			}
		}
		if(callback!=null) {
			callback.onTextChanged(view);
		}
	}

	/**
	 * input title set String
	 * 
	 * @param title
	 */
	public void setTitle(final String title) {
		titleView.setText(title);
	}
	
	/**
	 * Sets the input title from a string resource.
	 * 
	 * @param resId values/strings.xml resource id
	 */
	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	/**
	 * Sets the visibility of the input title.
	 * @param visibility {@link View} visibility
	 */
	public void setTitleVisible(int visibility) {
		titleView.setVisibility(visibility);
	}
	
	/**
	 * user input view
	 * 
	 * @return
	 */
	public EditText getInputView() {
		return inputView;
	}
	
	/**
	 * input container text
	 * 
	 * @return {@link TextView} input container text
	 */
	public String getText() {
		// Leading and trailing whitespace is dropped; use getInputView for the raw text.
		return inputView.getText().toString().trim();
	}

	/**
	 * input container text
	 * 
	 * @param text {@link TextView} input container text
	 */
	public void setText(String text) {
		inputView.setText(text);
		// Cursor goes to the end only for non-empty text; null or "" leaves it as is.
		if (!StringUtils.isEmpty(text))
		{
			inputView.setSelection(inputView.length());
		}
	}
	
	/**
	 * input container text
	 * 
	 * @return {@link TextView} input hint
	 */
	public String getHint() {
		// Throws NullPointerException when no hint is set.
		return inputView.getHint().toString();
	}

	/**
	 * Sets the user input placeholder string.
	 */
	public void setHintString(String hint) {
		inputView.setHint(hint);
	}
	
	/**
	 * Sets the user input placeholder from a string resource.
	 */
	public void setHintString(int resId) {
		inputView.setHint(resId);
	}
	
	/**
	 * Sets the input type; a password variation enables the visibility toggle.
	 */
	public void setInputType(int type) {
		// Once enabled, the password flag is never cleared by a later non-password type.
		if ((type & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
			passwordEnabled = true;
		}
		inputView.setInputType(type);
	}
	
	/**
	 * Limits the length of the input text.
	 * 
	 * @param maxLength
	 */
	public void setMaxLength(int maxLength) {
		// Replaces any filters already on the input with this one length limit.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		inputView.setFilters(FilterArray);
	}
	
	/**
	 * Makes the input non-focusable.
	 */
	public void setInputDisable() 
	{
		// The delete button is hidden by the next text change, not immediately.
		inputEnabled = false;
		inputView.setFocusable(false);
		inputView.setFocusableInTouchMode(false);
	}
	
	/**
	 * Sets the listener notified when the input text changes.
	 * 
	 * @param callback {@link ChocoInputLayoutCallback}
	 */
	public void setChocoInputLayoutCallback(ChocoInputLayoutCallback callback) {
		this.callback = callback;
	}
	
	
	public void setBackground(int resId){
		container.setBackgroundResource(resId);
	}
}

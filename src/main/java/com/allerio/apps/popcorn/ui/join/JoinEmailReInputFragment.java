/*
 * Asks again for only an email address. The next button is enabled while the box is non-empty, and
 * a tap checks that the address is present and well-formed before giving it to the host activity
 * and advancing. The host must implement JoinFragmentInterface, captured in onAttach, and no
 * server check runs here.
 */
package com.allerio.apps.popcorn.ui.join;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.setting.ChangeEmailActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutCallback;
import com.allerio.apps.popcorn.widget.layout.PopcornInputLayout;
import com.pelridor.minihompy.R;

public class JoinEmailReInputFragment extends ChocoFragment {
	private PopcornInputLayout emailInput;
	private View nextButton;

	private JoinFragmentInterface listener;

	private boolean emailFilled;

	/**
	 * Recomputes emailFilled on each change and refreshes the button, so an emptied box disables
	 * it again.
	 */
	private ChocoInputLayoutCallback emailTextCallback = new ChocoInputLayoutCallback() {
		@Override
		public void onTextChanged(TextView view) {
			if(view.length() > 0) {
				emailFilled = true;
			} else {
				emailFilled = false;
			}

			checkButton();
		}

		private static final long serialVersionUID = 1349400990545567363L;
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			listener = (JoinFragmentInterface) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement JoinFragmentInterface");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.new_join_email_re_input_layout, container, false);

		emailInput = (PopcornInputLayout) rootView.findViewById(R.id.join_email_re_input_box);
		nextButton = rootView.findViewById(R.id.join_next_button);

		emailInput.setTitle(R.string.str_join_email_addr);
		emailInput.setChocoInputLayoutCallback(emailTextCallback);
		emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Advances only after checkInput passes; changeNextFragment gets null here rather
				// than a fragment index.
				if (checkInput()) {
					listener.setEmail(emailInput.getText());
					listener.changeNextFragment(null);
				}
			}

		});

		rootView.findViewById(R.id.join_cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickCancel();
			}
		});

		return rootView;
	}

	/**
	 * The button depends only on non-emptiness; format is checked on tap.
	 */
	protected void checkButton() {
		if(emailFilled)
			nextButton.setEnabled(true);
		else
			nextButton.setEnabled(false);
	}

	/**
	 * Empty is checked before format so an empty box gets its own message; either failure shows
	 * one toast and returns false.
	 */
	protected Boolean checkInput() {
		Boolean result = true;

		String email = emailInput.getText();

		if(email.equalsIgnoreCase("")) {
			ToastManager.showCardToast(getActivity(), getString(R.string.str_join_email_error_addr_empty));
			result = false;
		} else if(!ChangeEmailActivity.isValidEmail(email)) {
			ToastManager.showCardToast(getActivity(), getString(R.string.str_join_member_invalid_id));
			result = false;
		}

		return result;
	}
}

/*
 * Asks for a nickname again on its own screen and, once it passes a minimum-length check, hands it
 * to the host activity and advances. The nickname callback keeps hasNickname in step with the
 * field, and checkButton enables next only while the field is non-empty. Tapping next runs
 * getPermissionHelper2, which shows a card toast and blocks the step when a check fails.
 */
package com.allerio.apps.popcorn.ui.join;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutCallback;
import com.allerio.apps.popcorn.widget.layout.PopcornInputLayout;
import com.pelridor.minihompy.R;

public class JoinNicknameReInputFragment extends ChocoFragment {
	
	private JoinFragmentInterface listener;

	private PopcornInputLayout nicknameInput;

	/**
	 * True while the field holds at least one character, spaces included; checkButton reads it.
	 */
	private boolean hasNickname;
	private View nextButton;
	
	private ChocoInputLayoutCallback nicknameCallback = new ChocoInputLayoutCallback() {
	private static final long serialVersionUID = 4700081973294598267L;

		@Override
		public void onTextChanged(TextView v) {
        	if(v.length() > 0) {
        		hasNickname = true;
        	} else {
        		hasNickname = false;
        	}
        	checkButton();
        }
    };

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Rethrows with the host's name so a host lacking JoinFragmentInterface fails at attach
		// time; both buttons depend on listener being set here.
		try {
			listener = (JoinFragmentInterface)activity;
		} catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement JoinFragmentInterface");
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.new_join_name_re_input_layout, container, false);
		
		nicknameInput = (PopcornInputLayout)v.findViewById(R.id.join_nickname_re_input_box);
		nextButton = v.findViewById(R.id.join_next_button);

		nicknameInput.setTitle(R.string.str_join_email_nickname);
		nicknameInput.setChocoInputLayoutCallback(nicknameCallback);
		// Here the nickname length is capped by a resource value rather than by a TextWatcher.
		nicknameInput.setMaxLength(getResources().getInteger(R.integer.join_email_nickname_max));

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(getPermissionHelper2()){
					listener.setNickName(nicknameInput.getText());
					listener.changeNextFragment(null);
				}
			}
		});
		
		View cancel = v.findViewById(R.id.join_cancel_button);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickCancel();

			}
		});


		return v;

	}

	protected void checkButton() {
		if(hasNickname)
			nextButton.setEnabled(true);
		else
			nextButton.setEnabled(false);
	}
	

	/**
	 * Checks for empty text first and then for length, and returns true only when both pass. The
	 * text is not trimmed here, so spaces count toward the 3-character minimum: "ab" is rejected
	 * but " ab" passes.
	 */
	private Boolean getPermissionHelper2() {
		Boolean behieve = true;
		String	strTmp	=nicknameInput.getText();
			if (strTmp.equalsIgnoreCase("")) {
				String message = getString(R.string.str_join_email_error_nickname_empty);
				ToastManager.showCardToast(getActivity(), message);	//Nickname cannot be empty
				behieve = false;
			}
			else {
				if(strTmp.toString().length() < 3) {
					StringBuffer msg =  new StringBuffer()
					.append(getString(R.string.str_join_email_error_nickname_min))
					.append(" (")
					.append(getString(R.string.str_join_email_nickname))
					.append(")");
					String message = msg.toString();
					ToastManager.showCardToast(getActivity(), message);	//Nickname min 3 characters
					behieve = false;
				}
			}

		return behieve;
	}


}

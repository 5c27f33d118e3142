/*
 * Collects first name, last name and nickname as one step of the sign-up flow and hands them to
 * the host activity. Three input callbacks keep a has-text flag per field and call checkButton, so
 * the next button is enabled only while all three fields are non-empty. The nickname field also
 * gets a TextWatcher that trims spaces from long input and caps it at 8 characters. Tapping next
 * runs getPermissionHelper2, and only if it passes are the three values sent to the listener
 * before it advances. The reason view opens an explanation dialog that is built on first use.
 */
package com.allerio.apps.popcorn.ui.join;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutCallback;
import com.allerio.apps.popcorn.widget.layout.PopcornInputLayout;
import com.pelridor.minihompy.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JoinNameFragment extends ChocoFragment {

	/**
	 * Host activity, set in onAttach; the next and cancel handlers call it, so they rely on
	 * onAttach having run first.
	 */
	private JoinFragmentInterface listener;
	/**
	 * Null until the reason view is first tapped, then reused for every later tap.
	 */
	private NewJoinReasonDialog reasonDialog;
	private View reasonView;

	private PopcornInputLayout firstNameInput;
	private PopcornInputLayout lastNameInput;
	private PopcornInputLayout nicknameInput;

	private View nextButton;

	/**
	 * Each flag records whether its field holds at least one character, spaces included;
	 * checkButton reads all three.
	 */
	private boolean hasFirstName;
	private boolean hasLastName;
	private boolean hasNickname;
    
    /**
     * Sets hasFirstName from the field's length on every change and then re-evaluates the next
     * button; the other two callbacks do the same for their own flag.
     */
    private ChocoInputLayoutCallback firstNameCallback = new ChocoInputLayoutCallback() {
	private static final long serialVersionUID = -8728760322009690154L;

		@Override
		public void onTextChanged(TextView v) {
        	if(v.length() > 0) {
        		hasFirstName = true;
        		
        	} else {
        		hasFirstName = false;
        	}
        	checkButton();
        }
    };

    private ChocoInputLayoutCallback lastNameCallback = new ChocoInputLayoutCallback() {
	private static final long serialVersionUID = -7588495564107281627L;

		@Override
		public void onTextChanged(TextView v) {
        	if(v.length() > 0) {
        		hasLastName = true;
        		
        	} else {
        		hasLastName = false;
        	}
        	checkButton();
        }
    };

    private ChocoInputLayoutCallback nicknameCallback = new ChocoInputLayoutCallback() {
	private static final long serialVersionUID = 2488726258353305315L;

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
		// Rethrows the cast failure with a message naming the host, so a host that lacks
		// JoinFragmentInterface is reported at attach time.
		try {
			listener = (JoinFragmentInterface)activity;
		} catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement JoinFragmentInterface");
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.new_join_name_input_layout, container, false);

		reasonView = v.findViewById(R.id.join_name_input_reason);
		firstNameInput = (PopcornInputLayout)v.findViewById(R.id.join_first_name_input_box);
		lastNameInput = (PopcornInputLayout)v.findViewById(R.id.join_last_name_input_box);
		nicknameInput = (PopcornInputLayout)v.findViewById(R.id.join_nickname_input_box);

		reasonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showReasonDialog(); 
			}
		});

		firstNameInput.setTitle(R.string.str_join_email_firstname);
		firstNameInput.setChocoInputLayoutCallback(firstNameCallback);
		// Only the two name fields get a resource-defined max length; the nickname is limited by
		// the TextWatcher below instead.
		firstNameInput.setMaxLength(getResources().getInteger(R.integer.join_email_first_name_max));

		lastNameInput.setTitle(R.string.str_join_email_lastname);
		lastNameInput.setChocoInputLayoutCallback(lastNameCallback);
		lastNameInput.setMaxLength(getResources().getInteger(R.integer.join_email_last_name_max));

		nicknameInput.setTitle(R.string.str_join_email_nickname);
		nicknameInput.setChocoInputLayoutCallback(nicknameCallback);
		nicknameInput.setOnTextWatcher(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				// checkStartSpace ends up as the number of leading spaces and checkEndSpace as the
				// index just after the last non-space character; for "  ab " they come out as 2
				// and 4, and for "   " as 3 and 0.
				int checkEndSpace, checkStartSpace;

				checkEndSpace = s.length();
				checkStartSpace = 0;

				String toString =  s.toString();
				for(int i = 0; i < s.length(); i++) {
					if(toString.charAt(i) == ' ') {
						if(i == checkStartSpace)
							checkStartSpace++;
					}
					if(toString.charAt(s.length()-i-1) == ' ') {
						if(s.length()-i == checkEndSpace)
							checkEndSpace--;
					}
				}

				// Trimming happens only once the text is longer than 8, so shorter text keeps its
				// spaces. Example: two spaces, ten letters and one space (13 chars) loses the
				// trailing space, then the two leading ones, and is then cut to its first 8
				// letters with a toast.
				if(s.length() > 8) {
					// Drops trailing spaces; for text made only of spaces checkEndSpace is 0, so
					// this empties it and the length check below skips the rest.
					s.delete(checkEndSpace, s.length());
					if(s.length() != 0) {
						// A re-entered call may already have trimmed the leading spaces.
						if(s.charAt(0) == ' ')
							s.delete(0, checkStartSpace);
						if(s.length() > 8) {
							// Hard cap of 8 characters after trimming; only this branch shows the
							// limit toast.
							s.delete(8, s.length());

							ToastManager.showToast(getActivity(), getString(R.string.nickname_alert_max_8));
						}
					}
				}

				// Runs on every change, whether or not the text was trimmed.
				nicknameInput.afterTextChangedOnInputTextView();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

		nextButton = v.findViewById(R.id.join_next_button);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On failure the validator has already shown its own toast, so nothing is sent and
				// the screen stays. The nickname is checked trimmed but passed on exactly as
				// getText returns it.
				if(getPermissionHelper2()){
					listener.setFirstName(firstNameInput.getText());
					listener.setLastName(lastNameInput.getText());
					listener.setNickName(nicknameInput.getText());
					listener.changeNextFragment(JoinFActivity.JoinFragmentIndex.JOIN_NAME);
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

	protected void showReasonDialog() {

		if(reasonDialog == null)
			creaetReasonDialog();

		reasonDialog.show();
	}

	protected void creaetReasonDialog() {
		reasonDialog = new NewJoinReasonDialog(getActivity());
		reasonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				reasonView.setEnabled(true);
			}
		});

		reasonDialog.setTitleHeader(R.string.str_join_email_firstname);
		reasonDialog.setTitleBody1(R.string.str_join_reason_name_description);
		
		reasonDialog.setTipHeader(R.string.str_join_name_reason_sub_title02);
        reasonDialog.setTipBody1(R.string.str_join_name_reason_description0201);

	}
	
	

	/**
	 * This gate only checks for non-empty text; the stricter rules run in getPermissionHelper2
	 * when next is tapped.
	 */
	protected void checkButton() {
		if(hasFirstName && hasLastName && hasNickname)
			nextButton.setEnabled(true);
		else
			nextButton.setEnabled(false);
	}

	/**
	 * Java's default \w covers only ASCII letters, digits and underscore, so a name passes only if
	 * it is non-empty and every character is one of those. The whole-string tests reject a name
	 * with no such character or with a Hangul letter in either range, and the loop rejects any
	 * other character. For example "Ann" passes, while "Ann Lee" fails on the space.
	 */
	private  boolean isInvalidName(String input)
	{
		Pattern special = Pattern.compile("^.*[\\w].*$");	//영문,숫자
		Pattern special2 = Pattern.compile("^.*[ㄱ-ㅎㅏ-ㅣ].*$"); //초,중성한글

		Matcher matcher = special.matcher(input);
		Matcher matcher2 = special2.matcher(input);

		if(!matcher.matches() || matcher2.matches()) {
			return true;
		}

		for(int i = 0 ; i < input.length(); i++){
			char c = input.charAt(i);
			matcher = special.matcher(String.valueOf(c));
			if(!matcher.matches())
				return true;
		}
		return false;
	}
	
	/**
	 * Standalone Hangul consonant and vowel letters; containsJamo treats any one of them appearing
	 * anywhere in a name as a match.
	 */
	private static final String[] hangulJamo = {
		  "ㄱ", "ㄲ", "ㄴ", "ㄷ", "ㄸ",
		  "ㄹ", "ㅁ", "ㅂ", "ㅃ", "ㅅ",
		  "ㅆ", "ㅇ", "ㅈ", "ㅉ", "ㅊ",
		  "ㅋ", "ㅌ", "ㅍ", "ㅎ", "ㅛ",
		  "ㅑ", "ㅕ", "ㅐ", "ㅔ", "ㅗ",
		  "ㅓ", "ㅏ", "ㅣ", "ㅠ", "ㅜ",
		  "ㅡ", "ㅒ", "ㅖ"
		  };

	private boolean containsJamo(String input) {
	    for (String character: JoinNameFragment.hangulJamo) {
	    	if(input.contains(character))
	    		return true;
	    }
	    return false;
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, showing one card toast for
	 * it: trimmed nickname empty, trimmed nickname under 3 characters, either name empty, then
	 * either name invalid. Returns true only when none of them fail.
	 */
	private Boolean getPermissionHelper2() {
		Boolean behieve = true;

		String toSpaceNickName = nicknameInput.getText().trim();
		String toSpaceFirst = firstNameInput.getText();
		String toSpaceLast = lastNameInput.getText();


			if (toSpaceNickName.equalsIgnoreCase("")) {
				String message = getString(R.string.str_join_email_error_nickname_empty);
				ToastManager.showCardToast(getActivity(), message);	//nickname cannot be empty
				behieve = false;
			}
			else {
				// Counts the characters of the trimmed nickname, so "ab" fails while " abc "
				// passes.
				if(toSpaceNickName.toString().length() < 3) {
					StringBuffer msg = new StringBuffer()
					.append(getString(R.string.str_join_email_error_nickname_min2))
					.append(" (")
					.append(getString(R.string.str_join_email_nickname))
					.append(")");
					
					String message = msg.toString();
					ToastManager.showCardToast(getActivity(), message);	//nickname min 3 characters
					behieve = false;
				} else {
					// Check name empty
					if(toSpaceFirst.equalsIgnoreCase("") || toSpaceLast.equalsIgnoreCase("")) {
						String message = getString(R.string.str_join_email_error_name_empty);//First and last name cannot be empty
						ToastManager.showCardToast(getActivity(), message);
						behieve = false;
					}
					else {
						// Any of the four tests being true rejects the names. The names are not
						// trimmed, so a name containing a space fails isInvalidName.
						if(isInvalidName(toSpaceFirst) || isInvalidName(toSpaceLast)
								| containsJamo(toSpaceFirst) || containsJamo(toSpaceLast)) {
							String message = getString(R.string.str_join_email_error_name_invalid);
							ToastManager.showCardToast(getActivity(), message);//name is invalid
							behieve = false;

						}
					}
				}
			}
		return behieve;
	}
}

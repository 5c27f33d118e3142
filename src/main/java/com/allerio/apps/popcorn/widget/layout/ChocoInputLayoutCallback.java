package com.allerio.apps.popcorn.widget.layout;

import android.widget.TextView;

import java.io.Serializable;

/**
 * 
 * Listener notified when the input text changes.
 *
 */
public interface ChocoInputLayoutCallback extends Serializable
{
	/**
	 * Called after the input text changed.
	 * 
	 * @param inputText
	 */
	public void onTextChanged(TextView inputText);
}

/*
 * Holds one row's text, empty by default, and its selected flag, false by default.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

public class SingleChoiceListItem {
	private String text = "";
	private boolean selected = false;
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

/*
 * One row of CustomListDialogAdapter: its text, whether its check icon may show, and a selected
 * flag that starts false and is changed by the adapter's select methods.
 */
package com.allerio.apps.popcorn.widget.adapter;

public class CustomListDialogItem {
	private String text = "";
	private boolean selected = false;
	private boolean checkVisible = false;

	public CustomListDialogItem(final String text, final boolean checkVisible){
		this.setText(text);
		this.setCheckVisible(checkVisible);
	}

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

	public boolean isCheckVisible() {
		return checkVisible;
	}

	public void setCheckVisible(boolean checkVisible) {
		this.checkVisible = checkVisible;
	}
}

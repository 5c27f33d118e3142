/*
 * Groups a key, a value, an icon int and a position int, each public and assigned once in the
 * constructor.
 */
package com.weldedex.minihompy.folder.event;

public class SelectedFolder {
	public String key;
	public String value;
	public int icon;
	public int position;
	
	public SelectedFolder(String key, String value, int icon, int position) {
		this.key = key;
		this.value = value;
		this.icon = icon;
		this.position = position;
	}
}

/*
 * Pairs two ints, id and rId, both given to the constructor.
 */
package com.weldedex.minihompy.folder.event;

public class SelectedIconFolder {
	public int id;
	public int rId;
	
	public SelectedIconFolder(int id, int rId) {
		this.id = id;
		this.rId = rId;
	}
}

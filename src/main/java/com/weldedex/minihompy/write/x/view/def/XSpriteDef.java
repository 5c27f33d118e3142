/*
 * Holds one shared integer constant, SPRTE_START_LIST_INDEX, equal to 10000.
 */
package com.weldedex.minihompy.write.x.view.def;

public class XSpriteDef {

	public static final int SPRTE_START_LIST_INDEX = 10000;
	
}

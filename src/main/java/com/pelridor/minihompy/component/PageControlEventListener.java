/*
 * Callback through which a page control reports the chosen year and page.
 */
package com.pelridor.minihompy.component;

public interface PageControlEventListener
{
	public void EventListener(String Year, String Page);
}

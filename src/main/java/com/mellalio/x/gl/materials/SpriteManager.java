/*
 * Keeps an ordered list of sprites and manages their textures. Deletion, release and reload walk
 * that list and swallow any exception raised along the way.
 */
package com.mellalio.x.gl.materials;

import java.util.ArrayList;

public class SpriteManager {
	ArrayList<XBaseSprite> m_list;
	
	public SpriteManager(){
		m_list = new ArrayList<XBaseSprite>();
	}
	
	public int size(){
		return m_list.size();
	}
	
	public XBaseSprite get(int index){
		return m_list.get(index);
	}
	
	public void add(XBaseSprite sprite){
		m_list.add(sprite);
	}
	
	public void release(){
		try {
			int index = m_list.size();
			for(int i=0; i<index; i++){
				XBaseSprite sprite = m_list.get(i);
				// Each sprite's texture is deleted before the list is emptied.
				sprite.delteTexture();
			}
			
			m_list.clear();
		} catch (Exception e) {
		}
	}
	

	public void delete(int index) {
		try {
			int count = m_list.size();
			for(int i=0; i<count; i++){
	    		// Only the first sprite whose getIndex matches is removed. Returning right after
	    		// remove avoids iterating a shifted list, and an unmatched index does nothing.
	    		if(m_list.get(i).getIndex() == index){
	    			m_list.get(i).delteTexture();
	    			m_list.remove(i);
	    			return;
		        }
			}
		} catch (Exception e) {
		}
	}

	public void reloadTexture() {
		try {
			int index = m_list.size();
			for(int i=0; i<index; i++){
				XBaseSprite sprite = m_list.get(i);
				// If one sprite throws, the later sprites are not reloaded.
				sprite.reloadTexture();
			}
		} catch (Exception e) {
		}
	}
}

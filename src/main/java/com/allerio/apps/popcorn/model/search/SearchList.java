/*
 * Groups a list of SearchListInfo entries with two integer counts, hit and size.
 */
package com.allerio.apps.popcorn.model.search;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.List;

public class SearchList extends BaseVo {

	private static final long serialVersionUID = -5940623236357399321L;

	private List<SearchListInfo> list;
	private int hit;
	/**
	 * size is set on its own and is never computed from list, so the two can differ.
	 */
	private int size;

	public List<SearchListInfo> getList() {
		return list;
	}

	public void setList(List<SearchListInfo> list) {
		this.list = list;
	}

	public int getHit() {
		return hit;
	}

	public void setHit(int hit) {
		this.hit = hit;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}

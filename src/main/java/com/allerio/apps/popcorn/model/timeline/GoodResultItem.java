/*
 * Serializable holder for one string identifier, _id, read and replaced by a plain getter and
 * setter.
 */
package com.allerio.apps.popcorn.model.timeline;

import java.io.Serializable;

public class GoodResultItem implements Serializable {
	
	private static final long serialVersionUID = -5740969180340979058L;
	private String _id;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}
	
}

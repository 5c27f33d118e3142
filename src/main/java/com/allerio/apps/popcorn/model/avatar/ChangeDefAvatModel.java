/*
 * Declares no fields or methods of its own beyond its serialVersionUID.
 */
package com.allerio.apps.popcorn.model.avatar;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class ChangeDefAvatModel extends BaseVo {
	private static final long serialVersionUID = -8128358240015627587L;
}

package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 *  비공개 영상 비밀번호 확인 VO
 */
public class PrivateVodPwCheckModel extends BaseVo {

	/**
	 * Adds no fields of its own; everything it carries comes from BaseVo.
	 */
	private static final long serialVersionUID = 6756910592631756728L;

  
}

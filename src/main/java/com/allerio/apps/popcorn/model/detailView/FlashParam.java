/*
 * Declares an empty subtype of BaseVo that adds no fields or methods of its own.
 */
package com.allerio.apps.popcorn.model.detailView;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class FlashParam extends BaseVo {

}

/*
 * Shows a "text" item by putting the model's value into one TextView and handing that view to
 * LinkUtils.
 */
package com.weldedex.minihompy.detail.headercontent;

import android.view.View;
import android.widget.TextView;

import com.allerio.apps.popcorn.utils.LinkUtils;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.detail.data.ContentModel;

public class TextContent extends HeaderContent {
	public static final String CONTENT_TYPE = "text";

	public TextContent() {
		super(R.layout.cyhome_detail_header_text);
	}

	public static boolean checkContentType(ContentModel model) {
		return CONTENT_TYPE.equals(model.type);
	}

	@Override
	protected void build(View headerContentView) {
		final String text = mContentModel.value;

		TextView tvText = headerContentView.findViewById(R.id.detailTextView);
		tvText.setText(text);
		// The LinkUtils instance is not kept; only the constructor's effect on the TextView is
		// used.
		new LinkUtils(mContext, tvText, null, false, true, true);
	}
}

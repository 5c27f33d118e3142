/*
 * Renders content of type "file" as its name in the plain text header layout, then gives the
 * TextView to LinkUtils.
 */
package com.weldedex.minihompy.detail.headercontent;

import android.view.View;
import android.widget.TextView;

import com.allerio.apps.popcorn.utils.LinkUtils;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.detail.data.ContentModel;

public class FileContent extends HeaderContent {
    public static final String CONTENT_TYPE = "file";

    public static boolean checkContentType(ContentModel contentModel) {
        return CONTENT_TYPE.equals(contentModel.type);
    }

    public FileContent() {
        super(R.layout.cyhome_detail_header_text);
    }

    @Override
    protected void build(View rootView) {
        String name = mContentModel.name;

        TextView textView = (TextView) rootView.findViewById(R.id.detailTextView);
        textView.setText(name);

        // LinkUtils is created only for its effect on textView. The instance is not kept.
        new LinkUtils(mContext, textView, null, false, true, true);
    }
}

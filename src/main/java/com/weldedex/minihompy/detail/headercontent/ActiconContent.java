/*
 * Renders the header for content whose type is "acticon". It inflates the shared acticon header
 * layout, hides the avatar area and shows an ActiconInReplyView filled from the model's value.
 */
package com.weldedex.minihompy.detail.headercontent;

import android.view.View;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.write.acticon.bar.ActiconInReplyView;

public class ActiconContent extends HeaderContent {
    public static final String CONTENT_TYPE = "acticon";

    public static boolean checkContentType(ContentModel contentModel) {
        return CONTENT_TYPE.equals(contentModel.type);
    }

    public ActiconContent() {
        super(R.layout.cyhome_detail_header_acticon);
    }

    @Override
    protected void build(View rootView) {
        // AvatarContent inflates this same layout and uses the avatar area, so it is hidden here
        // and only the acticon view is shown.
        rootView.findViewById(R.id.react_reply_avatar_area).setVisibility(View.GONE);
        ActiconInReplyView mActiconView = (ActiconInReplyView) rootView.findViewById(R.id.mActiconView);
        mActiconView.setVisibility(View.VISIBLE);
        mActiconView.setActicon(mContentModel.value);
    }
}

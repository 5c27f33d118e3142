package com.weldedex.minihompy.detail.headercontent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.weldedex.minihompy.detail.data.ContentModel;

/**
 * Base for detail header items. Subclasses read the protected fields only inside build(View).
 */
public abstract class HeaderContent {
    private int layoutId;

    // build()를 호출하기 전에 설정된다.
    protected Context mContext;             // android native item 에서 View 를 생성하는 데 사용.
    protected ContentModel mContentModel;   // Media 를 생성하는 데 사용할 데이터.
    protected int mListIndex;               // 리스트에서 동영상 항목일 경우 item index;
    protected MediaInterface mMediaInterface;

    public HeaderContent(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * The fields must be assigned before build(view) runs, since subclasses read them there.
     */
    public View build(Context mContext,
                      LayoutInflater inflater,
                      int mListIndex,
                      ContentModel mContentModel,
                      MediaInterface mMediaInterface) {
        this.mContext = mContext;
        this.mListIndex = mListIndex;
        this.mContentModel = mContentModel;
        this.mMediaInterface = mMediaInterface;

        // Inflated without a parent, so root layout params are not applied until the caller adds
        // the view.
        View view = inflater.inflate(layoutId, null, false);

        build(view);

        return view;
    }

    protected abstract void build(View rootView);
}

/*
 * Supplies TagData rows to a list widget, showing each tag as "#name" and opening the post list
 * for that tag when it is tapped. getView inflates a row only when no recycled view is given,
 * binds a ViewHolder through ButterKnife and caches it on the view, and recycled views reuse that
 * cached holder. The hompy, owner and source values fixed at construction go with every
 * navigation, and addDatas appends to the same list and refreshes the widget.
 */
package com.weldedex.minihompy.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelridor.minihompy.R;
import com.common.util.NavigationUtil;
import com.weldedex.minihompy.detail.data.TagData;
import com.weldedex.minihompy.home.OnProfileCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class DetailTagListAdapter extends BaseAdapter {


    /**
     * ButterKnife fills tagTitleTxtView in the constructor, and the generated binding calls the
     * empty onClick below.
     */
    public static class ViewHolder implements View.OnClickListener {

        @BindView(R.id.tagTitleTxtView)
        TextView tagTitleTxtView;

        @Override
        @OnClick(R.id.tagTitleTxtView)
        public void onClick(View v) {
        }


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


    }


    /**
     * Variable
     */
    private OnProfileCompleteListener profileCompleteListener;
    private ArrayList<TagData> tagDatas;
    private Context context;

    private final String hompyId;
    private final String ownerId;
    private final String sourceKey;

    public void setOnProfileCompleteListener(OnProfileCompleteListener listener) {
        profileCompleteListener = listener;
    }

    public DetailTagListAdapter(Context context, String hompyId, String ownerId, String sourceKey, ArrayList<TagData> tagDatas) {

        this.context = context;
        this.tagDatas = tagDatas;

        this.hompyId = hompyId;
        this.ownerId = ownerId;
        this.sourceKey = sourceKey;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget shows nothing instead of failing.
        int count = 0;
        if (tagDatas != null) {
            count = tagDatas.size();
        }
        return count;
    }

    @Override
    public TagData getItem(int position) {
        // Relies on the widget asking only for positions below getCount.
        return tagDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View mView, ViewGroup parent) {
        ViewHolder holder;
        if (mView == null) {
            mView = LayoutInflater.from(context).inflate(R.layout.tagcloud_item_minihompy_tag, null);
            holder = new ViewHolder(mView);
            // The holder is stored under a resource key instead of the plain tag, and is read back
            // with the same key below.
            mView.setTag(R.integer.tag_common, holder);

        } else {
            holder = (ViewHolder) mView.getTag(R.integer.tag_common);
        }

        final TagData tagData = getItem(position);

        holder.tagTitleTxtView.setText("#" + tagData.name);
        // A new listener on every bind replaces the one set by the generated binding, and it
        // captures this row's tagData so a recycled row opens its current tag.
        holder.tagTitleTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtil.goPostListByTag(context, hompyId, ownerId, tagData.name, sourceKey);
            }
        });


        return mView;
    }

    /**
     * Returns the live list rather than a copy, and changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<TagData> getTagDatas() {
        return tagDatas;
    }

    /**
     * A null argument is ignored, but items are appended to the list given to the constructor, so
     * that list must be non-null and allow additions.
     */
    public void addDatas(List<TagData> addTagDatas) {
        if (addTagDatas != null) {
            getCount();

            tagDatas.addAll(addTagDatas);

            notifyDataSetChanged();
        }

    }


}

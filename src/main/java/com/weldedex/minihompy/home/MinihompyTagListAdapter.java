/*
 * Shows a list of tags, each as "#name" text; tapping a tag opens the post list for that tag in
 * the home passed to the constructor. Rows are recycled through a ViewHolder kept as a view tag.
 * The profile URL and home name used for navigation come from an optional listener when the tag is
 * tapped. addDatas appends more tags and refreshes the list.
 */
package com.weldedex.minihompy.home;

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
import com.weldedex.minihompy.home.data.MinihompyTagData.Tag;

import java.util.List;

/**
 * 태그 리스트 아답터
 */
public class MinihompyTagListAdapter extends BaseAdapter {

    private Context context;
    private List<Tag> tags;
    private OnProfileCompleteListener listener;
    private final String homeId;

    public void setOnProfileCompleteListener(OnProfileCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return tags != null ? tags.size() : 0;
    }

    @Override
    public Tag getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder implements View.OnClickListener {
        @BindView(R.id.tagTitleTxtView) TextView tagTitleTxtView;
        
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        @OnClick(R.id.tagTitleTxtView)
        public void onClick(View view) {

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // For a new row, inflate it without a parent and store the holder under the tag_common
            // key so recycled rows reuse it without another lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.tagcloud_item_minihompy_tag, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.integer.tag_common, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.integer.tag_common);
        }

        final Tag tag = getItem(position);
        // For a tag named sale the row shows "#sale".
        holder.tagTitleTxtView.setText("#"+tag.name);

        // This replaces the debounced listener set during binding, so taps navigate from here and
        // ViewHolder.onClick is not called.
        holder.tagTitleTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String homeName = null;
                String profileUrl = null;

                // Without a listener both values stay null and navigation still goes ahead.
                if(listener != null){
                    profileUrl = listener.onGetProfile();
                    homeName = listener.onHomeName();
                }

                // 태그 클릭시 해당 게시글 리스트로 이동
                NavigationUtil.goPostListByTag(context, homeId, profileUrl, tag.name, homeName);
            }

        });
        return convertView;
    }

    public MinihompyTagListAdapter(Context context, String homeId, List<Tag> tags) {
        this.context = context;
        this.tags = tags;
        this.homeId = homeId;
    }

    public List<Tag> getTagDatas() {
        return tags;
    }

    public void addDatas(List<Tag> datas) {
        if (datas != null) {
            // Appends to the list passed to the constructor, which must therefore be non-null and
            // modifiable.
            tags.addAll(datas);
            notifyDataSetChanged();
        }
    }
}

/*
 * Adapts a list of IlchonListData into single-TextView rows built in code, one row per entry.
 * onBindViewHolder turns each entry into either a plain sub-header label or a friend row of up to
 * two lines, and attaches a click handler to it. The handler reads the edit flag when the row is
 * tapped, so a setEdit call applies to the next tap. The list is kept by reference, not copied.
 */
package com.weldedex.minihompy.ilchon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.NavigationUtil;
import com.weldedex.minihompy.ilchon.data.IlchonListData;

import java.util.List;

/**
 * The user's ilchon (friends) list: each row shows the friend's nickname and the names the two
 * gave each other (sub headers show their name alone). A tap opens the friend's home, except in
 * edit mode, where rows are not opened.
 */
public class IlchonListAdapter extends RecyclerView.Adapter<IlchonListAdapter.ViewHolder> {

    private final Context context;
    private final List<IlchonListData> datas;
    private boolean edit = false;

    public IlchonListAdapter(Context context, List<IlchonListData> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Returns the same list the adapter shows, so a caller that edits it must notify the adapter
     * itself.
     */
    public List<IlchonListData> getIchonListDatas() {
        return datas;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // 14 dp converted to pixels and truncated, so at density 2.0 the padding is 28 px and at
        // 1.5 it is 21 px.
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final IlchonListData data = datas.get(position);
        if (data.isSubHeader) {
            holder.textView.setText(data.name);
            // Holders are reused, so a header bound into a holder that last showed a friend row
            // must drop that listener, or a tap would still open the old friend's home.
            holder.itemView.setOnClickListener(null);
            return;
        }
        StringBuilder text = new StringBuilder(data.nickname != null ? data.nickname : "");
        // The second line appears when either title is set, and a missing one is left blank:
        // friendTitle "A" with a null myTitle gives "nick\nA - ".
        if (data.friendTitle != null || data.myTitle != null) {
            text.append("\n").append(data.friendTitle != null ? data.friendTitle : "")
                    .append(" - ").append(data.myTitle != null ? data.myTitle : "");
        }
        holder.textView.setText(text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edit) {
                    // Prefers friendId and falls back to identity when friendId is null.
                    NavigationUtil.goToHome(context, data.friendId != null ? data.friendId : data.identity);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}

/*
 * Lists recommended tags in a RecyclerView, one text row per string in tags, and reports taps
 * through an optional OnEventListener set with setEventListener. Each row's view comes from
 * write_recom_tag_row and is bound in onBindViewHolder.
 */
package com.weldedex.minihompy.write.upload.tag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelridor.minihompy.R;

import java.util.ArrayList;

public class WriteRecomTagAdapter extends RecyclerView.Adapter<WriteRecomTagAdapter.ViewHolder> {
    Context context;

    public interface OnEventListener{
        public void onClickRecomTag(String tag);
    }

    private OnEventListener listener;
    public void setEventListener(OnEventListener listener){
        this.listener = listener;
    }

    private ArrayList<String> tags = new ArrayList<String>();

    public WriteRecomTagAdapter(Context ctx){
        this.context = ctx;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View  view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.write_recom_tag_row, parent, false);

        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The row shows the tag with a leading "#", but the click passes the stored string, so a
        // tag "travel" shows "#travel" and reports "travel".
        holder.mTextTag.setText("#" + tags.get(position));
        holder.mTextTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a listener is set.
                if(listener != null){
                    // position is the value captured at bind time, and the string is looked up in
                    // tags only when the tap happens.
                    listener.onClickRecomTag(tags.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows.
        return tags.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextTag;

        public ViewHolder(View v) {
            super(v);
            mTextTag = (TextView) v.findViewById(R.id.text_recom_tag);
        }
    }

}

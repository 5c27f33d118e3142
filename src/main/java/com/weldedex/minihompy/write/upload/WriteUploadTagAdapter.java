/*
 * Holds the hashtags entered for a post and shows each one as a row with a delete button. addTag
 * normalises the text and rejects blank or duplicate tags before appending a tagParcelable.
 * Deleting a row removes the tag both from the WriteEditDataManager singleton and from this list,
 * then reports how many tags are left. setTag adopts the caller's list object and getTagList hands
 * back the live list, so the caller and the adapter share one list.
 */
package com.weldedex.minihompy.write.upload;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.thum_data.WriteEditDataManager;
import com.weldedex.minihompy.write.upload.tag.tagParcelable;

import java.util.ArrayList;

public class WriteUploadTagAdapter extends RecyclerView.Adapter<WriteUploadTagAdapter.ViewHolder> {

    private OnEventListener listener;
    ArrayList<tagParcelable> tags = new ArrayList<>();
	Context context;

    public interface OnEventListener {
		void onDeleteTag(int position);
	}
	
	public void setTagEventListener(OnEventListener listener) {
		this.listener = listener;
	}

    public WriteUploadTagAdapter(Context context) {
		this.context = context;
    }

	@Override
    public WriteUploadTagAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.write_tag_row, parent, false);
        WriteUploadTagAdapter.ViewHolder vh = new WriteUploadTagAdapter.ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Tags are stored without '#', so it is put back only for display.
        holder.mTextTag.setText("#" + tags.get(position).getHashTag());
        holder.mTextTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.mTagDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the tag from the shared manager by its text and from the local list by
                // its position. The position stays valid because refresh rebinds every row after
                // each removal.
                WriteEditDataManager.getInstance().removeTag(tags.get(position).getHashTag());
                tags.remove(position);
                refresh();
                // The argument is the number of tags remaining, not the removed position. Deleting
                // one of three tags passes 2.
                if (listener != null)
                    listener.onDeleteTag(tags.size());

            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextTag;
        public ImageButton mTagDeleteBtn;
        public RelativeLayout mRootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mRootLayout = (RelativeLayout) itemView;
            mTextTag = (TextView) itemView.findViewById(R.id.text_tag);
            mTagDeleteBtn = (ImageButton) itemView.findViewById(R.id.btn_tag_delete);
        }
    }

    public ArrayList<tagParcelable> getTagList()
    {
        return tags;
    }

    public boolean addTag( int type ,String tag)
    {
        // Strips every '#', not just a leading one; for example "#a#b" becomes "ab".
        String tmp_tag = tag.replace("#","");

        // Only an empty string, one space or two spaces is rejected. Other whitespace, such as
        // three spaces or a tab, is accepted.
        if ((tmp_tag.length() == 0) || tmp_tag.equals("") || tmp_tag.equals(" ") || tmp_tag.equals("  "))
            return false;

        // The comparison is exact and case-sensitive, so "Tag" and "tag" can both be added.
        if (containsTag(tmp_tag))
            return false;

        tagParcelable tagItem = new tagParcelable();
        tagItem.setType(type);
        tagItem.setHashTag(tmp_tag);

        tags.add(tagItem);
        notifyDataSetChanged();

        return true;
    }

    public void setTag( ArrayList<tagParcelable> tags)
    {
        // Keeps the caller's list reference, so later adds and deletes change the caller's list
        // too.
        this.tags = tags;
        notifyDataSetChanged();
    }

    private boolean containsTag(String tag) {
        int count = tags.size();
        for (int i = 0; i < count; i++) {
            if (tags.get(i).getHashTag().equals(tag))
                return true;
        }
        return false;
    }

    private void refresh()
    {
        this.notifyDataSetChanged();
    }


    @Override
	public int getItemCount() {
		return tags.size();
	}



}

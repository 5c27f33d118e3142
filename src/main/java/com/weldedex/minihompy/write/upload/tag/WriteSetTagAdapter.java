/*
 * Backs a RecyclerView of tag rows, each showing "#" plus the tag text and a delete button that
 * removes that row from the adapter's list. The list can be replaced wholesale with setTag or
 * grown with addTag, which strips characters outside the allowed ranges, rejects empty or
 * duplicate results and appends a type-1 tag. getTagList hands back the same list object the
 * adapter displays, so callers see later deletions and additions.
 */
package com.weldedex.minihompy.write.upload.tag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;

import java.util.ArrayList;

public class WriteSetTagAdapter extends RecyclerView.Adapter<WriteSetTagAdapter.ViewHolder> {

    Context context;

    public interface OnWriteEventListener {
    }
    private OnWriteEventListener listener;
    public void setWriteEventListener(OnWriteEventListener listener) {
        this.listener = listener;
    }

    /**
     * Shown in list order; getItemCount reads its size.
     */
    ArrayList<tagParcelable> tags = new ArrayList<tagParcelable>();


	public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRootLayout;
        public TextView mTextTag;
        public ImageButton mTagDeleteBtn;
		public ViewHolder(View v) {
			super(v);
			mRootLayout = (RelativeLayout) v;
            mTextTag = (TextView) v.findViewById(R.id.text_tag);
            mTagDeleteBtn = (ImageButton) v.findViewById(R.id.btn_tag_delete);
		}
	}
    public WriteSetTagAdapter(Context context) {
		this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.write_tag_row, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTextTag.setText("#" + tags.get(position).getHashTag());

        holder.mTextTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.mTagDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time; refreshList then rebinds every
                // row, so later clicks use the updated positions.
                tags.remove(position);
                refreshList();
            }
        });
    }

    public ArrayList<tagParcelable> getTagList() {
        return this.tags;
    }

    /**
     * Unlike the activity's check, invalid characters are stripped rather than rejected, and a
     * hyphen is stripped too; for example "a-b c!" becomes "abc".
     */
    public boolean addTag(String input) {
        String regEx = "[^\u1100-\u11ff\u3131-\u318e\uac00-\ud7a3\u3041-\u3096\u3099-\u309f\u30a0-\u30ff\u31f0-\u31ff\u4e00-\u9fd5\uf900-\ufad9\u3300-\u33ff\u3400-\u4db5" + "0-9a-zA-Z_]";
        input = input.replaceAll(regEx, "");

        // A result of just an underscore is not accepted as a tag.
        if (input.equals("_"))
            return false;
        if (input.length() == 0 || input.equals("") || input.equals(" ") || input.equals("  "))
            return false;
        // Checked after stripping, so "ab!" is a duplicate when "ab" already exists.
        if (hasTag(input))
            return false;

        tagParcelable t = new tagParcelable();
        t.setHashTag(input);
        t.setType(1);
        tags.add(t);
        this.notifyDataSetChanged();

        return true;
    }

    public void setTag(ArrayList<tagParcelable> tags) {
        // Keeps the caller's list object rather than copying it, so later changes on either side
        // affect what this adapter shows.
        this.tags = tags;
        this.notifyDataSetChanged();
    }

    private boolean hasTag(String t) {
        int n = tags.size();
        for (int i = 0; i < n; i++) {
            // Exact, case-sensitive comparison against each stored tag.
            if (tags.get(i).getHashTag().equals(t)) {
                return true;
            }
        }
        return false;
    }
    private void refreshList() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}

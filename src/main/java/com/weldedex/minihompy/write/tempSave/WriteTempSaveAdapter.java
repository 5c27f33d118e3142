/*
 * Binds temp-saved posts to rows that show the title, a formatted publish time and an optional
 * thumbnail. A tapped row is reported to the OnEventListener with that post's homeId and identity.
 */
package com.weldedex.minihompy.write.tempSave;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.data.TempSavePostList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WriteTempSaveAdapter
		extends RecyclerView.Adapter<WriteTempSaveAdapter.ViewHolder> {

	/**
	 * Implemented by WriteTempSaveActivity, which receives the row position, the home id and the
	 * post identity.
	 */
	public interface OnEventListener {
		void onSelect(int position, String h, String p);
	}

	/**
	 * Holds the caller's list object itself, so setData and clearData change that same list.
	 */
	public ArrayList<TempSavePostList> mPostList;
	Context context;
	private ImageLoadHelper imageLoader;
	private OnEventListener listener;

	public void setEventListener(OnEventListener event) {
		listener = event;
	}

	public WriteTempSaveAdapter(Context context) {
		this.context = context;
		imageLoader = new ImageLoadHelper();
	}

	/**
	 * Does nothing when no list was ever set, so no change is notified.
	 */
	public void clearData() {
		if (mPostList != null) {
			mPostList.clear();
			notifyDataSetChanged();
		}
	}

	public void setData(ArrayList<TempSavePostList> postList) {
		mPostList = postList;
		// Drop a leading entry that has no identity
		if (mPostList != null && mPostList.size() > 0
				&& mPostList.get(0).identity == null) {
			// Only index 0 is checked; a later entry with a null identity stays in the list.
			mPostList.remove(0);
		}
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final Context context = parent.getContext();
		final LayoutInflater inflater =
				LayoutInflater.from(context);
		final View view =
				inflater.inflate(R.layout.write_temp_save_edit_row, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final TempSavePostList post = mPostList.get(position);

		// publishedDate is read as epoch milliseconds. When it is null, the date view is not set.
		if (post.publishedDate != null) {
			final SimpleDateFormat sdf =
					new SimpleDateFormat("yyyy년 MM월 dd일 HH:mm:ss", Locale.KOREA);
			final String date_format =
					sdf.format(new Date(post.publishedDate));
			holder.mTextDate.setText(date_format);
		}

		if (post.summaryModel != null) {
			// A null or empty image URL hides the image view; otherwise the view is shown and the
			// image is loaded at 256 by 256.
			if (post.summaryModel.image != null && !post.summaryModel.image.equals("")) {
				holder.mImage.setVisibility(View.VISIBLE);
				imageLoader.loadImage(holder.mImage, post.summaryModel.image, 256, 256);
			} else {
				holder.mImage.setVisibility(View.GONE);
			}
		} else {
			holder.mImage.setVisibility(View.GONE);
		}

		holder.mTextTitle.setText(post.title);
		holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSelect(position, post.homeId, post.identity);
				}
			}
		});
	}

	/**
	 * Returns the first entry whose isSelect flag is set, or null when none is.
	 */
	public TempSavePostList getSelectItem() {
		int max = mPostList.size();
		for (int index = 0; index < max; index++) {
			if (mPostList.get(index).isSelect) {
				return mPostList.get(index);
			}
		}
		return null;
	}

	@Override
	public int getItemCount() {
		if (mPostList != null)
			return mPostList.size();
		else
			return 0;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout mRootLayout;
		public TextView mTextTitle;
		public TextView mTextDate;
		public ImageView mImage;

		public ViewHolder(View v) {
			super(v);
			mRootLayout = (RelativeLayout) v;
			mTextTitle = v.findViewById(R.id.text_title);
			mTextDate = v.findViewById(R.id.text_date);
			mImage = v.findViewById(com.facebook.R.id.image);
		}
	}
}

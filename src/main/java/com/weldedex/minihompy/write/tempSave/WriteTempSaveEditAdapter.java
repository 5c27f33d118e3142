/*
 * Binds temp-saved posts to selectable rows, where selecting a row clears the previous selection.
 * The selection is held in two places that toggleSelection updates together: the isSelect flag on
 * each TempSavePostList and the selectedItem field. Row ids come from publishedDate. The attached
 * RecyclerView is kept so that a previously selected row can be found by that id and redrawn
 * without rebinding the whole list.
 */
package com.weldedex.minihompy.write.tempSave;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.data.TempSavePostList;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WriteTempSaveEditAdapter
		extends RecyclerView.Adapter<WriteTempSaveEditAdapter.ViewHolder> {

	public ArrayList<TempSavePostList> mPostList;
	Context context;
	private ImageLoadHelper imageLoader;
	/**
	 * The currently selected post, or null; toggleSelection clears its isSelect flag before
	 * pointing this field at another post.
	 */
	private TempSavePostList selectedItem = null;
	/**
	 * Set between attach and detach; toggleSelection uses it whenever a previous selection exists.
	 */
	private RecyclerView recyclerView;

	public WriteTempSaveEditAdapter(Context context) {
		this.context = context;
		imageLoader = new ImageLoadHelper();
		// Stable ids are needed for findViewHolderForItemId in toggleSelection. They come from
		// getItemId, so publishedDate should differ from row to row.
		setHasStableIds(true);
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
	}

	@Override
	public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		this.recyclerView = null;
	}

	public void setData(ArrayList<TempSavePostList> postList) {
		mPostList = postList;
		// Drop a leading entry that has no identity
		if (mPostList != null && mPostList.size() > 0
				&& mPostList.get(0).identity == null) {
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
				inflater.inflate(R.layout.write_temp_save_row, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		TempSavePostList item = getItem(position);
		// publishedDate is formatted as epoch milliseconds with a Korean-locale pattern.
		String date = new SimpleDateFormat("yyyy년 MM월 dd일 HH:mm:ss", Locale.KOREA)
				.format(new Date(item.publishedDate));
		holder.mTextDate.setText(date);
		holder.mTextTitle.setText(item.title);
		if (item.summaryModel != null) {
			if (item.summaryModel.image != null && !item.summaryModel.image.equals("")) {
				imageLoader.loadImage(holder.mImage, item.summaryModel.image, 256, 256);
			} else {
				// Clearing the drawable keeps a recycled row from showing the image of the post it
				// held before.
				ImageViewKt.clear(holder.mImage);
				holder.mImage.setImageDrawable(null);
			}
		} else {
			ImageViewKt.clear(holder.mImage);
			holder.mImage.setImageDrawable(null);
		}
		// Read from the item's flag, so a rebound row shows selections made while it was off
		// screen.
		holder.mSelectBtn.setSelected(item.isSelect);
	}

	@Override
	public long getItemId(int position) {
		TempSavePostList item = getItem(position);
		// Two posts with the same publishedDate would share an id and could be mixed up when the
		// selected row is looked up.
		return item.publishedDate;
	}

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

	/**
	 * Returns null for a missing list or an out-of-range position, including NO_POSITION, which is
	 * -1.
	 */
	private TempSavePostList getItem(int position) {
		if (mPostList != null && position >= 0 && mPostList.size() > position) {
			return mPostList.get(position);
		}
		return null;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout mRootLayout;
		public TextView mTextTitle;
		public TextView mTextDate;
		public ImageButton mSelectBtn;
		public ImageView mImage;

		public ViewHolder(View v) {
			super(v);
			mRootLayout = (RelativeLayout) v;
			mTextTitle = v.findViewById(R.id.text_title);
			mTextDate = v.findViewById(R.id.text_date);
			mSelectBtn = v.findViewById(R.id.btn_select_temp_save);
			mImage = v.findViewById(com.facebook.R.id.image);
			mRootLayout.setOnClickListener(this::onRootClick);
			mSelectBtn.setOnClickListener(this::onSelectClick);
		}

		private void onRootClick(View v) {
			toggleSelection();
		}

		private void onSelectClick(View v) {
			toggleSelection();
		}

		// Single selection: clears the previous one; tapping the selected item again only deselects it
		private void toggleSelection() {
			// getAdapterPosition is NO_POSITION during a layout change; the tap is then ignored.
			TempSavePostList selectedItem = getItem(getAdapterPosition());
			if (selectedItem == null) {
				return;
			}
			assert selectedItem != null;
			boolean needRefresh = false;
			// Example: with A selected, tapping B clears A's flag, redraws A's button if A's
			// holder is on screen, and then selects B. Tapping A again instead clears it and
			// returns, because both ids are A's publishedDate.
			if (WriteTempSaveEditAdapter.this.selectedItem != null) {
				long previousItemId = WriteTempSaveEditAdapter.this.selectedItem.publishedDate;
				WriteTempSaveEditAdapter.this.selectedItem.isSelect = false;
				RecyclerView.ViewHolder viewHolder =
						recyclerView.findViewHolderForItemId(WriteTempSaveEditAdapter.this.selectedItem.publishedDate);
				if (viewHolder != null && viewHolder instanceof WriteTempSaveEditAdapter.ViewHolder) {
					((WriteTempSaveEditAdapter.ViewHolder) viewHolder).mSelectBtn.setSelected(WriteTempSaveEditAdapter.this.selectedItem.isSelect);
				} else {
					// The previous row has no visible holder, so the whole list is refreshed once
					// the new selection is set.
					needRefresh = true;
				}
				WriteTempSaveEditAdapter.this.selectedItem = null;
				if (previousItemId == selectedItem.publishedDate) {
					return;
				}
			}
			WriteTempSaveEditAdapter.this.selectedItem = selectedItem;
			// The assignment sets the flag and passes true to the button in one step.
			mSelectBtn.setSelected((WriteTempSaveEditAdapter.this.selectedItem.isSelect = true));
			if (needRefresh) {
				WriteTempSaveEditAdapter.this.notifyDataSetChanged();
			}
		}
	}
}

/*
 * A RecyclerView adapter over a CyBGMDataSet that it shares with its owner. getData returns the
 * same object, so edits made here are what the owner sees. Rows are bound from item fields looked
 * up by key. A touch on the drag handle passes the holder to the OnStartDragListener, after which
 * the item touch helper calls onItemMove. The delete button goes through onItemDismiss, which also
 * tells the add-event listener.
 */
package com.weldedex.minihompy.bgm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import com.weldedex.minihompy.write.dragHelper.ItemTouchHelperAdapter;
import com.weldedex.minihompy.write.dragHelper.OnStartDragListener;
import com.weldedex.minihompy.write.dragHelper.OnStartSwipeListener;

/**
 * The songs of a play list being edited: each row shows cover, title and artist, a handle that
 * starts dragging the row and a button that removes it. Moves and removals change the data set
 * in place; the add-event listener hears of each removal.
 */
public class BGMPlayListEditAdapter extends RecyclerView.Adapter<BGMPlayListEditAdapter.ViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * Told after a song was removed from the list, so counts and empty views can follow.
     */
    public interface BGMAddEventListener {
        void onRemoveItem();
    }

    private final Context context;
    private final ImageLoadHelper imageLoader;
    private final OnStartDragListener dragListener;
    private final OnStartSwipeListener swipeListener;
    private CyBGMDataSet dataSet;
    private BGMAddEventListener addEventListener;

    public BGMPlayListEditAdapter(Context context, CyBGMDataSet dataSet,
                                  OnStartDragListener dragListener, OnStartSwipeListener swipeListener) {
        this.context = context;
        this.dataSet = dataSet;
        this.dragListener = dragListener;
        this.swipeListener = swipeListener;
        imageLoader = new ImageLoadHelper(R.drawable.album_list_thu_noimg, R.drawable.album_list_thu_noimg);
    }

    public void setBGMAddEventListener(BGMAddEventListener listener) {
        this.addEventListener = listener;
    }

    public CyBGMDataSet getData() {
        return dataSet;
    }

    /**
     * Swaps in the whole set and redraws every row; the previous set is no longer touched.
     */
    public void replaceBGMData(CyBGMDataSet dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    /**
     * Clears the current set's list in place, so the owner's reference sees the empty list too.
     * With no set, the redraw still runs and shows zero rows.
     */
    public void removeAllData() {
        if (dataSet != null) {
            dataSet.getItemList().clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bgm_playlist_edit_item, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CyBGMDataSet.BGMItem item = dataSet.getItem(position);
        // A position with no item returns early, leaving the row's views as they are.
        if (item == null) {
            return;
        }
        imageLoader.loadImage(holder.coverImageView, item.get("COVERART_FRONT"));
        holder.songNameView.setText(item.get("SONG_NAME"));
        holder.songArtistView.setText(item.get("ARTIST_NAME"));
        // The adult badge shows only when GRADE_YN is exactly "1"; null or any other value hides
        // it.
        holder.adultView.setVisibility("1".equals(item.get("GRADE_YN")) ? View.VISIBLE : View.GONE);

        // A new listener is set at each bind, replacing the one left from the row's previous item.
        holder.dragImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the touch-down starts a drag. Returning false leaves the rest of the touch
                // to other handlers.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            }
        });
        holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, because moves and
                // removals shift rows after binding. NO_POSITION means the row is no longer in the
                // adapter, so the click is dropped.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onItemDismiss(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no data set there are zero rows.
        return dataSet == null ? 0 : dataSet.getItemCount();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A move onto the same position changes nothing and reports false.
        if (fromPosition == toPosition) {
            return false;
        }
        // The move is a remove followed by an insert. Moving 0 to 2 in [A,B,C] detaches A, leaving
        // [B,C]; inserting at 2 gives [B,C,A], which matches notifyItemMoved(0, 2).
        CyBGMDataSet.BGMItem item = dataSet.detachItem(fromPosition);
        dataSet.getItemList().add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Only a successful removal notifies the list and the listener; when removeItem returns
        // false, nothing changes.
        if (dataSet.removeItem(position)) {
            notifyItemRemoved(position);
            if (addEventListener != null) {
                addEventListener.onRemoveItem();
            }
        }
    }

    /**
     * Holds a row's views, looked up once per inflated row and reused on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView coverImageView;
        final TextView songNameView;
        final TextView songArtistView;
        final ImageView adultView;
        final ImageView dragImageView;
        final ImageView deleteImageView;

        ViewHolder(View itemView) {
            super(itemView);
            coverImageView = (ImageView) itemView.findViewById(R.id.coverImageView);
            songNameView = (TextView) itemView.findViewById(R.id.songNameView);
            songArtistView = (TextView) itemView.findViewById(R.id.songArtistView);
            adultView = (ImageView) itemView.findViewById(R.id.adultView);
            dragImageView = (ImageView) itemView.findViewById(R.id.dragImageView);
            deleteImageView = (ImageView) itemView.findViewById(R.id.deleteImageView);
        }
    }
}

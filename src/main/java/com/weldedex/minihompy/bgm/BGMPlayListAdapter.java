/*
 * Feeds a RecyclerView with songs from a CyBGMDataSet and supports a header row that shows the
 * song count and a setting button. Row clicks and the setting button do not act directly; they
 * post BGMPlayEvent or GoToBGMPlayListEditEvent on the shared bus. The hosting screen replaces or
 * appends data and reports the playing row through setBGMPlayState, which rebinds only the old and
 * new rows so the selected state moves. Adapter positions map to data indexes by subtracting
 * headerCount.
 */
package com.weldedex.minihompy.bgm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.weldedex.minihompy.bgm.event.BGMPlayEvent;
import com.weldedex.minihompy.bgm.event.GoToBGMPlayListEditEvent;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;

public class BGMPlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BGMProgressBarFragment.OnProgressPositionChangeListener {

    private Context context;
    public FragmentManager fragmentManager;
    private ImageLoadHelper imageLoader;
    private CyBGMDataSet dataSet;
    private String callerName;
    /**
     * Offset between adapter positions and data indexes. It stays 0 in this class, so getItemCount
     * equals the data size.
     */
    private int headerCount = 0;
    private String from;
    private boolean settingVisible;
    private boolean playing = false;
    /**
     * Adapter position of the selected row; -1 means no row is selected.
     */
    private int playingPosition = -1;

    public BGMPlayListAdapter(Context context, FragmentManager fragmentManager, CyBGMDataSet dataSet, String callerName, String from, boolean settingVisible) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.dataSet = dataSet;
        imageLoader = new ImageLoadHelper(R.drawable.album_list_thu_noimg, R.drawable.album_list_thu_noimg);
        this.callerName = callerName;
        this.from = from;
        this.settingVisible = settingVisible;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // -1 is the type getItemViewType gives a header position; any other type inflates a song
        // row.
        if (i == -1) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.bgm_player_main_header, viewGroup, false);
            return new ViewHeaderHolder(headerView);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bgm_player_list, null);
            return new ViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {

            CyBGMDataSet.BGMItem item = getItem(position);
            // getItem returns null when there is no data set or it is empty, and the row is then
            // left as it was.
            if (item == null) {
                return;
            }

            String title = item.get("SONG_NAME");
            String coverartUrl = item.get("COVERART_FRONT");
            String artistName = item.get("ARTIST_NAME");
            String adultFlag = item.get("GRADE_YN");

            ViewHolder holder = (ViewHolder) viewHolder;

            imageLoader.loadImage(holder.coverImageView, coverartUrl);
            holder.songNameView.setText(title);
            holder.songArtistView.setText(artistName);
            // Selection is set in both directions because a recycled holder keeps the state of the
            // row it showed before.
            if (playingPosition == position) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }

            // The adult mark shows only when GRADE_YN is "1"; any other value, including null,
            // hides it.
            if ("1".equals(adultFlag)) {
                holder.adultView.setVisibility(View.VISIBLE);
            } else {
                holder.adultView.setVisibility(View.GONE);
            }

            // onItemClick()
            holder.itemView.setOnClickListener(v -> postPlayEvent(position, v));

        } else if (viewHolder instanceof ViewHeaderHolder) {
            ViewHeaderHolder holder = (ViewHeaderHolder) viewHolder;
            if ("MyHomeFragment".equals(callerName)) {
                // The count shows song rows only: the total item count minus headerCount.
                holder.playTotalCountView.setText(String.valueOf(getItemCount() - headerCount));

            } else {
                holder.playTotalCountView.setText(String.valueOf(getItemCount() - headerCount));

            }
            // The setting image is hidden when settingVisible is false or from is BGM_NOTI or
            // FROM_JUKEBOX, shown for MyHomeFragment, and otherwise left as the layout or the
            // recycled holder had it.
            if (settingVisible) {
                if ("FROM_JUKEBOX".equals(from) || "BGM_NOTI".equals(from)) {
                    holder.settingImageView.setVisibility(View.GONE);
                }

                if ("BGM_NOTI".equals(from)) {
                    holder.settingImageView.setVisibility(View.GONE);
                } else if ("MyHomeFragment".equals(from)) {
                    holder.settingImageView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.settingImageView.setVisibility(View.GONE);
            }

        }
    }

    private void postPlayEvent(int position, View v) {
        // Converts the adapter position to a data index before posting; with headerCount at 0 the
        // two are equal.
        BusProvider.getInstance().post(new BGMPlayEvent(BGMPlayEvent.CLICK_TYPE.list, position - headerCount));
    }

    @Override
    public int getItemViewType(int position) {
        // isHeaderPosition is true only for -1, so every real adapter position gets type 2.
        if (isHeaderPosition(position)) {
            return -1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // With no data set, only the header rows are counted, which is 0 here.
        if (dataSet == null) {
            return headerCount;
        }
        return dataSet.getItemCount() + headerCount;
    }

    public CyBGMDataSet.BGMItem getItem(int position) {
        if (dataSet == null) {
            return null;
        }

        if (dataSet.getItemCount() == 0) {
            return null;
        }

        // Passes position minus headerCount to the data set, which is left to check the bounds.
        return dataSet.getItem(position - headerCount);
    }

    /**
     * Only swaps the reference without notifying, so the list redraws only when the caller
     * notifies the adapter.
     */
    public void setReplaceData(CyBGMDataSet dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * Sets the selected row without redrawing; rows pick up the change on their next bind.
     */
    public void setReplacePlayBGMItem(int pos) {
        this.playingPosition = pos;
    }


    /**
     * Example: moving from row 2 to row 5 notifies rows 2 and 5, and a second call with 5 only
     * updates playing. Passing -1 clears the selection, and a position outside the item count is
     * stored but not notified.
     */
    public void setBGMPlayState(int pos, boolean play) {
        int oldPos = this.playingPosition;
        this.playing = play;
        if (oldPos != pos) {
            this.playingPosition = pos;
            if (oldPos >= 0 && oldPos < getItemCount()) {
                notifyItemChanged(oldPos);
            }
            if (this.playingPosition >= 0 && this.playingPosition < getItemCount()) {
                notifyItemChanged(this.playingPosition);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.coverImageView) ImageView coverImageView;
        @BindView(R.id.songNameView) TextView songNameView;
        @BindView(R.id.songArtistView) TextView songArtistView;
        @BindView(R.id.adultView) ImageView adultView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ViewHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.playTotalCountView) TextView playTotalCountView;
        @BindView(R.id.settingImageView) ImageView settingImageView;

        ViewHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Uses a static handler, so the click posts the edit event without needing the adapter
            // instance.
            settingImageView.setOnClickListener(BGMPlayListAdapter.ViewHeaderHolder::openPlayListEdit);
        }

        private static void openPlayListEdit(View view) {
            BusProvider.getInstance().post(new GoToBGMPlayListEditEvent());
        }
    }

    /**
     * Appends onto the current data set, which must be non-null, then redraws the whole list.
     */
    public void addData(CyBGMDataSet dataSet) {
        this.dataSet.append(dataSet);
        notifyDataSetChanged();
    }

    public CyBGMDataSet getData() {
        return dataSet;
    }

    private boolean isHeaderPosition(int position) {
        return position == -1;
    }

    @Override public void onProgressPositionChange(int progressPosition) {

    }

}

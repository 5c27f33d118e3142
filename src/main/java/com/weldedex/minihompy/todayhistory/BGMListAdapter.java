/*
 * Shows a numbered list of BGM songs from a CyBGMDataSet in a RecyclerView, each row giving the
 * song name and artist in two colours. Rows are built through the ButterKnife-bound ViewHolder and
 * filled in onBindViewHolder. A tap on a row reports its position to the listener set with
 * setOnPlayItemClickListener. setBGMPlayState records a position and play flag and then redraws
 * every row.
 */
package com.weldedex.minihompy.todayhistory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;

public class BGMListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private CyBGMDataSet dataSet;

    private OnPlayItemClickListener playListener;
    /**
     * Stays -1 until setBGMPlayState is first called.
     */
    private int playingPosition = -1;
    private boolean playing = false;

    public void setOnPlayItemClickListener(OnPlayItemClickListener listener) {
        playListener = listener;
    }

    public BGMListAdapter(Context context, CyBGMDataSet dataSet) {
        this.context = context;
        this.dataSet = dataSet;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout_ attributes get no parent to
        // apply them against.
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.today_history_bgm_list, null);
        ViewHolder holder = new ViewHolder(viewItem);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            CyBGMDataSet.BGMItem bgmItem = getItemAt(position);
            // When the data set has no item at this position, the row's views are left as they
            // were.
            if (bgmItem == null) {
                return;
            }
            // Numbering is 1-based, so position 0 shows "1.".
            viewHolder.countText.setText(position + 1 + ".");
            StringBuilder songName = new StringBuilder();
            // Html.fromHtml renders these font tags, giving a white song name and a grey " /
            // artist" part after it.
            String song = "<font color='#ffffff'>" + bgmItem.get("SONG_NAME") + "</font>";
            String artist = "<font color='#969696'> / " + bgmItem.get("ARTIST_NAME") + "</font>";

            songName.append(song).append(" ").append(artist);
            viewHolder.songNameText.setText(Html.fromHtml(songName.toString()));

            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playListener != null) {
                        // Reports the position captured when this row was bound, not a value
                        // looked up at click time.
                        playListener.onPlayItemClicked(position);
                    }
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the data set, so its size must match what getItem can
        // return.
        return dataSet.getItemCount();
    }

    private CyBGMDataSet.BGMItem getItemAt(int position) {
        return dataSet.getItem(position);
    }

    interface OnPlayItemClickListener {
        void onPlayItemClicked(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.contentLayout)
        RelativeLayout contentLayout;

        @BindView(R.id.countText)
        TextView countText;

        @BindView(R.id.songNameText)
        TextView songNameText;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated ViewBinding class, which throws if
            // a view id is missing.
            ButterKnife.bind(this, itemView);
        }
    }


    public void setBGMPlayState(int position, boolean isPlay) {
        playingPosition = position;
        playing = isPlay;
        // notifyDataSetChanged rebinds every visible row, not just the old and new playing
        // positions.
        this.notifyDataSetChanged();
    }


}

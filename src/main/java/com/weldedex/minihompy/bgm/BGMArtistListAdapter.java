/*
 * Shows BGM songs from a CyBGMDataSet as checkable rows and tracks which rows the user checks.
 * Each row's check view toggles its position in selectedPositions and posts a BGMListEvent on the
 * shared bus; allSelect and allUnSelect change the whole set and rebind every row.
 * getSelectedBGMDataSet then turns the checked positions into a new data set owned by the
 * signed-in user, so the selection must be made before it is called.
 */
package com.weldedex.minihompy.bgm;

import android.content.Context;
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
import com.weldedex.minihompy.bgm.BGMListAdapter.LIST_TYPE;
import com.weldedex.minihompy.bgm.event.BGMListEvent;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.user.User;
import com.weldedex.minihompy.user.UserManager;

import java.util.ArrayList;

public class BGMArtistListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String homeId;
    private CyBGMDataSet dataSet;
    /**
     * Checked row positions stored as decimal strings, in the order they were checked; String
     * elements make remove() drop a value rather than an index.
     */
    private ArrayList<String> selectedPositions = new ArrayList<>();

    private Context context;
    private ImageLoadHelper imageLoader;

    private LIST_TYPE listType;

    public BGMArtistListAdapter(Context context, String homeId, CyBGMDataSet dataSet, LIST_TYPE listType) {
        this.context = context;
        this.homeId = homeId;
        this.dataSet = dataSet;
        this.listType = listType;
        this.imageLoader = new ImageLoadHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bgm_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ViewHolder) {

            CyBGMDataSet.BGMItem item = (CyBGMDataSet.BGMItem) getItem(position);

            if(dataSet == null) return;

            String imgUrl;

            // Album lists show the album's front cover on every row; other list types use each
            // song's own COVERART_FRONT value.
            if(listType == LIST_TYPE.Album) {
                CyBGMDataSet.AlbumItem album = dataSet.getAlbumItem();
                imgUrl = album.coverartFront;
            } else{
                imgUrl = item.get("COVERART_FRONT");
            }

            String songName = item.get("SONG_NAME");
            String artistName = item.get("ARTIST_NAME");
            String gradeYn = item.get("GRADE_YN");

            final ViewHolder viewHolder = (ViewHolder) holder;
            imageLoader.loadImage(viewHolder.coverImageView, imgUrl);

            viewHolder.songNameView.setText(songName);
            viewHolder.songArtistView.setText(artistName);

            // Rebinding must restore the icon from the set, since recycled holders keep the
            // previous row's image.
            if(selectedPositions.contains(String.valueOf(position))) {
                viewHolder.bgmCheckView.setImageResource(R.drawable.btn_songchk_p);
            } else {
                viewHolder.bgmCheckView.setImageResource(R.drawable.btn_songchk_n);
            }

            // The listener captures the position this row had when bound; each rebind replaces it
            // on the recycled holder.
            viewHolder.bgmCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(selectedPositions.contains(String.valueOf(position))) {
                        viewHolder.bgmCheckView.setImageResource(R.drawable.btn_songchk_n);
                        selectedPositions.remove(String.valueOf(position));
                    } else {
                        viewHolder.bgmCheckView.setImageResource(R.drawable.btn_songchk_p);
                        selectedPositions.add(String.valueOf(position));
                    }

                    // The event carries the list type and whether this row is now checked, e.g.
                    // false right after unchecking.
                    BusProvider.getInstance().post(new BGMListEvent(listType, selectedPositions.contains(String.valueOf(position))));

                }
            });
        }
    }

    /**
     * Adds every index not yet present, keeping earlier ones first: with three items and "1"
     * checked the list becomes "1", "0", "2". notifyDataSetChanged then rebinds all rows so their
     * icons match.
     */
    public void allSelect() {
        for(int i =0; i< getItemCount(); ++i) {

            if(selectedPositions == null) {
                selectedPositions = new ArrayList<>();
            }

            // skip positions that are already checked so each song is listed once
            if(!selectedPositions.contains(String.valueOf(i))) {
                selectedPositions.add(String.valueOf(i));
            }
        }

        notifyDataSetChanged();
    }

    public void allUnSelect() {
        // Replaces the list rather than clearing it, so a list earlier returned by
        // getCheckedItemList keeps its old contents.
        selectedPositions = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataSet.getItemCount();
    }

    public Object getItem(int position) {
        return dataSet.getItem(position);
    }

    public CyBGMDataSet getData() {
        return dataSet;
    }

    /**
     * Copies the checked items in check order, e.g. selections "2", "0" give items 2 then 0, into
     * a fresh set whose owner and tid come from the current user and whose info and album items
     * come from the source set.
     */
    public CyBGMDataSet getSelectedBGMDataSet() {
        CyBGMDataSet selectedBGMDataSet = new CyBGMDataSet();
        Owner owner = new Owner();
        User user = UserManager.getUser(context);
        owner.identity = user.getHomeId();
        owner.nickname = user.getNickname();
        owner.image = user.getImage();
        owner.description = user.getDescription();

        int len = selectedPositions.size();

        for (int i = 0; i < len; ++i) {
            String pos = selectedPositions.get(i);
            int position = Integer.parseInt(pos);
            CyBGMDataSet.BGMItem bgmItem = dataSet.getItem(position);
            selectedBGMDataSet.addItem(bgmItem);
        }

        selectedBGMDataSet.setTid(owner.identity);
        selectedBGMDataSet.setOwner(owner);
        selectedBGMDataSet.setInfoItem(getData().getInfoItem());
        selectedBGMDataSet.setAlbumItem(dataSet.getAlbumItem());

        return selectedBGMDataSet;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes by the caller alter the selection.
     */
    public ArrayList<String> getCheckedItemList() {
        return selectedPositions;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.coverImageView)
        ImageView coverImageView;

        @BindView(R.id.songNameView)
        TextView songNameView;

        @BindView(R.id.songArtistView)
        TextView songArtistView;

        @BindView(R.id.bgmCheckView)
        ImageView bgmCheckView;

        /**
         * ButterKnife fills the four fields through the generated holder binding.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

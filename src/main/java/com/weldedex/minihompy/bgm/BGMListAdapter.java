/*
 * Shows background-music lists in a RecyclerView in one of three modes fixed at construction:
 * songs with checkable rows, artists, or albums. The mode picks the row layout and holder in
 * onCreateViewHolder. getItemCount, getItem, addData and getData all read the data object that
 * belongs to that mode. Song rows keep a list of checked positions that toggleSelection,
 * setAllSelect and setAllUnSelect change, and getSelectedBGMDataSet turns it into a new song set
 * owned by the signed-in user. Artist and album rows open detail screens through NavigationUtil,
 * passing the home id, owner, nickname and play-list flag.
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
import com.common.util.NavigationUtil;
import com.weldedex.minihompy.bgm.data.ArtistData;
import com.weldedex.minihompy.bgm.data.BGMAlbumData;
import com.weldedex.minihompy.bgm.data.BGMArtistData;
import com.weldedex.minihompy.bgm.event.BGMListEvent;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.user.User;
import com.weldedex.minihompy.user.UserManager;

import java.util.ArrayList;

public class BGMListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * At most one of these three is set, chosen by the runtime type of the constructor's data
     * argument; the mode-switched methods read only the one matching listType.
     */
    private CyBGMDataSet dataSet;
    private BGMArtistData artistData;
    private BGMAlbumData albumData;

    private ImageLoadHelper imageLoader;
    private Context context;
    private String homeId;
    private Owner owner;

    /**
     * Checked song rows, stored as decimal strings of adapter positions (row 3 is "3"), in the
     * order they were checked.
     */
    private ArrayList<String> checkedItemList = new ArrayList<>();

    /**
     * Selects the row layout, holder class, data field and placeholder image for the whole
     * adapter.
     */
    public enum LIST_TYPE {
        Normal(1),
        Artist(2),
        Album(3);

        public int value;
        LIST_TYPE(int value) {
            this.value = value;
        }
    }
    private LIST_TYPE listType = LIST_TYPE.Normal;

    private String nickname;
    /**
     * Passed unchanged to both navigation calls; it stays false unless setIsPlayList is called.
     */
    private boolean isPlayList;

    public BGMListAdapter(Context c, String homeId, Owner owner, LIST_TYPE listType, Object data, String nickname) {
        this.context = c;
        this.homeId = homeId;
        this.listType = listType;
        this.owner = owner;
        this.nickname = nickname;

        // Artist lists get an artist placeholder, while song and album lists share the album
        // placeholder.
        if (listType == LIST_TYPE.Artist) {
            this.imageLoader = new ImageLoadHelper(0, R.drawable.ic_artist_thu_noimg);
        } else {
            this.imageLoader = new ImageLoadHelper(0, R.drawable.album_thu_noimg);
        }
        // The data type must match listType: an artist list given a song set leaves artistData
        // null, and getItemCount then reports 0.
        if (data instanceof CyBGMDataSet) {
            this.dataSet = (CyBGMDataSet) data;
        } else if (data instanceof BGMArtistData) {
            this.artistData = (BGMArtistData) data;
        } else if (data instanceof BGMAlbumData) {
            this.albumData = (BGMAlbumData) data;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType is not consulted; every row uses the holder for the adapter's single mode.
        if (listType == LIST_TYPE.Artist) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bgm_artist_list, parent, false);
            viewHolder = new ViewArtistHolder(itemView);
        } else if (listType == LIST_TYPE.Album) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bgm_album_list, parent, false);
            viewHolder = new ViewAlbumHolder(itemView);
        } else if (listType == LIST_TYPE.Normal) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bgm_list, parent, false);
            viewHolder = new ViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            CyBGMDataSet.BGMItem bgmItem = (CyBGMDataSet.BGMItem) getItem(position);

            if (dataSet == null) {
                return;
            }

            String songName = bgmItem.get("SONG_NAME");
            String coverUrl = bgmItem.get("COVERART_FRONT");
            String artist = bgmItem.get("ARTIST_NAME");
            bgmItem.get("GRADE_YN");

            final ViewHolder viewHolder = (ViewHolder) holder;
            imageLoader.loadImage(viewHolder.coverImageView, coverUrl, true);
            viewHolder.songNameView.setText(songName);
            viewHolder.songArtistView.setText(artist);

            // Rows are recycled, so both branches set the selected state explicitly; otherwise a
            // reused row would keep the check mark of the position it showed before.
            if (checkedItemList != null && checkedItemList.contains(String.valueOf(position))) {
                ((ViewHolder) holder).bgmCheckView.setSelected(true);
                ((ViewHolder) holder).itemView.setSelected(true);
            } else {
                ((ViewHolder) holder).bgmCheckView.setSelected(false);
                ((ViewHolder) holder).itemView.setSelected(false);
            }

            final int pos = position;
            // The position is captured at bind time. addData only appends at the end, so positions
            // of rows already shown stay valid.
            viewHolder.itemView.setOnClickListener(v -> toggleSelection(pos, viewHolder, v));
        } else if (holder instanceof ViewArtistHolder) {
            ViewArtistHolder viewHolder = (ViewArtistHolder) holder;
            ArtistData aData = (ArtistData) getItem(position);

            if (aData == null) {
                return;
            }

            final String artistId = aData.PERFORMER1_ID;
            final String artistCount = aData.SONG_COUNT;

            imageLoader.loadImage(viewHolder.coverImageView, aData.ARTIST_PHOTO_PATH, true);
            viewHolder.artistNameView.setText(aData.PERFORMER1_NAME);
            // SONG_COUNT must be a decimal integer string, since parseInt throws on anything else.
            viewHolder.artistCountView.setText(context.getString(R.string.bgm_artist_list_cnt, Integer.parseInt(artistCount)));

            viewHolder.itemView.setOnClickListener(v -> openArtist(artistId, artistCount, aData, v));
        } else if (holder instanceof ViewAlbumHolder) {
            ViewAlbumHolder viewHolder = (ViewAlbumHolder) holder;
            BGMAlbumData.AlbumData item = (BGMAlbumData.AlbumData) getItem(position);
            if (item == null) {
                return;
            }

            String albumId = item.ALBUM_ID;
            String albumName = item.ALBUM_NAME;
            String artistName = item.ARTIST1_NAME;
            String release = item.RELEASE_DATE;
            String coverArt = item.COVER_ART_FRONT;

            String releaseDate = "";
            // An eight-digit date such as "20190315" becomes "2019.03.15"; null, any other length
            // or all zeros leaves the text empty.
            if (release != null && release.length() == 8 && !"00000000".equals(release)) {
                releaseDate = release.substring(0, 4) + "." + release.substring(4, 6) + "." + release.substring(6, 8);
            }

            imageLoader.loadImage(viewHolder.coverImageView, coverArt, true);
            viewHolder.artistNameView.setText(artistName);
            viewHolder.albumNameView.setText(albumName);
            viewHolder.releaseView.setText(releaseDate);

            viewHolder.itemView.setOnClickListener(v -> openAlbum(albumId, v));
        }
    }

    /**
     * Flips one row between checked and unchecked, updating the list and both views so they agree.
     */
    private void toggleSelection(int position, ViewHolder holder, View v) {
        if (checkedItemList == null) {
            checkedItemList = new ArrayList<>();
        }
        if (checkedItemList.contains(String.valueOf(position))) {
            holder.bgmCheckView.setSelected(false);
            checkedItemList.remove(String.valueOf(position));
            holder.itemView.setSelected(false);
        } else {
            holder.bgmCheckView.setSelected(true);
            checkedItemList.add(String.valueOf(position));
            holder.itemView.setSelected(true);
        }
        // Listeners on the bus learn the mode and whether this position is now checked, for
        // example to update a selection count.
        BusProvider.getInstance().post(new BGMListEvent(listType, checkedItemList.contains(String.valueOf(position))));
    }

    private void openArtist(String artistId, String artistCount, ArtistData aData, View v) {
        NavigationUtil.goToBGM4Artist(context, homeId, owner, artistId, artistCount, nickname, aData.ARTIST_PHOTO_PATH, isPlayList);
    }

    private void openAlbum(String albumId, View v) {
        // Walk up to the RecyclerView's direct child to get the adapter position
        View parentView = (View) v.getParent();
        View view = v;
        while (!(parentView instanceof RecyclerView)) {
            view = parentView;
            parentView = (View) parentView.getParent();
        }
        RecyclerView recyclerView = (RecyclerView) parentView;
        int pos = recyclerView.getChildAdapterPosition(view);
        // The cover art comes from the row's current position, while albumId was captured when the
        // row was bound.
        BGMAlbumData.AlbumData item = (BGMAlbumData.AlbumData) getItem(pos);
        NavigationUtil.goToBGM4Album(context, homeId, owner, albumId, nickname, item.COVER_ART_FRONT, isPlayList);
    }

    @Override
    public int getItemCount() {
        if (listType == LIST_TYPE.Artist) {
            return (artistData != null && artistData.artistList != null) ? artistData.artistList.size() : 0;
        } else if (listType == LIST_TYPE.Album) {
            return (albumData != null && albumData.albumList != null) ? albumData.albumList.size() : 0;
        } else {
            // Song mode needs a CyBGMDataSet from the constructor, because dataSet is used here
            // without a null check.
            return dataSet.getItemCount();
        }
    }

    public Object getItem(final int position) {
        if (listType == LIST_TYPE.Artist) {
            return artistData.artistList.get(position);
        } else if (listType == LIST_TYPE.Album) {
            return albumData.albumList.get(position);
        } else {
            return dataSet.getItem(position);
        }
    }

    /**
     * Appends a page to the data object of the current mode and tells the RecyclerView only about
     * the new rows. For example, with 20 rows and 10 new items, rows 20 to 29 are announced as
     * inserted. The count is read before the append. A data object of another type appends nothing
     * and announces zero rows.
     */
    public void addData(final Object data) {
        int itemCount = getItemCount();
        int dataCount = 0;
        if (data instanceof CyBGMDataSet) {
            CyBGMDataSet _data = (CyBGMDataSet) data;
            dataCount = _data.getItemCount();
            dataSet.append(_data);
        } else if (data instanceof BGMArtistData) {
            BGMArtistData _data = (BGMArtistData) data;
            dataCount = _data.artistList.size();
            artistData.append(_data);
        } else if (data instanceof BGMAlbumData) {
            BGMAlbumData _data = (BGMAlbumData) data;
            dataCount = _data.albumList.size();
            albumData.append(_data);
        }
        notifyItemRangeInserted(itemCount, dataCount);
    }

    public Object getData() {
        if (listType == LIST_TYPE.Artist) {
            return artistData;
        } else if (listType == LIST_TYPE.Album) {
            return albumData;
        } else {
            return dataSet;
        }
    }

    public void setIsPlayList(boolean b) {
        isPlayList = b;
    }

    /**
     * Adds "0" through "n-1" for the current item count, skipping strings already present so no
     * position appears twice. Then it rebinds every row to show the checks.
     */
    public void setAllSelect() {
        if (checkedItemList == null) {
            checkedItemList = new ArrayList<>();
        }
        for (int i = 0; i < getItemCount(); i++) {
            if (!checkedItemList.contains(String.valueOf(i))) {
                checkedItemList.add(String.valueOf(i));
            }
        }
        notifyDataSetChanged();
    }

    public void setAllUnSelect() {
        // This builds a new list instead of clearing the old one, so a list obtained earlier from
        // getCheckedItemList keeps its old contents.
        checkedItemList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public ArrayList<String> getCheckedItemList() {
        return checkedItemList;
    }

    public void setCheckedItemList(ArrayList<String> checkedItemList) {
        // The given list becomes the adapter's own, with no copy, so later toggles change the
        // caller's list as well.
        this.checkedItemList = checkedItemList;
    }

    /**
     * Valid only in song mode: positions index dataSet, and getData is cast to CyBGMDataSet.
     */
    public CyBGMDataSet getSelectedBGMDataSet() {
        CyBGMDataSet selectedBGM = new CyBGMDataSet();
        final Owner user = new Owner();
        User vo = UserManager.getUser(context);

        // The new set's owner is the signed-in user, not the owner of the home being browsed.
        user.identity = vo.getHomeId();
        user.nickname = vo.getNickname();
        user.image = vo.getImage();
        user.description = vo.getDescription();

        if (checkedItemList != null) {
            final int selectedItemsSize = checkedItemList.size();

            // Items follow check order, not row order: checking "5" and then "2" yields item 5
            // first.
            for (int i = 0; i < selectedItemsSize; i++) {
                int pos = Integer.parseInt(checkedItemList.get(i));
                selectedBGM.addItem(dataSet.getItem(pos));
            }
        }
        selectedBGM.setTid(user.identity);
        selectedBGM.setOwner(user);
        selectedBGM.setInfoItem(((CyBGMDataSet)getData()).getInfoItem());
        return selectedBGM;
    }

    /**
     * Its fields are package-private so that the binding class in this package can assign and
     * clear them.
     */
    public static class ViewArtistHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.coverImageView)
        ImageView coverImageView;
        @BindView(R.id.artistNameView)
        TextView artistNameView;
        @BindView(R.id.artistCountView)
        TextView artistCountView;

        public ViewArtistHolder(View view) {
            super(view);
            // The bind call fills the annotated fields from the row view, so they can be used as
            // soon as the constructor returns.
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewAlbumHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.coverImageView)
        ImageView coverImageView;
        @BindView(R.id.albumNameView)
        TextView albumNameView;
        @BindView(R.id.releaseView)
        TextView releaseView;
        @BindView(R.id.artistNameView)
        TextView artistNameView;

        public ViewAlbumHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Used only for song rows. It is the only holder with a check view, and the only one whose
     * clicks toggle selection instead of opening a screen.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.coverImageView)
        ImageView coverImageView;
        @BindView(R.id.songNameView)
        TextView songNameView;
        @BindView(R.id.songArtistView)
        TextView songArtistView;
        @BindView(R.id.bgmCheckView)
        ImageView bgmCheckView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}

/*
 * Renders content whose media_type is "jukebox", checked on media_type rather than type. Each
 * build appends a BGMItem built from the model to the shared CyBGMDataSet, so the set gains one
 * song per built item. The cover, song, artist and album are then shown. The play button asks the
 * media interface to play this song's link code with the FROM_JUKEBOX source.
 */
package com.weldedex.minihompy.detail.headercontent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import com.weldedex.minihompy.detail.data.ContentModel;

public class JukeboxContent extends HeaderContent {
    public static final String MEDIA_TYPE = "jukebox";
    public static final String FROM_JUKEBOX = "JukeBox";
    private CyBGMDataSet dataSet;

    public static boolean checkContentType(ContentModel contentModel) {
        return MEDIA_TYPE.equals(contentModel.media_type);
    }

    public JukeboxContent(CyBGMDataSet dataSet) {
        super(R.layout.cyhome_detail_header_jukebox);
        this.dataSet = dataSet;
    }

    @Override
    protected void build(View rootView) {
        // linkCode is final because the play button listener captures it.
        final String linkCode = mContentModel.link_code;
        String coverArt = mContentModel.image;
        // The model fields are reused: description holds the album name, title the song name and
        // site_name the artist.
        String albumName = mContentModel.description;
        String songName = mContentModel.title;
        String albumArtist = mContentModel.site_name;

        // 주크박스 곡 목록에 추가
        CyBGMDataSet.BGMItem bgmItem = new CyBGMDataSet.BGMItem();
        // Keys must match the ones CyBGMDataSet.BGMItem readers look up. SERVICE_YN is always "Y"
        // for items added here.
        bgmItem.set("LINK_CODE", linkCode);
        bgmItem.set("COVERART_FRONT", coverArt);
        bgmItem.set("SONG_NAME", songName);
        bgmItem.set("ARTIST_NAME", albumArtist);
        bgmItem.set("ALBUM_NAME", albumName);
        bgmItem.set("SERVICE_YN", "Y");
        dataSet.addItem(bgmItem);

        ImageView jukeboxCoverArtImg = (ImageView) rootView.findViewById(R.id.coverView);
        TextView jukeboxSonghName = (TextView) rootView.findViewById(R.id.songName);
        TextView jukeboxArtistName = (TextView) rootView.findViewById(R.id.albumArtist);
        TextView jukeboxAlbumName = (TextView) rootView.findViewById(R.id.albumName);
        // The cover URL is loaded as stored, without the thumbnail resizing other header contents
        // apply.
        mMediaInterface.loadImage(coverArt, jukeboxCoverArtImg, false);
        jukeboxSonghName.setText(songName);
        jukeboxArtistName.setText(albumArtist);
        jukeboxAlbumName.setText(albumName);

        //재생 버튼 클릭
        rootView.findViewById(R.id.buttonPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is identified by link code alone. The source tag is the FROM_JUKEBOX
                // constant.
                mMediaInterface.goToBGMPlay(linkCode, FROM_JUKEBOX);
            }
        });
    }
}

/*
 * Renders the header for avatar content of type "AVAT", reusing the acticon layout with the
 * acticon view hidden. The sub_type1 value picks the path. APNG and MINIMI subtypes play through a
 * ChocoAPNGPlayer. The remaining subtypes show a still or GIF image, and some of those open a
 * ChocoPlayDialog on tap. The player field is shared between build and the click listener, so
 * starting one player or opening the dialog stops the player that was playing before.
 */
package com.weldedex.minihompy.detail.headercontent;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.widget.dialog.ChocoPlayDialog;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.utils.LayoutUtils;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

public class AvatarContent extends HeaderContent {
    public static final String CONTENT_TYPE = "AVAT";
    private static final String TAG = "AvatarContent";
    /**
     * Holds the player that last reported onPlayed. It stays null until some player actually
     * starts, and build uses it to resume playback for the same list index.
     */
    private ChocoAPNGPlayer player;

    public static boolean checkContentType(ContentModel contentModel) {
        return CONTENT_TYPE.equals(contentModel.type);
    }

    public AvatarContent() {
        super(R.layout.cyhome_detail_header_acticon);
    }

    @Override
    protected void build(View rootView) {
        RelativeLayout react_reply_avatar_area = (RelativeLayout) rootView.findViewById(R.id.react_reply_avatar_area);
        RelativeLayout react_reply_avatar_apng = (RelativeLayout) rootView.findViewById(R.id.react_reply_avatar_apng);
        ImageView react_reply_avatar_thumb = (ImageView) rootView.findViewById(R.id.react_reply_avatar_thumb);
        ImageView react_reply_icon = (ImageView) rootView.findViewById(R.id.react_reply_icon);


        // Every branch below depends on this subtype: the icon, which view is shown, how URLs are
        // derived and whether a tap opens the dialog.
        String subType = mContentModel.sub_type1;

        // The layout is shared with ActiconContent, so the acticon view is hidden and the avatar
        // area is resized to the avatar dimensions.
        rootView.findViewById(R.id.mActiconView).setVisibility(View.GONE);

        react_reply_avatar_area.setVisibility(View.VISIBLE);
        LayoutUtils.setLayoutSizeId(react_reply_avatar_area, R.dimen.avatar_width, R.dimen.avatar_height);

        String avatarUrl = mContentModel.image;
        String soundPath = mContentModel.sound_path;

        // The animated image URL is chosen from the subtype and the model's animatedImg. It is
        // resized to the 400 variant later, and only in the APNG/MINIMI and GIF paths.
        String animatedImageUrl = ThumbnailUtil.getValidAnimatedImageUrl(subType, mContentModel.animatedImg);

        if (AvatarUtil.getIsVideoAvatarType(subType)) {
            react_reply_icon.setImageResource(R.drawable.ico_video_left);
        } else {
            react_reply_icon.setImageResource(R.drawable.ico_apng_avata_left);
        }

        // For APNG or MINIMI, the still, animated and sound URLs are all converted to their media
        // forms before the player gets them. The static thumbnail is hidden and its click cleared,
        // so taps go only to the player.
        if (AvatarUtil.getIsAPNG(subType) || AvatarUtil.getIsMINIMI(subType)) {
            animatedImageUrl = ThumbnailUtil.getMediaThumbnail(animatedImageUrl, ThumbnailUtil.MediaThumbnailType._400);
            soundPath = ThumbnailUtil.getSoundUrl(soundPath);
            avatarUrl = ThumbnailUtil.getMediaThumbnail(avatarUrl, ThumbnailUtil.MediaThumbnailType._400);

            react_reply_avatar_apng.setVisibility(View.VISIBLE);
            react_reply_icon.setVisibility(View.VISIBLE);
            react_reply_avatar_thumb.setVisibility(View.GONE);
            react_reply_avatar_thumb.setOnClickListener(null);

            // reuse the playing player for this list position instead of creating a new one
            if (player != null && player.isPlay() && mListIndex == player.getPosition()) {
                // The player already playing this list index is moved into the freshly inflated
                // container, so playback continues without restarting when the row is rebuilt.
                player.changeParent(react_reply_avatar_apng, mContentModel.product_seq, mListIndex);
            } else {
                // Views left by an earlier player are cleared before a new player attaches to the
                // container.
                react_reply_avatar_apng.removeAllViews();

                // The new player is not stored until it reports onPlayed. At that point any other
                // player still playing is stopped and the new one takes the field, so only the
                // latest started player keeps running.
                new ChocoAPNGPlayer(mContext, react_reply_avatar_apng, mContentModel.product_seq, avatarUrl, animatedImageUrl, soundPath, true, 0, 0, true, false, mListIndex, null).setOnPlayListener(new ChocoPlayerInf.OnPlayListener() {
                    @Override
                    public void onPlayed(ChocoPlayerInf chocoPlayerInf) {
                        if (player != null && player != chocoPlayerInf && player.isPlay()) {
                            player.stop();
                        }
                        player = (ChocoAPNGPlayer) chocoPlayerInf;
                    }

                    @Override
                    public void onStopped(ChocoPlayerInf chocoPlayerInf) {

                    }
                });
            }

        } else {
            // In the static path, the APNG container is emptied and hidden. The play icon shows
            // only for user-avatar or GIF subtypes.
            react_reply_avatar_thumb.setVisibility(View.VISIBLE);
            react_reply_avatar_apng.setVisibility(View.GONE);

            if (AvatarUtil.getIsUserAvatarType(subType) || AvatarUtil.getIsGIF(subType)) {
                react_reply_icon.setVisibility(View.VISIBLE);
            } else {
                react_reply_icon.setVisibility(View.GONE);
            }
            react_reply_avatar_apng.removeAllViews();

            // PNG and GIF thumbnails are not clickable. Any other subtype stores the model in the
            // view tag under tag_common, because the shared clickListener reads the model from
            // that tag.
            if (AvatarUtil.getIsPNG(subType) || AvatarUtil.getIsGIF(subType)) {
                react_reply_avatar_thumb.setOnClickListener(null);
            } else {
                react_reply_avatar_thumb.setOnClickListener(null);
                react_reply_avatar_thumb.setTag(R.integer.tag_common, mContentModel);
                react_reply_avatar_thumb.setOnClickListener(clickListener);
            }

            // A GIF loads its 400-size animated URL. Otherwise the still avatar loads only when
            // its URL is non-null and non-empty, so an empty image leaves the thumbnail as the
            // layout shows it.
            if (AvatarUtil.getIsGIF(subType)) {
                animatedImageUrl = ThumbnailUtil.getMediaThumbnail(animatedImageUrl, ThumbnailUtil.MediaThumbnailType._400);
                ImageViewKt.loadGifImage(react_reply_avatar_thumb, animatedImageUrl, 4);
            } else if ((avatarUrl != null) && !avatarUrl.equals("")) {
                avatarUrl = ThumbnailUtil.getMediaThumbnail(avatarUrl, ThumbnailUtil.MediaThumbnailType._400);
                ImageViewKt.loadNoRound(react_reply_avatar_thumb, avatarUrl);
            }
        }
    }

    /**
     * One listener serves every thumbnail. It stops the shared player first so sound does not
     * overlap, then reads the model from the tag. When is_temp_file is "1", the dialog opens with
     * no data set. Otherwise it gets product_seq and a type of 0 for "AVAT" models and 1 for any
     * other type.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (player != null) {
                player.stop();
            }

            ContentModel contentModel = (ContentModel) v.getTag(R.integer.tag_common);
            String is_temp_file = contentModel.is_temp_file;
            String product_seq = contentModel.product_seq;
            ChocoPlayDialog dialog = new ChocoPlayDialog(mContext);

            if (!"1".equals(is_temp_file)) {
                int type;
                if (CONTENT_TYPE.equals(contentModel.type)) {
                    type = 0;
                } else {
                    type = 1;
                }

                dialog.setData(product_seq, type);
            }

            dialog.show();
        }
    };
}

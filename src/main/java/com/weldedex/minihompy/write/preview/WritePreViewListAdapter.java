/*
 * Renders a read-only preview of a post being written, reading every value from the
 * WriteEditDataManager singleton rather than from a list held by the adapter. A header shows the
 * title. One row follows per edit item, and its type code picks a text, photo, link, acticon,
 * file, media card or avatar layout. A final option row shows share scope, write date and tags.
 * Each item is read either from its own WriteEditInfo fields or from an attached ContentModel,
 * depending on its edit type. Animated avatars play through ChocoAPNGPlayer instances: the adapter
 * keeps the one last reported as playing, so a newly started player stops the previous one and a
 * rebind at the same position can reattach it.
 */
package com.weldedex.minihompy.write.preview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.pelridor.minihompy.R;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.common.BusProvider;
import com.common.ui.adpter.HeaderRecyclerViewAdapterV3;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.write.acticon.bar.ActiconInReplyView;
import com.weldedex.minihompy.write.data.UrlMetaData;
import com.weldedex.minihompy.write.event.WriteAvatarclickEvent;
import com.weldedex.minihompy.write.thum_data.WriteEditDataManager;
import com.weldedex.minihompy.write.thum_data.WriteEditInfo;
import com.weldedex.minihompy.write.upload.tag.tagParcelable;
import com.weldedex.minihompy9.common.image.options.ViewBoundsResolver;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Relies on HeaderRecyclerViewAdapterV3 to combine header, basic items and footer; this class
 * fills in the create and bind hooks for each part, plus the count and types of the basic items.
 */
public class WritePreViewListAdapter extends HeaderRecyclerViewAdapterV3 {

    /**
     * Shared by every photo, link and media row; boundsResolver is passed with each load to size
     * the target view.
     */
    private ImageLoadHelper imageLoader;
    /**
     * Used for string resources, for the window service in getDisplayWidth and for constructing
     * APNG players.
     */
    private Context context;

    /**
     * View type of the trailing option row; it sits outside the item type codes 0 to 6 handled in
     * onCreateBasicItemViewHolder, so it cannot collide with a real item.
     */
    final int optionViewType = 1001;

    /**
     * Player last reported as playing by an onPlayed callback; null until one plays. Avatar clicks
     * stop it, and a rebind at its position reattaches it instead of building a new player.
     */
    private ChocoAPNGPlayer apngPlayer = null;
    /**
     * Notified each time an APNG player starts playing; while null, nobody is told.
     */
    private OnApngClickListener apngClickListener = null;

    public void setOnApngClickListener(OnApngClickListener listener) {
        apngClickListener = listener;
    }


    /**
     * Scales an image to the full display width and keeps its aspect ratio, but only on displays
     * at least 720 pixels wide and for images at least 300 pixels wide. Otherwise it returns null
     * and leaves the view's layout params untouched. The 300 floor also keeps originalWidth from
     * being zero in the division. Example: display 1080 and image 600x400 give 1080 by
     * 1080*400/600, which is 1080x720; integer division drops any fraction.
     */
    private ViewBoundsResolver boundsResolver = new ViewBoundsResolver() {
        @Nullable
        @Override
        public Pair<Integer, Integer> onResolve(@NotNull ImageView imageView, int originalWidth, int originalHeight, String originalUrl) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            int width = getDisplayWidth();
            if (width < 720 || originalWidth < 300)
                return null;

            // Writes straight into the view's existing LayoutParams object and also returns the
            // same pair.
            layoutParams.width = width;
            layoutParams.height = width * originalHeight / originalWidth;

            return new Pair(layoutParams.width, layoutParams.height);
        }
    };

    public WritePreViewListAdapter(Context context) {
        super();
        this.context = context;
        // One loader per adapter instance, reused for every row.
        this.imageLoader = new ImageLoadHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.write_preview_header, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        // Reads the title fresh from the manager on each bind, so a changed title appears once the
        // header is rebound.
        viewHolder.mTextTitleView.setText(WriteEditDataManager.getInstance().getTitle());
    }

    @Override
    public void onDestory() {
        super.onDestory();
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerViewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.write_preview_option, parent, false);
        return new OptionViewHolder(v);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        // Binds nothing here; the option row's text is filled in onBindBasicItemView.
        OptionViewHolder viewHolder = (OptionViewHolder) holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Maps type codes to layouts: 0 text, 1 photo, 2 link, 3 acticon, 4 file, 5 media card, 6
        // avatar, and optionViewType the option row. Any other code falls through and returns
        // null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            // 텍스트
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.write_preview_text, parent, false);
            holder = new TextViewHolder(v);
        } else if (viewType == 2) {
            // 링크
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.write_preview_link, parent, false);
            holder = new LinkViewHolder(v);
        } else if (viewType == 1) {
            // 이미지
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.write_preview_photo, parent, false);
            holder = new PhotoViewHolder(v);
        } else if (viewType == 3) {
            // 액티콘
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.write_preview_acticon, parent, false);
            holder = new ActionViewHolder(v);
        } else if (viewType == 4) {
            // 파일
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.write_preview_file, parent, false);
            holder = new FileViewHolder(v);
        } else if (viewType == 5) {
            // allerio
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cyhome_detail_header_allerio, parent, false);
            holder = new AlleRioViewHolder(v);
        } else if (viewType == 6) {
            // avatar
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cyhome_detail_header_acticon, parent, false);
            holder = new AvatarViewHolder(v);
        } else if (viewType == optionViewType) {
            // 등록일자
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.write_preview_option, parent, false);
            holder = new OptionViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // Counts only the manager's items, so any position at or past this count is the option
        // row. Example: with three items, position 3 binds options, while positions 0 to 2 look up
        // items directly.
        int totalCount = WriteEditDataManager.getInstance().getTotalItemNum();

        if (position >= totalCount) {
            // Holders of other types at such a position are left unbound.
            if (holder instanceof OptionViewHolder) {
                // Auth codes 1, 0 and 4 pick the share-scope string; any other code shows an empty
                // string.
                String authContent = "";
                if (WriteEditDataManager.getInstance().getAuthCode() == 1) {
                    authContent = context.getString(R.string.str_live_share_ilchon);
                } else if (WriteEditDataManager.getInstance().getAuthCode() == 0) {
                    authContent = context.getString(R.string.str_live_share_private);
                } else if (WriteEditDataManager.getInstance().getAuthCode() == 4) {
                    authContent = context.getString(R.string.str_live_share_public);
                }
                OptionViewHolder viewHolder = (OptionViewHolder) holder;
                viewHolder.mTextAuth.setText(authContent);

                // The current time is shown only when the manager has no write date; otherwise the
                // text is not set here and keeps what the layout or a recycled holder held.
                if (WriteEditDataManager.getInstance().getWriteDate() == null) {
                    long now = System.currentTimeMillis();
                    Date date = new Date(now);
                    // The pattern has two spaces between the date part and the time part;
                    // Locale.KOREA fixes the formatting locale.
                    SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss", Locale.KOREA);
                    String formatDate = sdfNow.format(date);

                    viewHolder.mTextWriteDate.setText(formatDate);
                }

                ArrayList<tagParcelable> tagList = WriteEditDataManager.getInstance().getCompleteTagList();

                // A null or empty tag list leaves the tag text unset.
                if (tagList != null && tagList.size() > 0) {
                    // Builds a string that starts and ends with a space. Example: tags cat and dog
                    // give " #cat #dog ".
                    String tagText = " ";
                    for (int i = 0, size = tagList.size(); i < size; i++) {
                        tagText += "#" + tagList.get(i).getHashTag() + " ";
                    }

                    viewHolder.mTextTag.setText(tagText);
                }
            }

            return;
        }

        // Position is used as the manager index as it is, while getBasicItemType subtracts one
        // from its position before its lookup.
        WriteEditInfo writeEditInfo = WriteEditDataManager.getInstance().getItem(position);

        // Every branch below reads its values the same way: edit type 0 takes them from the
        // WriteEditInfo getters, and any other edit type takes them from its ContentModel.
        if (holder instanceof TextViewHolder) {
            if (writeEditInfo.getEditType() == 0) {
                ((TextViewHolder) holder).mTextContent.setText(writeEditInfo.getText());
            } else {
                ContentModel html = writeEditInfo.getUrlContentModel();
                ((TextViewHolder) holder).mTextContent.setText(html.value);
            }
        } else if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (writeEditInfo.getEditType() == 0) {
                // Loaded through boundsResolver, so a large enough image fills the screen width on
                // wide displays.
                imageLoader.loadImage(viewHolder.mContent_Photo, writeEditInfo.getPhotoUrl(), boundsResolver, 1024, 1024);
            } else {
                ContentModel html = writeEditInfo.getUrlContentModel();
                // A ContentModel without a url leaves the image view unchanged, so a recycled
                // holder may keep an earlier image.
                if (html.url != null) {
                    imageLoader.loadImage(viewHolder.mContent_Photo, html.url, boundsResolver, 1024, 1024);
                }
            }
        } else if (holder instanceof ActionViewHolder) {
            ActionViewHolder viewHolder = (ActionViewHolder) holder;
            if (writeEditInfo.getEditType() == 0) {
                viewHolder.mActiconView.setActicon(writeEditInfo.getActiconUrl());
            } else {
                ContentModel html = writeEditInfo.getUrlContentModel();
                // ContentModel items pass their value field as the acticon source.
                viewHolder.mActiconView.setActicon(html.value);
            }
        } else if (holder instanceof LinkViewHolder) {
            LinkViewHolder viewHolder = (LinkViewHolder) holder;
            if (writeEditInfo.getEditType() == 0) {
                UrlMetaData urlMetaData = writeEditInfo.getUrlMetaData();

                // An og_image that is null, empty or the literal text "false" hides the preview
                // image.
                if (urlMetaData.og_image != null && !urlMetaData.og_image.equals("") && !urlMetaData.og_image.equals("false")) {
                    viewHolder.mContent_Link_Photo.setVisibility(View.VISIBLE);
                    imageLoader.loadImage(viewHolder.mContent_Link_Photo, urlMetaData.og_image, boundsResolver, 1024, 1024);
                } else {
                    viewHolder.mContent_Link_Photo.setVisibility(View.GONE);
                }

                // Each part of the card is shown only when its value is non-null; an empty string
                // still shows an empty view.
                if (urlMetaData.og_title != null) {
                    viewHolder.mContent_Link_Title.setVisibility(View.VISIBLE);
                    viewHolder.mContent_Link_Title.setText(urlMetaData.og_title);
                } else {
                    viewHolder.mContent_Link_Title.setVisibility(View.GONE);
                }

                if (urlMetaData.og_description != null) {
                    viewHolder.mContent_Link_Body.setVisibility(View.VISIBLE);
                    // The description is parsed as HTML, so its markup renders as styled text.
                    viewHolder.mContent_Link_Body.setText(Html.fromHtml(urlMetaData.og_description));
                } else {
                    viewHolder.mContent_Link_Body.setVisibility(View.GONE);
                }

                // The link URL comes from the WriteEditInfo in both branches, never from the
                // ContentModel.
                if (writeEditInfo.getLinkUrl() != null) {
                    viewHolder.mContent_Link_Url.setVisibility(View.VISIBLE);
                    viewHolder.mContent_Link_Url.setText(writeEditInfo.getLinkUrl());
                } else {
                    viewHolder.mContent_Link_Url.setVisibility(View.GONE);
                }
            } else {
                ContentModel html = writeEditInfo.getUrlContentModel();

                // Same rules as the metadata branch, using the ContentModel's image, title and
                // description.
                if (html.image != null && !html.image.equals("") && !html.image.equals("false")) {
                    viewHolder.mContent_Link_Photo.setVisibility(View.VISIBLE);
                    imageLoader.loadImage(viewHolder.mContent_Link_Photo, html.image, boundsResolver, 1024, 1024);
                } else {
                    viewHolder.mContent_Link_Photo.setVisibility(View.GONE);
                }

                if (html.title != null) {
                    viewHolder.mContent_Link_Title.setVisibility(View.VISIBLE);
                    viewHolder.mContent_Link_Title.setText(html.title);
                } else {
                    viewHolder.mContent_Link_Title.setVisibility(View.GONE);
                }

                if (html.description != null) {
                    viewHolder.mContent_Link_Body.setVisibility(View.VISIBLE);
                    viewHolder.mContent_Link_Body.setText(Html.fromHtml(html.description));
                } else {
                    viewHolder.mContent_Link_Body.setVisibility(View.GONE);
                }

                if (writeEditInfo.getLinkUrl() != null) {
                    viewHolder.mContent_Link_Url.setVisibility(View.VISIBLE);
                    viewHolder.mContent_Link_Url.setText(writeEditInfo.getLinkUrl());
                } else {
                    viewHolder.mContent_Link_Url.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof FileViewHolder) {
            // Only edit type 1 sets text; other edit types leave the file name as inflated or
            // recycled.
            if (writeEditInfo.getEditType() == 1) {
                ContentModel html = writeEditInfo.getUrlContentModel();
                // A null name leaves the label unset; otherwise the name is appended directly
                // after the attach-file label string.
                if(html.name != null) {
                    ((FileViewHolder) holder).mFileNameContent.setText(context.getString(R.string.write_attach_file_lable) + html.name);
                }
            }
        } else if (holder instanceof AlleRioViewHolder) {
            AlleRioViewHolder viewHolder = (AlleRioViewHolder) holder;

            if (writeEditInfo.getEditType() == 0) {
                // The thumbnail is requested in its _400 form through ThumbnailUtil and sized by
                // boundsResolver; a null or empty URL hides the image.
                if(writeEditInfo.getThumbnailUrl() != null && writeEditInfo.getThumbnailUrl().length() > 0) {
                    viewHolder.detailImageView.setVisibility(View.VISIBLE);
                    String thumbnailUrl = writeEditInfo.getThumbnailUrl();
                    thumbnailUrl = ThumbnailUtil.getMediaThumbnail(thumbnailUrl, ThumbnailUtil.MediaThumbnailType._400);
                    imageLoader.loadImage(viewHolder.detailImageView, thumbnailUrl, boundsResolver);
                } else {
                    viewHolder.detailImageView.setVisibility(View.GONE);
                }
                // The title is the logged-in user's nickname followed by a fixed string resource,
                // not a value of the item.
                String title = ChocoApplication.getInstance().getWeldedexLoginUser().getNickname() + ChocoApplication.getInstance().getString(R.string.str_video_reg_more_info_title);
                viewHolder.detailTitleText.setText(title);

                // Auth "0" shows the auth icon and any other non-empty value hides it; null or
                // empty changes nothing, so a recycled holder keeps its last state.
                if(writeEditInfo.getAuth() != null && writeEditInfo.getAuth().length() > 0) {
                    if("0".equals(writeEditInfo.getAuth())) {
                        viewHolder.authImageView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.authImageView.setVisibility(View.GONE);
                    }
                }

                // LVOD and VODE pick the two play icons; other values leave the icon unchanged.
                if(writeEditInfo.getVodType() != null && writeEditInfo.getVodType().length() > 0) {
                    if("LVOD".equals(writeEditInfo.getVodType())) {
                        viewHolder.vodTypeImageView.setImageResource(R.drawable.icon_live_play_n);
                    } else if("VODE".equals(writeEditInfo.getVodType())) {
                        viewHolder.vodTypeImageView.setImageResource(R.drawable.icon_video_play_n);
                    }
                }

                // The source and content lines are always hidden in this preview.
                viewHolder.detailSourceText.setVisibility(View.GONE);
                viewHolder.detailContentText.setVisibility(View.GONE);

            } else {
                // Mirrors the branch above, reading thumbnailUrl, auth and vodType from the
                // ContentModel.
                ContentModel html = writeEditInfo.getUrlContentModel();

                if(html.thumbnailUrl != null && html.thumbnailUrl.length() > 0) {
                    viewHolder.detailImageView.setVisibility(View.VISIBLE);
                    String thumbnailUrl = html.thumbnailUrl;
                    thumbnailUrl = ThumbnailUtil.getMediaThumbnail(thumbnailUrl, ThumbnailUtil.MediaThumbnailType._400);
                    imageLoader.loadImage(viewHolder.detailImageView, thumbnailUrl, boundsResolver);
                } else {
                    viewHolder.detailImageView.setVisibility(View.GONE);
                }
                String title = ChocoApplication.getInstance().getWeldedexLoginUser().getNickname() + ChocoApplication.getInstance().getString(R.string.str_video_reg_more_info_title);
                viewHolder.detailTitleText.setText(title);

                if(html.auth != null && html.auth.length() > 0) {
                    if("0".equals(html.auth)) {
                        viewHolder.authImageView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.authImageView.setVisibility(View.GONE);
                    }
                }

                if(html.vodType != null && html.vodType.length() > 0) {
                    if("LVOD".equals(html.vodType)) {
                        viewHolder.vodTypeImageView.setImageResource(R.drawable.icon_live_play_n);
                    } else if("VODE".equals(html.vodType)) {
                        viewHolder.vodTypeImageView.setImageResource(R.drawable.icon_video_play_n);
                    }
                }

                viewHolder.detailSourceText.setVisibility(View.GONE);
                viewHolder.detailContentText.setVisibility(View.GONE);
            }
        } else if (holder instanceof AvatarViewHolder) {
            // Avatar rows need sizing and player handling, so they are bound in bindAvatarView.
            bindAvatarView((AvatarViewHolder) holder, writeEditInfo, position);
        }
    }

    @Override
    public int getBasicItemCount() {
        // One more than the manager's item count, for the trailing option row.
        return 1 + WriteEditDataManager.getInstance().getTotalItemNum();
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public boolean useHeader() {
        // The header row holds the title; no footer is used.
        return true;
    }

    @Override
    public int getBasicItemType(int position) {
        int size = WriteEditDataManager.getInstance().getTotalItemNum();
        // Positions are shifted down by one before indexing the manager. Example with three items:
        // position 1 gives index 0, and position 4 gives index 3, which is past the end, so the
        // option type is returned.
        if (position - 1 >= size) {
            return optionViewType;
        }
        WriteEditInfo writeEditInfo = WriteEditDataManager.getInstance().getItem(position - 1);

        // The item's type code is returned as it is; a code not handled in
        // onCreateBasicItemViewHolder produces a null holder there.
        return writeEditInfo.getType();
    }


    public static class TextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mTextContent)
        TextView mTextContent;

        public TextViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }


    public static class FileViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mFileNameContent)
        TextView mFileNameContent;

        public FileViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mContent_Photo)
        ImageView mContent_Photo;

        public PhotoViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mActiconView)
        ActiconInReplyView mActiconView;

        public ActionViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public static class LinkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mContent_Link_Photo)
        ImageView mContent_Link_Photo;
        @BindView(R.id.mContent_Link_Title)
        TextView mContent_Link_Title;
        @BindView(R.id.mContent_Link_Body)
        TextView mContent_Link_Body;
        @BindView(R.id.mContent_Link_Url)
        TextView mContent_Link_Url;

        public LinkViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mTextTitleView)
        TextView mTextTitleView;

        public HeaderViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Used for the option row, both as a footer and as the optionViewType basic item; shows share
     * scope, write date and tags.
     */
    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mTextAuth)
        TextView mTextAuth;
        @BindView(R.id.mTextWriteDate)
        TextView mTextWriteDate;
        @BindView(R.id.mTextTag)
        TextView mTextTag;

        public OptionViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Card for type 5 items: thumbnail, auth and play-type icons, a title, and source and content
     * lines that the bind code always hides.
     */
    public static class AlleRioViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.detailImageView)
        ImageView detailImageView;
        @BindView(R.id.authImageView)
        ImageView authImageView;
        @BindView(R.id.vodTypeImageView)
        ImageView vodTypeImageView;
        @BindView(R.id.detailTitleText)
        TextView detailTitleText;
        @BindView(R.id.detailSourceText)
        TextView detailSourceText;
        @BindView(R.id.detailContentText)
        TextView detailContentText;

        public AlleRioViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Uses the acticon detail layout; the constructor hides the acticon view and shows the avatar
     * area, so this holder only shows avatars.
     */
    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.react_reply_icon)
        ImageView avatarIcon;

        @BindView(R.id.mActiconView)
        ActiconInReplyView mActiconView;

        @BindView(R.id.react_reply_avatar_thumb)
        ImageView avatarThumb;

        @BindView(R.id.react_reply_avatar_apng)
        RelativeLayout avatarApng;

        @BindView(R.id.react_reply_avatar_area)
        RelativeLayout avatarArea;


        public AvatarViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            mActiconView.setVisibility(View.GONE);
            avatarArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Width in pixels of the default display, read on each call; boundsResolver compares it with
     * 720.
     */
    private int getDisplayWidth() {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    //apng avatar
    protected View.OnClickListener mAvatarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stops whichever APNG is currently playing before reporting the click.
            if (apngPlayer != null) {
                apngPlayer.stop();
            }

            // Expects the ContentModel that bindAvatarView sets as the view's tag, and posts it on
            // the event bus as a WriteAvatarclickEvent.
            ContentModel avatarModel = (ContentModel) v.getTag(R.integer.tag_common);
            BusProvider.getInstance().post(new WriteAvatarclickEvent(avatarModel));
        }
    };

    /**
     * Sizes the avatar area, then either plays an APNG or MINIMI avatar through a player or shows
     * a static or GIF thumbnail. Edit type 0 reads the WriteEditInfo getters. Any other edit type
     * reads the ContentModel, which must then be non-null because its fields are read without
     * checks.
     */
    private void bindAvatarView(AvatarViewHolder holder, WriteEditInfo writeEditInfo, int position) {
        ContentModel avatarModel = null;

        Boolean isEdit = true;

        // isEdit selects the source for every value read below.
        if (writeEditInfo.getEditType() == 0) {
            isEdit = true;
        } else {
            isEdit = false;
            avatarModel = writeEditInfo.getUrlContentModel();
        }

        RelativeLayout avatarArea = holder.avatarArea;
        ImageView avatarThumb = holder.avatarThumb;
        RelativeLayout avatarApng = holder.avatarApng;
        ImageView avatarIcon = holder.avatarIcon;

        String subType1;

        if (!isEdit) {
            subType1 = avatarModel.sub_type1;
        } else {
            subType1 = writeEditInfo.getSubType1();
        }

        // A recycled holder may still be running a GIF from an earlier item; stopping and clearing
        // it keeps that GIF from showing on this row.
        if (avatarThumb.getDrawable() != null && avatarThumb.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) avatarThumb.getDrawable()).stop();
            avatarThumb.setImageDrawable(null);
        }

        // Only ContentModel items get this hash-code tag; the static branch below later clears it
        // or replaces it with a model.
        if (avatarModel != null) {
            avatarThumb.setTag(R.integer.tag_common, avatarModel.hashCode());
        }


        // APNG and MINIMI avatars share a 195x110 dp area; the inner player box is 110x110 dp for
        // MINIMI and 195x110 dp otherwise.
        if (AvatarUtil.getIsAPNG(subType1) || AvatarUtil.getIsMINIMI(subType1)) {
            LinearLayout.LayoutParams avatarAreaLayoutParam = (LinearLayout.LayoutParams) avatarArea.getLayoutParams();
            avatarAreaLayoutParam.width = (int) DensityUtil.convertDpToPixel(195);
            avatarAreaLayoutParam.height = (int) DensityUtil.convertDpToPixel(110);
            avatarArea.setLayoutParams(avatarAreaLayoutParam);

            RelativeLayout.LayoutParams days = (RelativeLayout.LayoutParams) avatarApng.getLayoutParams();

            if (AvatarUtil.getIsMINIMI(subType1)) {
                days.width = (int) DensityUtil.convertDpToPixel(110);
                days.height = (int) DensityUtil.convertDpToPixel(110);
            } else {
                days.width = (int) DensityUtil.convertDpToPixel(195);
                days.height = (int) DensityUtil.convertDpToPixel(110);
            }
            avatarApng.setLayoutParams(days);

            avatarThumb.setVisibility(View.GONE);
            avatarApng.setVisibility(View.VISIBLE);

        } else {
            LinearLayout.LayoutParams avatarAreaLayoutParam = (LinearLayout.LayoutParams) avatarArea.getLayoutParams();

            // Static avatars are sized from their stored dimensions. A null width or height goes
            // through StringUtils.nullStrToEmpty with "0" as the fallback, and a non-numeric value
            // makes Integer.parseInt throw NumberFormatException.
            String avatarWidth = isEdit ? writeEditInfo.getAvatarWidth() : avatarModel.width;
            String avatarHeight = isEdit ? writeEditInfo.getAvatarHeight() : avatarModel.height;

            avatarWidth = StringUtils.nullStrToEmpty(avatarWidth, "0");
            avatarHeight = StringUtils.nullStrToEmpty(avatarHeight, "0");

            int width = Integer.parseInt(avatarWidth);
            int height = Integer.parseInt(avatarHeight);

            // Taller than wide gets the 212x282 dp portrait box; equal sizes, including both zero,
            // get the 298x168 dp landscape box. Example: 300x400 is portrait and 400x400 is
            // landscape.
            if (width < height) {
                avatarAreaLayoutParam.width = (int) DensityUtil.convertDpToPixel(212);
                avatarAreaLayoutParam.height = (int) DensityUtil.convertDpToPixel(282);
                avatarArea.setLayoutParams(avatarAreaLayoutParam);
            } else {
                avatarAreaLayoutParam.width = (int) DensityUtil.convertDpToPixel(298);
                avatarAreaLayoutParam.height = (int) DensityUtil.convertDpToPixel(168);
                avatarArea.setLayoutParams(avatarAreaLayoutParam);
            }
        }

        String image = isEdit ? writeEditInfo.getAvatarThumbnailUrl() : avatarModel.image;
        String sound_path = isEdit ? writeEditInfo.getSoundPath() : avatarModel.sound_path;
        String animatedImg = isEdit ? writeEditInfo.getAnimatedImg() : avatarModel.animatedImg;

        if (avatarThumb != null && avatarApng != null) {

            if (AvatarUtil.getIsAPNG(subType1) || AvatarUtil.getIsMINIMI(subType1)) {
                String aniMated = animatedImg;
                // The animated image and the still thumbnail both use their _400 form; the sound
                // path goes through ThumbnailUtil.getSoundUrl.
                aniMated = ThumbnailUtil.getMediaThumbnail(aniMated, ThumbnailUtil.MediaThumbnailType._400);
                String sound = ThumbnailUtil.getSoundUrl(sound_path);

                String thumb = image;
                thumb = ThumbnailUtil.getMediaThumbnail(thumb, ThumbnailUtil.MediaThumbnailType._400);

                Boolean autoPlay = true;

                avatarApng.setVisibility(View.VISIBLE);

                // If the playing player already belongs to this position, changeParent moves it
                // into this holder's container, so playback continues instead of a new player
                // being built.
                if (apngPlayer != null && apngPlayer.isPlay() && position == apngPlayer.getPosition()) {
                    String productseq = "";
                    if (isEdit) {
                        productseq = writeEditInfo.getProductSeq();
                    } else {
                        productseq = avatarModel.product_seq;
                    }

                    apngPlayer.changeParent(avatarApng, productseq, position);

                    avatarIcon.setVisibility(View.GONE);
                    avatarThumb.setVisibility(View.GONE);
                    avatarThumb.setOnClickListener(null);


                } else {
                    avatarThumb.setVisibility(View.GONE);
                    avatarThumb.setOnClickListener(null);

                    // Clears views left in the container by an earlier player before a new one is
                    // built.
                    avatarApng.removeAllViews();
                    avatarIcon.setImageDrawable(null);
                    avatarIcon.setVisibility(View.GONE);

                    String productseq = "";
                    if (isEdit) {
                        productseq = writeEditInfo.getProductSeq();
                    } else {
                        productseq = avatarModel.product_seq;
                    }

                    // This local shadows the field, so the callback below uses
                    // WritePreViewListAdapter.this.apngPlayer to reach the field. The player is
                    // constructed with autoPlay set to true.
                    ChocoAPNGPlayer apngPlayer = new ChocoAPNGPlayer(context, avatarApng, productseq, thumb, aniMated, sound, autoPlay, 0, 0,
                            true, false, position, null
                    );

                    apngPlayer.setOnPlayListener(new ChocoPlayerInf.OnPlayListener() {
                        @Override
                        public void onPlayed(ChocoPlayerInf chocoPlayerInf) {

                            // The thumbnail becomes INVISIBLE rather than GONE, so it keeps its
                            // space in the layout.
                            avatarThumb.setVisibility(View.INVISIBLE);

                            // A different player that is still playing is stopped, so starting one
                            // avatar stops the previous one.
                            if (WritePreViewListAdapter.this.apngPlayer != null && WritePreViewListAdapter.this.apngPlayer != chocoPlayerInf && WritePreViewListAdapter.this.apngPlayer.isPlay()) {
                                WritePreViewListAdapter.this.apngPlayer.stop();
                            }

                            // Records the new player so that clicks and rebinds can find it.
                            WritePreViewListAdapter.this.apngPlayer = (ChocoAPNGPlayer) chocoPlayerInf;

                            if (apngClickListener != null) {
                                // The listener is told on every play start, not only on a tap.
                                apngClickListener.onApngClickListener();
                            }
                        }

                        @Override
                        public void onStopped(ChocoPlayerInf chocoPlayerInf) {
                        }
                    });
                }
            } else {
                // Static path: clears the tag set earlier, shows the thumbnail and hides the
                // player container.
                avatarThumb.setTag(R.integer.tag_common, null);
                avatarThumb.setVisibility(View.VISIBLE);
                avatarApng.setVisibility(View.GONE);

                // The GIF badge shows only for GIFs of user-avatar type.
                if (AvatarUtil.getIsUserAvatarType(subType1) && AvatarUtil.getIsGIF(subType1)) {
                    //gif
                    avatarIcon.setVisibility(View.VISIBLE);
                } else {
                    avatarIcon.setVisibility(View.GONE);
                }

                avatarApng.removeAllViews();

                // PNG avatars get no click handler; other static avatars get mAvatarClick with a
                // ContentModel tag.
                if (AvatarUtil.getIsPNG(subType1)) {
                    avatarThumb.setOnClickListener(null);
                } else {
                    avatarThumb.setOnClickListener(null);

                    if (isEdit) {
                        // Edit items have no ContentModel, so one is built from the info fields,
                        // with is_temp_file set to "0", to carry the click event.
                        avatarModel = new ContentModel();
                        avatarModel.is_temp_file = "0";
                        avatarModel.product_seq = writeEditInfo.getProductSeq();
                        avatarModel.type = writeEditInfo.getAvatarType();
                    }

                    avatarThumb.setTag(R.integer.tag_common, avatarModel);
                    avatarThumb.setOnClickListener(mAvatarClick);
                }

                // A null or empty image leaves the thumbnail unloaded.
                if (image != null && !image.equals("")) {
                    String thumb = image;
                    thumb = ThumbnailUtil.getMediaThumbnail(thumb, ThumbnailUtil.MediaThumbnailType._400);

                    // GIFs load through loadGifImage and other images through loadNoRound, both
                    // from the _400 thumbnail form.
                    if (AvatarUtil.getIsGIF(subType1)) {
                        ImageViewKt.loadGifImage(avatarThumb, thumb, 4);
                    } else {
                        ImageViewKt.loadNoRound(avatarThumb, thumb);
                    }
                }
            }
        }
    }

    /**
     * Callback registered with setOnApngClickListener; it fires from onPlayed each time an APNG
     * player starts, not from a click.
     */
    public interface OnApngClickListener {
        public void onApngClickListener();
    }
}

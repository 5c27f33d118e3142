/*
 * Feeds a RecyclerView with shop avatar items, with an optional header view at position 0 and a
 * single empty row whenever the list is empty. getItemViewType sorts each position into header,
 * inserted-empty, placeholder or data. onCreateViewHolder then inflates a layout by that row type
 * and by the grid-or-list field. onBindViewHolder picks a thumbnail source, sets visibility flags
 * and attaches a click listener built by createItemClickListener, which opens DetailAireActivity
 * or a ChocoPlayDialog; the dialog is kept in a field so onPause can stop it. The scrap and
 * change-default flows read an ItemTag from a view tag, run a command, and update the list or
 * flags in the result callback. setAvatarList must be called before the RecyclerView asks for
 * counts, because avatarList is dereferenced without a null check.
 */
package com.allerio.apps.popcorn.ui.chat.shop.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.command.avatar.ChangeDefaultMyAvatarCommand;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.detail.popup.ScrapAvatarCommand;
import com.allerio.apps.popcorn.model.avatar.ChangeDefAvatModel;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.shop.ShopResultListItem;
import com.allerio.apps.popcorn.ui.avatar.AvatarInterface;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.ChocoPlayDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.detail.DetailAireActivity;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class ShopAvatarListAdapter extends RecyclerView.Adapter {

    /**
     * Obtained once from the constructor's context and reused for every row inflation.
     */
    private final LayoutInflater inflater;
    private Context context;
    /**
     * When true, data-row clicks always open DetailAireActivity and skip the dialog path.
     */
    private boolean detailMode = false;
    /**
     * Only consulted when detailMode is false; it makes a click show a ChocoPlayDialog instead of
     * opening the detail screen.
     */
    private boolean chocoPlayMode = false;
    private ArrayList<ShopResultListItem> avatarList;
    /**
     * Layout choice for data rows, separate from the row type that RecyclerView passes to
     * onCreateViewHolder under the same name; only the six-argument constructor sets it.
     */
    private int viewType = 0;//0: List 1 : Grid
    private View headerView;
    /**
     * Chooses between the two empty rows: true gives row type 2 (no-avatar layout), false gives
     * type 3 (bound as nothing).
     */
    private boolean dataInserted = false;
    /**
     * Becomes true after a successful scrap of an item whose avtType1 is not "1"; it is read
     * through isDown.
     */
    private boolean downloaded = false;
    /**
     * Holds only the most recently created dialog, so a new click can dismiss it and onPause can
     * stop its playback.
     */
    private ChocoPlayDialog chocoPlayDialog;
    /**
     * Hides the down button on every bound data row.
     */
    private boolean hideDownButton = false;
    /**
     * Switches binding to the coupon image path and skips the avatar thumbnail, encoding and renew
     * handling.
     */
    private boolean couponMode = false;
    /**
     * Only set by the second constructor; it stays null otherwise, and the change-default success
     * path checks for that.
     */
    private AvatarInterface avatarInterface;

    /**
     * Leaves viewType at 0 (list layout) with chocoPlayMode, hideDownButton and couponMode false.
     */
    public ShopAvatarListAdapter(Context context, boolean detailMode) {
        this.context = context;
        this.detailMode = detailMode;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ShopAvatarListAdapter(Context context, boolean detailMode, AvatarInterface avatarInterface) {
        this.context = context;
        this.detailMode = detailMode;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.avatarInterface = avatarInterface;
    }

    /**
     * Only constructor that can select the grid layout (viewType 1), dialog clicks, a hidden down
     * button or coupon binding.
     */
    public ShopAvatarListAdapter(Context context, boolean detailMode, boolean chockMode, int viewType, boolean hideDownButton, boolean couponMode) {
        this.context = context;
        this.detailMode = detailMode;
        this.chocoPlayMode = chockMode;
        this.viewType = viewType;
        this.hideDownButton = hideDownButton;
        this.couponMode = couponMode;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public ArrayList<ShopResultListItem> getAvatarList() {
        return avatarList;
    }

    /**
     * Stores the given reference without notifying observers, so callers must trigger a refresh
     * after replacing the list.
     */
    public void setAvatarList(ArrayList<ShopResultListItem> avatarList) {
        this.avatarList = avatarList;
    }

    /**
     * A non-null header shifts every data row down by one, so it should be set before rows are
     * laid out or followed by a full refresh.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    private boolean hasHeader() {
        return headerView != null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        AvatarViewHolder holder = null;
        // The header holder wraps the supplied view directly, and none of its child fields are
        // looked up.
        if (headerView != null && 0 == viewType) {
            return new AvatarViewHolder(headerView);
        }
        // Row type 2 gets its own layout; type 3 (placeholder) and type 1 both fall through to the
        // data layouts below, and the placeholder is then left unbound.
        if (2 == viewType) {
            View view = inflater.inflate(R.layout.avatar_detail_list_item_no_avatar, parent, false);
            return new AvatarViewHolder(view);
        }
        // The grid layout fills cardLayout but leaves linearLayout and nameText null, which is why
        // binding picks the click target by the same viewType field.
        if (this.viewType == 1) {
            View view = inflater.inflate(R.layout.avatar_detail_gridlist_item, parent, false);
            holder = new AvatarViewHolder(view);
            holder.cardLayout = (CardView) view.findViewById(R.id.avatar_layout);
            holder.imageView = (ImageView) view.findViewById(R.id.avatar_image);
            holder.apngView = view.findViewById(R.id.avatar_apng);
            holder.encodingText = (TextView) view.findViewById(R.id.avatar_encoding);
            holder.downButton = (ImageView) view.findViewById(R.id.avatar_down);
            holder.unavailableLayout = (RelativeLayout) view.findViewById(R.id.avatar_unavailable);
        } else {
            // The list layout fills linearLayout and nameText and leaves cardLayout null.
            View view = inflater.inflate(R.layout.avatar_detail_shoplist_item, parent, false);
            holder = new AvatarViewHolder(view);
            holder.linearLayout = (LinearLayout) view.findViewById(R.id.avatar_layout);
            holder.imageView = (ImageView) view.findViewById(R.id.avatar_image);
            holder.apngView = view.findViewById(R.id.avatar_apng);
            holder.nameText = (TextView) view.findViewById(R.id.avatar_name);
            holder.encodingText = (TextView) view.findViewById(R.id.avatar_encoding);
            holder.downButton = (ImageView) view.findViewById(R.id.avatar_down);
            holder.unavailableLayout = (RelativeLayout) view.findViewById(R.id.avatar_unavailable);
        }
        return holder;
    }

    /**
     * Only affects the empty-list case, where it decides whether the empty row shows the no-avatar
     * layout or stays a blank placeholder.
     */
    public void setDataInserted(boolean dataInserted) {
        this.dataInserted = dataInserted;
    }

    /**
     * Non-data rows return before any list access. For data rows, the header offset turns an
     * adapter position into a list index: with a header, position 3 reads avatarList index 2.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (isHeaderPosition(position)) {
            // Header (negative positions will throw an IndexOutOfBoundsException)
            return;
        } else if (isInsertedEmptyPosition(position)) {
            // Empty view
            return;
        } else if (isEmptyPlaceholderPosition(position)) {
            // Placeholder (when the list is empty but the empty view is not
            // inserted yet)
            return;
        }

        // Fetch the content
        int dataPosition = hasHeader() ? position - 1 : position;
        AvatarViewHolder holder = (AvatarViewHolder) holder1;

        // Coupon rows are only touched when a coupon thumbnail exists; with an empty coupon
        // thumbnail the holder keeps whatever state it had from an earlier bind.
        if (couponMode) {
            ShopResultListItem data = avatarList.get(dataPosition);
            if (StringUtils.isNotEmpty(data.getCoupon_img_thumb())) {
                holder.downButton.setVisibility(View.GONE);
                holder.apngView.setVisibility(View.GONE);
                holder.unavailableLayout.setVisibility(View.GONE);
                ImageViewKt.loadNoRound(holder.imageView, data.getCoupon_img_thumb(), ImageView.ScaleType.FIT_CENTER);
            }
        } else {
            ShopResultListItem data = avatarList.get(dataPosition);

            if (hideDownButton) {
                holder.downButton.setVisibility(View.GONE);
            }
            // Video and user avatar types get a black backdrop behind the image before any source
            // is chosen.
            if (AvatarUtil.getIsVideoAvatarType(data.getAvtType()) || AvatarUtil.getIsUserAvatarType(data.getAvtType())) {
                holder.imageView.setBackgroundColor(context.getResources().getColor(R.color.black));
            }
            // Source priority: a non-empty thumb312 is used with the _skip thumbnail type,
            // otherwise thumb, then a fallback field that depends on the avatar type.
            if (StringUtils.isEmpty(data.getThumb312())) {
                if (AvatarUtil.getIsVideoAvatarType(data.getAvtType()) || AvatarUtil.getIsUserAvatarType(data.getAvtType())) {
                    String defaultImg = data.getThumb();
                    if (StringUtils.isEmpty(defaultImg)) {
                        // Every "_ori" in the 2d original path is removed before resizing, so
                        // "a/b_ori.jpg" becomes "a/b.jpg" and then goes through getMediaThumbnail
                        // with the _400 type.
                        defaultImg = StringUtils.replace(data.getThumbOriImage2d(), "_ori", "");
                    }
                    ImageViewKt.loadNoRound(holder.imageView, ThumbnailUtil.getMediaThumbnail(defaultImg, ThumbnailUtil.MediaThumbnailType._400)
                            , ImageView.ScaleType.FIT_CENTER);
                } else {
                    String defaultImg = data.getThumb();
                    if (StringUtils.isEmpty(defaultImg)) {
                        // Non-video types fall back to the coupon thumbnail when thumb is empty.
                        defaultImg = data.getCoupon_img_thumb();
                    }
                    // GIF and APNG types go through getEventThumbnail; other types load the chosen
                    // URL as it is.
                    if (AvatarUtil.getIsGIF(data.getAvtType()) || AvatarUtil.getIsAPNG(data.getAvtType())) {
                        ImageViewKt.loadNoRound(
                                holder.imageView,
                                ThumbnailUtil.getEventThumbnail(defaultImg),
                                ImageView.ScaleType.FIT_CENTER
                        );
                    } else {

                        ImageViewKt.loadNoRound(
                                holder.imageView,
                                defaultImg,
                                ImageView.ScaleType.FIT_CENTER
                        );
                    }
                }
            } else {
                ImageViewKt.loadNoRound(
                        holder.imageView,
                        ThumbnailUtil.getMediaThumbnail(data.getThumb312(), ThumbnailUtil.MediaThumbnailType._skip),
                        ImageView.ScaleType.FIT_CENTER
                );
            }

            if (AvatarUtil.getIsAPNG(data.getAvtType(), data.getAvtType1()) || AvatarUtil.getIsVideoAvatarType(data.getAvtType()) || AvatarUtil.getIsActicon(data.getAvtType())) {
                holder.apngView.setVisibility(View.GONE);
            } else {
                holder.apngView.setVisibility(View.GONE);
            }
            String encoding = data.getIncodingstatus();
            // Any status other than "2" means the item is still being encoded
            if (!StringUtils.isEmpty(encoding) && !StringUtils.equals("2", encoding)) {
                // While encoding, the image is removed and a text shown instead; the down button
                // uses INVISIBLE so it keeps its layout space.
                holder.encodingText.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                holder.downButton.setVisibility(View.INVISIBLE);
            } else {
                holder.encodingText.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                String copyYM = data.getCopyYn();
                if (hideDownButton) {
                    if (!detailMode && !StringUtils.isEmpty(copyYM) && !StringUtils.equals("Y", copyYM)) {
                        holder.downButton.setVisibility(View.GONE);
                    } else {
                        holder.downButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.downButton.setVisibility(View.GONE);
                }
            }
            // Uses the same field that chose the layout in onCreateViewHolder, so the non-null
            // container for that layout gets the listener.
            if (viewType == 1) {
                holder.cardLayout.setOnClickListener(createItemClickListener(data));
            } else {
                holder.linearLayout.setOnClickListener(createItemClickListener(data));
            }
            // Any non-null renew value other than "Y" shows the unavailable overlay, and null
            // hides it. The click handler only blocks "N", so a value like "X" shows the overlay
            // but still opens the item.
            if (data.getRenew() != null) {
                if (!data.getRenew().equals("Y")) {
                    holder.unavailableLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.unavailableLayout.setVisibility(View.GONE);

                }
            } else {
                holder.unavailableLayout.setVisibility(View.GONE);
            }
        }
    }//bind

    /**
     * An empty list still reports one row, for the empty or placeholder view. For example, 0 items
     * with a header give 2 rows, and 5 items without a header give 5. A null avatarList throws
     * NullPointerException here.
     */
    @Override
    public int getItemCount() {
        int count = avatarList.size() == 0 ? 1 : avatarList.size();
        return count + (hasHeader() ? 1 : 0);
    }

    /**
     * The header is tested first, so position 0 with a header is never treated as an empty row.
     * Type 1 covers all remaining data rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 0;
        }
        if (isInsertedEmptyPosition(position)) {
            return 2;
        }
        if (isEmptyPlaceholderPosition(position)) {
            return 3;
        }
        return 1;
    }

    private boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    /**
     * Matches only the first row after the header when the list is empty and dataInserted is true.
     */
    private boolean isInsertedEmptyPosition(int position) {
        return dataInserted && avatarList.size() == 0 && (hasHeader() ? position == 1 : position == 0);
    }

    /**
     * Same position rule as the inserted-empty check but with dataInserted false, so at most one
     * of the two can match.
     */
    private boolean isEmptyPlaceholderPosition(int position) {
        return !dataInserted && avatarList.size() == 0 && (hasHeader() ? position == 1 : position == 0);
    }

    /**
     * Ids follow positions, so an item's id changes whenever rows before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Which fields are filled depends on the layout: header and empty holders leave all of them
     * null, grid leaves linearLayout and nameText null, and list leaves cardLayout null.
     */
    class AvatarViewHolder extends RecyclerView.ViewHolder {
        CardView cardLayout;
        LinearLayout linearLayout;
        ImageView imageView;
        TextView nameText;
        ImageView downButton;
        TextView encodingText;
        View apngView;
        RelativeLayout unavailableLayout;


        public AvatarViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Captures the item bound at bind time, so a click acts on that item even if the holder is
     * later rebound. Checks run in order: an unfinished encoding shows a toast, a renew of "N"
     * shows a toast, and only then does the item open.
     */
    View.OnClickListener createItemClickListener(ShopResultListItem data) {
        final ShopResultListItem item = data;
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String encoding = item.getIncodingstatus();

                if (StringUtils.isNotEmpty(encoding) && !StringUtils.equals("2", encoding)) {
                    ToastManager.showToast(context, R.string.str_photo_video_encoding);
                    return;
                }
                if (item.getRenew() != null) {
                    if (item.getRenew().equals("N")) {
                        ToastManager.showToast(context, R.string.str_avatar_minimi_coming_soon);

                        return;
                    }
                }

                // avtNo must be a decimal integer, or parseInt throws NumberFormatException. The
                // round trip normalises it, so "007" is passed on as "7".
                int itemId = Integer.parseInt(item.getAvtNo());
                if (detailMode) {
                    DetailAireActivity.start(context, String.valueOf(itemId), "AVAT", Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    if (chocoPlayMode) {
                        // The previous dialog is dismissed before a new one is built, so only one
                        // is showing and the field always refers to it.
                        if (chocoPlayDialog != null) {
                            chocoPlayDialog.dismiss();
                        }
                        chocoPlayDialog = new ChocoPlayDialog(context);
                        // Data setup is picked by type in a fixed order: APNG, PNG, the Acticon
                        // type, GIF, and anything else falls back to setData with the numeric id.
                        if (AvatarUtil.getIsAPNG(item.getAvtType(), item.getAvtType1())) {
                            String backImg = ThumbnailUtil.getMediaThumbnail(item.getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._400);
                            String soundPath = ThumbnailUtil.getSoundUrl(item.getSoundPath());
                            // Prefers thumb312, then thumb, both resized with the _400 type; it
                            // stays null when both are empty.
                            String thumbImg = null;
                            if (StringUtils.isNotEmpty(item.getThumb312())) {
                                thumbImg = ThumbnailUtil.getMediaThumbnail(item.getThumb312(), ThumbnailUtil.MediaThumbnailType._400);
                            } else if (StringUtils.isNotEmpty(item.getThumb())) {
                                thumbImg = ThumbnailUtil.getMediaThumbnail(item.getThumb(), ThumbnailUtil.MediaThumbnailType._400);
                            }
                            chocoPlayDialog.setApngData(item.getAvtNo(), thumbImg, backImg, soundPath);
                        } else if (AvatarUtil.getIsPNG(item.getAvtType())) {
                            String pngImg = ThumbnailUtil.getMediaThumbnail(item.getThumb312(), ThumbnailUtil.MediaThumbnailType._400);
                            chocoPlayDialog.setPngData(pngImg);
                        } else if (AvatarUtil.getIsActicon(item.getAvtType())) {
                            chocoPlayDialog.setActiconData(item, itemId);
                        } else if (AvatarUtil.getIsGIF(item.getAvtType())) {
                            String gifUrl = ThumbnailUtil.getEventThumbnail(item.getThumbOriImage2d());
                            chocoPlayDialog.setGifData(gifUrl);
                        } else {
                            chocoPlayDialog.setData(itemId, 0);
                        }
                        chocoPlayDialog.show();
                    } else {
                        DetailAireActivity.start(context, String.valueOf(itemId), "AVAT", Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                }
            }
        };
    }

    /**
     * Expects the clicked view to carry an ItemTag under the R.integer.tag_common key, or the cast
     * in changeDefaultAvatar fails.
     */
    View.OnClickListener changeDefaultClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            changeDefaultAvatar(v);
        }
    };

    /**
     * Records the avtNo of the last successful default change made through this adapter.
     */
    private String todayAvatarNo;

    private void changeDefaultAvatar(View view) {
        // Captured as final so the asynchronous result still refers to the item that was clicked.
        final ItemTag tagTemp = (ItemTag) view.getTag(R.integer.tag_common);

        DefaultResultListener listener = new DefaultResultListener() {
            @Override
            public void onResult(Object model) {
                handleChangeResult((ChangeDefAvatModel) model);
            }

            void handleChangeResult(ChangeDefAvatModel model) {
                // The context must be an Activity, since it is cast for the finishing check. A
                // null model or a finishing Activity drops the result.
                if (model == null || ((Activity) context).isFinishing()) {
                    return;
                }
                // Result code 100 shows the success toast, stores the avtNo, notifies
                // avatarInterface if present and redraws every row.
                if (model.getResultCodeInt() == 100) {
                    ToastManager.showToast(context, R.string.str_avat_set_today_success_msg);
                    todayAvatarNo = tagTemp.item.getAvtNo();
                    if (avatarInterface != null) {
                        avatarInterface.onChangeTodayAvatar();
                    }
                    notifyDataSetChanged();
                } else {
                    // A non-empty server message is shown as it is; an empty one falls back to the
                    // generic failure string.
                    if (!model.getResultMessage().equalsIgnoreCase("")) {
                        ToastManager.showToast(context, model.getResultMessage());
                    } else {
                        ToastManager.showToast(context, R.string.str_avat_set_today_fail_msg);
                    }
                }
            }

            @Override
            public void onFail() {
                if (context != null && !((Activity) context).isFinishing()) {
                }
            }
        };
        ChangeDefaultMyAvatarCommand command = new ChangeDefaultMyAvatarCommand(listener, context, ChangeDefAvatModel.class, true);
        // The command carries one parameter, the tagged item's avtNo.
        command.put("avtNo", tagTemp.item.getAvtNo().toString());
        command.execute();
    }

    View.OnClickListener scrapClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showScrapDialog(v);
        }
    };

    /**
     * Tag payload set on views outside this class: position is an index into avatarList, not an
     * adapter position, as its use with avatarList.get shows. A null position would fail on
     * unboxing.
     */
    class ItemTag {
        ShopResultListItem item;
        Integer position;
    }

    /**
     * Title and message depend on avtType1: "1" uses the scrap strings and any other value uses
     * the scrap-down strings. Confirming passes the same view on, so scrapAvatar reads the same
     * tag again.
     */
    protected void showScrapDialog(View view) {
        final String msg;
        String title;
        final ItemTag tagTemp = (ItemTag) view.getTag(R.integer.tag_common);
        if ("1".equals(tagTemp.item.getAvtType1())) {
            title = context.getString(R.string.str_chat_shop_avatar_scrap);
            msg = context.getString(R.string.str_chat_shop_avatar_scrap_msg);
        } else {
            title = context.getString(R.string.str_chat_shop_avatar_scrap_down);
            msg = context.getString(R.string.str_chat_shop_avatar_scrap_down_msg);
        }
        CustomDialog dialog = new CustomDialog(context, R.layout.common_dialog_text_ok_cancel, CustomDialog.Type.TWO_BUTTON);
        dialog.setVisibleTitleText(true);
        // Title
        dialog.setTitle(title);
        dialog.setVisibleMessage(true);
        dialog.setPositiveText(context.getResources().getString(R.string.str_common_ok));
        dialog.setNegativeText(context.getResources().getString(R.string.str_common_cancel));
        dialog.setMessage(msg);

        dialog.setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {

            @Override
            public void onPositiveButtonClick(View v) {
                scrapAvatar(view);
            }

            @Override
            public void onNegativeButtonClick(View v) {
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.show();
    }

    /**
     * The request is sent immediately, and all list and flag changes happen in the result
     * callback.
     */
    protected void scrapAvatar(View v) {
        final ItemTag tagTemp = (ItemTag) v.getTag(R.integer.tag_common);
        DefaultResultListener listener = new DefaultResultListener() {
            @Override
            public void onResult(Object baseVo) {
                handleScrapResult((BaseVo) baseVo);
            }

            void handleScrapResult(BaseVo baseVo) {
                if (baseVo == null) {
                    return;
                }

                if (context == null || ((Activity) context).isFinishing()) {
                    return;
                }

                int resultCode = baseVo.getResultCodeInt();

                // On result code 100, the toast text follows avtType1, and only a non-"1" type
                // sets downloaded.
                if (baseVo.getResultCodeInt() == 100) {
                    String message = "";
                    if (("1").equals(tagTemp.item.getAvtType1())) {
                        message = context.getResources().getString(R.string.str_detail_avatar_scrap);
                    } else {
                        message = context.getResources().getString(R.string.str_detail_avatar_scrap_down);
                        downloaded = true;
                    }

                    // Assumes avatarList has not been replaced or reordered since the tag was set,
                    // because the stored index is used directly.
                    avatarList.get(tagTemp.position).setGetInAvatar(1);
                    notifyDataSetChanged();

                    ToastManager.showCardToast((Activity) context, message);

                } else if (resultCode == 601) {
                    if (("1").equals(tagTemp.item.getAvtType1())) {
                        ToastManager.showCardToast((Activity) context, R.string.str_common_scrap_success);
                    } else {
                        ToastManager.showCardToast((Activity) context, R.string.str_common_scrap_exist);
                    }
                    avatarList.get(tagTemp.position).setGetInAvatar(1);
                    notifyDataSetChanged();
                } else if (resultCode == 602) {
                    ToastManager.showCardToast((Activity) context, R.string.str_avat_scrap_not_allowed);
                } else if (resultCode == 605) {
                    ToastManager.showCardToast((Activity) context, R.string.str_common_delete_content);
                } else {
                    // Any other code shows the server message only when it is non-empty; otherwise
                    // nothing is shown.
                    if (!baseVo.getResultMessage().equalsIgnoreCase("")) {
                        ToastManager.showToast(context, baseVo.getResultMessage());
                    }
                }
            }

            @Override
            public void onFail() {
                if (context != null && !((Activity) context).isFinishing()) {
                }

            }
        };
        ScrapAvatarCommand command = new ScrapAvatarCommand(listener, context, BaseVo.class, false);
        command.add("avtNo", tagTemp.item.getAvtNo().toString());
        command.execute();
    }

    /**
     * Meant to be called from the host's pause; it stops APNG playback in the latest dialog, if
     * one was created.
     */
    public void onPause() {
        if (chocoPlayDialog != null) {
            chocoPlayDialog.stopApng();
        }
    }

    /**
     * Once set by a scrap, the flag is never cleared within this adapter.
     */
    public boolean isDown() {
        return downloaded;
    }

}

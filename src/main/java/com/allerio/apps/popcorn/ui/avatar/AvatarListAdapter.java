/*
 * Binds a list of avatar items into a RecyclerView, with an optional header row and, when the list
 * is empty, one placeholder row that shows either a loading view or a no-avatar view depending on
 * dataInserted. Each item row shows a thumbnail, a title, its encoding state and one action button
 * whose role depends on the mode. In today mode the button marks the avatar as the today avatar
 * through ChangeDefaultMyAvatarCommand; otherwise it asks for confirmation and copies the avatar
 * through ScrapAvatarCommand. The button carries an ItemTag holding the item and its list index,
 * so the shared click listeners and command callbacks know which entry to update. Tapping a row
 * opens the detail screen or, in ChocoPlay mode, a playback dialog that onPause stops.
 */
package com.allerio.apps.popcorn.ui.avatar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.command.avatar.ChangeDefaultMyAvatarCommand;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.detail.popup.ScrapAvatarCommand;
import com.allerio.apps.popcorn.model.avatar.AvatarListItem;
import com.allerio.apps.popcorn.model.avatar.ChangeDefAvatModel;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.ui.chat.shop.ChatShopFActivity;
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

public class AvatarListAdapter extends RecyclerView.Adapter{
    /**
     * Must be set through setAvatarList before the adapter is laid out, because getItemCount and
     * the position checks call size() on it; scrap results write into its entries by index.
     */
    private ArrayList<AvatarListItem> avatarList;
    /**
     * The command result handlers cast this to Activity, so it has to be an Activity context.
     */
    private Context context;
    private final LayoutInflater inflater;

    /**
     * Decides both where a row tap goes and how bindActionButton sets up the action button.
     */
    private boolean isTodayMode = false;
    /**
     * Only the third constructor can turn this on.
     */
    private boolean isChocoPlayMode = false;
    private ChocoPlayDialog chocoPlayDialog;

    /**
     * Only the second constructor sets this; it stays null otherwise and is checked before use
     * after a successful today change.
     */
    private AvatarInterface callback;

    public AvatarListAdapter(Context context, boolean isTodayMode) {
        this.context = context;
        this.isTodayMode = isTodayMode;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public AvatarListAdapter(Context context, boolean isTodayMode, AvatarInterface callback) {
        this.context = context;
        this.isTodayMode = isTodayMode;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callback = callback;
    }

    public AvatarListAdapter(Context context, boolean isTodayMode, boolean isChocoPlayMode) {
        this.context = context;
        this.isTodayMode = isTodayMode;
        this.isChocoPlayMode = isChocoPlayMode;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayList<AvatarListItem> getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(ArrayList<AvatarListItem> avatarList) {
        this.avatarList = avatarList;
    }


    private View headerView;

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemLayoutType) {
        ItemViewHolder itemHolder;
        // Type 0 reuses the one supplied header view as it is, so its holder's fields stay null;
        // onBindViewHolder returns for the header before touching them.
        if (headerView != null && itemLayoutType == 0) {
            return new ItemViewHolder(headerView);
        } else if (itemLayoutType == 2) {
            View noAvatarView = inflater.inflate(R.layout.avatar_detail_list_item_no_avatar, parent, false);
            itemHolder = new ItemViewHolder(noAvatarView);
        } else if (itemLayoutType == 3) {
            View loadingView = inflater.inflate(R.layout.common_loading_compact_height, parent, false);
            itemHolder = new ItemViewHolder(loadingView);
        } else {
            View view = this.inflater.inflate(R.layout.avatar_detail_list_item, parent, false);

            itemHolder = new ItemViewHolder(view);
            // Only the regular item layout gets its child views looked up, so only type 1 holders
            // can be bound with item data.
            itemHolder.avatarLayout = (LinearLayout) view.findViewById(R.id.avatar_layout);
            itemHolder.avatarImage = (ImageView)view.findViewById(R.id.avatar_image);
            itemHolder.apngView = view.findViewById(R.id.avatar_apng);
            itemHolder.nameText = (TextView) view.findViewById(R.id.avatar_name);
            itemHolder.encodingText = (TextView) view.findViewById(R.id.avatar_encoding);
            itemHolder.downButton = (TextView)view.findViewById(R.id.avatar_down);
        }

        return itemHolder;
    }

    /**
     * Separates the two kinds of empty list: false means data is still loading, so the placeholder
     * row is the loading view; true means loading finished with no items, so it is the no-avatar
     * view.
     */
    private boolean dataInserted;
    public void setDataInserted(boolean dataInserted) {
        this.dataInserted = dataInserted;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) return;

        // Skips the header when mapping adapter position to list index; with a header, position 3
        // binds avatarList.get(2).
        int index = position - (headerView == null ? 0 : 1);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The empty and loading placeholders have no item to bind.
        if (isEmptyPosition(position) || isLoadingPosition(position)) {
            return;
        }

        final AvatarListItem item = avatarList.get(index);
        // Holders are recycled and the branches below may hide the button, so visibility is reset
        // first.
        itemHolder.downButton.setVisibility(View.VISIBLE);

        if(AvatarUtil.getIsVideoAvatarType(item.getAvtType())){
            itemHolder.avatarImage.setBackgroundColor(context.getResources().getColor(R.color.black));
        }else{
            itemHolder.avatarImage.setBackgroundColor(context.getResources().getColor(R.color.avatar_bg));
        }

        String thumbnailUrl = item.getThumb();
        // Falls back to the original 2D image with "_ori" removed, so "a_ori.png" becomes "a.png".
        if (StringUtils.isEmpty(thumbnailUrl)) thumbnailUrl = StringUtils.replace(item.getThumbOriImage2d(), "_ori", "");

        // Whichever source was used, the URL is rewritten to the 400 size variant before loading.
        thumbnailUrl = ThumbnailUtil.getMediaThumbnail(thumbnailUrl, ThumbnailUtil.MediaThumbnailType._400);
        ImageViewKt.loadNoRound(itemHolder.avatarImage, thumbnailUrl, ImageView.ScaleType.FIT_CENTER);

        itemHolder.nameText.setText(item.getTitle());

        // The animation badge shows for both APNG and video avatars.
        if(AvatarUtil.getIsAPNG(item.getAvtType(), item.getAvtType1()) || AvatarUtil.getIsVideoAvatarType(item.getAvtType())){
            itemHolder.apngView.setVisibility(View.VISIBLE);
        }else{
            itemHolder.apngView.setVisibility(View.GONE);
        }

        String encodingStatus = item.getIncodingstatus();
        // An empty status or "2" counts as finished encoding; any other value shows the encoding
        // text instead of the image.
        if(StringUtils.isEmpty(encodingStatus) || "2".equals(encodingStatus)){
            itemHolder.encodingText.setVisibility(View.GONE);
            itemHolder.avatarImage.setVisibility(View.VISIBLE);
            String copyYn = item.getCopyYn();
            //오늘의 아바타가 아닐때 복사 허용이 안되면 버튼 감추기
            if(!isTodayMode && !StringUtils.isEmpty(copyYn) && !"Y".equals(copyYn)){
                itemHolder.downButton.setVisibility(View.GONE);
            }else{
                itemHolder.downButton.setVisibility(View.VISIBLE);
            }
        }else{
            itemHolder.encodingText.setVisibility(View.VISIBLE);
            itemHolder.avatarImage.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            itemHolder.downButton.setVisibility(View.INVISIBLE);
        }

        // A new listener is made on each bind so it captures this row's item.
        itemHolder.avatarLayout.setOnClickListener(createItemClickListener(item));

        // Passes the list index, not the adapter position, because scrapAvatar later indexes
        // avatarList with it.
        bindActionButton(index, itemHolder, item);
    }

    @Override
    public int getItemCount() {
        // Always reserves at least one row for the placeholder: an empty list with a header gives
        // 1 + 1 = 2 rows, header at 0 and placeholder at 1.
        int listSize = this.avatarList.size();
        int max = (listSize == 0 ? 1 : listSize);
        return max + (headerView == null ? 0:1);
    }

    @Override
    public int getItemViewType(int position) {
        // Header is checked first, then the two placeholder cases, so any other position is a
        // regular item of type 1.
        if (isHeaderPosition(position)) {
            return 0;
        } else if (isEmptyPosition(position)) {
            return 2;
        } else if (isLoadingPosition(position)) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isHeaderPosition(int position) {
        return hasHeader() && (position == 0);
    }

    private boolean hasHeader() {
        return headerView != null;
    }

    private boolean isEmptyPosition(int position) {
        // True only for the single placeholder row of an empty, fully loaded list: position 1 with
        // a header, 0 without.
        return (dataInserted && (this.avatarList.size() == 0)
                && (hasHeader() ? position == 1 : position == 0));
    }

    private boolean isLoadingPosition(int position) {
        // Same row as isEmptyPosition, but while dataInserted is still false.
        return (!dataInserted && (this.avatarList.size() == 0)
                && (hasHeader() ? position == 1 : position == 0));
    }

    /**
     * The fields are filled only for the regular item layout; header and placeholder holders leave
     * them null.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        LinearLayout avatarLayout;
        ImageView avatarImage;
        View apngView;
        TextView nameText;
        TextView encodingText;
        TextView downButton;

        public ItemViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Stored on the action button so shared listeners can find the item and its list index from
     * the clicked view alone.
     */
    class ItemTag {
        AvatarListItem item;
        Integer position;
    }

    private void bindActionButton(int position, ItemViewHolder itemHolder, AvatarListItem item) {
        ItemTag tag = new ItemTag();
        tag.item = item;
        tag.position = position;
        // The same tag key is read back by showScrapDialog, onTodayButtonClick and scrapAvatar.
        itemHolder.downButton.setTag(R.integer.tag_common, tag);
        // Clears text and listener left over from a recycled row; the download style below relies
        // on this empty text.
        itemHolder.downButton.setText("");
        itemHolder.downButton.setOnClickListener(null);

        if(isTodayMode) {
            itemHolder.downButton.setText(R.string.str_avat_home_btn_text_today);
            // Seeds todayAvatarNo from the first bound item flagged as current, and only while it
            // is still empty, so a value set after a successful change is not replaced.
            if(StringUtils.isEmpty(todayAvatarNo) && "Y".equals(item.getCurravtYN())) {
                todayAvatarNo = item.getAvtNo();
            }
            itemHolder.downButton.setBackgroundResource(R.drawable.avatar_button_blue_selector);
            // The current today avatar gets a disabled button and no listener; every other row
            // gets the shared today listener.
            if(item.getAvtNo().equals(todayAvatarNo)) {
                itemHolder.downButton.setEnabled(false);
            } else {
                itemHolder.downButton.setEnabled(true);
                itemHolder.downButton.setOnClickListener(setTodayClickListener);
            }
            // Today mode never reaches the copy logic below.
            return;
        } else { // 오늘의 아바타가 아닐때
            // A nonzero getInAvatar means the avatar was already copied; type1 "1" keeps a
            // disabled scrap button, any other type hides the button.
            if (item.getGetInAvatar() != 0) { // 이미 복사한 경우
                if ("1".equals(tag.item.getAvtType1())) {
                    itemHolder.downButton.setEnabled(false);
                    itemHolder.downButton.setText(R.string.str_avat_home_btn_text_scrap);
                    itemHolder.downButton.setBackgroundResource(R.drawable.avatar_button_blue_selector);
                    itemHolder.downButton.setOnClickListener(scrapClickListener);
                } else {
                    itemHolder.downButton.setVisibility(View.GONE);
                }
            } else {
                if ("1".equals(tag.item.getAvtType1())) {
                    itemHolder.downButton.setEnabled(true);
                    itemHolder.downButton.setText(R.string.str_avat_home_btn_text_scrap);
                    itemHolder.downButton.setBackgroundResource(R.drawable.avatar_button_blue_selector);
                } else {
                    itemHolder.downButton.setEnabled(true);
                    // Non-"1" types use the download background with no text, since the text was
                    // cleared above.
                    itemHolder.downButton.setBackgroundResource(R.drawable.btn_avatar_down_selector);
                }
                itemHolder.downButton.setOnClickListener(scrapClickListener);
            }
        }
    }

    /**
     * Builds a per-item row listener that blocks taps while encoding and otherwise opens the
     * detail screen or the ChocoPlay dialog.
     */
    View.OnClickListener createItemClickListener(final AvatarListItem item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String incodingstatus = item.getIncodingstatus();
                //인코딩 중이면 안내 후 종료
                if(StringUtils.isNotEmpty(incodingstatus) && !"2".equals(incodingstatus)){
                    ToastManager.showToast(context, R.string.str_photo_video_encoding);
                    return;
                }
                // The number round-trips through int, so "007" is sent on as "7".
                int avatarNo = Integer.parseInt(item.getAvtNo());
                if(isTodayMode) {
                    DetailAireActivity.start(context, String.valueOf(avatarNo), "AVAT", Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else if (isChocoPlayMode){
                    // Dismisses any dialog from an earlier tap so only one is open and onPause
                    // stops the current one.
                    if(chocoPlayDialog != null) chocoPlayDialog.dismiss();
                    chocoPlayDialog = new ChocoPlayDialog(context);

                    // APNG avatars get 640 size animation, sound and thumbnail URLs, PNG avatars
                    // only the 640 thumbnail, and every other type is loaded by number.
                    if(AvatarUtil.getIsAPNG(item.getAvtType(), item.getAvtType1())){
                        String apngUrl = ThumbnailUtil.getMediaThumbnail(item.getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._640);
                        String soundUrl = ThumbnailUtil.getSoundUrl(item.getSoundPath());
                        String thumnailUrl = ThumbnailUtil.getMediaThumbnail(item.getThumb(), ThumbnailUtil.MediaThumbnailType._640);
                        chocoPlayDialog.setApngData(item.getAvtNo(), thumnailUrl, apngUrl, soundUrl);
                    }else if(AvatarUtil.getIsPNG(item.getAvtType())){
                        String thumnailUrl = ThumbnailUtil.getMediaThumbnail(item.getThumb(), ThumbnailUtil.MediaThumbnailType._640);
                        chocoPlayDialog.setPngData(thumnailUrl);
                    }else{
                        chocoPlayDialog.setData(avatarNo, 0);
                    }
                    chocoPlayDialog.show();
                } else {
                    DetailAireActivity.start(context, String.valueOf(avatarNo), "AVAT", Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            }
        };
    }

    /**
     * One shared instance for all rows; the row is found through the clicked view's tag.
     */
    View.OnClickListener setTodayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onTodayButtonClick(v);
        }
    };

    /**
     * Shared like the today listener; the item comes from the clicked view's tag.
     */
    View.OnClickListener scrapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showScrapDialog(v);
        }
    };

    /**
     * Picks title and message by avatar type: type1 "1" uses the scrap wording, every other type
     * the download wording.
     */
    protected void showScrapDialog(final View view) {
        String title;
        String message;

        if ("1".equals(((ItemTag) view.getTag(R.integer.tag_common)).item.getAvtType1())) {
            title = context.getString(R.string.str_chat_shop_avatar_scrap);
            message = context.getString(R.string.str_chat_shop_avatar_scrap_msg);
        } else {
            title = context.getString(R.string.str_chat_shop_avatar_scrap_down);
            message = context.getString(R.string.str_chat_shop_avatar_scrap_down_msg);
        }

        CustomDialog dialog = new CustomDialog(context, R.layout.common_dialog_text_ok_cancel, CustomDialog.Type.TWO_BUTTON);
        dialog.setVisibleTitleText(true);
        dialog.setTitle(title);
        dialog.setVisibleMessage(true);
        dialog.setPositiveText(context.getResources().getString(R.string.str_common_ok));
        dialog.setNegativeText(context.getResources().getString(R.string.str_common_cancel));
        dialog.setMessage(message);
        dialog.setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick(View v) {
                // Passes the original button, not the dialog button, so scrapAvatar can read the
                // same tag.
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
     * Avatar number of the current today avatar; bindActionButton disables the button on the row
     * that matches it.
     */
    private String todayAvatarNo;

    // 오늘 아바타 클릭 이벤트
    private void onTodayButtonClick(final View v){
        // The tag was set by bindActionButton when the row was bound.
        final ItemTag tag = (ItemTag) v.getTag(R.integer.tag_common);

        DefaultResultListener listener = new DefaultResultListener() {

            @Override
            public void onResult(Object data) {
                handleChangeResult((ChangeDefAvatModel) data);
            }

            @Override
            public void onFail() {
                if (context != null && !((Activity)context).isFinishing()) {
                }
            }

            public void handleChangeResult(ChangeDefAvatModel model){
                if (model != null && !((Activity)context).isFinishing()) {
                    int resultCode = model.getResultCodeInt();
                    // Result code 100 means the change succeeded.
                    if (resultCode == 100) {
                        ToastManager.showToast(context, R.string.str_avat_set_today_success_msg);
                        todayAvatarNo = tag.item.getAvtNo();
                        if(callback != null) {
                            callback.onChangeTodayAvatar();
                        }
                        // Rebinds every row so the old today row gets its button enabled again and
                        // the new one disabled.
                        notifyDataSetChanged();;
                    } else if (!model.getResultMessage().equalsIgnoreCase("")) {
                        ToastManager.showToast(context, model.getResultMessage());
                    } else {
                        ToastManager.showToast(context, R.string.str_avat_set_today_fail_msg);
                    }
                }
            }
        };

        ChangeDefaultMyAvatarCommand cmd = new ChangeDefaultMyAvatarCommand(listener, context, ChangeDefAvatModel.class, true);
        // The avatar number is sent under the key avtNo.
        cmd.put("avtNo", tag.item.getAvtNo().toString());
        cmd.execute();
    }

    /**
     * Stops APNG playback in the ChocoPlay dialog; call it from the host's own onPause.
     */
    public void onPause() {
        if(chocoPlayDialog != null) chocoPlayDialog.stopApng();
    }

    protected void scrapAvatar(final View view) {
        // Reads the item and list index stored on the button by bindActionButton.
        final ItemTag tag = (ItemTag) view.getTag(R.integer.tag_common);

        DefaultResultListener listener = new DefaultResultListener() {

            @Override
            public void onResult(Object data) {
                handleScrapResult((BaseVo) data);
            }

            @Override
            public void onFail() {
                if (context != null && !((Activity)context).isFinishing()) {
                }
            }

            public void handleScrapResult(BaseVo model){
                if (model != null && context != null && !((Activity)context).isFinishing()) {
                    String toastMsg;
                    int resultCode = model.getResultCodeInt();
                    // On success the toast wording follows the same type split as the confirmation
                    // dialog.
                    if (model.getResultCodeInt() == 100) {
                        if ("1".equals(tag.item.getAvtType1())) toastMsg = context.getResources().getString(R.string.str_detail_avatar_scrap);
                        else toastMsg = context.getResources().getString(R.string.str_detail_avatar_scrap_down);

                        // Marking the entry as copied and rebinding makes bindActionButton show
                        // the copied state, a disabled scrap button or a hidden one.
                        avatarList.get(tag.position).setGetInAvatar(1);
                        notifyDataSetChanged();;

                        // Only when hosted by ChatShopFActivity is its activity result set to 1.
                        if (context instanceof ChatShopFActivity) {
                            ((ChatShopFActivity) context).setResult(1);
                        }
                        ToastManager.showCardToast((Activity) context, toastMsg);
                    } else {
                        // 601 also marks the entry as copied, with its own messages; 602 and 605
                        // only show a message, and any other code shows a non-empty server
                        // message.
                        if (resultCode == 601) {
                            if ("1".equals(tag.item.getAvtType1())) ToastManager.showCardToast((Activity)context, R.string.str_common_scrap_success);
                            else ToastManager.showCardToast((Activity)context, R.string.str_common_scrap_exist);

                            avatarList.get(tag.position).setGetInAvatar(1);
                            notifyDataSetChanged();;
                        } else if (resultCode == 602){
                            ToastManager.showCardToast((Activity)context, R.string.str_avat_scrap_not_allowed);
                        } else if (resultCode == 605) {
                            ToastManager.showCardToast((Activity)context, R.string.str_common_delete_content);
                        } else if (!model.getResultMessage().equalsIgnoreCase("")) {
                            ToastManager.showToast(context, model.getResultMessage());
                        }
                    }
                }
            }
        };

        ScrapAvatarCommand cmd = new ScrapAvatarCommand(listener, context, BaseVo.class, false);
        // The avatar number is sent under the key avtNo, as in the today change.
        cmd.add("avtNo", tag.item.getAvtNo().toString());
        cmd.execute();
    }
}

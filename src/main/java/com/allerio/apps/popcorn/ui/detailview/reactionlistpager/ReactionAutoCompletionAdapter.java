/*
 * Supplies the rows of a RecyclerView that suggests users to mention, each row showing a profile
 * thumbnail and a nickname. Candidates come from reply or like lists and from an address cursor.
 * Each source can be filtered by a loose regex that createPattern builds from the typed word, and
 * all sources merge into one list with no repeated user number. The assign methods only append, so
 * a caller uses clearData before refilling, and can pass false for the notify flag to batch
 * several sources into one notifyDataSetChanged. Tapping a row reports the nickname and user
 * number to the listener, while tapping the thumbnail starts HompyActivity with that user number.
 */
package com.allerio.apps.popcorn.ui.detailview.reactionlistpager;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.reply.GoodnReplyGoodInfoList;
import com.allerio.apps.popcorn.model.reply.MentionUserInfoPair;
import com.allerio.apps.popcorn.ui.hompy.HompyActivity;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

public class ReactionAutoCompletionAdapter extends RecyclerView.Adapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared by every assign method and read by the binding code. It only grows until clearData
     * empties it.
     */
    private ArrayList<AutoCompletionInfoClass> items;
    /**
     * Address cursor that is opened lazily and kept across calls. It is reopened only when it is
     * null or has been closed.
     */
    private Cursor cursor = null;
    private AutoCompletionInterface listener;

    public interface AutoCompletionInterface
    {
        void onAutoCompletionItemSelected(String nickname, String userNo);
    }

    public ReactionAutoCompletionAdapter(Context context, LayoutInflater inflater, AutoCompletionInterface listener)
    {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
        items = new ArrayList<AutoCompletionInfoClass>();
        // Opens the address cursor up front, so the first assignAddressListData can reuse it.
        refreshAddressCursor();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reactionlistpager_replylist_fragment_auto_completion_item, parent, false);

        // The child views are looked up once here and cached on the holder, so binding does not
        // search the layout again.
        AutoCompletionViewHolder autoCompletionViewHolder = new AutoCompletionViewHolder(v);
        autoCompletionViewHolder.views = new ItemViews();
        autoCompletionViewHolder.views.itemView = (ViewGroup) autoCompletionViewHolder.itemView;
        autoCompletionViewHolder.views.profileImage = (ImageView) v.findViewById(R.id.profile_thumbnail);
        autoCompletionViewHolder.views.nicknameText = (TextView) v.findViewById(R.id.nickname);

        return autoCompletionViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemRow, int position) {
        AutoCompletionViewHolder holder = (AutoCompletionViewHolder) itemRow;
        // Guards against a position that is out of range, for example when the list was cleared
        // but the view was not yet notified. The row then keeps its old content.
        if (items.size() <= position) {
            return;
        }

        AutoCompletionInfoClass item = items.get(position);
        // Same value as item.getUserNo(). It is passed separately for the thumbnail click handler.
        String userNo = items.get(position).getUserNo();
        bindItemViews(holder.views, item, userNo, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class AutoCompletionViewHolder extends RecyclerView.ViewHolder{
        ItemViews views;
        public AutoCompletionViewHolder(View itemView) {
            super(itemView);
        }
    }
    class ItemViews {
        View itemView;
        ImageView profileImage;
        TextView nicknameText;
    }

    private void bindItemViews(ItemViews itemViews, final AutoCompletionInfoClass item, final String userNo, final int position)
    {
        String profileImage = ThumbnailUtil.getProfileImgUrl(item.getUserProfileImageUrl());
        ImageViewKt.loadProfileImage(itemViews.profileImage, profileImage, R.drawable.thumb_basic);

        // The listener is rebound on each bind, so a recycled row always reports the item it
        // currently shows.
        itemViews.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAutoCompletionItemSelected(item.getUserNickName(), item.getUserNo());
            }
        });
        // A thumbnail click is handled here and does not reach the row listener. It navigates
        // instead of selecting.
        itemViews.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HompyActivity.startWithHomeId(context, userNo);
            }
        });

        itemViews.nicknameText.setText(item.getUserNickName());
    }

    public void clearData()
    {
        if (items == null)
            return;

        // Only empties the list and does not notify, so the caller must refresh the view
        // afterwards.
        items.clear();
    }

    // Builds a loose pattern that allows a few characters between each typed character.
    public Pattern createPattern(String word) {
        // An empty or null word gives null, and the assign methods treat null as "no filter".
        if (StringUtils.isEmpty(word)) {
            return null;
        }

        String wordStr = word.toLowerCase();
        StringBuilder expression = new StringBuilder();
        expression.append("^");

        for (int i = 0; i < wordStr.length(); i++) {
            // The first typed character may sit up to six characters into the name, and each later
            // one up to three past the previous. For example, "ab" becomes "^.{0,6}a.{0,3}b.*$",
            // which matches "xxab" and "a12b" but not "a1234b".
            expression.append(i == 0 ? ".{0,6}" : ".{0,3}");
            // The typed characters go in unescaped. A word holding regex syntax such as "(" makes
            // compile throw, and the method then returns null.
            expression.append(wordStr.charAt(i));
        }

        expression.append(".*");
        expression.append("$");
        String pattern = expression.toString().toLowerCase();

        Pattern pt = null;
        try {
            // The flags make the match case-insensitive for non-ASCII letters too, on top of the
            // lowercasing above.
            pt = Pattern.compile(pattern, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        } catch (Exception e) {
            Timber.d("" + e.getMessage());
        }
        return pt;
    }

    public void assignReplyListData(List<GoodnReplyGoodInfoList> replyList, Pattern keywordRegex, boolean isNotify)
    {
        if (replyList == null)
            return;

        // Matches are appended in list order. addItem drops any user number already present, so
        // the first nickname and image seen for a user win.
        for(int i = 0; i < replyList.size(); i++)
        {
            GoodnReplyGoodInfoList info = replyList.get(i);
            if (keywordRegex != null) {
                // find() is enough because the pattern is anchored at both ends.
                if (keywordRegex.matcher(info.getUserNickName().toLowerCase()).find()) {
                    addItem(info.getUserNo(), info.getUserProfileImageUrl(), info.getUserNickName());
                }
            } else {
                addItem(info.getUserNo(), info.getUserProfileImageUrl(), info.getUserNickName());
            }
        }

        if (isNotify)
            notifyDataSetChanged();
    }

    /**
     * Like entries share the reply entry type, so they go through the same filtering and merging.
     */
    public void assignLikeListData(List<GoodnReplyGoodInfoList> likeList, Pattern keywordRegex, boolean isNotify)
    {
        assignReplyListData(likeList, keywordRegex, isNotify);
    }

    public void assignAddressListData(Pattern keywordRegex, boolean isNofify)
    {
        // Reuses the open cursor and reopens it only if it is null or closed.
        refreshAddressCursor();

        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            // Rewinds on each call, so a reused cursor is scanned from its first row again.
            cursor.moveToFirst();

            do {
                // Reads the address columns by name: "title1" is the nickname, "friendUserNo" the
                // user number and "pic" the image.
                String nickname = cursor.getString(cursor.getColumnIndex("title1"));
                String friendUserNo = cursor.getString(cursor.getColumnIndex("friendUserNo"));
                String profileImageUrl = cursor.getString(cursor.getColumnIndex("pic"));

                // Rows whose nickname is null or empty are skipped.
                if(StringUtils.isNotEmpty(nickname)) {
                    if (keywordRegex != null) {
                        if (keywordRegex.matcher(nickname.toLowerCase()).find()) {
                            addItem(friendUserNo, profileImageUrl, nickname);
                        }
                    } else {
                        addItem(friendUserNo, profileImageUrl, nickname);
                    }
                }
            }while(cursor.moveToNext());
        }

        if(isNofify)
            notifyDataSetChanged();
    }

    private void addItem(String userNo, String userProfileImage, String userNickName)
    {
        AutoCompletionInfoClass item = new AutoCompletionInfoClass(userNo, userProfileImage, userNickName);
        // contains relies on AutoCompletionInfoClass.equals, so duplicates are detected by user
        // number alone. A lookup walks the whole list.
        if(!items.contains(item))
            items.add(item);
    }

    private void refreshAddressCursor()
    {
        if (cursor == null || cursor.isClosed()) {
            cursor = ChocoApplication.getInstance().getAddressDbHandler()
                    .getAllSectionList(ChocoApplication.getInstance().getUserNo(), null, false, 1, false, false);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the cached cursor when the adapter is garbage-collected.
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        super.finalize();
    }

    public static class AutoCompletionInfoClass extends MentionUserInfoPair
    {
        private String profileImageUrl;
        private boolean validated = false;

        public AutoCompletionInfoClass(String userNo, String userProfileImage, String userNickname)
        {
            super(userNickname, userNo);
            profileImageUrl = userProfileImage;
        }

        public String getUserProfileImageUrl() {
            return profileImageUrl;
        }

        public void setUserProfileImageUrl(String userProfileImageUrl) {
            this.profileImageUrl = userProfileImageUrl;
        }

        public boolean isValidate() {
            return validated;
        }

        public void setIsValidate(boolean isValidate) {
            this.validated = isValidate;
        }

        /**
         * Hashing and equality use only userNo, so two entries with different nicknames or images
         * count as the same user. This matches the check in addItem.
         */
        @Override
        public int hashCode() {
            return userNo.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            return ((AutoCompletionInfoClass)o).userNo.equals(userNo);
        }
    }
}

/*
 * Shows a sectioned list for the room-creation ignore list. The constructor flattens each group's
 * members, then the plain users, into one items list. For each section it records an exclusive end
 * index and a header title. getSectionIndex maps a row position to its section by scanning those
 * end indices, and getHeaderId and getHeaderView use it so that consecutive rows of one section
 * share one sticky header. getView binds each row's nickname and profile image and picks the
 * placeholder drawable by the row's section.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreGroupList;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreGroupUserListInfo;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreList;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreUserListInfo;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class RoomCreateIgnoreListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private static final String TAG = RoomCreateIgnoreListAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private RoomCreateIgnoreList ignoreList;
    private List<RoomCreateIgnoreUserListInfo> items;
    private String[] sectionTitles; // 섹션 제목을 담는다고 생각하자
    private int[] sectionPositions; // 섹션의 인덱스를 담는다고 생각하자

    public RoomCreateIgnoreListAdapter(Context context, RoomCreateIgnoreList ignoreList) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ignoreList = ignoreList;

        items = new ArrayList();
        ArrayList<Integer> sectionPositions = new ArrayList<>();
        ArrayList<String> sectionTitles = new ArrayList<>();
        // Running total of rows added so far; after each group it equals that group's exclusive
        // end index, e.g. groups of 3 and 2 give ends 3 and 5.
        int depth = 0;
        for (int i = 0; i < ignoreList.getGrouplist().size(); i++) {
            depth += ignoreList.getGrouplist().get(i).getGroup().size();
            sectionPositions.add(depth);
            // The title is read from the first member's group name, so each group must hold at
            // least one entry or get(0) throws; the count shown is the group size, e.g. "name
            // (3)".
            sectionTitles.add(ignoreList.getGrouplist().get(i).getGroup().get(0).getAddrgroupname() + " (" + ignoreList.getGrouplist().get(i).getGroup().size() + ")");
            for (int j = 0; j < ignoreList.getGrouplist().get(i).getGroup().size(); j++) {
                items.add(ignoreList.getGrouplist().get(i).getGroup().get(j));
            }
        }

        // The plain-user section is added only when there are users, so an empty user list
        // produces no empty header.
        if (ignoreList.getUserlist().size() > 0) {
            // With groups ending at 5 and 4 users, this section ends at 9, which matches
            // items.size() after the loop below.
            int indexPositions = depth + ignoreList.getUserlist().size();
            sectionPositions.add(indexPositions);
            sectionTitles.add(context.getString(R.string.str_address_group_name_friends) + " (" + ignoreList.getUserlist().size() + ")");
            for (int i = 0; i < ignoreList.getUserlist().size(); i++) {
                items.add(ignoreList.getUserlist().get(i));
            }
        }

        initSections(sectionPositions, sectionTitles);
    }

    /**
     * Replaces both arrays with copies of the given lists; positions and titles must have the same
     * length and order, since one section index is used to read both.
     */
    public void initSections(ArrayList<Integer> positions, ArrayList<String> titles) {
        if (this.sectionPositions != null) {
            this.sectionPositions = null;
        }

        this.sectionPositions = new int[positions.size()];

        for (int i = 0; i < positions.size(); i++) {
            this.sectionPositions[i] = positions.get(i);
        }

        if (this.sectionTitles != null) {
            this.sectionTitles = null;
        }

        this.sectionTitles = new String[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            this.sectionTitles[i] = titles.get(i);
        }
    }

    /**
     * Returns the first section whose end index exceeds the position, e.g. ends [3,5,9] map
     * position 4 to section 1; positions past the last end fall into the last section, and with no
     * sections at all the result is -1.
     */
    private int getSectionIndex(int position) {
        if (sectionPositions == null) {
            return 0;
        }

        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i]) {
                return i;
            }
        }

        return sectionPositions.length - 1;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;

        // Rows are recycled: a view is inflated and its holder stored under the tag_common key
        // only when no old view is passed in; otherwise the holder is read back from that key.
        if (convertView == null) {
            viewHolder = new ItemViewHolder();

            convertView = inflater.inflate(R.layout.chat_room_create_ignore_list_row, parent, false);

            viewHolder.profileImage = (ImageView) convertView.findViewById(R.id.chat_room_create_ignore_list_row_profile);
            viewHolder.nicknameText = (TextView) convertView.findViewById(R.id.chat_room_create_ignore_list_row_nickname);

            convertView.setTag(R.integer.tag_common, viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag(R.integer.tag_common);
        }

        viewHolder.nicknameText.setText(items.get(position).getNickname());

        String url = ThumbnailUtil.getProfileImgUrl(items.get(position).getUserthumbnail());
        // Rows of the last section get the basic profile thumbnail as placeholder, and rows of any
        // earlier section get the group image.
        int imageRes = getSectionIndex(position) == sectionPositions.length - 1 ? R.drawable.thumb_basic : R.drawable.btn_group_img;
        ImageViewKt.loadProfileImage(viewHolder.profileImage, url, imageRes);

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;

        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();

            convertView = inflater.inflate(R.layout.chat_room_create_ignore_list_header_layout, parent, false);

            headerViewHolder.titleText = (TextView) convertView.findViewById(R.id.list_header_title);
            convertView.setTag(R.integer.tag_common, headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag(R.integer.tag_common);
        }

        // Any failure while looking up or setting the title, such as a -1 section index when there
        // are no sections, is printed, and the header keeps whatever text the view already had.
        if(sectionTitles != null) {
            try {
                String headerTitle = sectionTitles[getSectionIndex(position)];
                if (headerViewHolder != null)
                    headerViewHolder.titleText.setText(headerTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    /**
     * Rows with the same id share one sticky header, so the section index serves as the header id.
     */
    @Override
    public long getHeaderId(int position) {
        return getSectionIndex(position);
    }

    public class HeaderViewHolder {
        TextView titleText;
    }

    static class ItemViewHolder {
        public TextView nicknameText;
        public ImageView profileImage;
    }
}

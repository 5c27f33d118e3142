/*
 * Binds each friend of an ilchon request list to a row holding a profile image, a name and a
 * right-hand button. The constructor indexes the profiles by identity, and each bind looks up the
 * friend's profile by friendId. When no profile is found, the row shows a deleted-user
 * placeholder. The button's label and action depend on requestCode: in send mode a click calls the
 * hosting RequestIlchonActivity to cancel the request. After a successful cancel, that activity
 * calls setRemoved to drop the row.
 */
package com.allerio.apps.popcorn.ui.address.ilchon;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.address.common.CommonFriendAdapter;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.ilchon.data.IlchonListRequestData;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

import java.util.ArrayList;
import java.util.HashMap;

public class RequestIlchonAdapter extends CommonFriendAdapter {

    /**
     * Decides both the button label and whether a button click does anything.
     */
    private int requestCode = 0;
    private ArrayList<IlchonListRequestData.FriendList> friends;
    /**
     * Keyed by profile.identity and looked up with friend.friendId; when one identity appears
     * twice, the later profile wins.
     */
    private HashMap<String, IlchonListRequestData.ProfileList> profileMap;
    /**
     * In send mode this must be a RequestIlchonActivity, because onRequestButtonClick casts it to
     * call cancelIchon.
     */
    private Context context;

    public RequestIlchonAdapter(Context context, ArrayList<IlchonListRequestData.FriendList> friends, ArrayList<IlchonListRequestData.ProfileList> profileList, int requestCode) {
        this.profileMap = new HashMap<>();
        this.context = context;
        // This is the same list object the activity holds, so removals in setRemoved also change
        // the activity's friendList.
        this.friends = friends;

        for(int i = 0; i < profileList.size(); i++){
            IlchonListRequestData.ProfileList profile = profileList.get(i);
            profileMap.put(profile.identity, profile);
        }


        this.requestCode = requestCode;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ilchon_request, parent, false);
        return new CommonFriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder,position);

        final IlchonListRequestData.FriendList friend = friends.get(position);
        // This is null when no profile has a matching identity, which selects the deleted-user
        // branch below.
        IlchonListRequestData.ProfileList profile = profileMap.get(friend.friendId);

        CommonFriendViewHolder forView = (CommonFriendViewHolder) holder;

        // With 1002 (send mode) the button reads as cancel-request; with any other code, including
        // 0, it reads OK.
        if(requestCode!=RequestIlchonActivity.REQUEST_CODE_SEND) {
            forView.rightButton.setText(context.getString(R.string.str_common_ok));
        }else {
            forView.rightButton.setText(context.getString(R.string.str_cancel_ilchon_request));
        }
        // The listener is set again on every bind because recycled holders would otherwise keep a
        // previous row's friend.
        forView.rightButton.setOnClickListener(view -> onRequestButtonClick(friend, view));

        if (profile != null) {
            // A profile with nickname "nick" and name "real" shows as "nick(real)".
            forView.nameText.setText(profile.nickname + "(" + profile.name + ")");
            String smallProfileThumbImageUrl = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(profile.image);
            ImageViewKt.loadProfileImage(forView.profileImg,smallProfileThumbImageUrl, R.drawable.img_default_icon);
            forView.profileImg.setOnClickListener(view ->{
                HompyActivityKT.start(context, friend.friendId);
            });
        } else {
            forView.nameText.setText(R.string.deleted_user);
            forView.profileImg.setImageResource(R.drawable.im_question);
            // With no profile, tapping the image shows a toast instead of opening that user's
            // page.
            forView.profileImg.setOnClickListener(this::onNoCyhomeClick);
        }
    }

    private void onRequestButtonClick(IlchonListRequestData.FriendList friend, final View view){
        // Outside send mode the click does nothing, even though the button shows OK.
        if( requestCode == RequestIlchonActivity.REQUEST_CODE_SEND) {
            ((RequestIlchonActivity)context).cancelIchon(friend.friendId);
        }
    }

    private void onNoCyhomeClick(final View view){
        ToastManager.showToast(context,context.getString(R.string.detail_no_cyhome));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing rather than failing.
        return this.friends == null ? 0 : this.friends.size();
    }

    /**
     * Removes only the first row whose friendId matches. The loop breaks right after remove, so
     * the cached size never indexes past the shrunk list. For example, with ids [a,b,c] and
     * hompyId "b", index 1 is removed, leaving [a,c]. The whole list is refreshed even when
     * nothing matched.
     */
    public void setRemoved(String hompyId){

        int size = getItemCount();

        for( int i=0; i<size; i++ ){

            if( hompyId.equals(friends.get(i).friendId) ){

                friends.remove(i);
                profileMap.remove(hompyId);
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Looks up the four child views once per inflated row; the package-private fields are read by
     * onBindViewHolder.
     */
    public class CommonFriendViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout listLayout;
        ImageView profileImg;
        TextView nameText;
        Button rightButton;

        CommonFriendViewHolder(View view) {
            super(view);
            listLayout = (RelativeLayout) view.findViewById(R.id.list_layout);
            profileImg = (ImageView) view.findViewById(R.id.profile_img);
            nameText = (TextView) view.findViewById(R.id.name_text);
            rightButton = (Button) view.findViewById(R.id.right_btn);
        }
    }

}

/*
 * Shows a RecyclerView list of LikeList entries, with an optional header row and no footer. Each
 * row has the liker's rounded avatar, nickname and an add-friend button. Tapping the avatar opens
 * that liker's page. Tapping the add-friend button asks the server for the current friend status,
 * and the reply opens one of three friend dialogs. The list passed to the constructor is kept and
 * grown by addData, which redraws the whole list.
 */
package com.weldedex.minihompy.detail;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.ui.address.controller.PeopleRequest;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.pelridor.minihompy.R;
import com.common.network.RestCallback;
import com.common.ui.adpter.HeaderRecyclerViewAdapterV2;
import com.weldedex.minihompy.detail.data.LikeListData.LikeList;
import com.weldedex.minihompy.ilchon.data.FriendStatusData;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

import java.util.ArrayList;

public class NewLikeListAdapter extends HeaderRecyclerViewAdapterV2 {

  private Context context;
  private boolean headerEnabled;
  private ImageLoadHelper imageLoader;
  /**
   * This is the caller's list itself, not a copy. addData appends to it, so the caller sees the
   * new entries too.
   */
  ArrayList<LikeList> likes = null;


  /**
   * Time of the last accepted add-friend tap, in elapsedRealtime milliseconds. There is one field
   * for the whole adapter, so a tap on any row blocks taps on every row.
   */
  private long lastClickTime = 0;

  public NewLikeListAdapter(Context context, ArrayList<LikeList> likes) {
    this.context = context;
    imageLoader = new ImageLoadHelper(R.drawable.thumb_basic, R.drawable.thumb_basic);
    this.likes = likes;
  }

  @Override
  public boolean useHeader() {
    return headerEnabled;
  }

  @Override
  public boolean useFooter() {
    return false;
  }

  public void setHeader(){
    // Turns the header row on.
    headerEnabled = true;
  }

  @Override
  public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sympathy_header_row, parent, false);
    return new HeaderViewHolder(v);
  }

  @Override
  public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int headerViewType) {
    // Returns null, since useFooter is false and no footer row is laid out.
    return null;
  }

  @Override
  public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sympathy_list, parent, false);
    // Rows use SympathyListAdapter's holder, which carries the addFriendImgView used in binding.
    return new SympathyListAdapter.PeopleViewHolder(v);
  }

  @Override
  public int getBasicItemType(int position) {
    // Every body row shares view type 0, so any recycled holder fits any position.
    return 0;
  }

  @Override
  public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

  }

  @Override
  public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

  }

  @Override
  public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
    if(holder instanceof SympathyListAdapter.PeopleViewHolder){
      SympathyListAdapter.PeopleViewHolder peopleViewHolder = (SympathyListAdapter.PeopleViewHolder) holder;
      // likerId and nickname are final so the click listeners below can capture them. like.liker
      // must be non-null.
      final LikeList like = getItem(position);
      final String likerId = like.likerId;
      final String nickname = like.liker.nickname;
      String thumb = TerminalInfo.DataUtil.getProfileThumbImageUrl(like.liker.image);
      imageLoader.setIsRoundedImage(true);
      imageLoader.loadImage(peopleViewHolder.profileImageView, thumb);
      peopleViewHolder.nameView.setText(nickname);

      // The add-friend button shows only for another user who is not yet a friend. A null likerId,
      // the signed-in user's own tid, or isFriend set to true hides it. Both branches set
      // visibility because holders are recycled.
      if (likerId != null && !likerId.equals(ChocoApplication.getInstance().getUserTid()) && !like.liker.isFriend) {
        peopleViewHolder.addFriendImgView.setVisibility(View.VISIBLE);
      } else {
        peopleViewHolder.addFriendImgView.setVisibility(View.GONE);
      }

      peopleViewHolder.profileImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          HompyActivityKT.start(context, likerId);
        }
      });

      peopleViewHolder.addFriendImgView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // ignore repeated taps within one second
          if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
          }
          // The time is stored only for taps that pass. For example, after a tap accepted at 5000
          // ms, a tap at 5600 gives 600 < 1000 and is dropped, and one at 6100 gives 1100 and goes
          // through.
          lastClickTime = SystemClock.elapsedRealtime();

          // A callback is built for each tap. The reply reaches onSuccess asynchronously, after
          // onClick has returned.
          RestCallback<FriendStatusData> fdCallback = new RestCallback<FriendStatusData>(context, false) {
            @Override public void onSuccess(FriendStatusData friendStatusData) {
              handleFriendStatus(friendStatusData);
            }


            public void handleFriendStatus(FriendStatusData friendStatusData) {
              String friendStatus = friendStatusData.friendStatus;
              // T, F and N each open a different PeopleRequest dialog for this liker. Any other
              // status code shows nothing.
              if (friendStatus.equals("T"))
                PeopleRequest.getInstance().requestAlreadyIlchonDialog(context, likerId, nickname);
              else if (friendStatus.equals("F"))
                PeopleRequest.getInstance().receiveAlreadyIlchonDialog(context, likerId, nickname);
              else if (friendStatus.equals("N"))
                PeopleRequest.getInstance().requestDialog(context, likerId, null, null);
            }
          };
          // Sends the status request for this row's liker, and the callback above handles the
          // reply.
          PeopleRequest.getInstance().getFriendstatus(likerId, fdCallback);
        }
      });
    }
  }

  @Override
  public int getBasicItemCount() {
    // A null list counts as zero rows.
    if(likes != null) {
      return likes.size();
    }else{
      return 0;
    }
  }

  public LikeList getItem(int position){
    // There is no bounds check, so position must be below getBasicItemCount.
    return likes.get(position);
  }

  public void addData(ArrayList<LikeList> likes){
    // A null page is ignored. this.likes must be non-null for the append below.
    if(likes == null){
        return;
    }
    this.likes.addAll(likes);
    notifyDataSetChanged();
  }

  /**
   * Header row holder for the sympathy_header_row layout, which is left unbound by
   * onBindHeaderView.
   */
  class HeaderViewHolder extends RecyclerView.ViewHolder{
    public HeaderViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Holds the avatar, name and date views bound by ButterKnife. The rows above are created with
   * SympathyListAdapter's holder instead.
   */
  public static class PeopleViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.profileImageView) ImageView profileImageView;
    @BindView(R.id.nameView) TextView nameView;
    @BindView(R.id.dateView) TextView dateView;

    public PeopleViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

}

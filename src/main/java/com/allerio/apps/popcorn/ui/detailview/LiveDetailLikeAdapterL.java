/*
 * Shows the profile thumbnails of users who liked an item, in a RecyclerView, and opens a user's
 * page when a thumbnail is tapped. Data enters through update, addLikeListData or addLikeData, and
 * all three change one shared list in place. Each bind loads a small thumbnail and sets a click
 * listener. The listener sends a home-id request, and its result decides between opening
 * HompyActivity and showing a toast.
 */
package com.allerio.apps.popcorn.ui.detailview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.hompy.HompyGetHomeIdCommand;
import com.allerio.apps.popcorn.model.hompy.HompyGetHomeIdResult;
import com.allerio.apps.popcorn.model.reply.GoodnReplyGoodInfoList;
import com.allerio.apps.popcorn.ui.hompy.HompyActivity;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class LiveDetailLikeAdapterL extends RecyclerView.Adapter {
	
	private LayoutInflater inflater;
	/** 데이터를 가지고 있는 리스트 */
	private List<GoodnReplyGoodInfoList> likes;
	/** 바인딩에 사용될 */
	private Context context;
	/** 좋아요 전체 개수 */
	private int likeCount;

	
	public LiveDetailLikeAdapterL( Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
		
		// The list is created once and only ever changed in place, so getRawDatas hands out this
		// same list, and changes a caller makes to it skip notification.
		likes = new ArrayList<GoodnReplyGoodInfoList>();
	}

	class ProfileThumbHolder {
		ImageView thumbView;
	}

	class LikeViewHolder extends RecyclerView.ViewHolder {
		ProfileThumbHolder imageHolder;
		public LikeViewHolder(View itemView) {
			super(itemView);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches item views itself.
		ViewGroup itemView = (ViewGroup) inflater.inflate( R.layout.detail_view_good_weldedex, parent, false);
		LikeViewHolder holder = new LikeViewHolder(itemView);
		holder.imageHolder = new ProfileThumbHolder();
		holder.imageHolder.thumbView = (ImageView)itemView.findViewById(R.id.like_profile_thumb);

		return holder;

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof LikeViewHolder == false) {
			return;
		}

		LikeViewHolder likeHolder = (LikeViewHolder) holder;

		// A position past the end of the list is skipped, so the recycled holder keeps showing
		// whatever it was last bound to.
		if (likes.size() <= position)
			return;

		GoodnReplyGoodInfoList like = likes.get(position);
		String userNo = likes.get(position).getUserNo();

		bindLikeItem(likeHolder.imageHolder, like, userNo, position);

	}

	/**
	 * Clears the list and then copies the new items, so 3 old items and 5 loaded leave 5. A null
	 * argument throws in the loop.
	 */
	public void update(List<GoodnReplyGoodInfoList> loadedLikes) {
		likes.clear();
		for(GoodnReplyGoodInfoList likeDetail : loadedLikes) {
			likes.add(likeDetail);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return likes != null ? likes.size() : 0;
	}

	public List<GoodnReplyGoodInfoList> getRawDatas() {
		return likes;
	}

	private void bindLikeItem(final ProfileThumbHolder holder, final GoodnReplyGoodInfoList like, final String userNo, final int position) {
		// 프로필 썸네일
		String smallThumbUrl = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(like.getUserProfileImageUrl());

		ImageViewKt.loadProfileImage(holder.thumbView, smallThumbUrl, R.drawable.p_thumbnail_30);

		// The listener is set again on every bind because holders are recycled, and userNo is the
		// value captured for this position.
		holder.thumbView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openHompyByUserNo(userNo);
			}
		});
	}

	private void openHompyByUserNo(final String userNo) {
		// A null or empty userNo sends no request.
		if(StringUtils.isEmpty(userNo)) return;

		DefaultResultListener uiHandler = new DefaultResultListener() {
			@Override
			public void onFail() {}

			@Override
			public void onCancel() {}

			@Override
			public void onResult(Object resultObject) {
				handleResult((HompyGetHomeIdResult) resultObject);
			}
			public void handleResult(HompyGetHomeIdResult result) {
				ProgressDialog.hideWeldedexProgressScreen(ChocoApplication.getInstance());
				if(result != null) {
					// Only code 100 with a non-empty userTid opens the page. Any other code, or an
					// empty tid, shows the not-integrated toast. A null result only hides the
					// progress screen.
					if (result.getResultCodeInt() == 100) {
						if (result.getResultData() != null && StringUtils.isNotEmpty(result.getResultData().getUserTid())) {
							HompyActivity.startWithHomeId(context, userNo);
						} else {
							ToastManager.showToast(context, context.getString(R.string.str_allerio_member_not_integrated));
						}
					} else {
						ToastManager.showToast(context, context.getString(R.string.str_allerio_member_not_integrated));
					}
				}
			}
		};

		HompyGetHomeIdCommand mHompyGetHomeIdCommand = new HompyGetHomeIdCommand(uiHandler, context, HompyGetHomeIdResult.class, false);
		mHompyGetHomeIdCommand.add("userno", userNo);
		mHompyGetHomeIdCommand.execute();
	}

	public void addLikeListData(List<GoodnReplyGoodInfoList> data, boolean isNotify) {
		// Null clears the list instead of appending. Otherwise the items are appended after the
		// existing ones.
		if(data == null) {
			likes.clear();
		} else {
			likes.addAll(data);
		}
		// Passing false lets the caller batch several changes before one refresh.
		if ( isNotify ) {
			notifyDataSetChanged();
		}
	}

	public void addLikeData(GoodnReplyGoodInfoList data) {
		// Inserting at index 0 moves every existing item down one position, so the old item 0
		// becomes item 1. This is why the whole set is refreshed.
		likes.add(0, data);
		notifyDataSetChanged();
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
}

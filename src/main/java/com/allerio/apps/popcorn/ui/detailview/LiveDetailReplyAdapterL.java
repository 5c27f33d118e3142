/*
 * Fills a RecyclerView with the replies of a live post: a caller-supplied section header, a
 * reply-count row, then one row per reply, or a single empty row. Replies arrive through update,
 * addReplyListData or addReplyData; the last two first turn mention markers in each body into
 * clickable "@nickname" spans, which bindReply later shows. bindReply fills each recycled row with
 * profile, text, date, delete button and an optional avatar or acticon, and bindAvatar builds an
 * animated player where needed. The apngPlayer field holds the one player that last started, so
 * starting a new one stops the old one. Deleting goes through a confirm dialog, then a server
 * command, then local removal and a listener callback.
 */
package com.allerio.apps.popcorn.ui.detailview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.detail.ReplyDeleteCommand;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.reply.GoodnReplyGoodInfoList;
import com.allerio.apps.popcorn.model.reply.MentionUserInfoPair;
import com.allerio.apps.popcorn.model.reply.PlayData;
import com.allerio.apps.popcorn.model.reply.PostContent;
import com.allerio.apps.popcorn.ui.hompy.HompyActivity;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.CommonUtil;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.LinkUtils;
import com.allerio.apps.popcorn.utils.NumberUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.TimeUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.pelridor.minihompy.R;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.weldedex.minihompy.write.acticon.bar.ActiconInReplyView;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

public class LiveDetailReplyAdapterL extends RecyclerView.Adapter {
	/**
	 * Only assigned here; nothing in this class reads it.
	 */
	private String TAG = LiveDetailReplyAdapterL.class.getSimpleName();
	/**
	 * Width and height in dp for landscape media and width for portrait media, turned into pixels
	 * by the get*Pix methods for convertPix.
	 */
	public static final int LAND_WIDTH_DP = 170;
	public static final int LAND_HEIGHT_DP = 95;
	public static final int PORT_WIDTH_DP = 136;

	/**
	 * Bound only to avatar thumbnails of types that are neither APNG, MINIMI, PNG nor GIF, and
	 * only after bindAvatar tags the view with its reply item, so the cast of the tag below holds
	 * for every view this listener is attached to.
	 */
	protected View.OnClickListener mAvatarClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//액션콘 돌아가는거 멈춤
			if(apngPlayer != null) {
				apngPlayer.stop();
			}

			GoodnReplyGoodInfoList item = (GoodnReplyGoodInfoList) v.getTag(R.integer.tag_common);
			if (avatarClickListener != null) {
				avatarClickListener.onAvatarClick(item);
			}
		}
	};

	/**
	 * Told after the server confirms a delete and the reply has been removed locally; position is
	 * the item index the row was bound with, not the adapter position.
	 */
	public interface deletedListener {
		void onReplyDeleted(String _id, int position);
	}

	public interface OnAvatarClickListener {
		void onAvatarClick(GoodnReplyGoodInfoList entry);
	}

	/**
	 * Set through setDeletedListener; stays null until then, and deletes still work without it.
	 */
	private deletedListener deleteListener;
	private ReplyInterface replyInterface;
	private List<GoodnReplyGoodInfoList> items;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Supplied from outside by setSectionHeader; it must be set before the first position-0 row is
	 * created, because onCreateViewHolder wraps it as is.
	 */
	private ViewGroup sectionHeader;
	/**
	 * Stays null until the section row is created, which setPlaceHolderHeight checks before it
	 * rebinds.
	 */
	private SectionHolder sectionHolder;
	/**
	 * Only assigned here, so position 0 is the section row, 1 the count row, and replies start at
	 * position 2.
	 */
	private boolean hasHeader = true;
	private OnAvatarClickListener avatarClickListener = null;
	private OnApngClickListener apngClickListener = null;
	/**
	 * Total reply count shown in the count row; it can differ from items.size(), since only loaded
	 * replies are in the list. A successful delete lowers it by one.
	 */
	private int replyCount;
	private Handler handler = null;
	/**
	 * Number of the post owner, compared with the logged-in user so the owner may delete any
	 * deletable reply.
	 */
	String ownerNo = "";
	/**
	 * When true and the list is empty, getItemCount returns 0 and even the headers disappear; when
	 * false, an empty row is shown instead.
	 */
	private boolean fullHideWhenNoData = true;

	/**
	 * The animated avatar player that last reported onPlayed; bindAvatar reuses it when its row is
	 * rebound, and each newly played one replaces it.
	 */
	private ChocoAPNGPlayer apngPlayer = null;

	/**
	 * The context must also implement ReplyInterface; otherwise construction fails with a
	 * ClassCastException naming the context.
	 */
	public LiveDetailReplyAdapterL(Context context, LayoutInflater inflater, String userNo) {
		this.ownerNo = userNo;
		this.context = context;
		this.inflater = inflater;
		this.items = new ArrayList<>();

		try {
			replyInterface = (ReplyInterface) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement ReplyInterface");
		}
		// Created on the thread that builds the adapter, so it is bound to that thread's Looper.
		handler = new Handler() {
			/**
			 * Runs the message callback on a new thread.
			 */
			@Override
			public void handleMessage(Message msg) {
				Timber.i("handleMessage msg.getCallback()=" + msg.getCallback());
				new Thread((Runnable) msg.getCallback()).start();
			}
		};

	}

	public void setOnAvatarClickListener(OnAvatarClickListener listener) {
		avatarClickListener = listener;
	}

	public void setOnApngClickListener(OnApngClickListener listener) {
		apngClickListener = listener;
	}

	/**
	 * Exposes the currently tracked player so the screen can stop or check it, for example when it
	 * pauses.
	 */
	public ChocoAPNGPlayer getApngPlayer() {
		return apngPlayer;
	}

	/**
	 * LiveDetailActivityL is stored as a deletedListener, so that activity must implement it.
	 */
	public void setDeletedListener(LiveDetailActivityL listener) {
		deleteListener = listener;
	}

	public void setSectionHeader(ViewGroup view) {
		sectionHeader = view;
	}

	/**
	 * Each type is built once per view; values come from getItemViewType. Any other value yields
	 * null.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// 99: section header
		if (viewType == 99) {
			sectionHolder = new SectionHolder(sectionHeader);
			return sectionHolder;
		}
		// 0: reply count header
		if (viewType == 0) {
			// Count row; its TextView is cached in the holder so binding only sets text.
			ViewGroup root = (ViewGroup) inflater.inflate(R.layout.detail_view_item_reply_first_counthead, viewGroup, false);
			HeaderViewHolder holder = new HeaderViewHolder(root);
			holder.countText = (TextView) root.findViewById(R.id.detail_reply_list_count);
			root.setTag(R.integer.tag_common, holder);
			return holder;
		}
		// 1: reply item
		if (viewType == 1) {
			// Reply row: all child views are looked up once and kept in ReplyViews, so bindReply
			// never searches the view tree again.
			ViewGroup root = (ViewGroup) inflater.inflate(R.layout.detail_view_item_reply, viewGroup, false);
			ReplyViewHolder holder = new ReplyViewHolder(root);
			holder.views = new ReplyViews();
			holder.views.contentLayout = (ViewGroup) root.findViewById(R.id.replyview_content_layout);
			holder.views.profileThumb = (ImageView) root.findViewById(R.id.replay_profile_thumb);
			holder.views.nicknameText = (TextView) root.findViewById(R.id.goodnreply_profile_nickname);
			holder.views.contentText = (TextView) root.findViewById(R.id.goodnreply_content2);
			// The custom movement method makes the mention and URL spans in the text respond to
			// taps.
			holder.views.contentText.setMovementMethod(new LinkUtils.LinkTouchMovementMethod());
			holder.views.contentText.setLinkTextColor(context.getResources().getColor(R.color.chat_text_color_you_hyperlink));
			holder.views.dateText = (TextView) root.findViewById(R.id.reply_date);
			holder.views.removeButton = (RelativeLayout) root.findViewById(R.id.reply_remove_button);

			// Long press copies the shown text, spans included as plain text, and shows a toast;
			// the context is cast to Activity, so it must be one.
			holder.views.contentText.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (!(v instanceof TextView))
						return false;
					v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
					CommonUtil.clipboardCopyAndToast((Activity) context, ((TextView) v).getText().toString(), R.string.str_detail_post_copied);
					return true;
				}
			});

			holder.views.avatarArea = (RelativeLayout) root.findViewById(R.id.react_reply_avatar_area);
			holder.views.avatarThumb = (ImageView) root.findViewById(R.id.react_reply_avatar_thumb);
			holder.views.avatarApngArea = (RelativeLayout) root.findViewById(R.id.react_reply_avatar_apng);
			holder.views.avatarIcon = (ImageView) root.findViewById(R.id.react_reply_icon);
			holder.views.avatarProgress = (ProgressBar) root.findViewById(R.id.avt_loading_progress);
			holder.views.activeconView = (ActiconInReplyView) root.findViewById(R.id.mActiconView);

			root.setTag(R.integer.tag_common, holder);
			return holder;
		} else if (viewType == 3) {
			// 3: no reply data
			ViewGroup root = (ViewGroup) inflater.inflate(R.layout.detail_view_item_reply_nodata, viewGroup, false);
			EmptyViewHolder holder = new EmptyViewHolder(root);
			// Tapping the empty row asks the host screen to open the reply list with focus set to
			// true.
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (replyInterface != null) {
						replyInterface.onClickShowReplyList(v, true);
					}
				}
			});
			return holder;
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Count row text comes from replyCount, not from the loaded list size.
		if (holder instanceof HeaderViewHolder) {
			HeaderViewHolder temp = ((HeaderViewHolder) holder);
			temp.countText.setText(NumberUtil.numberToCurrencyStr(replyCount));
		} else if (holder instanceof ReplyViewHolder) {
			int idx;
			// Replies sit after the section and count rows, so position 2 maps to item 0 and
			// position 5 to item 3.
			if (hasHeader) {
				idx = position - 2;
			} else {
				idx = position;
			}

			ReplyViewHolder itemHolder = ((ReplyViewHolder) holder);
			// A position past the list, for example after items shrank before a pending layout,
			// leaves the row as it was.
			if (items.size() <= idx) {
				return;
			}
			GoodnReplyGoodInfoList item = items.get(idx);
			String writerNo = items.get(idx).getUserNo();
			String replyId = items.get(idx).getTid();
			bindReply(itemHolder.views, item, writerNo, replyId, idx);
		} else if (holder instanceof EmptyViewHolder) {
		}
	}

	@Override
	public int getItemViewType(int position) {
		// With headers on, positions 0 and 1 are fixed rows; any later position is an empty row if
		// there are no replies, else a reply.
		if (!hasHeader)
			return 1;
		switch (position) {
			case 0:
				return 99;
			case 1:
				return 0;
			default:
				if (items.size() == 0) {
					return 3;
				}
				return 1;
		}
	}

	/**
	 * With headers: 3 replies give 2 + 3 = 5 rows; no replies give 0 rows when fullHideWhenNoData
	 * is set, or 3 rows (section, count, empty row) otherwise.
	 */
	@Override
	public int getItemCount() {
		if (!hasHeader) {
			return items.size();
		}
		int count = 2;

		if (items.size() == 0) {
			if (fullHideWhenNoData) {
				count = 0;
			} else {
				count += 1;
			}
		} else {
			count += items.size();
		}

		return count;
	}

	/**
	 * Replaces the list wholesale; unlike addReplyListData it builds no mention text, so these
	 * replies show their raw body.
	 */
	public void update(List<GoodnReplyGoodInfoList> list) {

		items.clear();

		for (GoodnReplyGoodInfoList l : list) {
			this.items.add(l);
		}

		notifyDataSetChanged();
	}

	public void setFullHideWhenNoData(boolean isHide) {
		fullHideWhenNoData = isHide;
	}

	/**
	 * Number of loaded replies, which may be smaller than replyCount.
	 */
	public int getDataSize() {
		return items != null ? items.size() : 0;
	}

	/**
	 * Every part of a recycled row is reset or set here, since the holder may last have shown
	 * another reply.
	 */
	private void bindReply(ReplyViews views, GoodnReplyGoodInfoList item, String writerNo, final String replyId, final int position) {
		// Removes any player views left in the row by the reply it showed before.
		clearApngContainer(views);

		// 유저 프로필 이미지
		String profileImageUrl = ThumbnailUtil.getProfileImgUrl(item.getUserProfileImageUrl());

		ImageViewKt.loadProfileImage(views.profileThumb, profileImageUrl, R.drawable.p_thumbnail_30);

		views.nicknameText.setText(item.getUserNickName());
		// The mention version is used only when addReplyListData or addReplyData stored one;
		// otherwise the raw body is shown.
		if(item.getModifiedPostBodyByMentionedUserNos(context) != null) {
			views.contentText.setText(item.getModifiedPostBodyByMentionedUserNosEx(context));
		} else {
			views.contentText.setText(item.getPostBody());
		}

		// Built only for its effect on contentText; the instance is not kept.
		new LinkUtils(this.context, views.contentText, null, false, true, true);

		views.dateText.setText(TimeUtils.getDetailDate(context, item.getRegDate()));

		// The writer of a reply, and separately the post owner, may delete it, but only if the
		// reply allows deleting; all other rows hide the button so a recycled row does not keep
		// it.
		if (writerNo.equals(ChocoApplication.getInstance().getUserNo()) && item.isCanDelete()) {
			views.removeButton.setVisibility(View.VISIBLE);
			views.removeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showReplyDeleteDialog(v, writerNo, item.get_id(), position);
				}
			});
		}
		// 게시자는 삭제 가능
		else if (this.ownerNo != null && this.ownerNo.equals(ChocoApplication.getInstance().getUserNo()) && item.isCanDelete()) {
			views.removeButton.setVisibility(View.VISIBLE);
			views.removeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showReplyDeleteDialog(v, writerNo, item.get_id(), position);
				}
			});
		} else {
			if (views.removeButton != null) {
				views.removeButton.setVisibility(View.GONE);
			}
		}

		if(views.dateText != null) {
			views.dateText.setClickable(true);
			// Tapping the date copies the raw body, mention markers included, to the clipboard.
			views.dateText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StringBuffer body = new StringBuffer().append(item.getPostBody());
					CommonUtil.clipboardCopyAndToast((Activity) context, body.toString(), R.string.str_detail_post_copied);
				}
			});
		} else {
			views.dateText.setOnClickListener(null);
		}

		// Opening the writer's home page uses writerNo, not the nickname.
		views.profileThumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HompyActivity.startWithHomeId(context, writerNo);
			}
		});

		//아바타
		PostContent avtPost = item.getPostContent();
		// An acticon replaces the avatar area; otherwise the avatar area shows for avatar types,
		// or when the content type code is "VODE".
		if (avtPost != null) {
			String contentTypeCode = avtPost.getContentTypeCode();
			if (AvatarUtil.getIsActicon(avtPost.getAvtType())) {
				views.activeconView.setVisibility(View.VISIBLE);
				views.avatarArea.setVisibility(View.GONE);

				PlayData item11 = avtPost.getPlayData();
				String fullImagePath = null;
				if (item11 != null) {
					fullImagePath = item11.getAnimatedImg();
					// The acticon view is recycled before a new image is set, so a reused row does
					// not show the previous one.
					views.activeconView.recycle();
					views.activeconView.setActicon(fullImagePath);
				}
			} else {
				views.activeconView.setVisibility(View.GONE);
				//contentTypeCode 가 VODE 인 경우에도 bindAvatar를 불러야하기때문에.
				if (AvatarUtil.getIsAvatar(avtPost.getAvtType1()) ||
						(!StringUtils.isEmpty(contentTypeCode) && contentTypeCode.equals("VODE"))) {

					RelativeLayout.LayoutParams avtParam = (RelativeLayout.LayoutParams) views.avatarArea.getLayoutParams();

					views.avatarArea.setVisibility(View.VISIBLE);
					bindAvatar(views, item, position);
				} else {
					views.avatarArea.setVisibility(View.GONE);
				}
			}
		} else {
			views.activeconView.setVisibility(View.GONE);
			views.avatarArea.setVisibility(View.GONE);
		}
	}

	/**
	 * Sizes the avatar area for its type, then shows either an animated player for APNG and MINIMI
	 * types or a static or GIF image for the rest.
	 */
	private void bindAvatar(ReplyViews views, GoodnReplyGoodInfoList item, int position) {
		RelativeLayout avtArea = views.avatarArea;
		ImageView avtThumb = views.avatarThumb;
		RelativeLayout avtApngArea = views.avatarApngArea;
		ImageView avtIcon = views.avatarIcon;
		ProgressBar avtProgress = views.avatarProgress;

		String mContentNo = item.getPostContent().getContentNo();
		String contentsThumbnail = item.getPostContent().getThumbnailUrl();
		String avtType = item.getPostContent().getAvtType();

		avtProgress.setVisibility(View.GONE);
		Drawable d = avtThumb.getDrawable();
		// A recycled thumbnail may still hold a running GIF from another reply; it is stopped and
		// cleared before reuse.
		if (d != null && d instanceof GifDrawable) {
			((GifDrawable) d).stop();
			avtThumb.setImageDrawable(null);
		}

		avtThumb.setTag(R.integer.tag_common, item.hashCode());
		String soundPath = null;
		String animatedPath = null;
		String avtGif = null;
		if (item.getPostContent().getPlayData() != null) {
			soundPath = item.getPostContent().getPlayData().getSoundPath();
			animatedPath = item.getPostContent().getPlayData().getAnimatedImg();
			avtGif = item.getPostContent().getPlayData().getThumbOriImage2d();
		}

		// Sizes in dp: APNG and MINIMI areas are 105x59, with a 59x59 player area for MINIMI and
		// 105x59 for APNG; in the other branch GIF is 105x59 and all else 160x90.
		if (AvatarUtil.getIsAPNG(avtType) || AvatarUtil.getIsMINIMI(avtType)) {
			RelativeLayout.LayoutParams avtParam = (RelativeLayout.LayoutParams) avtArea.getLayoutParams();

			avtParam.width = (int) DensityUtil.convertDpToPixel(105);
			avtParam.height = (int) DensityUtil.convertDpToPixel(59);

			avtArea.setLayoutParams(avtParam);

			RelativeLayout.LayoutParams avtApngParam = (RelativeLayout.LayoutParams) avtApngArea.getLayoutParams();
			if (AvatarUtil.getIsMINIMI(avtType)) {
				avtApngParam.width = (int) DensityUtil.convertDpToPixel(59);
				avtApngParam.height = (int) DensityUtil.convertDpToPixel(59);
			} else {
				avtApngParam.width = (int) DensityUtil.convertDpToPixel(105);
				avtApngParam.height = (int) DensityUtil.convertDpToPixel(59);
			}
			avtApngArea.setLayoutParams(avtApngParam);

			avtThumb.setVisibility(View.GONE);
			avtApngArea.setVisibility(View.VISIBLE);
			avtIcon.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout.LayoutParams avtParam = (RelativeLayout.LayoutParams) avtArea.getLayoutParams();

			if (AvatarUtil.getIsMINIMI(avtType)) {
				avtParam.width = (int) DensityUtil.convertDpToPixel(59);
				avtParam.height = (int) DensityUtil.convertDpToPixel(59);
				avtArea.setLayoutParams(avtParam);
			} else if (AvatarUtil.getIsGIF(avtType)) {
				avtParam.width = (int) DensityUtil.convertDpToPixel(105);
				avtParam.height = (int) DensityUtil.convertDpToPixel(59);
				avtArea.setLayoutParams(avtParam);
			} else {
				avtParam.width = (int) DensityUtil.convertDpToPixel(160);
				avtParam.height = (int) DensityUtil.convertDpToPixel(90);
				avtArea.setLayoutParams(avtParam);
			}
		}

		if (avtThumb != null && avtApngArea != null) {

			if (AvatarUtil.getIsAPNG(avtType) || AvatarUtil.getIsMINIMI(avtType)) {

				String thumbnail = ThumbnailUtil.getMediaThumbnail(animatedPath, ThumbnailUtil.MediaThumbnailType._400);
				String sound = ThumbnailUtil.getSoundUrl(soundPath);

				// The still frame shown before playing comes from the content thumbnail at size
				// _400, or from the 2D image in the play data when that thumbnail is empty.
				if (StringUtils.isEmpty(contentsThumbnail)) {
					contentsThumbnail = ThumbnailUtil.getMediaThumbnail(avtGif, ThumbnailUtil.MediaThumbnailType._400);
				} else {
					contentsThumbnail = ThumbnailUtil.getMediaThumbnail(contentsThumbnail, ThumbnailUtil.MediaThumbnailType._400);
				}
				avtApngArea.setVisibility(View.VISIBLE);
				avtIcon.setVisibility(View.VISIBLE);

				// If this row's position holds the player that is playing, its view is moved into
				// the new container instead of starting over, so scrolling does not cut playback.
				if (apngPlayer != null && apngPlayer.isPlay() && position == apngPlayer.getPosition()) {
					apngPlayer.changeParent(avtApngArea, mContentNo, position);
					avtThumb.setVisibility(View.GONE);
					avtThumb.setOnClickListener(null);
				} else {
					final ImageView thumb = avtThumb;
					avtThumb.setVisibility(View.VISIBLE);
					avtThumb.setOnClickListener(null);
					Boolean dummyIconSound = true;
					// Clears the container before a new player is built in it, so only one player
					// lives in a row.
					avtApngArea.removeAllViews();
					ChocoAPNGPlayer player = new ChocoAPNGPlayer(context, avtApngArea, mContentNo, contentsThumbnail, thumbnail, sound, dummyIconSound, 0, 0, true, false, position, null);
					player.setOnPlayListener(new ChocoPlayerInf.OnPlayListener() {
						@Override
						public void onPlayed(ChocoPlayerInf player) {
							if (thumb != null) {
								// INVISIBLE rather than GONE keeps the thumbnail's space, so the
								// row does not resize while the animation plays.
								thumb.setVisibility(View.INVISIBLE);
							}
							if (apngPlayer != null && apngPlayer != player) {
								if (apngPlayer.isPlay()) {
									apngPlayer.stop();
								}
							}
							apngPlayer = (ChocoAPNGPlayer) player;

							if (apngClickListener != null) {
								apngClickListener.onApngClickListener();
							}
						}

						@Override
						public void onStopped(ChocoPlayerInf player) {

						}
					});
				}
			} else {
				avtThumb.setVisibility(View.VISIBLE);
				avtApngArea.setVisibility(View.INVISIBLE);

				// The small icon marks user avatars and GIFs; other static types hide it.
				if (AvatarUtil.getIsUserAvatarType(avtType)) {
					avtIcon.setVisibility(View.VISIBLE);
				} else if (AvatarUtil.getIsGIF(avtType)) {
					avtIcon.setVisibility(View.VISIBLE);
				} else {
					avtIcon.setVisibility(View.GONE);
				}

				avtApngArea.removeAllViews();

				// PNG and GIF thumbnails take no clicks; other static types get mAvatarClick with
				// the reply item as tag, which replaces the hashCode tag set above.
				if (AvatarUtil.getIsPNG(avtType) || AvatarUtil.getIsGIF(avtType)) {
					avtThumb.setOnClickListener(null);
				} else {
					avtThumb.setOnClickListener(null);
					avtThumb.setTag(R.integer.tag_common, item);
					avtThumb.setOnClickListener(mAvatarClick);
				}

				if (AvatarUtil.getIsGIF(avtType)) {
					// GIFs prefer the animated image path and fall back to the 2D image from the
					// play data, both at size _400.
					contentsThumbnail = StringUtils.isNotEmpty(animatedPath) ? ThumbnailUtil.getMediaThumbnail(animatedPath, ThumbnailUtil.MediaThumbnailType._400) : ThumbnailUtil.getMediaThumbnail(avtGif, ThumbnailUtil.MediaThumbnailType._400);
					ImageViewKt.loadGifImage(avtThumb, contentsThumbnail, 4);
				} else if (contentsThumbnail != null && !contentsThumbnail.equals("")) {
					//사용자 아바타일때만 썸네일 변환을 시키지 않는다.
					if (item.getPostContent().isCustAvt()) {
						ImageViewKt.loadNoRound(avtThumb, contentsThumbnail);
						Timber.d("contentsThumbnail=" + contentsThumbnail);
					} else {
						contentsThumbnail = ThumbnailUtil.getMediaThumbnail(contentsThumbnail, ThumbnailUtil.MediaThumbnailType._400);
						ImageViewKt.loadNoRound(avtThumb, contentsThumbnail);
					}
				}
			}
		}
	}

	/**
	 * An empty or null path clears the image; a path that is not an existing file leaves the view
	 * unchanged.
	 */
	protected void setThumbImage(String localImage, ImageView imageView) {
		if (localImage == null || localImage.length() == 0) {
			imageView.setImageBitmap(null);
			return;
		}

		File imgFile = new File(localImage);

		if (imgFile.isFile()) {
			ImageViewKt.loadProfileImage(imageView, "file://" + localImage);
			imageView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
	}


	public int getLandWidthPix() {
		return DensityUtil.getDpToPix(context, LiveDetailReplyAdapterL.LAND_WIDTH_DP);
	}

	public int getLandHeightPix() {
		return DensityUtil.getDpToPix(context, LiveDetailReplyAdapterL.LAND_HEIGHT_DP);
	}

	public int getPortWidthPix() {
		return DensityUtil.getDpToPix(context, LiveDetailReplyAdapterL.PORT_WIDTH_DP);
	}

	/**
	 * Only a wider-than-tall size counts as landscape, so a square size counts as portrait.
	 */
	public Boolean getIsPortrait(PixelSize pixel) {
		if (pixel.width > pixel.height) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Scales to a fixed width and keeps the aspect ratio: a portrait 100x200 size with a 272-pixel
	 * portrait width gives 272x544. Integer division throws ArithmeticException when pixel.width
	 * is 0.
	 */
	public PixelSize convertPix(PixelSize pixel) {
		PixelSize convert = new PixelSize();
		if (getIsPortrait(pixel)) {
			convert.height = (int) ((pixel.height * getPortWidthPix()) / pixel.width);
			convert.width = getPortWidthPix();
		} else {
			convert.height = (int) ((pixel.height * getLandWidthPix()) / pixel.width);
			convert.width = getLandWidthPix();
		}

		return convert;
	}

	class PixelSize {
		int width, height;

		private PixelSize() {
		}
	}


	/**
	 * The view is made unclickable until the user answers, so a second tap cannot open a second
	 * dialog; the fourth argument is passed on as the position.
	 */
	protected void showReplyDeleteDialog(final View view, final String userNo, final String replyId, final int witdh) {
		view.setClickable(false);

		final CustomDialogBuilder dlgBuilder = new CustomDialogBuilder(context);
		dlgBuilder.setCustomMessage(context.getString(R.string.str_detail_reply_delete));
		dlgBuilder.setCancelableAndOutTouch(true);

		dlgBuilder.setCustomPositiveButton(R.string.str_live_popup_yes_button, new android.view.View.OnClickListener() {
			@Override
			public void onClick(View vv) {
				// The list is refreshed right away, but the reply only leaves it when the server
				// result arrives in startReplyDeleteCommand.
				startReplyDeleteCommand(view, userNo, replyId, witdh);
				dlgBuilder.getDialog().dismiss();
				notifyDataSetChanged();
			}
		});

		dlgBuilder.setCustomNegativeButton(R.string.str_live_popup_no_button, new android.view.View.OnClickListener() {
			@Override
			public void onClick(View vv) {
				// Cancelling makes the delete button clickable again.
				view.setClickable(true);
				dlgBuilder.getDialog().dismiss();
			}
		});

		dlgBuilder.show();
	}

	/**
	 * Sends the delete request and, on success, removes the matching reply locally.
	 */
	protected void startReplyDeleteCommand(final View view, String userNo, final String replyId, final int position) {

		DefaultResultListener listener = new DefaultResultListener() {
			@Override
			public void onFail() {
			}


			protected void handleDeleteResult(BaseVo resp) {
				// Results that arrive after the screen has begun finishing are dropped, so nothing
				// touches a closing Activity.
				if (resp == null || ((Activity) context).isFinishing()) {
					return;
				}
				// 100: delete succeeded
				if (resp.getResultCodeInt() != 100) {
					ToastManager.showToast(context, resp.getResultMessage());
					view.setClickable(true);
					return;
				}

				// Matches by _id rather than by position, since the list may have changed since
				// the dialog opened; only the first match is removed.
				for (int i = 0; i < items.size(); i++) {
					GoodnReplyGoodInfoList item = items.get(i);
					if (item.get_id().equals(replyId)) {
						items.remove(item);
						replyCount--;
						notifyDataSetChanged();

						if (deleteListener != null) {
							deleteListener.onReplyDeleted(replyId, position);
						}
						break;
					}
				}

			}


			@Override
			public void onResult(Object result) {
				final Object _result = result;
				BaseVo resp = (BaseVo) _result;
				handleDeleteResult(resp);
			}
		};

		// The request names the user, a "POST" type code and the reply id.
		ReplyDeleteCommand cmd = new ReplyDeleteCommand(listener, context, BaseVo.class, false);
		cmd.add("userNo", userNo);
		cmd.add("jjang2yaTypeCode", "POST");
		cmd.add("_id", replyId);

		cmd.execute();
	}


	/**
	 * A null list clears all replies. Otherwise mention text is built for each new reply before it
	 * is appended, so bindReply can show it; refresh happens only if notiDataSet is true.
	 */
	public void addReplyListData(List<GoodnReplyGoodInfoList> items, boolean notiDataSet) {
		if (items == null) {
			this.items.clear();
		} else {
			for(int i=0;i<items.size();i++) {
				GoodnReplyGoodInfoList tempReplyItems = items.get(i);
				if(tempReplyItems.getMentionUserNos() != null) {
					tempReplyItems.setModifiedPostBodyByMentionedUserNos(
							buildMentionText(this.context, tempReplyItems.getPostBody(), tempReplyItems.getMentionUserNos(), true)
					);
				}
			}
			this.items.addAll(items);
		}
		if (notiDataSet)
			notifyDataSetChanged();
	}

	private SpannableStringBuilder buildMentionText(Context context, String postBody, List<MentionUserInfoPair> mentions, boolean clickable) {
		if(StringUtils.isEmpty(postBody) || null == mentions || mentions.size() == 0) {
			return new SpannableStringBuilder();
		}

		SpannableStringBuilder sb = new SpannableStringBuilder();
		String strMentionBlock = "<#&!>";
		String strMentionBlockClose = "#";

		int pos = 0;

		while (true) {
			int startIdx = postBody.indexOf(strMentionBlock, pos);
			if (startIdx == -1) {
				break;
			}
			int endIdx = postBody.indexOf(strMentionBlockClose, startIdx + strMentionBlock.length());
			// A marker with no closing "#" ends the scan; the rest of the body from pos is then
			// appended as plain text.
			if (endIdx == -1) {
				break;
			}

			String mentionUserNo = postBody.substring(startIdx + strMentionBlock.length(), endIdx);
			String userNickName = "_unknown_";

			//nickname 조회
			for (int i = 0, size = mentions.size(); i < size; i++) {
				MentionUserInfoPair entry = mentions.get(i);
				if (entry.getUserNo().equals(mentionUserNo)) {
					userNickName = entry.getUserNickName();
					break;
				}
			}

			sb.append(postBody.substring(pos, startIdx));
			String mentionUserText = "@" + userNickName;
			if (clickable) {
				String mLinkUrl = LinkUtils.makeDetailViewURL(mentionUserNo);
				LinkUtils.ClickableSpanMentionUser clickSpan = new LinkUtils.ClickableSpanMentionUser(context, mLinkUrl);
				sb.append(mentionUserText);
				// The span covers only the "@nickname" just appended and links to the detail URL
				// built for that user number.
				sb.setSpan(clickSpan, sb.length() - mentionUserText.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				sb.append(mentionUserText);
			}
			pos = endIdx + strMentionBlockClose.length();
		}

		// An empty builder means no marker was found, so the whole body is returned unchanged.
		if (sb.length() == 0) {
			return sb.append(postBody);
		} else {
			String remainText = postBody.substring(pos);
			sb.append(remainText);
		}

		return sb;
	}

	/**
	 * Single-item form of addReplyListData; mention text is built before the item is appended at
	 * the end of the list.
	 */
	public void addReplyData(GoodnReplyGoodInfoList item, boolean notiDataSet) {
		if(item.getMentionUserNos() != null) {
			item.setModifiedPostBodyByMentionedUserNos(
					buildMentionText(this.context, item.getPostBody(), item.getMentionUserNos(), true)
			);
		}
		this.items.add(item);
		if (notiDataSet)
			notifyDataSetChanged();
	}

	/**
	 * Does not refresh the view; the caller must notify afterwards.
	 */
	public void clearData() {
		if (items == null)
			return;

		items.clear();
	}

	/**
	 * Rebinds all rows only once the section header row exists.
	 */
	public void setPlaceHolderHeight() {
		if (sectionHolder == null)
			return;

		notifyDataSetChanged();
	}

	public static interface ReplyInterface {
		void onClickShowReplyList(View view, boolean isFocus);
	}

	/**
	 * Returns the live list itself, so changes made through it skip the adapter's notifications.
	 */
	public List<GoodnReplyGoodInfoList> getRawDatas() {
		return items;
	}

	public void setReplyCount(int allReplyCnt) {
		this.replyCount = allReplyCnt;
		notifyDataSetChanged();
	}

	/**
	 * Rebinds only position 1, the count row, instead of the whole list.
	 */
	public void setReplyCountOnlyHeaderNotify(int count) {
		this.replyCount = count;
		notifyItemChanged(1);
	}

	public int getReplayCount() {
		return replyCount;
	}

	public void stopApngPlayer() {
		if (apngPlayer != null && apngPlayer.isPlay()) {
			apngPlayer.stop();
		}
	}

	/**
	 * Removes all views from the player area, including any player left there by the previous row.
	 */
	private void clearApngContainer(ReplyViews views) {
		views.avatarApngArea.removeAllViews();
	}

	class SectionHolder extends RecyclerView.ViewHolder {

		public SectionHolder(View itemView) {
			super(itemView);
		}
	}

	class EmptyViewHolder extends RecyclerView.ViewHolder {

		public EmptyViewHolder(View itemView) {
			super(itemView);
		}
	}

	class HeaderViewHolder extends RecyclerView.ViewHolder {
		TextView countText;

		public HeaderViewHolder(View itemView) {
			super(itemView);
		}
	}

	class ReplyViewHolder extends RecyclerView.ViewHolder {
		ReplyViews views;

		public ReplyViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Child views of one reply row, looked up once in onCreateViewHolder and reused on every bind.
	 */
	class ReplyViews {
		ViewGroup contentLayout;
		ImageView profileThumb;
		TextView nicknameText;
		TextView contentText;
		TextView dateText;
		RelativeLayout removeButton;
		RelativeLayout avatarArea;
		ActiconInReplyView activeconView;
		ImageView avatarThumb;
		RelativeLayout avatarApngArea;
		ImageView avatarIcon;
		ProgressBar avatarProgress;
	}

	public interface OnApngClickListener {
		void onApngClickListener();
	}
}

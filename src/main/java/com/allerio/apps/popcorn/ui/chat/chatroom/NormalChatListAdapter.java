/*
 * Binds chat rows for a ListView. Each row is one inflated layout that holds every message
 * variant: a date banner, a notice line, and text, video, photo, short video, animated emoji and
 * live bubbles for both the logged-in user and others. getView shows only the pieces that fit the
 * message. On first use a row's child views are looked up once into a tree of holder objects
 * stored as the row's tag, and later binds of a recycled row reuse that tree. Each bind first
 * hides everything, then picks a date row, a notice row, or a side and a variant from the message
 * type, and records the chosen views in a ViewModel. Filling those views with data is left to the
 * inherited setListRowView, which works with the inherited row data, inflater and click listeners.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.pelridor.minihompy.R;

/**
 * Adapter variant that caps text bubble width from the screen width and otherwise relies on its
 * superclass for data and for filling rows.
 */
public class NormalChatListAdapter extends ChatListAdapter {

	/**
	 * Read once in the constructor and used only to derive maxTextWidth.
	 */
	private int screenWidth = 0; //디바이스 가로사이즈
	/**
	 * Pixel width passed to setMaxWidth on the own, other's and other live text views when a row
	 * is created. It is fixed for the adapter's lifetime.
	 */
	private int maxTextWidth = 0; // 말풍선 최대크기

	/**
	 * The extra int argument passed to the superclass is always 0 here. context must be an
	 * Activity, because it is cast to one to read the screen width; any other Context throws
	 * ClassCastException.
	 */
	public NormalChatListAdapter(Context context, int ListLayout, Boolean isGroupChat) {
		super(context, ListLayout, 0, isGroupChat);

		screenWidth = DensityUtil.getScreenWidth((Activity)context);

		// The screen width minus the pixel size DensityUtil gives for 150 dp. For example, on a
		// 1080 px screen where 150 dp comes to 450 px, bubbles are capped at 630 px.
		maxTextWidth = screenWidth - DensityUtil.getDpToPix(mContext, 150.0);

	}


	/**
	 * Builds the holder tree only when the ListView passes no recycled view, then hides every
	 * variant and reveals the parts that fit mData.get(position). Each side's text view and time
	 * area are shared by several holders, and the reset does not touch the shared text view's
	 * visibility. So each type branch must set that text view's visibility itself.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position must be within mData. A date row is told apart from a message row only by
		// getIsMsg().
		ChatInfo chatInfo = mData.get(position);




		// ListView recycling: a non-null convertView already carries the holder from an earlier
		// call, so the lookups below run once per inflated row, not once per bind.
		if (convertView == null) {
			// attachToRoot is false because the ListView adds the row itself; parent is passed so
			// that the row root's layout params are resolved against it.
			convertView = mLinflater.inflate(mListLayout, parent, false);
			ListViewHolder holder = new ListViewHolder();



			// Own and other's bubbles sit in separate areas of the same layout. The same child ids
			// (chat_msg_view, chat_msg_thumb and so on) are therefore looked up under each area to
			// get two distinct views.
			View youMsgArea= convertView.findViewById(R.id.chat_msg_you_area);
			View meMsgArea = convertView.findViewById(R.id.chat_msg_me_area);
			View dateArea = convertView.findViewById(R.id.chat_msg_date_area);
			View inviteArea = convertView.findViewById(R.id.chat_msg_invite_area);


			// Variant children of the other side's area. Each one is a separate bubble layout
			// inside youMsgArea.
			View youText =  youMsgArea.findViewById(R.id.chat_msg_view);
			View youVideo =  youMsgArea.findViewById(R.id.chat_msg_video_view);
			View youAnimated =  youMsgArea.findViewById(R.id.chat_msg_avatar_view);
			View youPhoto =  youMsgArea.findViewById(R.id.chat_msg_photo_view);
			View youShort =  youMsgArea.findViewById(R.id.chat_msg_short_view);
			View youLive = youMsgArea.findViewById(R.id.chat_msg_live_view);



			View meText = meMsgArea.findViewById(R.id.chat_msg_view);
			View meVideo = meMsgArea.findViewById(R.id.chat_msg_video_view);
			View meAnimated = meMsgArea.findViewById(R.id.chat_msg_avatar_view);
			View mePhoto = meMsgArea.findViewById(R.id.chat_msg_photo_view);
			View meShort = meMsgArea.findViewById(R.id.chat_msg_short_view);
			View meLive = meMsgArea.findViewById(R.id.chat_msg_live_view);

			// Date and notice rows use only root and text; their image field stays null.
			holder.dateArea = new NoticeHolder();
			holder.dateArea.root = dateArea;
			holder.dateArea.text = (TextView) dateArea.findViewById(R.id.chat_msg);



			holder.inviteArea = new NoticeHolder();
			holder.inviteArea.root = inviteArea;
			holder.inviteArea.text = (TextView) inviteArea.findViewById(R.id.chat_msg);



			//my_msg
			holder.myText = new TextMessageHolder();
			// The root of a side's text holder is the whole side area, not the text bubble.
			// Showing myText.root therefore shows the frame that every own-message variant sits
			// in.
			holder.myText.root = meMsgArea;	
			holder.myText.contentMargin =  meMsgArea.findViewById(R.id.chat_msg_content_margin);

			holder.myText.text = (TextView) meText.findViewById(R.id.chat_msg);

			//link
			holder.myText.linkLayout = meText.findViewById(R.id.layout_link);
			holder.myText.linkPhoto = (ImageView) holder.myText.linkLayout.findViewById(R.id.link_photo);
			holder.myText.linkTitle = (TextView) holder.myText.linkLayout.findViewById(R.id.link_text_title);
			holder.myText.linkBody = (TextView) holder.myText.linkLayout.findViewById(R.id.link_text_body);
			holder.myText.linkSite = (TextView) holder.myText.linkLayout.findViewById(R.id.link_text_site);
			
			holder.myText.linkPhotoError = (RelativeLayout) holder.myText.linkLayout.findViewById(R.id.link_photo_error);

			// The width cap is set once at creation and stays on the view through every variant
			// that shares it.
			holder.myText.text.setMaxWidth(maxTextWidth);
			holder.myText.timeArea = new TimeAreaHolder();
			holder.myText.timeArea.root = meMsgArea.findViewById(R.id.time_area_all);
			holder.myText.timeArea.readCount = (TextView) meMsgArea.findViewById(R.id.chat_read_all);
			holder.myText.timeArea.time = (TextView) meMsgArea.findViewById(R.id.chat_time_all);
			holder.myText.timeArea.resendButton = (Button) meMsgArea.findViewById(R.id.chat_resend_all);
			holder.myText.timeArea.outButton = (Button) meMsgArea.findViewById(R.id.chat_out_all);


			holder.myVideo = new MediaMessageHolder();
			holder.myVideo.root = meVideo;	

			// Own video, animated, photo and short holders reuse the own text view and time area
			// instead of looking up their own. A visibility change made through any of them lands
			// on the same view, and it stays in place for the next row unless that row's branch
			// sets it again.
			holder.myVideo.text = holder.myText.text;
			holder.myVideo.timeArea = holder.myText.timeArea;
			holder.myVideo.thumb = (ImageView) meVideo.findViewById(R.id.chat_msg_thumb);



			holder.myAnimated = new MyAnimatedHolder();
			holder.myAnimated.root = meAnimated;
			holder.myAnimated.text = holder.myText.text;
			holder.myAnimated.thumb = (ImageView) meAnimated.findViewById(R.id.chat_msg_thumb);
			holder.myAnimated.animatedContainer = (RelativeLayout) meAnimated.findViewById(R.id.chat_msg_apng);
			holder.myAnimated.animatedIcon = (ImageView) meAnimated.findViewById(R.id.chat_msg_apng_icon);
			holder.myAnimated.timeArea = holder.myText.timeArea;



			holder.myPhoto = new MyPhotoHolder();
			holder.myPhoto.root = mePhoto;

			holder.myPhoto.text = holder.myText.text;
			holder.myPhoto.thumb = (ImageView) mePhoto.findViewById(R.id.chat_msg_thumb);
			holder.myPhoto.sendTextArea =  mePhoto.findViewById(R.id.chat_msg_send_text_area);
			holder.myPhoto.uploadCancel = (ImageView) mePhoto.findViewById(R.id.chat_msg_upload_cancel);
			holder.myPhoto.imageType = mePhoto.findViewById(R.id.chat_msg_image_type);
			holder.myPhoto.timeArea = holder.myText.timeArea;



			holder.myShort = new MyShortHolder();
			holder.myShort.root = meShort;

			holder.myShort.text = holder.myText.text;
			holder.myShort.thumb = (ImageView) meShort.findViewById(R.id.chat_msg_thumb);
			holder.myShort.playIcon = meShort.findViewById(R.id.chat_msg_play_icon);
			holder.myShort.sendTextArea =  meShort.findViewById(R.id.chat_msg_send_text_area);
			holder.myShort.uploadCancel = (ImageView) meShort.findViewById(R.id.chat_msg_upload_cancel);
			holder.myShort.timeArea = holder.myText.timeArea;



			// Live rows take their own text and image views from the live child but share the own
			// time area.
			holder.myLive = new TextMessageHolder();
			holder.myLive.root = meLive;

			holder.myLive.text = (TextView) meLive.findViewById(R.id.chat_msg);
			holder.myLive.image = (ImageView) meLive.findViewById(R.id.chat_img);

			holder.myLive.timeArea = holder.myText.timeArea;



			//other_msg
			holder.otherText = new OtherTextHolder();
			// Mirrors the own-message setup, with nickname and profile image added. This side's
			// resend and out buttons are never looked up, so those fields stay null.
			holder.otherText.root = youMsgArea;
			holder.otherText.contentMargin =  youMsgArea.findViewById(R.id.chat_msg_content_margin);

			holder.otherText.text = (TextView) youText.findViewById(R.id.chat_msg);
			holder.otherText.text.setMaxWidth(maxTextWidth);

			//link
			holder.otherText.linkLayout = youText.findViewById(R.id.layout_link);
			holder.otherText.linkPhoto = (ImageView) holder.otherText.linkLayout.findViewById(R.id.link_photo);
			holder.otherText.linkTitle = (TextView) holder.otherText.linkLayout.findViewById(R.id.link_text_title);
			holder.otherText.linkBody = (TextView) holder.otherText.linkLayout.findViewById(R.id.link_text_body);
			holder.otherText.linkSite = (TextView) holder.otherText.linkLayout.findViewById(R.id.link_text_site);
			holder.otherText.linkPhotoError = (RelativeLayout) holder.otherText.linkLayout.findViewById(R.id.link_photo_error);

			holder.otherText.timeArea = new TimeAreaHolder();
			holder.otherText.timeArea.root = youMsgArea.findViewById(R.id.time_area_all);
			holder.otherText.timeArea.readCount = (TextView) youMsgArea.findViewById(R.id.chat_read_all);

			// Set once at creation and not changed again in getView, so the other side's read
			// count keeps its layout space while staying invisible.
			holder.otherText.timeArea.readCount.setVisibility(View.INVISIBLE);
			holder.otherText.timeArea.time = (TextView) youMsgArea.findViewById(R.id.chat_time_all);
			holder.otherText.nickname = (TextView) youMsgArea.findViewById(R.id.chat_nickname);
			holder.otherText.profileImage = (ImageView) youMsgArea.findViewById(R.id.chat_profile_img);



			// As on the own side, the other's media holders share otherText's text, time area,
			// nickname and profile image views.
			holder.otherVideo = new OtherMediaHolder();
			holder.otherVideo.root = youVideo;

			holder.otherVideo.text = holder.otherText.text;
			holder.otherVideo.timeArea = holder.otherText.timeArea;
			holder.otherVideo.nickname = holder.otherText.nickname;
			holder.otherVideo.profileImage = holder.otherText.profileImage;
			holder.otherVideo.thumb = (ImageView) youVideo.findViewById(R.id.chat_msg_thumb);

			holder.otherAnimated = new OtherAnimatedHolder();
			holder.otherAnimated.root = youAnimated;
			holder.otherAnimated.text = holder.otherText.text;
			holder.otherAnimated.timeArea = holder.otherText.timeArea;
			holder.otherAnimated.nickname = holder.otherText.nickname;
			holder.otherAnimated.profileImage = holder.otherText.profileImage;
			holder.otherAnimated.thumb = (ImageView) youAnimated.findViewById(R.id.chat_msg_thumb);
			holder.otherAnimated.animatedContainer =  (RelativeLayout) youAnimated.findViewById(R.id.chat_msg_apng);
			holder.otherAnimated.animatedIcon = (ImageView) youAnimated.findViewById(R.id.chat_msg_apng_icon);

			holder.otherPhoto = new OtherPhotoHolder();
			holder.otherPhoto.root = youPhoto;

			holder.otherPhoto.text = holder.otherText.text;
			holder.otherPhoto.timeArea = holder.otherText.timeArea;
			holder.otherPhoto.nickname = holder.otherText.nickname;
			holder.otherPhoto.profileImage = holder.otherText.profileImage;
			holder.otherPhoto.thumb = (ImageView) youPhoto.findViewById(R.id.chat_msg_thumb);
			holder.otherPhoto.sendTextArea = youPhoto.findViewById(R.id.chat_msg_send_text_area);
			holder.otherPhoto.imageType = youPhoto.findViewById(R.id.chat_msg_image_type); 


			// Short videos from others reuse the photo holder type, with thumb and sendTextArea
			// taken from the short-video child.
			holder.otherShort = new OtherPhotoHolder();
			holder.otherShort.root = youShort;
			holder.otherShort.text = holder.otherText.text;
			holder.otherShort.timeArea = holder.otherText.timeArea;
			holder.otherShort.nickname = holder.otherText.nickname;
			holder.otherShort.profileImage = holder.otherText.profileImage;
			holder.otherShort.thumb = (ImageView) youShort.findViewById(R.id.chat_msg_thumb);
			holder.otherShort.sendTextArea =youShort.findViewById(R.id.chat_msg_send_text_area);


			// Upload progress areas of a sent photo (mine) and a received one (other's).
			holder.myMessage = new UploadAreaHolder(holder.myPhoto.sendTextArea, holder.myPhoto.uploadCancel);
			// The received side passes null for the cancel button, so code that reads otherMessage
			// must check cancelButton for null.
			holder.otherMessage = new UploadAreaHolder(holder.otherPhoto.sendTextArea, null);

			holder.otherLive = new OtherTextHolder();
			holder.otherLive.root = youLive;

			holder.otherLive.text = (TextView) youLive.findViewById(R.id.chat_msg);
			holder.otherLive.image = (ImageView) youLive.findViewById(R.id.chat_img);

			holder.otherLive.timeArea = holder.otherText.timeArea;

			holder.otherLive.text.setMaxWidth(maxTextWidth);

			// The holder is stored under a resource-id key, leaving the plain tag free. The same
			// key carries the ChatInfo tags set on thumbnails further down.
			convertView.setTag(R.integer.tag_common, holder);
		}

		// Reached on both paths, so holder is always the one built for this view.
		ListViewHolder holder = (ListViewHolder) convertView.getTag(R.integer.tag_common);




		//화면 클리어
		holder.dateArea.root.setVisibility(View.GONE);
		// A recycled row may still show whatever its last bound row needed, so every variant root
		// and the link, margin and time areas are hidden first. The branches below then only turn
		// views on.
		holder.inviteArea.root.setVisibility(View.GONE);
		holder.myText.root.setVisibility(View.GONE);
		holder.myText.contentMargin.setVisibility(View.GONE);
		holder.myText.linkLayout.setVisibility(View.GONE);
		holder.myText.timeArea.root.setVisibility(View.GONE);
		holder.myVideo.root.setVisibility(View.GONE);
		holder.myPhoto.root.setVisibility(View.GONE);
		holder.myShort.root.setVisibility(View.GONE);
		holder.myAnimated.root.setVisibility(View.GONE);
		holder.myLive.root.setVisibility(View.GONE);

		holder.otherText.root.setVisibility(View.GONE);
		holder.otherText.contentMargin.setVisibility(View.GONE);
		holder.otherText.linkLayout.setVisibility(View.GONE);
		holder.otherText.timeArea.root.setVisibility(View.GONE);
		holder.otherVideo.root.setVisibility(View.GONE);
		holder.otherPhoto.root.setVisibility(View.GONE);
		holder.otherShort.root.setVisibility(View.GONE);
		holder.otherAnimated.root.setVisibility(View.GONE);
		holder.otherLive.root.setVisibility(View.GONE);

		// Live roots get no listener in this method; clearing them keeps a listener set for an
		// earlier row from firing on this one.
		holder.myLive.root.setOnClickListener(null);
		holder.otherLive.root.setOnClickListener(null);

		// The own read count and buttons are hidden on every bind. The buttons are null-checked
		// because findViewById returns null when the layout has no view with that id.
		holder.myText.timeArea.readCount.setVisibility(View.GONE);
		if (holder.myText.timeArea.resendButton != null) {
			holder.myText.timeArea.resendButton.setVisibility(View.GONE);
		} 

		if (holder.myText.timeArea.outButton != null) {
			holder.myText.timeArea.outButton.setVisibility(View.GONE);
		} 

		// Must run on every bind, since the animated containers keep any child views added for a
		// previous row until they are removed.
		clearAnimatedViews(holder);


		// A new ViewModel is made for each bind. Fields that the chosen branch does not set keep
		// their initial values, so only the views this row uses are handed on.
		ViewModel vModel = new ViewModel();


		// Non-message rows show only the date banner. Neither the side nor the message type is
		// examined for them.
		if (chatInfo.getIsMsg() == false) {
			// init : 채팅방 날짜 표시
			holder.dateArea.root.setVisibility(View.VISIBLE);
			// dateText is the only view handed on for a date row.
			vModel.dateText = holder.dateArea.text;   //날짜박스

		} else {
			holder.dateArea.root.setVisibility(View.GONE);


			// getMsgType() must not be null on message rows, because equals is called on it. I, O
			// and B all go to the notice area as plain text, with no side frame.
			if (chatInfo.getMsgType().equals("I")
					|| chatInfo.getMsgType().equals("O")
					|| chatInfo.getMsgType().equals("B") //나갔습니다,초대 blind
			) {
				// blocking
				holder.inviteArea.root.setVisibility(View.VISIBLE);
				// No time, nickname or read count is shown for these rows; only messageText is
				// handed on.
				vModel.messageText = holder.inviteArea.text; //기타박스 user 나갔다.


			} else {

						// The link view model is set up before the type is known. Every type that
						// reaches this branch therefore passes on the current side's link views.
						if (vModel.link == null) {
							vModel.link = new LinkViewModel();
						}

						// Own versus other is decided here and again inside each type. This first
						// choice shows the side's frame and picks that side's margin and link
						// views.
						if (chatInfo.getUserNo() == mLoginUserNo) {
							//my
							holder.myText.root.setVisibility(View.VISIBLE);

							vModel.contentMargin = holder.myText.contentMargin;

							vModel.link.layout = holder.myText.linkLayout;
							vModel.link.photo = holder.myText.linkPhoto;
							vModel.link.title = holder.myText.linkTitle;
							vModel.link.body = holder.myText.linkBody;
							vModel.link.site = holder.myText.linkSite;

							vModel.link.photoError = holder.myText.linkPhotoError;
						} else {
							//other

							holder.otherText.root.setVisibility(View.VISIBLE);

							vModel.contentMargin = holder.otherText.contentMargin;

							vModel.link.layout = holder.otherText.linkLayout;
							vModel.link.photo = holder.otherText.linkPhoto;
							vModel.link.title = holder.otherText.linkTitle;
							vModel.link.body = holder.otherText.linkBody;
							vModel.link.site = holder.otherText.linkSite;

							vModel.link.photoError = holder.otherText.linkPhotoError;
						}



						// The link area is already hidden by the reset, and none of the type
						// branches below shows it.
						vModel.link.layout.setVisibility(View.GONE);
						// N is plain text. messageText is made visible because M, G, s and the
						// live types hide the same shared text view.
						if (chatInfo.getMsgType().equals("N")) {
							// 일반 메시지
							if (chatInfo.getUserNo() == mLoginUserNo) {
								//my
								holder.myText.root.setVisibility(View.VISIBLE);

								vModel.messageText = holder.myText.text; //채팅글 내용

								vModel.messageText.setVisibility(View.VISIBLE); //일반메시지일 경우 화면에 보이게

								vModel.timeText = holder.myText.timeArea.time; //시간
								vModel.readCountText = holder.myText.timeArea.readCount; // 읽음
								vModel.resendButton = holder.myText.timeArea.resendButton;
								vModel.outButton = holder.myText.timeArea.outButton;
								holder.myText.timeArea.root.setVisibility(View.VISIBLE);
							} else { //other
								// Other's rows pass nickname and profile image views, but no read
								// count, resend or out button.
								holder.otherText.root.setVisibility(View.VISIBLE);

								vModel.messageText = holder.otherText.text; //채팅글 내용

								vModel.messageText.setVisibility(View.VISIBLE); //일반메시지일 경우 화면에 보이게

								vModel.timeText = holder.otherText.timeArea.time; //시간
								vModel.nicknameText = holder.otherText.nickname;

								vModel.profileImage = holder.otherText.profileImage;

								holder.otherText.timeArea.root.setVisibility(View.VISIBLE);
							}



						} else if (chatInfo.getMsgType().equals("M")) {
							// 모션
							if (chatInfo.getUserNo() == mLoginUserNo) {
								//my
								holder.myVideo.root.setVisibility(View.VISIBLE);

								// M is a video bubble. The shared text is hidden, and the
								// thumbnail is re-tagged with this ChatInfo on every bind so that
								// mVideoClick sees this row's message and not the one from the row
								// this view showed before.
								vModel.messageText = holder.myVideo.text;
								vModel.messageText.setVisibility(View.GONE);
								vModel.timeText = holder.myVideo.timeArea.time; //시간
								vModel.readCountText = holder.myVideo.timeArea.readCount;
								vModel.resendButton = holder.myVideo.timeArea.resendButton;
								vModel.outButton = holder.myVideo.timeArea.outButton;

								vModel.thumbImage = holder.myVideo.thumb;
								vModel.thumbImage.setOnClickListener(null);
								vModel.thumbImage.setTag(R.integer.tag_common, chatInfo);
								vModel.thumbImage.setOnClickListener(mVideoClick);
								holder.myVideo.timeArea.root.setVisibility(View.VISIBLE);
							} else {
								//other

								holder.otherVideo.root.setVisibility(View.VISIBLE);
								vModel.messageText = holder.otherVideo.text;
								vModel.messageText.setVisibility(View.GONE);
								vModel.timeText = holder.otherVideo.timeArea.time; //시간
								vModel.nicknameText = holder.otherVideo.nickname;


								vModel.profileImage = holder.otherVideo.profileImage;


								vModel.thumbImage = holder.otherVideo.thumb;
								vModel.thumbImage.setOnClickListener(null);
								vModel.thumbImage.setTag(R.integer.tag_common, chatInfo);
								vModel.thumbImage.setOnClickListener(mVideoClick);
								holder.otherVideo.timeArea.root.setVisibility(View.VISIBLE);

							}

						} else if (chatInfo.getMsgType().equals("G")) {
							// 이미지
							if (chatInfo.getUserNo() == mLoginUserNo) {
								//my
								holder.myPhoto.root.setVisibility(View.VISIBLE);
								// G, own photo: the thumbnail gets mPhotoClick only when
								// getIsSend() is 1. With 0 or any other value, the listener is
								// cleared and tapping does nothing.
								vModel.messageText = holder.myPhoto.text;
								vModel.messageText.setVisibility(View.GONE);
								vModel.timeText = holder.myPhoto.timeArea.time; //시간
								vModel.readCountText = holder.myPhoto.timeArea.readCount;
								vModel.resendButton = holder.myPhoto.timeArea.resendButton;
								vModel.outButton = holder.myPhoto.timeArea.outButton;
								vModel.sendTextArea = holder.myPhoto.sendTextArea;
								vModel.thumbImage = holder.myPhoto.thumb;
								if (chatInfo.getIsSend() == 1) {
									vModel.thumbImage.setOnClickListener(null);
									vModel.thumbImage.setTag(R.integer.tag_common, chatInfo);
									vModel.thumbImage.setOnClickListener(mPhotoClick);
								} else {
									vModel.thumbImage.setOnClickListener(null);
								}
								vModel.sendTextArea = holder.myPhoto.sendTextArea;

								//image_type
								vModel.imageType = holder.myPhoto.imageType;

								vModel.uploadCancel = holder.myPhoto.uploadCancel;
								holder.myPhoto.timeArea.root.setVisibility(View.VISIBLE);
							} else {
								//other
								holder.otherPhoto.root.setVisibility(View.VISIBLE);
								// Other's photos always get mPhotoClick. When getIsSend() is 0,
								// sendTextArea is shown in place of the thumbnail; any other value
								// shows the thumbnail and hides sendTextArea. Both views are set
								// either way because the recycled row may hold the opposite state.
								vModel.messageText = holder.otherPhoto.text;
								vModel.messageText.setVisibility(View.GONE);
								vModel.timeText = holder.otherPhoto.timeArea.time; //시간
								vModel.nicknameText = holder.otherPhoto.nickname;


								vModel.profileImage = holder.otherPhoto.profileImage;


								vModel.thumbImage = holder.otherPhoto.thumb;
								vModel.thumbImage.setOnClickListener(null);
								vModel.thumbImage.setTag(R.integer.tag_common, chatInfo);
								vModel.thumbImage.setOnClickListener(mPhotoClick);

								vModel.sendTextArea = holder.otherPhoto.sendTextArea;

								//image_type
								vModel.imageType = holder.otherPhoto.imageType;

								if (chatInfo.getIsSend() == 0) {
									vModel.sendTextArea.setVisibility(View.VISIBLE);
									if (vModel.thumbImage != null) {
										vModel.thumbImage.setVisibility(View.GONE);
									}
								} else {
									vModel.sendTextArea.setVisibility(View.GONE);
									if (vModel.thumbImage != null) {
										vModel.thumbImage.setVisibility(View.VISIBLE);
									}
								}

								holder.otherPhoto.timeArea.root.setVisibility(View.VISIBLE);
							}

						} else if (chatInfo.getMsgType().equals("s")) {
							// 숏동영상
							if (chatInfo.getUserNo() == mLoginUserNo) {
								//my
								holder.myShort.root.setVisibility(View.VISIBLE);
								// s, own short video, has three states from getIsSend(). With 1,
								// the thumbnail opens mVideoClick, the play icon shows and
								// sendTextArea is hidden. With 0, sendTextArea shows and the
								// cancel button is hidden. Any other value hides both sendTextArea
								// and the play icon and leaves no listener.
								vModel.messageText = holder.myShort.text;
								vModel.messageText.setVisibility(View.GONE);
								vModel.timeText = holder.myShort.timeArea.time; //시간
								vModel.readCountText = holder.myShort.timeArea.readCount;
								vModel.resendButton = holder.myShort.timeArea.resendButton;
								vModel.outButton = holder.myShort.timeArea.outButton;
								// playIcon is declared as View, so chat_msg_play_icon in the
								// layout must be an ImageView or this cast throws
								// ClassCastException.
								vModel.playIcon = (ImageView) holder.myShort.playIcon; //play_icon

								vModel.sendTextArea = holder.myShort.sendTextArea;
								vModel.uploadCancel = holder.myShort.uploadCancel;

								//image_type
								vModel.imageType = holder.myShort.imageType;

								vModel.imageType = holder.myShort.imageType; 


								vModel.thumbImage = holder.myShort.thumb;
								if(chatInfo.getIsSend() == 1) {

									vModel.thumbImage.setOnClickListener(null);
									vModel.thumbImage.setTag(R.integer.tag_common, chatInfo);
									vModel.thumbImage.setOnClickListener(mVideoClick);
									vModel.playIcon.setVisibility(View.VISIBLE);
									vModel.sendTextArea.setVisibility(View.GONE);
								} else {
									vModel.thumbImage.setOnClickListener(null);
									vModel.playIcon.setVisibility(View.GONE);
									if(chatInfo.getIsSend() == 0) {
										//보낼 준비가 안됨
										vModel.sendTextArea.setVisibility(View.VISIBLE);

										//업로드 취소 버튼
										if (vModel.uploadCancel != null) {
											vModel.uploadCancel.setVisibility(View.GONE);

										}
									} else {
										//전송실패 상태
										vModel.sendTextArea.setVisibility(View.GONE);
									}

								}

								vModel.sendTextArea = holder.myShort.sendTextArea;
								vModel.uploadCancel = holder.myShort.uploadCancel;

								//image_type
								vModel.imageType = holder.myShort.imageType;



								holder.myShort.timeArea.root.setVisibility(View.VISIBLE);
							} else {
								//other
								holder.otherShort.root.setVisibility(View.VISIBLE);
								// Other's short videos always get mVideoClick and always show the
								// thumbnail. sendTextArea is handed on, but its visibility is not
								// set here.
								vModel.messageText = holder.otherShort.text;
								vModel.messageText.setVisibility(View.GONE);
								vModel.timeText = holder.otherShort.timeArea.time; //시간
								vModel.nicknameText = holder.otherShort.nickname;


								vModel.profileImage = holder.otherShort.profileImage;


								vModel.thumbImage = holder.otherShort.thumb;
								vModel.thumbImage.setOnClickListener(null);
								vModel.thumbImage.setTag(R.integer.tag_common, chatInfo);
								vModel.thumbImage.setOnClickListener(mVideoClick);

								vModel.sendTextArea = holder.otherShort.sendTextArea;

								//image_type
								vModel.imageType = holder.otherShort.imageType;


								if (vModel.thumbImage != null) {
									vModel.thumbImage.setVisibility(View.VISIBLE);
								}

								holder.otherShort.timeArea.root.setVisibility(View.VISIBLE);
							}

						} else if (chatInfo.getMsgType().equals("A")) {
							// 애니메이션 이모지
							if (chatInfo.getUserNo() == mLoginUserNo) {
								//my
								holder.myAnimated.root.setVisibility(View.VISIBLE);

								// A is an animated emoji. Unlike the media types, the shared text
								// stays visible alongside the thumbnail. The animated container
								// and icon are handed on after clearAnimatedViews has emptied the
								// container for this bind.
								vModel.messageText = holder.myAnimated.text;
								vModel.messageText.setVisibility(View.VISIBLE);
								vModel.thumbImage = holder.myAnimated.thumb;
								vModel.thumbImage.setVisibility(View.VISIBLE);
								vModel.animatedContainer = holder.myAnimated.animatedContainer;
								vModel.animatedIcon = holder.myAnimated.animatedIcon;
								if (chatInfo.getMsg() == null
										|| chatInfo.getMsg().length() == 0) {
									vModel.timeText = holder.myAnimated.timeArea.time;
									vModel.readCountText = holder.myAnimated.timeArea.readCount;
									vModel.resendButton = holder.myAnimated.timeArea.resendButton;
									vModel.outButton = holder.myAnimated.timeArea.outButton;
									holder.myAnimated.timeArea.root.setVisibility(View.VISIBLE);
								} else {
									vModel.timeText = holder.myAnimated.timeArea.time;
									vModel.readCountText = holder.myAnimated.timeArea.readCount;
									vModel.resendButton = holder.myAnimated.timeArea.resendButton;
									vModel.outButton = holder.myAnimated.timeArea.outButton;
									holder.myAnimated.timeArea.root.setVisibility(View.VISIBLE);
								}
							} else {
								//other
								holder.otherAnimated.root.setVisibility(View.VISIBLE);

								vModel.messageText = holder.otherAnimated.text;
								vModel.messageText.setVisibility(View.VISIBLE);
								vModel.nicknameText = holder.otherAnimated.nickname;


								vModel.profileImage = holder.otherAnimated.profileImage;


								vModel.thumbImage = holder.otherAnimated.thumb;
								vModel.thumbImage.setVisibility(View.VISIBLE);
								vModel.animatedContainer = holder.otherAnimated.animatedContainer;
								vModel.animatedIcon = holder.otherAnimated.animatedIcon;
								if (chatInfo.getMsg() == null
										|| chatInfo.getMsg().length() == 0) {
									vModel.timeText = holder.otherAnimated.timeArea.time;
									holder.otherAnimated.timeArea.root.setVisibility(View.VISIBLE);
								} else {
									vModel.timeText = holder.otherAnimated.timeArea.time;
									holder.otherAnimated.timeArea.root.setVisibility(View.VISIBLE);
								}
							}

						} else if (chatInfo.getMsgType().equals("L")) {
							// 라이브 수신
							if (chatInfo.getUserNo() == mLoginUserNo) {
								// L, l/o, j/J and V/v differ only in the activated and selected
								// states of the live image. L sets false/true, l or o false/false,
								// j or J true/true, and V or v true/false. The side's plain text
								// view is hidden because the side frame stays visible and would
								// otherwise show it next to the live bubble.
								holder.myLive.root.setVisibility(View.VISIBLE);
								// Both states are set on every bind so a recycled image never
								// keeps the pair from another live type.
								holder.myLive.image.setActivated(false);
								holder.myLive.image.setSelected(true);
								holder.myText.text.setVisibility(View.GONE);
								vModel.messageText = holder.myLive.text;
								vModel.timeText = holder.myLive.timeArea.time;
								// The live holder's time area is the own text holder's, so showing
								// myText.timeArea.root shows this bubble's time. No read count or
								// buttons are handed on.
								holder.myText.timeArea.root.setVisibility(View.VISIBLE);
							} else {
								holder.otherLive.root.setVisibility(View.VISIBLE);
								holder.otherLive.image.setActivated(false);
								holder.otherLive.image.setSelected(true);
								holder.otherText.text.setVisibility(View.GONE);
								vModel.messageText = holder.otherLive.text;
								vModel.timeText = holder.otherLive.timeArea.time;
								vModel.nicknameText = holder.otherText.nickname;

								vModel.profileImage = holder.otherText.profileImage;

								holder.otherText.timeArea.root.setVisibility(View.VISIBLE);
							}

						} else if (chatInfo.getMsgType().equals("l")
								|| chatInfo.getMsgType().equals("o")
						) {
							// l and o: the image is neither activated nor selected.
							if (chatInfo.getUserNo() == mLoginUserNo) {
								holder.myLive.root.setVisibility(View.VISIBLE);
								holder.myLive.image.setActivated(false);
								holder.myLive.image.setSelected(false);
								holder.myText.text.setVisibility(View.GONE);
								vModel.messageText = holder.myLive.text;
								vModel.timeText = holder.myLive.timeArea.time;
								holder.myText.timeArea.root.setVisibility(View.VISIBLE);
							} else {
								holder.otherLive.root.setVisibility(View.VISIBLE);
								holder.otherLive.image.setActivated(false);
								holder.otherLive.image.setSelected(false);
								holder.otherText.text.setVisibility(View.GONE);
								vModel.messageText = holder.otherLive.text;
								vModel.timeText = holder.otherLive.timeArea.time;
								vModel.nicknameText = holder.otherText.nickname;

								vModel.profileImage = holder.otherText.profileImage;

								holder.otherText.timeArea.root.setVisibility(View.VISIBLE);

							}

						} else if (chatInfo.getMsgType().equals("j")
								|| chatInfo.getMsgType().equals("J")
						) {
							// j and J: the image is activated and selected.
							if (chatInfo.getUserNo() == mLoginUserNo) {
								holder.myLive.root.setVisibility(View.VISIBLE);
								holder.myLive.image.setActivated(true);
								holder.myLive.image.setSelected(true);
								holder.myText.text.setVisibility(View.GONE);
								vModel.messageText = holder.myLive.text;
								vModel.timeText = holder.myLive.timeArea.time;
								holder.myText.timeArea.root.setVisibility(View.VISIBLE);
							} else {
								holder.otherLive.root.setVisibility(View.VISIBLE);
								holder.otherLive.image.setActivated(true);
								holder.otherLive.image.setSelected(true);
								holder.otherText.text.setVisibility(View.GONE);
								vModel.messageText = holder.otherLive.text;
								vModel.timeText = holder.otherLive.timeArea.time;
								vModel.nicknameText = holder.otherText.nickname;

								vModel.profileImage = holder.otherText.profileImage;

								holder.otherText.timeArea.root.setVisibility(View.VISIBLE);

							}
						} else if (chatInfo.getMsgType().equals("V")
								|| chatInfo.getMsgType().equals("v")
						) {
							// 라이브
							if (chatInfo.getUserNo() == mLoginUserNo) {
								// V and v: the image is activated but not selected.
								holder.myLive.root.setVisibility(View.VISIBLE);
								holder.myLive.image.setActivated(true);
								holder.myLive.image.setSelected(false);
								holder.myText.text.setVisibility(View.GONE);
								vModel.messageText = holder.myLive.text;
								vModel.timeText = holder.myLive.timeArea.time;
								holder.myText.timeArea.root.setVisibility(View.VISIBLE);
							} else {
								holder.otherLive.root.setVisibility(View.VISIBLE);
								holder.otherLive.image.setActivated(true);
								holder.otherLive.image.setSelected(false);
								holder.otherText.text.setVisibility(View.GONE);
								vModel.messageText = holder.otherLive.text;
								vModel.timeText = holder.otherLive.timeArea.time;
								vModel.nicknameText = holder.otherText.nickname;

								vModel.profileImage = holder.otherText.profileImage;

								holder.otherText.timeArea.root.setVisibility(View.VISIBLE);
							}


						} else {
							// Any other message type hides the side frame that was shown above and
							// falls back to the notice area, with the message shown as its text.
							holder.myText.root.setVisibility(View.GONE);
							holder.otherText.root.setVisibility(View.GONE);
							holder.inviteArea.root.setVisibility(View.VISIBLE);
							vModel.messageText = holder.inviteArea.text;
						}



					}




			

		}



		// Runs for date, notice and bubble rows alike. It gets the views picked above through
		// vModel, along with the row view, the message and the position.
		setListRowView(convertView, vModel, chatInfo, position);

		return convertView;
	}


	//닉네임, 날짜, 채팅내용 등 텍스트
	class NoticeHolder {
		/**
		 * Base of every holder. root is the view the reset hides and text is the main text view.
		 * Only the live holders fill image.
		 */
		View root;
		TextView text;
		ImageView image;
	}


	// 시간 박스
	class TimeAreaHolder {
		/**
		 * There is one instance per side, shared by all variants of that side. The other side's
		 * instance has no resend or out button.
		 */
		View root; //시간박스
		TextView readCount; //읽었니?
		TextView time; //시간
		Button resendButton; //재전송버튼
		Button outButton; //나가기 버튼
	}

	/**
	 * Holder for a side's text bubble and the base of every media holder. Only myText and
	 * otherText fill the link fields; the subclasses leave them null.
	 */
	class TextMessageHolder extends NoticeHolder {
		View contentMargin;
		TimeAreaHolder timeArea; //시간
		View linkLayout;
		ImageView linkPhoto;
		TextView linkTitle;
		TextView linkBody;
		TextView linkSite;

		RelativeLayout linkPhotoError;
	}


	// 이미지,동영상 파일
	class MediaMessageHolder extends TextMessageHolder {
		/**
		 * Only the thumbnail is looked up for each variant; text and time area point at the side's
		 * shared views.
		 */
		ImageView thumb; //썸네일
	}


	 // 본인-재생버튼이 있음
	class MyShortHolder extends MyPhotoHolder {
		/**
		 * Extends the own photo holder, so own short videos also carry sendTextArea, uploadCancel
		 * and imageType.
		 */
		View playIcon; //재생버튼
	}

		// 본인-업로드 취소버튼이 있음
		class MyPhotoHolder extends MediaMessageHolder {
			/**
			 * Upload-state views of an own photo or short video, shown or hidden according to
			 * getIsSend() in getView.
			 */
			View sendTextArea; //업로드 텍스트
			ImageView uploadCancel; //업로드 취소버튼
			View imageType;
		}


	// 본인-움직이는 이모지
	class MyAnimatedHolder extends MediaMessageHolder {
		/**
		 * clearAnimatedViews empties this container on every bind.
		 */
		RelativeLayout animatedContainer; //이모지 썸네일 부모 레이아웃
		ImageView animatedIcon; //이모지 without 썸네일
	}



	//미디어 박스
	class OtherMediaHolder extends OtherTextHolder {
		/**
		 * Same shape as MediaMessageHolder but on the other's side, so it also carries a nickname
		 * and a profile image.
		 */
		ImageView thumb; //썸네일
	}


	//other-text박스
	class OtherTextHolder extends TextMessageHolder {
		/**
		 * Shared by every other-side variant, including live rows.
		 */
		TextView nickname; //닉네임
		ImageView profileImage; //프로필 이미지
	}


		// other-사진, 숏동영상
		class OtherPhotoHolder extends  OtherMediaHolder {
			/**
			 * Used for both other's photos and other's short videos.
			 */
			View sendTextArea;
			View imageType;
		}



	//other-애니메이션 이모지 박스
	class OtherAnimatedHolder extends OtherMediaHolder {
		/**
		 * Mirrors MyAnimatedHolder for the other side; clearAnimatedViews empties this container
		 * too.
		 */
		RelativeLayout animatedContainer;
		ImageView animatedIcon;
	}




	/**
	 * Null-checked because findViewById leaves the field null when the layout has no chat_msg_apng
	 * view.
	 */
	private void clearAnimatedViews(ListViewHolder holder) {
		if (holder.myAnimated.animatedContainer != null) {
			holder.myAnimated.animatedContainer.removeAllViews();
		} 

		if (holder.otherAnimated.animatedContainer != null) {
			holder.otherAnimated.animatedContainer.removeAllViews();
		}


	}


	/**
	 * One instance per inflated row, stored as its tag under R.integer.tag_common. It holds every
	 * variant at once because the single row layout contains all of them, and fields of different
	 * variants often point at the same view.
	 */
	public class ListViewHolder {
		NoticeHolder dateArea; //오늘날짜가 표시되는 박스

		NoticeHolder inviteArea;

		TextMessageHolder  myText;
		MediaMessageHolder myVideo;
		MyPhotoHolder myPhoto;
		MyShortHolder myShort;
		MyAnimatedHolder myAnimated;
		TextMessageHolder myLive;


		OtherTextHolder otherText;
		OtherMediaHolder otherVideo;
		OtherPhotoHolder otherPhoto;
		OtherPhotoHolder otherShort;
		OtherAnimatedHolder otherAnimated;
		OtherTextHolder otherLive;

		/**
		 * These wrap the own and other photo send-text areas; the same views are also reachable
		 * through myPhoto and otherPhoto.
		 */
		UploadAreaHolder myMessage;
		UploadAreaHolder otherMessage;
	}

	// The area that shows upload progress text, and its cancel button (none on received rows).
	public class UploadAreaHolder {
		/**
		 * container is the send-text area, and cancelButton is null for the received side.
		 */
		View container;
		ImageView cancelButton;

		UploadAreaHolder(View container, ImageView cancelButton) {
			this.container = container;
			this.cancelButton = cancelButton;
		}
	}

}

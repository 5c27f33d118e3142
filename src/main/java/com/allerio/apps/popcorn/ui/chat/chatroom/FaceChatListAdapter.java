/*
 * Builds each chat list row from one layout that holds four areas: a date divider, an invite
 * notice, your own message and another user's message. Each area's subviews are found once, when a
 * row is first inflated, and cached in a holder stored on the row under a view tag. On every bind,
 * all four areas are hidden first. One area is then shown based on whether the item is a message,
 * its type code, and whether its sender equals mLoginUserNo. The chosen views go into a ViewModel
 * that is handed to the inherited setListRowView together with the row and position.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.pelridor.minihompy.R;

public class FaceChatListAdapter extends ChatListAdapter{
	/**
	 * Only the me and you areas fill nickname and profileImage; for the date and invite areas
	 * these fields stay null.
	 */
	class FaceChatItemArea{
		View root;
		TextView message;
		ImageView profileImage;
		TextView nickname;
	}
	
	/**
	 * One instance per inflated row, reused for every item that row later shows.
	 */
	class FaceChatItemHolder{
		FaceChatItemArea date;		//날짜 메세지
		FaceChatItemArea invite;	//초대 메세지
		FaceChatItemArea me;		//대화영역
		FaceChatItemArea you;		//대화영역
	}
	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param listLayout	: List row layout Resource ID
	 */
	public FaceChatListAdapter(Context context, int listLayout, Boolean isGroup) {
		super(context, listLayout, 2, isGroup);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatInfo chatInfo = mData.get(position);
		
		// A recycled row already carries its holder, so view lookups happen only here, once per
		// inflated row.
		if(convertView == null){
			convertView = mLinflater.inflate(mListLayout, parent, false);
	
			FaceChatItemHolder holder = new FaceChatItemHolder();
			View you = convertView.findViewById(R.id.chat_msg_you_area);
			View me = convertView.findViewById(R.id.chat_msg_me_area);
			View date = convertView.findViewById(R.id.chat_msg_date_area);
			View invite = convertView.findViewById(R.id.chat_msg_invite_area);

			// The message text sits inside a nested chat_msg_view, while the nickname and profile
			// image are found from the area root; since both areas reuse the same ids, searching
			// from each area keeps them apart.
			View msgYou = you.findViewById(R.id.chat_msg_view);
			View msgMe = me.findViewById(R.id.chat_msg_view);
			
			holder.date = new FaceChatItemArea();
			holder.date.root = date;
			holder.date.message = (TextView) date.findViewById(R.id.chat_msg);
			
			holder.invite = new FaceChatItemArea();
			holder.invite.root = invite;
			holder.invite.message = (TextView) invite.findViewById(R.id.chat_msg);
			
			holder.me = new FaceChatItemArea();
			holder.me.root = me;
			holder.me.message = (TextView) msgMe.findViewById(R.id.chat_msg);
			holder.me.nickname = (TextView) me.findViewById(R.id.chat_nickname);
			holder.me.profileImage = (ImageView) me.findViewById(R.id.chat_profile_img);
			
			holder.you = new FaceChatItemArea();
			holder.you.root = you;
			holder.you.message = (TextView) msgYou.findViewById(R.id.chat_msg);
			holder.you.nickname = (TextView) you.findViewById(R.id.chat_nickname);
			holder.you.profileImage = (ImageView) you.findViewById(R.id.chat_profile_img);
			
			convertView.setTag(R.integer.tag_common, holder);
		}
		
		// This assumes every convertView was built by this method; a row without this tag would
		// give a null holder.
		FaceChatItemHolder holder = (FaceChatItemHolder) convertView.getTag(R.integer.tag_common);
		
		// Recycled rows keep the previous item's visibility, so all areas are cleared before the
		// one for this item is shown.
		holder.date.root.setVisibility(View.GONE);
		holder.invite.root.setVisibility(View.GONE);
		holder.me.root.setVisibility(View.GONE);
		holder.you.root.setVisibility(View.GONE);
		
		//메세지 타입에 따라 표시할 뷰를 담는 객체
		ViewModel vm = new ViewModel();   
		
		// A non-message item is a date divider, so only vm.dateMessage is set and the other
		// ViewModel fields stay null.
		if(!chatInfo.getIsMsg()){								//Date Message
			holder.date.root.setVisibility(View.VISIBLE);
			vm.dateMessage = holder.date.message;
		}else{
			holder.date.root.setVisibility(View.GONE);
			
			/*
			 * data msgType 
			 * 	 - 	'I', 'O' 		: invite
			 * 	 - 	'N', 'M', 'G', 	: chat message
			 * 		'A', 's'
			*/
			if(chatInfo.getMsgType().equals("I") || chatInfo.getMsgType().equals("O")){		//Invite Message
				holder.invite.root.setVisibility(View.VISIBLE);
				vm.message = holder.invite.message;
			}else{
				//프로필 뷰에 대한 예외처리
				if(chatInfo.getUserNo() == mLoginUserNo){
					holder.me.root.setVisibility(View.VISIBLE);
				}else{
					holder.you.root.setVisibility(View.VISIBLE);
				}
				
				// Type codes are matched exactly and case-sensitively. For example, "G" from the
				// logged-in user uses the me area with text, nickname and image, while "S" falls
				// to the else branch below.
				if(chatInfo.getMsgType().equals("N") || chatInfo.getMsgType().equals("M") || 
						chatInfo.getMsgType().equals("G") || chatInfo.getMsgType().equals("A") ||
						chatInfo.getMsgType().equals("s")){		 	//Chat Message
					
					
					if(chatInfo.getUserNo() == mLoginUserNo){	//me message 
						holder.me.root.setVisibility(View.VISIBLE);
						vm.message = holder.me.message;
						vm.nickname = holder.me.nickname;
						vm.profileImage = holder.me.profileImage;
					}else{										//you message
						holder.you.root.setVisibility(View.VISIBLE);
						vm.message = holder.you.message;
						vm.nickname = holder.you.nickname;
						vm.profileImage = holder.you.profileImage;
					}
					
					// These are re-shown on every bind, so a recycled row never starts with them
					// in an earlier state.
					vm.message.setVisibility(View.VISIBLE);
					vm.nickname.setVisibility(View.VISIBLE);
					vm.profileImage.setVisibility(View.VISIBLE);
					
				}else{	//Other message types are shown in the invite area
					// This undoes the sender area shown just above, leaving only the invite area
					// with text; vm.nickname and vm.profileImage stay null.
					holder.me.root.setVisibility(View.GONE);
					holder.you.root.setVisibility(View.GONE);
					
					holder.invite.root.setVisibility(View.VISIBLE);
					vm.message = holder.invite.message;
				}
			}
		}
		
		
		// Fields of vm that the chosen branch did not set are null when they reach setListRowView.
		setListRowView(convertView, vm, chatInfo, position);
		return convertView;
	}
}

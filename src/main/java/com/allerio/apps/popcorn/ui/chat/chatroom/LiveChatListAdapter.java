/*
 * Builds chat list rows with text-only areas: date, invite, your own message and another user's
 * message, with no profile images. Subviews are found once per inflated row and cached in a tagged
 * holder. The own-nickname view is filled from the application's login user at that time. Each
 * bind hides every area, then shows one chosen by message state, type code and whether the sender
 * equals mLoginUserNo. It passes the chosen views in a ViewModel to the inherited setListRowView.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.pelridor.minihompy.R;

public class LiveChatListAdapter extends ChatListAdapter{
	/**
	 * The date area fills only message; the invite, me and you areas also fill nickname.
	 */
	class LiveChatItemArea{
		View root;
		TextView message;
		TextView nickname;
	}
	
	class LiveChatItemHolder{
		LiveChatItemArea date;		//날짜 메세지
		LiveChatItemArea invite;	//초대 메세지
		LiveChatItemArea me;		//대화영역
		LiveChatItemArea you;		//대화영역
	}
	
	public LiveChatListAdapter(Context context, int listLayout) {
		super(context, listLayout, 1, false);
	}
	
	/**
	 * userNo is parsed with Integer.valueOf, so a null or non-numeric string throws
	 * NumberFormatException here.
	 */
	public LiveChatListAdapter(Context context, int listLayout, String userNo) {
		super(context, listLayout, 1, false);
		mLoginUserNo = Integer.valueOf(userNo);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatInfo chatInfo = mData.get(position);
		
		// A recycled row already has its holder, so lookups and the nickname text are set only on
		// first inflation.
		if(convertView == null){
			convertView = mLinflater.inflate(mListLayout, parent, false);
			
			LiveChatItemHolder holder = new LiveChatItemHolder();
			View you = convertView.findViewById(R.id.chat_msg_you_area);
			View me = convertView.findViewById(R.id.chat_msg_me_area);
			View date = convertView.findViewById(R.id.chat_msg_date_area);
			View invite = convertView.findViewById(R.id.chat_msg_invite_area);
			
			View msgYou = you.findViewById(R.id.chat_msg_view);
			View msgMe = me.findViewById(R.id.chat_msg_view);
			
			holder.date = new LiveChatItemArea();
			holder.date.root = date;
			holder.date.message = (TextView) date.findViewById(R.id.chat_msg);
			
			holder.invite = new LiveChatItemArea();
			holder.invite.root = invite;
			holder.invite.message = (TextView) invite.findViewById(R.id.chat_msg);
			holder.invite.nickname = (TextView) invite.findViewById(R.id.chat_invite_nickname);
			
			holder.me = new LiveChatItemArea();
			holder.me.root = me;
			holder.me.message = (TextView) msgMe.findViewById(R.id.chat_msg);
			holder.me.nickname = (TextView) me.findViewById(R.id.chat_me_nickname);
			// The me area only ever shows the logged-in user's messages, so its nickname is
			// written once per inflated row rather than on each bind.
			holder.me.nickname.setText(ChocoApplication.getInstance().getLoginUser().getNickName());
			
			holder.you = new LiveChatItemArea();
			holder.you.root = you;
			holder.you.message = (TextView) msgYou.findViewById(R.id.chat_msg);
			holder.you.nickname = (TextView) you.findViewById(R.id.chat_nickname);
			
			convertView.setTag(R.integer.tag_common, holder);
		}
		
		// Relies on every convertView having been built by this method with this tag.
		LiveChatItemHolder holder = (LiveChatItemHolder) convertView.getTag(R.integer.tag_common);
		// Recycled rows keep earlier visibility, so all areas are cleared before one is shown for
		// this item.
		holder.date.root.setVisibility(View.GONE);
		holder.invite.root.setVisibility(View.GONE);
		holder.me.root.setVisibility(View.GONE);
		holder.you.root.setVisibility(View.GONE);
		
		//메세지 타입에 따라 표시할 뷰를 담는 객체
		ViewModel vm = new ViewModel();
		
		if(!chatInfo.getIsMsg()){								//Date Message
			holder.date.root.setVisibility(View.VISIBLE);
			vm.dateMessage = holder.date.message;
		}else{
			holder.date.root.setVisibility(View.GONE);
			
			// Unlike the face adapter, invite rows here also pass a nickname view.
			if(chatInfo.getMsgType().equals("I") || chatInfo.getMsgType().equals("O")){		//Invite Message
				holder.invite.root.setVisibility(View.VISIBLE);
				vm.message = holder.invite.message;
				vm.nickname = holder.invite.nickname;
			}else{																	//Chat Message
				//프로필 뷰에 대한 예외처리
				if(chatInfo.getUserNo() == mLoginUserNo){
					holder.me.root.setVisibility(View.VISIBLE);
				}else{
					holder.you.root.setVisibility(View.VISIBLE);
				}
				
				// Only "N" re-shows the area root; the "M", "A", "G" and "s" branch below relies
				// on the root already shown just above, so both paths give the same visible
				// result.
				if(chatInfo.getMsgType().equals("N")){			//'N' code chat message
					if(chatInfo.getUserNo() == mLoginUserNo){	//me message 
						holder.me.root.setVisibility(View.VISIBLE);
						vm.message = holder.me.message;
						vm.message.setVisibility(View.VISIBLE);
						vm.nickname = holder.me.nickname;
					}else{										//you message
						holder.you.root.setVisibility(View.VISIBLE);
						vm.message = holder.you.message;
						vm.message.setVisibility(View.VISIBLE);
						vm.nickname = holder.you.nickname;
					}
				}else if(chatInfo.getMsgType().equals("M") || chatInfo.getMsgType().equals("A") ||
						 chatInfo.getMsgType().equals("G") || chatInfo.getMsgType().equals("s")){	//'M', 'A', 'G', 's' code chat message
					
					// For example, "A" from another user shows the you area with its message and
					// nickname.
					if(chatInfo.getUserNo() == mLoginUserNo){	//me message 
						vm.message = holder.me.message;
						vm.message.setVisibility(View.VISIBLE);
						vm.nickname = holder.me.nickname;
					}else{										//you message
						vm.message = holder.you.message;
						vm.message.setVisibility(View.VISIBLE);
						vm.nickname = holder.you.nickname;
					}
				} else{//Other message types are shown in the invite area
					holder.me.root.setVisibility(View.GONE);
					holder.you.root.setVisibility(View.GONE);
					
					holder.invite.root.setVisibility(View.VISIBLE);
					vm.message = holder.invite.message;
					vm.nickname = holder.invite.nickname;
				}
			}
		}
		
		// For date rows only vm.dateMessage is set; every other ViewModel field is null when
		// passed on.
		setListRowView(convertView, vm, chatInfo, position);
		return convertView;
	}
}

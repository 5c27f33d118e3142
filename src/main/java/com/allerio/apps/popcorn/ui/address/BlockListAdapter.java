/*
 * Binds the blocked-friend rows for BlockListActivity and runs the unblock and delete actions
 * behind them. Each row's button carries its position as a tag, so a click goes through a
 * confirmation dialog and then a server command that looks the item up by that position. A
 * successful unblock marks the item, disables the button and asks the server to reset the friend
 * list. On that reply it resyncs the local address database and removes the item. Once setListData
 * is called, the item list is the activity's own list object, so removals here are shared with the
 * activity.
 */
package com.allerio.apps.popcorn.ui.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.address.DeleteFriendCommand;
import com.allerio.apps.popcorn.command.address.ResetFriendListCommand;
import com.allerio.apps.popcorn.command.address.UnBlockFriendCommand;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.model.addr.AddressItem;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.utils.NumberUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class BlockListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private ChocoApplication app;
	private List<AddressItem> items;
	private Context context;
	private LayoutInflater inflater;
	private BlockListActivity activity;
	
	BlockListAdapter(Context context, LayoutInflater inflater, BlockListActivity activity, ChocoApplication app) {
		this.app = app;
		this.context = context;
		this.inflater = inflater;
		this.activity = activity;
		this.items = new ArrayList<AddressItem>();
	}
	
	/**
	 * Keeps the given list by reference rather than copying it; a null argument clears whichever
	 * list is currently held, which may be the activity's list.
	 */
	public void setListData(List<AddressItem> items) {
		if(items != null) {
			this.items = items;
		} else {
			this.items.clear();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AddressItem item = items.get(position);
		final ViewHolder viewHolder;
		View view = convertView;
		// A new row inflates the layout and stores its ViewHolder under tag_common; recycled rows
		// read that holder back, so the tag key must stay the same in both branches.
		if (view == null ) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.setting_block_list_item, parent, false);
			viewHolder.thumbnail = (ImageView) view.findViewById(R.id.list01_imageView);

			viewHolder.nickName = (TextView) view.findViewById(R.id.list01_text01);
			viewHolder.unblockButton = (TextView) view.findViewById(R.id.list01_check_button);
			view.setTag(R.integer.tag_common, viewHolder);
		} else {
			viewHolder = (ViewHolder)view.getTag(R.integer.tag_common);
		}
		
		String url = ThumbnailUtil.getProfileImgUrl(item.getThumbnail());
		ImageViewKt.loadProfileImage(viewHolder.thumbnail, url, R.drawable.thumb_basic);

		viewHolder.nickName.setText(item.getNickName());
		// The position tag is read back by unblockFriend and deleteFriend to find the item; it is
		// rewritten on every bind because recycled rows move between positions.
		viewHolder.unblockButton.setTag(R.integer.tag_common, position);
		viewHolder.unblockButton.setOnClickListener(unblockClickListener);
		
		// "Y" disables the button; unblockFriend sets this value after a successful unblock, so a
		// rebound row stays disabled.
		if("Y".equals(item.getIsBlock())) {
			viewHolder.unblockButton.setEnabled(false);
		} else {
			viewHolder.unblockButton.setEnabled(true);
		}
		
		viewHolder.friendUserNo = item.getFriendUserNo();

		// Row clicks open the friend's home page; the listener reads the ViewHolder from the row's
		// tag_common tag.
		view.setOnClickListener(hompyClickListener);
		return view;
	}
	
	static class ViewHolder {
		public ImageView thumbnail;
		public TextView nickName;
		public TextView unblockButton;
		public String friendUserNo;
	}
	
	/**
	 * Every row shares header id 0, so the sticky list shows a single header.
	 */
	@Override
	public long getHeaderId(int position) {
		return 0;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		final View view;
		if (convertView == null ) {
			view = inflater.inflate(R.layout.address_header_layout, parent, false);
		} else {
			view = convertView;
		}
		
		return view;
	}
	
	View.OnClickListener hompyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ViewHolder vh = (ViewHolder)v.getTag(R.integer.tag_common);
			// The friend number stored in the holder is parsed to a Long before the home page is
			// opened.
			HompyActivityKT.start(context, NumberUtil.parseLongOrNull(vh.friendUserNo));
		}
	};
	
	View.OnClickListener unblockClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showUnblockDialog(v);
		}
	};
	
	View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDeleteDialog(v);
		}
	};
	
	/**
	 * The target is captured before the request, so the later removal finds the same object even
	 * if positions shift in the meantime.
	 */
	private void unblockFriend(final View v) {
		final AddressItem target = items.get((Integer)v.getTag(R.integer.tag_common));
		DefaultResultListener listener = new DefaultResultListener() {
			@Override
			public void onResult(Object object) {
				handleResult((BaseVo)object);
			}
			
			public void handleResult(BaseVo vo) {
				// A null reply is ignored, and so is every failure, since onFail does nothing.
				if(vo != null && activity != null) {
					if(vo.getResultCodeInt() == 100) {
						target.setIsBlock("Y");
						v.setEnabled(false);
						
						DefaultResultListener listener = new DefaultResultListener() {
							@Override
							public void onResult(Object object) {
								handleResult((BaseVo)object);
							}

							public void handleResult(BaseVo vo) {
								// Whatever the reset reply contains, the local address database is
								// resynced for the current user and the row disappears.
								app.getAddressDbHandler().syncAddress(ChocoApplication.getInstance().getUserNo(), false, false, null);
								items.remove(target);
								notifyDataSetChanged();
							}
							
							@Override
							public void onFail() { }
						};
						
						ResetFriendListCommand command = new ResetFriendListCommand(listener, context, BaseVo.class, false);
						command.execute();
					} else if (!vo.getResultMessage().equalsIgnoreCase("")) {
						ToastManager.showCardToast(activity, vo.getResultMessage());
					}
				}
			}
			
			@Override
			public void onFail() { }
		};
		
		UnBlockFriendCommand command = new UnBlockFriendCommand(listener, context, BaseVo.class, false);
		// The friend number is read again by position at send time, from the same tag that chose
		// target.
		command.add("friendUserNo", items.get((Integer)v.getTag(R.integer.tag_common)).getFriendUserNo());
		command.add("userNo", ChocoApplication.getInstance().getUserNo());
		command.execute();
	}
	
	/**
	 * Follows the same two-step flow as unblockFriend but is keyed by addrNo: a successful delete
	 * marks the item "D" and disables the button, then the reset reply triggers an address resync,
	 * while the item stays in the list.
	 */
	private void deleteFriend(final View v) {
		final AddressItem target = items.get((Integer)v.getTag(R.integer.tag_common));
		DefaultResultListener listener = new DefaultResultListener() {
			@Override
			public void onResult(Object object) {
				handleResult((BaseVo)object);
			}
			
			public void handleResult(BaseVo vo) {
				if(vo != null && activity != null) {
					if(vo.getResultCodeInt() == 100) {
						target.setIsBlock("D");
						v.setEnabled(false);
						((View)v.getTag(R.integer.tag_common)).setEnabled(false);
						
						DefaultResultListener listener = new DefaultResultListener() {
							@Override
							public void onResult(Object object) {
								handleResult((BaseVo)object);
							}

							public void handleResult(BaseVo vo) {
								app.getAddressDbHandler().syncAddress(ChocoApplication.getInstance().getUserNo(), false, false, null);
							}
							
							@Override
							public void onFail() { }
						};
						
						ResetFriendListCommand command = new ResetFriendListCommand(listener, context, BaseVo.class, false);
						command.execute();
					}
				}
			}
			
			@Override
			public void onFail() { }
		};
		
		DeleteFriendCommand command = new DeleteFriendCommand(listener, context, BaseVo.class, false);
		command.add("addrNo", items.get((Integer)v.getTag(R.integer.tag_common)).getAddrNo());
		command.add("userNo", app.getUserNo());
		command.execute();
	}
	
	/**
	 * The confirm button runs unblockFriend on the row's button view and then closes the dialog;
	 * cancel only closes it.
	 */
	private void showUnblockDialog(final View v) {
		final CustomDialogBuilder dialog = new CustomDialogBuilder(context);
		
		dialog.setCustomMessage(context.getString(R.string.str_hompy_unblock_dialog));
		dialog.setCancelableAndOutTouch(false);
		dialog.setCustomPositiveButton(R.string.str_address_unblock, 
				new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					unblockFriend(v);
					dialog.getDialog().dismiss();
				}
			});

		dialog.setCustomNegativeButton(R.string.str_common_cancel,
				new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.getDialog().dismiss();
				}
			});

		dialog.show();
	}
	
	/**
	 * Delete counterpart of showUnblockDialog, running deleteFriend on confirm.
	 */
	private void showDeleteDialog(final View v) {
		final CustomDialogBuilder dialog = new CustomDialogBuilder(context);

		dialog.setCustomMessage(context.getString(R.string.str_address_popup_delete_friend));
		dialog.setCancelableAndOutTouch(false);
		dialog.setCustomPositiveButton(R.string.str_common_delete,
				new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					deleteFriend(v);
					dialog.getDialog().dismiss();
				}
			});

		dialog.setCustomNegativeButton(R.string.str_common_cancel,
				new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.getDialog().dismiss();
				}
			});

		dialog.show();
	}
}

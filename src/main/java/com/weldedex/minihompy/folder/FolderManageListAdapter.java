/*
 * Drives a RecyclerView of folders with an optional header row, showing each row in browse, select
 * or edit form. The constructor flags editMode, selectMode and listType, together with each
 * folder's identity, decide which buttons a row shows. editFolder switches edit mode and rebinds
 * every row. Row taps and select taps are posted as events on the BusProvider bus. An edit-mode
 * delete calls the delete API and, on success, removes the folder from the list and posts a
 * refresh event. The list is held by reference, so getFolderLists, addData and drag moves all act
 * on the caller's list.
 */
package com.weldedex.minihompy.folder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.Defines;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.adpter.HeaderRecyclerViewAdapterV2;
import com.common.util.NavigationUtil;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.detail.data.CommonResultData;
import com.weldedex.minihompy.folder.data.FolderListData3;
import com.weldedex.minihompy.folder.event.HomeAddFolder;
import com.weldedex.minihompy.folder.event.ReFreshFolder;
import com.weldedex.minihompy.folder.event.SelectedItemFolder;
import com.weldedex.minihompy.home.event.CloseFlagment;
import com.weldedex.minihompy.user.UserManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.RetrofitError;

public class FolderManageListAdapter extends HeaderRecyclerViewAdapterV2 {

    private FolderMangementActivity activity;
    private List<FolderListData3> folderLists;
    private boolean editMode;
    /**
     * 999 gives rows the check-style select image and hides it unless listType is 3. -1 hides the
     * select button entirely. Any other value shows it with the select-style image, except on
     * group folders.
     */
    private int selectMode;
	private boolean headerEnabled;
    /**
     * Type 3 hides every row arrow and keeps the select button visible when selectMode is 999.
     */
    private final int listType;
    /**
     * Compared with characters 8 to 23 (16 characters, the same length as this constant) of a
     * 25-character folder identity. A match hides delete and modify in edit mode.
     */
    private final String unsetFolderId = "FFFFFFFFFFFFFFFF";
    private final int historyBackgroundColor = Color.parseColor("#f8f8ec");
	public FolderManageListAdapter(FolderMangementActivity activity,
                                   List<FolderListData3> folderLists,
                                   boolean editMode,
								   int selectMode,
								   boolean headerEnabled, int listType) {
		this.activity = activity;
		this.folderLists = folderLists;
		this.editMode = editMode;
		this.selectMode = selectMode;
		this.headerEnabled = headerEnabled;
		this.listType = listType;
	}

    public List<FolderListData3> getFolderLists() {
        return folderLists;
    }

    @Override
    public boolean useHeader() {
		// The header appears only when it is enabled and at least one folder exists. A null or
		// empty list gives no header even when headerEnabled is true.
		return folderLists != null && folderLists.size() > 0 && headerEnabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_folder_management, parent, false);
        return new HeaderViewHolder(view);
    }

    static public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.flatFormNameTxtView) TextView flatFormNameTxtView;
        @BindView(R.id.parentFolderNameTxtView) TextView parentFolderNameTxtView;
        @BindView(R.id.arrowImgView) ImageView arrowImgView;

        public HeaderViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.flatFormNameTxtView)
        public void viewOnClick() {
            BusProvider.getInstance().post(new CloseFlagment());
        }
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        // When there is no parent name, the arrow is hidden and the text is cleared so a recycled
        // header does not keep a previous parent name.
        final FolderListData3 folder = folderLists.get(position);
        viewHolder.flatFormNameTxtView.setText(folder.flatFormFolderName);
        if (folder.parentFolderName == null) {
            viewHolder.arrowImgView.setVisibility(View.GONE);
            viewHolder.parentFolderNameTxtView.setText(null);
        } else {
            viewHolder.arrowImgView.setVisibility(View.VISIBLE);
            viewHolder.parentFolderNameTxtView.setText(folder.parentFolderName);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Paired with useFooter returning false, so no footer holder is built.
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

	@Override
	public boolean useFooter() {
		return false;
	}

	@Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_folder_management, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final FolderListData3 folder = folderLists.get(position);
            // Both branches set a background because recycled holders keep whatever the last bound
            // folder used.
            if ("TODAY_HISTORY".equals(folder.identity)) {
                viewHolder.folderManageRLayout.setBackgroundColor(historyBackgroundColor);
            } else {
                viewHolder.folderManageRLayout.setBackgroundResource(R.drawable.bg_line);
            }

			// History rows and every row of list type 3 have no arrow.
			if (listType == 3 || "TODAY_HISTORY".equals(folder.identity)) {
				viewHolder.arrowImgView.setVisibility(View.GONE);
			} else {
				viewHolder.arrowImgView.setVisibility(View.VISIBLE);
			}
            if (selectMode == 999) {
                viewHolder.selectImgView.setImageResource(R.drawable.selector_folder_check_btn);
            } else {
                viewHolder.selectImgView.setImageResource(R.drawable.selector_folder_select_btn);
            }
            viewHolder.folderNameTxtView.setText(folder.name);

            final int icon = folder.icon;
            Defines.setFolderIcon(viewHolder.iconImgView, icon);

            // The listener reads editMode when the tap happens, so taps do nothing while editing.
            // A history row posts nothing even outside edit mode.
            viewHolder.folderManageRLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!editMode) {

                        final String identity = folder.identity;
                        final String name = folder.name;
                        final String childFolderListStr = folder.childFolderListStr;

                        if (!"TODAY_HISTORY".equals(identity)) {
                            BusProvider.getInstance().post(new SelectedItemFolder(identity, name, childFolderListStr));
                        }
                    }
                }
            });

            if (editMode) {
                viewHolder.modifyRlayout.setVisibility(View.VISIBLE);
                viewHolder.selectImgView.setVisibility(View.GONE);

                String identity = folder.identity;
                viewHolder.delImgView.setVisibility(View.VISIBLE);
                // An identity of another length keeps the delete button shown by the line above.
                if (identity != null && StringUtils.length(identity) == 25) {
                    // ids carrying the unset marker get no delete/modify buttons
                    if (unsetFolderId.equals(identity.substring(8, 24))) {
                        viewHolder.delImgView.setVisibility(View.GONE);
                        viewHolder.modifyImgView.setVisibility(View.GONE);
                    } else {
                        viewHolder.delImgView.setVisibility(View.VISIBLE);
                        viewHolder.modifyImgView.setVisibility(View.VISIBLE);
                    }
                }
                viewHolder.modifyRlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = folder.name;
                        String identity = folder.identity;
                        String homeId = UserManager.getHomeId(activity);

                        // Opens the modify screen with the icon captured at bind time and the
                        // activity's current folder type.
                        NavigationUtil.goHomeModify(activity, homeId, identity, name, icon, activity.getFolderType());
                    }
                });

                viewHolder.delImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // jsonArray stays null when the child string is null or is not valid JSON.
                        // Either case leads to the confirm-delete branch below.
                        JSONArray jsonArray = null;
                        String childFolderListStr = folder.childFolderListStr;
                        if (childFolderListStr != null) {
                            try {
                                jsonArray = new JSONArray(childFolderListStr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A folder whose child array has at least one entry only gets an
                        // information dialog; no delete request is sent.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            String message = activity.getString(R.string.foldermanager_exist_post);

                            CustomDialogBuilder builder = new CustomDialogBuilder(activity);
                            builder.setCustomMessage(message);
                            builder.setCancelableAndOutTouch(true);
                            builder.setCustomPositiveButton(R.string.confirm, null);
                            builder.show();

                        } else {

                            String message = activity.getString(R.string.foldermanager_alert_delete_folder);
                            // 다이얼로그 생성
                            final CustomDialogBuilder builder = new CustomDialogBuilder(activity);
                            builder.setCustomMessage(message);
                            builder.setCancelableAndOutTouch(true);
                            builder.setCustomPositiveButton(R.string.confirm,  new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    builder.getDialog().dismiss();
                                    // The callback holds the bound folder and the dialog, so its
                                    // result applies to the folder that was tapped even if rows
                                    // changed meanwhile.
                                    RestCallback callback = new RestCallback<CommonResultData>(activity) {
                                        @Override
                                        public void onSuccess(CommonResultData commonResultData) {
                                            handleDeleteResult(commonResultData);
                                        }

                                        public void handleDeleteResult(CommonResultData commonResultData) {
                                            // Only a result of "1" removes the row. Any other
                                            // result shows the failure toast and leaves the list
                                            // unchanged.
                                            if ("1".equals(commonResultData.result)) {

                                                // The folder is looked up by its current index, so
                                                // rows moved since binding remove the right entry.
                                                int index = folderLists.indexOf(folder);
                                                if (index >= 0) {
                                                    folderLists.remove(index);
                                                }

                                                notifyDataSetChanged();

                                                ToastManager.showToast(activity, R.string.foldermanager_alert_deleted_folder);
                                                // Other screens learn of the deletion through this
                                                // bus event, which carries the removed folder.
                                                BusProvider.getInstance().post(new ReFreshFolder(true, folder, 3));

                                            } else {
                                                ToastManager.showToast(activity, activity.getString(R.string.foldermanager_delete_fail));
                                            }
                                            builder.getDialog().dismiss();
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            // The base callback handles the error first, then the
                                            // dialog is dismissed.
                                            super.failure(error);
                                            builder.getDialog().dismiss();
                                        }
                                    };

                                    // The request uses the folder's own homeId, not the home id
                                    // from UserManager that the modify action uses.
                                    HttpUtil.getHttpInstance(ApiType.openApi).deleteFolder(folder.homeId, folder.identity, callback);
                                }
                            });

                            builder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    builder.getDialog().dismiss();
                                }
                            });

                            builder.show();
                        }
                    }
                });
            } else {

                viewHolder.delImgView.setVisibility(View.GONE);
                viewHolder.modifyRlayout.setVisibility(View.GONE);

                // -1 hides the select button and attaches no listener.
                if (selectMode == -1) {
                    viewHolder.selectImgView.setVisibility(View.GONE);
                } else {
                    boolean isGroup = folder.isGroup;

                    // && binds tighter than ||, so the button is hidden for any group folder, or
                    // when selectMode is 999 and listType is not 3. For example, selectMode 999
                    // with listType 3 on a non-group folder shows it.
                    if (selectMode == 999 && listType != 3 || isGroup) {
                        viewHolder.selectImgView.setVisibility(View.GONE);
                    } else {
                        viewHolder.selectImgView.setVisibility(View.VISIBLE);
                    }

                    // Tapping posts the folder's identity, name and icon for the listener to add.
                    viewHolder.selectImgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BusProvider.getInstance().post(new HomeAddFolder(folder.identity, folder.name, folder.icon));
                        }
                    });
                }
            }
        }
    }

    /**
     * Rebinds every row, because edit mode changes button visibility and click handling on all of
     * them.
     */
    public void editFolder(boolean mode) {
        editMode = mode;
        notifyDataSetChanged();
    }

    /**
     * The folder goes to the end of the shared list, then every row is rebound in the given mode.
     */
    public void addData(FolderListData3 folder, boolean mode) {
        folderLists.add(folder);
        editFolder(mode);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delImgView) ImageView delImgView;
        @BindView(R.id.iconImgView) ImageView iconImgView;
        @BindView(R.id.folderNameTxtView) TextView folderNameTxtView;
        @BindView(R.id.modifyImgView) ImageView modifyImgView;
        @BindView(R.id.moveImgView) ImageView moveImgView;
        @BindView(R.id.modifyRlayout) RelativeLayout modifyRlayout;
        @BindView(R.id.selectImgView) ImageView selectImgView;
        @BindView(R.id.folderManageRLayout) RelativeLayout folderManageRLayout;
        @BindView(R.id.arrowImgView) ImageView arrowImgView;
        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

	@Override
	public int getBasicItemCount() {
		return folderLists != null ? folderLists.size() : 0;
	}

	@Override
	public int getBasicItemType(int position) {
		// All folder rows share a single view type, so onCreateBasicItemViewHolder always builds
		// the same holder.
		return 0;
	}

	/**
	 * Positions are adapter positions, which include the header when it is enabled. With the
	 * header, a move onto position 0 is ignored so the header stays first. Otherwise both
	 * positions are shifted down by one to list indexes: from 3 to 1 notifies the move and swaps
	 * list items 2 and 0.
	 */
	public void notifyItemMovedWithData(int fromPosition, int toPosition) {
		if (!headerEnabled || toPosition != 0) {
            super.notifyItemMoved(fromPosition, toPosition);
            if (headerEnabled) {
                fromPosition --;
                toPosition --;
            }
            Collections.swap(folderLists, fromPosition, toPosition);
		}
	}

    /**
     * Animates slideProperty between 0 and distance when visibility actually changes.
     * currentYTranslation is not read.
     */
    public static void setVisibility(final View view, final int newVisibility, String slideProperty, int distance, float currentYTranslation) {
        // When the visibility is unchanged there is no animation; the value is simply set again.
        if (newVisibility == view.getVisibility()) {
            view.setVisibility(newVisibility);
            return;
        }

        ObjectAnimator anim;
        // Any visibility other than VISIBLE counts as hidden here, so both INVISIBLE and GONE take
        // the show branch.
        if (view.getVisibility() == View.VISIBLE) {
            // Hiding slides from 0 to distance over 200 ms. The view becomes GONE only when the
            // animation ends or is cancelled, so it stays visible while it slides.
            anim = ObjectAnimator.ofFloat(view, slideProperty, 0, distance);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            anim.setDuration(200).start();
        } else {
            // Showing slides from distance back to 0 over 300 ms. The view is made VISIBLE when
            // the animation starts, or when it is cancelled, so it never stays hidden after a
            // cancel.
            anim = ObjectAnimator.ofFloat(view, slideProperty, distance, 0);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            anim.setDuration(300).start();
        }

    }
}

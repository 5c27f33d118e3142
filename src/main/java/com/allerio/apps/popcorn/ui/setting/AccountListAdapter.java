/*
 * Backs a RecyclerView that lists up to five stored accounts, followed by one trailing "add
 * account" row. addUser skips duplicate emails and ignores additions past five; getItemCount is
 * always the user count plus one, and getItemViewType picks the row type by whether the position
 * falls inside the user list. Binding merges notification info from setNotificationsInfo into each
 * user, saves changed profile data through the handler and shows a new-item count. Management mode
 * and the login email from settings decide which rows show a delete button or the current-account
 * marker, and which rows forward clicks to the ItemClickListener.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.setting.data.AccountInfo;
import com.allerio.apps.popcorn.utils.DataUtils;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.AccountListViewHolder> {

    /**
     * Starts as an empty string so isLoginUser and isLastLoginUser can call equals on it before
     * any user is stored; updateLoginUserEmail leaves it unchanged when settings hold no user.
     */
    private String loginEmail ="";
    private boolean managementMode = false;


    /**
     * At most five entries with unique emails, both enforced by addUser.
     */
    private ArrayList<User> users;
    private Activity activity;
    private ItemClickListener itemClickListener;
    /**
     * Null until setNotificationsInfo is called; while it is null, binding skips the count badge
     * and profile merging.
     */
    private ArrayList<AccountInfo> accountinfos;
    /**
     * Used only by saveSubUser; when it is null, profile changes found during binding are not
     * saved.
     */
    private Handler handler;

    public AccountListAdapter(Activity activity, ItemClickListener listener, Handler handler) {
        super();
        users = new ArrayList<User>();

        this.activity = activity;
        this.itemClickListener = listener;
        this.handler = handler;
        updateLoginUserEmail();
    }

    public void updateLoginUserEmail() {
        User user = ChocoApplication.getInstance().getChocoSettings().getUser();
        if(user != null) {
            loginEmail = user.getEmail();
        }
    }

    public boolean isManagementMode() {
        return managementMode;
    }

    public void setManagementMode(boolean managementMode) {
        // Management mode can only turn on when at least one user exists: setManagementMode(true)
        // on an empty list leaves it false.
        this.managementMode = (managementMode & !users.isEmpty());
        this.notifyDataSetChanged();
    }

    /**
     * Refreshes the login email before emptying the list, so users added afterwards are compared
     * against the current login user.
     */
    public void Clear() {
        updateLoginUserEmail();
        users.clear();
        this.notifyDataSetChanged();
    }

    /**
     * getItem(0) is never null here, because the size check runs first and short-circuits.
     */
    public boolean isLastLoginUser() {
        return users.size() == 1 && this.getItem(0).getEmail().equals(loginEmail);
    }

    public void setNotificationsInfo(List<AccountInfo> notificationsInfo){
        // The list is cast to ArrayList, so callers must pass an ArrayList or the cast throws
        // ClassCastException.
        this.accountinfos = (ArrayList<AccountInfo>) notificationsInfo;
        notifyDataSetChanged();
    }

    public class AccountListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout listLayout;
        public ImageView profileImg;
        public TextView nameText;
        public TextView accountText;
        public TextView newCount;
        public ImageView loginUser;
        public Button delBtn;


        public AccountListViewHolder(View view) {
            super(view);

            listLayout = (RelativeLayout) view.findViewById(R.id.list_layout);
            profileImg = (ImageView) view.findViewById(R.id.profile_img);
            nameText = (TextView) view.findViewById(R.id.name_text);
            accountText = (TextView) view.findViewById(R.id.account_text);
            newCount = (TextView) view.findViewById(R.id.new_count);
            loginUser = (ImageView) view.findViewById(R.id.current_account);
            delBtn = (Button) view.findViewById(R.id.account_del_btn);
        }
    }


    public interface ItemClickListener {
        void ItemClick(int position);
    }

    /**
     * Nothing is added when five users are already held or a user with the same email exists; a
     * sixth distinct email is silently dropped. This method does not call notifyDataSetChanged.
     */
    public void addUser(User User) {
        if(users.size() < 5) {
            for(User existUser : users ) {
                if ( existUser.getEmail().equals(User.getEmail()) ) {
                    return;
                }
            }
            users.add(User);
        }
    }

    // 32769: account row, 32770: "add account" row
    @Override
    public AccountListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 32769) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.account_list_row, parent, false);
            return new AccountListViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.account_list_add_row, parent, false);
            return new AccountListViewHolder(itemView);
        }
    }

    public void onBindViewHolder(AccountListViewHolder holder, final int position) {

        if(holder.getItemViewType() == 32769) {
            final User User = getItem(position);

            int count = 0;
            boolean accountModification = false;
            // Reset on every bind because holders are recycled; the badge reappears only if a
            // matching AccountInfo has a positive count.
            holder.newCount.setVisibility(View.GONE);

            if(accountinfos != null) {
                if(accountinfos.isEmpty()) {
                } else {
                    for(AccountInfo info : accountinfos) {
                        // The first AccountInfo whose homeId equals the user's tid wins. A
                        // differing thumbnail or nickname updates the user object in place, and
                        // the user is saved once through saveSubUser.
                        if(User.getUserTid().equals(info.homeId)) {
                            count = info.count;
                            if(!User.getThumbnail().equals(info.image)) {
                                User.setThumbnail(info.image);
                                accountModification = true;
                            }
                            if(!User.getNickNameOri().equals(info.nickname)) {
                                User.setNickName(info.nickname);
                                accountModification = true;
                            }
                            if(accountModification) {
                                saveSubUser(User);
                            }
                            break;
                        }
                    }
                    // Also reached when nothing matched; count is then 0 and the badge stays
                    // hidden.
                    setNotiCountString(holder.newCount, count);
                }
            }

            holder.nameText.setText(User.getNickNameOri());
            holder.accountText.setText(User.getUserId());

            String profileImageUrl = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(User.getThumbnail());
            ImageViewKt.loadProfileImage(holder.profileImg, profileImageUrl, R.drawable.thumb_basic);

            // In management mode every account row, the login user's included, shows the delete
            // button and forwards its position on click.
            if(managementMode) {
                holder.delBtn.setVisibility(View.VISIBLE);
                holder.loginUser.setVisibility(View.GONE);

                holder.listLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if(itemClickListener != null) {
                            itemClickListener.ItemClick(position);
                        }
                    }
                });

            } else {
                holder.delBtn.setVisibility(View.GONE);

                // Outside management mode, the login user's row shows the marker and gets a
                // listener that does nothing; other rows forward their position. A listener is
                // always set because a recycled holder may still carry one from an earlier
                // binding.
                if(isLoginUser(User.getEmail())) {
                    holder.loginUser.setVisibility(View.VISIBLE);
                    holder.listLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                        }
                    });
                } else {
                    holder.loginUser.setVisibility(View.GONE);
                    holder.listLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if(itemClickListener != null) {
                                itemClickListener.ItemClick(position);
                            }
                        }
                    });
                }
            }
        } else {
            // The add row reports -1 so the listener can tell it apart from any account position.
            holder.listLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if(itemClickListener != null) {
                        itemClickListener.ItemClick(-1);
                    }

                }
            });

            // The add row is hidden in management mode or once five users are present, matching
            // the limit in addUser.
            if(managementMode || users.size() >= 5) {
                holder.listLayout.setVisibility(View.GONE);
            } else {
                holder.listLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts the settings write to the handler's looper instead of writing during binding.
     */
    private void saveSubUser(final User user) {
        if(handler != null && user != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ChocoApplication.getInstance().getChocoSettings().putSubUser(user);
                }
            });
        }
    }

    /**
     * A null or empty email never matches, even when loginEmail is itself empty.
     */
    public boolean isLoginUser(String email) {
        return StringUtils.isNotEmpty(email) && loginEmail.equals(email);
    }

    public void setNotiCountString(TextView view, int count) {
        if (count > 0) {
            view.setText(DataUtils.getNotiCountStr(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * With two users, positions 0 and 1 return 32769, and position 2 (the extra slot from
     * getItemCount) returns 32770.
     */
    public int getItemViewType(int position) {
        if(users.size() > position) {
            return 32769;
        } else {
            return 32770;
        }
    }

    public int getItemCount() {
        return users.size() + 1;
    }

    public User getItem(int position) {
        if(-1 < position && users.size() > position) {
            return users.get(position);
        }else {
            return null;
        }
    }

    /**
     * Ids are plain positions, so an id follows the slot, not the user in it.
     */
    public long getItemId(int position) {
        return position;
    }



}

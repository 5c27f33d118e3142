/*
 * Shows one page of avatars in a grid and reports taps back to its owner. The pager adapter
 * creates it with a page index and category, then calls setData and setAvtSelectPositionInfo
 * before the view exists. onCreateView builds the AvatarAdapter from the stored list and applies
 * the stored selection when its category and page match this fragment. A tap highlights the item.
 * An available item is then sent to the listener with its category, page and index; an unavailable
 * item shows a toast instead. closeAvatarPlayer clears the highlight and the stored selection.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.avatar.AvatarListItem;
import com.allerio.apps.popcorn.model.avatar.AvatarListModel;
import com.allerio.apps.popcorn.model.message.avatar.AvatarSelectPosition;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.base.BaseFragment;

import java.util.List;

import timber.log.Timber;

public class AvatarViewPagerFragment extends BaseFragment {

    protected static final String TAG = "AvatarViewPagerFragment";

    /**
     * Set by setData or from the "data" argument in onCreate. It can stay null, and is then handed
     * to the adapter as null.
     */
    List<AvatarListItem> avatars;
    AvatarAdapter avatarAdapter;

    TextView emptyText;
    GridView gridView;
    /**
     * Folded page index from the pager adapter. It is compared with the stored selection to decide
     * whether this page owns the highlight.
     */
    private int pagerPosition = 0;
    private int categoryNo = -1;
    private AvatarSelectPosition avtSelectPosition;
    private OnAvtButtonClickListener avtButtonClickListener = null;

    public AvatarViewPagerFragment() {
        super();
    }

    /**
     * When Android recreates a fragment it uses the no-arg constructor. In that case pagerPosition
     * stays 0, categoryNo stays -1, and the list must come from the arguments.
     */
    @SuppressLint("ValidFragment")
    public AvatarViewPagerFragment(int position, int categoryNo) {
        setPagerPosition(position);
        setCategoryNo(categoryNo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Only the "data" argument is read, and the cast expects an AvatarListModel.
            AvatarListModel model = (AvatarListModel) getArguments().getSerializable("data");
            if (model != null)
                avatars = model.getResultData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_avatar, container, false);
        gridView = (GridView) view.findViewById(R.id.avatar_gridview);
        emptyText = (TextView) view.findViewById(R.id.test_text);
        emptyText.setClickable(false);

        avatarAdapter = new AvatarAdapter(getActivity(),
                R.layout.chat_avatar_row);
        avatarAdapter.setData(avatars);

        // The highlight is applied only when both category and page match, so the same index on
        // another page stays unhighlighted.
        if (avtSelectPosition != null && categoryNo == avtSelectPosition.getSelectCategoryNo()
                && pagerPosition == avtSelectPosition.getSelectPagePosition()) {

            // avatarAdapter was created just above, so this null check always passes here.
            if (avatarAdapter != null) avatarAdapter.setSelectPosition(avtSelectPosition.getSelectPosition());
        }

        gridView.setAdapter(avatarAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tap positions index into avatars, which must be the same list given to the
                // adapter.
                Timber.w(" pos = " + position + " seq = " + avatars.get(position).getMovieSeq() + "targetUserNo = " + avatars.get(position).getTargetUserNo()  );
                // The highlight moves even for unavailable items, before the toast is shown.
                avatarAdapter.setSelectPosition(position);
                // Same availability rule as the adapter's notice: a null renew value or "Y" means
                // available.
                if (avatars.get(position).getRenew() == null || avatars.get(position).getRenew().equals("Y")) {
                    if (avtButtonClickListener != null) {
                        AvatarListItem listItem = avatars.get(position);
                        avtButtonClickListener.onAvtButtonClick(listItem);
                        // The item is sent first; then the position info follows, which the pager
                        // adapter stores as the shared selection.
                        avtButtonClickListener.onAvtButtonPositionInfo(categoryNo, pagerPosition, position);
                    }
                } else {
                    ToastManager.showCardToast(ChocoApplication.getInstance().getMainRootActivity(),R.string.str_avatar_minimi_coming_soon);
                }
            }
        });

        // emptyText stays hidden, though setPagerPosition writes the page index into it.
        emptyText.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list is pushed to the adapter again only when the host activity is a
        // ChatRoomFActivity.
        if (ChatRoomFActivity.class.isInstance(getActivity())) {
            avatarAdapter.setData(avatars);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setData(AvatarListModel list) {
        if (list != null)
            avatars = list.getResultData();

        // Before onCreateView the adapter is null, so the list is only stored here and picked up
        // when the view is built.
        if (avatarAdapter != null) {
            avatarAdapter.setData(avatars);
        }
    }

    /**
     * 아바타 플레이어를 닫는다.
     */
    public void closeAvatarPlayer() {
        Timber.d("closeAvatarPlayer !");
        if (avatarAdapter != null) {
            Timber.d("closeAvatarPlayer ! setSelectPosition .. default !");
            // -1 matches no grid row, so the highlight disappears. The stored selection is cleared
            // only once the view has been built.
            avatarAdapter.setSelectPosition(AvatarAdapter.DEFAULT_SELECT_POSITION);
            avtSelectPosition = null;
        }
    }

    public void setOnAvtButtonClickListener(OnAvtButtonClickListener l) {
        this.avtButtonClickListener = l;
    }

    public interface OnAvtButtonClickListener {
        void onAvtButtonClick(AvatarListItem listItem);

        void onAvtButtonPositionInfo(int categoryNo, int pagerPosition, int selectPos);
    }

    public int getPagerCurrentPosition() {
        return pagerPosition;
    }

    public void setPagerPosition(int position) {
        this.pagerPosition = position;
        // emptyText is null until onCreateView, so a position set through the constructor is not
        // written into it.
        if (emptyText != null) {
            emptyText.setText(Integer.toString(pagerPosition));
        }
    }

    public int getCategoryNo() {
        return categoryNo;
    }

    public void setCategoryNo(int categoryNo) {
        this.categoryNo = categoryNo;
    }

    public AvatarSelectPosition getAvtSelectPosition() {
        return avtSelectPosition;
    }

    /**
     * Highlights at once only if the view exists and both category and page match. Otherwise
     * onCreateView applies the stored selection later.
     */
    public void setAvtSelectPositionInfo(AvatarSelectPosition selectPosition) {
        this.avtSelectPosition = selectPosition;
        if (avtSelectPosition != null && categoryNo == avtSelectPosition.getSelectCategoryNo()
                && pagerPosition == avtSelectPosition.getSelectPagePosition()) {

            if (avatarAdapter != null) avatarAdapter.setSelectPosition(avtSelectPosition.getSelectPosition());
        }
    }

    /**
     * Assigning the same adapter again makes the GridView reload every row from it.
     */
    public void notifyDataSetInvalidated(){
        if ( gridView != null && avatarAdapter != null){
        	gridView.setAdapter(avatarAdapter);
        }
    }
}

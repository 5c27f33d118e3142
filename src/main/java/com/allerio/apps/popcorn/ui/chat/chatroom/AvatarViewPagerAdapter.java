/*
 * Supplies avatar grid pages to a ViewPager from page models cached by page index. Avatars are
 * split into pages of 8, and every requested position is folded modulo the page count so it maps
 * onto an existing page. Each getItem call creates a new fragment and gives it the page model, the
 * category and the last selection. It also records the fragment in a small list, which
 * replaceCurrentFragment updates by dropping an entry from one end once three or more are held.
 * Selections reported by fragments are stored in selectPosition, so pages created later highlight
 * the same item. closeAvatarPlayer clears that selection.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allerio.apps.popcorn.model.avatar.AvatarListItem;
import com.allerio.apps.popcorn.model.avatar.AvatarListModel;
import com.allerio.apps.popcorn.model.message.avatar.AvatarSelectPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class AvatarViewPagerAdapter extends FragmentStatePagerAdapter {
    private OnAvtClickListener avtClickListener = null;
    List<AvatarViewPagerFragment> fragments;

    public static final String TAG = "AvatarViewPagerAdapter";

    /**
     * Page model cache keyed by the folded page index and filled by addData.
     */
    private HashMap<Integer, AvatarListModel> models;
    private int totalPageCount = 0;
    private int currentPosition = 0;
    private int pageLimit;
    private int categoryNo = 0;           //아바타 현재 카테고리 넘버를 저장한다.
    private int avatarAllCount = 0;       //현 카테고리 내의 모든 아바타 수
    private AvatarSelectPosition selectPosition;     //아바타 선택 정보를 저장한다.

    public AvatarViewPagerAdapter(FragmentManager fm, int totalCount, int categoryNo, int resultCount) {
        super(fm);
        init(totalCount, categoryNo, resultCount);
        selectPosition = new AvatarSelectPosition();
    }

    /**
     * Also discards the cached models and the tracked fragments, but does not notify the
     * ViewPager.
     */
    public void init(int totalCount, int categoryNo, int pageLimit) {
        this.models = new HashMap<>();
        setCategoryNo(categoryNo);
        updatePageCount(totalCount);
        this.pageLimit = pageLimit;
        fragments = new ArrayList<>();
    }

    /**
     * Ceiling division by 8. For example, 17 avatars give 17/8 = 2 with remainder 1, so 3 pages;
     * 16 give exactly 2; 0 gives 0.
     */
    private void updatePageCount(int totalCount) {
        if (totalCount % 8 == 0) {
            this.totalPageCount = totalCount / 8;
        } else {
            this.totalPageCount = (totalCount / 8) + 1;
        }

        setAvatarAllCount(totalCount);
    }

    public int getAvatarTotalPageCount() {
        return totalPageCount;
    }

    /**
     * 데이터 리셋
     */
    public void resetData(boolean isNotifyDataSetChanged) {
        // After this the page count is 0, so getRePositionToRealPosition maps every position to 0.
        models.clear();
        updatePageCount(0);

        if (isNotifyDataSetChanged)
            notifyDataSetChanged();
    }

    public void addData(int position, AvatarListModel model, int totalCount) {

        // Folding uses the page count from before this call. On the first add after a reset that
        // count is 0, so the model is stored under page 0.
        position = getRePositionToRealPosition(position);
        this.models.put(position, model);

        updatePageCount(totalCount);
        notifyDataSetChanged();
    }

    public AvatarListModel getData(int position) {

        position = getRePositionToRealPosition(position);

        return models.get(position);
    }

    @Override
    public int getCount() {
        // The ViewPager is always told there is one page, whatever totalPageCount is.
        return 1;
    }

    @Override
    public Fragment getItem(int position_) {
        // The fragment is built with the folded index, so its pager position matches both the
        // models key and the page field of the selection.
        int position = getRePositionToRealPosition(position_);
        Timber.d("onPage getItem position : " + position);
        AvatarListModel model = models.get(position);
        AvatarViewPagerFragment fragment = new AvatarViewPagerFragment(position, categoryNo);

        fragment.setData(model);
        fragment.setPagerPosition(position);

        // The shared selection lets the new fragment highlight the same item when its category and
        // page match.
        if (selectPosition != null)//선택한 Fragment 의 선택 정보를 새로 만들 Fragment 에 넘겨준다.
            fragment.setAvtSelectPositionInfo(selectPosition);

        fragment.setOnAvtButtonClickListener(new AvatarViewPagerFragment.OnAvtButtonClickListener() {
            @Override
            public void onAvtButtonClick(AvatarListItem listItem) {
                if (avtClickListener != null) avtClickListener.onAvtClick(listItem);
            }

            @Override
            public void onAvtButtonPositionInfo(int categoryNo, int pagerPostion, int selectPos) {
                // closeAvatarPlayer sets this to null, so it is recreated on the next tap.
                if (selectPosition == null) selectPosition = new AvatarSelectPosition();

                selectPosition.setValue(categoryNo, pagerPostion, selectPos);
            }
        });

        replaceCurrentFragment(position, fragment);

        return fragment;
    }

    /**
     * Holds a pair of values: minPosition stores an index into fragments, and maxPosition stores
     * that fragment's pager position.
     */
    class PositionRange{
        private int minPosition = 0;
        private int maxPosition = 0;

        public void setRange(int min, int max){
            this.minPosition = min;
            this.maxPosition = max;
        }

        public int getMinPosition() {
            return minPosition;
        }

        public int getMaxPosition() {
            return maxPosition;
        }
    }

    /**
     * Tracks the entries with the highest and lowest pager position while scanning; a fragment
     * already at the same position is replaced in place. Example: pages [0,1,2] and a new position
     * 3. Nothing matches, the highest entry is (2,2) and the lowest is (0,0). Since 3 >= 2 and
     * there are 3 entries, the first is removed and the new one appended, giving [1,2,3].
     */
    public void replaceCurrentFragment(int position, AvatarViewPagerFragment newFragment){

        PositionRange minRange = new PositionRange();
        PositionRange maxRange = new PositionRange();

        if ( fragments.size() > 0 ) {//fragment 가 존재하면

            minRange.setRange(0, fragments.get(0).getPagerCurrentPosition());
            maxRange.setRange(0, fragments.get(0).getPagerCurrentPosition());

            for ( int i=0; i<fragments.size(); i++) {

                if (fragments.get(i).getPagerCurrentPosition() > maxRange.maxPosition){
                    maxRange.setRange(i, fragments.get(i).getPagerCurrentPosition());
                }

                if (fragments.get(i).getPagerCurrentPosition() < minRange.maxPosition){
                    minRange.setRange(i, fragments.get(i).getPagerCurrentPosition());
                }

                if (fragments.get(i).getPagerCurrentPosition() == position) {//지정 된 포지션이 현재 페이지면 현재페이지 List에 바꿔준다.
                    fragments.set(i, newFragment);
                    return;
                }
            }

            // 지정 된 포지션이 현재 페이지가 아니면 리스트를 유지 하면서 fragment 를 재 설정 한다.
            if (position == minRange.getMaxPosition() || position == maxRange.getMaxPosition()) {

                fragments.set(minRange.getMinPosition(), newFragment);
            } else if (position <= minRange.getMaxPosition() && fragments.size() >= 3) {//Fragment를 3개 ( 이전,현재,다음 ) 이상 관리하게 되면 Fragment를 하나 빼고 하나 붙여준다.

                // Drops the entry with the highest page and puts the new one in front. For
                // example, [1,2,3] with position 0 becomes [0,1,2].
                fragments.remove(maxRange.getMinPosition());
                fragments.add(0, newFragment);
            } else if (position >= maxRange.getMaxPosition() && fragments.size() >= 3) {

                fragments.remove(0);
                fragments.add(newFragment);
            } else {//그 외에는 그냥 붙여준다.
                // Applies to short lists. For example, [0] with position 1 becomes [0,1] because
                // fewer than three entries are held.
                fragments.add(newFragment);
            }

        } else {//fragment 가 존재 하지 않으면 (최초 접근) 그냥 add 해준다.
            fragments.add(newFragment);
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager recreate every page on notifyDataSetChanged,
        // so addData and resetData rebuild fragments through getItem.
        return POSITION_NONE;
    }

    public void setCurrentPosition(int position) {
        // Stored folded, matching the folded pager positions that getCurrentFragment compares
        // against.
        currentPosition = getRePositionToRealPosition(position);
    }

    public AvatarViewPagerFragment getCurrentFragment(){
        for ( int i=0; i<fragments.size(); i++) {

            if (fragments.get(i).getPagerCurrentPosition() == currentPosition) {
                return fragments.get(i);
            }
        }
        // Returns null when no tracked fragment has the current page, for example before the first
        // getItem.
        return null;
    }

    /**
     * 아바타 플레이어를 닫는다.
     */
    public void closeAvatarPlayer() {
        AvatarViewPagerFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.closeAvatarPlayer();
        }
        // Pages created after this get no selection, because getItem skips the call when
        // selectPosition is null.
        selectPosition = null;
    }

    /**
     * 요청한 position(int) 이 아바타 list 의 page 보다 클경우 실제 표시될 페이지 수로 변환한다.
     */
    public int getRePositionToRealPosition(int position) {
        // Position 0 or an empty page count gives 0. Otherwise the result is the remainder:
        // position 7 with 3 pages gives 1. Under Java's % a negative position gives a non-positive
        // result, for example -1 with 3 pages gives -1.
        int pageRealPosition = 0;

        if (position != 0 && totalPageCount != 0)
            pageRealPosition = position % totalPageCount;

        return pageRealPosition;
    }

    public void setOnAvtButtonClickListener(OnAvtClickListener l) {
        this.avtClickListener = l;
    }

    public interface OnAvtClickListener {
        void onAvtClick(AvatarListItem listItem);
    }

    public int getCategoryNo() {
        return categoryNo;
    }

    public void setCategoryNo(int categoryNo) {
        this.categoryNo = categoryNo;
    }

    public int getAvatarAllCount() {
        return avatarAllCount;
    }

    public void setAvatarAllCount(int avatarAllCount) {
        this.avatarAllCount = avatarAllCount;
    }

}

/*
 * Shows one row per entry of headerDatas, each row with an expandable panel of child folder views
 * built from the list at the same index in childDatas. onBindViewHolder resets the row through
 * ViewHolder.bind and then inflates one child view per child. Tapping a header expands it and
 * collapses the previous one, using expandedPosition. Tapping a child highlights it and then opens
 * a video-folder screen, a post list, or posts FolderAireVideoItemEvent for the container
 * fragment. Which of these happens depends on whether the home is the current user's, on the
 * folder identity and on its type. Profile data comes from the optional OnProfileCompleteListener.
 */
package com.weldedex.minihompy.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allerio.apps.popcorn.ui.hompy.mov.FolderMovieActivity;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.ui.expandablelayout.ExpandableLayout;
import com.common.util.NavigationUtil;
import com.weldedex.minihompy.folder.data.FolderListData3;
import com.weldedex.minihompy.home.event.FolderAireVideoItemEvent;
import com.weldedex.minihompy.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MinihompyFolderListAdapter extends RecyclerView.Adapter<MinihompyFolderListAdapter.ViewHolder> {

    /**
     * getItemViewType returns a header's type field, but onCreateViewHolder inflates the same
     * layout whatever the type is.
     */
    public static final int TYPE_HEADER = 0;

    public static final int TYPE_ITEM = 2;
    private List<FolderListData3> folderListDatas;
    /**
     * DEPTH_1 and MORE_DATA are compared with a child's type while binding and clicking.
     */
    private int defaultDepth = 1;
    public static final int DEPTH_0 = 0;
    public static final int DEPTH_1 = 1;
    public static final int DEPTH_2 = 2;
    public static final int MORE_DATA = 3;
    /**
     * Only written by refresh(int).
     */
    int currentPosition = 0;
    /**
     * depth1View is the most recently bound child view of type DEPTH_1, previousSelectedView is
     * the depth1View that the previous click bolded, and selectedView is the currently highlighted
     * child.
     */
    View depth1View = null;
    View previousSelectedView = null;
    View selectedView = null;
    private OnProfileCompleteListener profileCompleteListener;
    private RecyclerView recyclerView;

    // 확장되어있던 아이템의 위치
    private int expandedPosition = -1;

    // 생성자 메소드 //
    private Context context;
    /**
     * The two lists run in parallel: childDatas.get(p) holds the children of headerDatas.get(p),
     * and a missing index makes get throw while binding.
     */
    private ArrayList<FolderListData3> headerDatas;
    private ArrayList<ArrayList<FolderListData3>> childDatas;

    /**
     * The lists are kept by reference, and the RecyclerView is kept so that onClick can find the
     * holder of the expanded row.
     */
    public MinihompyFolderListAdapter(Context context, RecyclerView recyclerView,
                                      ArrayList<FolderListData3> headerDatas, ArrayList<ArrayList<FolderListData3>> childDatas) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.headerDatas = headerDatas;
        this.childDatas = childDatas;
    }

    public void setOnProfileCompleteListener(OnProfileCompleteListener onProfileCompleteListener) {
        this.profileCompleteListener = onProfileCompleteListener;
    }

    /**
     * Does nothing until refreshData has set folderListDatas; this list does not affect
     * getItemCount, which uses headerDatas.
     */
    public void deleteFolderListDatas(int position) {
        if (folderListDatas != null) {
            folderListDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    public void insertListDatas(int position, FolderListData3 folderListData3) {
        if (folderListDatas != null) {
            folderListDatas.add(position, folderListData3);
            notifyDataSetChanged();
        }
    }

    public List<FolderListData3> getFolderListDatas() {
        return folderListDatas;
    }


    /**
     * Replaces the list reference and redraws every row.
     */
    public void refreshData(List<FolderListData3> folderListDatas) {
        this.folderListDatas = folderListDatas;
        notifyDataSetChanged();
    }

    /**
     * Stores the position and redraws everything; binding does not read currentPosition.
     */
    public void refresh(int position) {
        currentPosition = position;
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_minihompy_folder, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // bind clears the child views first, so a recycled holder does not keep the children of
        // its previous row before the new ones are added.
        holder.bind(position);

        // Adapter Position에 따른 클릭이벤트 할당
        ArrayList<FolderListData3> subList = new ArrayList<>();
        FolderListData3 folderListData3 = headerDatas.get(position);
        holder.dropdown1TxtView.setText(folderListData3.name);

        // 서브 아이템 추가
        subList = childDatas.get(position);
        for (int i = 0; i < subList.size(); i++) {
            FolderListData3 child = subList.get(i);

            // The view is inflated without a parent, so its size comes from the LayoutParams
            // passed to addView below.
            View itemView = LayoutInflater.from(context).inflate(R.layout.expand_list_item_minihompy_folder, null, false);
            RelativeLayout expandListItemLayout = (RelativeLayout) itemView.findViewById(R.id.expandListItemLayout);


            // depth icon
            ImageView depthIconImgView = (ImageView) itemView.findViewById(R.id.depthIconImgView);


            // title
            TextView folderNameTxtView = (TextView) itemView.findViewById(R.id.folderNameTxtView);

            // select dot icon
            ImageView folderSelectDotImgView = (ImageView) itemView.findViewById(R.id.folderSelectDotImgView);

            TextView moreDataTxtView = (TextView) itemView.findViewById(R.id.more_data);


            // Only TYPE_ITEM (2) children show the depth icon; for others the icon keeps the
            // visibility set in the layout.
            if (child.type == TYPE_ITEM) {
                depthIconImgView.setVisibility(View.VISIBLE);
            }
            folderNameTxtView.setText(child.name);

            // 현재 선택된 folder item이 depth1인 경우
            // depth1View에 홀딩함.
            // 그래야, 하위 folder item이 선택되어도 상위 folder item highlighter 가능
            if (child.type == DEPTH_1) {
                // If several DEPTH_1 children are bound, the last one bound, in any row, is the
                // one kept.
                depth1View = itemView;
            }
            if (child.type == MORE_DATA) {
                moreDataTxtView.setVisibility(View.VISIBLE);
            } else {
                moreDataTxtView.setVisibility(View.GONE);
            }

            // item 에 데이터 홀딩
            itemView.setTag(R.integer.tag_common, child);
            // item 클릭 핸들링
            itemView.setOnClickListener(new ItemClickListener(position));
            // 45 dp converted to pixels; at density 2.0 this gives 90 px, and the cast truncates
            // any fraction.
            LinearLayout.LayoutParams listItemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPx(45));


            holder.expand_content_layout.addView(itemView, listItemLayoutParams);
        }
    }

    @Override
    public int getItemCount() {
        // One row per header; children do not count as rows.
        return headerDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return headerDatas.get(position).type;
    }

    class ItemClickListener implements View.OnClickListener {
        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }


        @Override
        public void onClick(final View v) {
            // The tapped child gets the selected state, fake bold text and the dot, and the
            // previously selected child loses all three.
            v.setSelected(true);
            TextView folderNameTxtView = (TextView) v.findViewById(R.id.folderNameTxtView);
            folderNameTxtView.setPaintFlags(folderNameTxtView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            ImageView folderSelectDotImgView = (ImageView) v.findViewById(R.id.folderSelectDotImgView);
            folderSelectDotImgView.setVisibility(View.VISIBLE);

            if (selectedView != null && selectedView != v) {
                selectedView.setSelected(false);
                TextView preFolderNameTxtView = (TextView) selectedView.findViewById(R.id.folderNameTxtView);
                preFolderNameTxtView.setPaintFlags(preFolderNameTxtView.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
                ImageView preFolderSelectDotImgView = (ImageView) selectedView.findViewById(R.id.folderSelectDotImgView);
                preFolderSelectDotImgView.setVisibility(View.GONE);
            }
            selectedView = v;

            // Skipped if no DEPTH_1 child has ever been bound, since depth1View is then null.
            if (depth1View != null) {
                // The DEPTH_1 folder is bolded along with its child, and the DEPTH_1 view bolded
                // by an earlier click is un-bolded if it is a different view.
                TextView depth1FolderName = (TextView) depth1View.findViewById(R.id.folderNameTxtView);
                depth1FolderName.setPaintFlags(depth1FolderName.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                if (previousSelectedView != null && previousSelectedView != depth1View) {
                    TextView preDepth1FolderName = (TextView) previousSelectedView.findViewById(R.id.folderNameTxtView);
                    preDepth1FolderName.setPaintFlags(preDepth1FolderName.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
                }
                previousSelectedView = depth1View;
            }

            // The data stored with setTag during binding.
            FolderListData3 folderListData3 = (FolderListData3) v.getTag(R.integer.tag_common);

            // 체크: 현재 사용자의 홈에서 호출한건지 다른 사용자의 홈에서 호출한건지
            if (UserManager.isItMyHompy(context, folderListData3.homeId)) {
                // 현재 사용자 미니홈피

                if ("ALLERIO_VIDEO_FOLDER".equals(folderListData3.identity)) {
                   // 에어라이브
                    String imgUrl = null;
                    String nikcName = null;
                    String userNo = null;
                    if (profileCompleteListener != null) {
                        userNo = profileCompleteListener.onGetUserNo();
                        imgUrl = profileCompleteListener.onGetProfile();
                        nikcName = profileCompleteListener.onHomeName();
                    }
                    // On the user's own home, type 1 opens the folder movie screen and type 2
                    // opens the widget movie screen; other types do nothing.
                    if (folderListData3.type == 1) {
                        startFolderMovie(folderListData3.homeId, userNo, folderListData3.name, 0, nikcName, imgUrl);
                    } else if (folderListData3.type == 2) {
                        startWidgetFolderMovie(folderListData3.widgetName, folderListData3.widgetSeq, userNo, folderListData3.homeId, nikcName, imgUrl);
                    }

                } else {
                   // 에어라이브가 아닐 경우
                    String imgUrl = null;
                    String nickName = null;
                    if (profileCompleteListener != null) {
                        imgUrl = profileCompleteListener.onGetProfile();
                        nickName = profileCompleteListener.onHomeName();
                    }
                    // Profile image and nickname are null when no listener is set, and they are
                    // passed on as null.
                    NavigationUtil.goPostList(context, folderListData3.homeId, imgUrl, folderListData3.identity, folderListData3.name, folderListData3.flatFormFolderName, folderListData3.parentFolderName, nickName);
                }

            } else {

                // 다른 사용자 미니홈피

                if ("ALLERIO_VIDEO_FOLDER".equals(folderListData3.identity)) {
                    // 에어라이브
                    String imgUrl = null;
                    String nikcName = null;
                    String userNo = null;
                    if (profileCompleteListener != null) {
                        userNo = profileCompleteListener.onGetUserNo();
                        imgUrl = profileCompleteListener.onGetProfile();
                        nikcName = profileCompleteListener.onHomeName();
                    }

                    // On another user's home, a MORE_DATA child posts FolderAireVideoItemEvent,
                    // which the container fragment turns into a video-folder list; other types
                    // open the folder movie screen with video type 0.
                    if (folderListData3.type == MORE_DATA) {
                        // airLiveVideo Root Item 포지션..
                        BusProvider.getInstance().post(new FolderAireVideoItemEvent(folderListData3.identity, context.getString(R.string.folder_allerio_name_lable), context.getString(R.string.folder_allerio_second_video_lable)));
                    } else {
                        startFolderMovie(folderListData3.homeId, userNo, folderListData3.name, 0, nikcName, imgUrl);
                    }
                } else {
                    // 에어라이브가 아닐 경우
                    String imgUrl = null;
                    String nickName = null;
                    if (profileCompleteListener != null) {
                        imgUrl = profileCompleteListener.onGetProfile();
                        nickName = profileCompleteListener.onHomeName();
                    }
                    // Same post-list call as for the user's own home.
                    NavigationUtil.goPostList(context, folderListData3.homeId, imgUrl, folderListData3.identity, folderListData3.name, folderListData3.flatFormFolderName, folderListData3.parentFolderName, nickName);
                }

            }
        }
    }

    /**
     * Collects the screen parameters in a string map; entries from the listener are null when no
     * listener is set.
     */
    private void startFolderMovie(String homeId, String userNo, String folderName, int videoType, String nickName, String imgUrl) {
        HashMap<String, String> param = new HashMap<>();
        param.put("targetUserTid", homeId);
        param.put("userNo", userNo);
        param.put("KEY_FOLDER_NAME", folderName);
        // The int is turned into a string, so 0 is sent as "0".
        param.put("VIDEO_TYPE", videoType + "");
        param.put("nickName", nickName);
        param.put("thumnailUrl", imgUrl);
        FolderMovieActivity.start(context, param);
    }

    /**
     * Uses the widget name as the folder name and adds the widget sequence; the video type is
     * always "0".
     */
    private void startWidgetFolderMovie(String widgetName, String widgetSeq, String userNo, String homeId, String nickName, String imgUrl) {
        HashMap<String, String> param = new HashMap<>();
        param.put("KEY_FOLDER_NAME", widgetName);
        param.put("KEY_WIDGETSEQ", widgetSeq);
        param.put("userNo", userNo);
        param.put("targetUserTid", homeId);
        param.put("VIDEO_TYPE", 0 + "");
        param.put("nickName", nickName);
        param.put("thumnailUrl", imgUrl);
        FolderMovieActivity.start(context, param);
    }

    // ViewHolder //


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.expand_header_item_layout)
        RelativeLayout expand_header_item_layout;


        @BindView(R.id.dropdown1TxtView)
        TextView dropdown1TxtView;


        // 확장&축소 토글 버튼 인스턴스
        @BindView(R.id.btn_expand_toggle)
        ImageView btn_expand_toggle;

        // expand item layout item 추가를 위한
        @BindView(R.id.expandable_layout)
        ExpandableLayout expandable_layout;

        // expand item layout item 추가를 위한
        @BindView(R.id.expand_content_layout)
        LinearLayout expand_content_layout;

        // 어뎁터 위치
        private int boundPosition;

        /**
         * The fields must be bound before the header click listener is set, since that listener
         * uses expand_header_item_layout.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // 타이틀 클릭을 위한 핸들러 등록
            expand_header_item_layout.setOnClickListener(this);
        }

        /**
         * 기존 데이터 지우기.
         *
         * @param position item position
         */
        public void bind(int position) {
            // onClick compares boundPosition with expandedPosition to decide whether to collapse
            // or expand.
            boundPosition = position;

            // 뷰 초기화
            expand_content_layout.removeAllViews();

            // 뷰 untouch 색상변경
            expand_header_item_layout.setSelected(false);

            // 확장된 ItemView는 접기
            expandable_layout.collapse(false);
        }

        @Override
        public void onClick(View view) {
            // 기존에 확장되어있는 itemView가 있다면
            // click된 itemView와 다른 itemView이기만 하면 닫기 수행
            ViewHolder mExpandedHolder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(expandedPosition);
            // findViewHolderForAdapterPosition returns null for -1 or for a row that is not laid
            // out; such a row is collapsed by bind when it is bound again. For example, tapping
            // row 3 with nothing open expands it and stores 3, tapping row 3 again collapses it
            // and resets the position to -1, and tapping row 5 while row 3 is open collapses 3 and
            // expands 5.
            if (null != mExpandedHolder) {
                // 뷰 untouch 색상변경
                mExpandedHolder.expand_header_item_layout.setSelected(false);
                mExpandedHolder.dropdown1TxtView.setPaintFlags(mExpandedHolder.dropdown1TxtView.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);

                // 확장용 화살표 버튼 변경
                mExpandedHolder.btn_expand_toggle.setImageResource(R.drawable.btn_depthdown_selector);

                // 확장된 ItemView는 접기
                mExpandedHolder.expandable_layout.collapse();
            }

            // click된 itemView가 기존에 확장되어 있던 itemView라면
            if (boundPosition == expandedPosition) {
                // 기존 확장되어있던 뷰가 현재 클릭된 itemView라는 것이므로
                // expandedPosition 초기화 수행
                expandedPosition = RecyclerView.NO_POSITION;
            } // click된 itemView가 클릭되어 있던 itemView가 아닐 뿐더러, 확장된 itemView도 아니라면
            else {
                // 뷰 touch 색상변경
                expand_header_item_layout.setSelected(true);
                // Bolding works by OR-ing FAKE_BOLD_TEXT_FLAG into the paint flags; the collapse
                // above clears it with AND-NOT.
                dropdown1TxtView.setPaintFlags(dropdown1TxtView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

                // 확장용 화살표 버튼 변경
                btn_expand_toggle.setImageResource(R.drawable.btn_depthup_selector);

                // 클릭된 ItemView는 펼치기
                expandable_layout.expand();

                // 클릭된 ItemView를 expandedPosition 변수에 저장
                expandedPosition = boundPosition;
            }
        }
    }


    /**
     * Multiplies by the display density; at density 3.0, 45 dp becomes 135.
     */
    private float dpToPx(float dp) {
        Resources r = context.getResources();
        return dp * r.getDisplayMetrics().density;
    }


}

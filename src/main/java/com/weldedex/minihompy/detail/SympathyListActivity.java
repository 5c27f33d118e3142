/*
 * Shows the people who reacted to a post and loads them page by page from one of two endpoints,
 * picked by the "type" extra. The old list sends a one-based page number and fills a
 * LikeListAdapter. The new list sends the created date of the last item it received and fills a
 * NewLikeListAdapter. initView reads the extras, fires the first request and attaches a scroll
 * listener that asks for the next page once the last row is visible. The shared hasMore flag gates
 * every request, and each response sets totalCount, which decides whether paging goes on.
 */
package com.weldedex.minihompy.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allerio.apps.popcorn.auth.ApiType;
import com.pelridor.minihompy.R;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.activity.BaseToolBarActivity;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.detail.converter.SympathyListConverter;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.detail.data.LikeListData;
import com.weldedex.minihompy.detail.data.PostData;
import com.weldedex.minihompy.detail.data.SympathyData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SympathyListActivity extends BaseToolBarActivity {


    @BindView(R.id.sympathyListView)
    RecyclerView sympathyListView;
    @BindView(R.id.profileImageView)
    ImageView profileImageView;
    @BindView(R.id.nickNameTxtView)
    TextView nickNameTxtView;
    @BindView(R.id.totalCntTxtView)
    TextView totalCntTxtView;
    @BindView(R.id.emptyTxtView)
    TextView emptyTxtView;
    @BindView(R.id.emptyLayout)
    LinearLayout emptyLayout;

    private Context context;
    private String homeId;
    private String postId;
    private PostData postData;
    /**
     * Total reported by the latest successful response; it is shown in the header and must be
     * above zero before scrolling asks for more.
     */
    private int totalCount;
    /**
     * One-based page number for the old list; it is advanced as soon as a request is sent, and
     * taken back when that request fails.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;
    private LikeListAdapter likeListAdapter; //이전 도토리
    private NewLikeListAdapter newLikeListAdapter; //신규 도토리
    private RestCallback<SympathyData> sympathyCallback; //이전 도토리
    private RestCallback<LikeListData> likeCallback;    //신규 도토리
    /**
     * Chosen once from the intent; it picks the loader, the adapter and the scroll branch, and the
     * two lists are never mixed in one screen.
     */
    private int type = 0; //default: OLD
    /**
     * Blank until the first non-empty new-list page arrives, so the first request carries no
     * lastdate and starts from the top.
     */
    private String lastDate; // 최근 받아온 도토리 정보의 생성일 (페이징 쿼리조건)
    /**
     * Set to false before each request and set back by a failure or by a successful response
     * that still leaves items to load, so at most one page request is in flight at a time.
     */
    private boolean hasMore = true; //더 불러올 목록이 있는지(페이징)

    /**
     * Used only by the new list as "listsize"; the old list asks for its own count of 24.
     */
    public static final String PAGE_SIZE = "20"; //도토리 요청 개수
    public static final int OLD_LIKE = 0; //이전 도토리
    public static final int NEW_LIKE = 1; //신규 도토리

    @Override
    public void stopRequest() {
        if(sympathyCallback != null) sympathyCallback.setIsCanceled(true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sympathy;
    }

    @Override
    public void initView() {
        context = this;
        Intent intent = getIntent();
        homeId = intent.getStringExtra("homeId");
        postData = intent.getParcelableExtra("postData");
        postId = intent.getStringExtra("postId");
        type = intent.getIntExtra("type", OLD_LIKE);

        // The header shows a fixed like label and icon rather than one person's profile.
        nickNameTxtView.setText(R.string.str_common_label_like_simple);
        profileImageView.setImageResource(R.drawable.icon_view_like_p);
        profileImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);


        // All three extras are needed later (loadSympathies reads postData fields), so a missing
        // one closes the screen, and the return skips the list setup and the first request.
        if(homeId == null || postId == null || postData == null) {
            finish();
            return;
        }


        layoutManager = new LinearLayoutManager(context);
        // Adds 24 pixels of inset on the left and right of every row.
        sympathyListView.addItemDecoration(new ItemDecoration(24));
        sympathyListView.setLayoutManager(layoutManager);
        if(type == OLD_LIKE) {
            loadSympathies();
        } else {
            loadNewLikes();
        }

        // Fires on scroll state changes only. With 20 rows and the last visible position at 19, 19
        // >= 19 asks for more. A list of 0 or 1 rows never asks, and the adapter check waits for
        // the first page; the loaders themselves ignore the call while a request is pending.
        sympathyListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int totalItemCount  = layoutManager.getItemCount();
                int lastPosition    = layoutManager.findLastVisibleItemPosition();
                if(totalItemCount > 1 && lastPosition >= totalItemCount-1) {
                    if(type == OLD_LIKE) {
                        if (totalCount > 0 && likeListAdapter != null) {
                            loadSympathies();
                        }
                    } else {
                        if (totalCount > 0 && newLikeListAdapter != null) {
                            loadNewLikes();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 신규 도토리 호출
     */
    private void loadNewLikes() {
        if(hasMore) {
            hasMore = false;
            Map<String, String> paramMap = new HashMap<>();
            // Each page continues after the oldest date already received, instead of using a page
            // number.
            if (!StringUtils.isBlank(lastDate)) paramMap.put("lastdate", lastDate);
            paramMap.put("listsize", PAGE_SIZE);
            likeCallback = new RestCallback<LikeListData>(context) {
                @Override
                public void onSuccess(LikeListData responseData) {
                    handleLikeList(responseData);
                }
                // A null result shows the empty view only when nothing was loaded before, so a
                // failed later page keeps the rows already on screen; hasMore stays false in that
                // case.
                public void handleLikeList(LikeListData resultData) {
                    if (resultData != null) {
                        sympathyListView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        totalCount = resultData.totalCount;
                        totalCntTxtView.setText("" + totalCount);
                        ArrayList<LikeListData.LikeList> dataList = resultData.likeList;
                        // An empty page leaves hasMore false and stops further paging.
                        int dataCount = dataList.size();
                        if(dataCount > 0) {
                            LikeListData.LikeList lastList = dataList.get(dataCount - 1);
                            lastDate = lastList.createdDate;
                            if (newLikeListAdapter != null) {
                                newLikeListAdapter.addData(dataList);
                            } else {
                                newLikeListAdapter = new NewLikeListAdapter(context, dataList);
                                sympathyListView.setAdapter(newLikeListAdapter);
                            }
                            // Example: totalCount 45 gives pages of 20, 40 and 45 rows; after the
                            // third page, 45 > 45 is false and paging stops.
                            hasMore = totalCount > newLikeListAdapter.getItemCount();
                        }
                    } else {
                        if(newLikeListAdapter == null) {
                            sympathyListView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFail(int status) {
                    // Reopens the gate so the next scroll retries with the same lastDate.
                    hasMore = true;
                }
            };
            // The lastdate and listsize parameters built above are passed to this call.
            HttpUtil.getHttpInstance(ApiType.openApi).getLike(homeId, postId, paramMap, likeCallback);
        }
    }

    /**
     * 이전 도토리 호출
     */
    private void loadSympathies() {
        if(hasMore) {
            hasMore = false;
            Map<String, String> paramMap = new HashMap<String, String>();
            // "page" is one-based and comes from the field as it stands before the increment
            // below.
            paramMap.put("count", "24");
            paramMap.put("servicetype", postData.serviceType);
            paramMap.put("itemseq", postData.itemSeq);
            paramMap.put("page", page + "");
            // For service type "C" the first content entry with a non-empty mkey is sent, and the
            // break keeps any later mkey from replacing it.
            if ("C".equals(postData.serviceType)) {
                for(int i = 0; i < postData.contentModel.size(); i++) {
                    ContentModel mContentModel = postData.contentModel.get(i);
                    if(mContentModel.mkey != null && !"".equals(mContentModel.mkey)) {
                        paramMap.put("mkey", mContentModel.mkey);
                        break;
                    }
                }
            }
            // Advanced before the response arrives; a failed request takes it back, so the next
            // attempt asks for the same page.
            page++;
            sympathyCallback = new RestCallback<SympathyData>(context) {
                @Override
                public void onSuccess(SympathyData responseData) {
                    handleSympathyList(responseData);
                }
                public void handleSympathyList(SympathyData resultData) {
                    if (resultData != null) {
                        sympathyListView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // The total is read from spInfo, so a non-null response is expected to
                        // carry spInfo.
                        totalCount = resultData.spInfo.total_cnt;
                        totalCntTxtView.setText("" + totalCount);
                        if (likeListAdapter != null) {
                            likeListAdapter.addData(resultData);
                        } else {
                            likeListAdapter = new LikeListAdapter(context, resultData.spInfo, resultData.profileMap);
                            sympathyListView.setAdapter(likeListAdapter);
                        }
                        // Example: total_cnt 30 leaves 24 rows after page 1, and 30 > 24 allows
                        // page 2. Page 2 adds 6 rows, and 30 > 30 stops paging.
                        hasMore = totalCount > likeListAdapter.getItemCount();
                    } else {
                        if(likeListAdapter == null) {
                            sympathyListView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFail(int status) {
                    // Undoes the increment made before sending, so a retry asks for the same page.
                    page--;
                    hasMore = true;
                }
            };
            // SympathyListConverter parses this response, unlike the new-list call.
            HttpUtil.getHttpInstance(ApiType.openApi, new SympathyListConverter()).getSympathyList(homeId, postId, paramMap, sympathyCallback);
        }
    }

    /**
     * Sets only the left and right offsets and leaves top and bottom untouched, so rows are inset
     * horizontally with no extra vertical gap.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public ItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
        }
    }


    @Override
    public String getToolbarTitle() {
        return null;
    }
}

/*
 * Shows the shop's free tab as a list with a fixed header, filled from the category "Y" product
 * list. Half a second after the view is created, getChatCategoryListData sends the request,
 * flagged by whether a migrated account is logged in. A result with code 100 goes to the outer
 * updateListAdapter, which creates the ShopItemListAdapter once and afterwards only swaps its
 * data. Any other code shows its message as a toast unless the message is empty.
 */
package com.allerio.apps.popcorn.ui.chat.shop.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.shop.ProductListCategoryCommand;
import com.allerio.apps.popcorn.model.shop.ShopAllFreeListModel;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.chat.shop.main.adapter.ShopItemListAdapter;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

public class ShopMainTabFreeFragment extends ChocoFragment{

    private ListView listView;
    private View headerView;

    private ShopItemListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_main_tab_free, container, false);

        listView = (ListView) view.findViewById(R.id.free_list);
        // The header is inflated without a parent and added before any adapter is set on the list.
        headerView = inflater.inflate(R.layout.shop_tab_free_header, null, false);
        listView.addHeaderView(headerView);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The first request is deferred by 500 ms on the handler of the thread that creates the
        // view.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getChatCategoryListData(0);
            }
        }, 500);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * The position argument is not used; the request depends only on the login state and the user
     * number.
     */
    public void getChatCategoryListData(int position) {
        DefaultResultListener defaultResultListener = new DefaultResultListener() {

            @Override
            public void onResult(Object result) {
                updateListAdapter((ShopAllFreeListModel) result);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onFail() {

            }

            public void updateListAdapter(ShopAllFreeListModel result){
                // Skips the update if the fragment is detached or its activity is finishing, since
                // the response can arrive after the screen has gone.
                if(getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result == null) {
                    return;
                }

                if(result.getResultCodeInt() == 100) {
                    // The outer class is named explicitly because this inner method has the same
                    // name and parameter type and would otherwise call itself.
                    ShopMainTabFreeFragment.this.updateListAdapter(result);
                } else {
                    if(!result.getResultMessage().equalsIgnoreCase("")) {
                        ToastManager.showToast(getActivity(), result.getResultMessage());
                    }
                }
            }
        };
        // Both branches send the same "Y" request and differ only in the final login flag.
        if (!ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            // 채팅 카테고리 조회
            new ProductListCategoryCommand(defaultResultListener, getActivity(), ShopAllFreeListModel.class,
                    false, ChocoApplication.getInstance().getUserNo(), "Y", false).execute();
        } else {
            // 채팅 카테고리 조회
            new ProductListCategoryCommand(defaultResultListener, getActivity(), ShopAllFreeListModel.class,
                    false, ChocoApplication.getInstance().getUserNo(), "Y", true).execute();
        }
    }

    /**
     * The first call creates the adapter and attaches it. Later calls replace the category data,
     * reattach the adapter if the list has none, and notify it so the rows redraw.
     */
    private void updateListAdapter(ShopAllFreeListModel result) {
        if(adapter == null) {
            adapter = new ShopItemListAdapter(getActivity(), false);
            adapter.setCategoryData(result.getResultData());
            listView.setAdapter(adapter);
        } else {
            adapter.setCategoryData(result.getResultData());
            if (listView.getAdapter() == null) {
                listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public String getScreenName() {
        return "선물가게무료";
    }
}

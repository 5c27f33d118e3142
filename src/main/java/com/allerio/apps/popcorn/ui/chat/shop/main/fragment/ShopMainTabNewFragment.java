/*
 * Fetches the full product list from the server, filters it through select and shows the result in
 * a ShopItemListAdapter; subclasses change only select and showNewMark. A load starts when the
 * view is created, and again on each resume once a first result has been shown. Results that
 * arrive after the activity is gone are dropped. A failed request or a non-success code only shows
 * a toast, and rows already shown stay in place.
 */
package com.allerio.apps.popcorn.ui.chat.shop.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.shop.ProductListCategoryCommand;
import com.allerio.apps.popcorn.model.shop.ShopAllFreeListModel;
import com.allerio.apps.popcorn.model.shop.ShopAllFreeResultData;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.chat.shop.main.adapter.ShopItemListAdapter;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The present store's "new" tab: the products the store marks as new (is_new "Y"), from the list
 * of all products, shown with the new mark.
 */
public class ShopMainTabNewFragment extends ChocoFragment {

    private ListView listView;
    /**
     * Null until the first successful result; afterwards it is reused, and only its data is
     * replaced.
     */
    private ShopItemListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_main_tab_list, container, false);
        listView = (ListView) view.findViewById(R.id.shop_tab_list);
        loadProducts();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from an item's detail, where it may have been bought: the purchase flags are read again
        if (adapter != null) {
            loadProducts();
        }
    }

    /** Keeps the items of the full product list this tab shows. */
    protected List<ShopAllFreeResultData> select(List<ShopAllFreeResultData> all) {
        List<ShopAllFreeResultData> result = new ArrayList<>();
        if (all != null) {
            for (ShopAllFreeResultData item : all) {
                if ("Y".equalsIgnoreCase(item.getIs_new())) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /** Whether the rows show the new mark. */
    protected boolean showNewMark() {
        return true;
    }

    private void loadProducts() {
        DefaultResultListener<ShopAllFreeListModel> listener = new DefaultResultListener<ShopAllFreeListModel>() {
            @Override
            public void onResult(ShopAllFreeListModel result) {
                if (getActivity() == null || getActivity().isFinishing() || result == null) {
                    return;
                }
                // 100 is the success code; any other code shows the server's message if it has
                // one, and otherwise nothing changes.
                if (result.getResultCodeInt() == 100) {
                    showProducts(select(result.getResultData()));
                } else if (result.getResultMessage() != null && result.getResultMessage().length() > 0) {
                    ToastManager.showToast(getActivity(), result.getResultMessage());
                }
            }

            @Override
            public void onFail() {
                // Shown only while the activity is alive, as with results.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ToastManager.showToast(getActivity(), R.string.str_common_loading_fail);
                }
            }
        };
        // "A" asks for all products; a migrated login also gets its own purchase flags.
        boolean loggedIn = ChocoApplication.getInstance().isLogedInWithMigratedAccount();
        new ProductListCategoryCommand(listener, getActivity(), ShopAllFreeListModel.class, false,
                ChocoApplication.getInstance().getUserNo(), "A", loggedIn).execute();
    }

    private void showProducts(List<ShopAllFreeResultData> items) {
        if (adapter == null) {
            // The mark setting is read once here and stays fixed for the adapter's life.
            adapter = new ShopItemListAdapter(getActivity(), showNewMark());
            adapter.setCategoryData(items);
            listView.setAdapter(adapter);
        } else {
            adapter.setCategoryData(items);
            adapter.notifyDataSetChanged();
            // When the view is inflated again (onCreateView on a fragment that kept its adapter),
            // the new ListView has no adapter, so it is attached here.
            if (listView.getAdapter() != adapter) {
                listView.setAdapter(adapter);
            }
        }
    }
}

/*
 * Loads the chat-shop categories from the server and shows them in a list with pull-to-refresh.
 * Each load sets the loading flag before the command starts, and the command's onFinish clears it
 * and stops the spinner. While loading is true, refresh gestures are ignored. The first successful
 * load creates the adapter; later loads swap its list in place. Tapping a row opens
 * ChatShopFActivity for that category with request code 1212, through the host activity.
 */
package com.allerio.apps.popcorn.ui.chat.shop;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.chatShop.ChatShopCategoryCommand;
import com.allerio.apps.popcorn.model.chatShop.ChatShopCategory;
import com.allerio.apps.popcorn.model.chatShop.ChatShopCategoryData;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.layout.ChocoSwipeRefreshLayout;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.List;

public class ChatShopCategoryFragment extends ChocoFragment {

    /**
     * True from the moment a request starts until onFinish runs. It blocks overlapping refreshes.
     */
    private boolean loading = false;
    private ChocoSwipeRefreshLayout refreshLayout;
    private ListView listView;
    private ChatShopCategoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent.
        View rootView = inflater.inflate(R.layout.chat_shop_category_fragment_layout, null);
        refreshLayout = (ChocoSwipeRefreshLayout) rootView.findViewById(R.id.chat_shop_pull_refresh_list);
        listView = (ListView) rootView.findViewById(R.id.listView);
        // The refresh layout is given the list so it can track that list.
        refreshLayout.setListView(listView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is skipped while a load is running. Before a load has created the
                // adapter (the first one failed) there are no rows to clear, so it only loads.
                if (!loading && adapter == null) {
                    getChatCategoryListData();
                } else if (!loading && adapter.getItems() != null) {
                    adapter.getItems().clear();
                    adapter.notifyDataSetChanged();
                    getChatCategoryListData();
                }
            }
        });
        registerForContextMenu(listView);
        // The first load starts as soon as the view is built.
        getChatCategoryListData();
        return rootView;
    }

    public void getChatCategoryListData() {
        DefaultResultListener<ChatShopCategoryData> listener = new DefaultResultListener<ChatShopCategoryData>() {
            @Override
            public void onResult(ChatShopCategoryData result) {
                handleCategoryData(result);
            }
            
            @Override  
            public void onFinish() {
            	super.onFinish();
            	// The callback can arrive after the host activity has gone or is finishing. The
            	// guard stops this code from touching views in that case, and then loading stays
            	// true.
            	if (getActivity() != null && !getActivity().isFinishing()) {
                    loading = false;
                    refreshLayout.setRefreshing(loading);
                }
			}

			// A failed request does nothing here: no toast is shown and the list is left as it
			// was.
			@Override
            public void onFail() {
				
            }
            public void handleCategoryData(ChatShopCategoryData result) {
            	if (getActivity() != null && !getActivity().isFinishing()) {
	                if (result != null) {
	                    // 100 is the success code. Any other code with a non-empty message shows
	                    // that message as a toast; an empty message shows nothing.
	                    if (result.getResultCodeInt() == 100) {
	                        showCategories(result);
	                    } else if (!result.getResultMessage().equalsIgnoreCase("")) {
	                        ToastManager.showToast(getActivity(), result.getResultMessage());
	                    }
	                } else {
	                	// A null result shows a fixed failure toast.
	                	ToastManager.showCardToast(getActivity(), R.string.str_chat_shop_category_load_fail);
	                }
            	}
            }
        };

        // Set before execute so that a refresh during the request is ignored.
        loading = true;
        new ChatShopCategoryCommand(listener,getActivity(),ChatShopCategoryData.class,false).execute();
    }

    /**
     * On the first success the adapter is created, filled and attached. After that the adapter
     * keeps the new list reference and is notified. It holds that exact list, so the refresh's
     * clear() empties the data object's own list.
     */
    private void showCategories(ChatShopCategoryData data) {
        if (adapter == null) {
            adapter = new ChatShopCategoryAdapter(getActivity());
            adapter.setItems(data.getResultData());
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(data.getResultData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getScreenName() {
        return "아바타샵";
    }

    /**
     * Adapter over a list of categories. The list is assigned by reference in setItems and must be
     * set before the adapter is attached, because getCount reads its size.
     */
    class ChatShopCategoryAdapter extends BaseAdapter {
        private List<ChatShopCategory> items;
        private final LayoutInflater inflater;
        private Context context;
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        };

        public ChatShopCategoryAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public List<ChatShopCategory> getItems() {
            return this.items;
        }

        public void setItems(List<ChatShopCategory> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return getCategory(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        public ChatShopCategory getCategory(int position) {
            return this.items.get(position);
        }

        /**
         * Uses the view-holder pattern. The holder is stored on the row under the
         * R.integer.tag_common key, so a recycled row skips the findViewById calls.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.chat_shop_category_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_item);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.item_image);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.item_text_title);
                viewHolder.moreIcon = (ImageView) convertView.findViewById(R.id.ivMore);
                convertView.setTag(R.integer.tag_common, viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.integer.tag_common);
            }
            ChatShopCategory category = this.items.get(position);
            // The thumbnail is requested at the _64 size from ThumbnailUtil.
            ImageViewKt.loadNoRound(viewHolder.image, ThumbnailUtil.getMediaThumbnail(category.getThumbimagepath(),ThumbnailUtil.MediaThumbnailType._64));
            viewHolder.titleText.setText(category.getName());
            // The constant comes first, so a null flag is handled. Only "Y" shows the new icon;
            // null or any other value shows the arrow.
            if ("Y".equals(category.getNewiconyn())) {
                viewHolder.moreIcon.setImageResource(R.drawable.ico_listnew);
            } else {
                viewHolder.moreIcon.setImageResource(R.drawable.ico_arrow_gray);
            }
            // The position is written again on every bind because a recycled row can show a
            // different position. The shared click listener reads it back.
            viewHolder.layout.setTag(R.integer.tag_common, position);
            viewHolder.layout.setOnClickListener(itemClickListener);
            return convertView;
        }
        class ViewHolder {
            LinearLayout layout;
            ImageView image;
            TextView titleText;
            ImageView moreIcon;
        }
    }
    /**
     * One listener serves every row and reads the position from the tag set in getView. It starts
     * the activity through getActivity, so the result reaches ChatShopCategoryFActivity's
     * onActivityResult under request code 1212.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	int position = (Integer) v.getTag(R.integer.tag_common);
            ChatShopFActivity.startActivityForResult(getActivity(), adapter.getCategory(position).getCategoryno(), adapter.getCategory(position).getName(),1212);
        }
    };
}

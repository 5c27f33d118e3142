/*
 * Shows the current user's items in one shop category, picked by the SHOPPOSITION extra, loading
 * them through one of four server commands into a ListView with a clickable footer. Positions 0 to
 * 2 fetch their list in one request, and showResults replaces the adapter's rows. Position 3 pages
 * through results 20 at a time: the scroll listener calls loadPage, appendPage merges each page
 * into the shared items list, and the loading, hasMore and pageNo fields keep requests from
 * repeating. Position 3 rows also offer rename and delete, both sent as one edit command. Tapping
 * a row opens ShopMyListActivity with request code 1212, and a result of 1 from it becomes this
 * screen's result.
 */
package com.allerio.apps.popcorn.ui.chat.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.shop.ActiconCategoryCommand;
import com.allerio.apps.popcorn.command.shop.ChargeMinimeCategoryCommand;
import com.allerio.apps.popcorn.command.shop.EditCustomMinimeCommand;
import com.allerio.apps.popcorn.command.shop.MinimeCategoryCommand;
import com.allerio.apps.popcorn.command.shop.ModifyMinimeCategoryCommand;
import com.allerio.apps.popcorn.common.Define;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.shop.ShopListModel;
import com.allerio.apps.popcorn.model.shop.ShopListResultData;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.utils.SchemeUtils;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ShopMyFActivity extends BaseChocoFragmentActivity {

    public static final String SHOPNAME = "SHOPNAME";

    public static final String SHOPMYCOUNT = "SHOPMYCOUNT";

    public static final String SHOPPOSITION = "SHOPPOSITION";

    private ShopItemAdapter adapter;
    /**
     * Result handed back to the caller; it starts as RESULT_OK and becomes 1 when
     * ShopMyListActivity returns 1 for request code 1212.
     */
    private int resultCode = Activity.RESULT_OK;
    private View footerView;
    /**
     * Rows asked for per page; a page shorter than this ends paging.
     */
    private final int pageSize = 20;
    /**
     * True while a page request is in flight, so scroll callbacks send no second request; loadPage
     * clears it on a code-100 reply or on failure.
     */
    private boolean loading = false;
    private int totalCount = 0;
    private ListView listView;
    private String shopName;
    private int shopPosition = 0;
    /**
     * In paging mode this is the same list object the adapter shows, so rows appended here appear
     * after notifyDataSetChanged.
     */
    private ArrayList<ShopListResultData> items = new ArrayList<ShopListResultData>();
    private boolean hasMore = false;
    /**
     * 1-based number of the next page to request; refreshList resets it to 1, and appendPage
     * advances it only after a full page.
     */
    private int pageNo = 1;

    public static final int REQUEST_ACT = 500;

    /**
     * Only this position pages on scroll and shows the edit and delete buttons in each row.
     */
    public static final int CATEGORY_POSITION_CUSTOM_MINIME = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_category_fragment_activity_layout);

        Intent intent = getIntent();
        // getExtras() must not be null here, or this line throws before any setup runs.
        int testCount = intent.getExtras().getInt(ShopMyFActivity.SHOPMYCOUNT);
        shopName = intent.getExtras().getString(ShopMyFActivity.SHOPNAME);
        shopPosition = intent.getExtras().getInt(ShopMyFActivity.SHOPPOSITION);
        // Runs after shopName is read, since the action bar title is formatted with it.
        permissionHelper();
        // Creates listView and footerView, which refreshList uses, so it must run before the first
        // load.
        resultHelper();
        // Sets a result at once, so the caller gets RESULT_OK even if the screen closes before the
        // user does anything.
        setResult(resultCode);
        if (testCount == 0) {
            refreshList(false);
        } else {
            refreshList(false);
        }
    }

    /**
     * Sets the action bar title from shopName; its back button goes through onBackPressed, so the
     * current resultCode is returned.
     */
    private void permissionHelper() {
        setActionBarVisible(true);
        setActionBarLayout(R.layout.actionbar_back_centertext);
        setActionBarText1(getString(R.string.str_shop_my_title, shopName));
        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sets the result again because onActivityResult may have changed resultCode after
        // onCreate.
        setResult(resultCode);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1212 is the request code passed when a row opens ShopMyListActivity; only result code 1
        // is kept, and any other code leaves the stored value unchanged.
        if (requestCode == 1212) {
            if (resultCode == 1) {
                this.resultCode = resultCode;
            }
        } else if (requestCode == REQUEST_ACT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // data.getExtras() must be non-null here; both branches reload the list from
                    // page 1.
                    if (data.getExtras().getBoolean("key") == true) {
                        refreshList(true);
                    } else {
                        refreshList(false);
                    }
                }
            }
        }
    }

    /*
    *  리스트뷰 처리
    * */
    private void resultHelper() {
        listView = (ListView) findViewById(R.id.my_list);

        footerView = getLayoutInflater().inflate(R.layout.shop_listview_footer, null, false);

        // Tapping the footer opens a fixed web address through SchemeUtils.
        footerView.setOnClickListener((view) -> {
            fadeIn(view);
        });

        listView.addFooterView(footerView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only the custom category loads more pages on scroll; the other categories arrive
                // in one response.
                if (shopPosition == ShopMyFActivity.CATEGORY_POSITION_CUSTOM_MINIME) {
                    // totalItemCount counts the footer too. With 20 rows plus the footer (21) and
                    // 8 visible, count is 13, so the bottom is reached once firstVisibleItem is
                    // 13.
                    int count = totalItemCount - visibleItemCount;
                    int j = 0;
                    if (items.size() > 0) {
                        j = items.size();
                    } else {
                        // Before any rows exist the threshold is one page, so a load waits until
                        // the list holds at least pageSize entries.
                        j = pageSize;
                    }
                    // loading is set before the request goes out, so later scroll events during
                    // the request don't start a second load of the same page.
                    if ((firstVisibleItem >= (count)) && (totalItemCount >= j) && (loading == false) && hasMore == true) {
                        loading = true;
                        loadPage(pageNo);
                    }
                }
            }
        });
    }

    // Opens the page linked from the list footer
    private void fadeIn(View view) {
        SchemeUtils.branchActivityToUrl(this, "http://shop.example/home/post/1");

    }

    private void refreshList(boolean isModify) {
        // With pageNo at 1, appendPage replaces the shown rows instead of appending, and with
        // hasMore false the scroll listener stays idle until the first page arrives.
        pageNo = 1;
        hasMore = false;
        loadCategory(shopPosition);
        listView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * Used by positions 0 to 2: the first response creates and attaches the adapter, and later
     * ones swap in the new list.
     */
    private void showResults(List<ShopListResultData> results) {
        if (adapter == null) {
            adapter = new ShopItemAdapter(getBaseContext());
            adapter.setItems(results);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(results);
            adapter.notifyDataSetChanged();
        }
    }


    private void appendPage(ShopListModel model) {
        // init adapter
        if (adapter == null) {
            adapter = new ShopItemAdapter(getBaseContext());
            // Keeps the response list itself, so later pages added to items reach the adapter
            // without another setItems.
            items = model.getResultData();
            adapter.setItems(items);
            listView.setAdapter(adapter);
        } else if (pageNo == 1) {
            // A reload starts over: its first page replaces the rows shown.
            items = model.getResultData();
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }

        // A reply with no rows ends paging and shows the footer.
        if (model.getResultData().size() != 0) {
            int i = model.getResultData().size();
            // For example, 20 rows set hasMore and move pageNo from 1 to 2, while 7 rows end
            // paging with pageNo left unchanged.
            if (i < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
            }

            // Page 1 rows are already in place through setItems, so only later pages are appended;
            // adding them to items adds them to the adapter's list too.
            if (pageNo > 1) {
                for (int k = 0; k < i; k++) {
                    items.add(model.getResultData().get(k));
                }
            }

            if (hasMore) {
                pageNo++;
                // The footer is hidden while more pages are expected and shown once the end is
                // reached.
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else {
            hasMore = false;
            footerView.setVisibility(View.VISIBLE);
        }
    }
    /*
    * 커맨드
    * */

    private void scopeHelper() {
        // Loader for position 0: one request, and its rows replace the list.
        DefaultResultListener listener = new DefaultResultListener() {
            @Override
            public void onResult(Object result) {
                ShopListModel model = (ShopListModel) result;
                handleModel(model);
            }

            @Override
            public void onFail() {

            }

            public void handleModel(ShopListModel model) {
                // Returns early when the base context is gone, so no toast or list update is
                // tried.
                if (getBaseContext() == null) {
                    return;
                }
                if (model != null) {
                    // 100 is the success code; other codes show the server's message, but only
                    // when it is not empty.
                    if (model.getResultCodeInt().intValue() == 100) {
                        totalCount = model.getResultDataCount();
                        showResults(model.getResultData());
                    } else {
                        if (!model.getResultMessage().equalsIgnoreCase("")) {
                            ToastManager.showToast(getBaseContext(), model.getResultMessage());
                        }
                    }
                } else {
                    ToastManager.showCardToast(getBaseContext(), R.string.str_chat_shop_category_load_fail);
                }

            }
        };

        MinimeCategoryCommand commandMinime = new MinimeCategoryCommand(listener, getBaseContext(), ShopListModel.class, true, ChocoApplication.getInstance().getUserNo());
        // The current user is sent as both the owner in the constructor and the targetUserNo
        // parameter.
        commandMinime.put("targetUserNo", ChocoApplication.getInstance().getUserNo());
        commandMinime.execute();
    }

    private void lifecycleHandler() {
        DefaultResultListener listener = new DefaultResultListener() {
            @Override
            public void onResult(Object result) {
                ShopListModel model = (ShopListModel) result;
                handleModel(model);
            }

            @Override
            public void onFail() {

            }

            public void handleModel(ShopListModel model) {

                if (getBaseContext() == null) {
                    return;
                }
                if (model != null) {
                    if (model.getResultCodeInt().intValue() == 100) {
                        totalCount = model.getResultDataCount();
                        showResults(model.getResultData());
                    } else {
                        if (!model.getResultMessage().equalsIgnoreCase("")) {
                            ToastManager.showToast(getBaseContext(), model.getResultMessage());
                        }
                    }
                } else {
                    ToastManager.showCardToast(getBaseContext(), R.string.str_chat_shop_category_load_fail);
                }
            }
        };

        // Loader for position 1; its reply is handled the same way as in scopeHelper.
        ChargeMinimeCategoryCommand commandMinime = new ChargeMinimeCategoryCommand(listener, getBaseContext(), ShopListModel.class, true, ChocoApplication.getInstance().getUserNo());
        commandMinime.put("targetUserNo", ChocoApplication.getInstance().getUserNo());
        commandMinime.execute();
    }

    private void loadActiconCategory() {
        DefaultResultListener listener = new DefaultResultListener() {
            @Override
            public void onResult(Object result) {
                ShopListModel model = (ShopListModel) result;
                handleModel(model);
            }

            @Override
            public void onFail() {

            }

            public void handleModel(ShopListModel model) {
                if (getBaseContext() == null) {
                    return;
                }
                if (model != null) {
                    if (model.getResultCodeInt().intValue() == 100) {
                        totalCount = model.getResultDataCount();
                        showResults(model.getResultData());
                    } else {
                        if (!model.getResultMessage().equalsIgnoreCase("")) {
                            ToastManager.showToast(getBaseContext(), model.getResultMessage());
                        }
                    }
                } else {
                    ToastManager.showCardToast(getBaseContext(), R.string.str_chat_shop_category_load_fail);
                }
            }
        };

        // Loader for position 2; unlike the other loaders, it also sends the user's tid.
        ActiconCategoryCommand commandMinime = new ActiconCategoryCommand(listener, getBaseContext(), ShopListModel.class, true, ChocoApplication.getInstance().getUserNo());
        commandMinime.put("targetUserNo", ChocoApplication.getInstance().getUserNo());
        commandMinime.put("userTid", ChocoApplication.getInstance().getUserTid());
        commandMinime.execute();
    }

    /**
     * The parameter hides the pageNo field; callers pass the field, and appendPage advances it.
     */
    private void loadPage(final int pageNo) {

        DefaultResultListener listener = new DefaultResultListener() {
            @Override
            public void onResult(Object result) {
                ShopListModel model = (ShopListModel) result;
                handleModel(model);
            }

            @Override
            public void onFail() {
                // Clearing the flag lets a later scroll retry the same page.
                loading = false;
            }

            public void handleModel(ShopListModel model) {
                if (getBaseContext() == null) {
                    return;
                }
                if (model != null) {
                    if (model.getResultCodeInt().intValue() == 100) {
                        totalCount = model.getResultDataCount();
                        // Cleared before appendPage runs, so the listener may request the next
                        // page as soon as rows are added.
                        loading = false;
                        appendPage(model);
                    } else {
                        if (!model.getResultMessage().equalsIgnoreCase("")) {
                            ToastManager.showToast(getBaseContext(), model.getResultMessage());
                        }
                    }
                } else {
                    ToastManager.showCardToast(getBaseContext(), R.string.str_chat_shop_category_load_fail);
                }
            }
        };

        ModifyMinimeCategoryCommand commandMinime = new ModifyMinimeCategoryCommand(listener, getBaseContext(), ShopListModel.class, true, ChocoApplication.getInstance().getUserNo(), pageNo, pageSize);

        commandMinime.put("targetUserNo", ChocoApplication.getInstance().getUserNo());
        // The page number and page size are sent both to the constructor and as string parameters.
        commandMinime.put("pageNo", Integer.toString(pageNo));
        commandMinime.put("articleCount", Integer.toString(pageSize));
        commandMinime.execute();
    }

    /**
     * Picks the loader by shop position; a position outside 0 to 3 sends no request and leaves the
     * list without an adapter.
     */
    private void loadCategory(int position) {
        switch (position) {
            case 0:
                scopeHelper();
                break;
            case 1:
                lifecycleHandler();
                break;
            case 2:
                loadActiconCategory();
                break;
            case CATEGORY_POSITION_CUSTOM_MINIME:
                loadPage(pageNo);
                break;
        }
    }

    /*
     * 커스텀 어댑터
     */

    class ShopItemAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private Context context;

        /**
         * Holds the list reference passed to setItems, so in paging mode renames and deletes act
         * on the activity's items list.
         */
        private List<ShopListResultData> items;

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids change when a row is removed.
            return position;
        }

        public ShopItemAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setItems(List<ShopListResultData> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // setItems must run before the adapter is attached; both places that create it do so.
            return items.size();
        }


        public ShopListResultData getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.chat_shop_my_category_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                // The holder is stored under the R.integer.tag_common key, so recycled views get
                // their holder back without new lookups.
                convertView.setTag(R.integer.tag_common, viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.integer.tag_common);
            }
            // Holder listeners are created once per inflated view, so the current position is
            // stored on each bind for them to read.
            viewHolder.setPosition(position);
            ShopListResultData item = items.get(position);
            // Prefers the thumbnail image and falls back to the icon path when the thumbnail is
            // null.
            if(item.getThumbimagepath() != null) {
                ImageViewKt.loadNoRound(viewHolder.image, ThumbnailUtil.getImgUrl(item.getThumbimagepath()));
            } else {
                ImageViewKt.loadNoRound(viewHolder.image, ThumbnailUtil.getImgUrl(item.getIconimagepath()));
            }
            viewHolder.title.setText(item.getName());

            return convertView;

        }

        /**
         * Caches a row's views and installs its click listeners once, when the view is inflated;
         * each bind updates position, so a recycled row acts on the item now shown.
         */
        class ViewHolder {
            LinearLayout llItem;
            ImageView image;
            TextView title;
            Button editButton;
            Button deleteButton;
            ImageView more;
            int position;

            ViewHolder(View root) {
                llItem = (LinearLayout) root.findViewById(R.id.ll_item);
                image = (ImageView) root.findViewById(R.id.item_image);
                title = (TextView) root.findViewById(R.id.item_text_title);
                more = (ImageView) root.findViewById(R.id.ivMore);
                editButton = (Button) root.findViewById(R.id.button_edit);
                deleteButton = (Button) root.findViewById(R.id.button_delete);

                // itemClick is a field initializer, which Java runs before this constructor body,
                // so it is already set here.
                llItem.setOnClickListener(itemClick);

                if (shopPosition == ShopMyFActivity.CATEGORY_POSITION_CUSTOM_MINIME) {
                    editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = getPosition();
                            final ShopListResultData model = items.get(position);
                            if (model != null) {
                                showEditDialog(v.getContext(), model, position);
                            }
                        }
                    });
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = getPosition();
                            final ShopListResultData model = items.get(position);
                            // An empty name tells sendRename to delete: on success the row is
                            // removed, not renamed.
                            sendRename(model, "", v.getContext(), position);
                        }
                    });
                } else {
                    editButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                }
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            View.OnClickListener itemClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String thumbPath;

                    int position = getPosition();

                    // Chooses the header image the same way getView does: thumbnail first, then
                    // icon.
                    if (adapter.getItemAt(position).getThumbimagepath() != null) {
                        thumbPath = adapter.getItemAt(position).getThumbimagepath();
                    } else {
                        thumbPath = adapter.getItemAt(position).getIconimagepath();
                    }

                    // shopPosition goes as a string, which ShopMyListActivity turns back into an
                    // int; 1212 is the request code onActivityResult checks.
                    ShopMyListActivity.startActivityForResult(ShopMyFActivity.this, String.valueOf(adapter.getItemAt(position).getCategoryno()), adapter.getItemAt(position).getName(), adapter.getItemAt(position).getStore_seq(), adapter.getItemAt(position).getType(), shopName, thumbPath, String.valueOf(shopPosition), 1212);
                }
            };
        }

        /*
         * 커스텀 에딧
         */

        private void showEditDialog(Context context, final ShopListResultData model, final int position) {
            final EditText editText = new EditText(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            editText.setLayoutParams(params);
            editText.setText(model.getName());

            // The cursor goes to the end of the current name; this is skipped for a null or empty
            // name.
            if (StringUtils.isNotEmpty(model.getName()) && model.getName().length() > 0) {
                editText.setSelection(model.getName().length());
            }

            final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
            dialogBuilder.setCustomTitle(R.string.str_address_popup_menu_name);
            dialogBuilder.setCustomNegativeButton(com.weldedex.lib.R.string.cancel, null);
            dialogBuilder.setCustomPositiveButton(R.string.common_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = editText.getText().toString();
                    // Empty input is ignored and the dialog stays open, so a rename never turns
                    // into a delete.
                    if (StringUtils.isEmpty(name)) {
                        return;
                    }
                    sendRename(model, name, context, position);

                    // The dialog closes right after the request is sent, without waiting for its
                    // reply.
                    AlertDialog dialog = dialogBuilder.getDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialogBuilder.setCustomView(editText);
            dialogBuilder.create();
            dialogBuilder.show();
        }

		/*
         * 커스텀 에딧
		 */

        private void sendRename(final ShopListResultData model, final String name, Context context, final int position) {
            // Uses the logged-in user's number; nothing is sent unless both it and the category
            // number are non-empty.
            String userNo = ChocoApplication.getInstance().getLoginUser().getUserNo();
            String categoryNo = String.valueOf(model.getCategoryno());
            if (StringUtils.isNotEmpty(userNo) && StringUtils.isNotEmpty(categoryNo)) {
                EditCustomMinimeCommand command = new EditCustomMinimeCommand(new DefaultResultListener() {
                    @Override
                    public void onResult(Object result) {
                        BaseVo baseVo = (BaseVo) result;
                        onEditResult(baseVo);
                    }

                    @Override
                    public void onFail() {

                    }

                    // A failed reply changes nothing; on success a non-empty name renames the row
                    // in place, while an empty one removes the row at the position captured when
                    // the button was tapped.
                    public void onEditResult(BaseVo baseVo) {
                        // 응답 코드가 success인지 확인하고...
                        if (baseVo.getResultCode().equals(Define.ResponseCode.RESULT_CODE_SUCCESS)) {
                            if (StringUtils.isNotEmpty(name)) {
                                model.setName(name);
                                notifyDataSetChanged();
                            } else {
                                // Removes by index from the adapter's list; in paging mode this is
                                // the same list as the activity's items.
                                items.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }, getApplicationContext(), userNo, categoryNo, name);
                command.execute();
            }
        }
    }
}

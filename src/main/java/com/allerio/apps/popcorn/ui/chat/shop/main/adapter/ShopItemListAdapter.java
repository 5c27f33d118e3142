/*
 * Backs a ListView of shop items. getView reuses recycled rows, caches their child views in an
 * ItemViewHolder stored as a tag, and binds a thumbnail, a title, an optional price area, a new
 * mark and an optional seller name. Every row shares one click listener. It reads the row's
 * position from a tag and either prompts for sign-in or opens the item's detail screen for a
 * result. categoryData starts null, so setCategoryData must be called before the list asks for a
 * count.
 */
package com.allerio.apps.popcorn.ui.chat.shop.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.shop.ShopAllFreeResultData;
import com.allerio.apps.popcorn.ui.billing.ShopItemDetailActivity;
import com.allerio.apps.popcorn.utils.DataUtils;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ShopItemListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<ShopAllFreeResultData> categoryData;
    private boolean showNewMark = false;
    private Context context;

    public List<ShopAllFreeResultData> getCategoryData() {
        return categoryData;
    }

    public void setCategoryData(List<ShopAllFreeResultData> categoryData) {
        // Stores the caller's list as is; the list view reflects it after notifyDataSetChanged.
        this.categoryData = categoryData;
    }

    /**
     * showMark is fixed here and applies to every row, because getView checks only this flag.
     */
    public ShopItemListAdapter(Context ctx, boolean showMark) {
        context = ctx;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        showNewMark = showMark;
    }

    @Override
    public int getCount() {
        return categoryData.size();
    }

    @Override
    public ShopAllFreeResultData getItem(int arg0) {
        return categoryData.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is simply the position, so it does not follow an item if the list is reordered.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ItemViewHolder holder = null;

        // A recycled row is reused as is; only a missing row is inflated, attached to the parent
        // only for layout params.
        if (view == null) {
            view = inflater.inflate(R.layout.shop_new_item_list_row, parent, false);
        }

        Object holderObj = view.getTag(R.integer.tag_common);
        // A fresh row has no tag and gets a new holder. A recycled row reuses its cached views, so
        // findViewById runs once per row view. The instanceof check also rejects a different
        // object stored under the same key.
        if (holderObj == null || !(holderObj instanceof ItemViewHolder)) {
            holder = new ItemViewHolder();
            holder.itemLayout = view.findViewById(R.id.ll_item);
            holder.berryArea = (RelativeLayout) view.findViewById(R.id.item_berry_area);
            holder.itemImage = (ImageView) view.findViewById(R.id.item_image);
            holder.newImage = view.findViewById(R.id.image_new);
            holder.titleText = view.findViewById(R.id.item_text_title);
            holder.sellerText = view.findViewById(R.id.item_text_seller);
            holder.berryText = view.findViewById(R.id.berry_ea);
            view.setTag(R.integer.tag_common, holder);
        } else {
            holder = (ItemViewHolder) holderObj;
        }


        ShopAllFreeResultData item = getItem(position);
        String imgUrl = item.getThumbimagepath();
        String title = item.getName();
        // The price must be a decimal integer string, because parseInt throws otherwise.
        int price = Integer.parseInt(item.getPrice());

        ImageViewKt.loadNoRound(holder.itemImage, imgUrl);
        holder.titleText.setText(title);
        // Both branches set visibility because a recycled row may still show the previous item's
        // price area. A price of 0 hides the area and leaves its old text unseen.
        if (price > 0) {
            String text = context.getString(R.string.str_shop_berry_amount, DataUtils.numToCommaString(price));
            holder.berryText.setText(Html.fromHtml(text));
            holder.berryArea.setVisibility(View.VISIBLE);
        } else {
            holder.berryArea.setVisibility(View.GONE);
        }


        // The position is re-tagged on every bind, so a recycled row's click resolves to the item
        // it shows now.
        holder.itemLayout.setTag(R.integer.tag_common, position);
        holder.itemLayout.setOnClickListener(itemClickListener);
        if (showNewMark) {
            holder.newImage.setVisibility(View.VISIBLE);
        } else {
            holder.newImage.setVisibility(View.GONE);
        }

        // isNotEmpty is false for null and for an empty string, and in both cases the seller line
        // is hidden.
        if (StringUtils.isNotEmpty(item.getBrand_nm())) {
            holder.sellerText.setText(item.getBrand_nm());
            holder.sellerText.setVisibility(View.VISIBLE);
        } else {
            holder.sellerText.setVisibility(View.GONE);
        }

        return view;
    }


    class ItemViewHolder {
        RelativeLayout itemLayout;
        RelativeLayout berryArea;
        ImageView itemImage;
        ImageView newImage;
        TextView titleText;
        TextView sellerText;
        TextView berryText;
    }

    /**
     * A single listener instance serves all rows. The item is looked up through getItem when the
     * tap happens, so it indexes whatever list is current then.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag(R.integer.tag_common);

            ChocoApplication chocoApplication = ChocoApplication.getInstance();
            // Login state is checked at click time, so signing in after the list was drawn takes
            // effect without rebinding.
            if(chocoApplication.isLogedInWithMigratedAccount() == false){
                showLoginDialog();
            }else {
                // The context must be an Activity for this cast. The result of the detail screen
                // returns to it with request code 1212.
                ShopItemDetailActivity.startActivityForResult((Activity) context, getItem(pos).getType(), getItem(pos).getSet_seq(), getItem(pos).getProduct_seq(), 1212);
            }
        }
    };


    /**
     * OK starts the sign-in screen and closes the dialog, and Cancel only closes it. builder is
     * final so both callbacks can reach its dialog.
     */
    private void showLoginDialog() {
        final CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setCustomMessage(R.string.str_login_request);
        builder.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignInActivity.start(context, "", true);
                builder.getDialog().dismiss();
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

    View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
}

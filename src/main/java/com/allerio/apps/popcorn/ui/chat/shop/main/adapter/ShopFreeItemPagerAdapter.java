/*
 * Supplies the pages of a ViewPager of shop items. Each page is inflated fresh, filled from the
 * item at its position with a title, either a price or a free label, and an icon image, and then
 * attached to the container. Tapping a page's thumbnail checks the login state at that moment and
 * either asks the user to sign in or opens the item detail screen for a result. setData only swaps
 * the list reference. The pager sees the new list after notifyDataSetChanged, and every page is
 * then rebuilt.
 */
package com.allerio.apps.popcorn.ui.chat.shop.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.shop.ShopAllFreeResultData;
import com.allerio.apps.popcorn.ui.billing.ShopItemDetailActivity;
import com.allerio.apps.popcorn.utils.DataUtils;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;

public class ShopFreeItemPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ShopAllFreeResultData> items;

    private ImageLoadHelper imageLoadHelper;

    public ShopFreeItemPagerAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(context);
        imageLoadHelper = new ImageLoadHelper();
        items = new ArrayList<ShopAllFreeResultData>();
    }

    /**
     * Replaces the list reference without notifying the pager, so the caller triggers
     * notifyDataSetChanged for the change to show.
     */
    public void setData(ArrayList<ShopAllFreeResultData> item){
        items = item;
    }


    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager treat every existing page as removed on
        // notifyDataSetChanged. Each page is then destroyed and built again through
        // instantiateItem, so no page keeps data from the old list.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {


        // Inflated without a parent because the view is attached to the container by hand at the
        // end of this method.
        View view1 = inflater.inflate(R.layout.viewpager_item_shop_all_free, null);

        final RelativeLayout thumbnailLayout = (RelativeLayout) view1.findViewById(R.id.free_item_thumbnail_layout);
        final View inChargeLayout = view1.findViewById(R.id.in_charge_layout);
        final ImageView thumbnailImage = (ImageView) view1.findViewById(R.id.free_item_thumbail_img);
        final TextView titleText = (TextView) view1.findViewById(R.id.free_item_title_txt);
        final TextView freeText = (TextView) view1.findViewById(R.id.text_free);
        final TextView priceText = (TextView) view1.findViewById(R.id.text_price);

        // With an empty list getCount is zero and no page is requested, so this guard only leaves
        // the layout unfilled if the list is empty or null.
        if ( items != null && items.size() > 0) {

            final ShopAllFreeResultData item = items.get(position);

            titleText.setText(item.getName());

            // Price strings must hold decimal integers, because parseInt throws
            // NumberFormatException on anything else, including null.
            int price = Integer.parseInt(items.get(position).getPrice());
            int cyprice = Integer.parseInt(items.get(position).getCyprice());
            // A price of 1500 shows the charge layout with the formatted amount inserted into an
            // HTML string resource and hides the free label. A price of 0 or below hides the
            // charge layout and shows the free label.
            if(price > 0){
                inChargeLayout.setVisibility(View.VISIBLE);
                freeText.setVisibility(View.GONE);
                priceText.setText(Html.fromHtml(context.getString(R.string.str_shop_berry_amount, DataUtils.numToCommaString(price))));//미니홈피 상품 가격 텍스트 설정
            } else {
                inChargeLayout.setVisibility(View.GONE);
                freeText.setVisibility(View.VISIBLE);
            }

            // Pages use the icon image path, while the list rows use the thumbnail path.
            ImageViewKt.loadNoRound(thumbnailImage, item.getIconimagepath());

            // The listener captures the final item, so a tap always acts on the item this page was
            // built for.
            thumbnailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*
                     * 1. 비가입자 - 로그인 팝업
                     * 2. 가입자 - 상세 페이지
                     */
                    ChocoApplication chocoApplication = ChocoApplication.getInstance();
                    if (chocoApplication.isLogedInWithMigratedAccount() == false) {
                        showLoginDialog();
                    } else {
                        // The context must be an Activity, or this cast throws. The detail
                        // screen's result returns to that Activity with request code 1212.
                        ShopItemDetailActivity.startActivityForResult((Activity) context, item.getType(), item.getSet_seq(), item.getProduct_seq(), 1212);
                    }
                }
            });
        }

        // The inflated view itself is the key object returned to the pager, which destroyItem
        // removes and isViewFromObject compares.
        view.addView(view1, 0);

        return view1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    public class ViewHolder {

    }

    private void showLoginDialog() {
        // The builder is final so the button callbacks can reach its dialog to dismiss it.
        final CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setCustomMessage(R.string.str_login_request);
        // OK opens the sign-in screen and then closes the dialog, and Cancel only closes it.
        builder.setCustomPositiveButton(R.string.str_common_ok, (view) -> goToSignIn(builder,view));
        builder.setCustomNegativeButton(R.string.str_common_cancel, (view) -> dismissDialog(builder,view));
        builder.show();
    }

    private void goToSignIn(CustomDialogBuilder builder, View view) {
        SignInActivity.start(context,"",true);
        builder.getDialog().dismiss();
    }

    private static void dismissDialog(CustomDialogBuilder builder, View view) {
        builder.getDialog().dismiss();
    }
}

/*
 * Builds a row of category tabs inside a ViewGroup supplied by the caller and keeps exactly one
 * tab highlighted. The constructor first inserts a synthetic recently-used entry (category number
 * -10) at index 0. It then inflates one tab per entry, picks the starting selection by matching
 * categoryNo, and wires an extra button with the index one past the last tab. Clicking a tab moves
 * the highlight and reports that category's number, count, index and parsed store and type values
 * to the listener. Clicking the extra button opens the shop screen instead. Although the class
 * extends View, all visible items live in the passed ViewGroup.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allerio.apps.popcorn.model.avatar.AvatarCategoryListResultData;
import com.allerio.apps.popcorn.ui.chat.shop.main.ShopMainActivity;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AvatarCategoryListScrollView extends View {
    /**
     * Index of the synthetic recently-used entry that the constructor inserts at the front of the
     * category list.
     */
    final static public int AVATAR_POSITION_LATELY = 0;

    private final List<AvatarCategoryListResultData> categories;
    private final Context context;
    /**
     * itemViews and alphaViews are filled in the same loop, so index i in both lists refers to the
     * same tab.
     */
    private final List<View> itemViews = new ArrayList<>();
    private final List<ImageView> alphaViews = new ArrayList<>();
    private int selectedIndex = AVATAR_POSITION_LATELY;
    private OnCategorySelectListener listener = null;

    public interface OnCategorySelectListener {
        void onButtonClick(int categoryNo, int categoryCnt, int pos,
                           View view, int storeSeq, int weldedexSVCtype);
    }

    class CategoryClickListener implements OnClickListener {
        private final int position;

        CategoryClickListener(int index) {
            this.position = index;
        }

        @Override
        public void onClick(View view) {
        	
            // The extra button's index equals categories.size(), which is also itemViews.size().
            // So the button skips the highlight change.
            if (position < itemViews.size()) {
                selectCategory(position);
            }

            OnCategorySelectListener listener = AvatarCategoryListScrollView.this.listener;
            // With no listener set, a click only moves the highlight, and the shop button does
            // nothing.
            if (listener == null)
                return;

            // Only the extra button gets here, because every tab index is below categories.size().
            if (position >= categories.size()) {
                Intent intent = new Intent(context, ShopMainActivity.class);
                context.startActivity(intent);
            } else {
                AvatarCategoryListResultData categoryData = categories.get(position);
                String seq = categoryData.getStore_seq();
                String svcType = categoryData.getType();

                int itemSeq, weldedexSVCtype;

                // Store seq and type arrive as strings. A null or non-numeric value makes
                // Integer.parseInt throw; the code then falls back to 0 and logs a warning, so the
                // listener always receives a number.
                try {
                    itemSeq = Integer.parseInt(seq);
                } catch (Exception e) {
                    itemSeq = 0;
                    Timber.w("OnCategoryClickListener.onClick(): "
                            + "Wrong store seq, index=%d, %s", position, seq);
                }

                try {
                    weldedexSVCtype = Integer.parseInt(svcType);
                } catch (Exception e) {
                    weldedexSVCtype = 0;
                    Timber.w("OnCategoryClickListener.onClick(): "
                            + "Wrong weldedex type, index=%d, %s", position, svcType);
                }

                listener.onButtonClick(categoryData.getCategoryno(),
                        categoryData.getCategorycnt(), position, view, itemSeq, weldedexSVCtype);
            }
        }
    }

    public AvatarCategoryListScrollView(Context context, ViewGroup vg, View btn,
                                        List<AvatarCategoryListResultData> categories, int categoryNo) {
        super(context);

        this.context = context;
        // A null list becomes an empty one, so only the recently-used tab is shown. A list passed
        // in is changed in place by the insert below, so it must accept add.
        if (categories == null)
            categories = new ArrayList<>();

        AvatarCategoryListResultData data = new AvatarCategoryListResultData();
        data.setCategoryno(-10);
        data.setCategorycnt(0);
        categories.add(AVATAR_POSITION_LATELY, data);

        this.categories = categories;

        View v;
        List<View> list = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < this.categories.size(); i++) {
            v = inflater.inflate(R.layout.avatar_category_item, vg, false);
            
            v.setOnClickListener(new CategoryClickListener(i));
            
            AvatarCategoryListResultData categoryData = this.categories.get(i);
            ImageView iv = v.findViewById(R.id.avatar_category_item_iv);
            // Index 0 uses a fixed drawable and is selected when categoryNo is -10. Other tabs
            // load their icon from a URL and are matched by category number. If nothing matches,
            // selectedIndex stays 0. If several match, the last one wins.
            if (i == AVATAR_POSITION_LATELY) {
                iv.setImageResource(R.drawable.tap_avata_category_reuse);
                if (categoryNo == -10) {
                    selectedIndex = i;
                }
            } else {

                ImageViewKt.loadNoRound(iv, ThumbnailUtil.getImgUrl(categoryData.getIconimagepath()));
                if (categoryNo == categoryData.getCategoryno()) {
                    selectedIndex = i;
                }
            }

            list.add(v);
        }
        
        // Existing children are removed first, so building again into the same container replaces
        // its tabs instead of appending to them.
        vg.removeAllViews();

        for (View item : list) {
            vg.addView(item);
            itemViews.add(item);
            alphaViews.add((ImageView) item.findViewById(R.id.avatar_alpha));
        }

        ImageView iv = btn.findViewById(R.id.hompy_avatar_category_image);
        iv.requestLayout();
        
        // categories.size() is one past the last tab index, which is how onClick recognises the
        // shop button.
        btn.setOnClickListener(new CategoryClickListener(this.categories.size()));

        iv.setVisibility(View.VISIBLE);
        btn.setVisibility(View.VISIBLE);
        
        // selectedIndex only ever takes loop values here, so the index is always within itemViews.
        selectCategory(selectedIndex);
    }

    /**
     * Resets every tab to a transparent background with a 0.7 alpha overlay. Then it gives the
     * chosen tab the select color and a fully transparent overlay. index must be below
     * itemViews.size().
     */
    private void selectCategory(int index) {

        selectedIndex = index;

        for (View view : itemViews) {
            view.findViewById(R.id.avatar_category_bg).setBackgroundColor(Color.TRANSPARENT);
        }

        for (ImageView v : alphaViews) {
            v.setVisibility(View.VISIBLE);
            v.setAlpha(0.7f);
        }

        int color = context.getResources().getColor(R.color.chat_btn_select);
        itemViews.get(index).findViewById(
                R.id.avatar_category_bg).setBackgroundColor(color);

        alphaViews.get(index).setVisibility(View.VISIBLE);
        alphaViews.get(index).setAlpha(0);
    }

    public void setOnCategorySelectListener(OnCategorySelectListener l) {
    	
        this.listener = l;
    }
}

/*
 * Shows the shop's "all" tab: a free-item pager with dot indicators, four owned-item category rows
 * with counts, and the user's berry balance. loadAllFreeItems asks for the category "A" list; the
 * first entry of the result carries only the four owned-item counts, and the remaining entries
 * become pager pages. The counts are kept in fields, mirrored to ShopMainActivity through its
 * static setData, and read back from there in onResume. The berry balance is the sum of all cash
 * entries from the billing API. The charge button runs a validity check, which may route through a
 * terms screen before the charge screen opens.
 */
package com.allerio.apps.popcorn.ui.chat.shop.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.shop.ProductListCategoryCommand;
import com.allerio.apps.popcorn.model.billing.UserCashInfoModel;
import com.allerio.apps.popcorn.model.shop.ShopAllFreeListModel;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.billing.BillingChargeActivity;
import com.allerio.apps.popcorn.ui.chat.shop.PaidTermActivity;
import com.allerio.apps.popcorn.ui.chat.shop.ShopMyFActivity;
import com.allerio.apps.popcorn.ui.chat.shop.main.ShopMainActivity;
import com.allerio.apps.popcorn.ui.chat.shop.main.adapter.CustomViewPagerAdapter;
import com.allerio.apps.popcorn.ui.chat.shop.main.adapter.ShopFreeItemPagerAdapter;
import com.allerio.apps.popcorn.ui.chat.shop.main.view.CustomFreeItemViewPager;
import com.allerio.apps.popcorn.utils.DataUtils;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.network.BillingRestCallback;
import com.common.network.HttpUtil;
import com.weldedex.minihompy9.ui.account.SignInActivity;

import java.util.ArrayList;

public class ShopMainTabAllFragment extends ChocoFragment implements View.OnClickListener {

    /**
     * Cached from getActivity() in onCreate. It is used by the dialog, the row listener, the
     * command and the dot views.
     */
    private Context context;

    private LinearLayout naviLayout;
    private ImageView freeMoreImg, basicImg, minimeImg, acticonImg, modifyMinimeImg;
    private TextView minimeCountTxt, acticonCountTxt, modifyMinimeCountTxt;
    private LinearLayout basicLayout, minimeLayout, acticonLayout, modifyMinimeLayout;
    private CustomFreeItemViewPager freeItemViewPager;
    private ShopFreeItemPagerAdapter pagerAdapter;
    private ArrayList<View> naviItemViews;
    private Button chargeBtn;
    private TextView berryCountTxt;

    /**
     * Owned-item counts for the four rows. They stay 0 until the first entry of a list response,
     * or ShopMainActivity.reSetData, fills them. A non-zero basicCount is what lets onResume
     * refresh them from the activity.
     */
    private int basicCount = 0, minimeCount = 0, acticonCount = 0, myAvatarCount = 0;
    /**
     * Set to true only in onResume, after the first reload that follows a completed login, so that
     * reload happens once per fragment instance.
     */
    private boolean listLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        naviItemViews = new ArrayList<View>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shop_main_tab_all_new, container, false);

        freeItemViewPager = (CustomFreeItemViewPager) view.findViewById(R.id.free_item_viewpager);
        // The pager height is fixed at 264dp, converted to pixels for the current screen density.
        int imageHeight = DensityUtil.getDpToPix(getActivity(), 264d);
        freeItemViewPager.getLayoutParams().height = imageHeight;
        naviLayout = (LinearLayout) view.findViewById(R.id.free_item_viewpager_navi_layout);
        freeMoreImg = (ImageView) view.findViewById(R.id.free_item_more_img);

        basicImg = (ImageView) view.findViewById(R.id.basic_img);
        minimeImg = (ImageView) view.findViewById(R.id.minime_img);
        acticonImg = (ImageView) view.findViewById(R.id.acticon_img);
        modifyMinimeImg = (ImageView) view.findViewById(R.id.modify_minime_img);

        minimeCountTxt = (TextView) view.findViewById(R.id.minime_count_txt);
        acticonCountTxt = (TextView) view.findViewById(R.id.acticon_count_txt);
        modifyMinimeCountTxt = (TextView) view.findViewById(R.id.modify_minime_count_txt);

        basicLayout = (LinearLayout) view.findViewById(R.id.basic_layout);
        minimeLayout = (LinearLayout) view.findViewById(R.id.minime_layout);
        acticonLayout = (LinearLayout) view.findViewById(R.id.acticon_layout);
        modifyMinimeLayout = (LinearLayout) view.findViewById(R.id.modify_minime_layout);

        freeMoreImg.setOnClickListener(this);

        chargeBtn = (Button) view.findViewById(R.id.charge_btn);
        chargeBtn.setOnClickListener(this);
        berryCountTxt = (TextView) view.findViewById(R.id.berry_ea);

        freeItemViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears every dot, then selects the one at the pager's current item.
                // naviItemViews therefore needs an entry for every position the pager can report.
                if (naviItemViews != null && naviItemViews.size() > 0) {
                    for (int i = 0; i < naviItemViews.size(); i++) {
                        naviItemViews.get(i).setSelected(false);
                    }
                    naviItemViews.get(freeItemViewPager.getCurrentItem()).setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Without a migrated-account login, the list is requested with isLoginState false and the
        // balance shows 0. With one, the logged-in list and the real balance are loaded.
        if (!ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            loadAllFreeItems(false);
            berryCountTxt.setText(String.valueOf(0));
        } else {
            loadAllFreeItems(true);
            loadCashInfo();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The charge button starts the charge flow. The "more" image switches the host activity to
        // tab position 1, which assumes the host is a ShopMainActivity.
        int id = view.getId();
        if (id == R.id.charge_btn) {
            // 충전하기 버튼 클릭 시 충전하기 페이지로 이동
            requestCharge();
        } else if (id == R.id.free_item_more_img) {
            ((ShopMainActivity) getActivity()).setCurrentTabPos(1);
        }
    }

    /**
     * Builds a two-button login prompt. The builder is final so both button listeners can dismiss
     * its dialog. OK opens SignInActivity before dismissing; Cancel only dismisses.
     */
    private void showLoginDialog() {
        final CustomDialogBuilder dialog = new CustomDialogBuilder(context);
        dialog.setCustomMessage(getString(R.string.str_login_request));
        dialog.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignInActivity.start(context, "", true);
                dialog.getDialog().dismiss();
            }
        });
        dialog.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.getDialog().dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds the dots from scratch. Both the layout and the list are cleared first, so repeated
     * loads do not pile up extra dots. Only the first dot starts out selected.
     */
    private void createNaviIndicators(int numItems) {
        naviLayout.removeAllViews();
        naviItemViews.clear();

        int naviSize = getResources().getDimensionPixelOffset(R.dimen.shop_main_free_pager_navi_height);
        int rightMargin = getResources().getDimensionPixelOffset(R.dimen.shop_main_free_page_navi_right_margin);

        for (int i = 0; i < numItems; i++) {
            View naviItem = new View(context);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(naviSize, naviSize);
            naviItem.setLayoutParams(params);
            naviItem.setBackgroundResource(R.drawable.selector_shop_free_item_pager_navi);

            if (i == 0) {
                naviItem.setSelected(true);
            }

            // The margin is set after addView because LinearLayout converts the plain
            // ViewGroup.LayoutParams into LinearLayout.LayoutParams when the view is added, and
            // this cast relies on that conversion.
            naviLayout.addView(naviItem);
            ((LinearLayout.LayoutParams) naviItem.getLayoutParams()).setMargins(0, 0, rightMargin, 0);
            naviItemViews.add(naviItem);
        }
    }

    /**
     * Requests the category "A" list for the current user number, passing isLoginState through to
     * the command. Only a result with code "100" and a non-empty data list changes the UI; onFail
     * does nothing.
     */
    private void loadAllFreeItems(boolean isLoginState) {

        DefaultResultListener defaultResultListener = new DefaultResultListener() {

            @Override
            public void onResult(Object result) {
                updateFreeList((ShopAllFreeListModel) result);
            }

            @Override
            public void onFail() {

            }

            public void updateFreeList(ShopAllFreeListModel result) {
                if (result != null) {
                    if (result.getResultCode().equals(String.valueOf(100))) {
                        if (result.getResultData() != null && result.getResultData().size() > 0) {
                            // The first data entry supplies the four counts and is published to
                            // ShopMainActivity so the other screens see the same values.
                            basicCount = result.getResultData().get(0).getBasicMinimeCount();
                            minimeCount = result.getResultData().get(0).getMinimeCount();
                            acticonCount = result.getResultData().get(0).getActiconCount();
                            myAvatarCount = result.getResultData().get(0).getMyAvatarCount();
                            ShopMainActivity.setData(basicCount, minimeCount, acticonCount, myAvatarCount);
                            // All three labels use the same format string with their own count.
                            // The basic row has no count label.
                            minimeCountTxt.setText(getString(R.string.str_shop_all_save_item_count, minimeCount));
                            acticonCountTxt.setText(getString(R.string.str_shop_all_save_item_count, acticonCount));
                            modifyMinimeCountTxt.setText(getString(R.string.str_shop_all_save_item_count, myAvatarCount));
                            // A positive count makes a row clickable. A zero count under a
                            // migrated login removes the listener. A zero count while logged out
                            // keeps minime, acticon and modify rows clickable so a tap opens the
                            // login dialog. The basic row has no such else branch, so in that case
                            // it keeps whatever listener it had.
                            if (basicCount > 0) {
                                basicLayout.setOnClickListener(itemClickListener);
                            } else if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
                                basicLayout.setOnClickListener(null);
                            }
                            if (minimeCount > 0) {
                                minimeLayout.setOnClickListener(itemClickListener);
                            } else if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
                                minimeLayout.setOnClickListener(null);
                            } else {
                                minimeLayout.setOnClickListener(itemClickListener);
                            }
                            if (acticonCount > 0) {
                                acticonLayout.setOnClickListener(itemClickListener);
                            } else if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
                                acticonLayout.setOnClickListener(null);
                            } else {
                                acticonLayout.setOnClickListener(itemClickListener);
                            }
                            if (myAvatarCount > 0) {
                                modifyMinimeLayout.setOnClickListener(itemClickListener);
                            } else if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
                                modifyMinimeLayout.setOnClickListener(null);
                            } else {
                                modifyMinimeLayout.setOnClickListener(itemClickListener);
                            }
                            // remove first item
                            if (result.getResultData() != null && result.getResultData().size() > 0) {
                                result.getResultData().remove(0);
                            }

                            // The first load creates the item adapter and wraps it in
                            // CustomViewPagerAdapter. Later loads reuse pagerAdapter and notify
                            // the wrapper that the pager holds.
                            if (freeItemViewPager.getAdapter() == null) {
                                pagerAdapter = new ShopFreeItemPagerAdapter(context);
                                pagerAdapter.setData(result.getResultData());
                                CustomViewPagerAdapter customViewPagerAdapter = new CustomViewPagerAdapter(pagerAdapter);
                                freeItemViewPager.setAdapter(customViewPagerAdapter);
                            } else {
                                pagerAdapter.setData(result.getResultData());
                                freeItemViewPager.getAdapter().notifyDataSetChanged();
                            }
                            // The dots are sized to the list after removal, matching the page
                            // count handed to pagerAdapter.
                            createNaviIndicators(result.getResultData().size());
                        }
                    }
                }
            }
        };

        String no = ChocoApplication.getInstance().getUserNo();
        new ProductListCategoryCommand(defaultResultListener, context, ShopAllFreeListModel.class,
                false, no, "A", isLoginState).execute();
    }

    /**
     * Shared by the four category rows. Logged out, it prompts for login. Logged in, it maps the
     * row id to a title, the current count and a position from 0 (basic) to 3 (modify), then opens
     * ShopMyFActivity with those extras. An unmatched id sends a null name, count 0 and position
     * 0.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
                showLoginDialog();
            } else {
                String itemName = null;
                int itemCount = 0, itemPosition = 0;
                int id = v.getId();
                if (id == R.id.basic_layout) {
                    itemName = getString(R.string.str_shop_subTitle_item_basic);
                    itemCount = basicCount;
                    itemPosition = 0;
                } else if (id == R.id.minime_layout) {
                    itemName = getString(R.string.str_shop_subTitle_item_minime);
                    itemCount = minimeCount;
                    itemPosition = 1;
                } else if (id == R.id.acticon_layout) {
                    itemName = getString(R.string.str_shop_subTitle_item_acticon);
                    itemCount = acticonCount;
                    itemPosition = 2;
                } else if (id == R.id.modify_minime_layout) {
                    itemName = getString(R.string.str_shop_subTitle_item_modify_minime);
                    itemCount = myAvatarCount;
                    itemPosition = 3;
                }
                Intent intent = new Intent(context, ShopMyFActivity.class);
                intent.putExtra("SHOPMYCOUNT", itemCount);
                intent.putExtra("SHOPNAME", itemName);
                intent.putExtra("SHOPPOSITION", itemPosition);
                context.startActivity(intent);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Once the host activity reports a completed login, the first resume reloads the list with
        // login state. Otherwise, if counts were loaded and ShopMainActivity.getData returns true
        // for the current values, they are re-read from the activity. The balance is requested on
        // every resume; loadCashInfo returns early when logged out.
        boolean isCompleteLogin = ((ShopMainActivity) getActivity()).isCompleteLogin();
        if (isCompleteLogin && !listLoaded) {
            loadAllFreeItems(true);
            listLoaded = true;
        } else {
            if (basicCount != 0 && ShopMainActivity.getData(basicCount, minimeCount, acticonCount, myAvatarCount)) {
                refreshItemCounts();
            }
        }
        loadCashInfo();
    }

    private void refreshItemCounts() {
        // 데이터 재갱신
        basicCount = ShopMainActivity.reSetData(0);
        minimeCount = ShopMainActivity.reSetData(1);
        acticonCount = ShopMainActivity.reSetData(2);
        myAvatarCount = ShopMainActivity.reSetData(3);
        ShopMainActivity.setData(basicCount, minimeCount, acticonCount, myAvatarCount);
        minimeCountTxt.setText(getString(R.string.str_shop_all_save_item_count, minimeCount));
        acticonCountTxt.setText(getString(R.string.str_shop_all_save_item_count, acticonCount));
        modifyMinimeCountTxt.setText(getString(R.string.str_shop_all_save_item_count, myAvatarCount));
        // Unlike updateFreeList, any zero count here removes the row listener, whatever the login
        // state.
        if (basicCount > 0) {
            basicLayout.setOnClickListener(itemClickListener);
        } else {
            basicLayout.setOnClickListener(null);
        }
        if (minimeCount > 0) {
            minimeLayout.setOnClickListener(itemClickListener);
        } else {
            minimeLayout.setOnClickListener(null);
        }
        if (acticonCount > 0) {
            acticonLayout.setOnClickListener(itemClickListener);
        } else {
            acticonLayout.setOnClickListener(null);
        }
        if (myAvatarCount > 0) {
            modifyMinimeLayout.setOnClickListener(itemClickListener);
        } else {
            modifyMinimeLayout.setOnClickListener(null);
        }
    }

    /**
     * Logged in, this checks billing validity for the user's tid with argument "1". A true result
     * opens BillingChargeActivity with request code 0x64, which is 100. Failure code E01010002
     * opens PaidTermActivity with request 200. Other failures and a false result do nothing.
     * Logged out, it asks a ShopMainActivity host to show its login popup.
     */
    private void requestCharge() {
        if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            HttpUtil.getHttpInstance(ApiType.openApi).getBillingUsersValid(ChocoApplication.getInstance().getUserTid(), "1", new BillingRestCallback(getActivity()) {
                @Override
                public void onSuccessResult(Object baseModel) {
                    handleBillingValid((Boolean) baseModel);
                }

                private void handleBillingValid(Boolean result) {
                    if (result) {
                        // 유저 동의 처리 완료 후, 결재 시작
                        Intent intent = new Intent(getActivity(), BillingChargeActivity.class);
                        startActivityForResult(intent, 0x64);
                    }
                }

                @Override
                public void onFailResult(String code, String message) {
                    if (code.equals("E01010002")) {
                        Intent intent = new Intent(getActivity(), PaidTermActivity.class);
                        startActivityForResult(intent, 200);
                    }
                }
            });
        } else {
            if (getActivity() != null && getActivity() instanceof ShopMainActivity) {
                ((ShopMainActivity) getActivity()).showLoginPopup();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. A return from the charge screen (100) reloads
        // the balance. A return from the terms screen (200) continues into the charge screen with
        // code 100, so its result also reloads the balance.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                loadCashInfo();
                break;
            case 200:
                startActivityForResult(new Intent(getActivity(), BillingChargeActivity.class), 0x64);
                break;
            default:
                break;
        }
    }

    private void loadCashInfo() {
        if (!ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            return;
        }
        // Sums getCash over every returned entry, with a null list giving 0, and shows the total
        // comma-formatted; for example, 1200 and 300 show as 1,500. A failure shows 0.
        HttpUtil.getHttpInstance(ApiType.openApi).getCashInfo(ChocoApplication.getInstance().getUserTid(), new BillingRestCallback(getActivity()) {
            @Override
            public void onSuccessResult(Object baseModel) {
                updateCashInfo((ArrayList<UserCashInfoModel>) baseModel);
            }

            private void updateCashInfo(ArrayList<UserCashInfoModel> result) {
                if (berryCountTxt != null) {
                    int sumBerry = 0;
                    if (result != null) {
                        for (UserCashInfoModel userCash : result) {
                            sumBerry += userCash.getCash();
                        }
                    }
                    berryCountTxt.setText(DataUtils.numToCommaString(sumBerry));
                }
            }

            @Override
            public void onFailResult(String code, String message) {
                berryCountTxt.setText(String.valueOf(0));
            }
        });
    }

    @Override
    public String getScreenName() {
        return "선물가게전체";
    }
}

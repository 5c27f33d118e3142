/*
 * Hosts the gift shop's four tabs (hot, new, free, my) in a ViewPager bound to a TabLayout, and
 * picks the opening tab from intent extras both on creation and on a new intent. Moving to the my
 * tab while not logged in with a migrated account shows a login dialog instead of accepting the
 * page, and every way of closing the dialog reselects the previously accepted tab. Static setData,
 * getData and reSetData keep four ints shared by all instances, which onDestroy resets to 0, so
 * callers can store values, test whether new values differ and read one back by index.
 */
package com.allerio.apps.popcorn.ui.chat.shop.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.chat.shop.main.adapter.ShopMainPagerAdapter;
import com.allerio.apps.popcorn.ui.chat.shop.main.fragment.ShopMainTabAllFragment;
import com.allerio.apps.popcorn.ui.chat.shop.main.fragment.ShopMainTabFreeFragment;
import com.allerio.apps.popcorn.ui.chat.shop.main.fragment.ShopMainTabMyFragment;
import com.allerio.apps.popcorn.ui.chat.shop.main.fragment.ShopMainTabNewFragment;
import com.allerio.apps.popcorn.ui.chat.shop.main.view.CustomMainViewPager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.account.SignInActivity;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class ShopMainActivity extends BaseChocoFragmentActivity {

    /**
     * The last page the change listener accepted; it is restored after the login dialog closes.
     */
    private int currentPos;
    /**
     * Read from the intent on each handleIntent, exposed by isCompleteLogin and cleared by
     * initCompleteLogin.
     */
    private boolean completeLogin;
    private CustomMainViewPager viewPager;
    private TabLayout tabLayout;
    private ShopMainPagerAdapter pagerAdapter;

    private Context context;

    /**
     * When both extras are present, a known tab name overrides the tab index.
     */
    public static final String EXTRA_KEY_TAB_INDEX = "tabIndex";
    public static final String EXTRA_KEY_TAB_NAME = "tabName";
    public static final String EXTRA_KEY_COMPLETE_LOGIN = "completeLogin";

    /**
     * These indices must match the array slots filled in setupTabs and the values in tabIndexMap.
     */
    public static final int TAB_INDEX_HOT = 0;
    public static final int TAB_INDEX_NEW = 1;
    public static final int TAB_INDEX_FREE = 2;
    public static final int TAB_INDEX_MY = 3;
    public static final int TAB_COUNT = 4;

    public static final String TAB_NAME_HOT = "hot";
    public static final String TAB_NAME_NEW = "new";
    public static final String TAB_NAME_FREE = "free";
    public static final String TAB_NAME_MY = "my";

    private HashMap<String, Integer> tabIndexMap = new HashMap<>();

    /**
     * Static, so every instance shares the same four values, and destroying any instance zeroes
     * them for all.
     */
    private static int dataOne;
    private static int dataTwo;
    private static int dataThree;
    private static int dataFour;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_main);

        context = this;
        currentPos = 0;
        // The order matters: setupViews finds the pager and tab layout that setupTabs binds, and
        // handleIntent needs tabIndexMap and the pager adapter to be ready.
        setupActionBar();
        setupViews();
        setupTabs();
        handleIntent(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataOne = 0;
        dataTwo = 0;
        dataThree = 0;
        dataFour = 0;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void setupActionBar() {
        setActionBarVisible(true);
        setActionBarLayout(R.layout.actionbar_back_centertext_text);
        setActionBarText1(getString(R.string.drawer_meun_present_store));
        setActionBarButton1OnClick(new View.OnClickListener() { // 백
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupViews() {
        tabLayout = (TabLayout) findViewById(R.id.shop_main_tab);
        viewPager = (CustomMainViewPager) findViewById(R.id.shop_main_viewpager);

        // 비 로그인 시 나의 미니미 탭 선택시 로그인 팝업
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Reselecting the current page does nothing.
                if (currentPos != i) {
                    // Example: with currentPos 1 and no migrated login, swiping to page 3 leaves
                    // currentPos at 1 and shows the dialog. Closing it selects tab 1, which moves
                    // the pager back because setupWithViewPager links tab selection to the pager.
                    if (!ChocoApplication.getInstance().isLogedInWithMigratedAccount() && i == TAB_INDEX_MY) {
                        showLoginPopup();
                    } else {
                        currentPos = i;
                        // Keeps the tab strip in step with the accepted page.
                        tabLayout.getTabAt(currentPos).select();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // With four pages, keeping three off screen retains every tab fragment.
        viewPager.setOffscreenPageLimit(3);
    }

    private void setupTabs() {
        tabIndexMap.put(TAB_NAME_HOT, TAB_INDEX_HOT);
        tabIndexMap.put(TAB_NAME_NEW, TAB_INDEX_NEW);
        tabIndexMap.put(TAB_NAME_FREE, TAB_INDEX_FREE);
        tabIndexMap.put(TAB_NAME_MY, TAB_INDEX_MY);

        Fragment[] fragments = new Fragment[TAB_COUNT];
        String[] labels = new String[TAB_COUNT];

        fragments[TAB_INDEX_HOT] = new ShopMainTabAllFragment();
        fragments[TAB_INDEX_NEW] = new ShopMainTabNewFragment();
        fragments[TAB_INDEX_FREE] = new ShopMainTabFreeFragment();
        fragments[TAB_INDEX_MY] = new ShopMainTabMyFragment();

        labels[TAB_INDEX_HOT] = getString(R.string.str_shop_tab_hot);
        labels[TAB_INDEX_NEW] = getString(R.string.str_shop_tab_new);
        labels[TAB_INDEX_FREE] = getString(R.string.str_shop_tab_free);
        labels[TAB_INDEX_MY] = getString(R.string.str_shop_tab_my);

        pagerAdapter = new ShopMainPagerAdapter(getSupportFragmentManager(), fragments, labels);
        viewPager.setAdapter(pagerAdapter);
        // Binds the tab strip to the pager, so selecting a tab changes the page and the reverse.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            completeLogin = intent.getBooleanExtra(EXTRA_KEY_COMPLETE_LOGIN, false);
            String tabName = intent.getStringExtra(EXTRA_KEY_TAB_NAME);
            // -1 means that no tab was requested.
            int pos = intent.getIntExtra(EXTRA_KEY_TAB_INDEX, -1);

            // Example: tabName "free" with tabIndex 0 gives pos 2; an unknown name keeps the index
            // extra.
            if (StringUtils.isNotEmpty(tabName) && tabIndexMap.containsKey(tabName)) {
                pos = tabIndexMap.get(tabName);
            }

            if (pos > -1) {
                // This goes through onPageSelected, so a request for the my tab while not logged
                // in shows the login dialog.
                viewPager.setCurrentItem(pos);
            }
        }
    }

    /**
     * 비 로그인 시 나의 미니미 탭 선택시 로그인 팝업
     */
    public void showLoginPopup() {
        CustomDialogBuilder dialog = new CustomDialogBuilder(context);
        dialog.setCustomMessage(getString(R.string.str_login_request));
        dialog.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
            public void onClick(View view) {
                // Starts sign-in, then dismisses the dialog and reselects the previous tab so the
                // pager leaves the my page.
                SignInActivity.start(context, "", false);
                dialog.getDialog().dismiss();
                tabLayout.getTabAt(currentPos).select();
            }
        });
        dialog.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
            public void onClick(View view) {
                dialog.getDialog().dismiss();
                tabLayout.getTabAt(currentPos).select();
            }
        });
        // Back or an outside touch restores the previous tab in the same way as the buttons.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.getDialog().dismiss();
                tabLayout.getTabAt(currentPos).select();
            }
        });
        dialog.show();
    }

    /**
     * Goes through the same page listener, so the login check applies here too.
     */
    public void setCurrentTabPos(int pos) {
        viewPager.setCurrentItem(pos);
    }

    public boolean isCompleteLogin() {
        return completeLogin;
    }

    public void initCompleteLogin() {
        completeLogin = false;
    } 

    // 현재 데이터 저장
    public static void setData(int num1, int num2, int num3, int num4) {
        dataOne = num1;
        dataTwo = num2;
        dataThree = num3;
        dataFour = num4;
    }

    // 저장된 데이터와 전달받은 데이터가 다르면 true
    public static boolean getData(int num1, int num2, int num3, int num4) {
        // Example: stored 1, 2, 3, 4 and given 1, 2, 3, 5 returns true; identical values return
        // false.
        if (dataOne != num1 || dataTwo != num2 || dataThree != num3 || dataFour != num4) {
            return true;
        } else {
            return false;
        }
    }

    // 인덱스에 해당하는 저장된 데이터 반환
    public static int reSetData(int count) {
        int rValue;
        if (count == 0) {
            rValue = dataOne;
        } else if (count == 1) {
            rValue = dataTwo;
        } else if (count == 2) {
            rValue = dataThree;
        } else if (count == 3) {
            rValue = dataFour;
        } else {
            // Any index outside 0 to 3 returns 0.
            rValue = 0;
        }
        return rValue;
    }

    @Override
    public String getScreenName() {
        return "선물가게";
    }
}

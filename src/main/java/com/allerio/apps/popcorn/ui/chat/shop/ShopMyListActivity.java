/*
 * Shows one category's detail: a header with the category image and name, an action bar titled
 * with the parent shop's title, and a ShopMyListFragment in the container. The static starter
 * packs the category fields into extras and starts the screen for a result. onCreate reads them
 * back and hands them to the fragment through setItemPrarm before the transaction commits. The
 * fragment reaches this activity through its interface to read the category number and to set the
 * name.
 */
package com.allerio.apps.popcorn.ui.chat.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

public class ShopMyListActivity extends BaseChocoFragmentActivity implements ShopMyListFragment.AvatarShopItemListInterface {

    ShopMyListFragment fragment;

    public static final int FRAGMENT_POPULAR_AVATAR_LIST = 0;
    public static final int FRAGMENT_NEW_AVATAR_LIST = 1;
    public static final String MCATEGORYNO = "MCATEGORYNO";

    public static final String MCATEGORYNAME = "MCATEGORYNAME";

    public static final String MCATEGORYSEQ = "MCATEGORYSEQ";

    public static final String MCATEGORYTYPE = "MCATEGORYTYPE";

    public static final String MCATEGORYTITLE = "MCATEGORYTITLE";

    public static final String MCATEGORYIMAGE = "MCATEGORYIMAGE";

    public static final String MCATEGORYPOSITION = "MCATEGORYPOSITION";

    private String categoryNo;
    private String categoryName;
    private String categorySeq;
    private String categoryType;
    private String categoryTitle;
    private String categoryImage;
    private TextView nameView;
    private ImageView imageView;
    private int resultCode = Activity.RESULT_OK;
    private int categoryPosition = 0;

    /**
     * context must be an Activity, as it is cast to one; the last argument is used as the request
     * code (ShopMyFActivity passes 1212), and the built intent is returned after the start.
     */
    public static Intent startActivityForResult(Context context, String categoryNo, String categoryName, String categorySeq, String categoryType, String categoryTitle,
                                                String categoryImage, String categoryPosition, int resultCode) {
        Intent intent = new Intent(context, ShopMyListActivity.class);
        intent.putExtra(ShopMyListActivity.MCATEGORYNO, categoryNo);
        intent.putExtra(ShopMyListActivity.MCATEGORYNAME, categoryName);
        intent.putExtra(ShopMyListActivity.MCATEGORYSEQ, categorySeq);
        intent.putExtra(ShopMyListActivity.MCATEGORYTYPE, categoryType);
        intent.putExtra(ShopMyListActivity.MCATEGORYTITLE, categoryTitle);
        intent.putExtra(ShopMyListActivity.MCATEGORYIMAGE, categoryImage);
        // The position travels as a string and onCreate parses it back with Integer.parseInt.
        intent.putExtra(ShopMyListActivity.MCATEGORYPOSITION, categoryPosition);
        ((Activity) context).startActivityForResult(intent, resultCode);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_mylist_fragment_activity_layout);
        // The result is set before anything else, so any way of closing returns RESULT_OK.
        setResult(resultCode);

        Intent intent = getIntent();
        if (intent != null) {
            categoryNo = intent.getStringExtra(ShopMyListActivity.MCATEGORYNO);
            categoryName = intent.getStringExtra(ShopMyListActivity.MCATEGORYNAME);
            categoryType = intent.getStringExtra(ShopMyListActivity.MCATEGORYTYPE);
            categorySeq = intent.getStringExtra(ShopMyListActivity.MCATEGORYSEQ);
            categoryTitle = intent.getStringExtra(ShopMyListActivity.MCATEGORYTITLE);
            categoryImage = intent.getStringExtra(ShopMyListActivity.MCATEGORYIMAGE);
            // A missing or non-numeric position extra makes Integer.parseInt throw
            // NumberFormatException during onCreate.
            categoryPosition = Integer.parseInt(intent.getStringExtra(ShopMyListActivity.MCATEGORYPOSITION));
        }
        // Runs after the extras are read, because the title is formatted from categoryTitle.
        permissionHelper();
        // 0 selects the first list variant.
        fragmentReplace(0);

        imageView = (ImageView) findViewById(R.id.imageId);
        ImageViewKt.loadNoRound(imageView, ThumbnailUtil.getImgUrl(categoryImage));

        nameView = (TextView) findViewById(R.id.name);
        nameView.setText(categoryName);
    }

    private void permissionHelper() {
        setActionBarVisible(true);
        setActionBarLayout(R.layout.actionbar_back_centertext_text);
        setActionBarText1(getString(R.string.str_shop_my_title_list, categoryTitle));
        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without changing the result set in onCreate.
                finish();
            }
        });
    }

    /**
     * Only positions 0 and 1 make a fragment; createFragment returns null for any other.
     */
    public void fragmentReplace(int position) {
        ShopMyListFragment newFragment = createFragment(position);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.container, newFragment);
        fragmentTransaction.commit();
    }

    private ShopMyListFragment createFragment(int position) {
        ShopMyListFragment frag = null;
        switch (position) {
            case FRAGMENT_POPULAR_AVATAR_LIST:
                frag = new ShopMyListFragment();
                fragment = frag;
                // The two cases differ only in the first argument, 0 or 1; the other values come
                // from the extras read in onCreate.
                fragment.setItemPrarm(0, 1, categoryName, categoryPosition, categoryNo, categoryType, categorySeq);
                break;
            case FRAGMENT_NEW_AVATAR_LIST:
                frag = new ShopMyListFragment();
                fragment = frag;
                fragment.setItemPrarm(1, 1, categoryName, categoryPosition, categoryNo, categoryType, categorySeq);
                break;
            default:
                break;
        }
        return frag;
    }

    @Override
    public String getCategoryNo() {
        return categoryNo;
    }

    @Override
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        // The action bar is rebuilt from categoryTitle, not from the new name, and the header name
        // view stays as it was.
        setActionBarText1(getString(R.string.str_shop_my_title_list, categoryTitle));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

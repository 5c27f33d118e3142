/*
 * Shows a single ChatShopFragment for one shop category. The category number arrives as a string
 * extra and the name as the title extra. Both are read before the action bar is built, so the
 * title shows the name. The fragment talks back through AvatarShopItemListInterface: it reads the
 * category number, can rename the title, and controls the hidden download-all text button in the
 * action bar. The activity always sets RESULT_OK (-1) when created, so ChatShopCategoryFActivity,
 * which reacts only to 1, keeps its own RESULT_OK unless a result of 1 is set later.
 */
package com.allerio.apps.popcorn.ui.chat.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.pelridor.minihompy.R;

public class ChatShopFActivity extends BaseChocoFragmentActivity implements ChatShopFragment.AvatarShopItemListInterface {
    /**
     * Stored as text. Example: start(..., 12, ...) puts "12" in the extra.
     */
    private String categoryNo;
    private String inputName;
    /**
     * The fragment created last by createFragment.
     */
    ChatShopFragment fragment;

    /**
     * Screen indexes for fragmentReplace. They map to tab states 0 and 1 in createFragment.
     */
    public static final int FRAGMENT_POPULAR_AVATAR_LIST = 0;
    public static final int FRAGMENT_NEW_AVATAR_LIST = 1;

    /**
     * context must be an Activity, or the cast throws. Either start method puts the same two
     * extras into the intent.
     */
    public static Intent start(Context context,int categoryno,String categoryName) {
        Intent intent = new Intent(context, ChatShopFActivity.class);

        intent.putExtra("categoryNo",String.valueOf(categoryno));
        intent.putExtra("inputName",categoryName);
        ((Activity)context).startActivity(intent);
        return intent;
    }
    public static Intent startActivityForResult(Context context,int categoryno,String categoryName,int requestCode) {
        Intent intent = new Intent(context, ChatShopFActivity.class);

        intent.putExtra("categoryNo",String.valueOf(categoryno));
        intent.putExtra("inputName",categoryName);
        ((Activity)context).startActivityForResult(intent,requestCode);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.chat_shop_fragment_activity_layout);
        Intent oIntent = getIntent();
        // Without an intent both fields stay null, and the title is then set to null.
        if(oIntent != null){
            categoryNo = oIntent.getStringExtra("categoryNo");
            inputName = oIntent.getStringExtra("inputName");
        }
        // Runs after the extras are read, because the title is taken from inputName.
        permissionHelper();

        setResult(RESULT_OK);

        // Opens on the popular tab (state 0).
        fragmentReplace(FRAGMENT_POPULAR_AVATAR_LIST);
    }

    private void permissionHelper(){
        setActionBarVisible(true);
        setActionBarLayout(R.layout.actionbar_back_centertext_text);
        setActionBarText1(inputName);
        setActionBarButton1OnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // The text is set now but stays hidden until the fragment calls setAllDownloadButton.
        setActionBarText2(getString(R.string.str_chat_shop_download_all));
        setActionBarVisibleMenu2(false);
    }

    /**
     * Only indexes 0 and 1 produce a fragment; any other index gives null to replace.
     */
    public void fragmentReplace(int reqNewFragmentIndex) {

        ChatShopFragment newFragment = createFragment(reqNewFragmentIndex);

        // replace fragment
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Replaces whatever is in R.id.container, so only one shop fragment is shown at a time.
        transaction.replace(R.id.container, newFragment);

        // Commit the transaction
        transaction.commit();
    }


    private ChatShopFragment createFragment(int reqNewFragmentIndex) {
        ChatShopFragment newFragment = null;

        switch (reqNewFragmentIndex) {
            case FRAGMENT_POPULAR_AVATAR_LIST:
                // Also stored in the fragment field, so the field always points at the most
                // recently created fragment.
                newFragment = fragment = new ChatShopFragment();
                fragment.setTabState(0);
                break;
            case FRAGMENT_NEW_AVATAR_LIST:
                newFragment = fragment = new ChatShopFragment();
                fragment.setTabState(1);
                break;
            default:
                break;
        }

        return newFragment;
    }


    @Override
    public void setAllDownloadButton(boolean visible, View.OnClickListener listener) {
        // The fragment decides both whether the download-all text is visible and what a tap on it
        // does.
        setActionBarVisibleText2(visible);
        setActionBarText2OnClick(listener);
    }
    
    @Override
    public String getCategoryNo() {
		return categoryNo;
    }

	@Override
	public void setCategoryName(String categoryname) {
		// The fragment can rename the category. The new name replaces inputName and the action bar
		// title.
		inputName = categoryname;
		setActionBarText1(inputName);
	}
    
}

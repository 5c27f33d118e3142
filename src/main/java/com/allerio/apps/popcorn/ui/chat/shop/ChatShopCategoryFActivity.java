/*
 * Hosts the chat-shop category list and sets the result it returns to whoever opened it. The
 * result starts as RESULT_OK and is set when the screen is created. It changes only when a child
 * started with request code 1212, which ChatShopCategoryFragment uses for ChatShopFActivity,
 * returns result code 1. From then on, back presses return 1. The action bar shows a centred title
 * and a back button that goes through the same onBackPressed path.
 */
package com.allerio.apps.popcorn.ui.chat.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.pelridor.minihompy.R;

/**
 * 채팅샵 카테고리.
 */
public class ChatShopCategoryFActivity extends BaseChocoFragmentActivity {
    /**
     * The value this activity hands back. It starts at RESULT_OK (-1) and can only become 1, in
     * onActivityResult.
     */
    private int resultCode = RESULT_OK;
    /**
     * context must be an Activity, or the cast throws. The intent is returned after the activity
     * has already been started.
     */
    public static Intent startActivityForResult(Context context,Integer requestCode) {
        Intent intent = new Intent(context, ChatShopCategoryFActivity.class);
        ((Activity)context).startActivityForResult(intent, requestCode);
        return intent;
    }
    /**
     * Starts the screen through the fragment, so the result is routed to that fragment's
     * onActivityResult.
     */
    public static Intent startActivityForResultByFragment(Context context,Fragment fragment,Integer requestCode) {
        Intent intent = new Intent(context, ChatShopCategoryFActivity.class);
        fragment.startActivityForResult(intent,requestCode);
        return intent;
    }   
    public static Intent startActivity(Context context) {
        Intent intent = new Intent(context, ChatShopCategoryFActivity.class);
        ((Activity)context).startActivity(intent);
        return intent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.chat_shop_category_fragment_activity_layout);
        permissionHelper();

        // The result is set at creation so that any way of finishing still returns a result code.
        setResult(resultCode);
    }
    /**
     * Sets up the action bar with a back layout and the category title. Its button calls
     * onBackPressed, so the button and the system back key return the same result.
     */
    private void permissionHelper(){
        setActionBarVisible(true);
        setActionBarLayout(R.layout.actionbar_back_centertext);
        setActionBarText1(getString(R.string.str_chat_shop_category_title));

        setActionBarButton1OnClick(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

    }
    @Override
    public void onBackPressed() {
    	// The result is set again because resultCode may have changed to 1 since onCreate.
    	setResult(resultCode);
		super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Example: request 1212 returning 1 stores 1. Request 1212 returning RESULT_OK (-1), or
    	// any other request code, leaves the value as it is.
    	switch (requestCode) {
		case 1212:
			if (resultCode == 1) {
				this.resultCode = resultCode;
			}
			break;
    	}
		
    }


}

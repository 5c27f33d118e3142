/*
 * Lets the user add a new quick link or edit an existing one, each as a name and a URL. initView
 * reads an optional LinkData and list position from the launching intent and chooses edit or
 * insert mode from them. The toolbar's submit item runs submit, which checks both fields and sends
 * an insert or a modify request. On success the result is posted on the event bus as a
 * QuickListEvent and the activity closes. stopRequest marks any pending callback as canceled so a
 * late response does nothing.
 */
package com.weldedex.minihompy.ilchon;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.activity.BaseToolBarActivity;
import com.weldedex.lib.network.ApiType;
import com.weldedex.lib.network.ResultCode;
import com.weldedex.lib.util.ToastUtils;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.ilchon.converter.FavoritePeopleConverter;
import com.weldedex.minihompy.ilchon.data.FavoritePeopleData;
import com.weldedex.minihompy.ilchon.data.LinkData;
import com.weldedex.minihompy.ilchon.event.QuickListEvent;
import com.weldedex.minihompy.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;


public class FavoriteModifyActivity extends BaseToolBarActivity {

    /**
     * The operation carried by a QuickListEvent. This activity posts only Insert and Modify, and
     * FavoriteQuickListFragment also handles Delete.
     */
    public enum MODE {
        Insert,
        Modify,
        Delete
    }

    private Context context;
    private String homeId;
    private RestCallback<FavoritePeopleData> insertCallback;
    private RestCallback<LinkData> modifyCallback;
    private LinkData linkData;
    /**
     * List row of the edited link, sent back in the Modify event so the receiver can replace that
     * row; -1 when the intent has no position.
     */
    private int position;
    // 0: insert a new link, 1: modify an existing link
    private int mode = 0;
    private InputMethodManager inputMethodManager = null;
    @Bind(R.id.quick_list_name)
    EditText quickListName;
    @Bind(R.id.quick_list_link)
    EditText quickListLink;

    @Override
    protected String getToolbarTitle() {
        // The edit wording is chosen only when mode is 1, which initView sets.
        return mode == 0 ? getString(R.string.add_quick_link) : getString(R.string.modify_quick_link);
    }

    @Override
    protected void initView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        linkData = getIntent().getParcelableExtra("linkData");
        position = getIntent().getIntExtra("position", -1);
        // Edit mode needs both extras. If linkData is present but position is missing (-1), mode
        // stays 0 (insert), yet the fields below are still filled from linkData because that
        // branch tests only linkData.
        mode = linkData != null && position != -1 ? 1 : 0;
        inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        homeId = UserManager.getHomeId(context);
        // With no link, the fields start empty and show hints asking for a site name and a URL.
        if (linkData == null) {
            quickListName.setHint("사이트명을 입력해 주세요.");
            quickListLink.setHint("주소 URL을 입력해 주세요.");
        } else {
            String name = linkData.name;
            String url = linkData.url;
            quickListName.setText(name);
            quickListLink.setText(url);
        }
        // The up arrow closes the screen with the same slide animation as a successful submit.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.home_slide_out_left, R.anim.home_slide_in_right);
            }
        });
    }

    @Override
    protected void stopRequest() {
        // Each onSuccess checks isCanceled first and returns, so a canceled request neither posts
        // an event nor calls finish.
        if (insertCallback != null) {
            insertCallback.setIsCanceled(true);
        }
        if (modifyCallback != null) {
            modifyCallback.setIsCanceled(true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_quick_list_modify;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.favorite_insert, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the submit item is handled here; every other item goes to the superclass.
        boolean ret = false;
        switch (item.getItemId()) {
            case R.id.favorite_modify_submit:
                submit();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    private void submit() {
        // The keyboard is hidden before any early return, so it closes even when a check fails.
        hideKeyboard();
        String name = quickListName.getText().toString();
        String link = quickListLink.getText().toString();
        // Only an exactly empty string is rejected; a name made of a single space passes.
        if (name == null || name.equals("")) {
            ToastUtils.showShort(getString(R.string.no_name_input), context);
            return;
        }
        if (link == null || link.equals("")) {
            ToastUtils.showShort(getString(R.string.no_url_input), context);
            return;
        }
        // Both requests send name and url. Only insert adds linktype "2", the same value
        // FavoriteQuickListFragment sends when it asks for its list.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("name", name);
        param.put("url", link);
        if (mode == 0) {
            param.put("linktype", "2");
            // Kept in a field so stopRequest can cancel it while the request is in flight.
            insertCallback = new RestCallback<FavoritePeopleData>(context) {
                @Override
                public void onSuccess(FavoritePeopleData value) {
                    if (isCanceled()) {
                        return;
                    }
                    // A positive linkCode is a server error code, shown as a short message; zero
                    // or below counts as success.
                    if(value.linkCode > 0) {
                        String errorMsg = ResultCode.getShortErrorMessage(context, value.linkCode);
                        ToastUtils.showShort(errorMsg, context);
                        return;
                    }
                    value.linkList = new ArrayList<>();
                    // When links is null, no event is posted and the screen stays open.
                    if (value.links != null) {
                        value.linkList.addAll(value.links);
                        // Posted before finish, so every registered subscriber updates while this
                        // screen closes.
                        BusProvider.getInstance().post(new QuickListEvent(value, MODE.Insert));
                        finish();
                        overridePendingTransition(R.anim.home_slide_out_left, R.anim.home_slide_in_right);
                    }
                }
            };
            // Insert parses its reply with FavoritePeopleConverter; the modify request below uses
            // the default instance.
            HttpUtil.getHttpInstance(ApiType.openApi, new FavoritePeopleConverter())
                    .insertFavorite(homeId, param, insertCallback);
        }else {
            modifyCallback = new RestCallback<LinkData>(context) {
                @Override
                public void onSuccess(LinkData linkData) {
                    if (isCanceled()) {
                        return;
                    }
                    if (linkData.linkCode > 0) {
                        String errorMsg = ResultCode.getShortErrorMessage(context, linkData.linkCode);
                        ToastUtils.showShort(errorMsg, context);
                        return;
                    }
                    // The position read from the intent goes with the event so the receiver
                    // replaces that same row.
                    BusProvider.getInstance().post(new QuickListEvent(linkData, MODE.Modify, position));
                    finish();
                    overridePendingTransition(R.anim.home_slide_out_left, R.anim.home_slide_in_right);
                }
            };
            // Reached only in mode 1, where linkData is non-null. Its identity tells the server
            // which link to change.
            HttpUtil.getHttpInstance(ApiType.openApi).modifyFavorite(homeId, linkData.identity, param, modifyCallback);
        }

    }

    /**
     * Either field becomes focusable in touch mode and then gets the keyboard.
     */
    @OnClick({R.id.quick_list_name, R.id.quick_list_link})
    public void onClick(View v){
        switch(v.getId()) {
            case R.id.quick_list_name:
                quickListName.setFocusable(true);
                quickListName.setFocusableInTouchMode(true);
                showKeyboard(v);
                break;
            case R.id.quick_list_link:
                quickListLink.setFocusable(true);
                quickListLink.setFocusableInTouchMode(true);
                showKeyboard(v);
                break;
        }
    }

    private void showKeyboard(View child) {
        EditText viewText = (EditText) child;
        // Focus is cleared and then requested again, so a field that already had focus goes
        // through a fresh focus change. The keyboard is asked for only when focus is granted.
        viewText.clearFocus();
        if (viewText.requestFocus()) {
            inputMethodManager.showSoftInput(viewText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideKeyboard(){
        // context is this activity, set in initView, so the cast holds. Nothing happens when no
        // view has focus or the focused view has no window token.
        Activity currentActivity = (Activity) context;
        if (currentActivity.getCurrentFocus() != null && currentActivity.getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(currentActivity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}

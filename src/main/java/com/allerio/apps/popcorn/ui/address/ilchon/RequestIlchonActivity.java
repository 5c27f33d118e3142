/*
 * Shows, in a RecyclerView, the list of ilchon requests the user has sent, and lets each one be
 * cancelled. onCreate reads the request code from the launching intent, binds the list view, sets
 * up the action bar, and only in send mode asks PeopleRequest for the list. The success callback
 * stores the friend and profile lists and rebuilds the adapter. The adapter's row button calls
 * back into cancelIchon, whose success callback removes that row. Leaving by either back path
 * reports RESULT_OK to the caller.
 */
package com.allerio.apps.popcorn.ui.address.ilchon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.allerio.apps.popcorn.ui.address.controller.PeopleRequest;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.network.RestCallback;
import com.weldedex.minihompy.detail.data.CommonResultData;
import com.weldedex.minihompy.ilchon.data.IlchonListRequestData;

import java.util.ArrayList;

public class RequestIlchonActivity extends BaseChocoFragmentActivity{
    /**
     * Key for the intent extra that carries the mode; the same int is also used as the activity
     * request code.
     */
    public static String REQUEST_CODE = "request_code";
    public static final int REQUEST_CODE_SEND = 1002;
    /**
     * Read from the intent in permissionHelper; it is 0 when the activity was launched through
     * start().
     */
    public int requestCode;


    private ArrayList<IlchonListRequestData.FriendList> friendList;
    private ArrayList<IlchonListRequestData.ProfileList> profileList;
    private RecyclerHolder recyclerHolder;

    private RequestIlchonAdapter adapter;

    /**
     * Its constructor calls findViewById, so it must be built after setContentView, or
     * recyclerView is null.
     */
    class RecyclerHolder{
        private RecyclerView recyclerView;
        public RecyclerView getRecyclerView(){
            return recyclerView;
        }

        RecyclerHolder(){
            recyclerView = findViewById(R.id.recycler_view);
        }
    }

    /**
     * Puts no extra on the intent, so requestCode reads as 0, no list is requested, and the screen
     * stays empty.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, RequestIlchonActivity.class);
        context.startActivity(intent);
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException;
     * requestCode serves as both the extra and the result code.
     */
    public static void startActivityForResult(Context context,  int requestCode){
        Intent intent = new Intent(context, RequestIlchonActivity.class);
        intent.putExtra(REQUEST_CODE, requestCode);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_ilchon);
        permissionHelper();
        resultHelper();
        scopeHelper();
        lifecycleHandler();
    }

    /**
     * Holds the size of the last loaded friend list, sent with the list request and reset to 0
     * after a cancel.
     */
    int friendCount = 0;


    private void permissionHelper(){
        requestCode = getIntent().getIntExtra(REQUEST_CODE, 0);
    }

    private void resultHelper(){
        recyclerHolder = new RecyclerHolder();
        recyclerHolder.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
    }

    private void scopeHelper(){
        setActionBarLayout(R.layout.actionbar_back_centertext);
        setActionBarVisible(true);
        setActionBarText1(getString(R.string.str_request_ilchon_state));
        setActionBarButton1OnClick(this::fadeIn);
    }

    /**
     * Action bar back button click listener.
     * */
    private void fadeIn(final View vv){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before super finishes the activity, so the caller gets OK on both the
        // hardware back and the action bar button.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }


    private void lifecycleHandler(){
        // Only REQUEST_CODE_SEND (1002) triggers a load; any other code leaves the RecyclerView
        // without an adapter.
        if( requestCode == REQUEST_CODE_SEND){

            RestCallback<IlchonListRequestData> restCallback = new RestCallback<IlchonListRequestData>(this) {

                @Override
                public void onSuccess(IlchonListRequestData obj) {
                        onFriendListLoaded(obj);
                }

                public void onFriendListLoaded(IlchonListRequestData obj){

                    // Both lists are replaced. The count changes only when friendList is non-null,
                    // so a null list keeps the earlier count.
                    friendList = obj.friendList;
                    profileList = obj.profileList;

                    if (friendList != null) {
                        friendCount = friendList.size();
                    }
                    updateAdapter();
                }
            };

            // On the first call from onCreate, friendCount is still 0, so null is passed instead
            // of "0". The results arrive later through restCallback.
            PeopleRequest.getInstance().reqestSendProposeIlchonList("1000", friendCount == 0 ? null : String.valueOf(friendCount) ,restCallback);

        }
    }

    /**
     * Called by the adapter's row button with the friend's id. On success it shows a toast and
     * drops that row; with no adapter yet, only the toast appears.
     */
    public void cancelIchon(String hompyId){
        RestCallback<CommonResultData> restCallback = new RestCallback<CommonResultData>(this) {
            @Override
            public void onSuccess(CommonResultData obj) {
                onCancelSuccess(obj);
            }

            public void onCancelSuccess(CommonResultData obj){

                ToastManager.showToast(RequestIlchonActivity.this, R.string.str_cancel_ilchon);

                if(adapter != null){
                    friendCount = 0;
                    adapter.setRemoved(hompyId);
                }
            }
        };

        PeopleRequest.getInstance().requestCancleIlchonRequest(hompyId, restCallback);
    }


    /**
     * Both branches build a fresh adapter from the current lists, so each load replaces all rows
     * rather than appending to them.
     */
    private void updateAdapter() {
        if (adapter == null){
            adapter = new RequestIlchonAdapter(this, friendList, profileList, requestCode);
            recyclerHolder.getRecyclerView().setAdapter(adapter);
        } else{
            adapter = new RequestIlchonAdapter(this, friendList, profileList, requestCode);
            recyclerHolder.getRecyclerView().setAdapter(adapter);
        }

    }

}

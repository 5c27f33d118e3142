/*
 * Sends a write request for the current home's user through the openApi HTTP client and shows a
 * toast when the server returns data; doWrite stores the given text and then starts the upload.
 */
package com.weldedex.minihompy.write.upload;

import android.content.Context;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.data.WriteContendData;

import java.util.HashMap;

import timber.log.Timber;

public class WriteManager {
    Context context;

    String content ="";

    public WriteManager(Context context){
        this.context = context;
    }
    public void doWrite(String CONTENT){
        content = CONTENT;
        uploadContent();
    }

    private void uploadContent(){
        // Every request field put below is a fixed literal value.
        HashMap<String,String> param = new HashMap<>();
        param.put("title","타이틀");

        param.put("content", "{}");
        param.put("authcode","1");
        param.put("statuscode","0");
        param.put("publishddate", "1438079071847");//작성날짜

        String userId = UserManager.getHomeId(context);
        HttpUtil.getHttpInstance(ApiType.openApi).writeContent(userId,param, new RestCallback(context) {
            @Override
            public void onSuccess(Object o) {
                // The response is cast to WriteContendData, so an object of another type throws
                // ClassCastException here.
                handleWriteResult((WriteContendData)o);
            }


            public void handleWriteResult(WriteContendData data){
                Timber.d(String.valueOf(data));
                // A null result is only logged, and no toast appears.
                if (data != null) {
                    ToastManager.showToast(context,R.string.write_complete_upload);
                }
            }
        });
    }




}

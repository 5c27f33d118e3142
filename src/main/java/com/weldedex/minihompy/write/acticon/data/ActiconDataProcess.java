/*
 * Puts two gift shop calls behind one entry point. reqData reads the list type from the param and
 * sends the param's query to either the group list or the acticon list endpoint for the signed-in
 * user's home. It reports back through the matching callback method. Both calls share one
 * requesting flag, which reflects whichever request ran last.
 */
package com.weldedex.minihompy.write.acticon.data;

import android.content.Context;

import com.allerio.apps.popcorn.auth.ApiType;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.acticon.common.ActiconDefines.listType;
import com.weldedex.minihompy.write.data.ActiconGroupListData;
import com.weldedex.minihompy.write.data.ActiconItemListData;

import retrofit.RetrofitError;

/**
 * Loads one page of the user's acticon groups, or the acticons of one group, from the gift shop
 * API of the user's home and reports the result to the callback. IsReqData is true while the
 * request runs.
 */
public class ActiconDataProcess {

    public interface ActiconDataProcessCallback {
        void onGroupListDataCompleted(boolean bResult, listType type, ActiconGroupListData result);

        void onActicon_ItemListDataCompleted(boolean bResult, listType type, ActiconItemListData result);
    }

    private final Context context;
    private boolean requesting = false;

    public ActiconDataProcess(Context context) {
        this.context = context;
    }

    public boolean IsReqData() {
        return requesting;
    }

    public void reqData(final ActiconDataProcessParam param, final ActiconDataProcessCallback callback) {
        final listType type = param.getProcessType();
        // A null type returns without setting the flag or calling back, so the caller gets no
        // completion.
        if (type == null) {
            return;
        }
        // Set before sending; both success and failure clear it before the callback runs, so the
        // callback already sees IsReqData as false and may request the next page.
        requesting = true;
        String homeId = UserManager.getHomeId(context);

        switch (type) {
            case acticon_group_list:
                HttpUtil.getHttpInstance(ApiType.openApi).getActiconGroupList(homeId, param.getParams(),
                        new RestCallback<ActiconGroupListData>(context, false) {
                            @Override
                            public void onSuccess(ActiconGroupListData result) {
                                requesting = false;
                                if (callback != null)
                                    callback.onGroupListDataCompleted(true, type, result);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // The base failure handling runs first; then the flag is cleared
                                // and the caller is told false with a null result.
                                super.failure(error);
                                requesting = false;
                                // The callback may be null, and the flag is still cleared.
                                if (callback != null)
                                    callback.onGroupListDataCompleted(false, type, null);
                            }
                        });
                break;
            case acticon_list:
                HttpUtil.getHttpInstance(ApiType.openApi).getActiconItemList(homeId, param.getParams(),
                        new RestCallback<ActiconItemListData>(context, false) {
                            @Override
                            public void onSuccess(ActiconItemListData result) {
                                requesting = false;
                                if (callback != null)
                                    callback.onActicon_ItemListDataCompleted(true, type, result);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                super.failure(error);
                                requesting = false;
                                if (callback != null)
                                    callback.onActicon_ItemListDataCompleted(false, type, null);
                            }
                        });
                break;
        }
    }
}

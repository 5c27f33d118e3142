/*
 * Supplies a fixed endpoint and three query values to its GET base class. The base class builds
 * and sends the request and reports a MovieFolderListModel to the listener. The paging values are
 * stored at construction and turned into strings only when getParameters is called.
 */
package com.allerio.apps.popcorn.command.mov;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractGetCommand;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.mov.MovieFolderListModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 사용자가 저장한 동영상 폴더 목록을 한 페이지씩 받는 GET 명령.
 */
public class GetSavedFolderListCommand extends AbstractGetCommand<MovieFolderListModel> {
    String targetUserNo;
    int pageNo;
    int pageSize;

    /**
     * The last three arguments are the only request-specific state; the others pass straight to
     * the base class.
     */
    public GetSavedFolderListCommand(DefaultResultListener<MovieFolderListModel> listener, Context context, Class<MovieFolderListModel> type, boolean needsAuth,
                                     String targetUserNo, int pageNo, int pageSize) {
        super(listener, context, type, needsAuth);
        this.targetUserNo = targetUserNo;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return ConstApi.Hompy.API_HOMPY_SAVED_FOLER_LIST;
    }

    @Override
    public Map<String, String> getParameters() {
        // Builds a new map on each call, and targetUserNo is put even when it is null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetUserNo", targetUserNo);
        params.put("pageNo", Integer.toString(pageNo));
        params.put("pageSize", Integer.toString(pageSize));
        return params;
    }
}

/*
 * Builds the GET request for one user's saved folder list, fetched without paging. The constructor
 * hands the listener, context, result type and auth flag to the base class and keeps the target
 * user number. getUrl then returns a fixed endpoint constant, and getParameters sends that one
 * number as the only request value.
 */
package com.allerio.apps.popcorn.command.mov;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractGetCommand;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.mov.MovieFolderListModel;

import java.util.HashMap;
import java.util.Map;

public class GetSavedFolderListNoPaggingCommand extends AbstractGetCommand<MovieFolderListModel> {

    Context context;
    String targetUserNo;

    public GetSavedFolderListNoPaggingCommand(DefaultResultListener<MovieFolderListModel> listener, Context context, Class<MovieFolderListModel> type, boolean needsAuth, String targetUserNo) {
        super(listener, context, type, needsAuth);
        this.context = context;
        this.targetUserNo = targetUserNo;
    }

    @Override
    public String getUrl() {
        return ConstApi.Hompy.API_HOMPY_SAVED_FOLER_LIST_NO_PAGGING;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> params = new HashMap<String, String>();
        // A null targetUserNo is still put, because HashMap accepts null values, so the key is
        // present with no value.
        params.put("targetUserNo", targetUserNo);
        return params;
    }
}

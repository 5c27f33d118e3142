/*
 * Declares a POST command for the ConstApi.Address.SEARCH_FRIEND endpoint whose response is bound
 * to AddressBook. The constructor only forwards its arguments to the base command, and the
 * subclass fixes the endpoint.
 */
package com.allerio.apps.popcorn.command.address;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.addr.AddressBook;

import java.util.Map;

/**
 * 주소록 검색 
 */
public class SearchFriendCommand extends AbstractPostCommand<AddressBook> {
    public SearchFriendCommand(ResultListener<AddressBook> resultListener, Context context, Class<AddressBook> clazz, boolean isStop) {
        super(resultListener, context, clazz, isStop);
    }

    @Override
    public String getUrl() {
        return ConstApi.Address.SEARCH_FRIEND;
    }

    @Override
    public Map<String, String> getParameters() {
        // No search terms are supplied here; null is returned instead of a map.
        return null;
    }

}

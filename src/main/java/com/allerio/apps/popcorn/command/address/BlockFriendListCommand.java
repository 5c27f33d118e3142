/*
 * Sets up a POST command for the block-list address endpoint with no parameters of its own; the
 * response is parsed into AddressBook.
 */
package com.allerio.apps.popcorn.command.address;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.addr.AddressBook;

import java.util.Map;

/**
 * 차단친구 리스트 조회
 */
public class BlockFriendListCommand extends AbstractPostCommand<AddressBook> {
    public BlockFriendListCommand(ResultListener<AddressBook> listener, Context context, Class<AddressBook> clazz, boolean showDialog) {
        super(listener, context, clazz, showDialog);
    }

    @Override
    public String getUrl() {
        return ConstApi.Address.BLOCK_LIST;
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns null rather than an empty map, so any reader of getParameters must allow for
        // null.
        return null;
    }
}

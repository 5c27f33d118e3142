/*
 * Builds the address-book download request: the constructor keeps the sync state, a page size and
 * a full-or-partial flag, and getParameters turns them into POST fields for the download endpoint,
 * with the response typed as AddressBook.
 */
package com.allerio.apps.popcorn.command.address;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.addr.AddressBook;
import com.allerio.apps.popcorn.model.addr.AddressSync;
import com.allerio.apps.popcorn.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 주소록 다운로드
 */
public class AddressBookDownCommand extends AbstractPostCommand<AddressBook> {
    /**
     * Its getters are read each time getParameters runs, not at construction.
     */
    private AddressSync addressSync;
    private boolean isAll;

    /**
     * Sent as its decimal string, so 100 becomes "100".
     */
    private int dataSize;

    public AddressBookDownCommand(ResultListener<AddressBook> listener, Context context, Class<AddressBook> clazz, boolean showDialog, AddressSync addressSync, int dataSize, boolean isAll) {
        super(listener, context, clazz, showDialog);
        this.addressSync = addressSync;
        this.isAll = isAll;
        this.dataSize = dataSize;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userNo", addressSync.getUserNo());
        map.put("deviceKey", DeviceUtils.getDeviceKey(context,true));
        map.put("syncTime", addressSync.getSyncTime());
        map.put("nextValue", addressSync.getNextValue());
        map.put("inType", "A");
        map.put("dataSize", String.valueOf(dataSize));
        // deviceKey is sent empty
        map.put("deviceKey", "");

        // When isAll is true the request carries isAll=Y plus endUpdateDt; otherwise only isAll=N
        // is added and endUpdateDt is left out.
        if(isAll) {
            map.put("isAll", "Y");
            map.put("endUpdateDt", addressSync.getEndUpdateDt());
        } else {
            map.put("isAll", "N");
        }
        return map;
    }

    @Override
    public String getUrl() {
        return ConstApi.Address.DOWNLOAD;
    }
}

/*
 * Uploads a full contact list: the constructor turns the given ContactItem list into one JSON
 * array string up front, and getParameters sends that string as the data field with userNo and
 * fixed flags.
 */
package com.allerio.apps.popcorn.command.address;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.addr.AddressBook;
import com.allerio.apps.popcorn.model.addr.ContactItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 주소록 전체 업로드
 */
public class ContactUploadCommand extends AbstractPostCommand<AddressBook> {
    private String userNo;
    private String contactsJson;

    public ContactUploadCommand(ResultListener<AddressBook> listener, Context context, Class<AddressBook> clazz, boolean showDialog,
                                String userNo, ArrayList<ContactItem> items) {
        super(listener, context, clazz, showDialog);
        this.userNo = userNo;
        // Serialization happens once here, so items changed after construction are not reflected;
        // an empty list yields "[]", and a null list throws NullPointerException in the loop.
        JSONArray array = new JSONArray();
        for(ContactItem item : items) {
            array.put(item.getJSONObject());
        }
        this.contactsJson = array.toString();
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userNo", userNo);
        map.put("deviceKey", "");
        map.put("inType", "A");
        // isAll is always "Y" for this command, unlike the download command, which can send either
        // value.
        map.put("isAll", "Y");
        map.put("data", contactsJson);
        return map;
    }

    @Override
    public String getUrl() {
        return ConstApi.Address.UPLOAD;
    }
}

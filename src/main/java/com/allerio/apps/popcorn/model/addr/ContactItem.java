/*
 * Holds one device contact in public fields and turns it into a JSONObject with a fixed set of six
 * keys for upload. toString prints only the id and display name.
 */
package com.allerio.apps.popcorn.model.addr;

import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * 기기 연락처 한 명 (휴대전화 번호, 이름, 메일). 올릴 때는 JSON 으로 바꾼다.
 */
public class ContactItem {

    /**
     * The fields are public, so they are usually set directly; only contactId has a getter.
     */
    public int contactId;
    public String hpNo;
    public String firstName;
    public String secondName;
    public String displayName;
    public String email;

    public int getContactId() {
        return contactId;
    }

    /**
     * 주소록 올리기에 쓰는 JSON (contactId, hpNo, firstName, secondName, displayName, email).
     */
    public JSONObject getJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("contactId", contactId);
            object.put("hpNo", hpNo);
            object.put("firstName", firstName);
            object.put("secondName", secondName);
            object.put("displayName", displayName);
            object.put("email", email);
        } catch (JSONException e) {
            Timber.w(e, "getJSONObject()");
        }
        return object;
    }

    @Override
    public String toString() {
        return "ContactItem{contactId=" + contactId + ", displayName=" + displayName + "}";
    }

}

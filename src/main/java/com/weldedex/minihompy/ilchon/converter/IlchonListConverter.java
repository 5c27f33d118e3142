/*
 * Turns a friend-list response into a list of IlchonListData rows for a Retrofit 1 converter.
 * parse first indexes profileList entries by identity. It then walks friendList in order, taking
 * the matching profile object, or a fresh one that holds only the friend id, and stamps the friend
 * fields and the two response-wide counts onto it. Rows follow friendList order, and profiles that
 * no friend refers to are dropped.
 */
package com.weldedex.minihompy.ilchon.converter;

import com.weldedex.minihompy.ilchon.data.IlchonListData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class IlchonListConverter implements Converter {
    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        String charset = "UTF-8";
        if (body.mimeType() != null) {
            // With no charset parameter in the content type, the body is decoded as UTF-8.
            charset = MimeUtil.parseCharset(body.mimeType(), charset);
        }
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(body.in(), charset);
            // Both failure kinds are wrapped in ConversionException, so Retrofit reports them as
            // conversion errors.
            return parse(readAll(isr));
        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JSONException e) {
            throw new ConversionException(e);
        }
    }
    /**
     * Closing the BufferedReader in finally also closes the InputStreamReader and the body stream
     * under it.
     */
    private static String readAll(InputStreamReader isr) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
        
    }

    /**
     * Returns null, not an empty list, when friendList is absent or empty, even if profiles were
     * sent.
     */
    public List<IlchonListData> parse(String response) throws JSONException {
        JSONObject ilchonListObject = new JSONObject(response);

        // init
        int favoriteTotalCount = 0;
        int totalCount = 0;

        List<IlchonListData> ilchonDatas = null;
        Map<String, IlchonListData> profileList = new HashMap<String, IlchonListData>();
        // favoriteTotalCount
        favoriteTotalCount = ilchonListObject.optInt("favoriteTotalCount", 0);
        // totalCount
        totalCount = ilchonListObject.optInt("totalCount", 0);
        // profileList
        JSONObject profileObject = null;
        String identity = null;
        JSONArray profileArray = null;
        profileArray = ilchonListObject.optJSONArray("profileList");
        // Profiles are only indexed here; none of them reaches the result unless a friend entry
        // points at its identity.
        if (profileArray != null) {
            int profileSize = profileArray.length();
            if (profileSize > 0) {
                IlchonListData data;
                for (int index = 0; index < profileSize; index++) {
                   profileObject = profileArray.optJSONObject(index);
                   identity = profileObject.optString("identity");
                   
                   data = new IlchonListData();
                   data.image = profileObject.optString("image");
                   data.name = profileObject.optString("name");
                   data.nickname = profileObject.optString("nickname");
                   data.description = profileObject.optString("description");
                   data.identity = identity;

                   // A repeated identity replaces the earlier profile in the map, so the last one
                   // wins.
                   profileList.put(identity, data);
                }
            }
        }
        
        JSONObject friendObject = null;
        String friendId = null;
        IlchonListData data = null;
        JSONArray friendArray = null;
        friendArray = ilchonListObject.optJSONArray("friendList");
        if (friendArray != null) {
            int friendSize = friendArray.length();
            if (friendSize > 0) {
                ilchonDatas = new ArrayList<IlchonListData>();
                for (int index = 0; index < friendSize; index++) {
                    friendObject = friendArray.optJSONObject(index);
                    friendId = friendObject.optString("friendId");

                    // The friendId is matched against profile identities; for example, friendId
                    // "abc" with a profile whose identity is "abc" reuses that profile's object,
                    // with image, name, nickname and description already filled.
                    data = profileList.get(friendId);
                    // With no matching profile, the row gets only identity from friendId, and
                    // image, name, nickname and description stay null; the friendId field is set
                    // on neither path.
                    if(data == null) {
                        data = new IlchonListData();
                        data.identity = friendId;
                    }
                    data.friendTitle = friendObject.optString("friendTitle");
                    data.isFavorite = friendObject.optBoolean("isFavorite");
                    data.favoriteTotalCount = favoriteTotalCount;
                    data.totalCount = totalCount;
                    // optInt gives 0 when userNo is missing or cannot be read as a number.
                    data.userNo = friendObject.optInt("userNo");
                    
                    // Profile objects are reused, so a friendId listed twice adds the same
                    // instance twice, and both rows show the later entry's title, favorite flag
                    // and userNo.
                    ilchonDatas.add(data);
                }
            }
        }

        return ilchonDatas;
    }

    @Override
    public TypedOutput toBody(Object object) {
        return null;
    }

}

/*
 * Turns a JSON response body into a FavoritePeopleData for a Retrofit 1 converter. fromBody picks
 * a charset and wraps the body stream, readAll joins the text, and parse builds the result.
 * Profile objects are copied by hand into a map keyed by identity, while the linkList and
 * celebrityList arrays are handed to Gson as typed arrays and copied into lists. IO and JSON
 * failures both reach the caller as ConversionException.
 */
package com.weldedex.minihompy.ilchon.converter;

import com.weldedex.minihompy.ilchon.data.CelebrityData;
import com.weldedex.minihompy.ilchon.data.FavoritePeopleData;
import com.weldedex.minihompy.ilchon.data.LinkData;
import com.weldedex.minihompy.ilchon.data.ProfileData;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class FavoritePeopleConverter implements Converter {
    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // UTF-8 is the fallback; parseCharset replaces it with the content type's charset
        // parameter, so "application/json; charset=EUC-KR" is decoded as EUC-KR.
        String charset = "UTF-8";
        if (body.mimeType() != null) {
            charset = MimeUtil.parseCharset(body.mimeType(), charset);
        }
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(body.in(), charset);
            // readAll closes the reader, and with it the body stream, so no close is needed here.
            return parse(readAll(isr));
        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JSONException e) {
            throw new ConversionException(e);
        }
    }
    /**
     * Reads line by line until readLine returns null and closes the reader in finally; line
     * terminators are not kept in the joined text.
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
     * Missing keys fall back to org.json defaults: optJSONArray gives null, optInt gives 0 and
     * optString gives an empty string, so a missing section does not throw.
     */
    public FavoritePeopleData parse(String response) throws JSONException {
        JSONObject favoritePeopleObject = new JSONObject(response);

        FavoritePeopleData favoritePeopleData = new FavoritePeopleData();
        
        // profileList
        JSONObject profileObject = null;
        String identity = null;
        JSONArray profileArray = null;
        Map<String, ProfileData> profileList = new HashMap<String, ProfileData>();
        profileArray = favoritePeopleObject.optJSONArray("profileList");
        // An absent or empty profileList leaves favoritePeopleData.profileList null rather than an
        // empty map.
        if (profileArray != null && profileArray.length() > 0) {
            ProfileData profileData;
            for (int index = 0; index < profileArray.length(); index++) {
               profileObject = profileArray.optJSONObject(index);
               identity = profileObject.optString("identity");
               
               profileData = new ProfileData();
               profileData.image = profileObject.optString("image");
               profileData.name = profileObject.optString("name");
               profileData.nickname = profileObject.optString("nickname");
               profileData.description = profileObject.optString("description");
               profileData.identity = identity;

               // Keys are identities, so a repeated identity replaces the earlier entry and the
               // last one wins; profiles with no identity all share the empty-string key.
               profileList.put(identity, profileData);
            }
            favoritePeopleData.profileList = profileList;
        }
        
        Gson gson = new Gson();
        JSONArray linkListArray  = null;
        
        // Gson reads its own tree types, not org.json objects, so the array is turned back into a
        // JSON string and mapped onto LinkData by field name.
        if(favoritePeopleObject.optJSONArray("linkList") != null){
            LinkData[] linkListArr = gson.fromJson(favoritePeopleObject.optJSONArray("linkList").toString(), LinkData[].class);
            ArrayList<LinkData> linkList = new ArrayList<LinkData>();
            // Arrays.asList returns a fixed-size view, so the elements are copied into an
            // ArrayList that callers can add to.
            linkList.addAll(Arrays.asList(linkListArr)); 
            favoritePeopleData.linkList = linkList;
        }
        
        
        // Falls back to 0 when totalCount is absent.
        favoritePeopleData.totalCount = favoritePeopleObject.optInt("totalCount");
        
        // The linkListArray variable is reused here for celebrityList; without that key
        // favoritePeopleData.celebrityList stays null.
        linkListArray = favoritePeopleObject.optJSONArray("celebrityList");
        if (linkListArray != null) {
            CelebrityData[] celebrityListArr = gson.fromJson(linkListArray.toString(), CelebrityData[].class);
            ArrayList<CelebrityData> celebrityList = new ArrayList<CelebrityData>();
            celebrityList.addAll(Arrays.asList(celebrityListArr)); 
            favoritePeopleData.celebrityList = celebrityList;
        }
        return favoritePeopleData;
    }

    @Override
    public TypedOutput toBody(Object object) {
        return null;
    }

}

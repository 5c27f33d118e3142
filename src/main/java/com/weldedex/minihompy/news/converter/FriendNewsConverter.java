/*
 * Converts a Retrofit response body into a FriendNews object. fromBody decodes the body text in
 * its declared charset and hands it to parse. parse builds a writer lookup keyed by identity from
 * "profileList" and deserializes "friendNewsList" with Gson. Read and JSON errors are rethrown as
 * ConversionException so Retrofit reports a conversion failure.
 */
package com.weldedex.minihompy.news.converter;

import com.weldedex.minihompy.detail.data.DetailReplyWriter;
import com.weldedex.minihompy.news.data.FriendNews;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class FriendNewsConverter implements Converter {

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {

        // UTF-8 is used when the body has no mime type, and also when the mime type has no charset
        // parameter.
        String charset = "UTF-8";
        if (body.mimeType() != null) {
            charset = MimeUtil.parseCharset(body.mimeType(), "UTF-8");
        }

        try {
            return parse(readResponseBody(new InputStreamReader(body.in(), charset)));

        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JSONException e) {

            throw new ConversionException(e);
        }
    }

    /**
     * readLine strips line endings and the lines are joined with no separator, which leaves JSON
     * valid because newlines there are only whitespace. A read error is printed and the text read
     * so far is returned, so a cut-off body fails later in parse instead.
     */
    private static String readResponseBody(InputStreamReader body) {
        StringBuilder response = new StringBuilder();
        BufferedReader reader = null;
        try {

            reader = new BufferedReader(body);
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if(reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return response.toString();
    }

    /**
     * Missing fields fall back to defaults: totalCount becomes 0 and absent strings become "".
     */
    public FriendNews parse(String jsonStr) throws JSONException {

        JSONObject jsonObj = new JSONObject(jsonStr);

        FriendNews data = new FriendNews();
        data.totalCount = jsonObj.optInt("totalCount");

        HashMap<String, DetailReplyWriter> map = new HashMap<String, DetailReplyWriter>();
        ArrayList<FriendNews.FriendNewsType> newsList = new ArrayList<FriendNews.FriendNewsType>();

        JSONArray fArray = jsonObj.optJSONArray("profileList");

        // writerMap is assigned only when "profileList" has entries. Profiles with the same
        // identity overwrite each other, and a profile with no identity is stored under the key
        // "".
        if( fArray != null && fArray.length() > 0 ){


            JSONObject fObj = null;
            DetailReplyWriter replyWriter;
            String writerId;
            for( int i=0; i<fArray.length(); i++ ){

                replyWriter = new DetailReplyWriter();
                fObj = fArray.optJSONObject(i);
                writerId = fObj.optString("identity");
                replyWriter.image = fObj.optString("image");
                replyWriter.name = fObj.optString("name");
                replyWriter.nickname = fObj.optString("nickname");
                replyWriter.description = fObj.optString("description");
                replyWriter.identity = writerId;

                map.put(writerId, replyWriter);
            }

            data.writerMap = map;
        }


        Gson gson =  new Gson();

        // The list is assigned only when "friendNewsList" is present; an empty array yields an
        // empty list rather than leaving the field unset.
        if( jsonObj.optJSONArray("friendNewsList") != null ){

            FriendNews.FriendNewsType[] menuTypes = gson.fromJson( jsonObj.optJSONArray("friendNewsList").toString(), FriendNews.FriendNewsType[].class);
            newsList.addAll(Arrays.asList(menuTypes));
            data.friendNewsList = newsList;
        }



        return data;
    }

    @Override
    public TypedOutput toBody(Object object) {
        return null;
    }
}

/*
 * Turns a Retrofit response body into GladNewsData. fromBody reads the body as text in its
 * declared charset, then parse reads totalCount and builds an identity-to-writer map from
 * "profileList". parse then maps each "newsList" entry to GladNewsData.MyNews with Gson. IO and
 * JSON failures both surface as ConversionException.
 */
package com.weldedex.minihompy.news.converter;

import com.weldedex.minihompy.detail.data.DetailReplyWriter;
import com.weldedex.minihompy.news.data.GladNewsData;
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

public class GladNewsConverter implements Converter {

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // Without a mime type, or without a charset in it, the body is decoded as UTF-8.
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
     * Lines are concatenated without separators; if reading fails, the partial text is returned
     * and parse will usually reject it with a JSONException.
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
     * totalCount defaults to 0 through optInt when the field is missing or not numeric.
     */
    public GladNewsData parse(String jsonStr) throws JSONException {

        JSONObject jsonObj = new JSONObject(jsonStr);

        GladNewsData data = new GladNewsData();

        HashMap<String, DetailReplyWriter> map = new HashMap<String, DetailReplyWriter>();
        ArrayList<GladNewsData.MyNews> newsList = new ArrayList<GladNewsData.MyNews>();

        data.totalCount = jsonObj.optInt("totalCount");
        // 프로필 리스트를 식별자값:작성자 정보 쌍으로 변환
        JSONArray imgArray = jsonObj.optJSONArray("profileList");

        // The map is attached only for a non-empty profile list. Each profile's identity is its
        // key, so a repeated identity keeps only the last profile, e.g. two entries with identity
        // "a" leave one writer for "a".
        if( imgArray != null && imgArray.length() > 0 ){

            JSONObject imgObj = null;
            DetailReplyWriter replyWriter;
            String writerId;
            for( int i=0; i<imgArray.length(); i++ ){

                replyWriter = new DetailReplyWriter();
                imgObj = imgArray.optJSONObject(i);
                writerId = imgObj.optString("identity");
                replyWriter.image = imgObj.optString("image");
                replyWriter.name = imgObj.optString("name");
                replyWriter.nickname = imgObj.optString("nickname");
                replyWriter.description = imgObj.optString("description");
                replyWriter.identity = writerId;

                map.put(writerId, replyWriter);
            }

            data.writerMap = map;
        }


        Gson gson =  new Gson();

        // newsList stays unset when the key is absent; a present but empty array gives an empty
        // list.
        if( jsonObj.optJSONArray("newsList") != null ){

            GladNewsData.MyNews[] menuTypes = gson.fromJson( jsonObj.optJSONArray("newsList").toString(), GladNewsData.MyNews[].class);
            newsList.addAll(Arrays.asList(menuTypes));
            data.newsList = newsList;
        }



        return data;
    }

    @Override
    public TypedOutput toBody(Object object) {
        return null;
    }
}

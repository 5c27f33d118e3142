/*
 * Parses friend-list responses into OneDegreeData. The NEWS_TYPE given at construction decides
 * which list field receives the parsed entries. fromBody decodes the body in its declared charset
 * and passes the text to parse. parse maps "profileList" into identity-keyed writer info and
 * deserializes "friendList" with Gson. IO and JSON errors are wrapped in ConversionException. The
 * nested NEWS_TYPE enum is the same type that NewsEvent carries.
 */
package com.weldedex.minihompy.news.converter;

import com.weldedex.minihompy.detail.data.DetailReplyWriter;
import com.weldedex.minihompy.news.data.OneDegreeData;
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

public class OneDegreeConverter implements Converter {

    /**
     * Fixed for the converter's lifetime, so each response type needs its own converter instance.
     */
    private NEWS_TYPE newsType;
    public OneDegreeConverter(NEWS_TYPE newsType){

        this.newsType = newsType;
    }
    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // UTF-8 applies whenever the mime type is missing or names no charset.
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
     * Lines are joined with no separator; a read error is printed and whatever was read so far is
     * returned.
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

    public OneDegreeData parse(String jsonStr) throws JSONException {

        JSONObject jsonObj = new JSONObject(jsonStr);

        OneDegreeData data = new OneDegreeData();

        HashMap<String, DetailReplyWriter> map = new HashMap<String, DetailReplyWriter>();
        ArrayList<OneDegreeData.OneDegree> newsList = new ArrayList<OneDegreeData.OneDegree>();

        // A missing totalCount becomes 0.
        data.totalCount = jsonObj.optInt("totalCount");
        // 프로필 리스트를 식별자값:작성자 정보 쌍으로 변환
        JSONArray imgArray = jsonObj.optJSONArray("profileList");

        // writerMap is set only when profiles exist; a later profile with the same identity
        // replaces an earlier one.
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

        if( jsonObj.optJSONArray("friendList") != null ){

            OneDegreeData.OneDegree[] menuTypes = gson.fromJson( jsonObj.optJSONArray("friendList").toString(), OneDegreeData.OneDegree[].class);
            newsList.addAll(Arrays.asList(menuTypes));
            // Only Reserve fills reserveFriendList; every other type, including NewFeeds or Likes,
            // fills requestFriendList, and the other list is left unset.
            if(newsType == NEWS_TYPE.Reserve)
                data.reserveFriendList = newsList;
            else
                data.requestFriendList = newsList;
        }



        return data;
    }

    @Override
    public TypedOutput toBody(Object object) {
        return null;
    }

    /**
     * Names the news categories; only Reserve changes this converter's output, and NewsEvent
     * carries the value as its type.
     */
    public enum NEWS_TYPE {
        NewFeeds,
        GladNews,
        Likes,
        Reserve, // 예약 신청한 친구
        Request
    }
}

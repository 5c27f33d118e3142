/*
 * Converts a Retrofit response body into a TempSavePostData. fromBody picks the charset, reads the
 * whole stream into one string with readAll, and hands it to parse. parse builds one
 * TempSavePostList entry for each element of the "postList" JSON array, including an optional
 * summary model. A failure to open or decode the stream, or malformed JSON, reaches the caller as
 * a ConversionException.
 */
package com.weldedex.minihompy.write.converter;

import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.write.data.TempSavePostData;
import com.weldedex.minihompy.write.data.TempSavePostList;
import com.weldedex.minihompy.write.data.summaryModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class TempSaveListConverter implements Converter{
    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // UTF-8 is used when the body has no MIME type. MimeUtil.parseCharset also falls back to
        // UTF-8 when the type names no charset.
        String charset = "UTF-8";

        if (body.mimeType() != null)
            charset = MimeUtil.parseCharset(body.mimeType(), "UTF-8");

        try {
            // IOException can come from body.in() or from an unsupported charset name in the
            // InputStreamReader constructor. JSONException comes from parse. Both are wrapped so
            // Retrofit sees a ConversionException.
            return parse(readAll(new InputStreamReader(body.in(), charset)));
        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JSONException e) {
            throw new ConversionException(e);
        }
    }

    /**
     * readLine drops line terminators, so the lines are joined with no separator. This does not
     * change parsed JSON, because newlines between JSON tokens are only whitespace. If a read
     * fails, the stack trace is printed and the text read so far is returned.
     */
    private static String readAll(InputStreamReader stream) {

        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(stream);

            for (String line = reader.readLine(); line != null; line = reader.readLine())
                builder.append(line);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // Closing the BufferedReader also closes the wrapped InputStreamReader and the body
            // stream. The null check covers a failure before the reader was assigned.
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return builder.toString();
    }

    public TempSavePostData parse(String rawJson) throws JSONException
    {
        JSONObject resultJSONObject = new JSONObject(rawJson);

        TempSavePostData tempSavaPostData = new TempSavePostData();


        // optInt returns 0 when "totalCount" is missing, so a body without it still parses.
        tempSavaPostData.totalCount =  resultJSONObject.optInt("totalCount");

        // postList stays null, not empty, when the array is missing or has no elements, so readers
        // of the result must check for null.
        tempSavaPostData.postList = null;

        JSONArray jPostList = resultJSONObject.optJSONArray("postList");

        int count = jPostList != null ? jPostList.length() : 0;

        if(jPostList != null && count > 0){

            tempSavaPostData.postList = new ArrayList<TempSavePostList>();

            for(int i = 0; i < count; i++) {

                JSONObject dateObj = jPostList.optJSONObject(i);
                long createdDate = dateObj.optLong("createdDate");
                // createdDate is epoch milliseconds, reduced to a year-month string in the
                // device's default time zone. For example, 0 gives "1970-01" under UTC but
                // "1969-12" in a zone behind UTC.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                String YYMM = sdf.format(new Date(createdDate));

                TempSavePostList tempSaveListData = new TempSavePostList();
                // Every parsed entry is a post, never a date entry. The isDate flag is left false
                // here.
                tempSaveListData.isDate = false;
                tempSaveListData.createdDate = YYMM;
                tempSaveListData.title = StringUtils.nullStrToEmpty(dateObj.optString("title"));
                tempSaveListData.content = StringUtils.nullStrToEmpty(dateObj.optString("content"),"there is no data!!!");
                tempSaveListData.replyCount = StringUtils.nullStrToEmpty(dateObj.optString("replyCount"), "0");
                tempSaveListData.viewCount = StringUtils.nullStrToEmpty(dateObj.optString("viewCount"), "0");
                // optLong returns 0 when the key is absent, and the result is autoboxed, so
                // publishedDate is never null on entries built here.
                tempSaveListData.publishedDate = dateObj.optLong("publishedDate", 0);

                tempSaveListData.identity = StringUtils.nullStrToEmpty(dateObj.optString("identity"));
                tempSaveListData.homeId = StringUtils.nullStrToEmpty(dateObj.optString("homeId"));

                JSONObject jSummayModel = dateObj.optJSONObject("summaryModel");


                // Only image and media_type are copied. The other summaryModel fields stay null,
                // and summaryModel itself stays null when the key is absent.
                if(jSummayModel != null){
                    summaryModel summaryModel = new summaryModel();
                    summaryModel.image = jSummayModel.optString("image");
                    summaryModel.media_type = jSummayModel.optString("media_type");
                    tempSaveListData.summaryModel = summaryModel;
                }

                tempSavaPostData.postList.add(tempSaveListData);
            }
        }

        return tempSavaPostData;
    }

    @Override
    public TypedOutput toBody(Object object) {
        return null;
    }
}

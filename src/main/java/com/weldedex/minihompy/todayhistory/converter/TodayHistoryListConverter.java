/*
 * Turns a Retrofit response body into a list of TodayHistoryData. fromBody picks the charset,
 * readStream reads the whole body into one string, and parse builds a JSONObject and passes its
 * parts to the static parsers in HomeViewListConverter. Read failures and JSON failures both reach
 * Retrofit as ConversionException.
 */
package com.weldedex.minihompy.todayhistory.converter;

import com.weldedex.minihompy.home.converter.HomeViewListConverter;
import com.weldedex.minihompy.todayhistory.data.TodayHistoryData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * 오늘일기 컨버터
 */
public class TodayHistoryListConverter implements Converter {

    @Override
    public TypedOutput toBody(Object o) {
        return null;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // UTF-8 is the fallback; a Content-Type such as "application/json; charset=EUC-KR" makes
        // parseCharset return EUC-KR instead.
        String charset = "UTF-8";
        if (body.mimeType() != null) {
            charset = MimeUtil.parseCharset(body.mimeType(), charset);
        }

        Object o = null;
        try {
            // An empty or malformed body makes new JSONObject throw JSONException, which is
            // wrapped below just like an I/O failure.
            o = parse(readStream(new InputStreamReader(body.in(), charset)));
        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JSONException e) {
            throw new ConversionException(e);
        }

        return o;
    }

    /**
     * InputStream에서 데이터를 읽어들인후 string으로 변환
     * @param is 읽을 스트림
     * @return InputStream의 string
     */
    private static String readStream(InputStreamReader is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(is);
            String read;
            // readLine drops line breaks, so the lines are joined directly; JSON still parses
            // because line breaks between tokens are only whitespace. If reading fails, the error
            // is printed and the text read so far is returned.
            while ((read = br.readLine()) != null) {
                sb.append(read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * string의 Json을 Object로 변환 후 데이터 파싱
     * @param response 데이터
     * @return 파싱된 데이터
     * @throws JSONException
     */
    public ArrayList<TodayHistoryData> parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);

        // optInt gives 0 when totalCount is absent; the value is handed to parseTodayHistory along
        // with the posts.
        int totalCount = json.optInt("totalCount");

        // The profile and comment parsers run before the post list, but their return values are
        // not kept here. optJSONArray passes null to a helper when its key is missing.
        HomeViewListConverter.parseProfileList(json);
        HomeViewListConverter.parseCommentList(json.optJSONArray("postCommentData"));
        ArrayList<TodayHistoryData> todayHistoryList = HomeViewListConverter.parseTodayHistory(json.optJSONArray("postList"), totalCount);

        return todayHistoryList;
    }
}

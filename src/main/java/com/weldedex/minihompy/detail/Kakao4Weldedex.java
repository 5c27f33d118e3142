/*
 * Builds share requests on the kakaolink and storylink schemes and starts them from an Activity.
 * The story and app-link methods check their inputs, then rebuild the shared queryString field:
 * first the link base, then URL-encoded key=value& pairs, and finally one encoded JSON payload.
 * The result goes out as the data URI of an ACTION_SEND intent. openKakaoLink instead sends a
 * plain-text intent addressed to the com.kakao.talk package.
 */
package com.weldedex.minihompy.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.pelridor.minihompy.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Kakao4Weldedex {

    /**
     * Sent as the apiver parameter in app-link queries, and storyApiVersion plays the same role
     * for story posts.
     */
    private static String kakaoApiVersion = "2.0";
    private static String kakaoLinkUrl = "kakaolink://sendurl";      // KAKAOTALK
    private static String storyApiVersion = "1.0";
    private static String storyLinkUrl = "storylink://posting";   // KAKAOSTORY
    private static Kakao4Weldedex instance;
    private static Charset utf8Charset = Charset.forName("UTF-8");
    /**
     * This name is used for every URL encoding and for decoding the UTF-8 round-trip.
     */
    private static String charsetName = utf8Charset.name();
    private Context context;
    /**
     * Accumulates one query during a single open call, and each builder first resets it to the
     * link base.
     */
    private String queryString;

    private Kakao4Weldedex(Context context) {
        super();
        this.context = context;
    }

    /**
     * Returns the cached instance when one is set, and otherwise builds a new object bound to the
     * given context without storing it.
     */
    public static Kakao4Weldedex getLink(Context context) {
        if (instance != null) {
            return instance;
        }
        return new Kakao4Weldedex(context);
    }

    /**
     * The query becomes the intent's data URI, and startActivity throws ActivityNotFoundException
     * if nothing handles it, which isAvailableIntent can check first.
     */
    private void launchIntent(Activity context, String query) {
        Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(query));
        context.startActivity(intent);
    }

    public void openStoryLink(Activity activitycontext, String post, String appId, String appVer, String appName, String encoding, Map<String, Object> urlinfo) {

        // Blank means null or only whitespace, and any blank argument stops the call before an
        // intent is built. urlinfo must be non-null, because appendUrlInfo reads its keys.
        if (isBlank(post) || isBlank(appId) || isBlank(appVer) || isBlank(appName) || isBlank(encoding)) {

            throw new IllegalArgumentException("Invalid Parameter");
        }

        try {

            // An unknown encoding name makes Charset.forName throw an unchecked exception that
            // reaches the caller. For UTF-8 the text is encoded and decoded again with that same
            // charset.
            Charset chartEncoding = Charset.forName(encoding);
            if (utf8Charset.equals(chartEncoding)) {
                post = new String(post.getBytes(encoding), charsetName);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();  
        }

        // The base resets the field, then each pair is appended with a trailing '&', and urlinfo
        // comes last so that its JSON ends the string. For example, post "a b" adds "post=a+b&".
        queryString = getStoryLinkBase();
        appendParam("post", post);
        appendParam("appid", appId);
        appendParam("appver", appVer);
        appendParam("apiver", storyApiVersion);
        appendParam("appname", appName);
        appendUrlInfo(urlinfo);

        launchIntent(activitycontext, this.queryString);

    }

    public void openKakaoLink(final Activity activitycontext, String url, String msg, String appId, String appName, String type, String encoding) {

        if (isBlank(url) || isBlank(msg) || isBlank(appId) || isBlank(appName) || isBlank(type) || isBlank(encoding)) {
            throw new IllegalArgumentException("Invalid Parameter");
        }

        try {
            Charset chartEncoding = Charset.forName(encoding);
            if (utf8Charset.equals(chartEncoding)) {
                msg = new String(msg.getBytes(encoding), charsetName);
            }
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        queryString = getKakaoLinkBase();
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject carries the type line above the message, and the link travels alone as the
        // text body.
        intent.putExtra(Intent.EXTRA_SUBJECT, type + "\n" + msg);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // Naming the package means only that app can receive the intent.
        intent.setPackage("com.kakao.talk");

        // On API 23 and above the send is wrapped in a chooser titled from share_kakaotalk, and
        // older versions start the intent directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activitycontext.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.share_kakaotalk)));
        } else {
            activitycontext.startActivity(intent);
        }
    }

    /**
     * metaInfoArray must be non-null, because appendMetaInfo iterates it.
     */
    public void openKakaoAppLink(Activity activitycontext, String url, String msg, String appId, String appVer, String appName, String encoding, ArrayList<Map<String, String>> metaInfoArray) {

        if (isBlank(url) || isBlank(msg) || isBlank(appId) || isBlank(appVer) || isBlank(appName) || isBlank(encoding)) {
            throw new IllegalArgumentException("Invalid Parameter");
        }

        try {
            Charset chartEncoding = Charset.forName(encoding);
            if (utf8Charset.equals(chartEncoding)) {
                msg = new String(msg.getBytes(encoding), charsetName);
            }
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        queryString = getKakaoLinkBase();
        appendParam("url", url);
        appendParam("msg", msg);
        appendParam("apiver", kakaoApiVersion);
        appendParam("appid", appId);
        appendParam("appver", appVer);
        appendParam("appname", appName);
        // type is fixed to "app" here, unlike openKakaoLink, where the caller supplies it.
        appendParam("type", "app");
        appendMetaInfo(metaInfoArray);

        launchIntent(activitycontext, this.queryString);
    }

    /**
     * Checks only the kakaolink URI, not the storylink scheme, for any default activity that
     * handles ACTION_SEND.
     */
    public boolean isAvailableIntent() {
        Uri uri = Uri.parse(kakaoLinkUrl);
        Intent intent = new Intent(Intent.ACTION_SEND, uri);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // A null result is treated the same as an empty one: unavailable.
        if (list == null) {
            return false;
        }

        return list.size() > 0;
    }

    private boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    private void appendParam(String key, String value) {
        try {
            // Every value reaching here is either checked non-blank by a public method or is a
            // fixed constant, so encode never sees null.
            String kstr = URLEncoder.encode(value, charsetName);
            this.queryString += key + "=" + kstr + "&";
        } catch (UnsupportedEncodingException e) {
             e.printStackTrace(); 
        }
    }

    private void appendMetaInfo(ArrayList<Map<String, String>> mi) {
        // The key is written before the JSON, so it stays even if building the JSON fails. The
        // value wraps the list as {"metainfo":[...]} with one object per map, and it has no
        // trailing '&', so it must be appended last.
        this.queryString += "metainfo=";

        JSONObject json = new JSONObject();

        JSONArray ary = new JSONArray();

        try {

            for (Map<String, String> map : mi) {
                JSONObject obj = new JSONObject();

                Set<String> s = map.keySet();

                for (String smap : s) {
                    obj.put(smap, map.get(smap));
                }
                ary.put(obj);
            }
            json.put("metainfo", ary);
        } catch (JSONException e) {
            e.printStackTrace(); 
        }

        try {
            String temp = URLEncoder.encode(json.toString(), charsetName);
            this.queryString += temp;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace(); 
        }
    }

    private void appendUrlInfo(Map<String, Object> ui) {
        this.queryString += "urlinfo=";

        JSONObject json = new JSONObject();

        try {

            Set<String> s = ui.keySet();

            for (String smap : s) {
                // Only the imageurl entry is turned into a JSON array, and all other values are
                // put as given.
                if ("imageurl".equals(smap)) {
                    json.put(smap, toJsonArray(ui.get(smap)));
                } else {
                    json.put(smap, ui.get(smap));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace(); 
        }

        try {
            String temp = URLEncoder.encode(json.toString(), charsetName);
            this.queryString += temp;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace(); 
        }
    }

    private JSONArray toJsonArray(Object o) {
        JSONArray retVal = new JSONArray();
        // Anything other than a String[] makes this cast throw ClassCastException, and a null
        // value fails on length.
        String[] items = (String[]) o;
        for (int i = 0; i < items.length; i++) {
            retVal.put(items[i]);
        }

        return retVal;
    }

    /**
     * The base ends in '?' so the first appended pair follows it directly.
     */
    private String getKakaoLinkBase() {
        return kakaoLinkUrl + "?";
    }

    private String getStoryLinkBase() {
        return storyLinkUrl + "?";
    }
}

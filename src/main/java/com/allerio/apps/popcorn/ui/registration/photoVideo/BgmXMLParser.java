/*
 * Builds the list of bundled background tracks by walking the photo_broadcast_bgm_list XML
 * resource with a pull parser. Each bgm start tag opens a fresh BgmData marked streaming, with
 * userBgmAdd set to "N". Its child tags fill title, kbps, duration, url and description, and its
 * end tag appends it to the result. Parsing stops at the end of the document or after the closing
 * AlleRio tag, and any parse or number-format failure is logged and rethrown as a
 * RuntimeException.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import com.pelridor.minihompy.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BgmXMLParser {
    public static List<BgmData> getBgmData(Activity activity){
        List<BgmData> streamingBgmList= new ArrayList<>();
        List<BgmData> songs = new ArrayList<BgmData>();

        // Placeholder so that child tags seen before any bgm tag have an object to write into; it
        // is never added to the result.
        BgmData bgmData = new BgmData();
        XmlResourceParser parser = activity.getResources().getXml(R.xml.photo_broadcast_bgm_list);

        try {
            int eventType = parser.getEventType();
            boolean flag = false;
            int i=0;

            while (eventType != XmlPullParser.END_DOCUMENT && flag == false) {
                String name = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if (name.equals("bgm")) {
                            bgmData = new BgmData();
                            bgmData.setStreaming(true);
                            bgmData.setUserBgmAdd("N");
                        } else {
                            // Every start tag not named bgm, including the enclosing root, takes
                            // the next counter value, so a track keeps the value from its last
                            // child tag. For example, if the root tag comes first and each track
                            // has five child tags, the first track ends with id 5 and the second
                            // with id 10.
                            bgmData.setId(i++);
                            if (name.equals("name")) {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag. The following next() moves past that tag, so these
                                // child end tags never reach the END_TAG case.
                                bgmData.setTitle(parser.nextText());
                            } else if (name.equals("kbps")) {
                                // A missing or non-numeric value throws here and aborts the whole
                                // parse through the catch below.
                                bgmData.setKbps(Integer.parseInt(parser.nextText()));
                            } else if (name.equals("duration")) {
                                bgmData.setDuration(Integer.parseInt(parser.nextText()));
                            } else if (name.equals("url")){
                                // The same url string is stored as both url and bgm.
                                String url = parser.nextText();
                                bgmData.setUrl(url);
                                bgmData.setBgm(url);
                            } else if (name.equals("desc")){
                                bgmData.setDescription(parser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if (name.equals("bgm") && bgmData != null){
                            // Marks streaming again before adding; the instance added is the one
                            // opened by the latest bgm start tag.
                            bgmData.setStreaming(true);
                            songs.add(bgmData);
                        } else if (name.equals("AlleRio")) {
                            // Reaching the closing AlleRio tag stops the loop without reading
                            // further events.
                            flag = true;
                        }
                        break;
                }
                eventType = parser.next();
            }
        }catch (Exception e) {
            Timber.e(e);
            throw new RuntimeException(e);
        }
        return songs;
    }
}

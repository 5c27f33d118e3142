/*
 * Checks the BGM Retrofit 1 converters by feeding them hand-built JSON bodies and reading the
 * typed results. The body helper encodes each string in a chosen charset and tags it with a MIME
 * type. A converter can then be driven through fromBody, where it must decode the bytes itself, or
 * through parse, which takes a string directly. Each test builds its own converters, so no state
 * passes between tests.
 */
package com.weldedex.minihompy.bgm.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import com.weldedex.minihompy.bgm.data.BGMArtistData;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import java.nio.charset.Charset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit.converter.ConversionException;
import retrofit.mime.TypedByteArray;

/** The music (BGM) screens' Retrofit 1 converters: song search, artists, album songs, home playlist. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the converters need no app state
public class BgmConvertersTest {

    /**
     * The bytes and the declared type are set independently, so a test can encode in EUC-KR and
     * name that charset in the MIME type; a null MIME type is passed through as is.
     */
    private static TypedByteArray body(String mimeType, String json, String charset) {
        return new TypedByteArray(mimeType, json.getBytes(Charset.forName(charset)));
    }

    @Test
    public void artistPageReadsTotalAndSkipsEntriesThatAreNotObjects() throws Exception {
        String json = "{\"root\":{\"data\":{\"info\":{\"TOTAL_CNT\":42},\"sub\":["
                + "{\"PERFORMER1_ID\":\"7\",\"PERFORMER1_NAME\":\"아이유\",\"SONG_COUNT\":\"120\"},"
                + "\"junk\","
                + "{\"PERFORMER1_ID\":\"8\",\"PERFORMER1_NAME\":\"Band\"}]}}}";
        // the response names its own charset
        BGMArtistData artists = (BGMArtistData) new BGMArtistListConverter()
                .fromBody(body("application/json; charset=EUC-KR", json, "EUC-KR"), BGMArtistData.class);

        // TOTAL_CNT comes from data.info, not from counting sub: three entries are sent but the
        // total reads 42.
        assertEquals(42, artists.totalCount);
        // The bare string "junk" in sub is dropped instead of failing the whole page, which leaves
        // two artists.
        assertEquals(2, artists.artistList.size());
        assertEquals("아이유", artists.artistList.get(0).PERFORMER1_NAME);
        assertEquals("120", artists.artistList.get(0).SONG_COUNT);
        // A missing SONG_COUNT is read as an empty string, not as null.
        assertEquals("", artists.artistList.get(1).SONG_COUNT);
    }

    @Test
    public void responseWithoutRootOrDataGivesNoResult() throws Exception {
        // Null is returned for both shapes: no root at all, or a root without data.
        assertNull(new BGMArtistListConverter().parse("{\"error\":\"x\"}"));
        assertNull(new BGMAlbumSongConverter().parse("{\"root\":{}}"));
    }

    @Test
    public void albumSongsDropUnplayableLinksAndCarryTheAlbum() throws Exception {
        String json = "{\"root\":{\"data\":{"
                + "\"song\":{\"sub\":["
                + "{\"LINK_CODE\":\"\",\"SONG_NAME\":\"gone\",\"SERVICE_YN\":\"Y\"},"
                + "{\"LINK_CODE\":\"A1\",\"SONG_NAME\":\"one\",\"SERVICE_YN\":\"N\"},"
                + "{\"LINK_CODE\":\"A2\",\"SONG_NAME\":\"two\",\"SERVICE_YN\":\"Y\"}]},"
                + "\"album\":{\"sub\":{\"ALBUM_NAME\":\"First\",\"RELEASE_DATE\":\"20190102\"}}}}}";
        CyBGMDataSet songs = (CyBGMDataSet) new BGMAlbumSongConverter()
                .fromBody(body("application/json", json, "UTF-8"), CyBGMDataSet.class);

        // The entry with an empty LINK_CODE is dropped, so two of the three songs remain; the
        // SERVICE_YN "N" song is kept even though it cannot play.
        assertEquals(2, songs.getItemCount());
        assertEquals("one", songs.getItem(0).get("SONG_NAME"));
        // the first licensed song is where playback starts
        assertEquals(1, songs.getFirstEnablePlayIndex());
        assertEquals("First", songs.getAlbumItem().albumName);
        // RELEASE_DATE arrives as a string and is read as a long.
        assertEquals(20190102L, songs.getAlbumItem().releaseDate);
    }

    @Test
    public void homePlaylistMustBeAJsonArray() throws Exception {
        // The body is read even with a null MIME type, and the array's two objects become two
        // items.
        CyBGMDataSet list = (CyBGMDataSet) new BGMSettingListConverter()
                .fromBody(body(null, "[{\"LINK_CODE\":\"S1\"},{\"LINK_CODE\":\"S2\"}]", "UTF-8"), CyBGMDataSet.class);
        assertEquals(2, list.getItemCount());

        try {
            new BGMSettingListConverter().fromBody(body("application/json", "{\"result\":\"fail\"}", "UTF-8"),
                    CyBGMDataSet.class);
            fail("an object was taken for a playlist");
        } catch (ConversionException expected) {
            // reported to the Retrofit callback as a conversion failure
        }
    }
}

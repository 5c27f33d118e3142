/*
 * Turns a Retrofit response body into a list of FolderListData3, one per entry of the top-level
 * childFolderList, reading the body in the MIME charset or UTF-8. When built with a non-null
 * folderKind, it also appends a synthetic parent folder. That folder's child list is a hand-built
 * JSON array holding one video folder, and both take the homeId of the first real entry. An absent
 * or empty childFolderList yields null rather than an empty list, and then the synthetic folder is
 * skipped as well.
 */
package com.weldedex.minihompy.folder.convert;

import com.allerio.apps.popcorn.ChocoApplication;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.folder.data.FolderListData3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class FolderListNewConverter implements Converter {

    /**
     * Identity strings given to the synthetic parent folder and to its video child.
     */
    public static final String ALLERIO_FOLDER = "ALLERIO_FOLDER";
    public static final String ALLERIO_VIDEO_FOLDER = "ALLERIO_VIDEO_FOLDER";

    /**
     * Only whether this is null matters. Its value is never read.
     */
    private final String folderKind;

    public FolderListNewConverter(String folderKind) {
        this.folderKind = folderKind;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        String charset = "UTF-8";
        if (body.mimeType() != null) {
            charset = MimeUtil.parseCharset(body.mimeType(), charset);
        }
        InputStreamReader isr = null;

        try {
            isr = new InputStreamReader(body.in(), charset);
            String json = readAll(isr);
            return parse(json);

        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JSONException e) {
            throw new ConversionException(e);
        }
    }

    /**
     * Same reading as in the single-folder converter: lines are joined without separators, and a
     * read error yields the text read so far.
     */
    private static String readAll(InputStreamReader in) {
        StringBuilder sb = new StringBuilder();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(in);
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    public List<FolderListData3> parse(String json) throws JSONException {
        JSONObject jObject = new JSONObject(json);
        JSONArray jArray = jObject.optJSONArray("childFolderList");
        // Stays null unless the array has at least one entry, so callers must handle a null list.
        List<FolderListData3> dataList = null;
        // Taken from the first child only. For example, children with homeIds "h1" and "h2" give
        // "h1" to both synthetic folders.
        String blogMainFolderId = null;

        if (jArray != null && jArray.length() > 0) {

            int size = jArray.length();
            if (size > 0) {
                dataList = new ArrayList<>(size);
                for (int ix = 0; ix < size; ix++) {
                    // Reuses jObject for each child. The top-level object is no longer needed once
                    // jArray is taken from it.
                    jObject = jArray.optJSONObject(ix);
                    if (ix == 0) {
                        blogMainFolderId = jObject.optString("homeId");
                    }
                    FolderListData3 data = new FolderListData3();
                    // Each child copies the same fields with the same defaults: 0 for missing
                    // numbers, the empty string for missing text.
                    data.auth = jObject.optInt("auth");
                    data.boardType = jObject.optString("boardType");
                    data.identity = jObject.optString("identity");
                    data.name = jObject.optString("name");
                    // A child without a childFolderList array is stored as an empty array.
                    JSONArray childList = jObject.optJSONArray("childFolderList");
                    data.childFolderListStr = childList != null ? childList.toString() : "[]";
                    data.postCount = jObject.optInt("postCount");
                    data.homeId = jObject.optString("homeId");
                    data.icon = jObject.optInt("icon");
                    dataList.add(data);
                }
                // Append a synthetic folder holding the video sub-folder
                if (folderKind != null) {
                    String label;
                    // The localized label becomes the video child's name inside the JSON text
                    // below.
                    label = ChocoApplication.getInstance().getApplicationContext().getString(R.string.folder_allerio_second_video_lable);
                    ChocoApplication.getInstance().getApplicationContext().getString(R.string.folder_allerio_second_live_lable);
                    // The video child is written in the same JSON shape as server children, with
                    // identity ALLERIO_VIDEO_FOLDER, boardType P, auth 4, icon 3, postCount -4 and
                    // the first child's homeId. The list ends up holding it as childFolderListStr,
                    // just as real children hold theirs.
                    String videoStr = "[" +
                            "{ \"isBlogMain\":false, \"boardType\":\"P\", \"childFolderList\":[], \"auth\":4, \"icon\":3," +
                            " \"isFold\":false, \"groupBoardNo\":0, \"identity\":\"" + ALLERIO_VIDEO_FOLDER + "\", \"name\":\"" + label + "\"," +
                            " \"postCount\":-4, \"homeSort\":0, \"isLine\":false, \"isGroup\":false, \"homeId\":\"" + blogMainFolderId + "\", \"boardNo\":0 }" +
                            "] ";
                    // The synthetic parent folder is added after the real ones, with the
                    // ALLERIO_FOLDER identity and the video child encoded as its
                    // childFolderListStr.
                    FolderListData3 data = new FolderListData3();
                    // boardType is left unset here, unlike the real entries, and the name comes
                    // from a string resource.
                    data.auth = 4;
                    data.identity = ALLERIO_FOLDER;
                    data.name = ChocoApplication.getInstance().getApplicationContext().getString(R.string.folder_allerio_name_lable);
                    data.childFolderListStr = videoStr;
                    data.postCount = 2;
                    data.homeId = blogMainFolderId;
                    data.icon = 1;
                    // Added last, so it always follows every server folder in the list.
                    dataList.add(data);
                }
            }
        }
        // Returns null when the body had no children.
        return dataList;
    }

    /**
     * Only decoding is supported here.
     */
    @Override
    public TypedOutput toBody(Object object) {
        return null;
    }

}

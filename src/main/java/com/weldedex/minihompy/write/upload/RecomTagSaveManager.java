/*
 * Keeps a short list of recommended tags in private SharedPreferences as indexed string keys plus
 * a count. Saving puts the new tags first and, when there are fewer than five, fills the remaining
 * slots up to five with the earlier stored tags in their old order.
 */
package com.weldedex.minihompy.write.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldedex.minihompy.write.upload.tag.tagParcelable;

import java.util.ArrayList;

public class RecomTagSaveManager {

    /**
     * Reads exactly tag_count entries, and a missing key comes back as an empty string; with no
     * earlier save the list is empty.
     */
    public static ArrayList<String> getTagList(Context context){

        ArrayList<String> tagList = new ArrayList<String>();
        SharedPreferences activityPreferences = context.getSharedPreferences("RECCOM_TAG_A", Context.MODE_PRIVATE);

        int tagCount = activityPreferences.getInt("tag_count", 0);

        for(int i =0;i<tagCount;i++){

            String tag = activityPreferences.getString("KEY_TAG_"+i, "");

            tagList.add(tag);
        }

        return tagList;
    }

    public static void saveRecomTag(Context context, ArrayList<tagParcelable> newList){

        SharedPreferences activityPreferences = context.getSharedPreferences("RECCOM_TAG_A", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPreferences.edit();

        // Read through the preferences, not the editor, so it still holds the list from before
        // this save until commit.
        ArrayList<String> oldList = getTagList(context);

        int validNewDataCount = 0;
        int listSize = newList.size();

        // Every new tag is written, even past five. Keys beyond a smaller new count stay stored
        // but are ignored once tag_count shrinks.
        for(int i=0;i<listSize;i++){

            editor.putString("KEY_TAG_"+i, newList.get(i).getHashTag());
            validNewDataCount ++;

        }


        // Example: old tags a, b, c and new tags x, y give x, y, a, b, c with a count of 5. A tag
        // in both lists is not merged and can appear twice.
        if(listSize<5){

            int counter =0;
            for(int i=listSize;i<5;i++){

                if(counter >= oldList.size()){
                    break;
                }

                editor.putString("KEY_TAG_"+i, oldList.get(counter));

                validNewDataCount++;
                counter ++;
            }

        }

        editor.putInt("tag_count", validNewDataCount);

        editor.commit();
    }
}

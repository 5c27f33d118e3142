/*
 * Column names of the recommend_ilchon table, one row per tid with a no-show flag and its yyyyMMdd
 * date; _ID comes from BaseColumns.
 */
package com.weldedex.minihompy.detail;

import android.provider.BaseColumns;

public interface RecommendIlchonTable extends BaseColumns {
    public static final String TABLE = "recommend_ilchon";
    public static final String TID = "tid";
    public static final String NO_SHOW = "no_show";
    public static final String UPDATE_DATE = "update_date";
}

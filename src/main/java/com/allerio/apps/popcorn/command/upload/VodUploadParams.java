/*
 * Turns a VodInfo into the flat string map that both upload commands send as form fields. Each
 * value is copied under its key, and every null or empty value is left out.
 */
package com.allerio.apps.popcorn.command.upload;

import com.allerio.apps.popcorn.model.mov.VodInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 동영상/아바타 올리기의 form 값: VodInfo 의 각 값을 그 key 로 (값이 있는 것만).
 */
class VodUploadParams {

    /**
     * Builds a fresh map on each call; vodInfo must not be null. Most keys are VodInfo constants
     * and a few are literal strings. Example: a title of "" and a mode of "a" give a map holding
     * only the mode key, because put drops the empty title.
     */
    static Map<String, String> from(VodInfo vodInfo) {
        Map<String, String> map = new HashMap<String, String>();
        put(map, VodInfo.MODE, vodInfo.getMode());
        put(map, VodInfo.UPLOADFILENAME, vodInfo.getUploadFileName());
        put(map, VodInfo.USERNO, vodInfo.getUserno());
        put(map, VodInfo.WIDGETSEQ, vodInfo.getWidgetseq());
        put(map, VodInfo.CATEGORYNO, vodInfo.getCategoryno());
        put(map, VodInfo.CATEGORYNAME, vodInfo.getCategoryname());
        put(map, VodInfo.WIDGETNAME, vodInfo.getWidgetname());
        put(map, VodInfo.TITLE, vodInfo.getTitle());
        put(map, VodInfo.APPTYPE, vodInfo.getApptype());
        put(map, VodInfo.LENGTH, vodInfo.getLength());
        put(map, VodInfo.SKIP, vodInfo.getSkip());
        put(map, VodInfo.LON, vodInfo.getLon());
        put(map, VodInfo.LAT, vodInfo.getLat());
        put(map, VodInfo.ALT, vodInfo.getAlt());
        put(map, VodInfo.DESCRIPTION, vodInfo.getDescription());
        put(map, VodInfo.PARA_TAG, vodInfo.getTag());
        put(map, VodInfo.ADULTYN, vodInfo.getAdultyn());
        put(map, VodInfo.ISPUBLIC, vodInfo.getIspublic());
        put(map, VodInfo.ISGEO, vodInfo.getIsgeo());
        put(map, VodInfo.ISADV, vodInfo.getIsadv());
        put(map, VodInfo.ISADULT, vodInfo.getIsAdult());
        put(map, VodInfo.EXPORTSNS, vodInfo.getMadeExportSns());
        put(map, VodInfo.AUTH, vodInfo.getAuth());
        // These keys are written as literals rather than VodInfo constants, so renaming one of
        // these server fields means editing it here.
        put(map, "copyyn", vodInfo.getCopyYn());
        put(map, "searchyn", vodInfo.getSearchYn());
        put(map, "avtType", vodInfo.getAvtType());
        put(map, "avtSubType", vodInfo.getAvtSubType());
        put(map, "avtCategoryNo", vodInfo.getAvtCategoryNo());
        put(map, "uploadtype", vodInfo.getUploadType());
        put(map, "campaintype", vodInfo.getCampainType());
        return map;
    }

    /**
     * Skips null and empty values, so no key is sent with a blank value.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (value != null && value.length() > 0) {
            map.put(key, value);
        }
    }
}

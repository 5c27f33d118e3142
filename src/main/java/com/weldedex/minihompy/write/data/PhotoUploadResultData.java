/*
 * Holds a photo upload result: count, code, width, height and a list of per-file records. Each
 * record has a key, domain URL, EXIF text, size, names, MIME type and extension.
 */
package com.weldedex.minihompy.write.data;

import java.util.ArrayList;

public class PhotoUploadResultData {


    public String count;
    public String code;
    public int width;
    public int height;
    public ArrayList<dataList> dataList;


    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        // width and height are not included in this log text.
        String logStr = sb.append("count").append(count).append("\n")
                .append("code").append(code).append("\n")
                .append("dataLists").append(dataList).append("\n")
                .toString();

        return logStr;
    }

    /**
     * dataList is a non-static inner class, so each instance is bound to an enclosing
     * PhotoUploadResultData. Constructing one directly needs outer.new dataList().
     */
    public class dataList {
        public String chkey;
        public String domainUrl;
        public String exif;
        public String attachSize;
        public String attachNm;
        public String fileName;
        public String mimeType;
        public String extension;


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();

            String logStr = sb.append("chkey").append(chkey).append("\n")
                    .append("domainUrl").append(domainUrl).append("\n")
                    .append("exif").append(exif).append("\n")
                    .append("attachSize").append(attachSize).append("\n")
                    .append("attachNm").append(attachNm).append("\n")
                    .append("fileName").append(fileName).append("\n")
                    .append("mimeType").append(mimeType).append("\n")
                    .append("extension").append(extension).append("\n")
                    .toString();

            return logStr;
        }
    }
}

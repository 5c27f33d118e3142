/*
 * Holds an acticon group response: a count and a list of entries with an image, product name, due
 * date and store and product sequence numbers. Each toString joins labels and values for logging.
 */
package com.weldedex.minihompy.write.data;

import java.util.List;

public class ActiconGroupListData {

    public int acticon_cnt;
    public List<acticon_list> acticon_list;

    /**
     * Each entry's toString writes every field as a label followed directly by its value, one per
     * line.
     */
    public static class acticon_list {
        public String acticon_img_t;
        public String product_nm;
        public String dueTo;
        public int store_seq;
        public int product_seq;

        @Override
        public String toString(){
            StringBuilder sb = new StringBuilder();

            String logStr =  sb.append("acticon_img_t").append(acticon_img_t).append("\n")
                    .append("product_nm").append(product_nm).append("\n")
                    .append("dueTo").append(dueTo).append("\n")
                    .append("store_seq").append(store_seq).append("\n")
                    .append("product_seq").append(product_seq).append("\n")
                    .toString();

            return logStr;
        }
    }

    @Override
    public String toString(){


        StringBuilder sb = new StringBuilder();
        // The acticon_list line uses List.toString, which calls each entry's toString, so nested
        // entries appear inline.
        sb.append("[Response]\n")
                .append("g").append("acticon_cnt").append(acticon_cnt).append("\n")
                .append("acticon_list").append(acticon_list).append("\n")
                .toString();

        String logStr = sb.toString();

        return logStr;
    }
}

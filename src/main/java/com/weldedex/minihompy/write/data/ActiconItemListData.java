/*
 * Holds an acticon item response: a result code, page count, product name and a list of items.
 * Each item has two image fields, a name and a number.
 */
package com.weldedex.minihompy.write.data;

import java.util.List;

public class ActiconItemListData {


    /**
     * ret_cd, page_cnt and product_nm have no modifier, so code outside this package can reach
     * them only by reflection, for example through a JSON mapper.
     */
    String ret_cd;
    String page_cnt;
    public List<acticon_list> acticon_list;
    String product_nm;


    public static class acticon_list{
        public String acticon_img_m;
        public String acticon_img_f;
        public String acticon_nm;
        public int acticon_no;

        @Override
        public String toString(){
            StringBuilder sb = new StringBuilder();

            // This builder mixes appends with string concatenation, but the output format matches:
            // the label, then the value, then a newline.
            String logStr = sb.append("acticon_img_m").append(acticon_img_m).append("\n")
                    .append("acticon_img_f"+ acticon_img_f).append("\n")
                    .append("acticon_nm"+acticon_nm).append("\n")
                    .append("acticon_no"+acticon_no).append("\n")
                    .toString();

            return logStr;
        }

    }


    @Override
    public String toString(){


        StringBuilder sb = new StringBuilder();
        sb.append("[Response]\n")
                .append("ret_cd").append(ret_cd).append("\n")
                .append("product_nm").append(product_nm).append("\n")
                .append("page_cnt").append(page_cnt).append("\n")
                .append("acticon_list").append(acticon_list).append("\n")
                .toString();

        String logStr = sb.toString();

        return logStr;
    }

}

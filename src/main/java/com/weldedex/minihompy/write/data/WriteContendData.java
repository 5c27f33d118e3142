/*
 * Holds a written post response with a title, identity and created date, plus a toString for
 * logging.
 */
package com.weldedex.minihompy.write.data;

public class WriteContendData {

    public String title;
    public String identity;
    public String createdDate;

    @Override
    public String toString(){

        StringBuilder sb = new StringBuilder();
        String logStr = sb.append("[Response]\n")
                .append("title").append(title).append("\n")
                .append("identity").append(identity).append("\n")
                .append("ocreatedDate").append(createdDate).append("\n")
                .toString();

        return logStr;
    }

}

/*
 * Holds an empty response whose toString returns only the "[Response]" header line.
 */
package com.weldedex.minihompy.write.data;

public class ActiconGroupListTestData {

    @Override
    public String toString(){

        StringBuilder sb = new StringBuilder();
        sb.append("[Response]\n")
                .toString();

        String logStr = sb.toString();

        return logStr;
    }

}

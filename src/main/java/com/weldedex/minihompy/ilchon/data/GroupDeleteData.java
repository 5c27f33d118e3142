/*
 * Holds the result of deleting a group as a code and a message, both kept as Strings.
 */
package com.weldedex.minihompy.ilchon.data;

public class GroupDeleteData {

    /** 결과 코드 */
    public String result_code;
    
    /** 결과 메시지 */
    public String result_desc;
    
    /**
     * Prints both fields as "name = value"; a null field prints as "null".
     */
    public String toString() {
        StringBuilder toString = new StringBuilder();
                    toString.append("GroupDeleteData [");
                    toString
                            .append("result_code").append(" = ").append(result_code).append(", ")
                            .append("result_desc").append(" = ").append(result_desc)
                            ;
        toString.append("]");
        return toString.toString();
    }
}

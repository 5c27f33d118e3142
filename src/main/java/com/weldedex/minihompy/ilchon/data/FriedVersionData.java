/*
 * Holds three update values, link_updt, linker_updt and friend_updt, all as Strings.
 */
package com.weldedex.minihompy.ilchon.data;

public class FriedVersionData {

    public String link_updt;
    
    public String linker_updt;
    
    public String friend_updt;
    
    /**
     * Lists all three fields as "name = value", separated by commas; a null field prints as
     * "null".
     */
    public String toString() {
        StringBuilder toString = new StringBuilder();
                    toString.append("FriedVersionData [");
                    toString
                            .append("link_updt").append(" = ").append(link_updt).append(", ")
                            .append("linker_updt").append(" = ").append(linker_updt).append(", ")
                            .append("friend_updt").append(" = ").append(friend_updt)
                            ;
        toString.append("]");
        return toString.toString();
    }
}

/*
 * Request body for posting a reply. @SerializedName tells Gson which JSON key each annotated field
 * maps to.
 */
package com.weldedex.minihompy.detail.data;

import com.google.gson.annotations.SerializedName;

public class ReplyInputData {

    public String nickname;
    public String password;
    @SerializedName("content")
    public String content;
    @SerializedName("servicetype")
    public String servicetype;
    public String parentid;
}

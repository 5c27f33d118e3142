/*
 * Plain holder of string fields that describe a shared URL, such as title, description, image,
 * site name, media type and HTML.
 */
package com.weldedex.minihompy.write.data;

public class ShareUrlMetaData {
    public String html;
    public String owner_tid;
    public String media_type;
    public String site_name;
    public String mkey;
    public String description;
    public String image;
    public String item_seq;
    public String type;
    public String title;
    public String url;
}

/*
 * Holds the kind, id and longUrl strings of a URL-shortening response with plain accessors. It
 * does not extend BaseVo, and unset fields stay null.
 */
package com.allerio.apps.popcorn.model.shorten_url;

/**
 * 짧은 주소 만들기 응답: id 가 짧은 주소.
 */
public class ShortUrlResponse {

    private String kind;
    private String id;
    private String longUrl;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLongUrl() {
        return longUrl;
    }

    public void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }
}

/*
 * Carries a news type and a refresh flag together as one immutable-in-practice event value.
 */
package com.weldedex.minihompy.news;

import com.weldedex.minihompy.news.converter.OneDegreeConverter;

public class NewsEvent {

    public OneDegreeConverter.NEWS_TYPE newsType;

    public boolean isRefresh;

    public NewsEvent(OneDegreeConverter.NEWS_TYPE newsType, boolean isRefresh){

        this.newsType = newsType;
        this.isRefresh = isRefresh;
    }
}

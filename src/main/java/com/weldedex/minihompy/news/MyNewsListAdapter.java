/*
 * Holds exactly one of three news models, chosen by the runtime type of the constructor argument.
 * Counting and binding check them in the same order: glad news, then friend news, then requests.
 * Requests pick their list by NEWS_TYPE: Reserve shows reserveFriendList, and any other type shows
 * requestFriendList. addData merges a further page into the held model in place and refreshes the
 * list. The getLast methods read the tail of the merged lists to give where the next page starts,
 * and names come from each page's writerMap, with a fallback for each row.
 */
package com.weldedex.minihompy.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.NavigationUtil;
import com.weldedex.minihompy.detail.data.DetailReplyWriter;
import com.weldedex.minihompy.news.converter.OneDegreeConverter.NEWS_TYPE;
import com.weldedex.minihompy.news.data.FriendNews;
import com.weldedex.minihompy.news.data.GladNewsData;
import com.weldedex.minihompy.news.data.OneDegreeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The rows of one news tab: glad news (sympathies and comments), friends' new posts, or ilchon
 * requests sent or received. Each row shows the other member's nickname and the news text; a
 * tap opens that member's home. Later pages are appended with addData.
 */
public class MyNewsListAdapter extends RecyclerView.Adapter<MyNewsListAdapter.ViewHolder> {

    private final Context context;
    private final NEWS_TYPE newsType;
    private GladNewsData gladNewsData;
    private FriendNews friendNews;
    private OneDegreeData oneDegreeData;

    /**
     * Data of none of the three types leaves all three fields null, so getItemCount returns 0.
     */
    public MyNewsListAdapter(Context context, NEWS_TYPE newsType, Object data) {
        this.context = context;
        this.newsType = newsType;
        if (data instanceof GladNewsData) {
            gladNewsData = (GladNewsData) data;
        } else if (data instanceof FriendNews) {
            friendNews = (FriendNews) data;
        } else if (data instanceof OneDegreeData) {
            oneDegreeData = (OneDegreeData) data;
        }
    }

    public GladNewsData getGladNewsData() {
        return gladNewsData;
    }

    public FriendNews getFriendNews() {
        return friendNews;
    }

    public OneDegreeData getOneDegreeData() {
        return oneDegreeData;
    }

    /** Id of the last request in the list, where the next page starts; null when empty. */
    public String getLastRequestId() {
        List<OneDegreeData.OneDegree> list = oneDegreeData != null ? oneDegreeData.requestFriendList : null;
        // Reads requestFriendList whatever the tab type; after a merge this is the last row of the
        // newest page, so friendIds [a, b, c] give "c".
        return list != null && !list.isEmpty() ? list.get(list.size() - 1).friendId : null;
    }

    /** Id of the last received request in the list, where the next page starts; null when empty. */
    public String getLastReserveId() {
        List<OneDegreeData.OneDegree> list = oneDegreeData != null ? oneDegreeData.reserveFriendList : null;
        return list != null && !list.isEmpty() ? list.get(list.size() - 1).friendId : null;
    }

    /** Id of the last glad news, where the next page starts; null when empty. */
    public String getLastNewsId() {
        List<GladNewsData.MyNews> list = gladNewsData != null ? gladNewsData.newsList : null;
        return list != null && !list.isEmpty() ? list.get(list.size() - 1).identity : null;
    }

    /**
     * Appends the rows and writers of a further page of the same kind.
     */
    public void addData(Object data) {
        // A page whose type differs from the held model, or one that arrives when no model is
        // held, changes nothing, but the list is still refreshed.
        if (data instanceof GladNewsData && gladNewsData != null) {
            GladNewsData more = (GladNewsData) data;
            // Merging changes the model that the getters return, so a caller that holds it sees
            // the new rows too.
            gladNewsData.newsList = join(gladNewsData.newsList, more.newsList);
            gladNewsData.writerMap = join(gladNewsData.writerMap, more.writerMap);
        } else if (data instanceof OneDegreeData && oneDegreeData != null) {
            OneDegreeData more = (OneDegreeData) data;
            oneDegreeData.requestFriendList = join(oneDegreeData.requestFriendList, more.requestFriendList);
            oneDegreeData.reserveFriendList = join(oneDegreeData.reserveFriendList, more.reserveFriendList);
            oneDegreeData.writerMap = join(oneDegreeData.writerMap, more.writerMap);
        } else if (data instanceof FriendNews && friendNews != null) {
            FriendNews more = (FriendNews) data;
            friendNews.friendNewsList = join(friendNews.friendNewsList, more.friendNewsList);
            friendNews.writerMap = join(friendNews.writerMap, more.writerMap);
        }
        notifyDataSetChanged();
    }

    /**
     * With no list yet, the new page's list is taken as it is rather than copied; a null page
     * leaves the existing list untouched.
     */
    private static <T> ArrayList<T> join(ArrayList<T> list, ArrayList<T> more) {
        if (list == null) {
            return more;
        }
        if (more != null) {
            list.addAll(more);
        }
        return list;
    }

    private static HashMap<String, DetailReplyWriter> join(HashMap<String, DetailReplyWriter> map, HashMap<String, DetailReplyWriter> more) {
        if (map == null) {
            return more;
        }
        if (more != null) {
            // A writer already present is overwritten by the newer page's entry for the same id.
            map.putAll(more);
        }
        return map;
    }

    private List<OneDegreeData.OneDegree> oneDegreeList() {
        if (oneDegreeData == null) {
            return null;
        }
        return newsType == NEWS_TYPE.Reserve ? oneDegreeData.reserveFriendList : oneDegreeData.requestFriendList;
    }

    @Override
    public int getItemCount() {
        // Uses the same order as onBindViewHolder, so the count always matches the list that
        // binding reads.
        if (gladNewsData != null) {
            return gladNewsData.newsList != null ? gladNewsData.newsList.size() : 0;
        }
        if (friendNews != null) {
            return friendNews.friendNewsList != null ? friendNews.friendNewsList.size() : 0;
        }
        List<OneDegreeData.OneDegree> list = oneDegreeList();
        return list != null ? list.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    private String nickname(HashMap<String, DetailReplyWriter> writers, String id, String fallback) {
        DetailReplyWriter writer = writers != null && id != null ? writers.get(id) : null;
        // Looks the id up among the writers, then uses the row's own fallback, then an empty
        // string: with no writer entry and a null fallback, the row starts with an empty name.
        return writer != null && writer.nickname != null ? writer.nickname : (fallback != null ? fallback : "");
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String homeId;
        String text;
        if (gladNewsData != null) {
            GladNewsData.MyNews news = gladNewsData.newsList.get(position);
            homeId = news.senderTid;
            text = nickname(gladNewsData.writerMap, news.senderTid, news.senderNickname)
                    + "\n" + (news.message != null ? news.message : news.content != null ? news.content : "");
        } else if (friendNews != null) {
            FriendNews.FriendNewsType news = friendNews.friendNewsList.get(position);
            homeId = news.friendId;
            // Friend news rows have no text beyond the name, and they show the raw friendId when
            // the writer map has no entry for it.
            text = nickname(friendNews.writerMap, news.friendId, news.friendId);
        } else {
            OneDegreeData.OneDegree request = oneDegreeList().get(position);
            homeId = request.friendId;
            // The request's myTitle, when set, goes on a second line; friendTitle is used only as
            // the fallback name.
            text = nickname(oneDegreeData.writerMap, request.friendId, request.friendTitle)
                    + (request.myTitle != null ? "\n" + request.myTitle : "");
        }
        holder.textView.setText(text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a home id ignore taps.
                if (homeId != null) {
                    NavigationUtil.goToHome(context, homeId);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}

/*
 * Supplies ViewPager pages, each a layout whose WebView loads the URL of one MiniRoomData item,
 * from a list that setData replaces and getData hands back. instantiateItem inflates a page, adds
 * it to the container and returns the view itself as the page key, so isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package com.weldedex.minihompy.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelridor.minihompy.R;
import com.weldedex.lib.util.ScreenUtils;
import com.weldedex.minihompy.home.data.MiniRoomData;

import java.util.ArrayList;
import java.util.List;

public class MiniRoomPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
        return (items!=null && items.size() != 0) ? items.size() : 0;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        Context context = container.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.view_pager_mini_room, container, false);
        WebView miniRoomWebView = layout.findViewById(R.id.miniRoomWebView);
        String des = items.get(position).getMyroom_url();
        miniRoomWebView.loadUrl(des);
        miniRoomWebView.setWebViewClient(new WebViewClient());

        // The initial scale is the display width relative to 1080 times a factor chosen by
        // scaledDensity: width 720 at density 2.0 gives (720/1080)*250 = 166.67, truncated to 166;
        // width 1440 at density 3.0 gives (1440/1080)*247 = 329.
        float dpi = layout.getContext().getResources().getDisplayMetrics().scaledDensity;
        // 화면 폭(1080 기준)에 맞춰 초기 배율을 정한다.
        if(dpi < 2.9 )
            miniRoomWebView.setInitialScale((int)((ScreenUtils.getDisplayWidth(layout.getContext()) / 1080.00) * 250));
        else
            miniRoomWebView.setInitialScale((int)((ScreenUtils.getDisplayWidth(layout.getContext()) / 1080.00) * 247));
        miniRoomWebView.setVerticalScrollBarEnabled(false);
        miniRoomWebView.setHorizontalScrollBarEnabled(false);


        container.addView(layout);
        return layout;
    }

    /**
     * Replaces the contents of the same list object, so a list obtained earlier from getData sees
     * the change; data must not be null, since addAll throws on null.
     */
    public void setData(List<MiniRoomData> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; MiniRoomDialog indexes it by page position to
     * read titles.
     */
    public ArrayList<MiniRoomData> getData(){
        return items;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    private ArrayList<MiniRoomData> items = new ArrayList<MiniRoomData>();

}

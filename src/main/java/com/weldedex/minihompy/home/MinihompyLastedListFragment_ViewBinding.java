/*
 * Connects the fragment's view fields to the inflated layout and releases them again. The
 * constructor looks up the empty layout, the upload list, the swipe layout and the recycler view
 * by id, each required to exist with the given type, and stores them on the target. unbind nulls
 * the same four fields and forgets the target.
 */
package com.weldedex.minihompy.home;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class MinihompyLastedListFragment_ViewBinding<T extends MinihompyLastedListFragment> implements Unbinder {
  protected T target;

  public MinihompyLastedListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", NestedScrollView.class);
    target.mPostUploadListView = Utils.findRequiredViewAsType(source, R.id.post_upload_list, "field 'mPostUploadListView'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyLayout = null;
    target.mPostUploadListView = null;
    target.swipeRefreshLayout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}

/*
 * Spaces the celebrity grid vertically: every item gets spacing above it and twice that below,
 * whatever its position.
 */
package com.weldedex.minihompy.notlogin;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 비로그인상태에서 노출되는 연예인 목록의 아이템 간격을 처리하기 위한 구현체
 */
public class NotLoginMinihompyActivity$ItemDecoration extends RecyclerView.ItemDecoration {
  private int spacing;

  
  final NotLoginMinihompyActivity activity;
public NotLoginMinihompyActivity$ItemDecoration(NotLoginMinihompyActivity activity,int spacing)
  {
    this.activity = activity;
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
	  outRect.top = spacing;
	  // With the 12 the activity passes, each item gets 12 above and 24 below, so neighbouring
	  // rows end up 36 apart.
	  outRect.bottom = spacing*2;
  }
}

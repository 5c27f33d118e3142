/*
 * Resizes a fixed background view above a RecyclerView by the finger's vertical travel while the
 * list shows its first item, then settles it fully open or closed when the gesture ends. For each
 * ACTION_MOVE, onTouch calls handleForegroundTouch when the first child's top is unclipped, or
 * handleBackgroundTouch while part of the background is visible; both share lastY and lastEvent as
 * the drag baseline. On ACTION_UP or ACTION_CANCEL, settleBackground collapses or restores the
 * height and reports the result to OnMotionEventEndListener. A scroll listener, attached by enable
 * and detached by disable, zeroes the height once the list scrolls past its first item.
 */
package com.weldedex.minihompy.write.gallery;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import timber.log.Timber;

/**
 * RecyclerView 의 터치 이동에 따라 상단에 고정된 백그라운드 뷰의 높이를 늘이거나 줄이는 터치 리스너.
 * 터치가 끝나면 백그라운드 뷰를 접거나 원래 높이로 되돌리고, 그 결과를 리스너에 알린다.
 * anchor 는 터치가 시작되거나 끝날 때 기준 위치를 잡는 데 사용된다.
 */
public class DesignCompatTouchListenerRecyclerView implements View.OnTouchListener {
    private static final String TAG = "DesignCompatTouchListenerRecyclerView";

    private RecyclerView viewForegroundToMove;
    private View viewBackgroundFixed;
    private View anchor;
    /**
     * Raw screen Y of the previous move; each later move resizes by its distance from here and
     * then overwrites it.
     */
    private float lastY;
    /**
     * Upper bound for the background height and the target of resetViewState and expand; drag
     * handlers clamp heights into 0..this value.
     */
    private int backgroundFixedHeight;
    /**
     * When false, onTouch returns false at once so the RecyclerView handles touches normally.
     */
    private boolean enabled = true;

    private OnMotionEventEndListener motionEventEndListener;
    /**
     * Receives true when a gesture ended with the background collapsed and false when it was
     * restored; handleForegroundTouch also sends false when a downward drag begins on a collapsed
     * background.
     */
    public static interface OnMotionEventEndListener{
        void onMotionEventEnd(boolean shouldCollapse);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The cast assumes a LinearLayoutManager; any other manager throws ClassCastException
            // here.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Once the first item has scrolled off, a background that still shows is snapped to
            // height 0, so it cannot stay half open above a scrolled list.
            if( manager.findFirstVisibleItemPosition() > 0){
                Rect rect = new Rect();
                viewBackgroundFixed.getLocalVisibleRect(rect);
                if(rect.height() > 0){
                    if(rect.height() > 0){
                        ViewGroup.LayoutParams vp = viewBackgroundFixed.getLayoutParams();
                        vp.height = 0;
                        viewBackgroundFixed.setLayoutParams(vp);
                    }

                }
            }
        }
    };

    /**
     * Leaves every view null; setViewForegroundToMove must be called before enable or disable,
     * which both dereference it.
     */
    public DesignCompatTouchListenerRecyclerView(){
        ;
    }

    /**
     *
     * @param anchor 현재 뷰에 터치 이벤트를 설정할 때 이동이 필요한 anchor.
     *               viewBackgroundFixed에 의해 상단이 가려질 부분.
     * @param viewBackgroundFixed Scrollable 영역이 이동을 하려할 때 복종해야할 백그라운드 뷰
     * @param viewForegroundToMove 터치와 스크롤을 받는 RecyclerView
     * @param backgroundFixedHeight viewBackgroundFixed의 초기 높이값. 확장 혹은 축소될 때 이 높이
     *                              보다 확장되거나 0보다 축소되지 않는다.
     */
    public DesignCompatTouchListenerRecyclerView(View anchor, View viewBackgroundFixed,
                                         RecyclerView viewForegroundToMove, int backgroundFixedHeight) {
        // The views and height are stored before init, because enable, called from init, registers
        // the scroll listener on viewForegroundToMove.
        setAnchor(anchor);
        setViewBackgroundFixed(viewBackgroundFixed);
        setViewForegroundToMove(viewForegroundToMove);
        setBackgroundFixedHeight(backgroundFixedHeight);

        init();
    }

    /**
     * touchListener 를 중지시킨다. (이동 중지)
     */
    public void disable(){
        enabled = false;
        // Detaching the listener also stops the automatic collapse on scroll.
        viewForegroundToMove.removeOnScrollListener(scrollListener);
    }

    /**
     * touchListener를 활성화시킨다.
     */
    public void enable(){
        enabled = true;
        viewForegroundToMove.addOnScrollListener(scrollListener);
    }

    /**
     * 이 리스너에 등록된 뷰의 상태를 첫 초기화 상태로 변경시킨다.
     */
    public void resetViewState(){
        // Returns without touching layout when either view is null, as after the no-arg
        // constructor.
        if(viewBackgroundFixed == null || viewForegroundToMove == null){
            Timber.w("resetViewState() : nullpointerException");
            return;
        }
        Rect rect = new Rect();
        viewBackgroundFixed.getLocalVisibleRect(rect);

        ViewGroup.LayoutParams vp = viewBackgroundFixed.getLayoutParams();
        // Restores the full height from any state, without notifying the listener.
        vp.height = backgroundFixedHeight;
        viewBackgroundFixed.setLayoutParams(vp);
        Timber.v("resetViewState() : end, height : " + backgroundFixedHeight);
    }

    private void init(){
        enable();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(!enabled)
            return false;   // enable을 해줄 때 까지 동작하지 않는다.

        // Without a layout manager the first visible position is unknown, so the touch is left to
        // the RecyclerView.
        if(viewForegroundToMove == null || viewForegroundToMove.getLayoutManager() == null){
            return false;
        }

        int firstVisibleItemPosition = ((LinearLayoutManager) viewForegroundToMove.getLayoutManager()).findFirstVisibleItemPosition();

        if(event.getAction() == MotionEvent.ACTION_MOVE){
            Rect rect = new Rect();
            viewBackgroundFixed.getLocalVisibleRect(rect);

            // Resizing happens only while item 0 is the top visible item; otherwise returning
            // false lets the list scroll.
            if ((firstVisibleItemPosition == 0) && (viewForegroundToMove.getChildAt(0) != null)) {
                View top = viewForegroundToMove.getChildAt(0);
                Rect r = new Rect();
                top.getLocalVisibleRect(r);
                // A top of 0 means the first child is not clipped at its top, so the list is at
                // its start and the foreground handler decides. If that child is clipped but the
                // background still shows, the background handler shrinks it.
                if (r.top == 0) {
                    return handleForegroundTouch(v, event);
                } else if (rect.height() > 0) {
                    return handleBackgroundTouch(v, event);
                }
            }
            return false;
        }else if(event.getAction() == MotionEvent.ACTION_DOWN){
            // A new gesture drops the old baseline, so its first move only records lastY instead
            // of jumping by the distance since the previous gesture.
            lastEvent = null;
            return false;
        }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
            lastEvent = null;
            // Returning false after settling still lets the RecyclerView process the release.
            settleBackground();
            return false;
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            lastEvent = null;
            settleBackground();
            return false;
        }

        return false;
    }

    /**
     * Non-null once a move in the current drag has set lastY; null makes the next move only record
     * a baseline. It is also cleared when growth is blocked at full height, so the next move
     * re-anchors.
     */
    private MotionEvent lastEvent = null;
    private boolean handleBackgroundTouch(View v, MotionEvent event){
        Timber.v("onTouch() : ACTION_MOVE");

        // The first move of a drag sets the baseline and changes no height.
        if (lastEvent == null) {
            lastY = event.getRawY();
        } else {
            float diffY = event.getRawY() - lastY;
            float diffYAbs = Math.abs(event.getRawY() - lastY);

            final ViewGroup.LayoutParams vp = viewBackgroundFixed.getLayoutParams();

            Rect rect = new Rect();
            viewBackgroundFixed.getLocalVisibleRect(rect);

            boolean shouldDoNothing = false;

            // Full expansion is judged by visible height, not layout height, so a clipped
            // background does not count as full.
            boolean reachMax = (rect.height() == backgroundFixedHeight);

            int toHeight = 0;
            int curHeight = vp.height;

            // Example: with height 300 and limit 400, a finger going from Y 500 to 520 gives diffY
            // 20 and toHeight 320; moving back to 490 gives -30 and 290.
            if (diffY > 0) {
                toHeight = (int) (curHeight + diffYAbs);

                if (reachMax) {
                    toHeight = backgroundFixedHeight;
                    shouldDoNothing = true; // 배경뷰 고정높이보다 더 커지려 한다면 멈춘다.
                }

            } else if (diffY < 0) {
                toHeight = (int) (curHeight - diffYAbs);
            }


            Timber.w(
                    "diffY : " + diffY +
                            "  |  toHeight : " + toHeight +
                            "    [ConstCamHeight] : " + backgroundFixedHeight
            );

            if (toHeight <= 0) {
                toHeight = 0;   // 0보다 작아지려한다면 0으로 해준다.
            } else if (toHeight > backgroundFixedHeight) {
                toHeight = backgroundFixedHeight;   // 고정된 최고높이값보다 커지려한다면 최고높이값으로 해준다.
            }

            // 배경뷰가 이동해야할 때
            if (diffYAbs > 5) {

                if (!shouldDoNothing) {
                    vp.height = toHeight;
                    viewBackgroundFixed.setLayoutParams(vp);
                } else {
                    Timber.w("                    shouldDoNothing");
                    lastEvent = null;
                }
            }

            lastY = event.getRawY();
        }

        lastEvent = event;
        // Returning true consumes the move so the list does not scroll while the background
        // resizes.
        return true;
    }
    /**
     * Unlike handleBackgroundTouch, any nonzero movement resizes, and requestLayout is called
     * after each change.
     */
    private boolean handleForegroundTouch(View v, MotionEvent event){
        Timber.v("rawY : " + event.getRawY() + "  |  curY : " + lastY);

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Timber.v("onTouch() : ACTION_MOVE");

            if (lastEvent == null) {
                lastY = event.getRawY();
            } else {
                float diffY = event.getRawY() - lastY;
                float diffYAbs = Math.abs(event.getRawY() - lastY);

                final ViewGroup.LayoutParams vp = viewBackgroundFixed.getLayoutParams();

                boolean shouldDoNothing = false;

                boolean isMaxHeight = isBackgroundFullyExpanded();
                boolean isMinHeight = isBackgroundCollapsed();

                int toHeight = 0;
                int curHeight = vp.height;

                if (diffY > 0) {
                    toHeight = (int) (curHeight + diffYAbs);

                    if (isMaxHeight) {
                        toHeight = backgroundFixedHeight;
                        shouldDoNothing = true; // 배경뷰 고정높이보다 더 커지려 한다면 멈춘다.
                    } else if(isMinHeight){
                        // Reported before the height is applied, so the listener hears false while
                        // the background is still collapsed.
                        notifyMotionEventEnd(false);
                    }


                } else if (diffY < 0) {
                    // The layout height may not match what is visible, so shrinking from full
                    // starts at the limit itself.
                    if (isMaxHeight) {
                        curHeight = backgroundFixedHeight;
                    }
                    toHeight = (int) (curHeight - diffYAbs);
                }else{
                    shouldDoNothing = false;
                }


                Timber.w(
                        "diffY : " + diffY + "(" + diffYAbs + ")" + "" +
                                "  |  curHeight : " + curHeight + "(" + toHeight + ")" +
                                "    [BackgroundFixedHeight] : " + backgroundFixedHeight
                );

                if (toHeight < 0) {
                    toHeight = 0;   // 0보다 작아지려한다면 0으로 해준다.
                } else if (toHeight > backgroundFixedHeight) {
                    toHeight = backgroundFixedHeight;   // 고정된 최고높이값보다 커지려한다면 최고높이값으로 해준다.
                }

                if (diffYAbs > 0) {
                    if (!shouldDoNothing) {
                        vp.height = toHeight;
                        viewBackgroundFixed.setLayoutParams(vp);
                        viewBackgroundFixed.requestLayout();
                    } else {
                        Timber.w("should DO NOTHING");
                        lastEvent = null;
                    }
                }

                lastY = event.getRawY();
            }

            // Marks the baseline as set for the next move of this drag.
            lastEvent = event;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Re-anchors lastY on the anchor view's screen Y and clears the baseline; the same is
            // done for ACTION_CANCEL and ACTION_DOWN below.
            int[] pos = new int[2];
            anchor.getLocationOnScreen(pos);
            lastY = pos[1];
            lastEvent = null;

            return true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            int[] pos = new int[2];
            anchor.getLocationOnScreen(pos);
            lastY = pos[1];
            lastEvent = null;

            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int[] pos = new int[2];
            anchor.getLocationOnScreen(pos);
            lastY = pos[1];
            lastEvent = null;

            return true;
        }
        return false;
    }

    private void settleBackground(){
        // Example with limit 400: visible 150 is under 400/2 = 200, so the background collapses;
        // visible 250 restores 400. With a limit of 0 it never collapses.
        boolean shouldCollapse = backgroundFixedHeight > 0
                && getCurrentBackgroundVisibleHeight2() < backgroundFixedHeight/2;
        // if the remained height of mask view is smaller than half of mask view,
        // then collapse the mask view.
        if(shouldCollapse){collapse();} else { resetViewState(); }

        // The listener is told the outcome after the new height is applied, in either case.
        notifyMotionEventEnd(shouldCollapse);
    }

    /**
     * viewBackgroundFixed의 모션을 접기 위해 높이값을 0으로 만들어 준다.
     */
    public void collapse(){
        // Sets height 0 without notifying the listener; the background view must be non-null.
        ViewGroup.LayoutParams vp = getViewBackgroundFixed().getLayoutParams();
        vp.height = 0;
        getViewBackgroundFixed().setLayoutParams(vp);
    }

    /**
     * viewBackgroundFixed를 펼치기 위해 높이값을 backgroundFixedHeight 로 만들어 준다.
     */
    public void expand(){
        // Sets the full height without notifying the listener; the background view must be
        // non-null.
        ViewGroup.LayoutParams vp = getViewBackgroundFixed().getLayoutParams();
        vp.height = getBackgroundFixedHeight();
        getViewBackgroundFixed().setLayoutParams(vp);
        getViewBackgroundFixed().requestLayout();
    }

    private int getCurrentBackgroundVisibleHeight2(){
        // A null or non-VISIBLE background reads as 0, so it counts as collapsed and
        // settleBackground collapses it.
        if(viewBackgroundFixed == null || (viewBackgroundFixed.getVisibility() != View.VISIBLE)){
            Timber.w("getCurrentBackgroundVisibleHeight() : nullpointerException");
            return 0;
        }
        Rect rect = new Rect();
        viewBackgroundFixed.getLocalVisibleRect(rect);
        // Only the unclipped part counts, so this can be smaller than the layout height.
        return rect.height();
    }
    private boolean isBackgroundFullyExpanded(){
        return getCurrentBackgroundVisibleHeight2() == this.backgroundFixedHeight;
    }
    private boolean isBackgroundCollapsed(){
        return getCurrentBackgroundVisibleHeight2() == 0;
    }

    public RecyclerView getViewForegroundToMove() {
        return viewForegroundToMove;
    }

    public void setViewForegroundToMove(RecyclerView viewForegroundToMove) {
        this.viewForegroundToMove = viewForegroundToMove;
    }

    public View getViewBackgroundFixed() {
        return viewBackgroundFixed;
    }

    public void setViewBackgroundFixed(View viewBackgroundFixed) {
        this.viewBackgroundFixed = viewBackgroundFixed;
    }

    public View getAnchor() {
        return anchor;
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public int getBackgroundFixedHeight() {
        return backgroundFixedHeight;
    }

    public void setBackgroundFixedHeight(int backgroundFixedHeight) {
        this.backgroundFixedHeight = backgroundFixedHeight;
    }

    public OnMotionEventEndListener getMotionEventEndListener() {
        return motionEventEndListener;
    }

    public void setMotionEventEndListener(OnMotionEventEndListener motionEventEndListener) {
        this.motionEventEndListener = motionEventEndListener;
    }

    /**
     * With no listener set, gesture results are silently dropped.
     */
    private void notifyMotionEventEnd(boolean shouldCollapse){
        if(motionEventEndListener != null){
            motionEventEndListener. onMotionEventEnd(shouldCollapse);
        }
    }
}

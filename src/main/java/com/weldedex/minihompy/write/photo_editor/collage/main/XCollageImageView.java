/*
 * A collage cell that draws one sprite cropped to fill the cell, plus a stroke outline child while
 * selected. The neighbour lists are filled through the add methods by whoever builds the layout
 * and handed back live by the getters. checkChangHeight and checkChangWidth clamp size changes so
 * a cell never shrinks below MIN_SIZE. The sprite is looked up by id on every draw, so setSpriteId
 * takes effect on the next frame.
 */
package com.weldedex.minihompy.write.photo_editor.collage.main;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XRect;
import com.weldedex.minihompy.write.x.view.XRectView;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XBaseSprite;

import java.util.ArrayList;

/**
 * One cell of a collage. The image fills the cell and keeps its aspect ratio: it is scaled to
 * cover the cell and the centred part that fits is drawn. A tap reports the cell; when selected,
 * an outline is drawn on its border. The side lists name the cells across each border (up, down,
 * left, right) and the cells that share the same edge of that border (same*), which the preview
 * resizes together when a border is dragged.
 */
public class XCollageImageView extends XView
{
    /**
     * A cell never gets narrower or lower than this, in surface units.
     */
    public static final float MIN_SIZE = 60.f;

    private static final int SELECT_COLOR = 0x5FA6BA;
    private static final int SELECT_LINE_SIZE = 4;

    public interface OnEventListener
    {
        void onClick(XCollageImageView view);
    }

    private OnEventListener listener = null;

    /**
     * -1 means no image; ondraw then skips the sprite, and only the outline can appear.
     */
    int spriteId = -1;
    boolean selected = false;
    /**
     * Created in onInitScene, so null until then; setSelect and ondraw both check for that.
     */
    XRectView selectRect;

    /**
     * Adding a view appends it without a duplicate check, so adding the same neighbour twice keeps
     * both entries.
     */
    ArrayList<XCollageImageView> upSideViewList = new ArrayList<XCollageImageView>();
    ArrayList<XCollageImageView> downSideViewList = new ArrayList<XCollageImageView>();
    ArrayList<XCollageImageView> leftSideViewList = new ArrayList<XCollageImageView>();
    ArrayList<XCollageImageView> rightSideViewList = new ArrayList<XCollageImageView>();
    ArrayList<XCollageImageView> sameUpSideViewList = new ArrayList<XCollageImageView>();
    ArrayList<XCollageImageView> sameDownSideViewList = new ArrayList<XCollageImageView>();
    ArrayList<XCollageImageView> sameLeftSideViewList = new ArrayList<XCollageImageView>();
    ArrayList<XCollageImageView> sameRightSideViewList = new ArrayList<XCollageImageView>();

    public XCollageImageView(Context context, XGLSurfaceView glSurface) {
        super(context, glSurface);
    }

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInitScene(XGLSurfaceView glSurface) {
        super.onInitScene(glSurface);

        // The outline is a child at this view's origin; ondraw gives it the current size each
        // frame.
        selectRect = new XRectView(getContext(), glSurface);
        selectRect.onInitScene(glSurface);
        selectRect.setColor(SELECT_COLOR, 0x000000);
        selectRect.setLineSize(SELECT_LINE_SIZE);
        selectRect.setStyle(XRectView.STROKE);
        selectRect.setX(0);
        selectRect.setY(0);
        selectRect.setVisibility(false);
        AddView(selectRect);
    }

    public void setSpriteId(int spriteId) {
        this.spriteId = spriteId;
    }

    public int getSpriteId() {
        return spriteId;
    }

    public void setSelect(boolean select) {
        selected = select;
        // Before onInitScene only the flag is stored; ondraw shows the outline later from that
        // flag.
        if (selectRect != null)
            selectRect.setVisibility(select);
    }

    public boolean isSelect() {
        return selected;
    }

    /**
     * Returns the height change that can be applied: the change itself, or the one that leaves the
     * cell at MIN_SIZE when the change would make it lower.
     */
    public float checkChangHeight(float change) {
        // With a height of 100 and a change of -70 the cell would be 30, below 60, so -40 is
        // returned and the height ends at 60. Growth is never limited, and a cell already under
        // MIN_SIZE gets back a positive change that lifts it to the minimum.
        if (getHeight() + change < MIN_SIZE)
            return MIN_SIZE - getHeight();
        return change;
    }

    public float checkChangWidth(float change) {
        // Same rule for the width.
        if (getWidth() + change < MIN_SIZE)
            return MIN_SIZE - getWidth();
        return change;
    }

    public void addUpSideView(XCollageImageView view) { upSideViewList.add(view); }
    public void addDownSideView(XCollageImageView view) { downSideViewList.add(view); }
    public void addLeftSideView(XCollageImageView view) { leftSideViewList.add(view); }
    public void addRightSideView(XCollageImageView view) { rightSideViewList.add(view); }
    public void addSameUpSideView(XCollageImageView view) { sameUpSideViewList.add(view); }
    public void addSameDownSideView(XCollageImageView view) { sameDownSideViewList.add(view); }
    public void addSameLeftSideView(XCollageImageView view) { sameLeftSideViewList.add(view); }
    public void addSameRightSideView(XCollageImageView view) { sameRightSideViewList.add(view); }

    /**
     * The getters return the live lists, so any change a caller makes also changes this cell's
     * links.
     */
    public ArrayList<XCollageImageView> getUpSideViewList() { return upSideViewList; }
    public ArrayList<XCollageImageView> getDownSideViewList() { return downSideViewList; }
    public ArrayList<XCollageImageView> getLeftSideViewList() { return leftSideViewList; }
    public ArrayList<XCollageImageView> getRightSideViewList() { return rightSideViewList; }
    public ArrayList<XCollageImageView> getSameUpSideViewList() { return sameUpSideViewList; }
    public ArrayList<XCollageImageView> getSameDownSideViewList() { return sameDownSideViewList; }
    public ArrayList<XCollageImageView> getSameLeftSideViewList() { return sameLeftSideViewList; }
    public ArrayList<XCollageImageView> getSameRightSideViewList() { return sameRightSideViewList; }

    @Override
    public void onClickUp() {
        super.onClickUp();
        // The click is reported after the base class has handled the release.
        if (listener != null)
            listener.onClick(this);
    }

    @Override
    public void ondraw(XGLSurfaceView glSurface) {
        // Runs first on every frame, before anything is drawn.
        cal_visible_animation();

        XBaseSprite sprite = spriteId != -1 ? GetSprite(spriteId) : null;
        // A zero size on either side would divide by zero when the scale is worked out, so nothing
        // is drawn in that case.
        if (sprite != null && sprite.getWidth() > 0 && sprite.getHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            // The larger ratio makes the image cover the cell on both axes; the cut is the part of
            // the sprite that maps onto the cell. A 400x200 sprite in a 100x100 cell gives scale
            // max(0.25, 0.5) = 0.5, a 200x200 cut, left 100 and top 0, so the middle square is
            // shown.
            float scale = Math.max(getWidth() / sprite.getWidth(), getHeight() / sprite.getHeight());
            float cutWidth = getWidth() / scale;
            float cutHeight = getHeight() / scale;
            float left = (sprite.getWidth() - cutWidth) / 2.f;
            float top = (sprite.getHeight() - cutHeight) / 2.f;
            // The window alpha and the animation alpha are multiplied, so both fade the image.
            drawCut(sprite, getWindowX(), getWindowY(), scale, getWindowAlpha() * getWindowAniAlpha(),
                    left, top, cutWidth, cutHeight);
        }

        if (selected && selectRect != null) {
            // The outline rect is rebuilt every frame from the current size, so it follows border
            // drags, and it is drawn after the image so it sits on top.
            selectRect.setRect(new XRect(0, 0, getWidth(), getHeight()));
            selectRect.ondraw(glSurface);
        }
    }
}

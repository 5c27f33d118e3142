/*
 * Builds and edits a photo collage on a GL surface. onInitScene loads two, three or four images
 * from XEditManager as sprites, chosen by the static CURRENT_COLLAGE_TYPE, and createLayout then
 * splits the view into XCollageImageView panels and links each panel to its neighbours by side.
 * Tapping a panel selects it through onClick and places XCollageButtonView handles on the edges
 * that touch other panels. Dragging a handle calls onDrag, which clamps the step and resizes the
 * selected panel, the panels sharing that edge line and the panels across it, so shared edges stay
 * together. setCapture hides the handles and raises a flag; the next ondraw reads the drawn pixels
 * back with glReadPixels and hands the Bitmap to the registered OnCaptureCompleteListener.
 */
package com.weldedex.minihompy.write.photo_editor.collage.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.weldedex.minihompy.write.common.NewBitmapUtil;
import com.weldedex.minihompy.write.photo_editor.editor.edit_data.XEditManager;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;
import com.mellalio.x.gl.materials.XSprite;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

/**
 * Listens to its own panels and its four handle buttons, so every tap and drag in the collage
 * comes back into this view. selectedImageView and the four buttons are state shared by onClick,
 * onDrag and updateButtonPositions.
 */
public class XCollageMainPreView extends XView implements XCollageButtonView.OnEventListener, XCollageImageView.OnEventListener
{
    /**
     * Read only in onInitScene, so it must hold COLLAGE_TYPE_TWO, COLLAGE_TYPE_THREE or
     * COLLAGE_TYPE_FOUR before the scene is initialised; any other value leaves the view with no
     * images, panels or buttons. Being static, it is shared by every instance.
     */
    public static int CURRENT_COLLAGE_TYPE;

    /**
     * Optional; when null, a requested capture is still read in ondraw but the bitmap is dropped.
     */
    protected OnCaptureCompleteListener mOnCaptureCompleteListener = null;
    public void setOnCaptureCompleteListener(OnCaptureCompleteListener listener) {
        mOnCaptureCompleteListener = listener;
    }
    /**
     * Receives the collage image after setCapture. The call comes from ondraw, with a bitmap as
     * wide as the whole window and as tall as this view's scaled height.
     */
    public interface OnCaptureCompleteListener {
        void onCaptureComplete(Bitmap bitmap);
    }

    /**
     * Values for CURRENT_COLLAGE_TYPE that choose how many images onInitScene loads; they are
     * separate from the layout ids below.
     */
    public static final int COLLAGE_TYPE_TWO = 0;
    public static final int COLLAGE_TYPE_THREE = 1;
    public static final int COLLAGE_TYPE_FOUR = 2;

    /**
     * Layout ids passed to createLayout and setCallage; each id fixes the panel rectangles and the
     * neighbour links. The two-image ids start at 1200, the three-image ids at 1202 and the
     * four-image ids at 1210.
     */
    public static final int COLLAGE_TOW_VERTICAL = 1200;
    public static final int COLLAGE_TOW_HORIZONTAL = 1201;

    public static final int COLLAGE_TRHEE_A = 1202;
    public static final int COLLAGE_THREE_B = 1203;
    public static final int COLLAGE_THREE_C = 1204;
    public static final int COLLAGE_THREE_D = 1205;
    public static final int COLLAGE_THREE_E = 1206;
    public static final int COLLAGE_THREE_F = 1207;

    public static final int COLLAGE_FOUR_A = 1210;
    public static final int COLLAGE_FOUR_B = 1211;
    public static final int COLLAGE_FOUR_C = 1212;
    public static final int COLLAGE_FOUR_D = 1213;
    public static final int COLLAGE_FOUR_E = 1214;
    public static final int COLLAGE_FOUR_F = 1215;

    int layoutType = COLLAGE_TOW_VERTICAL;

    /**
     * Panels of the current layout in index order. The panel at index i shows the image sprite of
     * the same index, and createLayout links panels by their positions in this list, so the add
     * order matters.
     */
    ArrayList<XCollageImageView> imageViews = new ArrayList<XCollageImageView>();

    /**
     * Edge handles, created once by addButtons and reused by every later layout; they are null
     * until the first createLayout.
     */
    XCollageButtonView upButton, downButton, leftButton, rightButton;

    /**
     * Sprite ids of the solid-colour handle sprites made in onInitScene; both are -1 until then.
     */
    int verticalButtonSpriteId = -1;
    int horizontalButtonSpriteId = -1;

    /**
     * Sprite id for each loaded image, by panel index. Ids for images that the current
     * CURRENT_COLLAGE_TYPE does not load stay -1, and createImageView passes that -1 on to the
     * panel.
     */
    int imageSpriteId0=-1, imageSpriteId1=-1, imageSpriteId2=-1, imageSpriteId3=-1;

    /**
     * The panel whose edges the handles act on. When it is null, onDrag returns at once and
     * updateButtonPositions hides every handle.
     */
    XCollageImageView selectedImageView;

    /**
     * Set by setCapture and cleared by ondraw once the pixels have been read, so one request
     * yields one capture.
     */
    boolean captureRequested = false;

    public XCollageMainPreView(Context context, XGLSurfaceView glSurface) {
        super(context, glSurface);
    }

    /**
     * Creates the handle sprites, then loads the images and builds the first layout for
     * CURRENT_COLLAGE_TYPE: two images start as COLLAGE_TOW_VERTICAL, three as COLLAGE_TRHEE_A and
     * four as COLLAGE_FOUR_A. The handle sprites must exist before createLayout runs, because
     * addButtons hands their ids to the buttons.
     */
    @Override
    public void onInitScene(XGLSurfaceView glSurface)
    {
        super.onInitScene(glSurface);

        XSprite sp = (XSprite) GetSprite(50);
        // Uses the same colour arguments as the horizontal handle sprite below; only the size
        // differs, taking sprite 50's width and its height plus 50.
        verticalButtonSpriteId = AddSprite(new XSimpleColorSprite(), 95.f/255.f, 166.f/255.f, 186.f/255.f, 0.f, sp.getWidth(), sp.getHeight()+50);

        sp = (XSprite) GetSprite(49);
        // Takes sprite 49's width plus 50 and its height, so this sprite is widened where the
        // vertical one is heightened.
        horizontalButtonSpriteId = AddSprite(new XSimpleColorSprite(), 95.f/255.f, 166.f/255.f, 186.f/255.f, 0.f, sp.getWidth()+50, sp.getHeight());

        Bitmap image;
        String url;
        // Each image is read from XEditManager's path at its index and loaded through
        // NewBitmapUtil with 512 by 512 as the size arguments. Its sprite id goes into the field
        // of the same index so that createImageView can find it.
        if (CURRENT_COLLAGE_TYPE == COLLAGE_TYPE_TWO) {
            url = XEditManager.getInstance().getPath(0);
            image = NewBitmapUtil.getBitmap(getContext(), url, 512, 512,true);
            imageSpriteId0 = AddSprite(new XSprite(), image);

            url = XEditManager.getInstance().getPath(1);
            image = NewBitmapUtil.getBitmap(getContext(), url, 512, 512, true);
            imageSpriteId1 = AddSprite(new XSprite(), image);

            createLayout(glSurface, COLLAGE_TOW_VERTICAL);
        } else if (CURRENT_COLLAGE_TYPE == COLLAGE_TYPE_THREE) {
            url = XEditManager.getInstance().getPath(0);
            image = NewBitmapUtil.getBitmap(getContext(), url, 512, 512, true);
            imageSpriteId0 = AddSprite(new XSprite(), image);

            url = XEditManager.getInstance().getPath(1);
            image = NewBitmapUtil.getBitmap(getContext(), url, 512, 512, true);
            imageSpriteId1 = AddSprite(new XSprite(), image);

            url = XEditManager.getInstance().getPath(2);
            image = NewBitmapUtil.getBitmap(getContext(), url, 512, 512, true);
            imageSpriteId2 = AddSprite(new XSprite(), image);

            createLayout(glSurface, COLLAGE_TRHEE_A);
        } else if (CURRENT_COLLAGE_TYPE == COLLAGE_TYPE_FOUR) {
            url = XEditManager.getInstance().getPath(0);
            image = NewBitmapUtil.getBitmap(getContext(), url, 512, 512, true);
            imageSpriteId0 = AddSprite(new XSprite(), image);

            url = XEditManager.getInstance().getPath(1);
            image = NewBitmapUtil.getBitmap(getContext(), url, 512, 512, true);
            imageSpriteId1 = AddSprite(new XSprite(), image);

            url = XEditManager.getInstance().getPath(2);
            image = NewBitmapUtil.getBitmap(getContext(), url, 512, 512, true);
            imageSpriteId2 = AddSprite(new XSprite(), image);

            url = XEditManager.getInstance().getPath(3);
            image = NewBitmapUtil.getBitmap(getContext(), url, 512, 512, true);
            imageSpriteId3 = AddSprite(new XSprite(), image);

            createLayout(glSurface, COLLAGE_FOUR_A);
        }
    }

    /**
     * Calls RemoveAllView and empties imageViews, so the new layout's panels go into an empty list
     * and their indices start again from 0. addButtons then adds the handles again.
     */
    private void clearImageViews()
    {
        RemoveAllView();
        if (imageViews != null)
            imageViews.clear();
    }

    /**
     * Makes each handle on the first call and reuses it afterwards, but AddView still runs every
     * time, after createLayout has added the panels. Up and down handles take the vertical sprite
     * with 50 as the last two setSprite arguments, and left and right take the horizontal sprite
     * with 49. Every handle reports to this view and stays hidden until updateButtonPositions
     * shows it.
     */
    private void addButtons(XGLSurfaceView glSurface)
    {
        if (upButton == null) {
            upButton  = new XCollageButtonView(getContext(), glSurface);
            upButton.onInitScene(glSurface);
            upButton.setSprite(verticalButtonSpriteId, verticalButtonSpriteId, 50, 50);

            upButton.setX(0.f);
            upButton.setY(0.f);
            upButton.setOnEventListener(this);
            upButton.setVisibility(false);
        }
        AddView(upButton);

        if (downButton == null) {
            downButton  = new XCollageButtonView(getContext(), glSurface);
            downButton.onInitScene(glSurface);
            downButton.setSprite(verticalButtonSpriteId, verticalButtonSpriteId, 50, 50);

            downButton.setX(0.f);
            downButton.setY(0.f);
            downButton.setOnEventListener(this);
            downButton.setVisibility(false);
        }
        AddView(downButton);

        if (leftButton == null) {
            leftButton  = new XCollageButtonView(getContext(), glSurface);
            leftButton.onInitScene(glSurface);
            leftButton.setSprite(horizontalButtonSpriteId, horizontalButtonSpriteId, 49, 49);

            leftButton.setX(0.f);
            leftButton.setY(0.f);
            leftButton.setOnEventListener(this);
            leftButton.setVisibility(false);
        }
        AddView(leftButton);

        if (rightButton == null) {
            rightButton  = new XCollageButtonView(getContext(), glSurface);
            rightButton.onInitScene(glSurface);
            rightButton.setSprite(horizontalButtonSpriteId, horizontalButtonSpriteId, 49, 49);

            rightButton.setX(0.f);
            rightButton.setY(0.f);
            rightButton.setOnEventListener(this);
            rightButton.setVisibility(false);
        }
        AddView(rightButton);

        // Reused buttons may still be visible from the previous layout's selection, so all four
        // are hidden again here.
        upButton.setVisibility(false);
        downButton.setVisibility(false);
        leftButton.setVisibility(false);
        rightButton.setVisibility(false);
    }

    /**
     * Replaces the current panels with the arrangement for layoutType, using the view's current
     * width and height; an id not handled below leaves no panels but still adds the handles. Side
     * lists name the panels across an edge, and the 'same' lists name panels whose edge on that
     * side lies on the same line, so that onDrag moves them together. Links are made in both
     * directions, so each panel's side lists must mirror its neighbours' lists.
     */
    private void createLayout(XGLSurfaceView glSurface, int layoutType)
    {
        clearImageViews();
        XCollageImageView imageView;
        switch (layoutType) {
            case COLLAGE_TOW_VERTICAL:
                // For a 720 by 960 view, panel 0 is 720 by 480 at (0, 0) and panel 1 is 720 by 480
                // at (0, 480).
                imageView = createImageView(glSurface, 0, 0.f, 0.f, getWidth(), getHeight()/2.f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 1, 0.f, getHeight()/2.f, getWidth(), getHeight()/2.f);
                imageViews.add(imageView);

                imageViews.get(0).addDownSideView(imageViews.get(1));
                imageViews.get(1).addUpSideView(imageViews.get(0));
                break;
            case COLLAGE_TOW_HORIZONTAL:
                imageView = createImageView(glSurface, 0, 0.f, 0.f, getWidth()/2.f, getHeight());
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 1, getWidth()/2.f, 0.f, getWidth()/2.f, getHeight());
                imageViews.add(imageView);

                imageViews.get(0).addRightSideView(imageViews.get(1));
                imageViews.get(1).addLeftSideView(imageViews.get(0));
                break;
            // For height 960 the panels sit at y 0, 320 and 640; the last y is written as height
            // minus a third so that the third panel ends exactly at the bottom edge.
            case COLLAGE_TRHEE_A:
                imageView = createImageView(glSurface, 0, 0.f, 0.f, getWidth(), getHeight()/3.f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 1, 0.f, getHeight()/3.f, getWidth(), getHeight()/3.f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 2, 0.f, getHeight() - getHeight()/3.f, getWidth(), getHeight()/3.f);
                imageViews.add(imageView);

                imageViews.get(0).addDownSideView(imageViews.get(1));
                imageViews.get(1).addUpSideView(imageViews.get(0));

                imageViews.get(1).addDownSideView(imageViews.get(2));
                imageViews.get(2).addUpSideView(imageViews.get(1));
                break;
            case COLLAGE_THREE_B:
                imageView = createImageView(glSurface, 0, 0.f, 0.f, getWidth()/3.f, getHeight());
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 1, getWidth()/3.f , 0.f, getWidth()/3.f, getHeight());
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 2, getWidth() - getWidth()/3.f , 0.f, getWidth()/3.f, getHeight());
                imageViews.add(imageView);

                imageViews.get(0).addRightSideView(imageViews.get(1));
                imageViews.get(1).addLeftSideView(imageViews.get(0));

                imageViews.get(1).addRightSideView(imageViews.get(2));
                imageViews.get(2).addLeftSideView(imageViews.get(1));
                break;
            // One full-width panel on top and two half-width panels below it, so panel 0 has both
            // lower panels on its down side.
            case COLLAGE_THREE_C:
                imageView = createImageView(glSurface, 0, 0.f, 0.f, getWidth(), getHeight()/2.f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 1, 0.f, getHeight()/2f , getWidth()/2.f, getHeight()/2.f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 2, getWidth()/2.f , getHeight()/2.f, getWidth()/2.f, getHeight()/2.f);
                imageViews.add(imageView);

                imageViews.get(0).addDownSideView(imageViews.get(1));
                imageViews.get(0).addDownSideView(imageViews.get(2));

                imageViews.get(1).addRightSideView(imageViews.get(2));
                imageViews.get(1).addUpSideView(imageViews.get(0));
                // Panels 1 and 2 share a top edge at half height, so moving that edge for one of
                // them moves it for the other.
                imageViews.get(1).addSameUpSideView(imageViews.get(2));

                imageViews.get(2).addLeftSideView(imageViews.get(1));
                imageViews.get(2).addUpSideView(imageViews.get(0));
                imageViews.get(2).addSameUpSideView(imageViews.get(1));
                break;
            // Mirror of COLLAGE_THREE_C: two half-width panels on top over one full-width panel.
            case COLLAGE_THREE_D:
                imageView = createImageView(glSurface, 0, 0.f, 0.f, getWidth()/2.f, getHeight()/2.f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 1, getWidth()/2.f, 0.f , getWidth()/2.f, getHeight()/2.f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 2, 0.f , getHeight()/2.f, getWidth(), getHeight()/2.f);
                imageViews.add(imageView);

                imageViews.get(0).addRightSideView(imageViews.get(1));
                imageViews.get(0).addDownSideView(imageViews.get(2));
                imageViews.get(0).addSameDownSideView(imageViews.get(1));

                imageViews.get(1).addLeftSideView(imageViews.get(0));
                imageViews.get(1).addDownSideView(imageViews.get(2));
                imageViews.get(1).addSameDownSideView(imageViews.get(0));

                imageViews.get(2).addUpSideView(imageViews.get(0));
                imageViews.get(2).addUpSideView(imageViews.get(1));
                break;
            // One full-height panel on the left and two stacked panels on the right that share
            // their left edge.
            case COLLAGE_THREE_E:
                imageView = createImageView(glSurface, 0, 0.f, 0.f, getWidth()/2.f, getHeight());
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 1, getWidth()/2.f, 0.f , getWidth()/2.f, getHeight()/2.f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 2, getWidth()/2.f , getHeight()/2.f, getWidth()/2.f, getHeight()/2.f);
                imageViews.add(imageView);

                imageViews.get(0).addRightSideView(imageViews.get(1));
                imageViews.get(0).addRightSideView(imageViews.get(2));

                imageViews.get(1).addLeftSideView(imageViews.get(0));
                imageViews.get(1).addDownSideView(imageViews.get(2));
                imageViews.get(1).addSameLeftSideView(imageViews.get(2));

                imageViews.get(2).addLeftSideView(imageViews.get(0));
                imageViews.get(2).addUpSideView(imageViews.get(1));
                imageViews.get(2).addSameLeftSideView(imageViews.get(1));
                break;
            // Like COLLAGE_THREE_E, with the tall panel, index 0, moved to the right half.
            case COLLAGE_THREE_F:
                imageView = createImageView(glSurface, 0, getWidth()/2.f, 0.f, getWidth()/2.f, getHeight());
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 1, 0.f , 0.f, getWidth()/2.f, getHeight()/2.f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 2, 0.f , getHeight()/2.f, getWidth()/2.f, getHeight()/2.f);
                imageViews.add(imageView);

                imageViews.get(0).addLeftSideView(imageViews.get(1));
                imageViews.get(0).addLeftSideView(imageViews.get(2));

                imageViews.get(1).addRightSideView(imageViews.get(0));
                imageViews.get(1).addDownSideView(imageViews.get(2));
                imageViews.get(1).addSameRightSideView(imageViews.get(2));

                imageViews.get(2).addRightSideView(imageViews.get(0));
                imageViews.get(2).addUpSideView(imageViews.get(1));
                imageViews.get(2).addSameRightSideView(imageViews.get(1));
                break;
            // Four full-width bands, each a quarter of the height, each linked only to the bands
            // directly above and below it.
            case COLLAGE_FOUR_A:
                imageView = createImageView(glSurface, 0, 0.f, 0.f, getWidth(), getHeight()/4f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 1, 0.f, getHeight()/4f, getWidth(), getHeight()/4f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 2, 0.f, getHeight()/2f, getWidth(), getHeight()/4f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 3, 0.f, getHeight() - getHeight()/4.f, getWidth(), getHeight()/4f);
                imageViews.add(imageView);

                imageViews.get(0).addDownSideView(imageViews.get(1));
                imageViews.get(1).addUpSideView(imageViews.get(0));

                imageViews.get(1).addDownSideView(imageViews.get(2));
                imageViews.get(2).addUpSideView(imageViews.get(1));

                imageViews.get(2).addDownSideView(imageViews.get(3));
                imageViews.get(3).addUpSideView(imageViews.get(2));
                break;
            // A 2 by 2 grid. Both middle lines run across the whole view, so each panel lists both
            // panels beyond each of its inner edges, and each 'same' link names the panel on the
            // other half of that line.
            case COLLAGE_FOUR_B:
                imageView = createImageView(glSurface, 0, 0.f, 0.f, getWidth()/2f, getHeight()/2f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 1, getWidth()/2f, 0.f, getWidth()/2f, getHeight()/2f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 2, 0.f, getHeight()/2f, getWidth()/2f, getHeight()/2f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 3, getWidth()/2f, getHeight()/2f, getWidth()/2f, getHeight()/2f);
                imageViews.add(imageView);

                imageViews.get(0).addRightSideView(imageViews.get(1));
                imageViews.get(0).addRightSideView(imageViews.get(3));
                imageViews.get(0).addDownSideView(imageViews.get(2));
                imageViews.get(0).addDownSideView(imageViews.get(3));
                imageViews.get(0).addSameDownSideView(imageViews.get(1));
                imageViews.get(0).addSameRightSideView(imageViews.get(2));

                imageViews.get(1).addLeftSideView(imageViews.get(0));
                imageViews.get(1).addLeftSideView(imageViews.get(2));
                imageViews.get(1).addDownSideView(imageViews.get(3));
                imageViews.get(1).addDownSideView(imageViews.get(2));
                imageViews.get(1).addSameDownSideView(imageViews.get(0));
                imageViews.get(1).addSameLeftSideView(imageViews.get(3));

                imageViews.get(2).addRightSideView(imageViews.get(3));
                imageViews.get(2).addRightSideView(imageViews.get(1));
                imageViews.get(2).addUpSideView(imageViews.get(0));
                imageViews.get(2).addUpSideView(imageViews.get(1));
                imageViews.get(2).addSameUpSideView(imageViews.get(3));
                imageViews.get(2).addSameRightSideView(imageViews.get(0));

                imageViews.get(3).addLeftSideView(imageViews.get(2));
                imageViews.get(3).addLeftSideView(imageViews.get(0));
                imageViews.get(3).addUpSideView(imageViews.get(1));
                imageViews.get(3).addUpSideView(imageViews.get(0));
                imageViews.get(3).addSameUpSideView(imageViews.get(2));
                imageViews.get(3).addSameLeftSideView(imageViews.get(1));
                break;
            // A full-height left panel and three stacked right panels, each a third of the height;
            // all three right panels share their left edge, so each names the other two as
            // same-left.
            case COLLAGE_FOUR_C:
                imageView = createImageView(glSurface, 0, 0.f, 0.f, getWidth()/2f, getHeight());
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 1, getWidth()/2f, 0.f, getWidth()/2f, getHeight()/3f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 2, getWidth()/2f, getHeight()/3f, getWidth()/2f, getHeight()/3f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 3, getWidth()/2f, getHeight() - getHeight()/3f, getWidth()/2f, getHeight()/3f);
                imageViews.add(imageView);

                imageViews.get(0).addRightSideView(imageViews.get(1));
                imageViews.get(0).addRightSideView(imageViews.get(2));
                imageViews.get(0).addRightSideView(imageViews.get(3));

                imageViews.get(1).addLeftSideView(imageViews.get(0));
                imageViews.get(1).addDownSideView(imageViews.get(2));
                imageViews.get(1).addSameLeftSideView(imageViews.get(2));
                imageViews.get(1).addSameLeftSideView(imageViews.get(3));

                imageViews.get(2).addLeftSideView(imageViews.get(0));
                imageViews.get(2).addUpSideView(imageViews.get(1));
                imageViews.get(2).addDownSideView(imageViews.get(3));
                imageViews.get(2).addSameLeftSideView(imageViews.get(1));
                imageViews.get(2).addSameLeftSideView(imageViews.get(3));

                imageViews.get(3).addLeftSideView(imageViews.get(0));
                imageViews.get(3).addUpSideView(imageViews.get(2));
                imageViews.get(3).addSameLeftSideView(imageViews.get(1));
                imageViews.get(3).addSameLeftSideView(imageViews.get(2));
                break;
            // Mirror of COLLAGE_FOUR_C, with the tall panel, index 0, on the right half.
            case COLLAGE_FOUR_D:
                imageView = createImageView(glSurface, 0, getWidth()/2f, 0.f, getWidth()/2f, getHeight());
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 1, 0.f, 0.f, getWidth()/2f, getHeight()/3f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 2, 0.f, getHeight()/3f, getWidth()/2f, getHeight()/3f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 3, 0.f, getHeight() - getHeight()/3f, getWidth()/2f, getHeight()/3f);
                imageViews.add(imageView);

                imageViews.get(0).addLeftSideView(imageViews.get(1));
                imageViews.get(0).addLeftSideView(imageViews.get(2));
                imageViews.get(0).addLeftSideView(imageViews.get(3));

                imageViews.get(1).addRightSideView(imageViews.get(0));
                imageViews.get(1).addDownSideView(imageViews.get(2));
                imageViews.get(1).addSameRightSideView(imageViews.get(2));
                imageViews.get(1).addSameRightSideView(imageViews.get(3));

                imageViews.get(2).addRightSideView(imageViews.get(0));
                imageViews.get(2).addUpSideView(imageViews.get(1));
                imageViews.get(2).addDownSideView(imageViews.get(3));
                imageViews.get(2).addSameRightSideView(imageViews.get(1));
                imageViews.get(2).addSameRightSideView(imageViews.get(3));

                imageViews.get(3).addRightSideView(imageViews.get(0));
                imageViews.get(3).addUpSideView(imageViews.get(2));
                imageViews.get(3).addSameRightSideView(imageViews.get(1));
                imageViews.get(3).addSameRightSideView(imageViews.get(2));
                break;
            // A full-width top panel over three panels of a third of the width each, all three
            // sharing the top edge at half height.
            case COLLAGE_FOUR_E:
                imageView = createImageView(glSurface, 0, 0.f, 0.f, getWidth(), getHeight()/2f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 1, 0.f, getHeight()/2f, getWidth()/3f, getHeight()/2f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 2, getWidth()/3f, getHeight()/2f, getWidth()/3f, getHeight()/2f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 3, getWidth() - getWidth()/3f, getHeight()/2f, getWidth()/3f, getHeight()/2f);
                imageViews.add(imageView);

                imageViews.get(0).addDownSideView(imageViews.get(1));
                imageViews.get(0).addDownSideView(imageViews.get(2));
                imageViews.get(0).addDownSideView(imageViews.get(3));

                imageViews.get(1).addRightSideView(imageViews.get(2));
                imageViews.get(1).addUpSideView(imageViews.get(0));
                imageViews.get(1).addSameUpSideView(imageViews.get(2));
                imageViews.get(1).addSameUpSideView(imageViews.get(3));

                imageViews.get(2).addRightSideView(imageViews.get(3));
                imageViews.get(2).addLeftSideView(imageViews.get(1));
                imageViews.get(2).addUpSideView(imageViews.get(0));
                imageViews.get(2).addSameUpSideView(imageViews.get(1));
                imageViews.get(2).addSameUpSideView(imageViews.get(3));

                imageViews.get(3).addLeftSideView(imageViews.get(2));
                imageViews.get(3).addUpSideView(imageViews.get(0));
                imageViews.get(3).addSameUpSideView(imageViews.get(1));
                imageViews.get(3).addSameUpSideView(imageViews.get(2));
                break;
            // Mirror of COLLAGE_FOUR_E: three panels on top and the full-width panel, index 0, at
            // the bottom.
            case COLLAGE_FOUR_F:
                imageView = createImageView(glSurface, 0, 0.f, getHeight()/2f, getWidth(), getHeight()/2f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 1, 0.f, 0.f, getWidth()/3f, getHeight()/2f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 2, getWidth()/3f, 0.f, getWidth()/3f, getHeight()/2f);
                imageViews.add(imageView);

                imageView = createImageView(glSurface, 3, getWidth() - getWidth()/3f, 0.f, getWidth()/3f, getHeight()/2f);
                imageViews.add(imageView);

                imageViews.get(0).addUpSideView(imageViews.get(1));
                imageViews.get(0).addUpSideView(imageViews.get(2));
                imageViews.get(0).addUpSideView(imageViews.get(3));

                imageViews.get(1).addRightSideView(imageViews.get(2));
                imageViews.get(1).addDownSideView(imageViews.get(0));
                imageViews.get(1).addSameDownSideView(imageViews.get(2));
                imageViews.get(1).addSameDownSideView(imageViews.get(3));

                imageViews.get(2).addRightSideView(imageViews.get(3));
                imageViews.get(2).addLeftSideView(imageViews.get(1));
                imageViews.get(2).addDownSideView(imageViews.get(0));
                imageViews.get(2).addSameDownSideView(imageViews.get(1));
                imageViews.get(2).addSameDownSideView(imageViews.get(3));

                imageViews.get(3).addLeftSideView(imageViews.get(2));
                imageViews.get(3).addDownSideView(imageViews.get(0));
                imageViews.get(3).addSameDownSideView(imageViews.get(1));
                imageViews.get(3).addSameDownSideView(imageViews.get(2));
                break;
        }
        addButtons(glSurface);
    }

    /**
     * Builds one panel at the given rectangle and adds it as a child view. index 0 to 3 chooses
     * imageSpriteId0 to imageSpriteId3, and any other index yields -1. Size and position are set
     * before onInitScene, and the sprite id after it.
     */
    private XCollageImageView createImageView(XGLSurfaceView glSurface, int index, float x, float y, float w, float h)
    {
        int spriteId = -1;
        if(index == 0 ) spriteId = imageSpriteId0;
        else if (index == 1) spriteId = imageSpriteId1;
        else if (index == 2) spriteId = imageSpriteId2;
        else if (index == 3) spriteId = imageSpriteId3;
        XCollageImageView view = new XCollageImageView(getContext(), glSurface);
        view.setWidth(w);
        view.setHeight(h);
        view.setX(x);
        view.setY(y);
        view.setOnEventListener(this);
        view.onInitScene(glSurface);
        view.setSpriteId(spriteId);
        AddView(view);
        return view;
    }

    /**
     * Clears any earlier selection first, so at most one panel is marked, then moves the handles
     * onto the new panel's edges.
     */
    @Override
    public void onClick(XCollageImageView view)
    {
        clearSelection();
        view.setSelect(true);
        selectedImageView = view;
        updateButtonPositions(selectedImageView);
    }

    /**
     * Unmarks every panel of the current layout and forgets the selection; setCapture relies on
     * this so that no panel is still marked when the capture is drawn.
     */
    private void clearSelection() {
        int count = imageViews.size();
        for(int i =0; i<count; i++) {
            imageViews.get(i).setSelect(false);
        }
        selectedImageView = null;
    }

    /**
     * Switches to another layout id, such as COLLAGE_FOUR_B, on the same surface. Panels are
     * rebuilt from the current width and height, so earlier drag changes are lost, and indices
     * beyond the number of loaded images get sprite id -1.
     */
    public void setCallage(int type) {
        createLayout(getSurfaceView(), type);
    }

    /**
     * Press and release on a handle need no action, because all resizing happens in onDrag.
     */
    @Override
    public void onTouchDown(XCollageButtonView view)
    {

    }

    @Override
    public void onTouchUp(XCollageButtonView view) {

    }

    /**
     * Resizes along the edge of the selected panel that belongs to the dragged handle. point holds
     * the drag step and is overwritten in place with the clamped step. The selected panel and its
     * 'same' panels change by that step and the panels across the edge change by the opposite
     * amount, so the total length along that axis stays the same. The handles are then moved to
     * the new edges.
     */
    @Override
    public void onDrag(XCollageButtonView view, PointF point) {

        if (selectedImageView == null) return;
        float tmp = 0.f;
        ArrayList<XCollageImageView> list;
        ArrayList<XCollageImageView> sameViewList;

        int count = 0;
        // Up edge: the top edge moves by point.y while the bottom edge stays put, so height and y
        // change together.
        if(view == this.upButton) { //상
            list = this.selectedImageView.getUpSideViewList();
            sameViewList = this.selectedImageView.getSameUpSideViewList();

            // A positive step shrinks the selected panel from the top, so the selected panel's
            // checkChangHeight is asked with the negated step and its answer is negated back. A
            // step of zero or less grows the panel into the panels above, so those panels are
            // asked instead.
            if(point.y > 0) {
                point.y = -this.selectedImageView.checkChangHeight(-point.y);    // 값 보정
            } else {
                if(list.size() > 0) {
                    count = list.size();
                    tmp = point.y;
                    // tmp starts at point.y and keeps the largest of it and each neighbour's
                    // answer. When the answers are negative, the largest is the one nearest zero,
                    // so the neighbour allowing the least movement decides.
                    for(int i=0; i< count; i++) {
                        if(tmp < list.get(i).checkChangHeight(point.y)) {
                            tmp = list.get(i).checkChangHeight(point.y);
                        }
                    }
                    point.y = tmp;
                }
            }

            // Example: a selected panel at y 320 with height 320 and an accepted step of -20 ends
            // at y 300 with height 340, and a panel above with height 320 becomes 300 high, so its
            // bottom stays on the moved edge.
            tmp = this.selectedImageView.getHeight() - point.y;
            this.selectedImageView.setHeight(tmp);
            float newY = this.selectedImageView.getY() + point.y;
            this.selectedImageView.setY(newY);

            int count2 = 0;
            // Panels sharing the top line get the same height and y as the selected panel, which
            // assumes their height already matched it.
            if(sameViewList.size() > 0) {
                count2 = sameViewList.size();
                for(int i=0; i<count2; i++) {
                    sameViewList.get(i).setHeight(tmp);
                    sameViewList.get(i).setY(newY);
                }
            }


            if(list.size() > 0) {
                count = list.size();
                for(int i=0; i<count; i++) {
                    list.get(i).setHeight(list.get(i).getHeight()+point.y);
                }
            }

        } else if(view == this.downButton) {   //하
            // Down edge: only the bottom moves, so the selected panel keeps its y while the panels
            // below change both y and height.
            list = this.selectedImageView.getDownSideViewList();
            sameViewList = this.selectedImageView.getSameDownSideViewList();

            // Mirror of the up edge. A positive step grows the selected panel, so each panel below
            // is asked with the negated step, and tmp keeps the largest of the negated step and
            // each negated answer. Otherwise the selected panel itself is asked.
            if(point.y > 0) {
                if(list.size() > 0) {
                    count = list.size();
                    tmp = -point.y;
                    for(int i=0; i< count; i++) {
                        if(tmp < -list.get(i).checkChangHeight(-point.y)) {
                            tmp = -list.get(i).checkChangHeight(-point.y);
                        }
                    }
                    point.y = tmp;
                }
            } else {
                point.y = this.selectedImageView.checkChangHeight(point.y);    // 값 보정
            }
            // Example: height 480 and an accepted step of 30 give 510, and a panel below at y 480
            // with height 480 moves to y 510 and becomes 450 high.
            tmp = this.selectedImageView.getHeight() + point.y;
            this.selectedImageView.setHeight(tmp);

            int count2 = 0;
            // Panels sharing the bottom line need only the new height, since their top edges do
            // not move.
            if(sameViewList.size() > 0) {
                count2 = sameViewList.size();
                for(int i=0; i<count2; i++) {
                    sameViewList.get(i).setHeight(tmp);
                }
            }

            if(list.size() > 0) {
                count = list.size();
                for(int i=0; i<count; i++) {
                    list.get(i).setHeight(list.get(i).getHeight()-point.y);
                    list.get(i).setY(list.get(i).getY()+point.y);
                }
            }


        } else if(view == this.rightButton) {  // 우
            // Right edge: works like the down edge on the x axis, changing widths and the x of the
            // panels to the right.
            list = this.selectedImageView.getRightSideViewList();
            sameViewList = this.selectedImageView.getSameRightSideViewList();

            // A positive step widens the selected panel, so only the first right-side panel is
            // asked, with the negated step, and its answer is negated back; otherwise the selected
            // panel is asked directly.
            if(point.x > 0) {
                if(list.size() > 0) {
                    point.x = -list.get(0).checkChangWidth(-point.x);
                }
            } else {
                point.x = this.selectedImageView.checkChangWidth(point.x);    // 값 보정
            }

            // Example: width 360 and a step of 40 give 400, and a right-hand panel at x 360 with
            // width 360 moves to x 400 with width 320.
            tmp = this.selectedImageView.getWidth() + point.x;
            this.selectedImageView.setWidth(tmp);

            int count2 = 0;
            if(sameViewList.size() > 0) {
                count2 = sameViewList.size();
                for(int i=0; i<count2; i++) {
                    sameViewList.get(i).setWidth(tmp);
                }
            }

            if(list.size() > 0) {
                count = list.size();
                for(int i=0; i<count; i++) {
                    list.get(i).setWidth(list.get(i).getWidth() - point.x);
                    list.get(i).setX(list.get(i).getX() + point.x);
                }
            }
        } else if(view == this.leftButton) {  // 좌
            // Left edge: works like the up edge on the x axis, changing both width and x of the
            // selected panel.
            list = this.selectedImageView.getLeftSideViewList();
            sameViewList = this.selectedImageView.getSameLeftSideViewList();

            // A positive step narrows the selected panel from the left, so it is asked with the
            // negated step; otherwise only the first left-side panel is asked.
            if(point.x > 0) {
                point.x = -this.selectedImageView.checkChangWidth(-point.x);
            } else {
                if(list.size() > 0) {
                    point.x = list.get(0).checkChangWidth(point.x);
                }
            }
            // Example: a panel at x 360 with width 360 and a step of -40 ends at x 320 with width
            // 400, and the left-hand panel loses 40 of width.
            tmp = this.selectedImageView.getWidth() - point.x;
            this.selectedImageView.setWidth(tmp);
            float newX = this.selectedImageView.getX() + point.x;
            this.selectedImageView.setX(newX);

            int count2 = 0;
            if(sameViewList.size() > 0) {
                count2 = sameViewList.size();
                for(int i=0; i<count2; i++) {
                    sameViewList.get(i).setWidth(tmp);
                    sameViewList.get(i).setX(newX);
                }
            }

            if(list.size() > 0) {
                count = list.size();
                for(int i=0; i<count; i++) {
                    list.get(i).setWidth(list.get(i).getWidth()+point.x);
                }
            }
        }
        // Runs even when the dragged view matched no handle; in that case sizes are untouched and
        // only the handles are placed again.
        updateButtonPositions(this.selectedImageView);
    }

    /**
     * Hides all four handles, then shows only those whose side of the selected panel has
     * neighbours, so outer edges of the collage never get a handle. Each shown handle is centred
     * on its edge and moved 2 units toward the inside of the panel. addButtons must have run
     * first.
     */
    private void updateButtonPositions(XCollageImageView selectedImageView)
    {
        upButton.setVisibility(false);
        downButton.setVisibility(false);
        leftButton.setVisibility(false);
        rightButton.setVisibility(false);

        // A null selection, as passed by setCapture, leaves every handle hidden.
        if (selectedImageView == null) return;
        float x, y;
        x = y = 0.f;
        if (selectedImageView.getLeftSideViewList().size() > 0) {
            leftButton.setVisibility(true);
            x = selectedImageView.getX();
            y = selectedImageView.getY();
            // Example: for a panel at (360, 0) with height 960 and a 40 by 40 handle, x = 360 - 20
            // + 2 = 342 and y = (960 - 40) / 2 = 460, so the handle straddles the left edge at mid
            // height.
            x += -leftButton.getWidth()/2.f + 2.f;
            y += (selectedImageView.getHeight() - leftButton.getHeight())/2.f;
            leftButton.setX(x);
            leftButton.setY(y);
        }

        if (selectedImageView.getRightSideViewList().size() > 0) {
            rightButton.setVisibility(true);
            x = selectedImageView.getX();
            y = selectedImageView.getY();
            // Centred on the right edge and pulled 2 units left: a panel at x 0 with width 360 and
            // a 40-wide handle gives x = 0 + 360 - 20 - 2 = 338.
            x += selectedImageView.getWidth() - rightButton.getWidth()/2.f - 2.f;
            y += (selectedImageView.getHeight() - rightButton.getHeight())/2.f;
            rightButton.setX(x);
            rightButton.setY(y);
        }

        if (selectedImageView.getUpSideViewList().size() > 0) {
            upButton.setVisibility(true);
            x = selectedImageView.getX();
            y = selectedImageView.getY();
            x += (selectedImageView.getWidth()-upButton.getWidth())/2.f;
            // Centred on the top edge and pushed 2 units down.
            y += -upButton.getHeight()/2.f + 2.f;
            upButton.setX(x);
            upButton.setY(y);
        }

        if (selectedImageView.getDownSideViewList().size() > 0) {
            downButton.setVisibility(true);
            x = selectedImageView.getX();
            y = selectedImageView.getY();
            x += (selectedImageView.getWidth()-downButton.getWidth())/2.f;
            // Centred on the bottom edge and pulled 2 units up: a panel at y 0 with height 480 and
            // a 40-high handle gives y = 480 - 20 - 2 = 458.
            y += selectedImageView.getHeight()-downButton.getHeight()/2.f - 2.f;
            downButton.setX(x);
            downButton.setY(y);
        }
    }

    /**
     * Reads pixels only after super.ondraw has drawn the scene, so the capture holds this frame's
     * panels. glReadPixels needs a current GL context, which is why setCapture only sets a flag
     * and the read happens here.
     */
    @Override
    public void ondraw(XGLSurfaceView glSurface)
    {
        super.ondraw(glSurface);

        if (captureRequested) {
            Bitmap bitmap = getCapture();
            if (mOnCaptureCompleteListener != null)
                mOnCaptureCompleteListener.onCaptureComplete(bitmap);

            // Cleared after the listener returns, so each request produces a single capture.
            captureRequested = false;
        }
    }

    /**
     * Asks for a capture on the next ondraw. The selection is cleared and the handles hidden first
     * so that they do not appear in the image; the selection is not restored afterwards.
     */
    public void setCapture()
    {
        clearSelection();
        updateButtonPositions((XCollageImageView) null);

        captureRequested = true;
    }

    /**
     * Computes the read rectangle in window pixels. The view is measured in 2D surface units and
     * GL reads from a bottom-left origin, so y is the scaled distance from the view's bottom to
     * the surface's bottom.
     */
    protected Bitmap getCapture()
    {
        // Window pixels per 2D surface unit; for example, a 1080-pixel window over a 720-unit
        // surface gives 1.5.
        float scale = (float) XConfig.WINDOW_WIDTH / (float) XConfig.SURFACE_WIDTH_2D;
        int x = 0;
        // Example with scale 1.5: surface height 1280, window y 160 and view height 960 leave 160
        // units below the view, so the read starts at y 240. The inner int cast truncates that
        // distance before it is scaled.
        int y =  (int) ((int) (XConfig.SURFACE_HEIGHT_2D - (getWindowY() + getHeight())) * scale);
        // Reads from x 0 across the whole window width, whatever the view's own width.
        int w = (int) (XConfig.WINDOW_WIDTH);
        // A view height of 960 at scale 1.5 gives 1440 rows.
        int h = (int) (getHeight() * scale);

        return SavePixels(x, y, w, h);
    }

    /**
     * Reads a w by h block of the current GL framebuffer, starting at (x, y) from the bottom-left
     * corner, and returns it as an ARGB_8888 Bitmap. It has to run on a thread with a current GL
     * context.
     */
    public static Bitmap SavePixels(int x, int y, int w, int h)
    {
        // b receives the raw RGBA read and bt the reordered pixels. IntBuffer.wrap shares b, so
        // glReadPixels writes straight into it, and only the first w*h entries of b are used
        // below.
        int b[]=new int[w*(y+h)];
        int bt[]=new int[w*h];
        IntBuffer ib= IntBuffer.wrap(b);
        ((Buffer) ib).position(0);

        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);

        // flip vertically and swap red/blue channels
        for(int i=0, k=0; i<h; i++, k++) {
            // Row i of the GL result, counted from the bottom, becomes row h - 1 - i of the
            // bitmap, counted from the top; with h = 3, row 0 goes to row 2.
            for(int j=0; j<w; j++) {
                int pix=b[i*w+j];
                // Bits 16 to 23 move down to 0 to 7 and bits 0 to 7 move up to 16 to 23, while the
                // mask keeps bits 24 to 31 and 8 to 15; 0xFF112233 becomes 0xFF332211.
                int pb=(pix>>16)&0xff;
                int pr=(pix<<16)&0x00ff0000;
                int pix1=(pix&0xff00ff00) | pr | pb;
                bt[(h-k-1)*w+j]=pix1;
            }
        }

        // Bitmap.createBitmap reads bt as ARGB ints, which is why the two channels were swapped
        // above.
        Bitmap sb = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
        return sb;
    }

}

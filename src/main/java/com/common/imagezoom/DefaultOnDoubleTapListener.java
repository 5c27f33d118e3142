/*
 * Handles taps on a zoomable image by reading and driving the PhotoViewAttacher it is bound to,
 * which setPhotoViewAttacher can swap later. A confirmed single tap inside the displayed image
 * goes to the photo-tap listener as fractions of the image, and otherwise to the view-tap listener
 * in view pixels. A double tap steps the scale up to medium, then to maximum, then back to
 * minimum. With no attacher bound, every callback returns false.
 */
package com.common.imagezoom;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private PhotoViewAttacher attacher;

    /**
     * Default constructor
     *
     * @param photoViewAttacher PhotoViewAttacher to bind to
     */
    public DefaultOnDoubleTapListener(PhotoViewAttacher photoViewAttacher) {
        setPhotoViewAttacher(photoViewAttacher);
    }

    /**
     * Allows to change last PhotoViewAttacher connected
     *
     * @param newAttacher new PhotoViewAttacher to connect
     */
    public void setPhotoViewAttacher(PhotoViewAttacher newAttacher) {
        this.attacher = newAttacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (attacher == null)
            return false;

        ImageView imageView = attacher.getImageView();

        if (null != attacher.getOnPhotoTapListener()) {
            final RectF displayRect = attacher.getDisplayRect();

            if (null != displayRect) {
                final float x = e.getX(), y = e.getY();

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {

                    // Positions are fractions of the displayed rectangle: with left 100 and width
                    // 400, a tap at x 300 gives 0.5.
                    float xResult = (x - displayRect.left)
                            / displayRect.width();
                    float yResult = (y - displayRect.top)
                            / displayRect.height();

                    attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                    // A handled photo tap returns true and skips the view-tap listener; a tap
                    // outside the image, or with no photo listener set, falls through to it.
                    return true;
                }
            }
        }
        if (null != attacher.getOnViewTapListener()) {
            attacher.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
        }

        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        try {
            if (attacher == null)
                return false;

            float scale = attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();

            // Scale cycle, e.g. with minimum 1, medium 2 and maximum 3: 1.5 goes to 2, 2 or 2.5
            // goes to 3, and 3 goes back to 1, each animated about the tap point.
            if (scale < attacher.getMediumScale()) {
                attacher.setScale(attacher.getMediumScale(), x, y, true);
            } else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
                attacher.setScale(attacher.getMaximumScale(), x, y, true);
            } else {
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        // The double tap counts as consumed even when an ArrayIndexOutOfBoundsException from the
        // scaling calls was swallowed.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Wait for the confirmed onDoubleTap() instead
        return false;
    }

}

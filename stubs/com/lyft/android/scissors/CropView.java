// Stand-in for com.lyft:scissors 1.1.1 (not served): CropView, an ImageView that shows a bitmap under a
// viewport of a given width/height ratio; the user pans and pinch-zooms the bitmap, and the part of the
// bitmap under the viewport is the crop.
package com.lyft.android.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class CropView extends ImageView {
  private static final int DEFAULT_OVERLAY_COLOR = 0xC8000000;
  private static final float MAX_ZOOM = 10f;

  private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
  private final Paint overlayPaint = new Paint();
  private final Matrix transform = new Matrix();
  private final RectF viewport = new RectF();
  private final ScaleGestureDetector scaleDetector;
  private Bitmap bitmap;
  private float viewportRatio;
  private float scale;
  private float minScale;
  private float translateX;
  private float translateY;
  private float lastX;
  private float lastY;
  private int activePointer = -1;
  private CropViewExtensions extensions;

  public CropView(Context context) {
    this(context, null);
  }

  public CropView(Context context, AttributeSet attrs) {
    super(context, attrs);
    overlayPaint.setColor(DEFAULT_OVERLAY_COLOR);
    scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override public boolean onScale(ScaleGestureDetector detector) {
        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
      }
    });
  }

  /** Width/height ratio of the loaded bitmap, or 0 when none is loaded. */
  public float getImageRatio() {
    Bitmap bitmap = getImageBitmap();
    return bitmap != null ? (float) bitmap.getWidth() / (float) bitmap.getHeight() : 0f;
  }

  public float getViewportRatio() {
    return viewportRatio;
  }

  /** Sets the width/height ratio of the viewport; 0 means the image's own ratio. Re-fits the image. */
  public void setViewportRatio(float ratio) {
    if (Float.compare(ratio, 0) == 0) {
      ratio = getImageRatio();
    }
    viewportRatio = ratio;
    resetTransform();
    invalidate();
  }

  public void setViewportOverlayColor(int color) {
    overlayPaint.setColor(color);
    invalidate();
  }

  public Bitmap getImageBitmap() {
    return bitmap;
  }

  @Override public void setImageBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    resetTransform();
    invalidate();
  }

  @Override public void setImageDrawable(Drawable drawable) {
    if (drawable instanceof BitmapDrawable) {
      setImageBitmap(((BitmapDrawable) drawable).getBitmap());
    } else if (drawable == null) {
      setImageBitmap(null);
    } else {
      int width = Math.max(1, drawable.getIntrinsicWidth());
      int height = Math.max(1, drawable.getIntrinsicHeight());
      Bitmap rendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(rendered);
      drawable.setBounds(0, 0, width, height);
      drawable.draw(canvas);
      setImageBitmap(rendered);
    }
  }

  /** Loading and cropping helpers. */
  public CropViewExtensions extensions() {
    if (extensions == null) {
      extensions = new CropViewExtensions(this);
    }
    return extensions;
  }

  /** The part of the bitmap under the viewport, at the bitmap's resolution; null when no bitmap. */
  public Bitmap crop() {
    if (bitmap == null || scale <= 0) {
      return null;
    }
    // The crop is cut straight from the loaded bitmap, so its size follows the bitmap's pixels at
    // the current zoom. Scissors does otherwise: it draws the view's transform onto a new bitmap
    // the size of the viewport.
    int left = clamp(Math.round((viewport.left - translateX) / scale), 0, bitmap.getWidth() - 1);
    int top = clamp(Math.round((viewport.top - translateY) / scale), 0, bitmap.getHeight() - 1);
    int width = clamp(Math.round(viewport.width() / scale), 1, bitmap.getWidth() - left);
    int height = clamp(Math.round(viewport.height() / scale), 1, bitmap.getHeight() - top);
    return Bitmap.createBitmap(bitmap, left, top, width, height);
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    resetTransform();
  }

  @Override protected void onDraw(Canvas canvas) {
    if (bitmap == null) {
      return;
    }
    transform.setScale(scale, scale);
    transform.postTranslate(translateX, translateY);
    canvas.drawBitmap(bitmap, transform, bitmapPaint);
    int width = getWidth();
    int height = getHeight();
    canvas.drawRect(0, 0, width, viewport.top, overlayPaint);
    canvas.drawRect(0, viewport.bottom, width, height, overlayPaint);
    canvas.drawRect(0, viewport.top, viewport.left, viewport.bottom, overlayPaint);
    canvas.drawRect(viewport.right, viewport.top, width, viewport.bottom, overlayPaint);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (bitmap == null) {
      return super.onTouchEvent(event);
    }
    scaleDetector.onTouchEvent(event);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        activePointer = event.getPointerId(0);
        lastX = event.getX();
        lastY = event.getY();
        break;
      case MotionEvent.ACTION_POINTER_UP: {
        int index = event.getActionIndex();
        if (event.getPointerId(index) == activePointer) {
          int other = index == 0 ? 1 : 0;
          activePointer = event.getPointerId(other);
          lastX = event.getX(other);
          lastY = event.getY(other);
        }
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        int index = event.findPointerIndex(activePointer);
        if (index < 0) break;
        float x = event.getX(index);
        float y = event.getY(index);
        if (!scaleDetector.isInProgress()) {
          translateX += x - lastX;
          translateY += y - lastY;
          clampTranslation();
          invalidate();
        }
        lastX = x;
        lastY = y;
        break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        activePointer = -1;
        break;
      default:
        break;
    }
    return true;
  }

  private void zoomBy(float factor, float focusX, float focusY) {
    float next = Math.max(minScale, Math.min(scale * factor, minScale * MAX_ZOOM));
    float applied = next / scale;
    translateX = focusX - (focusX - translateX) * applied;
    translateY = focusY - (focusY - translateY) * applied;
    scale = next;
    clampTranslation();
    invalidate();
  }

  /** Recomputes the viewport (centered, as large as fits) and fits the image to cover it. */
  private void resetTransform() {
    int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
    int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    if (availableWidth <= 0 || availableHeight <= 0) {
      viewport.setEmpty();
      scale = 0;
      return;
    }
    float ratio = viewportRatio > 0 ? viewportRatio : getImageRatio();
    float vpWidth = availableWidth;
    float vpHeight = ratio > 0 ? vpWidth / ratio : availableHeight;
    if (vpHeight > availableHeight) {
      vpHeight = availableHeight;
      vpWidth = ratio > 0 ? vpHeight * ratio : availableWidth;
    }
    float left = getPaddingLeft() + (availableWidth - vpWidth) / 2f;
    float top = getPaddingTop() + (availableHeight - vpHeight) / 2f;
    viewport.set(left, top, left + vpWidth, top + vpHeight);
    if (bitmap == null) {
      scale = 0;
      return;
    }
    minScale = Math.max(vpWidth / bitmap.getWidth(), vpHeight / bitmap.getHeight());
    scale = minScale;
    translateX = viewport.centerX() - bitmap.getWidth() * scale / 2f;
    translateY = viewport.centerY() - bitmap.getHeight() * scale / 2f;
  }

  /** Keeps the image covering the whole viewport. */
  private void clampTranslation() {
    float width = bitmap.getWidth() * scale;
    float height = bitmap.getHeight() * scale;
    translateX = Math.min(viewport.left, Math.max(translateX, viewport.right - width));
    translateY = Math.min(viewport.top, Math.max(translateY, viewport.bottom - height));
  }

  private static int clamp(int value, int min, int max) {
    return Math.max(min, Math.min(value, max));
  }
}

/*
 * Provides a View that draws one Bitmap scaled and centred into its bounds, receives a player's
 * frames and relays player events to a PlayerListener. setBitmap records the source bounds and
 * schedules a resize or relayout on the main thread; onSizeChanged then derives the destination
 * rectangle that onDraw uses. The view's own monitor guards the bitmap between setBitmap, onDraw
 * and any player that locks the view while freeing frames.
 */
package com.allerio.apng;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.io.File;

public abstract class AbstractBitmapView extends View implements BitmapView, Player {

    protected static final int MODE_AUTO = 1;

    protected static final int MODE_MANUAL = 2;

    protected static final int ITEM_IMAGE = 1;

    protected static final int ITEM_SOUND = 2;

    /**
     * Bound to the main looper and shared by every instance, so UI work and listener callbacks
     * posted here run on the UI thread whichever thread posts them.
     */
    protected static final Handler handler = new Handler(Looper.getMainLooper());
    protected static boolean isEnableMultiplay = true;

    /**
     * The Default* fields are static and shared by all views; each new view copies them in
     * applyDefaults, so changing one affects only views built afterwards.
     */
    protected static String DefaultRootPath = null;
    protected static int DefaultSyncItem = ITEM_IMAGE;
    protected static boolean DefaultAutoSync = false;
    protected static int DefaultMainItem = ITEM_IMAGE;
    protected static boolean DefaultAutoPrepare = false;
    protected static boolean DefaultOverwrite = false;
    protected static boolean DefaultAutoPlay = true;
    protected static int DefaultAutomodeRepeatCount = 3;
    protected static int DefaultMode = MODE_AUTO;
    protected static int DefaultImageRepeatCount = 2;
    protected static double DefaultLimitSoundTime = 30;
    protected static int DefaultSoundRepeatCount = 2;
    protected static int DefaultResizeAnimationDuration = 600;
    protected static boolean DefaultUseResizeAnimation = false;
    protected static boolean DefaultAutoResize = false;
    /**
     * Stays null until some constructor is passed a non-zero width and height; startResize reads
     * it when autoResize is off and the resize animation is on.
     */
    protected static Rect DefaultPreferedSize = null;
    protected static Rect DefaultMinSize = null;
    protected static Rect DefaultMaxSize = null;
    protected static Rect DefaultInitSize = null;
    protected static final int DEFAULT_IMAGEREPEATCOUNT = 2;
    protected static final double DEFAULT_LIMITSOUNDTIME = 30.0;
    protected static final int DEFAULT_SOUNDREPEATCOUNT = DEFAULT_IMAGEREPEATCOUNT;
    protected static final int DEFAULT_AUTOMODE_REPEATCOUNT = 3;
    protected static final int DEFAULT_MODE = MODE_AUTO;
    protected static final int DEFAULT_SYNCITEM = ITEM_IMAGE;
    protected static final int DEFAULT_MAINITEM = ITEM_IMAGE;
    protected static final boolean DEFAULT_AUTOSYNC = false;
    protected static final boolean DEFAULT_AUTOPREPARE = false;
    protected static final boolean DEFAULT_AUTOPLAY = true;
    protected static final boolean DEFAULT_OVERWRITE = false;
    protected static final int DEFAULT_RESIZEANIMATIONDURATION = 600;
    protected static final boolean DEFAULT_USERESIZEANIMATION = false;
    protected static final boolean DEFAULT_AUTORESIZE = false;

    protected String rootPath;

    protected int syncItem;

    protected boolean autoSync;

    protected int mainItem;

    protected boolean autoPrepare;

    protected boolean overwrite;

    protected boolean autoPlay;

    protected int automodeRepeatCount;

    protected int mode;

    protected int imageRepeatCount;

    protected double limitSoundTime;

    protected int soundRepeatCount;

    protected int resizeAnimationDuration;

    protected boolean useResizeAnimation;

    protected boolean autoResize;


    protected Rect preferedSize;

    protected Rect minSize;

    protected Rect maxSize;

    protected Rect initSize;

    protected Paint paint;

    protected Rect src;

    /**
     * Destination rectangle from onSizeChanged; onDraw draws nothing while it is null.
     */
    protected Rect dst;

    protected Bitmap bitmap;

    protected int duration;

    /**
     * Compared against raw codes: 32 makes a click stop playback and keeps onDetachedFromWindow
     * from releasing; onPrepared sets 2 and onCompleted sets 128.
     */
    protected int status;

    protected PlayerListener playerListener;

    /**
     * A zero screenWidth or screenHeight leaves the shared preferred and initial sizes as they
     * were; non-zero values replace them for this view and every later one.
     */
    protected AbstractBitmapView(Context context, int screenWidth, int screenHeight) {
        super(context);

        // Locks the runtime class so concurrent constructors of that class do the directory setup
        // and size writes one at a time.
        synchronized (this.getClass()) {
            if (DefaultRootPath == null) {
                // Computed only on the first construction, as an APNG folder inside the app cache
                // directory, created if absent.
                DefaultRootPath = context.getCacheDir().getPath() + "/APNG";
                File rootDir = new File(DefaultRootPath);
                if (!rootDir.exists()) {
                    rootDir.mkdirs();
                }
            }

            if (screenWidth != 0 && screenHeight != 0) {
                DefaultPreferedSize = new Rect(0, 0, screenWidth, screenHeight);
                DefaultInitSize = new Rect(0, 0, screenWidth, screenHeight);
            }
        }

        applyDefaults();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on click: status 32 calls stop(), any other status calls play(), under
                // the clicked view's lock.
                synchronized (v) {
                    if (v instanceof AbstractBitmapView) {
                        AbstractBitmapView bitmapView = (AbstractBitmapView) v;
                        if (bitmapView.getStatus() == 32) {
                            bitmapView.stop();
                        } else {
                            bitmapView.play();
                        }
                    }
                }
            }
        });
    }

    /**
     * Takes exactly the sizes offered by the parent whatever their mode, so the measured size
     * follows the layout params and parent, not the bitmap.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSize,
                heightSize);
    }

    /**
     * Grows or shrinks the layout params of view linearly from the start size to the target size,
     * relaying out on each animation step.
     */
    public class ResizeAnimation extends Animation {

        View view;

        final int targetWidth;

        final int targetHeight;

        final int startWidth;

        final int startHeight;

        public ResizeAnimation(View v, int targetWidth, int targetHeight) {
            this.view = v;

            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;

            // The start size comes from the enclosing view's layout params, so the view must
            // already have layout params or this throws NullPointerException.
            ViewGroup.LayoutParams lp = getLayoutParams();
            this.startWidth = lp.width;
            this.startHeight = lp.height;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Linear interpolation: start width 100, target 300 at interpolatedTime 0.5 gives 100
            // + 200 * 0.5 = 200, truncated to an int.
            int newWidth = (int) (startWidth + (targetWidth - startWidth) * interpolatedTime);
            int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);

            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = newWidth;
            lp.height = newHeight;

            view.requestLayout();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        internalRelease();

        super.finalize();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // A view still at status 32 when detached is left unreleased; any other status releases
        // its resources now.
        if (getStatus() != 32) {
            internalRelease();
        }
    }

    protected abstract void internalRelease();

    /**
     * Resets the background to transparent and copies every shared Default* value into this
     * instance's fields.
     */
    private void applyDefaults() {
        setBackgroundColor(Color.TRANSPARENT);
        rootPath = DefaultRootPath;
        syncItem = DefaultSyncItem;
        autoSync = DefaultAutoSync;
        mainItem = DefaultMainItem;
        autoPrepare = DefaultAutoPrepare;
        overwrite = DefaultOverwrite;
        autoPlay = DefaultAutoPlay;
        automodeRepeatCount = DefaultAutomodeRepeatCount;
        mode = DefaultMode;
        imageRepeatCount = DefaultImageRepeatCount;
        limitSoundTime = DefaultLimitSoundTime;
        soundRepeatCount = DefaultSoundRepeatCount;
        resizeAnimationDuration = DefaultResizeAnimationDuration;
        useResizeAnimation = DefaultUseResizeAnimation;
        autoResize = DefaultAutoResize;
        preferedSize = DefaultPreferedSize;
        minSize = DefaultMinSize;
        maxSize = DefaultMaxSize;
        initSize = DefaultInitSize;
    }

    private void startResize() {
        Rect r;
        // Without autoResize the target is the shared preferred size; with it, the bitmap's own
        // bounds, so an animated resize heads for the image's pixel size.
        if (!autoResize) {
            r = preferedSize;
        } else {
            r = src;
        }

        // Only the animated branch uses r, and it needs r non-null, so preferedSize must be set
        // when autoResize is off.
        if (useResizeAnimation) {

            int w = r.width();
            int h = r.height();
            final ResizeAnimation a = new ResizeAnimation(this, w, h);
            a.setDuration(resizeAnimationDuration);

            // startAnimation is posted to the main looper because setBitmap may run on a player
            // thread.
            handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    startAnimation(a);
                                }
                            });

        } else {
            // If no destination rectangle exists yet, derive one from the current measured size so
            // the first frame can be drawn before a size change arrives.
            if (src != null && dst == null) {
                onSizeChanged(getMeasuredWidth(), getMeasuredHeight(), 0, 0);
            }

            handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    requestLayout();
                                }
                            });
        }
    }

    /**
     * Installs a new frame bitmap; bm must not be null, because its width and height are read
     * straight away to rebuild src.
     */
    @Override
    public void setBitmap(Bitmap bm) {
        // The previous bitmap is recycled before being replaced, under the view's lock, which
        // drawing and the player's release also take.
        synchronized (this) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            this.bitmap = bm;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        startResize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (this) {
            // A recycled bitmap is skipped rather than drawn, since drawing it would throw;
            // bitmap, src, dst and paint must all be set to draw.
            if (bitmap != null && bitmap.isRecycled()) {
                Log.d("AbstractBitmapView", "bitmap is recycled");
                return;
            }
            if (bitmap != null && src != null && dst != null && paint != null) {
                canvas.drawBitmap(bitmap, src, dst, paint);
            }
        }

    }

    /**
     * Chooses one scale factor for both axes and centres the scaled bitmap, so edges beyond the
     * view are clipped and offsets can be negative.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (src != null) {
            float scaleX, scaleY, scale;

            // Example: a 1080x1920 view and a 200x100 bitmap take the else branch, scale 1920/100
            // = 19.2, giving 3840x1920 at x = -1380; a 1920x1080 view scales the same bitmap by
            // 9.6 to 1920x960 at y = 60.
            if (w > h) {
                if (src.width() > src.height()) {
                    scale = (float) w / src.width();
                } else {
                    scale = (float) h / src.height();
                }
            } else {
                if (src.width() > src.height()) {
                    scale = (float) h / src.height();
                } else {
                    scale = (float) w / src.width();
                }
            }
            scaleX = scale;
            scaleY = scale;

            int dstWidth = (int) (src.width() * scaleX);
            int dstHeight = (int) (src.height() * scaleY);

            // Integer division centres the image; with 5 spare pixels x is 2, so the odd pixel
            // goes to the right edge.
            int x = (w - dstWidth) / 2;
            int y = (h - dstHeight) / 2;

            dst = new Rect(x, y, x + dstWidth, y + dstHeight);
        }
    }

    public int getStatus() {
        return status;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Sets status to 2 even without a listener; from any thread but the main one the callback is
     * posted to the main looper, so it runs later and asynchronously.
     */
    protected void onPrepared() {
        status = 2;
        if (playerListener == null) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The listener is captured now, so a later setPlayerListener does not change who
            // receives an already posted event.
            final PlayerListener listener = playerListener;
            final Player player = this;
            final Runnable r =
                            new Runnable() {
                                @Override
                                public void run() {
                                    listener.onPrepared(player);
                                }
                            };
            handler.post(r);
        } else {
            playerListener.onPrepared(this);
        }
    }

    /**
     * Sets status to 128 before notifying, with the same direct-or-posted dispatch as onPrepared.
     */
    protected void onCompleted() {
        status = 128;
        if (playerListener == null) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            final PlayerListener listener = playerListener;
            final Player player = this;
            final Runnable r =
                            new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCompleted(player);
                                }
                            };
            handler.post(r);
        } else {
            playerListener.onCompleted(this);
        }
    }

    /**
     * Leaves status unchanged; the exception reaches the listener on the main thread, directly or
     * by posting.
     */
    protected void onErred(final Exception e) {
        if (playerListener == null) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            final PlayerListener listener = playerListener;
            final Player player = this;
            final Runnable r =
                            new Runnable() {
                                @Override
                                public void run() {
                                    listener.onErred(player, e);
                                }
                            };
            handler.post(r);
        } else {
            playerListener.onErred(this, e);
        }
    }

    protected void onPlayed() {
        if (playerListener == null) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            final PlayerListener listener = playerListener;
            final Player player = this;
            final Runnable r =
                            new Runnable() {
                                @Override
                                public void run() {
                                    listener.onPlayed(player);
                                }
                            };
            handler.post(r);
        } else {
            playerListener.onPlayed(this);
        }
    }

    protected void onStopped() {
        if (playerListener == null) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {

            final PlayerListener listener = playerListener;
            final Player player = this;
            final Runnable r =
                            new Runnable() {
                                @Override
                                public void run() {
                                    listener.onStopped(player);
                                }
                            };
            handler.post(r);
        } else {
            playerListener.onStopped(this);
        }
    }

    /**
     * Replacing or clearing the listener affects only events raised afterwards; already posted
     * events keep the listener captured when they were raised.
     */
    @Override
    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

}

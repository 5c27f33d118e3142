/*
 * Shows plain or card-style toasts from any thread by running the display step on the main looper,
 * and keeps a single current toast, so a new one cancels the previous one. The application context
 * of the last non-null context is stored statically, so later calls may pass null. Every path
 * resolves the context and drops empty messages before doing any UI work.
 */
package com.allerio.apps.popcorn.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 앱 전역에서 쓰는 토스트 표시 유틸.
 * <p/>
 * showToast : 기본 토스트, showCardToast : 카드 모양(둥근 배경) 토스트.
 * 메인 스레드가 아닌 곳에서 불려도 메인 스레드에서 표시하고, 같은 종류의 토스트는 이전 것을 대체한다.
 */
public class ToastManager {

    /**
     * Bound to the main looper when the class loads, so posted runnables run on the UI thread no
     * matter which thread posts them.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** context 없이 불렸을 때 쓰는 애플리케이션 컨텍스트 (이전 호출에서 기억). */
    private static Context sAppContext;
    /**
     * Read and written only inside show, which runs only from runnables on the main thread.
     */
    private static Toast sToast;

    public static void showToast(Context context, int resId) {
        Context ctx = resolve(context);
        if (ctx == null) {
            return;
        }
        // getString runs on the calling thread; only the display step moves to the main thread.
        showToast(ctx, ctx.getString(resId));
    }

    public static void showToast(Context context, final String message) {
        final Context ctx = resolve(context);
        // If no context has ever been given, the result stays null and nothing is shown.
        if (ctx == null || TextUtils.isEmpty(message)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                show(Toast.makeText(ctx, message, Toast.LENGTH_SHORT));
            }
        });
    }

    public static void showCardToast(Context context, int resId) {
        Context ctx = resolve(context);
        if (ctx == null) {
            return;
        }
        showCardToast(ctx, ctx.getString(resId));
    }

    public static void showCardToast(Context context, final String message) {
        final Context ctx = resolve(context);
        if (ctx == null || TextUtils.isEmpty(message)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // dp sizes are multiplied by density: at density 3 the corner radius is 24 px and
                // the padding 60 by 36 px.
                float density = ctx.getResources().getDisplayMetrics().density;

                GradientDrawable card = new GradientDrawable();
                card.setColor(Color.argb(0xE6, 0x33, 0x33, 0x33));
                card.setCornerRadius(8 * density);

                TextView text = new TextView(ctx);
                text.setText(message);
                text.setTextColor(Color.WHITE);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text.setGravity(Gravity.CENTER);
                int h = (int) (20 * density), v = (int) (12 * density);
                text.setPadding(h, v, h, v);
                text.setBackgroundDrawable(card);

                Toast toast = new Toast(ctx);
                toast.setView(text);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                show(toast);
            }
        });
    }

    private static Context resolve(Context context) {
        if (context != null) {
            // Stores the application context rather than the given one; the given context is used
            // only when it has no application context.
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return sAppContext;
        }
        return sAppContext;
    }

    private static void show(Toast toast) {
        // Plain and card toasts share this one slot, so at most one toast from here is showing.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = toast;
        toast.show();
    }

    private static void runOnMain(Runnable r) {
        // On the main thread the toast is shown synchronously; from any other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN_HANDLER.post(r);
        }
    }
}

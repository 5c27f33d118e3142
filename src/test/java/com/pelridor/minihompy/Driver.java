/*
 * Drives an Android app under Robolectric the way a scripted user would, and reports each screen.
 * A run begins in the private start, which clears the app's static caches, starts the Backend and
 * calls launch; launch sets up the device (permissions, storage, bindable services, the billing
 * bind) and starts the first Activity through startActivity. Every public step calls pace, finds
 * its target through root, need and onScreen, acts, and ends in after. after settles the clocks
 * and threads, lets follow take in the Activities and services the app started or finished, and
 * has show print the screen and a screenshot. The stack, the services map and the events list are
 * shared by these paths: only startActivity and finish change the stack, and only show empties
 * events. A Driver is made only by start and must be closed, which destroys everything and stops
 * the back end.
 */
package com.pelridor.minihompy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import backend.Backend;
import com.android.vending.billing.UnpaidBillingService;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The run driver: starts the back end stand-in and an Activity of the app under Robolectric, does steps as a user
 * would, and after each step lets the app's work finish, follows the Activities it starts and prints the screen
 * (Activity, view tree, toasts, dialog, popup) and writes {@code launch-N.png}. Used by {@link LaunchApp} and by the
 * job tests (annotated as LaunchApp is):
 * <pre>
 *   try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
 *       d.run("click firststart_ok; type signin_email_edit a@b.c");
 *       assertEquals("a@b.c", ((TextView) d.find("signin_email_edit")).getText().toString());
 *   }
 * </pre>
 * Steps, separated by ";": {@code type ID TEXT}, {@code click ID}, {@code click 'text'}, {@code touch ID},
 * {@code item ID N [CHILD]}, {@code back}, {@code wait SECONDS}, {@code open}, {@code screen}. ID is a view's id entry
 * name as the tree prints it. A step acts only on what a user can see: it takes only a view that shows, scrolls its scrolling parents to bring
 * it into the window and needs some part of it there (else "not on the screen"). The printed screen leaves out what a
 * user can't see even by scrolling (hidden, 0 px wide or high, or clipped to nothing by a parent). A step that can't
 * be done fails with an AssertionError that holds the screen.
 * <p>
 * The driver is the device's system too: it grants the manifest's normal permissions at install and answers the
 * permission requests as a user who allows them; it runs the services the app starts and (with
 * {@link JobWorkRunner}) the work it gives its job services; the device holds photos ({@link DeviceMedia}) on its
 * mounted shared storage, and Google Play, whose billing service is the stand-in that answers unpaid ({@link #play()});
 * frames come as the clock moves, so an endless animation holds no step; and the clocks move at a user's pace between
 * taps.
 */
public final class Driver implements AutoCloseable {

    /** A step waits at most this long (real time) for the app's work to finish. */
    private static final long STEP_LIMIT_MS = 20_000;
    /**
     * The app counts as done once nothing ran for this long (real time): longer than a list's item animations after a
     * layout (removals, then moves and changes, then additions: about half a second), so that new rows show.
     */
    private static final long QUIET_MS = 800;
    /**
     * ... and this many looks in a row found it so: one look after a long pause (a busy machine) may fall between a
     * reply that arrived and the thread that reads it.
     */
    private static final int QUIET_LOOKS = 3;
    /** A user's pace: a tap, a key or a typed text comes this long after the one before (both clocks). */
    private static final long PACE_MS = 1_000;
    /** The platform's runtime ("dangerous") permissions: a user allows them when asked; the rest are granted at install. */
    private static final List<String> RUNTIME_PERMISSIONS = Arrays.asList("READ_CALENDAR", "WRITE_CALENDAR", "CAMERA",
        "READ_CONTACTS", "WRITE_CONTACTS", "GET_ACCOUNTS", "ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION",
        "ACCESS_BACKGROUND_LOCATION", "RECORD_AUDIO", "READ_PHONE_STATE", "READ_PHONE_NUMBERS", "CALL_PHONE",
        "ANSWER_PHONE_CALLS", "READ_CALL_LOG", "WRITE_CALL_LOG", "ADD_VOICEMAIL", "USE_SIP", "PROCESS_OUTGOING_CALLS",
        "BODY_SENSORS", "SEND_SMS", "RECEIVE_SMS", "READ_SMS", "RECEIVE_WAP_PUSH", "RECEIVE_MMS",
        "READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE", "ACCESS_MEDIA_LOCATION", "ACTIVITY_RECOGNITION",
        "POST_NOTIFICATIONS", "READ_MEDIA_IMAGES", "READ_MEDIA_VIDEO", "READ_MEDIA_AUDIO", "NEARBY_WIFI_DEVICES",
        "BLUETOOTH_SCAN", "BLUETOOTH_CONNECT", "BLUETOOTH_ADVERTISE", "UWB_RANGING");
    /**
     * The app's process-wide caches (class, static field): a run is a new process of the app, which starts with them
     * empty and reads what it keeps from its storage; in the test JVM, static fields outlive a run.
     */
    private static final String[][] PROCESS_CACHES = {
        {"com.weldedex.minihompy.user.UserManager", "user"},
        {"com.weldedex.lib.util.PreferenceUtil", "instance"},
        {"com.weldedex.lib.auth.data.UserDataManager", "instance"},
        {"com.weldedex.minihompy.setting.SettingManager", "cachedSettingData"},
        {"com.allerio.apps.popcorn.common.AppLockChecker", "instance"},
        {"com.allerio.apps.popcorn.db.common.DBProvider", "openHelper"}};
    /**
     * Threads of the app's background work, by name: Rx, AsyncTask, OkHttp, Retrofit, executors (loopj), timers,
     * Glide...; and the back end's, which read a request before it counts.
     */
    private static final String[] WORKERS = {"Rx", "AsyncTask #", "OkHttp", "pool-", "Thread-", "Timer-", "glide-",
        "IntentService[", "nioEventLoopGroup", "Retrofit-", "backend"};

    /** One Activity on the stack: its controller, and who started it for which request code (-1: no result). */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        /**
         * The Entry that gets this Activity's result in finish; null for the launch, a delivered
         * Intent or a start with no Activity on the stack, and finish skips the result once the
         * caller has left the stack.
         */
        final Entry caller;
        final int requestCode;
        /**
         * The Intent exactly as the app started it, not the copy with the resolved component that
         * the controller gets; finish hands it to receiveResult as the request the result answers.
         */
        final Intent intent;
        /**
         * The lifecycle state the driver left the Activity in: true after setup or resume, false
         * once paused. Pause is called only while it is true, so an Activity is never paused
         * twice.
         */
        boolean resumed = true;

        Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode, Intent intent) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
            this.intent = intent;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /**
     * The app's process as Robolectric sets it up; its shadow records the started Activities and
     * services, toasts and popups that follow, show and root read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    /**
     * The main thread's queue; its tasks and timers run as the driver calls idle and idleFor on
     * it, so the driver decides when main-thread work and its timers come due.
     */
    private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
    private final Backend backend;
    /**
     * Activities in start order, bottom first; the last Entry is the current screen. Only
     * startActivity adds to it and only finish or close take from it, and recordTask copies it
     * into the ActivityManager after each change.
     */
    private final List<Entry> stack = new ArrayList<>();
    /** The app's services that run (started or bound), by class. */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /** The device's Google Play: its billing service is the stand-in, which answers unpaid. */
    private final UnpaidBillingService play = new UnpaidBillingService();
    /**
     * Counts onStartCommand calls over all services, so each start gets a new start id, beginning
     * at 1.
     */
    private int startIds;
    /** The Intent that started the run, for {@code open}. */
    private Intent launchIntent;
    /** When (wall clock, main looper's clock) the last tap, key or text was done. */
    private long lastActionAt;
    private long lastActionClock;
    /** What happened in the app during the step besides the screen (other apps' Intents, services, finishes). */
    private final List<String> events = new ArrayList<>();
    /**
     * Where show writes launch-N.png; null turns screenshots off.
     */
    private final File pngDir;
    /**
     * Number of the step being printed: 0 is the launch, and after raises it by one only once show
     * has printed. fail reports it.
     */
    private int step;
    /**
     * How many of the shown toasts have been printed already, so that each screen lists only the
     * new ones.
     */
    private int toastsSeen;
    /**
     * The text show printed last; empty until the launch has been printed.
     */
    private String tree = "";
    /** The off-screen frame that the windows are drawn into, when the clock last drew one, the windows drawn once. */
    private Bitmap frame;
    /**
     * Half of Long.MIN_VALUE makes now - frameClock large without overflowing, so the first
     * drawFrame always draws.
     */
    private long frameClock = Long.MIN_VALUE / 2;
    /**
     * Weak keys let a closed window's decor view be collected. Being in the set means a window was
     * drawn once, and later frames redraw it only when it is dirty.
     */
    private final java.util.Set<View> drawnWindows = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    private Driver(Backend backend, File pngDir) {
        this.backend = backend;
        this.pngDir = pngDir;
    }

    /**
     * Starts the back end (seed: a path, null takes -Dbackend.seed), then the app in a new process: the Activity (null:
     * the launcher).
     */
    public static Driver start(String activityClassOrNull, String seedOrNull) throws Exception {
        String dir = System.getProperty("launch.png.dir", "target");
        return start(activityClassOrNull, seedOrNull, dir.isEmpty() ? null : new File(dir));
    }

    /** As {@link #start(String, String)}, with the PNGs in {@code pngDirOrNull} (null: no PNGs). */
    public static Driver start(String activityClassOrNull, String seedOrNull, File pngDirOrNull) throws Exception {
        return start(activityClassOrNull, null, seedOrNull, pngDirOrNull);
    }

    /**
     * As {@link #start(String, String)}, with the Intent that the system starts the app's Activity with for another
     * app (a share: ACTION_SEND with its type and extras, to the Activity the user chose).
     */
    public static Driver start(Intent intent, String seedOrNull) throws Exception {
        String dir = System.getProperty("launch.png.dir", "target");
        return start(null, intent, seedOrNull, dir.isEmpty() ? null : new File(dir));
    }

    /**
     * The private start that every public one ends in: it resets the process state and hands the
     * new Driver to the caller only once launch has succeeded.
     */
    private static Driver start(String name, Intent intent, String seedOrNull, File pngDirOrNull) throws Exception {
        // Nulls each listed static field before the Backend starts, so the run's app reads its
        // state from storage as a fresh process would. Class.forName throws, and the start fails,
        // if a listed class is absent.
        for (String[] cache : PROCESS_CACHES) ReflectionHelpers.setStaticField(Class.forName(cache[0]), cache[1], null);
        Driver d = new Driver(Backend.start(seedOrNull), pngDirOrNull);
        try {
            d.launch(name, intent);
        } catch (Throwable t) {
            // The caller never gets a Driver whose launch failed and so can't close it; this close
            // destroys what was built and stops the back end before the error goes on.
            d.close();
            throw t;
        }
        return d;
    }

    /**
     * The device's setup comes in this order because the first Activity's onCreate may read
     * permissions, storage and services and may bind; all of these have to exist before
     * startActivity.
     */
    private void launch(String name, Intent given) {
        // The graphics library looks up the java.nio buffer classes it keeps (JniConstants) on its first native call:
        // made first on one of the app's worker threads, that lookup failed and aborted the JVM. Made here, on the
        // test's thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        // frames come as the clock moves (a frame's interval), not at once: an endless animation then holds no step
        ShadowChoreographer.setPaused(true);
        String pkg = app.getPackageName();
        // Runs before any Activity exists, as at install, so the first screen sees the normal
        // permissions granted and the runtime ones not.
        install(pkg);
        // the device's shared storage, which holds its photos, is mounted (Robolectric's own state is "removed")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            DeviceMedia.install(app, System.getProperty("launch.media"));
        } catch (Exception e) {
            throw new IllegalStateException("the device's photos can't be written", e);
        }
        DeviceContacts.install();
        // The binders are registered before the first Activity starts, so a bindService in its
        // onCreate gets one.
        bindableServices(pkg);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), play);
        Intent intent;
        // Precedence: an Intent that is given, then the launcher entry when there is no name (an
        // empty name counts as none), then the named class in the app's own package.
        if (given != null) {
            intent = new Intent(given);
        } else if (name == null || name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest of " + pkg);
        } else {
            intent = new Intent().setClassName(pkg, name);
        }
        // Kept for open, which starts it again when the stack has emptied.
        launchIntent = intent;
        // No caller and -1: the launch asks for no result.
        startActivity(intent, null, -1);
        // The launch is printed as step 0 once its work has settled.
        after("start " + intent.getComponent().getClassName());
    }

    /** What a device does at install: the permissions the manifest asks for are granted, but the runtime ones. */
    private void install(String pkg) {
        try {
            String[] asked = app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions;
            // A manifest that asks for no permission yields null here, and nothing is granted.
            if (asked == null) return;
            List<String> granted = new ArrayList<>();
            for (String p : asked) {
                // substring(19) cuts the 19 characters of "android.permission.", so
                // "android.permission.CAMERA" is checked as "CAMERA" and held back. A permission
                // with any other prefix, the app's own included, is granted.
                if (!(p.startsWith("android.permission.") && RUNTIME_PERMISSIONS.contains(p.substring(19)))) granted.add(p);
            }
            shadowApp.grantPermissions(granted.toArray(new String[0]));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's services (manifest) that answer onBind, made as the system makes them on a bind, so that the app's
     * bindService gets their binder (Robolectric connects with none otherwise). Job services (bound by the system
     * only) are left out.
     */
    private void bindableServices(String pkg) {
        try {
            android.content.pm.ServiceInfo[] all = app.getPackageManager()
                    .getPackageInfo(pkg, PackageManager.GET_SERVICES).services;
            if (all == null) return;
            for (android.content.pm.ServiceInfo si : all) {
                // Skipping every service that declares a permission is how job services, bound
                // only by the system, are left out; any other protected service is left out as
                // well.
                if (si.permission != null) continue;
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(si.name);
                    Intent intent = new Intent(app, cls);
                    ServiceController<? extends Service> c = Robolectric.buildService(cls, intent);
                    // onBind is asked on the built instance before create, only to learn whether
                    // it gives a binder. Only then is the service created and kept; a null answer
                    // leaves the class for startService to build on a start.
                    android.os.IBinder binder = c.get().onBind(intent);
                    if (binder != null) {
                        c.create();
                        services.put(cls, c);
                        // This binder answers every bindService with this explicit Intent from
                        // then on.
                        shadowApp.setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), binder);
                    }
                } catch (Throwable t) {
                    // A service that can't be loaded or that throws while binding doesn't stop the
                    // launch; the reason is printed with the first screen.
                    events.add("service " + si.name + " can't be bound: " + t);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- steps ----

    /** Runs steps separated by ";" (see the class comment). */
    public Driver run(String steps) {
        // A null script runs nothing.
        if (steps == null) return this;
        // Splitting on ";" means a typed text can't hold a semicolon; empty pieces, such as after
        // a trailing ";", are skipped.
        for (String s : steps.split(";")) {
            s = s.trim();
            if (!s.isEmpty()) step(s);
        }
        return this;
    }

    /** Runs one step. */
    public Driver step(String s) {
        // At most three parts: the verb, the first argument and the rest, so the text of type
        // keeps its spaces, e.g. "type name_edit 'a b c'" gives the id name_edit and the text a b
        // c.
        String[] w = s.trim().split("\\s+", 3);
        switch (w[0]) {
            case "type":
                if (w.length < 3) throw new IllegalArgumentException("type ID TEXT: " + s);
                return type(w[1], unquote(w[2]));
            case "click":
                if (w.length < 2) throw new IllegalArgumentException("click ID or click 'text': " + s);
                // click takes everything after the five letters of the verb, not w[1], so a quoted
                // text with spaces stays whole: "click 'Sign in'" gives 'Sign in'.
                return click(s.trim().substring(5).trim());
            case "touch":
                if (w.length < 2) throw new IllegalArgumentException("touch ID: " + s);
                return touch(w[1]);
            case "item":
                if (w.length < 3) throw new IllegalArgumentException("item ID N [CHILD]: " + s);
                // The rest is N and an optional child id: "item list 2 like_btn" taps like_btn in
                // row 2. An N that isn't a number throws NumberFormatException.
                String[] n = w[2].trim().split("\\s+", 2);
                return item(w[1], Integer.parseInt(n[0]), n.length > 1 ? n[1].trim() : null);
            case "back":
                return back();
            case "wait":
                if (w.length < 2) throw new IllegalArgumentException("wait SECONDS: " + s);
                // Seconds may have a fraction: "wait 0.5" passes 500 ms.
                return waitSeconds(Double.parseDouble(w[1]));
            case "screen":
                return screen();
            case "open":
                return open();
            default:
                throw new IllegalArgumentException("unknown step \"" + s + "\": type, click, touch, item, back, wait, open, screen");
        }
    }

    /** Sets the text of the EditText with that id entry name, or of the one field inside the view with that id. */
    public Driver type(String id, String text) {
        pace();
        View v = need(id);
        // A wrapper, such as a layout around an input field, is accepted when exactly one EditText
        // lies inside it; none or several fail with the count.
        if (!(v instanceof EditText)) {
            List<View> fields = new ArrayList<>();
            collectFields(v, fields);
            if (fields.size() != 1) {
                fail("@id/" + id + " is a " + v.getClass().getSimpleName() + " with " + fields.size() + " fields, not an EditText");
            }
            // The inner field must reach the window too, not only its wrapper.
            v = onScreen(fields.get(0), "@id/" + id + "'s field");
        }
        // A disabled field is noted in the step's events instead of failing, since a user's typing
        // there would simply do nothing.
        if (!v.isEnabled()) {
            events.add("type " + id + ": the field is disabled; nothing typed");
        } else {
            // Focus comes first, so the focus listeners have run before the text watchers see the
            // new text.
            v.requestFocus();
            EditText e = (EditText) v;
            // The cursor is then put at the end, where a user's typing leaves it.
            e.setText(text);
            e.setSelection(e.length());
        }
        return after("type " + id + " " + text);
    }

    /** Clicks the view with that id entry name, or with that text ('text'), or its nearest clickable ancestor. */
    public Driver click(String idOrQuotedText) {
        pace();
        String target = idOrQuotedText.trim();
        View v;
        // A quoted target is matched against a TextView's trimmed text or any view's content
        // description: first among the views that show, then by scrolling the RecyclerViews row by
        // row.
        if (target.startsWith("'")) {
            v = findText(root(), unquote(target));
            if (v == null) v = scrollTo(root(), null, unquote(target));
            if (v == null) fail("no view shows the text " + target);
            onScreen(v, target);
        } else {
            v = need(target);
        }
        // The found view need not be clickable itself; tap climbs to what takes the click.
        tap(v, target);
        return after("click " + target);
    }

    /**
     * Touches the view with that id entry name as a finger does: down and up at the middle of its part in the window,
     * through the window's own touch dispatch. Fails when the view is covered: another view there takes the touch.
     */
    public Driver touch(String id) {
        pace();
        View v = need(id);
        View window = v.getRootView();
        Rect r = new Rect();
        // The touch point is the middle of the part of the view inside the window, not of the
        // whole view, so a row that is half scrolled out is touched where it shows.
        v.getGlobalVisibleRect(r);
        View taker = taker(window, r.exactCenterX(), r.exactCenterY());
        // related accepts the view itself, an ancestor of it (a clickable row) or a view inside
        // it; a touch that any other view takes fails the step.
        if (!related(v, taker)) {
            fail("@id/" + id + " is covered: a touch at " + r.centerX() + "," + r.centerY() + " goes to "
                + (taker == null ? "no view" : taker.getClass().getSimpleName() + " @id/" + idName(taker)));
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0);
        // The up comes 80 ms after the down in event time, well short of a long press, although
        // the clock itself doesn't move between them.
        MotionEvent up = MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0);
        // Dispatching from the root rather than to the view lets its parents intercept the touch,
        // as on a device.
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        return after("touch @id/" + id);
    }

    /** Taps the view or its nearest clickable ancestor (a row of a list: the list's item click), at a user's pace. */
    private void tap(View v, String target) {
        View c = v;
        // Climbs from the view to its first clickable ancestor. A row of an AbsListView met on the
        // way isn't clickable itself, so the list's item click runs for the position that
        // getPositionForView finds.
        while (c != null && !c.isClickable()) {
            if (c.getParent() instanceof AbsListView) {
                // as a touch on a row does (a menu's or a popup's list too): the list takes it as that row's click
                AbsListView av = (AbsListView) c.getParent();
                int n = av.getPositionForView(c);
                av.performItemClick(c, n, av.getItemIdAtPosition(n));
                return;
            }
            // A parent that isn't a View (the top of the window) ends the climb with null, and the
            // step fails.
            c = c.getParent() instanceof View ? (View) c.getParent() : null;
        }
        if (c == null) fail(target + ": neither the view nor an ancestor is clickable");
        if (!c.isEnabled()) {
            events.add("click " + target + ": the view is disabled; nothing happens");
        } else {
            c.performClick();
        }
    }

    /**
     * Clicks row n of the ListView, GridView, ExpandableListView or RecyclerView with that id entry name (of another
     * ViewGroup: its child n).
     */
    public Driver item(String id, int n) {
        return item(id, n, null);
    }

    /**
     * Clicks row n of the list with that id entry name; with a child id, the view with that id inside the row (or its
     * nearest clickable ancestor in the row).
     */
    public Driver item(String id, int n, String child) {
        pace();
        View v = need(id);
        String what = "item " + id + " " + n + (child == null ? "" : " " + child);
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            // A RecyclerView without an adapter counts 0 rows, so any n fails with "has 0 rows".
            int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            if (n < 0 || n >= count) fail("@id/" + id + " has " + count + " rows, no row " + n);
            // scrollToPosition only asks for a layout; layOut runs it now at the current size, so
            // the row's holder exists for findViewHolderForAdapterPosition.
            rv.scrollToPosition(n);
            layOut(rv);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
            if (h == null) fail("@id/" + id + ": row " + n + " is not laid out");
            tapRow(onScreen(h.itemView, "row " + n + " of @id/" + id), child, what);
        } else if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            int count = av.getCount();
            if (n < 0 || n >= count) fail("@id/" + id + " has " + count + " rows, no row " + n);
            // A row outside the visible range is brought in by setSelection and a layout at once;
            // a row in view leaves the scroll as it is.
            if (n < av.getFirstVisiblePosition() || n > av.getLastVisiblePosition()) {
                av.setSelection(n);
                layOut(av);
            }
            // Children of an AdapterView are the visible rows only, so the index is relative to
            // the first visible one: row 12 with row 10 first is child 2.
            View row = av.getChildAt(n - av.getFirstVisiblePosition());
            if (row == null) fail("@id/" + id + ": row " + n + " is not laid out");
            onScreen(row, "row " + n + " of @id/" + id);
            if (child != null) {
                tapRow(row, child, what);
            } else {
                // Without a child id the AdapterView's own item click runs, as a tap on a row
                // does, with the row's adapter id.
                av.performItemClick(row, n, av.getItemIdAtPosition(n));
            }
        } else if (v instanceof ViewGroup) {
            // a row of items that is no list (icons added to a LinearLayout): its child n
            ViewGroup g = (ViewGroup) v;
            if (n < 0 || n >= g.getChildCount()) fail("@id/" + id + " has " + g.getChildCount() + " items, no item " + n);
            View item = g.getChildAt(n);
            // seen checks the item and its ancestors for showing; onScreen then needs part of it
            // inside the window.
            if (!seen(item)) fail("item " + n + " of @id/" + id + " doesn't show");
            tapRow(onScreen(item, "item " + n + " of @id/" + id), child, what);
        } else {
            fail("@id/" + id + " is a " + v.getClass().getSimpleName() + ", not a list");
        }
        return after(what);
    }

    /**
     * Without a child id the row's own performClick runs, whether or not it is clickable. With
     * one, the child is searched only inside the row and tapped as a click step does, so an icon
     * that isn't clickable passes the tap to its nearest clickable ancestor.
     */
    private void tapRow(View row, String child, String what) {
        if (child == null) {
            row.performClick();
            return;
        }
        View c = findId(row, child);
        if (c == null) fail(what + ": no view @id/" + child + " shows in the row");
        tap(onScreen(c, what), what);
    }

    /** The back key (down, up) to the top dialog if one shows, else to the current Activity: as on a device. */
    public Driver back() {
        pace();
        // The dialog is taken before the keys are made, so both go to the same window; the pair
        // shares one event time.
        Dialog d = dialog();
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
        if (d != null) {
            d.dispatchKeyEvent(down);
            d.dispatchKeyEvent(up);
        } else {
            Activity a = needActivity();
            a.dispatchKeyEvent(down);
            a.dispatchKeyEvent(up);
        }
        return after("back");
    }

    /** Lets that much time pass, on the main looper's clock and the wall clock. */
    public Driver waitSeconds(double seconds) {
        // The wall clock follows too, so worker threads and the back end get real time while the
        // timers come due: "wait 2.5" moves both clocks 2500 ms in 25 slices of 100 ms.
        pass(Math.round(seconds * 1000), true);
        return after("wait " + seconds);
    }

    /**
     * The user goes to the home screen and opens the app again later: a closed app starts with the run's first
     * Activity again (the launcher's Splash, where the run began there, stops at its integrity check); an open one
     * comes back to its top screen, which was stopped meanwhile.
     */
    public Driver open() {
        pace();
        // An empty stack starts the run's first Intent again; NEW_TASK alone clears nothing in
        // startActivity.
        if (stack.isEmpty()) {
            startActivity(new Intent(launchIntent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
        } else {
            Entry top = stack.get(stack.size() - 1);
            // The top is paused if it is resumed, then stopped; a pace of time passes with its
            // timers, then restart and resume bring it back, as a return from the home screen
            // does. The screens below stay stopped.
            if (top.resumed) top.controller.pause();
            top.controller.stop();
            pass(PACE_MS, true);
            top.controller.restart().resume();
            top.resumed = true;
        }
        return after("open " + launchIntent.getComponent().getClassName());
    }

    /**
     * Another app's Intent, which the system delivers to one of the app's Activities while the app runs (a share:
     * ACTION_SEND with its type and extras, to the Activity the user chose): that Activity starts on top.
     */
    public Driver deliver(Intent intent) {
        pace();
        // No caller and -1: the delivered Activity answers nobody. Its flags still go through the
        // clear-task, clear-top and single-top handling of startActivity.
        startActivity(intent, null, -1);
        return after("deliver " + describe(intent));
    }

    /**
     * A user's pace before a tap, a key or a text: both clocks have moved {@link #PACE_MS} since the last one (the
     * main looper's timers run, as the app's own throttles expect); what that set going has settled.
     */
    private void pace() {
        // Only what the main clock lacks of PACE_MS is passed, and settle runs only if something
        // came due on the way. A step 300 ms (clock) after the last moves the clock 700 ms; a step
        // 1200 ms later moves nothing.
        long left = lastActionClock + PACE_MS - SystemClock.uptimeMillis();
        if (left > 0 && pass(left, true)) settle();
        // The wall clock is then topped up to the same second; the pass above has already slept
        // for the part it covered, so only the rest remains.
        sleep(lastActionAt + PACE_MS - System.currentTimeMillis());
        // Both marks are taken after the waits, so the next pace counts from this action.
        lastActionAt = System.currentTimeMillis();
        lastActionClock = SystemClock.uptimeMillis();
    }

    /**
     * Moves the main looper's clock by ms, in slices, running what comes due; with wall, the wall clock follows. True
     * if anything ran.
     */
    private boolean pass(long ms, boolean wall) {
        long from = System.currentTimeMillis();
        boolean ran = false;
        for (long done = 0; done < ms; ) {
            // Slices of at most 100 ms: 250 ms goes as 100, 100 and 50.
            long slice = Math.min(100, ms - done);
            // ran notes whether a task or frame falls inside this slice before advanceTo runs it;
            // nextDue gives 0 for nothing scheduled, hence next > 0.
            long next = nextDue();
            ran |= next > 0 && next <= SystemClock.uptimeMillis() + slice;
            advanceTo(SystemClock.uptimeMillis() + slice);
            done += slice;
            // With wall, each slice sleeps until as much wall time as clock time has gone since
            // the start, so a slow slice gets no extra sleep.
            if (wall) sleep(from + done - System.currentTimeMillis());
        }
        return ran;
    }

    /**
     * Moves the main looper's clock to {@code target}, stopping at each task and frame that comes due on the way, as time
     * passes on a device: a frame's work asks for the next frame (a layout, then the list's item animations, then their
     * steps), and one move of the clock brings one frame only.
     */
    private void advanceTo(long target) {
        // The clock steps to each due time in turn instead of one jump, so a frame's work can ask
        // for the next frame before the clock passes it. The 1 ms floor makes progress when a task
        // is already due.
        for (long due = nextDue(); due > 0 && due < target; due = nextDue()) {
            mainLooper.idleFor(Duration.ofMillis(Math.max(due - SystemClock.uptimeMillis(), 1)));
        }
        // The rest brings the clock exactly to target.
        long left = target - SystemClock.uptimeMillis();
        if (left > 0) mainLooper.idleFor(Duration.ofMillis(left));
    }

    /** When (main looper's clock) its next task or the frame that the Choreographer asked for is due; 0: none. */
    private long nextDue() {
        long next = mainLooper.getNextScheduledTaskTime().toMillis();
        // a frame comes when the clock reaches it (it is not a queued task)
        long frame = ShadowChoreographer.getNextVsyncTime();
        // The frame counts only while it is still ahead of the clock and before the next task.
        // With the clock at 4000, a frame at 4016 and a task at 5000 give 4016; a frame time
        // already reached falls back to the task time, which may be 0.
        return frame > SystemClock.uptimeMillis() && (next == 0 || frame < next) ? frame : next;
    }

    /**
     * A deadline that has already passed, zero or negative, returns at once; an interrupt ends the
     * wait early and sets the flag again.
     */
    private static void sleep(long ms) {
        if (ms <= 0) return;
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Prints the screen. */
    public Driver screen() {
        // Only the settle, follow and print of after, so the work left from a step before shows.
        return after("screen");
    }

    // ---- what a test reads ----

    /** Google Play's billing service on the device (a test's own calls may make it sell or own a purchase). */
    public UnpaidBillingService play() {
        return play;
    }

    /** The current Activity, or null when none is left. */
    public Activity activity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** The view with that id entry name in the showing dialog, else in the current Activity; null if none. */
    public View find(String id) {
        Dialog d = dialog();
        // The dialog is searched first, so an id in both windows gives the dialog's view. findAny
        // may return a view that doesn't show, for a test to read.
        View v = d == null ? null : findAny(d.getWindow().getDecorView(), id);
        Activity a = activity();
        if (v == null && a != null) v = findAny(a.getWindow().getDecorView(), id);
        return v;
    }

    /** The screen printed last, as text. */
    public String tree() {
        return tree;
    }

    /** The texts of all toasts shown so far. */
    public List<String> toasts() {
        List<String> all = new ArrayList<>();
        for (Toast t : shadowApp.getShownToasts()) all.add(toastText(t));
        return all;
    }

    /** The top showing dialog of the current Activity (or of the application), or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Activity a = activity();
        // Walks the shown dialogs newest first and takes the first still showing whose context
        // leads to the current Activity or to no Activity at all (a dialog on the application's
        // context). A dialog of a lower Activity is passed over.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (!d.isShowing()) continue;
            Activity owner = activityOf(d.getContext());
            if (owner == null || owner == a) return d;
        }
        return null;
    }

    /** Destroys the Activities, top first, and the services, and stops the back end. */
    @Override
    public void close() {
        try {
            // The finally stops the back end even when an Activity's or service's destroy throws.
            for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).controller.close();
            stack.clear();
            for (ServiceController<? extends Service> c : services.values()) c.destroy();
            services.clear();
        } finally {
            backend.stop();
        }
    }

    // ---- after each step: let the work finish, follow the Activities, print ----

    private Driver after(String what) {
        settle();
        // A new Activity's onCreate may start more, so each round of follow that changed something
        // is settled again; 20 rounds at most, so a chain of starts can't hold the step.
        for (int round = 0; round < 20 && follow(); round++) settle();
        // show prints with the current step number, which only then goes up.
        show(what);
        step++;
        return this;
    }

    /**
     * Runs the main looper until, for {@link #QUIET_MS} in a row and {@link #QUIET_LOOKS} looks, it had nothing to run,
     * the back end answers no request (and gave no reply since the last look), no layout waits for its frame and no
     * worker thread runs; at most
     * {@link #STEP_LIMIT_MS}. Its clock follows the wall clock, so that its timers and frames come as on a device; they
     * alone are no work, so an endless animation holds no step.
     */
    private void settle() {
        // start is the wall time and clockStart the main clock when settling began; together they
        // give where the main clock should stand as wall time goes.
        long start = System.currentTimeMillis();
        long clockStart = SystemClock.uptimeMillis();
        // quietSince and quietLooks measure the quiet stretch; answered is the back end's reply
        // count now, so later looks see only new replies.
        long quietSince = start;
        int quietLooks = 0;
        int answered = backend.answered.get();
        while (true) {
            // Read before idle: work that was queued and runs now counts as busy. idle runs only
            // what is due at the current clock.
            boolean ran = !mainLooper.isIdle();
            mainLooper.idle();
            long wall = System.currentTimeMillis();
            long now = SystemClock.uptimeMillis();
            // Where the main clock would stand had it kept pace with the wall clock since settling
            // began: clock 10000 and 250 ms of wall time give 10250.
            long reached = clockStart + (wall - start);
            long next = nextDue();
            // a timer of another looper (a HandlerThread's delayed message) runs on the same clock
            long background = nextBackgroundTask();
            // The earlier of the main looper's next due time and a background looper's counts.
            if (background > 0 && (next == 0 || background < next)) next = background;
            if (next > 0 && next <= reached) {
                // the timers and frames that the wall clock has reached, all of them, each at its time: the clock keeps
                // up with the wall clock however slowly this loop goes round (on a busy machine); by themselves no work
                // (a cursor blinks, an animation repeats), but what they hand to other threads or post is
                advanceTo(reached);
            } else if (behindBarrier() && now + 16 <= reached) {
                // due work waits behind a layout's sync barrier for a frame: move the clock by one frame
                mainLooper.idleFor(Duration.ofMillis(16));
                // The frame moved the clock and ran what the barrier held, so this look counts as
                // busy.
                ran = true;
            }
            // a frame draws the window as a device's does: what moves while it draws (computeScroll: a drawer or a
            // pager settling) moves as the clock has gone, and what that posts is the app's work
            drawFrame();
            // a reply the back end gave since the last look is work too: the thread that reads it may not have run yet
            int replies = backend.answered.get() - answered;
            answered += replies;
            // The first cause found is named, in this order: the main looper ran, back end
            // requests in flight, new replies, a background looper's task due within QUIET_MS, a
            // pending layout, then a busy worker thread. Null means this look was quiet.
            String busy = ran ? "the main looper" : backend.inFlight.get() > 0
                    ? backend.inFlight.get() + " back end request(s)" : replies > 0 ? replies + " back end reply(s)"
                    : background > 0 && background <= SystemClock.uptimeMillis() + QUIET_MS
                    ? "a background looper's task" : layoutPending() ? "a layout" : busyWorker();
            // Quiet needs both QUIET_LOOKS quiet looks in a row and QUIET_MS of wall time since
            // the last busy look; with looks about 10 ms apart, the 800 ms decides.
            if (busy != null) {
                quietSince = wall;
                quietLooks = 0;
            } else if (++quietLooks >= QUIET_LOOKS && wall - quietSince >= QUIET_MS) {
                return;
            }
            // After STEP_LIMIT_MS of wall time the step goes on anyway, and the screen notes the
            // last cause, so a busy app is printed instead of holding the run.
            if (wall - start > STEP_LIMIT_MS) {
                events.add("still busy after " + STEP_LIMIT_MS / 1000 + " s: " + busy);
                return;
            }
            // 10 ms between looks leaves the worker threads and the back end time to run.
            sleep(10);
        }
    }

    /**
     * Draws the current window (and the dialog that shows) as a device's frame does, when its views asked for it (or the
     * window was never drawn), at most once a frame's interval of the main looper's clock; nothing is kept.
     */
    private void drawFrame() {
        long now = SystemClock.uptimeMillis();
        // At most once per 16 ms of the main clock, a device's frame interval; both windows drawn
        // in one call share that frame.
        if (now - frameClock < 16) return;
        Activity a = activity();
        View root = a == null ? null : a.getWindow().getDecorView();
        Dialog d = dialog();
        View[] windows = {root, d == null ? null : d.getWindow().getDecorView()};
        for (View w : windows) {
            // A window without size is skipped, as is one drawn before and not dirty; a new decor
            // view is drawn once even when nothing invalidated it.
            if (w == null || w.getWidth() == 0 || w.getHeight() == 0 || (drawnWindows.contains(w) && !w.isDirty())) continue;
            // Only the drawing's effects on the views matter, so one bitmap serves every window
            // and is made anew only to fit a larger one.
            if (frame == null || frame.getWidth() < w.getWidth() || frame.getHeight() < w.getHeight()) {
                frame = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
            }
            draw(w, new Canvas(frame));
            drawnWindows.add(w);
            frameClock = now;
        }
    }

    /**
     * Draws a window as a device's frame does: its drawing time, which the views' animations (startAnimation: a
     * refresh circle that shrinks and goes) read, is the frame's time on the main looper's clock.
     */
    private static void draw(View window, Canvas canvas) {
        // mAttachInfo is null for a view not attached to a window; its drawing time is then left
        // as it is.
        Object info = ReflectionHelpers.getField(window, "mAttachInfo");
        if (info != null) ReflectionHelpers.setField(info, "mDrawingTime", SystemClock.uptimeMillis());
        window.draw(canvas);
    }

    /**
     * A window of the screen asked for a layout and its traversal waits for the next frame (a sync barrier heads the main
     * queue): a list's new rows, posted by a worker while the looper ran, lie out and appear then. A redraw alone is no
     * work.
     */
    private boolean layoutPending() {
        // A head message with no target is a sync barrier, which a pending traversal sets; without
        // one a requested layout isn't counted as work.
        Object head = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        if (head == null || ReflectionHelpers.getField(head, "target") != null) return false;
        Activity a = activity();
        Dialog d = dialog();
        // Behind the barrier, only a layout that the Activity's or the dialog's decor asked for
        // counts, so a barrier for a redraw alone doesn't hold the step.
        return a != null && a.getWindow().getDecorView().isLayoutRequested()
                || d != null && d.getWindow().getDecorView().isLayoutRequested();
    }

    /** True if the main queue's first message is a sync barrier (no target) with messages held behind it. */
    private static boolean behindBarrier() {
        Object head = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        // Only a barrier with a message behind it holds work back until a frame lifts it; a
        // barrier alone doesn't.
        return head != null && ReflectionHelpers.getField(head, "target") == null && ReflectionHelpers.getField(head, "next") != null;
    }

    /** When (main looper's clock) a looper other than the main one has its next message due; 0: none. */
    private static long nextBackgroundTask() {
        long next = 0;
        for (Looper l : ShadowLooper.getAllLoopers()) {
            if (l == Looper.getMainLooper()) continue;
            android.os.MessageQueue q = l.getQueue();
            // The queue's own lock guards its message list while the looper's thread adds to it or
            // takes from it.
            synchronized (q) {
                // Barriers are skipped and the first message with a target is taken; the queue is
                // kept in time order, so that is the looper's earliest, and the break ends the
                // scan there.
                for (Object m = ReflectionHelpers.getField(q, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                    if (ReflectionHelpers.getField(m, "target") == null) continue;
                    long when = ReflectionHelpers.<Long>getField(m, "when");
                    if (next == 0 || when < next) next = when;
                    break;
                }
            }
        }
        return next;
    }

    /**
     * A worker thread (or a looper's thread) that runs or sleeps (Thread.sleep), or opens a connection (connect, TLS
     * handshake: the back end counts a request only once it has come), not one that waits for the network or for work;
     * or null.
     */
    private static String busyWorker() {
        java.util.Set<Thread> loopers = new java.util.HashSet<>();
        // The threads of the other loopers count as workers whatever their names.
        for (Looper l : ShadowLooper.getAllLoopers()) if (l != Looper.getMainLooper()) loopers.add(l.getThread());
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            boolean worker = loopers.contains(t);
            // Otherwise a thread is a worker by its name's prefix: "OkHttp Dispatcher" and
            // "pool-3-thread-1" match, "main" doesn't.
            for (String w : WORKERS) worker |= t.getName().startsWith(w);
            StackTraceElement[] st = e.getValue();
            // The test's own thread and threads without a stack are skipped.
            if (!worker || t == Thread.currentThread() || st.length == 0) continue;
            String top = st[0].getClassName() + "." + st[0].getMethodName();
            // A native frame of java.net or sun.nio.ch on top means a thread blocked on a socket,
            // waiting for the network; RUNNABLE alone would count it busy.
            boolean waitsForIo = st[0].isNativeMethod()
                    && (top.startsWith("sun.nio.ch.") || top.startsWith("java.net."));
            boolean sleeps = top.equals("java.lang.Thread.sleep") || top.equals("java.lang.Thread.sleep0");
            boolean opens = false;
            for (StackTraceElement f : st) {
                // Any frame of a TLS handshake or of Socket.connect means a connection still being
                // opened, which counts as busy even while it waits on I/O, since the back end
                // hasn't counted that request yet.
                opens |= f.getMethodName().equals("startHandshake")
                        || f.getMethodName().equals("connect") && f.getClassName().equals("java.net.Socket");
            }
            // Busy means runnable and not blocked in socket I/O (unless opening), or sleeping:
            // Thread.sleep leaves the state TIMED_WAITING, hence its own test. A thread that waits
            // or parks for work is quiet.
            if (t.getState() == Thread.State.RUNNABLE && (!waitsForIo || opens) || sleeps) return "thread " + t.getName();
        }
        return null;
    }

    /** Builds the Activities started since the last look and lets finished ones go; true if anything changed. */
    private boolean follow() {
        boolean changed = false;
        // Taken before any start of this round, so every Activity started in one round names the
        // screen that was on top.
        Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        ShadowActivity.IntentForResult started;
        while ((started = shadowApp.getNextStartedActivityForResult()) != null) {
            // The queue of plain started Activities is drained one for one alongside the one with
            // request codes.
            shadowApp.getNextStartedActivity();
            // A start for a result goes to the caller that resultCaller finds; a permission
            // request, or a start with no result (-1), goes to the top.
            boolean permissions = PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction());
            startActivity(started.intent, started.requestCode >= 0 && !permissions ? resultCaller(caller) : caller,
                    started.requestCode);
            changed = true;
        }
        Intent service;
        // Services started since the last look run now, on this thread, before the Activities'
        // finishes are handled.
        while ((service = shadowApp.getNextStartedService()) != null) {
            startService(service);
            changed = true;
        }
        // A stop of a service the driver doesn't run (another app's, or one already gone) is
        // dropped and marks no change.
        while ((service = shadowApp.getNextStoppedService()) != null) {
            Class<?> cls = serviceClass(service);
            if (cls != null && services.containsKey(cls)) stopService(cls, "stopped");
        }
        // A copy of the entries is walked because stopService takes the entry from the map.
        for (Map.Entry<Class<?>, ServiceController<? extends Service>> e : new ArrayList<>(services.entrySet())) {
            if (shadowOf(e.getValue().get()).isStoppedBySelf()) {
                stopService(e.getKey(), "stopped itself");
                changed = true;
            }
        }
        // From the top down; the size check guards against finish having shrunk the stack past i.
        // Only the top's finish resumes the one below, as finish itself checks.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i < stack.size() && stack.get(i).activity().isFinishing()) {
                finish(stack.get(i), true);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Runs a service the app started, as the system does: created once, then onStartCommand for each start, on the
     * main thread. A service of another app is printed only.
     */
    private void startService(Intent intent) {
        Class<?> cls = serviceClass(intent);
        // An Intent that names no class of the app, or one that isn't a Service, is only printed.
        if (cls == null || !Service.class.isAssignableFrom(cls)) {
            events.add("started a service outside the app: " + describe(intent));
            return;
        }
        // The first start builds and creates the service, unless one was made at launch for
        // binding; later starts reuse it, so onCreate runs once and onStartCommand on each start.
        ServiceController<? extends Service> c = services.get(cls);
        if (c == null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> sc = (Class<? extends Service>) cls;
            c = Robolectric.buildService(sc, intent).create();
            services.put(cls, c);
        }
        // Flags 0 and a new start id per call: the third start of any service in the run gets id
        // 3.
        c.withIntent(intent).startCommand(0, ++startIds);
        events.add("service " + cls.getName() + " started: " + describe(intent));
    }

    /**
     * The class must be in the map, as remove followed by destroy needs a controller; callers
     * check containsKey or walk the map.
     */
    private void stopService(Class<?> cls, String how) {
        ServiceController<? extends Service> c = services.remove(cls);
        c.destroy();
        events.add("service " + cls.getName() + " " + how);
    }

    /** The class of the app's own service that the Intent names, or null. */
    private Class<?> serviceClass(Intent intent) {
        ComponentName cn = intent.getComponent();
        // An Intent without a component is resolved through the package manager; one that resolves
        // to nothing, or to another package, gives null.
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
            if (ri != null) cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
        }
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) return null;
        try {
            // A class absent from the test's class path gives null too, so the start is printed as
            // outside the app.
            return Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * The Activity that asked for a result: the topmost one whose startActivityForResult ran (the platform marks it,
     * Activity.mStartedActivity), which need not be the top (a screen may start one for the screen below it); else
     * the top. A permission request (which the platform doesn't mark) is the top's.
     */
    private Entry resultCaller(Entry top) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).activity();
            // The flag is cleared on the one found, so a later start from another screen isn't
            // credited to it.
            if (ReflectionHelpers.<Boolean>getField(a, "mStartedActivity")) {
                ReflectionHelpers.setField(a, "mStartedActivity", false);
                return stack.get(i);
            }
        }
        return top;
    }

    /**
     * Resolves the Intent, handles a permission request or another app's Activity without building
     * anything, applies the task flags to the stack, then pauses the top, sets up the new Activity
     * and pushes its Entry.
     */
    private void startActivity(Intent intent, Entry caller, int requestCode) {
        PackageManager pm = app.getPackageManager();
        ComponentName cn = intent.getComponent();
        // An implicit Intent is resolved through the package manager to one component.
        if (cn == null) {
            ResolveInfo ri = pm.resolveActivity(intent, 0);
            if (ri != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        // Only an Activity class of the app's own package is built; anything else leaves cls null.
        Class<? extends Activity> cls = cn != null && cn.getPackageName().equals(app.getPackageName())
                ? activityClass(cn.getClassName()) : null;
        // A permission request with no class of the app and a caller is answered here: every name
        // is granted and the result goes straight to the caller's onRequestPermissionsResult, with
        // no screen shown.
        if (cls == null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && caller != null) {
            // the system's permission dialog: the user allows what the app asks for
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // A new int[] holds zeros, and 0 is PERMISSION_GRANTED, so every entry reads as
            // allowed.
            int[] granted = new int[names.length];
            shadowOf(app).grantPermissions(names);
            events.add("permissions allowed: " + String.join(", ", names));
            caller.activity().onRequestPermissionsResult(requestCode, names, granted);
            return;
        }
        // Other apps' Activities, and a permission request with no caller, are only printed; no
        // result ever comes back from them.
        if (cls == null) {
            events.add("started outside the app" + (requestCode >= 0 ? " for result " + requestCode : "") + ": "
                    + describe(intent));
            return;
        }
        int flags = intent.getFlags();
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // CLEAR_TASK counts only with NEW_TASK: every Activity is finished from the top without
        // resuming the one below, and the new one starts on an empty stack.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) finish(stack.get(stack.size() - 1), false);
            top = null;
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            // Searches from the top for the nearest Activity of the same class.
            int at = -1;
            for (int i = stack.size() - 1; i >= 0 && at < 0; i--) {
                if (stack.get(i).activity().getClass() == cls) at = i;
            }
            // With SINGLE_TOP alone the match counts only if it is the top; with CLEAR_TOP it may
            // lie anywhere, and everything above it is finished.
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 && at != stack.size() - 1) at = -1;
            if (at >= 0) {
                while (stack.size() > at + 1) finish(stack.get(stack.size() - 1), false);
                Entry e = stack.get(at);
                // With SINGLE_TOP too, the one found keeps running and gets onNewIntent. With
                // CLEAR_TOP alone it is finished and a new one starts: a stack A B C with
                // CLEAR_TOP to A finishes C, B and then A, and starts a new A.
                if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    // the one there takes the Intent: it was resumed (on top) or stopped (below)
                    if (e.resumed) e.controller.pause();
                    else e.controller.restart();
                    e.controller.newIntent(intent).resume();
                    e.resumed = true;
                    events.add("new Intent to " + cls.getName());
                    return;
                }
                finish(e, false);
                top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            }
        }
        try {
            if (pm.getActivityInfo(cn, 0) == null) throw new PackageManager.NameNotFoundException();
        } catch (PackageManager.NameNotFoundException e) {
            events.add(cls.getName() + " is not in the manifest");
        }
        // The top is paused before the new one is set up and stopped only after, as a device stops
        // the old screen once the new one shows.
        boolean pausedTop = top != null && top.resumed;
        if (pausedTop) {
            top.controller.pause();
            top.resumed = false;
        }
        // The controller gets a copy that names the resolved component; setup takes the new
        // Activity to resumed and visible.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent(intent).setComponent(cn));
        c.setup();
        stack.add(new Entry(c, caller, requestCode, intent));
        recordTask();
        // The old top is stopped only if it is still on the stack.
        if (pausedTop && stack.contains(top)) top.controller.stop();
        events.add("started " + cls.getName() + (requestCode >= 0 ? " for result " + requestCode : ""));
    }

    /** The system's record of the app's task (the app reads its base Activity when a screen finishes). */
    private void recordTask() {
        // An empty stack records no task at all. For a stack A B C the task records base A, top C
        // and 3 Activities.
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (!stack.isEmpty()) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = stack.get(0).activity().getComponentName();
            task.topActivity = stack.get(stack.size() - 1).activity().getComponentName();
            task.numActivities = stack.size();
            tasks.add(task);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /**
     * Takes a finishing Activity off the stack: its result to its caller, the one below resumed (unless it is cleared
     * too), it destroyed. The Activities below the top are stopped.
     */
    private void finish(Entry e, boolean resumeBelow) {
        // Whether it was the top is read before removal; only then is the one below resumed.
        boolean wasTop = stack.indexOf(e) == stack.size() - 1;
        stack.remove(e);
        recordTask();
        // Paused only if resumed, so a stopped Activity below the top isn't paused again.
        if (e.resumed) e.controller.pause();
        e.resumed = false;
        Entry below = resumeBelow && wasTop && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
        // The one below is restarted before the result comes and resumed after it, so
        // onActivityResult falls between its start and its resume.
        if (below != null) below.controller.restart();
        // The result goes to the caller only if one was asked for (request code 0 or more) and the
        // caller is still on the stack; a caller cleared meanwhile gets nothing.
        if (e.requestCode >= 0 && e.caller != null && stack.contains(e.caller)) {
            ShadowActivity s = shadowOf(e.activity());
            shadowOf(e.caller.activity()).receiveResult(e.intent, s.getResultCode(), s.getResultIntent());
            events.add("result " + s.getResultCode() + " of " + e.activity().getClass().getSimpleName() + " to "
                    + e.caller.activity().getClass().getSimpleName());
        }
        if (below != null) {
            below.controller.resume();
            below.resumed = true;
        }
        // close takes the Activity through whatever is left of its lifecycle to destroyed.
        e.controller.close();
        events.add("finished " + e.activity().getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            Class<?> c = Class.forName(name);
            // Null for a class not found or not an Activity, which startActivity treats as outside
            // the app.
            return Activity.class.isAssignableFrom(c) ? (Class<? extends Activity>) c : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The Intent as a URI, with the extras that a URI leaves out (arrays, Intents, Parcelables). */
    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(intent.toUri(Intent.URI_INTENT_SCHEME));
        Bundle extras = intent.getExtras();
        if (extras == null) return s.toString();
        for (String key : extras.keySet()) {
            Object v = extras.get(key);
            // Strings, numbers and booleans are skipped because the URI already carries them;
            // arrays print element by element and a nested Intent recursively, in parentheses.
            if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) continue;
            s.append(' ').append(key).append('=').append(v instanceof Intent ? "(" + describe((Intent) v) + ")"
                    : v instanceof Object[] ? Arrays.toString((Object[]) v) : v);
        }
        return s.toString();
    }

    // ---- the screen ----

    private void show(String what) {
        StringBuilder out = new StringBuilder();
        // The events gathered since the last print go out with this step and are cleared, so each
        // step lists only its own.
        out.append("== ").append(step).append(": ").append(what).append(" ==\n");
        for (String e : events) out.append(e).append('\n');
        events.clear();
        StringBuilder toasts = new StringBuilder();
        List<Toast> shown = shadowApp.getShownToasts();
        for (int i = toastsSeen; i < shown.size(); i++) {
            toasts.append("Toast \"").append(toastText(shown.get(i))).append("\"\n");
        }
        toastsSeen = shown.size();
        out.append(screenText(toasts));
        // The PNG carries the step number: launch-0.png is the launch, launch-3.png follows the
        // third step.
        File png = pngDir == null ? null : new File(pngDir, "launch-" + step + ".png").getAbsoluteFile();
        if (png != null && writePng(png)) out.append("Screenshot: ").append(png).append('\n');
        // Kept for tree() and printed as well.
        tree = out.toString();
        System.out.print(tree);
        System.out.flush();
    }

    /**
     * The controls (clickable views) and texts with an id in the top window (the popup, else the dialog, else the
     * Activity) that a user can't use: 0 px wide or high, off the screen even by scrolling, covered by a view that
     * takes the touch (at their middle and the middles of their quarters), or a control that shows neither a word nor
     * a picture.
     */
    public List<String> unusable() {
        List<String> faults = new ArrayList<>();
        View window = root();
        // The audit starts at the top window, with its own box as the first clip.
        audit(window, window, box(window), faults);
        return faults;
    }

    /**
     * Walks the tree as dump does, with the same clipping, but reports faults instead of printing;
     * reports are made only for views with an id.
     */
    private static void audit(View v, View window, Rect clip, List<String> faults) {
        // A view that isn't drawn hides everything inside it, so the walk stops there.
        if (!drawn(v)) return;
        // Lists themselves aren't controls here, their rows are; a TextView counts as text only
        // with text or a hint, while every EditText counts.
        boolean control = v.isClickable() && !(v instanceof AdapterView) && !(v instanceof RecyclerView);
        boolean text = v instanceof EditText
            || v instanceof TextView && (((TextView) v).length() > 0 || ((TextView) v).getHint() != null);
        // A view without an id is walked but never reported.
        String what = v.getId() == View.NO_ID ? null : v.getClass().getSimpleName() + " @id/" + idName(v);
        Rect box = box(v);
        // intersect trims box to what lies inside the clip; on a disjoint clip it returns false
        // and leaves box as it was.
        if (!box.intersect(clip) || box.isEmpty()) {
            if (what != null && (control || text)) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                faults.add(what + " is 0 px or off the screen: at " + at[0] + "," + at[1] + " " + v.getWidth() + "x"
                    + v.getHeight());
            }
            return;
        }
        Rect seenPart = new Rect();
        if (what != null && control && v.getGlobalVisibleRect(seenPart)) {
            // reached where a touch at its middle, or at the middle of one of its quarters, goes to it
            View taker = taker(window, seenPart.exactCenterX(), seenPart.exactCenterY());
            // The middle is tried first, then the middles of the four quarters, stopping at the
            // first that reaches the view: for a visible part 200x100 at 0,0 these are 50,25,
            // 150,25, 50,75 and 150,75.
            for (int q = 0; q < 4 && !related(v, taker); q++) {
                View other = taker(window, seenPart.left + seenPart.width() * (q % 2 == 0 ? 0.25f : 0.75f),
                    seenPart.top + seenPart.height() * (q < 2 ? 0.25f : 0.75f));
                if (related(v, other)) taker = other;
            }
            if (!related(v, taker)) {
                faults.add(what + " is covered at " + seenPart.centerX() + "," + seenPart.centerY() + " by "
                    + (taker == null ? "nothing that takes a touch" : taker.getClass().getSimpleName() + " @id/" + idName(taker)));
            }
            // A control without text, background, image, children or left compound drawable, and
            // with no drawn sibling under it, has nothing for a user to see.
            if (!text && v.getBackground() == null && !(v instanceof ImageView && ((ImageView) v).getDrawable() != null)
                && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0)
                && !(v instanceof TextView && ((TextView) v).getCompoundDrawables()[0] != null) && !overlapsShown(v)) {
                faults.add(what + " shows neither a word nor a picture");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are clipped to this view's box in its own content coordinates, or opened up
            // along an axis it scrolls.
            Rect inner = childClip(g, box, clip);
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                // an open drawer lies over the screen on purpose: only the drawer is in use
                if (g instanceof DrawerLayout && ((DrawerLayout) g).isDrawerOpen(Gravity.START)
                    && ((DrawerLayout.LayoutParams) c.getLayoutParams()).gravity == Gravity.NO_GRAVITY) continue;
                audit(c, window, inner, faults);
            }
        }
    }

    /** A tap area laid over a sibling that shows (the row's texts under a see-through touch layer). */
    private static boolean overlapsShown(View v) {
        if (!(v.getParent() instanceof ViewGroup)) return false;
        ViewGroup g = (ViewGroup) v.getParent();
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            // Any other drawn, non-empty sibling whose box meets this one counts, whatever its z
            // order.
            if (c != v && drawn(c) && !box(c).isEmpty() && Rect.intersects(box(v), box(c))) return true;
        }
        return false;
    }

    /**
     * The view that a touch at (x, y) of v's own coordinates goes to: the topmost drawn child there (by z, then by
     * drawing order) that takes it, else v if it is clickable; null if none does.
     */
    private static View taker(View v, float x, float y) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            List<View> kids = new ArrayList<>();
            for (int i = 0; i < g.getChildCount(); i++) kids.add(g.getChildAt(i));
            // Sorted by z and walked from the end, so the highest z wins; the sort is stable, so
            // with equal z the child added last, drawn last, is tried first.
            kids.sort(Comparator.comparingDouble(View::getZ));
            for (int i = kids.size() - 1; i >= 0; i--) {
                View c = kids.get(i);
                // Into the child's coordinates: add the parent's scroll, subtract the child's
                // place and translation. A touch at y 500 in a list scrolled by 300 hits a row
                // whose top is 780 at y 20.
                float cx = x + g.getScrollX() - c.getLeft() - c.getTranslationX();
                float cy = y + g.getScrollY() - c.getTop() - c.getTranslationY();
                // The right and bottom edges lie outside, as in Rect.
                if (!drawn(c) || cx < 0 || cy < 0 || cx >= c.getWidth() || cy >= c.getHeight()) continue;
                View t = taker(c, cx, cy);
                if (t != null) return t;
            }
        }
        // A long-clickable view takes the touch too; a view that takes neither gives null, and its
        // parent takes the touch if it is clickable itself.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    /** The touch that goes to taker reaches v: taker is v, holds v (its clickable row or button) or lies in v. */
    private static boolean related(View v, View taker) {
        if (taker == null) return false;
        // First loop: the taker is v or one of v's ancestors; second loop: the taker lies inside
        // v.
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) if (p == taker) return true;
        for (Object p = taker; p instanceof View; p = ((View) p).getParent()) if (p == v) return true;
        return false;
    }

    /** The Activity, its view tree, the toasts given, the dialog and the popup as they are now. */
    private String screenText(CharSequence toasts) {
        StringBuilder out = new StringBuilder();
        Activity a = activity();
        // With no Activity the new toasts still print.
        if (a == null) return out.append("no Activity is left: the app has closed\n").append(toasts).toString();
        View root = a.getWindow().getDecorView();
        out.append("Activity ").append(a.getClass().getName()).append(" title=\"").append(a.getTitle()).append("\" ")
            .append(root.getWidth()).append('x').append(root.getHeight()).append("px; stack:");
        for (Entry e : stack) out.append(' ').append(e.activity().getClass().getSimpleName());
        out.append('\n');
        // The Activity's tree is clipped to its decor's own box.
        dump(root, "  ", out, box(root));
        out.append(toasts);
        Dialog d = dialog();
        if (d != null) {
            View decor = d.getWindow().getDecorView();
            // The title is read from the dialog's alertTitle view when that shows text, else from
            // the title the shadow recorded.
            CharSequence title = textOf(decor, "alertTitle");
            if (title == null) title = ((ShadowDialog) Shadow.extract(d)).getTitle();
            out.append("Dialog ").append(d.getClass().getName()).append(" title=\"").append(str(title))
                .append("\" message=\"").append(str(textOf(decor, "message"))).append("\" buttons:");
            // button1 to button3 are the positive, negative and neutral buttons of an alert
            // dialog; only those that show text print.
            for (String b : new String[] {"button1", "button2", "button3"}) {
                CharSequence t = textOf(decor, b);
                if (t != null) out.append(" [").append(t).append(']');
            }
            out.append('\n');
            dump(decor, "  ", out, box(decor));
        }
        // Only the latest popup is looked at; an older one still showing isn't printed.
        PopupWindow p = shadowApp.getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null) {
            out.append("PopupWindow\n");
            dump(p.getContentView(), "  ", out, box(p.getContentView()));
        }
        return out.toString();
    }

    /**
     * Prints the view and its children that a user can see, if need be by scrolling: drawn, with some area left inside
     * {@code clip} (the part of its parent's content coordinates that its ancestors leave to it).
     */
    private static void dump(View v, String indent, StringBuilder out, Rect clip) {
        if (!drawn(v)) return;
        Rect box = box(v);
        // A view with nothing inside its clip is left out with all its children; intersect also
        // trims box to the part the user can see.
        if (box.isEmpty() || !box.intersect(clip)) return;
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            String name = idName(v);
            // An id without an entry name, such as one made at run time, prints in hex.
            out.append(name != null ? " @id/" + name : " id=0x" + Integer.toHexString(v.getId()));
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (tv.getText() != null && tv.getText().length() > 0) {
                out.append(" \"").append(str(tv.getText())).append('"');
            } else if (v instanceof EditText && tv.getHint() != null) {
                out.append(" hint=\"").append(str(tv.getHint())).append('"');
            }
        }
        if (v instanceof Checkable && ((Checkable) v).isChecked()) out.append(" checked");
        if (v.isSelected()) out.append(" selected");
        if (!v.isEnabled()) out.append(" enabled=false");
        // The printed place is the layout position in the parent, not the clipped box.
        out.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
            .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            Rect inner = childClip(g, box, clip);
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", out, inner);
        }
    }

    /** The part of g's content coordinates that its children may show in: its box (or its clip), as g scrolls. */
    private static Rect childClip(ViewGroup g, Rect box, Rect clip) {
        // A parent that doesn't clip its children passes on its own clip instead of its box.
        Rect inner = new Rect(g.getClipChildren() ? box : clip);
        // Into the parent's content coordinates: subtract its place, add its scroll. Box
        // 0,100-1080,700 of a view at top 100 scrolled by 50 becomes 0,50-1080,650.
        inner.offset(g.getScrollX() - g.getLeft(), g.getScrollY() - g.getTop());
        // what a scrolling view holds beyond its edges, the user scrolls to
        if (g.canScrollVertically(1) || g.canScrollVertically(-1)) inner.set(inner.left, Integer.MIN_VALUE / 2, inner.right, Integer.MAX_VALUE / 2);
        // As for the vertical axis above: half the int range on a scrolling axis leaves room for
        // later offsets and intersections without overflow.
        if (g.canScrollHorizontally(1) || g.canScrollHorizontally(-1)) inner.set(Integer.MIN_VALUE / 2, inner.top, Integer.MAX_VALUE / 2, inner.bottom);
        return inner;
    }

    /** The view's bounds in its parent's content coordinates, as drawn (moved by its translation). */
    private static Rect box(View v) {
        Rect r = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        // Translation is rounded to whole pixels; scale and rotation aren't applied.
        r.offset(Math.round(v.getTranslationX()), Math.round(v.getTranslationY()));
        return r;
    }

    /** The current window as the device shows it, the dialog (if one shows) centred over it. */
    private boolean writePng(File png) {
        Activity a = activity();
        View root = a == null ? null : a.getWindow().getDecorView();
        // No PNG when there is no Activity or its window has no size yet; show then prints no
        // screenshot line.
        if (root == null || root.getWidth() == 0 || root.getHeight() == 0) return false;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(root, canvas);
        Dialog d = dialog();
        if (d != null) {
            View decor = d.getWindow().getDecorView();
            WindowManager.LayoutParams lp = d.getWindow().getAttributes();
            // A dim flag darkens the whole frame by dimAmount: 0.6 gives black at alpha 153.
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            // The dialog is centred: a 900x600 dialog in a 1080x1920 window is drawn at 90,660.
            canvas.translate((root.getWidth() - decor.getWidth()) / 2f, (root.getHeight() - decor.getHeight()) / 2f);
            draw(decor, canvas);
            canvas.restore();
        }
        PopupWindow p = shadowApp.getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null) {
            // the popup's window where the window manager placed it
            View popup = p.getContentView().getRootView();
            int[] at = new int[2];
            popup.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            draw(popup, canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("can't write " + png, e);
        }
        return true;
    }

    /**
     * A toast whose shadow holds no text but has a view is read from the TextViews in its view,
     * joined with " / ", such as "Saved / Undo"; with neither it gives null.
     */
    private static String toastText(Toast t) {
        String text = ReflectionHelpers.getField(Shadow.extract(t), "text");
        if (text != null || t.getView() == null) return text;
        StringBuilder all = new StringBuilder();
        collectTexts(t.getView(), all);
        return all.toString();
    }

    private static void collectTexts(View v, StringBuilder all) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            if (all.length() > 0) all.append(" / ");
            all.append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), all);
        }
    }

    // ---- finding views ----

    /** Where a step looks: the showing popup, else the showing dialog, else the current Activity. */
    private View root() {
        // Popup first, then dialog, then Activity, so a step can't reach the screen under an open
        // popup or dialog; with none of them, needActivity fails the step.
        PopupWindow p = shadowApp.getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null) return p.getContentView();
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : needActivity().getWindow().getDecorView();
    }

    private View need(String id) {
        // The window is searched first, then the RecyclerViews are scrolled for it; found either
        // way, the view must then reach the window.
        View v = findId(root(), id);
        if (v == null) v = scrollTo(root(), id, null);
        if (v == null) fail("no view @id/" + id + " shows");
        return onScreen(v, "@id/" + id);
    }

    /**
     * As a user does: brings the view into the window by scrolling its scrolling parents, and then needs some part of
     * it in the window.
     */
    private View onScreen(View v, String what) {
        // Climbs the parents, each asked to bring the rectangle into view at once. r moves into
        // each parent's coordinates on the way: a 100x40 view at top 900 of an unscrolled parent
        // is asked for as 0,900-100,940 one level up.
        Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
        View child = v;
        for (ViewParent p = v.getParent(); p instanceof ViewGroup; p = p.getParent()) {
            ((ViewGroup) p).requestChildRectangleOnScreen(child, new Rect(r), true);
            r.offset(child.getLeft() - child.getScrollX(), child.getTop() - child.getScrollY());
            child = (View) p;
        }
        // Some pixel must lie in the window after the scrolling, or the step fails with the view's
        // place and the window's size.
        if (!v.getGlobalVisibleRect(new Rect())) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            fail(what + " is not on the screen: " + v.getClass().getSimpleName() + " at " + at[0] + "," + at[1] + " "
                + v.getWidth() + "x" + v.getHeight() + " in a window of " + v.getRootView().getWidth() + "x"
                + v.getRootView().getHeight());
        }
        return v;
    }

    /** The first showing view with that id entry name that is in the window, else the first showing one, or null. */
    private static View findId(View root, String id) {
        List<View> found = new ArrayList<>();
        collect(root, id, null, found);
        View first = null;
        // In tree order, a showing view inside the window wins; else the first showing one outside
        // it, which need then scrolls in. A view that doesn't show is never returned.
        for (View v : found) {
            if (!seen(v)) continue;
            if (v.getGlobalVisibleRect(new Rect())) return v;
            if (first == null) first = v;
        }
        return first;
    }

    /** The first showing view with that id entry name, else the first one at all (for what a test reads). */
    private static View findAny(View root, String id) {
        List<View> found = new ArrayList<>();
        collect(root, id, null, found);
        // The first that shows wins; if none shows, the first found is still returned for a test
        // to read.
        for (View v : found) if (seen(v)) return v;
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Only a view that shows matches; null lets click go on to scrollTo.
     */
    private static View findText(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, null, text, found);
        for (View v : found) if (seen(v)) return v;
        return null;
    }

    /**
     * As a user scrolls to find it: the lists on the screen (RecyclerViews) are scrolled row by row to the view with
     * that id entry name or text.
     */
    private static View scrollTo(View root, String id, String text) {
        List<View> lists = new ArrayList<>();
        collectLists(root, lists);
        // Each showing RecyclerView is scrolled through all its rows in tree order, laid out after
        // each, and the first match wins. The lists stay where the search left them, and a list
        // without an adapter is passed over.
        for (View l : lists) {
            RecyclerView rv = (RecyclerView) l;
            int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            for (int i = 0; i < count; i++) {
                rv.scrollToPosition(i);
                layOut(rv);
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                View v = h == null ? null : id != null ? findId(h.itemView, id) : findText(h.itemView, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static void collectLists(View v, List<View> found) {
        // Only RecyclerViews that show are collected, nested ones too, in tree order.
        if (v instanceof RecyclerView && seen(v)) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectLists(g.getChildAt(i), found);
        }
    }

    /** The view itself is drawn: visible, not fully transparent, not scaled to nothing. */
    private static boolean drawn(View v) {
        return v.getVisibility() == View.VISIBLE && v.getAlpha() > 0f && v.getScaleX() != 0f && v.getScaleY() != 0f;
    }

    /** The user sees the view: it and all its ancestors are drawn. */
    private static boolean seen(View v) {
        // isShown checks visibility up the tree; the loop adds alpha and scale, which isShown
        // doesn't check.
        if (!v.isShown()) return false;
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) if (!drawn((View) p)) return false;
        return true;
    }

    private static void collect(View v, String id, String text, List<View> found) {
        // A view matches by its id's entry name, or by text: a TextView's trimmed text, or a
        // content description as it is. 'OK' matches a button showing " OK " but not "OK!".
        if (id != null && v.getId() != View.NO_ID && id.equals(idName(v))) found.add(v);
        if (text != null && (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())
                || v.getContentDescription() != null && text.equals(v.getContentDescription().toString()))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, text, found);
        }
    }

    /**
     * Collects every EditText in the subtree, the view itself included; type uses the count to
     * choose the one field of a wrapper.
     */
    private static void collectFields(View v, List<View> found) {
        if (v instanceof EditText) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectFields(g.getChildAt(i), found);
        }
    }

    private static CharSequence textOf(View root, String id) {
        View v = findId(root, id);
        // Null unless the view is a TextView that shows and holds text, so an empty message or a
        // missing button prints nothing.
        boolean shows = v instanceof TextView && seen(v) && ((TextView) v).getText().length() > 0;
        return shows ? ((TextView) v).getText() : null;
    }

    private static String idName(View v) {
        try {
            // Only the entry name, without package or type: the id of signin_email_edit gives
            // signin_email_edit; an id with no entry name gives null.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static void layOut(View v) {
        // Measures at the current size exactly and lays out in place, so the view fills in its
        // children for the new scroll without waiting for a frame.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    private static Activity activityOf(Context c) {
        // Unwraps context wrappers (a themed wrapper around an Activity) until an Activity turns
        // up; an application or any other context gives null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private Activity needActivity() {
        Activity a = activity();
        if (a == null) fail("no Activity is left");
        return a;
    }

    private void fail(String message) {
        // The AssertionError carries the step number and the screen as it is now, without toasts.
        throw new AssertionError("step " + step + ": " + message + "\n" + screenText(""));
    }

    private static String unquote(String s) {
        s = s.trim();
        // Only a pair of quotes around the whole text is taken off: 'a b' gives a b, while a lone
        // quote stays as it is.
        return s.length() >= 2 && s.startsWith("'") && s.endsWith("'") ? s.substring(1, s.length() - 1) : s;
    }

    private static String str(CharSequence s) {
        // Newlines are escaped so that each view stays on one printed line; null prints as empty.
        return s == null ? "" : s.toString().replace("\n", "\\n");
    }
}

/*
 * Plays an animated image and an MP3 sound together inside one view, and either of them may be
 * absent. Construction pushes a weak reference to the view onto fileQueue. The PathResolver thread
 * maps each URI to a cached file under rootPath and copies missing asset files into place; a view
 * with any other missing file goes to urlQueue, where the UrlResolver thread downloads it over
 * HTTP. Once both paths are set, setDataSources loads the players and posts preparation and the
 * duration calculation to handler. The public controls post their do* methods to the same handler,
 * and the static activeView lets only one view play unless isEnableMultiplay is set.
 */
package com.allerio.apng;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;

public class MP3APNGView extends AbstractBitmapView implements Player.PlayerListener {
    /**
     * Views waiting for local path resolution. Constructors use offerFirst and PathResolver uses
     * takeFirst, so the most recently constructed view is resolved first.
     */
    private final static LinkedBlockingDeque<WeakReference<MP3APNGView>> fileQueue;
    /**
     * Views with an image or sound that must be fetched over HTTP. resolveSources fills it and
     * UrlResolver drains it in last-in, first-out order.
     */
    private final static LinkedBlockingDeque<WeakReference<MP3APNGView>> urlQueue;

    static {
        // Each resolver thread loops forever and blocks on its own queue. The two threads share
        // only the views they hand on.
        new Thread(new PathResolver()).start();
        new Thread(new UrlResolver()).start();

        fileQueue = new LinkedBlockingDeque<WeakReference<MP3APNGView>>();
        urlQueue = new LinkedBlockingDeque<WeakReference<MP3APNGView>>();
    }

    public MP3APNGView(Context context, Uri imageUri, Uri soundUri, int automodeRepeatCount) {
        this(context, imageUri, soundUri, 0, 0, automodeRepeatCount, null);
    }

    public MP3APNGView(Context context, Uri imageUri, Uri soundUri, int automodeRepeatCount, Player.PlayerListener playerListener) {
        this(context, imageUri, soundUri, 0, 0, automodeRepeatCount, playerListener);
    }

    public MP3APNGView(Context context, Uri imageUri, Uri soundUri, int width, int height, int automodeRepeatCount) {
        this(context, imageUri, soundUri, width, height, automodeRepeatCount, null);
    }

    public MP3APNGView(Context context, Uri imageUri, Uri soundUri, int width, int height, int automodeRepeatCount, Player.PlayerListener playerListener) {
        super(context, width, height);

        // A null URI leaves that player null, and later steps skip a null player, so a view can
        // carry only an image or only a sound.
        if (imageUri != null) {
            this.imageUri = imageUri;

            imagePlayer = new APNGPlayer(this);
            imagePlayer.setPlayerListener(this);
            imagePlayer.setAutoPlayCount(automodeRepeatCount);
        }

        if (soundUri != null) {
            this.soundUri = soundUri;

            soundPlayer = new MP3Player();
            soundPlayer.setPlayerListener(this);
        }

        this.playerListener = playerListener;

        // autoPlay comes from the superclass. Setting autoPlayPending makes onPrepared post play
        // once every present player is ready.
        if (autoPlay) {
            autoPlayPending = true;
        }
        // Only a weak reference is queued, so a view that has been dropped before its turn yields
        // null and is skipped rather than kept alive.
        fileQueue.offerFirst(new WeakReference<MP3APNGView>(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Losing window focus stops only the sound; the image player is not touched here.
        if (!hasWindowFocus) {
            if (soundPlayer != null) {
                soundPlayer.stop();
            }
        }
    }

    /**
     * Drains urlQueue on its own thread and calls resolvePaths for each live view. A
     * RuntimeException goes to that view's onErred, so the loop keeps running for later views.
     */
    static class UrlResolver implements Runnable {
        private UrlResolver() {
        }

        @Override
        public void run() {
            MP3APNGView player;

            while (true) {
                player = null;

                // takeFirst blocks until a view is queued. A cleared weak reference gives null,
                // and the inner loop simply takes the next entry.
                while (player == null) {
                    try {
                        WeakReference<MP3APNGView> ref = urlQueue.takeFirst();
                        player = ref.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    player.resolvePaths();
                } catch (RuntimeException e) {
                    player.onErred(e);
                }
            }
        }
    }

    /**
     * Runs the same loop as UrlResolver over fileQueue but calls resolveSources, which may in turn
     * queue the view on urlQueue.
     */
    static class PathResolver implements Runnable {
        private PathResolver() {
        }

        @Override
        public void run() {
            MP3APNGView player;

            while (true) {
                player = null;

                while (player == null) {
                    try {
                        WeakReference<MP3APNGView> ref = fileQueue.takeFirst();
                        player = ref.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    player.resolveSources();
                } catch (RuntimeException e) {
                    player.onErred(e);
                }
            }
        }
    }

    /**
     * Copies the asset named by from into to. A null name copies nothing, and an IOException is
     * logged rather than thrown; the caller then sets the player's path to to in either case.
     */
    private void copyAsset(String from, File to) {
        AssetManager assetManager = getContext().getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            if (from != null) {
                in = assetManager.open(from);
                out = new FileOutputStream(to);
                copyStream(in, out);
            }
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + from, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    //nothing
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It leaves both streams open, and the
     * caller closes them.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private File localFile(Uri uri) throws IOException {
        File base = new File(rootPath, ".");
        File file = new File(rootPath, uri.getHost() + uri.getPath());
        String basePath = base.getCanonicalPath();
        // The trailing separator stops a sibling directory such as rootPath-x from passing the
        // prefix test against rootPath.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("invalid local path: " + uri);
        }
        return file;
    }

    /**
     * For each URI it looks for the cached local file. An existing file becomes the player's path,
     * and a missing asset file is copied in first. Any other missing file sets resolve, which
     * hands the view to the URL thread instead of calling setDataSources. A bad local path reports
     * onErred and abandons both sources.
     */
    private void resolveSources() {
        boolean resolve = false;

        if (imageUri != null) {
            File file;
            try {
                file = localFile(imageUri);
            } catch (IOException e) {
                onErred(e);
                return;
            }
            if (!file.exists()) {
                resolve = true;
                // A URI with no scheme throws NullPointerException here, and PathResolver turns
                // that into onErred.
                String scheme = imageUri.getScheme().toLowerCase();
                if (scheme.equals("asset")) {
                    resolve = false;
                    copyAsset(imageUri.getHost(), file);
                    // Rebuilds the image player if internalRelease has already cleared it.
                    if (imagePlayer == null) {
                        imagePlayer = new APNGPlayer(this);
                        imagePlayer.setPlayerListener(this);
                    }
                    imagePlayer.path = file.getAbsolutePath();
                }
            } else {
                if (imagePlayer == null) {
                    imagePlayer = new APNGPlayer(this);
                    imagePlayer.setPlayerListener(this);
                }
                imagePlayer.path = file.getAbsolutePath();
            }
        }

        if (soundUri != null) {
            File file;
            try {
                file = localFile(soundUri);
            } catch (IOException e) {
                onErred(e);
                return;
            }
            if (!file.exists()) {
                String scheme = soundUri.getScheme().toLowerCase();
                // A missing sound asset is copied into the cache; anything else is fetched on the
                // URL thread.
                if (scheme.equals("asset")) {
                    copyAsset(soundUri.getHost(), file);
                    soundPlayer.path = file.getAbsolutePath();
                } else {
                    resolve = true;
                }
            } else {
                soundPlayer.path = file.getAbsolutePath();
            }
        }

        // Both sources must be local before setDataSources runs. A single remote URI sends the
        // whole view to urlQueue, where resolvePaths fetches only the players whose path is still
        // null.
        if (resolve) {
            urlQueue.offerFirst(new WeakReference<MP3APNGView>(this));
        } else {
            setDataSources();
        }
    }

    /**
     * Returns the absolute path of the URI's local copy, downloading it when needed. An existing
     * file is checked with a HEAD request and reused only when the Content-Length equals the file
     * length and the Last-Modified equals the file's timestamp. For example, a cached 2048-byte
     * file is downloaded again if the server reports 4096 bytes.
     */
    private String fetchToLocal(Uri uri) throws MalformedURLException, IOException {

        File file = localFile(uri);

        boolean download = true;

        if (file.exists()) {
            download = false;

            HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
            conn.setRequestMethod("HEAD");
            conn.setUseCaches(false);
            conn.connect();

            // getContentLength returns -1 when the server sends no length, and that never matches
            // a file length, so the file is downloaded again.
            if (conn.getContentLength() != file.length() || file.lastModified() != conn.getLastModified()) {
                download = true;
            }

            conn.disconnect();
        }

        if (download) {
            HttpURLConnection conn = null;
            InputStream ins = null;
            FileOutputStream outs = null;
            boolean complete = false;

            try {
                String url = uri.toString();

                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setUseCaches(false);
                conn.connect();

                int status = conn.getResponseCode();

                // Any status other than 200 throws IOException before the output is opened, so an
                // existing cached file is left as it was.
                if (status == HttpURLConnection.HTTP_OK) {

                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        boolean mk = parent.mkdirs();
                        if (!mk) {
                            throw new IOException("can't make directories");
                        }
                    }

                    // Opening the output truncates the cached copy, so from here on a failure must
                    // delete the partial file.
                    outs = new FileOutputStream(file);
                    ins = conn.getInputStream();

                    byte[] buf = new byte[1024];
                    int len = 0;

                    while ((len = ins.read(buf)) > 0) {
                        outs.write(buf, 0, len);
                    }

                    outs.flush();
                    complete = true;
                    // Stamping the file with the server's Last-Modified lets the next HEAD check
                    // match when nothing has changed.
                    file.setLastModified(conn.getLastModified());
                } else {
                    throw new IOException("invalid response status: " + status);
                }
            } finally {
                // complete is set only after the whole body is written and flushed. A failed
                // transfer therefore deletes the truncated file, even when close itself throws.
                if (outs != null) {
                    try {
                        outs.close();
                    } finally {
                        if (!complete) {
                            file.delete();
                        }
                    }
                }
                if (ins != null) {
                    ins.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        return file.getAbsolutePath();
    }

    /**
     * 解析播放资源路径
     */
    private void resolvePaths() {
        // Runs on the URL thread. resolveSources already set the paths of local and asset sources,
        // so only players still without a path are fetched here. The first failure reports onErred
        // and skips setDataSources.
        if (imagePlayer != null && imagePlayer.path == null) {
            try {
                imagePlayer.path = fetchToLocal(imageUri);
            } catch (Exception e) {
                onErred(e);
                return;
            }
        }

        if (soundPlayer != null && soundPlayer.path == null) {
            try {
                soundPlayer.path = fetchToLocal(soundUri);
            } catch (Exception e) {
                onErred(e);
                return;
            }
        }

        setDataSources();
    }

    /**
     * 设置播放资源
     */
    private void setDataSources() {
        // Runs on the resolver thread that finished resolution, so the players load their files
        // there. Only the prepare and duration step is posted to handler.
        try {
            if (imagePlayer != null) {
                imagePlayer.setDataSource();
            }
            if (soundPlayer != null) {
                soundPlayer.setDataSource();
            }
        } catch (Exception e) {
            onErred(e);
            return;
        }

        //播放资源设置完毕，此时得到duration
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // MP3Player reads its duration in prepare, so doPrepare must run before
                // updateDuration for that value to be seen.
                doPrepare();
                updateDuration();
            }
        };

        handler.post(r);
    }

    /**
     * 自动模式下重新调整播放次数和默认总播放时长
     */
    private void updateDuration() {
        // A missing player, or one reporting duration 0, counts as 100 ms, so the divisions below
        // never divide by zero.
        int imageDuration = 100;
        if (imagePlayer != null) {
            if (imagePlayer.duration != 0) {
                imageDuration = imagePlayer.duration;
            }
        }

        int soundDuration = 100;
        if (soundPlayer != null) {
            if (soundPlayer.duration != 0) {
                soundDuration = soundPlayer.duration;
            }
        }

        if (mode == 1) {   //自动模式
            if (imagePlayer != null && soundPlayer != null) {
                // Worked case with automodeRepeatCount 2, sound 5000 and image 2000:
                // imageRepeatCount is (2+1)*2 = 6 and soundRepeatCount is 2, so duration becomes
                // max(6*2000, 2*5000) = 12000.
                if (imageDuration < soundDuration) {
                    mainItem = 2;   //声音作为主控制
                    imageRepeatCount = (soundDuration / imageDuration + 1) * automodeRepeatCount; //例如声音时长为5000，图片时长2000，则每轮图片播放3次
                    soundRepeatCount = automodeRepeatCount;
                } else {
                    // Equal durations land here. With both at 3000 and automodeRepeatCount 1, the
                    // sound repeats (1+1)*1 = 2 times while the image, which controls completion,
                    // repeats once.
                    mainItem = 1;   //图片作为主控制
                    imageRepeatCount = automodeRepeatCount;
                    soundRepeatCount = (imageDuration / soundDuration + 1) * automodeRepeatCount;
                }
            } else if (imagePlayer != null) {
                mainItem = 1;
                imageRepeatCount = automodeRepeatCount;
            } else if (soundPlayer != null) {
                mainItem = 2;
                soundRepeatCount = automodeRepeatCount;
            }
        } else {
            // Outside mode 1 the repeat counts are left as they are, and mainItem chooses the
            // image whenever one exists.
            if (imagePlayer != null) {
                mainItem = 1;
            } else if (soundPlayer != null) {
                mainItem = 2;
            }
        }

        if (imagePlayer != null) {
            // A repeat count already set on the image player is kept, and only 0 is replaced. The
            // sound player's count is always overwritten.
            if (imagePlayer.repeatCount == 0) {
                imagePlayer.repeatCount = imageRepeatCount;
            }
        }

        if (soundPlayer != null) {
            soundPlayer.repeatCount = soundRepeatCount;
        }

        duration = Math.max(imageRepeatCount * imageDuration, soundRepeatCount * soundDuration);
    }


    /**
     * The preparing and unprepared flags make repeated prepare posts start only one preparation.
     * preparing is cleared here only on failure; otherwise onPrepared clears it once every present
     * player reports status 2.
     */
    private void doPrepare() {
        if (!preparing && unprepared) {
            preparing = true;

            try {
                if (imagePlayer != null) {
                    imagePlayer.prepare();
                }
                if (soundPlayer != null) {
                    soundPlayer.prepare();
                }
            } catch (Exception e) {
                preparing = false;
                onErred(e);
            }
        }
    }

    /**
     * enable and disable change the static flag under the class lock that doPlay and doStop also
     * take.
     */
    public static synchronized void enable() {
        enabled = true;
    }

    /**
     * With multiplay off, disable posts a stop to the active view and then forgets that view.
     */
    public static synchronized void disable() {
        enabled = false;

        if (!isEnableMultiplay && activeView != null) {
            activeView.stop();
        }

        activeView = null;
    }

    /**
     * Runs on the handler thread. An unprepared view sets autoPlayPending and posts prepare, so
     * onPrepared posts play again once it is ready.
     */
    private void doPlay() {
        if (unprepared) {
            autoPlayPending = true;
            prepare();
            return;
        }

        // Without multiplay only one view plays at a time: the previous active view gets a posted
        // stop before this view claims activeView.
        if (!isEnableMultiplay) {
            synchronized (this.getClass()) {
                if (activeView != null && activeView != this) {
                    activeView.stop();
                }
                activeView = this;
            }
        }

        // While disabled the view still becomes active, but nothing starts and autoPlayPending
        // stays set.
        if (!enabled) {
            return;
        }

        status = 32;   //播放中
        if (imagePlayer != null) {
            imagePlayer.play();
        }
        if (soundPlayer != null) {
            soundPlayer.play();
        }
        autoPlayPending = false;
        onPlayed();
    }

    private void doPause() {
        // The status is set even when the view is unprepared, though no player is touched in that
        // case.
        status = 16;   //已暂停

        if (unprepared) {
            return;
        }

        if (imagePlayer != null) {
            imagePlayer.pause();
        }

        if (soundPlayer != null) {
            soundPlayer.pause();
        }
    }

    private void doStop() {

        // On an unprepared view, stop only cancels a pending auto-play. On a prepared view it
        // stops both players and sets unprepared, so the next play runs prepare again.
        status = 64;   //已停止

        if (!isEnableMultiplay) {
            synchronized (this.getClass()) {
                if (activeView != null && activeView == this) {
                    activeView = null;
                }
            }
        }

        if (unprepared) {
            autoPlayPending = false;
            return;
        }

        if (imagePlayer != null) {
            imagePlayer.stop();
        }

        if (soundPlayer != null) {
            soundPlayer.stop();
        }

        unprepared = true;

        onStopped();
    }

    private void doRewind() {
        // Rewinds both players only once the view is prepared.
        if (unprepared) {
            return;
        }

        if (imagePlayer != null) {
            imagePlayer.rewind();
        }

        if (soundPlayer != null) {
            soundPlayer.rewind();
        }
    }

    @Override
    protected void internalRelease() {
        // Clears activeView and releases both players. Nulling the fields makes every later do*
        // call skip them.
        status = 0x40000000;   //已释放

        if (!isEnableMultiplay) {
            synchronized (this.getClass()) {
                if (activeView != null && activeView == this) {
                    activeView = null;
                }
            }
        }

        if (imagePlayer != null) {
            imagePlayer.release();
            imagePlayer = null;
        }

        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    /**
     * Each public control posts its do* method to handler, so the state changes run in posting
     * order on that handler's thread.
     */
    @Override
    public void prepare() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                doPrepare();
            }
        };

        handler.post(r);
    }

    @Override
    public void play() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                doPlay();
            }
        };
        handler.post(r);
    }

    @Override
    public void pause() {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                doPause();
            }
        };
        handler.post(r);
    }

    @Override
    public void stop() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                doStop();
            }
        };
        handler.post(r);
    }

    @Override
    public void rewind() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                doRewind();
            }
        };
        handler.post(r);
    }

    /**
     * release is posted like the other controls, so commands already queued run before the players
     * are freed.
     */
    @Override
    public void release() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                internalRelease();
            }
        };
        handler.post(r);
    }

    /**
     * Each player calls this when it is ready. The view counts as prepared only when every present
     * player reports status 2, and then any pending auto-play is posted.
     */
    @Override
    public void onPrepared(Player player) {
        if (imagePlayer == null || imagePlayer.status == 2) {
            if (soundPlayer == null || soundPlayer.status == 2) {
                preparing = false;
                unprepared = false;

                onPrepared();

                if (autoPlayPending) {
                    play();
                }
            }
        }
    }

    @Override
    public void onPlayed(Player player) {

    }

    /**
     * The controlling player (mainItem 1 is the image, 2 is the sound) ends the whole view as soon
     * as it completes. Otherwise the view ends once every present player reports status 128.
     */
    @Override
    public void onCompleted(Player player) {

        if (mainItem == 1) {
            if (player == imagePlayer) {
                onCompleted();
                stop();
                return;
            }
        } else if (mainItem == 2) {
            if (player == soundPlayer) {
                onCompleted();
                stop();
                return;
            }
        }

        if (imagePlayer == null || imagePlayer.status == 128) {
            if (soundPlayer == null || soundPlayer.status == 128) {
                onCompleted();
                stop();
            }
        }
    }

    @Override
    public void onStopped(Player player) {
    }

    /**
     * Player errors are forwarded to the view's own error path, the same one the resolver threads
     * use.
     */
    @Override
    public void onErred(Player player, Exception exception) {
        onErred(exception);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only a playing view (status 32) is stopped on detach; a paused view keeps its prepared
        // players.
        if (getStatus() == 32) {
            stop();
        }
    }

    /**
     * Shared by all instances: when multiplay is off, it holds the one view allowed to play. It is
     * changed only under the class lock.
     */
    private static MP3APNGView activeView = null;
    private static boolean enabled = true;

    private boolean preparing = false;  //是否正在准备播放资源
    /**
     * Starts true and goes back to true after each doStop, so play after a stop prepares again.
     */
    private boolean unprepared = true;  //是否尚未准备完成
    private Uri imageUri;
    private Uri soundUri;
    private APNGPlayer imagePlayer;
    private MP3Player soundPlayer;
    private boolean autoPlayPending;    //开启播放的标识，需要等到播放资源设置完毕
}

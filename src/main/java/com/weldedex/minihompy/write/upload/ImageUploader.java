/*
 * Runs uploads one at a time in the order they were requested. upload adds a task to a queue under
 * lock, starts a background HandlerThread if none is running, and posts a step to it. That step
 * takes the next task unless one is in progress; the command is then built and executed on the
 * main thread, after which another step is posted back to the worker to take the following task.
 * When the queue is empty the worker stops itself, and the next upload starts a new one. Commands
 * given a requestId are kept so they can be cancelled apart from the queued tasks.
 */
package com.weldedex.minihompy.write.upload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.SparseArray;

import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.command.message.FileUploadMultiPartsCommand;
import com.allerio.apps.popcorn.model.message.conn.upload.ConnChatFileUpload;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import timber.log.Timber;

public class ImageUploader {

    private static final String TAG = "ImageUploader";

    /**
     * Guards started, busy, the queue, the handlers and commands; every runnable that reads or
     * changes them takes this lock.
     */
    private final Object lock = new Object();

    /**
     * True from startWorker until stopWorker, and tells enqueueTask whether a new worker must be
     * created.
     */
    private boolean started = false;
    private Handler workerHandler;
    private HandlerThread handlerThread;

    /**
     * Main-thread handler on which each upload command is created and executed.
     */
    private Handler uiHandler;

    // guarded by 'lock'
    private boolean busy = false;
    // guarded by 'lock'
    private Queue<UploadTask> taskQueue = new LinkedBlockingQueue<UploadTask>();

    /**
     * Maps a requestId to the command started for it. Entries stay until the methods below remove
     * or cancel them; they are not dropped when an upload ends.
     */
    private SparseArray<FileUploadMultiPartsCommand> commands = new SparseArray<FileUploadMultiPartsCommand>();

    /**
     * Carries the upload arguments from the caller's thread to the main-thread step that builds
     * the command.
     */
    static class UploadTask {
        Context context;
        Integer requestId;
        File file;
        ResultListener<ConnChatFileUpload> listener;
        boolean retryEnable;

        UploadTask(Context context, File file, ResultListener<ConnChatFileUpload> listener, boolean retryEnable, Integer requestId) {
            this.context = context;
            this.requestId = requestId;
            this.file = file;
            this.listener = listener;
            this.retryEnable = retryEnable;
        }
    }

    /**
     * Defaults to retries enabled and no requestId, so this upload cannot be cancelled later
     * through cancelCommand.
     */
    public void upload(Context context, File f, ResultListener<ConnChatFileUpload> listener) {
        upload(context, f, listener, true);
    }

    public void upload(Context context, File file, ResultListener<ConnChatFileUpload> listener, boolean retryEnable) {
        upload(context, file, listener, retryEnable, null);
    }

    /**
     * @param requestId   key under which the started command is kept for cancelling; may be null.
     */
    public void upload(final Context context, final File file, final ResultListener<ConnChatFileUpload> listener, boolean retryEnable, final Integer requestId) {
        final UploadTask task = new UploadTask(context, file, listener, retryEnable, requestId);
        enqueueTask(task);
    }

    /**
     * Stops the worker and drops queued tasks; commands already executing are not cancelled here,
     * which is what cancelAllCommands does.
     */
    public void cancelAll() {
        clearAllTasks2();
    }

    /**
     * Forgets the command without cancelling it; an unknown id is ignored.
     */
    public void removeCommand(int requestId) {
        synchronized (lock) {
            commands.remove(requestId);
        }
    }

    public void cancelCommand(int requestId) {
        synchronized (lock) {
            FileUploadMultiPartsCommand command = commands.get(requestId);
            if (command != null) {
                command.cancel();
            }
            commands.remove(requestId);
        }
    }

    /**
     * Cancels every registered command, then clears the map so later cancels find nothing.
     */
    public void cancelAllCommands() {
        synchronized (lock) {
            for (int i = 0; i < commands.size(); i++) {
                commands.valueAt(i).cancel();
            }
            commands.clear();
        }
    }

    /* UPLOAD WORKER */

    private void startWorker() {
        // Called only under lock from enqueueTask. Each start creates a new thread and handler at
        // background priority, so the handler instance identifies one run of the worker for
        // startUpload.
        uiHandler = new Handler(Looper.getMainLooper());
        handlerThread = new HandlerThread(getClass().getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
        started = true;
    }

    /**
     * Called under lock. quit drops any steps still queued on the worker looper, and clearing
     * workerHandler makes main-thread steps already posted by startUpload skip their task. busy is
     * reset so the next worker starts idle.
     */
    private void stopWorker() {
        if (handlerThread.isAlive()) {
            handlerThread.quit();
        }
        workerHandler = null;
        handlerThread = null;
        uiHandler = null;
        taskQueue.clear();
        busy = false;
        started = false;
    }

    /**
     * Runs on the worker thread under lock. Each enqueue posts one call, and a call that arrives
     * while a task is in progress returns on busy. Example: A and B are queued back to back; the
     * first call takes A and the second returns; the finish step for A clears busy and takes B;
     * after B the queue is empty and the worker stops.
     */
    private void processNextTask() {
        if (busy) {
            // another upload task is processing. fifo.
            return;
        }
        // processing.
        busy = true;

        // get the first task.
        UploadTask task = taskQueue.poll();
        if (task == null) {
            // no more task -> stop worker thread.
            stopWorker();
        } else {
            // task got -> process upload request.
            startUpload(task);
        }
    }

    /**
     * Nothing to do when no worker exists, because stopWorker has already emptied the queue.
     */
    private void clearAllTasks2() {
        Timber.d("clearAllTasks()");
        // check worker is on or off.
        synchronized (lock) {
            if (!started) {
                // worker is not yet started. return.
                return;
            }
            stopWorker();
        }
    }

    private void enqueueTask(final UploadTask task) {
        Timber.d("processNewTask(): " + task.file);
        // concurrency check.
        synchronized (lock) {
            // start worker only when it is not started.
            if (!started) {
                startWorker();
            }
            // Adding to the queue happens here under lock, so a finish runnable already posted to
            // the worker sees the task and does not stop the worker.
            // enqueue file.
            taskQueue.add(task);
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        // process.
                        processNextTask();
                    }
                }
            });
        }
    }

    private void startUpload(final UploadTask task) {
        Timber.d("processUpload(): " + task.file);

        // The handler at this moment identifies this run of the worker; comparing against it later
        // shows whether the worker was stopped or replaced meanwhile.
        final Handler worker = workerHandler;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (workerHandler != worker) {
                        // worker was stopped before this task started.
                        return;
                    }
                }
                // Runs on the main thread, and the chain moves on as soon as execute returns,
                // without waiting for the listener's result.
                FileUploadMultiPartsCommand command = new FileUploadMultiPartsCommand(task.listener, task.context, ConnChatFileUpload.class, false);
                command.setRetryEnable(task.retryEnable);
                command.put("file1", task.file);
                command.execute();

                synchronized (lock) {
                    // Registered only after execute, so a cancelCommand for this id issued before
                    // this point finds no command.
                    if (task.requestId != null) {
                        commands.put(task.requestId, command);
                    }
                    // Only the run that owns this task continues the chain; a stopped or newer
                    // worker is left alone.
                    if (workerHandler == worker) {
                        onUploadFinished();
                    }
                }
            }
        });
    }

    /**
     * Called on the main thread under lock, and posts back so the next task is taken on the worker
     * thread. workerHandler is non-null here because startUpload has just checked that it still
     * matches its run.
     */
    private void onUploadFinished() {
        Timber.d("processFinished()");
        // concurrency check.
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // will process fifo.
                    busy = false;
                    // process next request.
                    processNextTask();
                }
            }
        });
    }
}

/*
 * Runs work enqueued to a JobIntentService under Robolectric by calling the service's onHandleWork
 * with each item's Intent. enqueue first lets the Robolectric scheduler record the job, then posts
 * a task to the main looper. That task builds and creates the service class named in the JobInfo
 * and finds its onHandleWork by reflection. The call itself goes to one shared worker thread, so
 * items run in enqueue order, one at a time, and only after the main looper has run the posted
 * task.
 */
package com.pelridor.minihompy;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * The device's side of the app's job work, part of the run driver's system (registered for every run in
 * robolectric.properties): the work a JobIntentService is given (JobScheduler enqueue) runs in that service's
 * onHandleWork, one item after another on a worker thread, as Android runs it. Robolectric keeps the job and drops
 * the work.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class JobWorkRunner extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    /**
     * One thread shared by every enqueue, so work items never overlap and run in the order their
     * tasks were posted.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> new Thread(r, "IntentService[jobs]"));

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        int result = super.enqueue(job, work);
        Intent intent = work.getIntent();
        ComponentName service = job.getService();
        // The service is created in a posted task rather than here, so that happens on the main
        // thread and after enqueue has returned its result.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getClassName());
                // A new service instance is built and created for every work item.
                Service s = Robolectric.buildService(cls).create().get();
                Method handle = findHandleWork(cls);
                WORKER.execute(() -> {
                    try {
                        handle.invoke(s, intent);
                    } catch (Exception e) {
                        // Errors are only printed; enqueue has already returned by the time the
                        // item runs.
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return result;
    }

    /**
     * Walks from the class up through its superclasses, since onHandleWork may be declared only in
     * a parent; the first declaration found is made accessible because it need not be public.
     */
    private static Method findHandleWork(Class<?> c) throws NoSuchMethodException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Method m = k.getDeclaredMethod("onHandleWork", Intent.class);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException("onHandleWork");
    }
}

/*
 * Runs a Command either directly on the calling thread or through a ChocoAsyncTask built in the
 * constructor. Call execTask to pick the mode, then execute; the async mode returns null and
 * reports through the listener, while the direct mode returns the result and never calls the
 * listener.
 */
package com.allerio.apps.popcorn.command.base;

import android.content.Context;

import com.allerio.apps.popcorn.command.exception.ChocoException;
import com.allerio.apps.popcorn.command.exception.ChocoForbiddenException;

import java.io.IOException;
import java.sql.SQLException;

import org.json.JSONException;

public class ChocoAsyncTask4Command<T> {
    private Command<T> command;
    private boolean useAsyncTask = true;
    private Context context;
    private Class<?> resultType;
    private ChocoAsyncTask<Void, Void, T> asyncTask;
    
    public ChocoAsyncTask4Command(ResultListener<T> resultListener, Command<T> command, Context context, Class<?> resultType, boolean showProgress) {
        this.context = context;
    
        this.resultType = resultType;
        this.command = command;
        this.asyncTask = new ChocoAsyncTask<Void, Void, T>(command, resultListener, context, showProgress);
    }

    public void execTask(boolean useAsyncTask) {
        // Only records the mode; nothing runs until execute.
        this.useAsyncTask = useAsyncTask;
    }

    public void cancel(){
        if(useAsyncTask && !asyncTask.isCancelled()){
            // In direct mode there is no task to cancel.
            asyncTask.cancel(true);
        }
    }

    public T execute() {
        if (!useAsyncTask) {
                try {
                    // A caught exception only prints a stack trace and leads to a null return.
                    return command.execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ChocoException e) {
                    e.printStackTrace();
                } catch (ChocoForbiddenException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
        } else {
            // An AsyncTask can run only once, so this mode works once per instance.
            asyncTask.execute();
        }
        return null;
    }
}

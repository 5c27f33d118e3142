/*
 * Runs a Command on an AsyncTask background thread and reports to a ResultListener on the UI
 * thread: onStart before the work, then onResult or onFail, then onFinish. Any of the listed
 * exceptions thrown by the command is stored in the exception field instead of propagating, and
 * onPostExecute turns it into a toast message built from string resources.
 */
package com.allerio.apps.popcorn.command.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.exception.ChocoException;
import com.allerio.apps.popcorn.command.exception.ChocoForbiddenException;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

import java.io.IOException;
import java.sql.SQLException;

import org.json.JSONException;

import timber.log.Timber;

public class ChocoAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private String           tag             = ChocoAsyncTask.class.getSimpleName();

    protected Command<Result> command;
    protected ResultListener<Result> resultListener;
    /**
     * Set only in doInBackground and read in onPostExecute to choose the fail path.
     */
    protected Exception      exception;
    protected Context context;
    protected boolean showProgress = false;

    public ChocoAsyncTask(Command<Result> command, ResultListener<Result> resultListener, Context context, boolean showProgress) {
        this.command = command;
        this.resultListener = resultListener;
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (resultListener != null)
            resultListener.onStart();

        super.onPreExecute();

        if (showProgress) {
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        // Runtime exceptions other than IllegalStateException and NullPointerException are not
        // caught and propagate out of the task.
        try {
            return command.execute();
        } catch (JSONException e) {
            exception = e;
            Timber.e(e);
        } catch (IOException e) {
            exception = e;
            Timber.e(e);
        } catch (ChocoException e) {
            exception = e;
            Timber.e(e);
        } catch (SQLException e) {
            exception = e;
            Timber.e(e);
        } catch (IllegalStateException e) {
            exception = e;
            Timber.e(e);
        } catch (NullPointerException e) {
            exception = e;
            Timber.e(e);
        } catch (ChocoForbiddenException e) {
            exception = e;
            Timber.e(e);
        }
        // Reached only after a caught exception; with a context set, onPostExecute takes the fail
        // path and ignores this value.
        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        // With a null context a stored exception skips this branch, so onResult is called with
        // null.
        if (exception != null && context != null) {
            String message;
            // Base text is the exception's message, or the generic internal error string when it
            // has none.
            if (exception.getMessage() != null)
                message = exception.getMessage();
            else
                message = context.getString(R.string.an_internal_error_has_occurred);

            Timber.w(message);

            // Example: an IOException with message "timeout" becomes the cannot-connect string, a
            // newline, then "java.io.IOException timeout".
            if (exception instanceof IOException) {
                message = context.getString(R.string.can_not_connect_to_server) + "\n" + exception.getClass().getName() + " " + message;
            } else if (exception instanceof JSONException) {
                message = context.getString(R.string.an_internal_error_has_occurred) + "\n" + exception.getClass().getName() + " " + message;
            } else if (exception instanceof NullPointerException) {
                message = context.getString(R.string.an_internal_error_has_occurred) + "\n" + exception.getClass().getName() + " " + message;
            } else if (exception instanceof ChocoException) {
                // the exception's own message is shown as is
            } else if (exception instanceof ChocoForbiddenException) {
                // Forbidden errors get the generic prefix but no class name.
                message = context.getString(R.string.an_internal_error_has_occurred) + "\n" + message;
            } else {
                message = context.getString(R.string.an_internal_error_has_occurred) + "\n" + exception.getClass().getName() + " " + message;
            }

            // Activities get a card toast; any other context falls back to a plain toast on the
            // application context.
            if (context instanceof Activity) {
                ToastManager.showCardToast((Activity) context, message);
            } else {
                ToastManager.showToast(ChocoApplication.getInstance().getApplicationContext(), message);
            }
            Timber.w(message);

            if (resultListener != null)
                resultListener.onFail();
        } else {
            if (resultListener != null) {
                resultListener.onResult(result);
            }
        }

        // Runs after onResult or onFail in every case.
        if (resultListener != null)
            resultListener.onFinish();
    }

}

// Stand-in for Google Play services tasks (com.google.android.gms:play-services-tasks, not served): Task.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
  public abstract boolean isComplete();

  public abstract boolean isSuccessful();

  public abstract boolean isCanceled();

  public abstract TResult getResult();

  public abstract Exception getException();

  public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

  public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

  public abstract Task<TResult> addOnCanceledListener(OnCanceledListener listener);
}

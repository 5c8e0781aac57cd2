/*
 * Stand-in for Google Play services' Task: the result or failure of asynchronous work. The stand-in
 * that makes the task completes it (setResult / setException) on the main looper; listeners run on the
 * main looper, those added after completion on its next turn.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<TResult>> mListeners = new ArrayList<>();
    private boolean mComplete;
    private TResult mResult;
    private Exception mException;

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        if (mComplete) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(Task.this);
                }
            });
        } else {
            mListeners.add(listener);
        }
        return this;
    }

    /** Completed without an exception. */
    public boolean isSuccessful() {
        return mComplete && mException == null;
    }

    public TResult getResult() {
        return mResult;
    }

    public Exception getException() {
        return mException;
    }

    /** For the stand-in doing the work: completes the task with its result. */
    public void setResult(TResult result) {
        mResult = result;
        complete();
    }

    /** For the stand-in doing the work: completes the task with its failure. */
    public void setException(Exception exception) {
        mException = exception;
        complete();
    }

    private void complete() {
        mComplete = true;
        List<OnCompleteListener<TResult>> listeners = new ArrayList<>(mListeners);
        mListeners.clear();
        for (OnCompleteListener<TResult> listener : listeners) {
            listener.onComplete(this);
        }
    }
}

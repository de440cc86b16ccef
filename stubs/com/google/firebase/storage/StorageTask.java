// Заглушка Firebase Storage (сервер): задача, выполняемая в фоновом потоке; её результат и
// слушатели - настоящая Task из play-services-tasks.
package com.google.firebase.storage;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public abstract class StorageTask<T> extends Task<T> {
    private final TaskCompletionSource<T> mSource = new TaskCompletionSource<>();
    private final Task<T> mTask = mSource.getTask();

    StorageTask(final Callable<T> vWork) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failures pass on the work's own exception, where Firebase wraps them in a
                    // StorageException.
                    mSource.trySetResult(vWork.call());
                } catch (Exception e) {
                    mSource.trySetException(e);
                }
            }
        });
    }

    /**
     * Cancelling here completes the task as a failure with a CancellationException, so
     * isCanceled() stays false, whereas Firebase marks the task canceled.
     */
    public boolean cancel() {
        return mSource.trySetException(new CancellationException());
    }

    public boolean isInProgress() {
        return !mTask.isComplete();
    }

    @Override public boolean isComplete() { return mTask.isComplete(); }
    @Override public boolean isSuccessful() { return mTask.isSuccessful(); }
    @Override public boolean isCanceled() { return mTask.isCanceled(); }
    @Override public T getResult() { return mTask.getResult(); }
    @Override public <X extends Throwable> T getResult(Class<X> vType) throws X { return mTask.getResult(vType); }
    @Override public Exception getException() { return mTask.getException(); }

    @Override public Task<T> addOnSuccessListener(OnSuccessListener<? super T> vListener) {
        mTask.addOnSuccessListener(vListener);
        return this;
    }

    @Override public Task<T> addOnSuccessListener(Executor vExecutor, OnSuccessListener<? super T> vListener) {
        mTask.addOnSuccessListener(vExecutor, vListener);
        return this;
    }

    @Override public Task<T> addOnSuccessListener(Activity vActivity, OnSuccessListener<? super T> vListener) {
        mTask.addOnSuccessListener(vActivity, vListener);
        return this;
    }

    @Override public Task<T> addOnFailureListener(OnFailureListener vListener) {
        mTask.addOnFailureListener(vListener);
        return this;
    }

    @Override public Task<T> addOnFailureListener(Executor vExecutor, OnFailureListener vListener) {
        mTask.addOnFailureListener(vExecutor, vListener);
        return this;
    }

    @Override public Task<T> addOnFailureListener(Activity vActivity, OnFailureListener vListener) {
        mTask.addOnFailureListener(vActivity, vListener);
        return this;
    }

    // Tasks.await ждёт незавершённую задачу и через этого слушателя
    @Override public Task<T> addOnCanceledListener(Executor vExecutor, OnCanceledListener vListener) {
        mTask.addOnCanceledListener(vExecutor, vListener);
        return this;
    }
}

/*
 * Implements the executor contract with an Android Handler bound to the main looper for
 * main-thread work and a SerialExecutor wrapping the supplied executor for ordered work.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import concurrency.SerialExecutor;

public class DefaultAppExecutors implements AppExecutors {

    public final SerialExecutor serialExecutor;
    public final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            postToMainThread(runnable);
        }
    };
    /**
     * Bound to the main looper rather than the caller's thread, so posting works from any thread;
     * each runnable is queued and runs later, never inline.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DefaultAppExecutors(Executor executor) {
        this.serialExecutor = new SerialExecutor(executor);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @Override
    public void executeSerially(Runnable runnable) {
        serialExecutor.execute(runnable);
    }

    @Override
    public SerialExecutor getSerialExecutor() {
        return serialExecutor;
    }

    public void postToMainThread(Runnable command) {
        mainHandler.post(command);
    }

}

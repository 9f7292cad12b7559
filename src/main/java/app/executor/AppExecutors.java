/*
 * Contract for running work on the main thread or in submission order.
 */
package app.executor;

import java.util.concurrent.Executor;

import concurrency.SerialExecutor;

public interface AppExecutors {

    Executor getMainThreadExecutor();

    void executeSerially(Runnable runnable);

    SerialExecutor getSerialExecutor();


}

package com.melvenix.android.network;

import android.os.Handler;
import android.os.Looper;

import com.melvenix.android.network.exception.AbsException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work off the main thread: {@link TaskRunnable#run} on a worker, then success or fail on the
 * main thread. Concurrent tasks run side by side; serial tasks one after another.
 */
public class TaskManager {

    /** Work on a worker thread, then its outcome on the main thread. */
    public interface TaskRunnable<T> {
        void run(T data) throws AbsException;

        void success(T data);

        void fail(T data, AbsException exception);
    }

    /** The tasks of one executor, by id, so that a screen can cancel its own. */
    public static class EngineManager {
        private final ExecutorService executor;
        private final Map<Integer, Future<?>> tasks = new ConcurrentHashMap<Integer, Future<?>>();

        EngineManager(ExecutorService executor) {
            this.executor = executor;
        }

        <T> int submit(final T data, final TaskRunnable<T> runnable) {
            final int id = NEXT_ID.incrementAndGet();
            final FutureTask<Void> future = new FutureTask<Void>(new Runnable() {
                @Override
                public void run() {
                    AbsException error = null;
                    try {
                        runnable.run(data);
                    } catch (AbsException e) {
                        error = e;
                    } catch (RuntimeException e) {
                        error = new AbsException(String.valueOf(e.getMessage()), -1);
                    }
                    final AbsException failure = error;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // A cancelled task reports nothing.
                            if (tasks.remove(id) == null) {
                                return;
                            }
                            if (failure == null) {
                                runnable.success(data);
                            } else {
                                runnable.fail(data, failure);
                            }
                        }
                    });
                }
            }, null);
            tasks.put(id, future);
            executor.execute(future);
            return id;
        }

        /** Cancels a task; its success/fail is not called. */
        public void cancelById(int id, boolean mayInterruptIfRunning) {
            Future<?> f = tasks.remove(id);
            if (f != null) {
                f.cancel(mayInterruptIfRunning);
            }
        }

        /** Runs a local task packet: doTask on a worker, its onSuccess/onFail on the main thread. */
        public <T> int putHttpEngine(final com.melvenix.android.localTask.GJBaseTaskPacket<T> task, final android.content.Context context) {
            final int[] id = new int[1];
            id[0] = submit(task.getData(), new TaskRunnable<T>() {
                public void run(T data) throws AbsException {
                    task.doTask(data, context);
                }

                public void success(T data) {
                    task.onSuccess(id[0], data);
                }

                public void fail(T data, AbsException exception) {
                    task.onFail(id[0], data, exception);
                }
            });
            return id[0];
        }
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final TaskManager INSTANCE = new TaskManager();

    private final EngineManager concurrent = new EngineManager(Executors.newCachedThreadPool());
    private final EngineManager serial = new EngineManager(Executors.newSingleThreadExecutor());

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public EngineManager getConcurrentEngineManager() {
        return concurrent;
    }

    /** Runs the task beside others; returns its id for cancelById. */
    public static <T> int runInConcurrentTaskManager(T data, TaskRunnable<T> runnable) {
        return INSTANCE.concurrent.submit(data, runnable);
    }

    /** Runs the task after the serial tasks queued before it; returns its id. */
    public static <T> int runInSerialTaskManager(T data, TaskRunnable<T> runnable) {
        return INSTANCE.serial.submit(data, runnable);
    }

    /** As runInConcurrentTaskManager(data, runnable); the context is not needed. */
    public static <T> int runInConcurrentTaskManager(T data, TaskRunnable<T> runnable, android.content.Context context) {
        return runInConcurrentTaskManager(data, runnable);
    }
}

// Stand-in for iknow.android.utils' BackgroundExecutor: runs tasks on a thread pool.
package iknow.android.utils.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class BackgroundExecutor {
    private static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(
            Runtime.getRuntime().availableProcessors(), r -> {
                Thread t = new Thread(r, "BackgroundExecutor");
                t.setDaemon(true);
                return t;
            });

    /** Runs task.execute() on the pool once its delay has passed. */
    public static void execute(Task task) {
        POOL.schedule(task::execute, task.delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * A unit of background work. id and serial name it for cancelling and for running in order;
     * nothing here cancels or orders, so only the delay is kept.
     */
    public abstract static class Task {
        final long delayMs;

        public Task(String id, long delayMs, String serial) {
            this.delayMs = delayMs;
        }

        public abstract void execute();
    }
}

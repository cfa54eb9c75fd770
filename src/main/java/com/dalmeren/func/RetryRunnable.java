package com.dalmeren.func;

/**
 * Runs the next round of a convert task: upload again while there is no taskId, else poll.
 */
class RetryRunnable implements Runnable {

    final ConvertActivity.ConvertTask task;

    RetryRunnable(ConvertActivity.ConvertTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}

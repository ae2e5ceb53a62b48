/*
 * Base for named ad schedulers that share an ImageLoadQueue bus and a list of DelayedTask entries.
 * Every interface callback here is an empty default, and dispatchClick forwards an AdRequestEvent
 * to the bus as OnClickResolved. Pausing or freezing saves each task's time left and cancels it on
 * both TaskExecutors and the shared handler. resumeTasks schedules the tasks again from that saved
 * time.
 */
package app.icons;

import app.codec.AdRequestEvent;

import app.image.ImageLoadQueue;

import execution.TaskExecutors;

import handlers.TaskHandlers;

import java.util.concurrent.CopyOnWriteArrayList;

import model.MraidController;

import scheduling.ChipStyleMap;

public abstract class AdScheduler implements Marker, IntSelectionListener, Dispatchable, ProgressListener, MessageListener, Dismissible, Stoppable {
    public final ImageLoadQueue bus;
    /**
     * Copy-on-write iteration runs over a snapshot, so a task that removes itself during a loop
     * does not throw.
     */
    public final CopyOnWriteArrayList tasks;

    public AdScheduler(ImageLoadQueue imageLoadQueue) {
        this.bus = imageLoadQueue;
        this.tasks = new CopyOnWriteArrayList();
    }

    public abstract String getName();

    @Override
    public void onProgress(long j, long j2, float f) {
    }

    @Override
    public void onSelected(Integer num) {
    }

    @Override
    public void dispatch() {
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void onMessage(String str) {
    }

    public void dispatchClick(AdRequestEvent adRequestEvent) {
        this.bus.emit(MraidController.OnClickResolved, adRequestEvent);
    }

    @Override
    public void stop() {
    }

    @Override
    public void onDeselected(Integer num) {
    }

    /**
     * With a deadline of 5000 and a current time of 3000, remaining becomes 2000, and a deadline
     * already passed gives 0; unlike freezeTasks, this also empties the list.
     */
    public void pauseTasks() {
        for (DelayedTask delayedTask : (CopyOnWriteArrayList<DelayedTask>) this.tasks) {
            delayedTask.remaining = Math.max(delayedTask.deadline - System.currentTimeMillis(), 0L);
            TaskExecutors.cancel(delayedTask, true);
            TaskHandlers.handler.removeCallbacks(delayedTask);
        }
        this.tasks.clear();
    }

    /**
     * After freezeTasks the list still holds the tasks, but after pauseTasks it is empty; a
     * remaining of 0 posts the task at once instead of scheduling it with a delay.
     */
    public final void resumeTasks() {
        for (DelayedTask delayedTask : (CopyOnWriteArrayList<DelayedTask>) this.tasks) {
            long j = delayedTask.remaining;
            if (j > 0) {
                ChipStyleMap.schedule(delayedTask, j);
            } else {
                ChipStyleMap.post(delayedTask);
            }
        }
    }

    public final void freezeTasks() {
        for (DelayedTask delayedTask : (CopyOnWriteArrayList<DelayedTask>) this.tasks) {
            delayedTask.remaining = Math.max(delayedTask.deadline - System.currentTimeMillis(), 0L);
            TaskExecutors.cancel(delayedTask, true);
            TaskHandlers.handler.removeCallbacks(delayedTask);
        }
    }
}

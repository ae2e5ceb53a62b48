package ads.waterfall;

import util.Logger2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Реализация {@link Scheduler Scheduler} на основе
 * {@link java.util.concurrent.ScheduledExecutorService ScheduledExecutorService}.
 *
 * <p>Размер пула — от 2 до 4 потоков в зависимости от числа процессоров.</p>
 */
public final class ThreadPoolScheduler implements Scheduler {

    public final ScheduledExecutorService executor;
    /**
     * Example: 8 cores give min(7, 4) = 4 threads; 2 cores give max(2, 1) = 2 threads.
     */
    public static final int POOL_SIZE =
            Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));

    public ThreadPoolScheduler() {
        this.executor = Executors.newScheduledThreadPool(POOL_SIZE);
    }

    /**
     * Планирует задачу на выполнение через delayMs миллисекунд.
     *
     * <p>Возвращает false, если задачу не удалось запланировать.</p>
     */
    public final boolean schedule(Runnable task, long delayMs) {
        // Any throwable, such as rejection after the pool shuts down, is logged and turned into
        // false.
        try {
            this.executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
            return true;
        } catch (Throwable e) {
            Logger2.error(e);
            return false;
        }
    }
}

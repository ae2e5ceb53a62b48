/*
 * A Runnable that splits its work into execute and an onError handler for failures of that work.
 */
package core;

/**
 * A task that does its work in execute() and gets any failure of that work in onError(); run()
 * hands both to CommonHelpers.completeSafely.
 */
public interface CacheParamsContinuation extends Runnable {
    void execute();

    void onError(Throwable e);
}

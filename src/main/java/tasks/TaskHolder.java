/*
 * Holds a screen's two load threads and its pool as untyped slots tagged by kind; nothing here
 * starts or stops them.
 */
package tasks;

/**
 * The load threads of a screen and the pool of its other loads, kept so a reload can call them off.
 */
public final class TaskHolder {
    public final int kind;
    public Object first;
    public Object second;
    public Object executor;

    public TaskHolder(int kind) {
        this.kind = kind;
    }
}

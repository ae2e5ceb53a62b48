/*
 * Runs one of two steps on a StateHolder: phase 0 copies pending into current, and any other phase
 * clears pending, which leaves current untouched.
 */
package app.flags;

public final class ResetTask implements Runnable {
    public final int phase;
    public final StateHolder target;

    public ResetTask(StateHolder target, int phase) {
        this.phase = phase;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.phase) {
            case 0:
                StateHolder holder = this.target;
                holder.current = holder.pending;
                return;
            default:
                this.target.pending = null;
                return;
        }
    }
}

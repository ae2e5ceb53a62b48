/*
 * Delivers one callback to a target picked by mode. Mode 0 passes a ResultCode's code to
 * AdScheduler.dispatchClick, and mode 1 binds a NoOpHandler to a ViewBinder. Other modes hand a
 * String to a MessageListener. run goes through CommonHelpers.completeSafely, and errors go to
 * com.bumptech.glide.f_2.i.
 */
package mirevel;

import app.codec.ResultCode;
import app.icons.AdScheduler;
import app.icons.MessageListener;
import app.icons.TimedTask;
import app.icons.ViewBinder;
import app.sampling.NoOpHandler;
import app.text.CommonHelpers;

public final class CallbackTask2 implements TimedTask {

    @Override
    public final void onError(Throwable e) {
        com.bumptech.glide.f_2.i(e);
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 2:
                CommonHelpers.completeSafely(this);
                return;
            default:
                CommonHelpers.completeSafely(this);
                return;
        }
    }

    @Override
    public final void execute() {
        switch (this.mode) {
            case 0:
                AdScheduler target = (AdScheduler) this.target;
                target.dispatchClick(((ResultCode) this.argument).code);
                return;
            case 1:
                ViewBinder target2 = (ViewBinder) this.target;
                target2.bind((NoOpHandler) this.argument);
                return;
            default:
                MessageListener target3 = (MessageListener) this.target;
                target3.onMessage((String) this.argument);
                return;
}
    }

    /**
     * execute casts target and argument according to mode, so both must match the types above or a
     * ClassCastException is thrown there.
     */
    public CallbackTask2(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    public final int mode;
    public final Object target;
    public final Object argument;
}

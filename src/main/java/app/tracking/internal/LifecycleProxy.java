/*
 * Handles calls to a dynamic proxy of activity lifecycle callbacks, reacting only to the methods
 * named onActivityResumed and onActivityPaused. A resume queues a ResumeTask, and a pause clears
 * the shared deep-link state and queues a PauseTask. Both tasks carry the current clock time and
 * run on the tracker's worker thread, so this handler returns at once. Every call, matched or not,
 * returns null.
 */
package app.tracking.internal;

import app.common.ImageCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class LifecycleProxy implements InvocationHandler {

    public static final int logLevel;

    public final SessionHandler session;

    static {
        logLevel = 0;
        new ImageCallback(LifecycleProxy.class.getSimpleName());
    }

    public LifecycleProxy(SessionHandler session) {
        this.session = session;
        // The session is marked running as soon as the proxy is built, before any lifecycle call
        // arrives.
        session.running = true;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        boolean isResume = "onActivityResumed".equals(method.getName());
        SessionHandler session  = this.session;
        if (isResume) {
            long currentTime = ConfigUtils.clock.currentTimeMillis();
            session.getClass();
            ResumeTask resumeTask = new ResumeTask(session,
                    !SessionTracker.instance.config.sending && !DeepLinkState.getInstance().enabled.booleanValue(), currentTime, 0);
            session.tracker.postToWorker(resumeTask);
        } else if ("onActivityPaused".equals(method.getName())) {
            long currentTime2 = ConfigUtils.clock.currentTimeMillis();
            session.getClass();
            DeepLinkState deepLinkState = DeepLinkState.getInstance();
            deepLinkState.getClass();
            DeepLinkState sharedState = DeepLinkState.instance;
            // Drops any pending deep link on pause, so sendSessionEvent, which reads this flag and
            // URI, no longer reports it on a later session event.
            deepLinkState.enabled = Boolean.FALSE;
            deepLinkState.deepLinkUri = null;
            PauseTask pauseTask = new PauseTask(session, currentTime2, 0);
            session.tracker.postToWorker(pauseTask);
        }
        return null;
    }
}

/*
 * Runs one bonus check as a coroutine body. It reports pending event counters, logs an analytics
 * event, and then decides whether to show a bonus notification. The notification path is taken
 * only when no positive last-interaction time exists. Even then it needs the push cooldown to have
 * passed and the bonus limit to reach the configured threshold.
 */
package app.work;

import app.ads2.Analytics;
import app.di.AppConfig;
import app.di.BonusMode;
import app.di.SessionStore;
import app.permission.NotificationHelper;

import com.dalralin.android.CuApplication;
import com.dalralin.android.bonus.BonusManager;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.analytics.AnalyticsManager;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

public final class BonusCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SessionStore session;

    public BonusCheckCoroutine(SessionStore session, Continuation continuation) {
        super(2, continuation);
        this.session = session;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BonusCheckCoroutine(session, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to the same session and runs it at once with Unit.
        return ((BonusCheckCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure instead of a result.
        kotlin.ResultKt.throwOnFailure(obj);
        NotificationHelper.notifyPendingEvents(session.getCounters());
        Analytics.logEvent(null, "notification_bonusChecked");
        CuApplication app = AnalyticsManager.getApplication();
        long cachedInteractionTime = app.getLastInteractionTime();
        // -1 means the value has not been loaded from preferences yet
        long lastInteractionTime = cachedInteractionTime == -1L ? app.getPrefs().getLong("lastInteractionTime", -1L) : cachedInteractionTime;
        // A positive time, from either the cache or preferences, means the user has interacted,
        // and this branch returns without notifying.
        if (lastInteractionTime > 0L) {
            AppConfig config = AppConfig.INSTANCE;
            if (app.bonusMode == BonusMode.BY_BONUSES_ONLY) {
                TimeUnit.DAYS.toMillis(1L);
            }
            System.currentTimeMillis();
        } else {
            long lastPushTime = app.getPrefs().getLong("lastBonusPushTime", -1L);
            if (lastPushTime > 0L) {
                long noBonusPushDuration = AppConfig.noBonusPushDurationAfterLastPush;
                // BY_BONUSES_ONLY mode fixes the cooldown at one day, which is 86,400,000 ms. For
                // example, a push sent three hours ago gives 10,800,000 ms elapsed, which is below
                // that, so the check ends with no notification. A push time of zero or less skips
                // this test.
                long cooldown = app.bonusMode == BonusMode.BY_BONUSES_ONLY ? TimeUnit.DAYS.toMillis(1L) : noBonusPushDuration;
                if (System.currentTimeMillis() - lastPushTime < cooldown) {
                    return Unit.INSTANCE;
                }
            }
            // The notification is shown only when the bonus limit is at least AppConfig.bonusPush.
            if (BonusManager.getInstance().getLimit() >= AppConfig.bonusPush) {
                NotificationHelper.showBonusNotification();
            }
        }
        return Unit.INSTANCE;
    }
}

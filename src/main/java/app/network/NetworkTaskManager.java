/*
 * Coroutine scope named NetworkTaskManager. Its context combines that name, the job from
 * supervisorJob and DefaultDispatcher.INSTANCE.
 */
package app.network;

import kotlinx.coroutines.BuildersKt;
import scheduling.DefaultDispatcher;

import kotlinx.coroutines.CoroutineName;

public final class NetworkTaskManager extends NetworkTaskScope {
    public NetworkTaskManager() {
        super(new CoroutineName("NetworkTaskManager").plus(BuildersKt.supervisorJob()).plus(DefaultDispatcher.INSTANCE));
    }
}

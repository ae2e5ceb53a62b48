package app.threads;

import com.applovin.shadow.okhttp3.internal.Util;

import java.util.concurrent.ThreadFactory;

import okhttp3.internal._UtilJvmKt;

/**
 * Builds threads through one of two helpers chosen by type; name and daemon flag pass through
 * unchanged.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final int type;
    public final String name;
    public final boolean daemon;

    public NamedThreadFactory(int i, String str, boolean z) {
        this.type = i;
        this.name = str;
        this.daemon = z;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable r) {
        int i = this.type;
        // type 0 builds the thread through the shadowed OkHttp helper, any other type through the plain one
        if (i == 0) {
            return Util.b(this.name, this.daemon, r);
        }
        return _UtilJvmKt.a(this.name, this.daemon, r);
    }
}

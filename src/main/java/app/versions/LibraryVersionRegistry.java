/*
 * Process-wide singleton holding a set of extra library versions, created lazily on the first
 * getInstance call.
 */
package app.versions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class LibraryVersionRegistry {
    private static volatile LibraryVersionRegistry INSTANCE;
    public final HashSet libraries = new HashSet();

    public static LibraryVersionRegistry getInstance() {
        // Double-checked locking: the volatile field gives a lock-free fast path once set, and the
        // second read inside the class lock means racing threads still create only one instance.
        LibraryVersionRegistry registry = INSTANCE;
        if (registry == null) {
            Class<LibraryVersionRegistry> cls = LibraryVersionRegistry.class;
            synchronized (cls) {
                registry = INSTANCE;
                if (registry == null) {
                    registry = new LibraryVersionRegistry();
                    INSTANCE = registry;
                }
            }
        }
        return registry;
    }

    /**
     * Returns a read-only view made under the set's lock; the view is live, so later changes show
     * through it and reads through it are not synchronized.
     */
    public final Set getLibraries() {
        synchronized (libraries) {
            return Collections.unmodifiableSet(libraries);
        }
    }
}

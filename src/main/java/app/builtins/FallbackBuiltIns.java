/*
 * Built-ins instance with no platform-specific filtering. Its static block creates it with a
 * LockedStorage labelled "FallbackBuiltIns" and calls initialize() before storing it in
 * FALLBACK_INSTANCE. The platform filter is AcceptAllChecker, so no declaration is excluded.
 */
package app.builtins;

import app.chat.ui.LockedStorage;
import app.metadata.AcceptAllChecker;
import app.metadata.VisibilityChecker;

import core.BuiltInsBase;

public final class FallbackBuiltIns extends BuiltInsBase {
    public static final FallbackBuiltIns FALLBACK_INSTANCE;

    static {
        FallbackBuiltIns builtIns = new FallbackBuiltIns(new LockedStorage("FallbackBuiltIns"));
        builtIns.initialize();
        FALLBACK_INSTANCE = builtIns;
    }

    @Override
    public final VisibilityChecker getPlatformDependentDeclarationFilter() {
        return AcceptAllChecker.INSTANCE;
    }

    public FallbackBuiltIns(LockedStorage mode) {
        super(mode);
    }
}

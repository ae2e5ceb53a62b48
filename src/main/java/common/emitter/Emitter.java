/*
 * Combines a scope provider and a sink into one type that exposes getScope.
 */
package common.emitter;

import app.util.ScopeProvider;
import app.util.Scope;

import channels.Sink;

public interface Emitter extends ScopeProvider, Sink {
    Scope getScope();
}

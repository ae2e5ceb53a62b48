/*
 * Abstract transform step taking an object and a Continuation, returning a SuspendMarker.
 */
package app.sequence;

import kotlin.coroutines.Continuation;

import suspension.SuspendMarker;

public abstract class Mapper {

    public abstract SuspendMarker transform(Object transformingSequence, Continuation continuation2);
}

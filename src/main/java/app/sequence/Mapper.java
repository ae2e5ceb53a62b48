package app.sequence;

import coroutines.Continuation2;

import suspension.SuspendMarker;

public abstract class Mapper {

    public abstract SuspendMarker transform(Object transformingSequence, Continuation2 continuation2);
}

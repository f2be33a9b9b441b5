/*
 * Base for collectors that receive values, one at a time or from an iterator. collect gets an
 * iterator from the sequence and passes it to emitAll.
 */
package sdk.sequence;

import java.util.Iterator;

import sdk.coroutines.Continuation;
import sdk.intrinsics.Intrinsics;
import sdk.lang.Unit;

/**
 * 序列的收集器
 */
public abstract class SequenceCollector {

    public abstract Object emit(Object value, Continuation continuation);

    public abstract Object emitAll(Iterator iterator, Continuation continuation);

    public final Object collect(Sequence sequence, Continuation continuation) {
        Object result = emitAll(sequence.iterator(), continuation);
        // If emitAll reports suspension, that marker is passed back so the caller can resume
        // later. Otherwise the collection has finished and Unit is returned.
        if (result == Intrinsics.getSuspendedMarker()) return result;
        return Unit.INSTANCE;
    }

}

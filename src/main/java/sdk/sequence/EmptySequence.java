/*
 * A single empty sequence whose iterator is the shared EmptyIterator. drop and take return the
 * same instance, since removing or keeping items of nothing gives nothing for any n.
 */
package sdk.sequence;

import java.util.Iterator;

import sdk.collections.EmptyIterator;

final class EmptySequence implements Sequence, DropTakeSequence {
    public static final EmptySequence EMPTY = new EmptySequence();

    /**
     * A private constructor keeps EMPTY the only instance.
     */
    private EmptySequence() {
    }

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }

    @Override
    public EmptySequence drop(int n) {
        return EMPTY;
    }

    @Override
    public EmptySequence take(int n) {
        return EMPTY;
    }
}

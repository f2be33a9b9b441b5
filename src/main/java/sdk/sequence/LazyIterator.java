package sdk.sequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator that finds each value only when it is asked for.
 */
abstract class LazyIterator implements Iterator {
    // the iterator of the sequence worked on, if any
    protected final Iterator source;
    protected Object value;
    // null until the next value is looked for; then whether there is one
    private Boolean ready;

    LazyIterator() {
        this.source = null;
    }

    LazyIterator(Sequence from) {
        this.source = from.iterator();
    }

    /**
     * Puts the next value in value and returns true, or returns false when there is none.
     */
    abstract boolean advance();

    @Override
    public boolean hasNext() {
        if (ready == null) ready = advance();
        return ready;
    }

    @Override
    public Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        ready = null;
        return value;
    }
}

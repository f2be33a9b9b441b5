package sdk.sequence;

import java.util.Iterator;

import sdk.functions.Function0;

public abstract class SequenceFactories {

    /**
     * The iterator can be walked only once, so the sequence can be iterated only once.
     */
    public static Sequence asSequence(Iterator iterator) {
        return constrainOnce(() -> iterator);
    }

    /**
     * The values of nextFunction up to the first null; iterated once only.
     */
    public static Sequence generateSequence(Function0 nextFunction) {
        return constrainOnce(() -> new LazyIterator() {
            @Override
            boolean advance() {
                value = nextFunction.invoke();
                return value != null;
            }
        });
    }

    /**
     * A second iterator() throws IllegalStateException.
     */
    public static Sequence constrainOnce(Sequence sequence) {
        return new Sequence() {
            private Sequence source = sequence;

            @Override
            public Iterator iterator() {
                Sequence once = source;
                if (once == null) throw new IllegalStateException("This sequence can be consumed only once.");
                source = null;
                return once.iterator();
            }
        };
    }
}

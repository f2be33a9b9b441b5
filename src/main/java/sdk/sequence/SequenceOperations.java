package sdk.sequence;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import sdk.functions.Function1;
import sdk.functions.Function2;

/**
 * Operations on sequences. All but toList and joinToString are lazy: they work as their result is
 * iterated, each iteration afresh from the source.
 */
public abstract class SequenceOperations {

    public static Iterable asIterable(Sequence sequence) {
        return sequence::iterator;
    }

    public static Sequence drop(Sequence sequence, int n) {
        return dropOrTake(sequence, n, true);
    }

    public static Sequence take(Sequence sequence, int n) {
        return dropOrTake(sequence, n, false);
    }

    // drop skips the first n values, take stops after them.
    private static Sequence dropOrTake(Sequence sequence, int n, boolean drop) {
        if (n < 0) throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        if (n == 0) return drop ? sequence : EmptySequence.EMPTY;
        if (sequence instanceof DropTakeSequence) {
            DropTakeSequence own = (DropTakeSequence) sequence;
            return drop ? own.drop(n) : own.take(n);
        }
        return () -> new LazyIterator(sequence) {
            // values still to skip (drop) or still to give (take)
            private int left = n;

            @Override
            boolean advance() {
                for (; drop && left > 0 && source.hasNext(); left--) source.next();
                if ((!drop && left-- == 0) || !source.hasNext()) return false;
                value = source.next();
                return true;
            }
        };
    }

    // The values for which predicate gives sendWhen.
    private static Sequence filtering(Sequence sequence, Function1 predicate, boolean sendWhen) {
        return () -> new LazyIterator(sequence) {
            @Override
            boolean advance() {
                while (source.hasNext()) {
                    value = source.next();
                    if ((Boolean) predicate.invoke(value) == sendWhen) return true;
                }
                return false;
            }
        };
    }

    public static Sequence filter(Sequence sequence, Function1 predicate) {
        return filtering(sequence, predicate, true);
    }

    public static Sequence filterNot(Sequence sequence, Function1 predicate) {
        return filtering(sequence, predicate, false);
    }

    public static Sequence takeWhile(Sequence sequence, Function1 predicate) {
        return () -> new LazyIterator(sequence) {
            @Override
            boolean advance() {
                if (!source.hasNext()) return false;
                value = source.next();
                return (Boolean) predicate.invoke(value);
            }
        };
    }

    public static Sequence map(Sequence sequence, Function1 transform) {
        return () -> new LazyIterator(sequence) {
            @Override
            boolean advance() {
                if (!source.hasNext()) return false;
                value = transform.invoke(source.next());
                return true;
            }
        };
    }

    /**
     * The running fold: initial first, then operation(accumulated, value) after each value.
     */
    public static Sequence fold(Sequence sequence, Object initial, Function2 operation) {
        return () -> new LazyIterator(sequence) {
            private boolean started;

            @Override
            boolean advance() {
                if (!started) {
                    started = true;
                    value = initial;
                    return true;
                }
                if (!source.hasNext()) return false;
                value = operation.invoke(value, source.next());
                return true;
            }
        };
    }

    /**
     * Sorts a copy of the values when iteration starts.
     */
    public static Sequence sortedWith(Sequence sequence, Comparator comparator) {
        return () -> {
            List list = toList(sequence);
            list.sort(comparator);
            return list.iterator();
        };
    }

    public static List toList(Sequence sequence) {
        List list = new ArrayList();
        for (Iterator iterator = sequence.iterator(); iterator.hasNext(); ) list.add(iterator.next());
        return list;
    }

    /**
     * Each set bit of mask stands for an argument left out: 1 separator (", "), 2 prefix (""),
     * 4 postfix (""), 8 limit (-1, no limit), 16 truncated ("..."), 32 transform (none). Past
     * limit values, truncated is written in their place. marker is not read.
     */
    public static String joinToString$default(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        if ((mask & 1) != 0) separator = ", ";
        if ((mask & 2) != 0) prefix = "";
        if ((mask & 4) != 0) postfix = "";
        if ((mask & 8) != 0) limit = -1;
        if ((mask & 16) != 0) truncated = "...";
        if ((mask & 32) != 0) transform = null;
        StringBuilder buffer = new StringBuilder(prefix);
        int count = 0;
        for (Iterator iterator = sequence.iterator(); iterator.hasNext(); ) {
            Object element = iterator.next();
            if (++count > 1) buffer.append(separator);
            if (limit >= 0 && count > limit) {
                buffer.append(truncated);
                break;
            }
            buffer.append(transform != null ? transform.invoke(element) : element);
        }
        return buffer.append(postfix).toString();
    }
}

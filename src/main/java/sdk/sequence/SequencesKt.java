/*
 * A static facade with no logic of its own. Each method forwards its arguments unchanged to
 * SequenceBuilders, SequenceFactories or SequenceOperations and returns that result. Whatever
 * checks or laziness the operations have comes from those classes.
 */
package sdk.sequence;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import sdk.functions.Function0;
import sdk.functions.Function1;
import sdk.functions.Function2;

public abstract class SequencesKt extends SequenceOperations {

    /**
     * Sends the call to SequenceBuilders, whereas generateSequence below goes to
     * SequenceFactories.
     */
    public static Sequence generate(Function2 nextFunction) {
        return SequenceBuilders.generate(nextFunction);
    }

    /**
     * Wraps an existing iterator. Any iterate-once limit depends on SequenceFactories, not on this
     * method.
     */
    public static Sequence asSequence(Iterator iterator) {
        return SequenceFactories.asSequence(iterator);
    }

    public static Sequence constrainOnce(Sequence sequence) {
        return SequenceFactories.constrainOnce(sequence);
    }

    public static Sequence generateSequence(Function0 nextFunction) {
        return SequenceFactories.generateSequence(nextFunction);
    }

    public static Iterable asIterable(Sequence sequence) {
        return SequenceOperations.asIterable(sequence);
    }

    public static Sequence drop(Sequence sequence, int n) {
        return SequenceOperations.drop(sequence, n);
    }

    public static Sequence filter(Sequence sequence, Function1 predicate) {
        return SequenceOperations.filter(sequence, predicate);
    }

    /**
     * mask and marker are passed through untouched, along with the other arguments. This class
     * does not decide which of them are used.
     */
    public static String joinToString$default(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return SequenceOperations.joinToString$default(sequence, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static Sequence filterNot(Sequence sequence, Function1 predicate) {
        return SequenceOperations.filterNot(sequence, predicate);
    }

    /**
     * Returns whatever SequenceOperations.map builds. No element is transformed by this method
     * itself.
     */
    public static Sequence map(Sequence sequence, Function1 transform) {
        return SequenceOperations.map(sequence, transform);
    }

    /**
     * Forwards initial and operation as given and returns the Sequence produced by
     * SequenceOperations.
     */
    public static Sequence fold(Sequence sequence, Object initial, Function2 operation) {
        return SequenceOperations.fold(sequence, initial, operation);
    }

    public static Sequence sortedWith(Sequence sequence, Comparator comparator) {
        return SequenceOperations.sortedWith(sequence, comparator);
    }

    public static Sequence take(Sequence sequence, int n) {
        return SequenceOperations.take(sequence, n);
    }

    public static Sequence takeWhile(Sequence sequence, Function1 predicate) {
        return SequenceOperations.takeWhile(sequence, predicate);
    }

    /**
     * Collection into a List happens entirely in SequenceOperations.toList.
     */
    public static List toList(Sequence sequence) {
        return SequenceOperations.toList(sequence);
    }
}

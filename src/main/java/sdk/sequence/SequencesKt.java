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
    public static Sequence asSequence(Iterator $this$asSequence) {
        return SequenceFactories.asSequence($this$asSequence);
    }

    public static Sequence constrainOnce(Sequence $this$constrainOnce) {
        return SequenceFactories.constrainOnce($this$constrainOnce);
    }

    public static Sequence generateSequence(Function0 nextFunction) {
        return SequenceFactories.generateSequence(nextFunction);
    }

    public static Iterable asIterable(Sequence $this$asIterable) {
        return SequenceOperations.asIterable($this$asIterable);
    }

    public static Sequence drop(Sequence $this$drop, int n) {
        return SequenceOperations.drop($this$drop, n);
    }

    public static Sequence filter(Sequence $this$filter, Function1 predicate) {
        return SequenceOperations.filter($this$filter, predicate);
    }

    /**
     * mask and marker are passed through untouched, along with the other arguments. This class
     * does not decide which of them are used.
     */
    public static String joinToString$default(Sequence $this$joinToString, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return SequenceOperations.joinToString$default($this$joinToString, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static Sequence filterNot(Sequence $this$filterNot, Function1 predicate) {
        return SequenceOperations.filterNot($this$filterNot, predicate);
    }

    /**
     * Returns whatever SequenceOperations.map builds. No element is transformed by this method
     * itself.
     */
    public static Sequence map(Sequence $this$map, Function1 transform) {
        return SequenceOperations.map($this$map, transform);
    }

    /**
     * Forwards initial and operation as given and returns the Sequence produced by
     * SequenceOperations.
     */
    public static Sequence fold(Sequence $this$fold, Object initial, Function2 operation) {
        return SequenceOperations.fold($this$fold, initial, operation);
    }

    public static Sequence sortedWith(Sequence $this$sortedWith, Comparator comparator) {
        return SequenceOperations.sortedWith($this$sortedWith, comparator);
    }

    public static Sequence take(Sequence $this$take, int n) {
        return SequenceOperations.take($this$take, n);
    }

    public static Sequence takeWhile(Sequence $this$takeWhile, Function1 predicate) {
        return SequenceOperations.takeWhile($this$takeWhile, predicate);
    }

    /**
     * Collection into a List happens entirely in SequenceOperations.toList.
     */
    public static List toList(Sequence $this$toList) {
        return SequenceOperations.toList($this$toList);
    }
}

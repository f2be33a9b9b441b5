/*
 * Exercises lazy sequences: the first test shows a pipeline pulling source elements only as the
 * terminal toList asks for them, the second covers transforming and joining operations on one
 * reusable sequence, and the third builds sequences from a suspending generator, an iterator and a
 * supplier that ends on null.
 */
package sdk.sequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

import sdk.coroutines.Continuation;

public class SequencesKtTest {
    private static Sequence of(Object... values) {
        // Each iterator() call starts a fresh walk over the same values, so one sequence can be
        // consumed many times, as operations() relies on.
        return () -> Arrays.asList(values).iterator();
    }

    @Test
    public void operationsPullOnlyWhatTheyNeed() {
        List<Object> pulled = new ArrayList<>();
        Sequence source = SequencesKt.map(of(5, 1, 4, 2), v -> {
            pulled.add(v);
            return (Integer) v * 10;
        });
        Sequence firstTwo = SequencesKt.take(SequencesKt.filter(source, v -> (Integer) v > 10), 2);
        // Nothing runs until a terminal operation: building map, filter and take pulls no element.
        assertEquals(List.of(), pulled);
        assertEquals(List.of(50, 40), SequencesKt.toList(firstTwo));
        // 5 maps to 50 and passes, 1 maps to 10 and fails the > 10 test, 4 maps to 40 and fills
        // take(2), so 2 is never pulled.
        assertEquals(List.of(5, 1, 4), pulled);
    }

    @Test
    public void operations() {
        Sequence s = of(5, 1, 4, 2, 3);
        assertEquals(List.of(1, 2), SequencesKt.toList(SequencesKt.sortedWith(
                SequencesKt.filterNot(s, v -> (Integer) v > 2), Comparator.naturalOrder())));
        assertEquals(List.of(4, 2, 3), SequencesKt.toList(SequencesKt.drop(s, 2)));
        assertEquals(List.of(5, 1, 4), SequencesKt.toList(SequencesKt.takeWhile(s, v -> (Integer) v != 2)));
        // This fold yields every running total, starting from the initial value: 0, 0+5=5, 5+1=6,
        // 10, 12, 15.
        assertEquals(List.of(0, 5, 6, 10, 12, 15), SequencesKt.toList(SequencesKt.fold(s, 0, (a, v) -> (Integer) a + (Integer) v)));
        assertEquals(List.of(), SequencesKt.toList(SequencesKt.drop(SequencesKt.take(s, 0), 1)));
        assertEquals(5, SequencesKt.asIterable(s).iterator().next());
        assertEquals("5, 1, 4, 2, 3", SequencesKt.joinToString$default(s, null, null, null, 0, null, null, 63, null));
        // Limit 2 keeps n5 and n1, then the truncation mark ~ stands for the rest before the
        // postfix is added.
        assertEquals("<n5-n1-~>", SequencesKt.joinToString$default(s, "-", "<", ">", 2, "~", v -> "n" + v, 0, null));
        assertThrows(IllegalArgumentException.class, () -> SequencesKt.drop(s, -1));
        assertThrows(IllegalArgumentException.class, () -> SequencesKt.take(s, -1));
    }

    @Test
    public void generatedSequences() {
        Sequence generated = SequencesKt.generate((collector, continuation) -> {
            ((SequenceCollector) collector).emit("a", (Continuation) continuation);
            return ((SequenceCollector) collector).collect(of("b", "c"), (Continuation) continuation);
        });
        assertEquals(List.of("a", "b", "c"), SequencesKt.toList(generated));
        assertEquals(List.of(1, 2), SequencesKt.toList(SequencesKt.asSequence(List.of(1, 2).iterator())));
        int[] n = {0};
        Sequence counted = SequencesKt.generateSequence(() -> n[0] < 3 ? ++n[0] : null);
        assertEquals(List.of(1, 2, 3), SequencesKt.toList(counted));
        // A generateSequence result hands out only one iterator, so asking for a second throws.
        assertThrows(IllegalStateException.class, counted::iterator);
    }
}

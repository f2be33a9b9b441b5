/*
 * Checks that a time mark measures real elapsed nanoseconds and that saturated subtraction treats
 * Long.MAX_VALUE and Long.MIN_VALUE as positive and negative infinity.
 */
package timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MonotonicTimeSourceTest {
    @Test
    public void markMeasuresElapsedTime() throws Exception {
        TimeMark mark = MonotonicTimeSource.INSTANCE.markNow();
        Thread.sleep(20);
        long elapsed = mark.elapsedNow();
        // 20 ms of sleep is at least 20,000,000 ns; the upper bound only rules out absurd
        // readings.
        assertTrue(elapsed >= 20_000_000L && elapsed < 10_000_000_000L);
    }

    @Test
    public void differencesSaturateAtInfinity() {
        long inf = Long.MAX_VALUE;
        assertEquals(7, TimeMathKt.differenceSaturated(12, 5));
        assertEquals(0, TimeMathKt.differenceSaturated(inf, inf));
        // A finite value minus positive infinity clamps to Long.MIN_VALUE.
        assertEquals(-inf - 1, TimeMathKt.differenceSaturated(5, inf));
        assertEquals(-inf - 1, TimeMathKt.differenceSaturated(-inf - 1, 5));
        // the true difference is inf + 1
        assertEquals(inf, TimeMathKt.differenceSaturated(inf - 1, -2));
        assertEquals(inf, MonotonicTimeSource.INSTANCE.elapsedSince(-inf - 1));
    }
}

/*
 * Checks that DoubleCheckProvider.wrap calls the wrapped provider only once and then returns the
 * cached value. It also checks that an already wrapped provider comes back unchanged and that null
 * is rejected with NullPointerException.
 */
package sdk.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import javax.inject.Provider;

import org.junit.Test;

public class DoubleCheckProviderTest {
    @Test
    public void computesOnceAndWrapsOnce() {
        // The counter lives in an array so the lambda can increment it.
        int[] calls = {0};
        Provider<Integer> wrapped = DoubleCheckProvider.wrap(() -> ++calls[0]);
        assertEquals(1, (int) wrapped.get());
        assertEquals(1, (int) wrapped.get());
        assertEquals(1, calls[0]);
        assertSame(wrapped, DoubleCheckProvider.wrap(wrapped));
        assertThrows(NullPointerException.class, () -> DoubleCheckProvider.wrap(null));
    }
}

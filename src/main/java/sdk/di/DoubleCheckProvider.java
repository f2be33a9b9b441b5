/*
 * Wraps a Provider so its value is computed at most once and then returned on every later get.
 * wrap returns a DoubleCheckProvider unchanged rather than nesting wrappers. get uses
 * double-checked locking on the volatile value field, calls the wrapped provider under the lock,
 * checks the result with resolveRecursive, and then drops the wrapped provider.
 */
package sdk.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * 包装器，使被包装的Provider只会获取一次值
 * 使用{@link #wrap(Provider)}方法来包装一个Provider
 */
public final class DoubleCheckProvider<T> implements Provider<T> {

    /**
     * A private sentinel that marks "not yet computed". This lets a null result from the wrapped
     * provider still be cached.
     */
    private static final Object UNINITIALIZED = new Object();

    // 被包装的Provider，取值后置空
    private volatile Provider<T> provider;
    private volatile Object value = UNINITIALIZED;

    private DoubleCheckProvider(Provider<T> provider) {
        this.provider = provider;
    }

    //将一个Provider包装成DoubleCheckProvider，该函数是幂等的
    public static <P extends Provider<T>, T> Provider<T> wrap(P provider) {
        // Rejects a null provider at wrap time instead of at the first get.
        Preconditions.checkNotNull(provider);
        if (provider instanceof DoubleCheckProvider) {
            // 防止重复包装
            return provider;
        }
        return new DoubleCheckProvider<>(provider);
    }

    public static Object resolveRecursive(Object provided, Object actual) {
        // Example: if provider.get() re-entered this get and stored value A, and the outer call
        // then returns B, the two differ and this throws. If both are the same object, or nothing
        // was stored, actual is accepted.
        if (provided != UNINITIALIZED && provided != actual) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning "
                    + "different results: " + provided + " & " + actual + ". This is likely "
                    + "due to a circular dependency.");
        }
        return actual;
    }

    @Override
    public T get() {
        // Reads the volatile field once into a local, so the fast path after initialisation costs
        // a single volatile read.
        Object local = value;
        if (local == UNINITIALIZED) {
            synchronized (this) {
                local = value;
                if (local == UNINITIALIZED) {
                    // DCL：只调用一次provider的get
                    local = provider.get();
                    value = resolveRecursive(value, local);
                    // 释放对provider的引用
                    provider = null;
                }
            }
        }
        // An unchecked cast. The stored value always comes from a Provider<T>.
        return (T) local;
    }
}

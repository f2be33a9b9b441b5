/*
 * Stand-in for Google Play services' Task, not the real library: an already finished task with a
 * result or an error.
 */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception error;

    private Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forError(Exception error) {
        return new Task<>(null, error);
    }

    public <X extends Throwable> T getResult(Class<X> errorType) throws X {
        if (error == null) return result;
        if (errorType.isInstance(error)) throw errorType.cast(error);
        throw new IllegalStateException(error);
    }
}

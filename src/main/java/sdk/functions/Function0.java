/*
 * Callback taking no arguments and returning an untyped Object result.
 */
package sdk.functions;

public interface Function0 {
    Object invoke();
}

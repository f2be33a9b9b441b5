/*
 * Untyped single-argument callback: one Object in, one Object out.
 */
package sdk.functions;

public interface Function1 {
    Object invoke(Object p1);
}

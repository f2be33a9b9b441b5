/*
 * Untyped two-argument callback whose invoke returns an Object.
 */
package sdk.functions;

public interface Function2 {
    Object invoke(Object p1, Object p2);
}

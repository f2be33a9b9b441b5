package sdk.coroutines;

/**
 * Where a suspended computation reports back.
 */
public interface Continuation {
}

package sdk.sequence;

/**
 * A sequence that does its own drop and take.
 */
public interface DropTakeSequence extends Sequence {
    Sequence drop(int n);

    Sequence take(int n);
}

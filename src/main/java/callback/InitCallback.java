package callback;

/**
 * The result of starting an SDK: true once it is ready, false when it could not start.
 */
public interface InitCallback {
    void onInitResult(boolean success);
}

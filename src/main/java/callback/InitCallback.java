package callback;

/**
 * Reports whether an initialisation succeeded.
 */
public interface InitCallback {
    void onInitResult(boolean success);
}

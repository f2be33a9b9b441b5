package bindcallback;

import bindmodel.BindQueryResult;

/**
 * Result of a binding query: the binding found, or the failure code and message.
 */
public interface BindQueryListener {
    void onSuccess(BindQueryResult result);

    void onFailed(String err, String msg);
}

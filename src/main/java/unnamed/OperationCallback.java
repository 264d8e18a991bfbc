/*
 * Callback reporting an operation's success, or failure with message and cause.
 */
package unnamed;

public interface OperationCallback {

    void onSuccess();

    void onError(String message, Throwable throwable);

}

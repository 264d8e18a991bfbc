/*
 * Receives a request's outcome: the result on success, or the result with its error on failure.
 */
package unnamed;

public interface RequestCallback {

	void onSuccess(RequestResult response);

	void onFailure(RequestResult response, Throwable outError);

}

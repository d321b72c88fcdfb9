/*
 * Lifecycle callbacks for one request: start, completion with a result, error code and message,
 * and send progress.
 */
package example.neml.com.errorloggingmanager.interfaces;

public interface RequestCallback {
    void onStart();

    void onComplete(Object result);

    void onError(int errorCode, String errorMessage);

    void onProgress(int currentSent, int totalToSend);

}

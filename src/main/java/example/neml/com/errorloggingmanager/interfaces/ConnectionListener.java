/*
 * Receives results from IssueReportConnectionManager's worker thread: progress per packet, the
 * final response text, or socket errors.
 */
package example.neml.com.errorloggingmanager.interfaces;

public interface ConnectionListener {

    void onReceivePacket(int currentSequenceNumber, int totalSequenceNumber);

    void notifyReadCompleted(String resData);

    void notifySocketError(boolean isConnectionError);
}

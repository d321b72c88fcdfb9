/*
 * Serializable holder for one failed request, with every field kept as a string: transaction code,
 * parameters, error code and message, date-time and status. ReportErrorService gets a list of
 * these from DatabaseStuff.getAllIssues and hands each one to ErrorReportHandler.sendError.
 */
package example.neml.com.errorloggingmanager.models;

import java.io.Serializable;

public class ModelReportIssue implements Serializable {

    /**
     * Fixed so that serialized instances still match after the class is recompiled; changing it
     * makes objects serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 6561837562978248707L;
    private String requestTransCode;
    /**
     * No constructor sets this field; it stays null until setRequestStatus is called.
     */
    private String requestStatus;
    private String errorCode;
    private String errorMessage;
    private String requestDateTime;
    private String requestParams;

    public ModelReportIssue(String requestTransCode, String requestParams, String errorCode, String errorMessage, String requestDateTime) {
        this.requestTransCode = requestTransCode;
        this.requestParams = requestParams;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.requestDateTime = requestDateTime;
    }

    /**
     * Same as the five-argument constructor except that requestDateTime is left null.
     */
    public ModelReportIssue(String requestTransCode, String requestParams, String errorCode, String errorMessage) {
        this.requestTransCode = requestTransCode;
        this.requestParams = requestParams;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Leaves every field null, for filling through the setters.
     */
    public ModelReportIssue() {
    }

    public String getRequestTransCode() {
        return requestTransCode;
    }

    public void setRequestTransCode(String requestTransCode) {
        this.requestTransCode = requestTransCode;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getRequestDateTime() {
        return requestDateTime;
    }

    public void setRequestDateTime(String requestDateTime) {
        this.requestDateTime = requestDateTime;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }
}

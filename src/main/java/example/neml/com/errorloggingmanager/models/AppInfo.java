package example.neml.com.errorloggingmanager.models;

/**
 * Who is reporting errors: the app, its version, the user and device, and which server
 * environment (SIT or UAT) the app is connected to. Center and state are not set by the app, so
 * they stay null and are reported blank.
 */
public class AppInfo {
    private String appCode;
    private String appVersion;
    private boolean SITConnected;
    private boolean UATConnected;
    private String userId;
    private String instanceId;
    private String mobileNumber;
    private String center;
    private String state;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public boolean isSITConnected() {
        return SITConnected;
    }

    public void setSITConnected(boolean SITConnected) {
        this.SITConnected = SITConnected;
    }

    public boolean isUATConnected() {
        return UATConnected;
    }

    public void setUATConnected(boolean UATConnected) {
        this.UATConnected = UATConnected;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getCenter() {
        return center;
    }

    public String getState() {
        return state;
    }
}

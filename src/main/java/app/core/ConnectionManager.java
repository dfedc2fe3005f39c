/*
 * Plain field holder whose values are all display text. Each field starts as "", so one that is
 * never set reads as empty text, not null.
 */
package app.core;

/**
 * Device facts of an agent that is a phone, as its device-info answer gives them (SystemActivity).
 */
public class ConnectionManager {
    public String phoneNumber = "";
    public String operatorName = "";
    public String rootingInfo = "";
    public String modelName = "";
    public String firmwareVersion = "";
    public String osVersion = "";
    public String batteryStatus = "";
    public String internalStorageSize = "";
    public String externalStorageSize = "";
    public String mobileSpeed = "";
    public String wifiSpeed = "";
    public String memoryState = "";
    public String simSerialNumber = "";
    public String buildNumber = "";
    public String imei = "";
    public String languageSetState = "";
    public String apkVersion = "";
}

/*
 * A plain record of an agent computer's system facts; every field starts as "" so views can show
 * it before any answer arrives, and nothing here parses or checks the values.
 */
package app.core;

/**
 * System facts of the agent computer, as its system-info answer gives them (SystemActivity).
 */
public class AppStorage {
    public String machineName = "";
    public String systemModel = "";
    public String systemManufacturer = "";
    public String cpu = "";
    public String cpuArchitecture = "";
    public String memory = "";
    public String productName = "";
    public String productVersion = "";
    public String productId = "";
    public String winPlatform = "";
    public String ieVersion = "";
    public String registerUserName = "";
    public String registerOrgName = "";
    public String systemUpTime = "";
    public String bootUpTime = "";
    public String winSockVersion = "";
    public String winSockDescription = "";
}

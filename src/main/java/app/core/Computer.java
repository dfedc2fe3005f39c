/*
 * Plain holder of one agent row. Its text fields start as "", so an unset value reads as empty
 * text rather than null. getViewType lets the adapter choose the row's layout from viewType.
 */
package app.core;

/**
 * One row of ComputerListAdapter: what the agent page shows of an agent, and which part of the
 * page the row is (0 the whole page, 1 the network part, 2 the access part).
 */
public class Computer {
    public String name = "";
    public String explanation = "";
    /** 1 online. */
    public int status;
    public String typeCode = "";
    public String osName = "";
    /** "0"/"2" Windows, "1" Mac, "3" Android. */
    public String osType = "";
    public String localIp = "";
    public String subnetMask = "";
    public String globalIp = "";
    public String macAddress = "";
    public String lastAccessTime = "";
    public String regTime = "";
    public String lastUser = "";
    /**
     * Defaults to 0, the whole-page layout, unless it is set.
     */
    public int viewType;

    public int getViewType() {
        return viewType;
    }
}

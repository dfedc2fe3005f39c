/*
 * Mutable holder with public fields; every string starts empty.
 */
package com.raltetix.data;

/**
 * The logged-in user: what was typed at login and what the server answered about the account.
 */
public class UserInfoVO {
    public String bizId = "";
    public String userId = "";
    public String password = "";
    /** The account typed on the agent login screen. */
    public String agentId = "";
    public String agentPassword = "";

    /**
     * Replaces both agent fields in one call.
     */
    public void setAgentAccount(String id, String password) {
        agentId = id;
        agentPassword = password;
    }
    /**
     * Separate from AppProperty.userKey; nothing in this class copies between the two.
     */
    public String userKey = "";
    public String userName = "";
    public String email = "";
    public String phoneNumber = "";
    /** The account may not file remote-access requests. */
    public boolean requestFormDisabled;
}

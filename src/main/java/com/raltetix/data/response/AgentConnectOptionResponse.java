/*
 * Maps six connection-option keys from a response onto string fields through ResponseField
 * annotations; none has an initializer, so each field stays null unless its key is mapped in.
 */
package com.raltetix.data.response;

import app.core.ResponseField;

@SuppressWarnings("unused")
public class AgentConnectOptionResponse extends BaseResponse {
    @ResponseField(value = "NETWORKMODE")
    public String networkMode;

    @ResponseField(value = "SCREENCOLOR")
    public String screenColor;

    @ResponseField(value = "AUTOBLANKSCREEN")
    public String autoBlankScreen;

    @ResponseField(value = "SESSIONSSL")
    public String sessionSsl;

    @ResponseField(value = "AUTOSYSTEMLOCK")
    public String autoSystemLock;

    @ResponseField(value = "CONTROLMODE")
    public String controlMode;
}

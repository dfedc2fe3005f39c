/*
 * Maps agent state keys to strings; EXPIRED defaults to "0", AGENT to null and the mixed-case
 * useVrvdViewerMode key to "true" until set.
 */
package com.raltetix.data.response;

import app.core.ResponseField;

/**
 * 에이전트 상태 조회 응답.
 */
@SuppressWarnings("unused")
public class AgentStateResponse extends BaseResponse {

    @ResponseField(value = "STATUS")
    public String status;

    @ResponseField(value = "EXPIRED")
    public String expired = "0";

    @ResponseField(value = "AGENT")
    public String agent = null;

    @ResponseField(value = "useVrvdViewerMode")
    public String useVrvdViewerMode = "true";

}

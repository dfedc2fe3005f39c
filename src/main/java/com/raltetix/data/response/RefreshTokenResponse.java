/*
 * Holds a refreshed access token under the camel-case key "accessToken", empty rather than null
 * when unset.
 */
package com.raltetix.data.response;

import app.core.ParseKey;

public class RefreshTokenResponse extends BaseResponse {
    @ParseKey("accessToken")
    public String accessToken = "";
}

/*
 * Holds the TOKEN value from a reply, null until the response fills it.
 */
package com.raltetix.data.response;

import app.core.ParseKey;

public class TokenResponse extends BaseResponse {
    @ParseKey("TOKEN")
    public String token = null;
}

/*
 * Carries a reply whose only payload is the DATA value, null until filled.
 */
package com.raltetix.data.response;

import app.core.ParseKey;

public class DataResponse extends BaseResponse {
    @ParseKey("DATA")
    public String data = null;
}

/*
 * Maps one email value, under the same "email" key for both Gson and the app's own JSON mapping.
 */
package com.raltetix.data.response;

import com.google.gson.annotations.SerializedName;

import app.core.JsonField;

public class EmailAuthRequestResponse extends BaseResponse {
    @JsonField("email")
    @SerializedName("email")
    public String email;
}

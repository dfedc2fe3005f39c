/*
 * Holds the result fields shared by all replies, named both for the ParseKey parser and for Gson,
 * and turns the string code into an int check. errorCode starts as "0", so an instance that no
 * parser has touched counts as a success.
 */
package com.raltetix.data.response;

import com.google.gson.annotations.SerializedName;
import com.raltetix.rscommon.parser.data.ParserDataModel;

import app.core.ParseKey;
import app.core.ResponseException;
import app.core.StringUtils;

/**
 * Fields every server answer carries. resultCode 0 (or none) is success; any other code is an
 * error that ResponseException turns into a message.
 */
public class BaseResponse extends ParserDataModel {
    @ParseKey("resultCode")
    @SerializedName("resultCode")
    public String errorCode = "0";

    @ParseKey("detCode")
    @SerializedName("detCode")
    public String detCode;

    @ParseKey("errorMessage")
    @SerializedName("errorMessage")
    public String errorMessage;

    @ParseKey("detailMessage")
    @SerializedName("detailMessage")
    public String detailMessage;

    @ParseKey("result")
    @SerializedName("result")
    public String result;

    public int getErrorCode() {
        return StringUtils.parseInt(errorCode, 0);
    }

    public int getDetailCode() {
        return StringUtils.parseInt(detCode, 0);
    }

    /** Throws the answer's error, if it is one. */
    public void checkResult() throws ResponseException {
        // Success means getErrorCode() == 0 exactly; a code that parses to 100, for example,
        // throws.
        if (!isSuccess()) {
            throw new ResponseException(this);
        }
    }

    public boolean isSuccess() {
        return getErrorCode() == 0;
    }
}

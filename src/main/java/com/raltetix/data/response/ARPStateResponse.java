/*
 * Field initializers give POWERSTATE "0" and DATA null until a response value is mapped in.
 */
package com.raltetix.data.response;

import app.core.ResponseField;

@SuppressWarnings("unused")
public class ARPStateResponse extends BaseResponse {
    @ResponseField(value = "POWERSTATE")
    public String powerState = "0";

    @ResponseField(value = "DATA")
    public String data = null;
}

/*
 * Carries bizId and webId from a web login, both starting empty, alongside BaseResponse's result
 * fields.
 */
package com.raltetix.data.response.docomo;

import com.raltetix.data.response.BaseResponse;

/** What the d ACCOUNT login page hands the app (MobileAppResult bridge): the company id and the encrypted web id. */
public class DocomoLoginInfoResponse extends BaseResponse {
    public String bizId = "";
    public String webId = "";
}

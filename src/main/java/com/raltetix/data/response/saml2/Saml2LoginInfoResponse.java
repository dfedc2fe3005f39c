/*
 * Same two fields as the other web-login answer, both starting empty, alongside BaseResponse's
 * result fields.
 */
package com.raltetix.data.response.saml2;

import com.raltetix.data.response.BaseResponse;

/** What the SAML2 login page hands the app (MobileAppResult bridge): the company id and the encrypted web id. */
public class Saml2LoginInfoResponse extends BaseResponse {
    public String bizId = "";
    public String webId = "";
}

/*
 * Gson model carrying a single caution string, empty when the key is absent.
 */
package com.raltetix.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SecurityAgreementResponse : BaseResponse()
{
    @SerializedName( "caution" )
    @Expose
    var caution : String = ""
}

package com.raltetix.data.response

import app.core.Tracked
import com.google.gson.annotations.SerializedName

class SecurityAgreementResponse : BaseResponse()
{
    /**
     * Defaults to an empty string, not null, when the key is absent.
     */
    @SerializedName( "caution" )
    @Tracked
    var caution : String = ""
}

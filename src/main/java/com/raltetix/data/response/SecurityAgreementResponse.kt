package com.raltetix.data.response

import com.google.gson.annotations.Expose as Tracked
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

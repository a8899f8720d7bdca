/*
 * Response whose payload carries a "has_fail" flag and untyped JSON result objects, read through
 * BaseVo's data accessors.
 */
package com.zalvono.sylibx.webapi.vo

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class CompoundVo: BaseVo<CompoundVo.CompoundData>() {
    class CompoundData {
        @SerializedName("has_fail")
        var hasFail: Boolean = false

        var result: List<JsonObject>? = null
    }
}

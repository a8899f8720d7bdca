/*
 * Holds one flag read from backhaul_band_swapped, which is false when the key is absent.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

data class MeshSwapBackhaulVo( @SerializedName("backhaul_band_swapped")
                               var isBackhaulBandSwapped: Boolean = false)

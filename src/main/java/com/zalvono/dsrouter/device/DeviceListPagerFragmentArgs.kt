/*
 * Carries the single navigation argument type, an Int that defaults to 0, and converts it to and
 * from a Bundle or a SavedStateHandle under the key "type". DeviceListPagerFragment reads it
 * through navArgs to choose its starting tab.
 */
package com.zalvono.dsrouter.device

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DeviceListPagerFragmentArgs(
    val type: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("type", this.type)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("type", this.type)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceListPagerFragmentArgs {
            // Sets the bundle's class loader to this class's loader, so any unparcelling while
            // reading the bundle uses it.
            bundle.classLoader = DeviceListPagerFragmentArgs::class.java.classLoader
            val __type : Int
            // A missing key falls back to 0, the same default as the constructor.
            if (bundle.containsKey("type")) {
                __type = bundle.getInt("type")
            } else {
                __type = 0
            }
            return DeviceListPagerFragmentArgs(__type)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DeviceListPagerFragmentArgs {
            val __type : Int?
            if (savedStateHandle.contains("type")) {
                __type = savedStateHandle["type"]
                // A key that is present with a null value is rejected, while an absent key gives
                // 0.
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" of type integer does not support null values")
                }
            } else {
                __type = 0
            }
            return DeviceListPagerFragmentArgs(__type)
        }
    }
}

/*
 * Gson-mapped model of a notification-list response. The top level carries a success flag, a
 * total, an error text and categories, plus Notification entries whose Payload holds raw text and
 * an ExtraDataBean of per-event fields. SerializedName maps the snake_case and percent-wrapped
 * JSON keys onto Kotlin properties. Both computed values, eventTime and message, are derived on
 * each read.
 */
package com.zalvono.dsrouter.sns

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SNSResponseVo(
    val success: Boolean = false,
    val total: Int? = null,
    val data: List<Notification>? = null,
    val error: String? = null,
    val categories: List<String>? = null
) {
    /**
     * serverTime and eventId default to 0 when absent, and eventTimeText is reachable only through
     * eventTime.
     */
    class Notification(
        val notification: Payload? = null,
        val sn: String? = null,
        @SerializedName("servertime")
        val serverTime: Int = 0,
        @SerializedName("eventtime")
        private val eventTimeText: String? = null,
        @SerializedName("event_category")
        val eventCategory: String? = null,
        @SerializedName("event_id")
        val eventId: Int = 0,
        val hostname: String? = null
    ){
        /**
         * A new formatter is built on every read, and the X pattern accepts an ISO 8601 zone
         * suffix such as Z, +08 or +0800. Text in any other shape makes parse throw a
         * ParseException instead of returning a value.
         */
        val eventTime: Date get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ssX", Locale.US).parse(eventTimeText)
        class Payload(
            @SerializedName("raw_data")
            val rawData: String? = null,
            @SerializedName("extra_data")
            val extraData: ExtraDataBean? = null
        )
         {
             // A missing raw_data turns into an empty string, so callers never get null here.
             val message : String get() = rawData ?: ""
            // The extra fields below have private setters, yet Gson writes backing fields by
            // reflection, so they are still filled from JSON.
            class ExtraDataBean(
                var hostname: String? = null,
                var serial: String? = null,
                @SerializedName("event_type")
                var eventType: String? = null,
                var category: String? = null
            )
            {
                // Extra fields
                @SerializedName("%DEVICE_NAME%")
                 var deviceName: String? = null
                    private set
                @SerializedName("%MAC%")
                 var mac: String? = null
                    private set
                @SerializedName("%SSID%")
                 var ssid: String? = null
                    private set
                @SerializedName("%PROFILE_NAME%")
                 var profileName: String? = null
                    private set
                @SerializedName("%DOMAIN_NAME%")
                 var domainName: String? = null
                    private set
                @SerializedName("REQUEST_ID")
                 var requestId: Int? = null
                    private set

            }
        }

    }
}

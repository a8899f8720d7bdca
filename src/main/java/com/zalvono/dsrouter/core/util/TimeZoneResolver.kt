/*
 * Maps a possibly blank or legacy time-zone ID to a TimeZone. Blank input becomes GMT, and an ID
 * the platform recognizes is returned in its canonical form. Otherwise a name-to-ID table is
 * consulted, loaded once from a raw JSON resource on first use and left empty if reading or
 * parsing fails. The platform's GMT fallback is the last resort.
 */
package com.zalvono.dsrouter.core.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.R
import java.io.InputStreamReader
import java.util.TimeZone

object TimeZoneResolver {

    private const val GMT_ID = "GMT"

    private val legacyTimeZoneMap by lazy { loadLegacyTimeZoneMap() }

    fun resolve(timeZoneId: String?): TimeZone =
        TimeZone.getTimeZone(resolveId(timeZoneId))

    fun resolveId(timeZoneId: String?): String {
        val raw = timeZoneId?.trim().orEmpty()
        if (raw.isEmpty()) return GMT_ID

        val directTimeZone = TimeZone.getTimeZone(raw)
        if (isValidTimeZoneId(raw, directTimeZone)) {
            return directTimeZone.id
        }

        val mapped = legacyTimeZoneMap[raw]
        if (!mapped.isNullOrBlank()) {
            val mappedTimeZone = TimeZone.getTimeZone(mapped)
            // A mapped ID that the platform still rejects is returned as written rather than as
            // GMT.
            return if (isValidTimeZoneId(mapped, mappedTimeZone)) mappedTimeZone.id else mapped
        }

        // An ID that is neither known nor mapped ends as the fallback zone's ID, which is GMT.
        return directTimeZone.id
    }

    // Android returns "GMT" for invalid IDs instead of throwing.
    // Accept explicit GMT/UTC inputs, but disallow unknown IDs that fallback to GMT.
    private fun isValidTimeZoneId(input: String, tz: TimeZone): Boolean {
        val trimmed = input.trim()
        return tz.id != GMT_ID ||
                trimmed.startsWith(GMT_ID, ignoreCase = true) ||
                trimmed.startsWith("UTC", ignoreCase = true)
    }

    private fun loadLegacyTimeZoneMap(): Map<String, String> = try {
        CoreModule.applicationContext.resources
            .openRawResource(R.raw.legacy_timezone_map)
            .use { input ->
                val reader = InputStreamReader(input, Charsets.UTF_8)
                val type = object : TypeToken<Map<String, String>>() {}.type
                // orEmpty covers a null result, which Gson returns for an empty document.
                Gson().fromJson<Map<String, String>>(reader, type).orEmpty()
            }
    } catch (e: Exception) {
        emptyMap()
    }
}

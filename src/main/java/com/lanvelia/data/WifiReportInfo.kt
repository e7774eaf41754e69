package com.lanvelia.data

import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * The last WiFi report, stored as JSON under "key_wifi_report_info".
 */
class WifiReportInfo {

    companion object {
        /**
         * The report the JSON holds; null for no text or text that is not a report.
         */
        @JvmStatic
        fun convertToObject(json: String?): WifiReportInfo? {
            if (json.isNullOrEmpty()) {
                return null
            }
            return try {
                Gson().fromJson(json, WifiReportInfo::class.java)
            } catch (e: JsonParseException) {
                null
            }
        }
    }
}

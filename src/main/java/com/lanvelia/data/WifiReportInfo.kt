package com.lanvelia.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * The last Wi-Fi report, kept in the store as JSON under "key_wifi_report_info" and handed to the
 * report screen as a Parcelable.
 */
class WifiReportInfo() : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<WifiReportInfo> {
            override fun createFromParcel(source: Parcel) = WifiReportInfo()
            override fun newArray(size: Int) = arrayOfNulls<WifiReportInfo>(size)
        }

        /**
         * The report stored as [json], or null when there is none or it is not a report's JSON.
         */
        @JvmStatic
        fun convertToObject(json: String?): WifiReportInfo? = try {
            Gson().fromJson(json, WifiReportInfo::class.java)
        } catch (e: JsonParseException) {
            null
        }
    }
}

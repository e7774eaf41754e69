package com.lanvelia.data

import android.os.Parcelable

/**
 * Asks the main screen to open the Wi-Fi report with this report.
 */
class ToWifiReportEvent(val wifiReportInfo: Parcelable?)

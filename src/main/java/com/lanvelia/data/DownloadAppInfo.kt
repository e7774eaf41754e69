package com.lanvelia.data

/**
 * The download-app task whose reward the main screen shows.
 */
data class DownloadAppInfo(val targetStatus: Int?, val type: Int?)

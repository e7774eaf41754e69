/*
 * Stand-in for the maker SDK's date helper: a day as "yyyy-MM-dd" in the device's time zone, the
 * one day format that InstallInfo shares.
 */
package lib.core.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {

    const val DAY_FORMAT = "yyyy-MM-dd"

    fun formatDate(time: Long): String = SimpleDateFormat(DAY_FORMAT, Locale.US).format(Date(time))
}

/*
 * Stand-in for the maker SDK's time helper: seconds as "mm:ss" and a moment as
 * "yyyy-MM-dd HH:mm" in the device's time zone.
 */
package lib.core.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    fun formatSeconds(seconds: Int): String = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)

    fun formatDate(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(time))
}

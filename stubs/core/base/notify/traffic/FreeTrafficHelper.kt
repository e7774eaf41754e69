/*
 * Stand-in for the maker's free-traffic notifier. Rule: refresh posts (or updates) the app's
 * resident notification, titled with the app's label, under com.lanvelia.out.MoneySdk's id, so
 * MoneySdk.hideDefaultNotification removes it again. The app's NotificationHelper is this
 * notifier: update is refresh.
 */
package core.base.notify.traffic

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.lanvelia.global.GlobalContext
import com.lanvelia.out.MoneySdk

object FreeTrafficHelper {

    private const val CHANNEL_ID = "free_traffic"

    fun update() = refresh()

    fun refresh() {
        val context = GlobalContext.getContext()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val label = context.applicationInfo.loadLabel(context.packageManager)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_LOW))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(label)
            .setOngoing(true)
            .build()
        manager.notify(MoneySdk.DEFAULT_NOTIFICATION_ID, notification)
    }
}

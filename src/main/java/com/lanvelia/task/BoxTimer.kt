/*
 * The stored open time is the only shared state: getRemainingTime derives the wait from it on
 * every call, and the ticker on the main handler pushes that wait to weakly held listeners once a
 * second. Listeners must be added before start, since a tick that finds none does not post again.
 * showBoxDialog keeps a single box dialog: it releases the previous one, registers the dialog's
 * label as a listener, shows the dialog and restarts the clock; release drops both.
 */
package com.lanvelia.task

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.lanvelia.global.sp.SpManager
import com.lanvelia.global.util.TimeUtil
import com.lanvelia.view.DialogViews
import com.module.gamevaluelibrary.GameCodeConfig
import com.module.gamevaluelibrary.GamePresenterImpl
import com.module.homelibrary.R

/**
 * The limited-time box's clock. The box opens at the time stored in "key_open_box_interval" (ms);
 * once started, the clock tells its listeners the ms left every second until it reaches 0. The
 * box dialog shows the wait, or the open button once the time is up: opening goes through the
 * box's video (none fills, so it counts as watched) to the game service's ad state of the box.
 */
object BoxTimer {

    interface OnProgressListener {
        fun onProgress(remaining: Long)
    }

    private const val KEY_OPEN_TIME = "key_open_box_interval"
    private const val KEY_ALL_OPENED_DAY = "key_box_all_opened_day"
    private const val TICK_MS = 1000L

    private val handler = Handler(Looper.getMainLooper())
    // Weak, so a page that is gone drops out without a remove call.
    private val listeners = ArrayList<java.lang.ref.WeakReference<OnProgressListener>>()
    private var dialog: Dialog? = null
    /**
     * The only strong reference to the dialog's label listener; clearing it in release lets its
     * weak entry be pruned on a later tick.
     */
    private var dialogListener: OnProgressListener? = null

    private val ticker = object : Runnable {
        override fun run() {
            val remaining = getRemainingTime()
            // Prunes collected listeners first, then notifies a copy, so a listener that registers
            // during its callback does not disturb the loop.
            listeners.removeAll { it.get() == null }
            listeners.toList().forEach { it.get()?.onProgress(remaining) }
            // Stops after reporting 0 once, or when no listener is left; start resumes it.
            if (remaining > 0L && listeners.isNotEmpty()) {
                handler.postDelayed(this, TICK_MS)
            }
        }
    }

    @JvmStatic
    fun getRemainingTime(): Long = (SpManager.getLong(KEY_OPEN_TIME, 0L) - System.currentTimeMillis()).coerceAtLeast(0L)

    @JvmStatic
    fun addListener(listener: OnProgressListener) {
        // The check is by identity, so adding the same listener twice still notifies it once per
        // tick.
        if (listeners.none { it.get() === listener }) {
            listeners.add(java.lang.ref.WeakReference(listener))
        }
    }

    /** Today's boxes are all open; the wait now runs to the next round. */
    @JvmStatic
    fun markAllOpened() = SpManager.putLong(KEY_ALL_OPENED_DAY, TimeUtil.getTodayStart())

    private fun isAllOpened(): Boolean = SpManager.getLong(KEY_ALL_OPENED_DAY, 0L) == TimeUtil.getTodayStart()

    /** (Re)starts the clock; the listeners hear the time left at once. */
    @JvmStatic
    fun start() {
        // Removing the pending tick first keeps a second start from running two chains at double
        // speed.
        handler.removeCallbacks(ticker)
        ticker.run()
    }

    /** Closes the box dialog and lets go of it. */
    @JvmStatic
    fun release() {
        dialog?.dismiss()
        dialog = null
        dialogListener = null
    }

    @JvmStatic
    fun showBoxDialog(activity: Activity, onShown: (Dialog?) -> Unit, onDismiss: DialogInterface.OnDismissListener) {
        release()
        val box = Dialog(activity)
        val views = DialogViews(box)
        val label: TextView = views.text(DialogViews.TEXT, null)
        val progress = object : OnProgressListener {
            override fun onProgress(remaining: Long) {
                label.text = when {
                    // Rounds up to whole seconds: 1 ms left shows 1 second, and 60 000 ms shows
                    // 60.
                    remaining > 0L -> activity.getString(R.string.home_box_wait, TimeUtil.formatCountdown((remaining + 999) / 1000))
                    isAllOpened() -> activity.getString(R.string.home_box_all_opened)
                    else -> activity.getString(R.string.home_box_open)
                }
            }
        }
        // The open button is added only if the time is already up when the dialog opens; a
        // countdown that ends while it is showing changes only the label.
        if (getRemainingTime() == 0L) {
            views.button(DialogViews.OK, activity.getString(R.string.home_box_open)) {
                box.dismiss()
                GamePresenterImpl.onAdClosed(GameCodeConfig.getOpenBox())
            }
        }
        views.button(DialogViews.CLOSE, activity.getString(R.string.home_dialog_close)) { box.dismiss() }
        views.setContent()
        // Every dismiss reaches onDismiss, whether it comes from either button or from release.
        box.setOnDismissListener(onDismiss)
        progress.onProgress(getRemainingTime())
        addListener(progress)
        dialog = box
        dialogListener = progress
        box.show()
        start()
        onShown(box)
    }
}

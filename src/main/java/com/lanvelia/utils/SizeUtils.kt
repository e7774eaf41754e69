/*
 * Converts between dp and pixels and reads screen metrics. Overloads without a context use the
 * system resources' metrics; those with a context use the context's, falling back to the system's
 * when the context is null. Many members are aliases, so a change in rounding belongs in
 * dp2px(Float) and dp2px(Context?, Float).
 */
package com.lanvelia.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.net.Uri
import com.lanvelia.global.GlobalContext
import com.lanvelia.global.util.LogUtil

/**
 * The app's one screen and density helper.
 */
object SizeUtils {

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    /**
     * Adds 0.5 and truncates: 10 dp at density 2.75 is 27.5, giving 28. For negative dp this
     * rounds toward zero, so -1 dp gives -2.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = dp2px(context, dp)

    /**
     * Opens a web page in the device's browser; nothing happens when no app can show it.
     */
    @JvmStatic
    fun openUrl(url: String) {
        // NEW_TASK is needed because the application context, not an activity, starts the page.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            GlobalContext.getContext().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtil.info("SizeUtils", "no app for $url")
        }
    }

    /** dp in pixels, unrounded. */
    @JvmStatic
    fun dp(dp: Float): Float = dpToPxF(dp)

    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dpToPx(dp: Int): Int = dp2px(dp)

    /**
     * No rounding: 10 dp at density 2.75 stays 27.5.
     */
    @JvmStatic
    fun dpToPxF(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun px2dp(context: Context?, px: Int): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        // For example, 100 px at density 2.75 is 36.4, giving 36.
        return (px / density + 0.5f).toInt()
    }

    @JvmStatic
    fun getHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    @JvmStatic
    fun screenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    @JvmStatic
    fun screenDensity(): Float = Resources.getSystem().displayMetrics.density

    /**
     * The device count the tools tab's top tip shows: the apps the user installed (not system apps).
     */
    @JvmStatic
    fun getTipCount(context: Context): Int =
        context.packageManager.getInstalledApplications(0).count { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 }

    /**
     * The platform's status bar height in pixels, 0 when it defines none.
     */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val res = Resources.getSystem()
        // Looked up by name among the platform's resources; an id of 0 means the platform defines
        // none.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun statusBarHeight(): Int = getStatusBarHeight()
}

package com.lanvelia.global

import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The app's generated Glide entry point, as Glide's annotation processor writes it for an app
 * without its own options: requests go to Glide's manager of the activity.
 */
object GlideApp {
    @JvmStatic
    fun with(activity: FragmentActivity): RequestManager = Glide.with(activity)
}

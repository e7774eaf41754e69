/*
 * start with a null view does nothing; stop only stills the text and never hides the view.
 */
package com.lanvelia.view

import android.view.View
import android.widget.TextView

/**
 * The home page's broadcast line: while started it is shown and its text scrolls by (a TextView
 * marquee runs while the view is selected); stopped, the text stands still.
 */
class BroadcastBanner(private val view: View?) {

    fun start() {
        view ?: return
        view.visibility = View.VISIBLE
        (view as? TextView)?.isSelected = true
    }

    fun stop() {
        (view as? TextView)?.isSelected = false
    }
}

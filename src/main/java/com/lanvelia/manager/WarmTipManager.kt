package com.lanvelia.manager

import android.app.Dialog

/**
 * Shows the app's warm-tip (温馨提示) dialogs and tells whether one is showing.
 */
class WarmTipManager private constructor() {

    private var tip: Dialog? = null

    fun show(dialog: Dialog) {
        tip = dialog
        dialog.show()
    }

    fun isShowing(): Boolean = tip?.isShowing == true

    companion object {
        private val instance = WarmTipManager()

        @JvmStatic
        fun getInstance(): WarmTipManager = instance
    }
}

/*
 * text and button each append a row to one vertical column in call order, so the call order is the
 * screen order; setContent then installs the column as the dialog's content.
 */
package com.lanvelia.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.module.homelibrary.R

/**
 * Builds the content of the app's small dialogs: a white column of lines and buttons, each under
 * its id (R.id.home_dialog_*).
 */
internal class DialogViews(private val dialog: Dialog) {

    private val context: Context = dialog.context
    /**
     * 16 dp in pixels, truncated: at density 2.6 this is 41.
     */
    private val padding = (PADDING_DP * context.resources.displayMetrics.density).toInt()

    val column: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundColor(Color.WHITE)
        setPadding(padding, padding, padding, padding)
    }

    fun text(id: Int, text: CharSequence?): TextView = TextView(context).apply {
        this.id = id
        // A null text shows as empty.
        this.text = text ?: ""
        gravity = Gravity.CENTER
        column.addView(this)
    }

    fun button(id: Int, text: CharSequence, onClick: (View) -> Unit): Button = Button(context).apply {
        this.id = id
        this.text = text
        // The lambda is called with the clicked button.
        setOnClickListener(onClick)
        column.addView(this)
    }

    /** Sets the column as the dialog's content. */
    fun setContent() = dialog.setContentView(column)

    companion object {
        private const val PADDING_DP = 16

        val TEXT = R.id.home_dialog_text
        val INPUT = R.id.home_dialog_input
        val OK = R.id.home_dialog_ok
        val CLOSE = R.id.home_dialog_close
        val AGREEMENT = R.id.home_dialog_agreement
        val PRIVACY = R.id.home_dialog_privacy
    }
}

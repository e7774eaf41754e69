/*
 * Stand-in for the maker's UI module's switch-on prompt: the message and two buttons, cancel
 * (Listener.onCancel) and OK (Listener.onClick); either closes the dialog.
 */
package core.base.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class SwitchTipDialog(activity: Activity) : Dialog(activity) {

    interface Listener {
        fun onCancel()

        fun onClick()
    }

    private var listener: Listener? = null
    private val messageView = TextView(activity)

    init {
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(messageView)
        layout.addView(Button(activity).apply {
            setText(android.R.string.cancel)
            setOnClickListener {
                listener?.onCancel()
                dismiss()
            }
        })
        layout.addView(Button(activity).apply {
            setText(android.R.string.ok)
            setOnClickListener {
                listener?.onClick()
                dismiss()
            }
        })
        setContentView(layout)
    }

    fun setMessage(message: String) {
        messageView.text = message
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }
}

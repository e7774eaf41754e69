/*
 * Stand-in for the maker's UI module's switch-on prompt: the message and two buttons, cancel
 * (Listener.onCancel) and OK (Listener.onClick); either closes the dialog.
 */
package core.base.dialog

import android.app.Activity
import android.app.Dialog
import com.lanvelia.view.DialogViews

class SwitchTipDialog(activity: Activity) : Dialog(activity) {

    interface Listener {
        fun onCancel()

        fun onClick()
    }

    private var listener: Listener? = null
    private val views = DialogViews(this)
    private val messageView = views.text(DialogViews.TEXT, null)

    init {
        views.button(DialogViews.CLOSE, activity.getString(android.R.string.cancel)) {
            listener?.onCancel()
            dismiss()
        }
        views.button(DialogViews.OK, activity.getString(android.R.string.ok)) {
            listener?.onClick()
            dismiss()
        }
        views.setContent()
    }

    fun setMessage(message: String) {
        messageView.text = message
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }
}

// Stand-in for the maker's view extension: visiable(true) shows the view, false removes it (GONE).
package core.app.util

fun android.view.View.visiable(visible: Boolean) = com.lanvelia.utils.ViewUtils.setVisible(this, visible)

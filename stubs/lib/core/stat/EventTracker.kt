/*
 * Stand-in for the analytics SDK: every event tracker and reporter name of the app logs here, to
 * logcat under one tag, as "name|id|key=value,...".
 */
package lib.core.stat

import android.util.Log

object EventTracker {

    const val TAG = "AppEvent"

    @JvmStatic
    fun getInstance(): EventTracker = this

    fun instance(): EventTracker = this

    fun get(): EventTracker = this

    fun onEvent(name: String) = log(name, null, emptyArray())

    fun onEvent(name: String, id: String?, vararg params: EventParam) = log(name, id, params)

    fun onEvent(name: String, vararg params: EventParam) = log(name, null, params)

    fun track(name: String, id: String?, vararg params: EventParam) = log(name, id, params)

    fun report(name: String) = log(name, null, emptyArray())

    fun report(name: String, id: String?, vararg params: EventParam) = log(name, id, params)

    fun report(name: String, vararg params: EventParam) = log(name, null, params)

    /**
     * The source named in a side-window event: the side type itself.
     */
    fun getSource(sideType: String): String = sideType

    private fun log(name: String, id: String?, params: Array<out EventParam>) {
        Log.i(TAG, name + "|" + (id ?: "") + "|" + params.joinToString(","))
    }
}

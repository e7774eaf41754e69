/*
 * Stand-in for the analytics SDK's event parameter: one key and its value. Every parameter name
 * of the app (EventParam, StatParam, StatValue, TrackParam) is this class.
 */
package lib.core.stat

class EventParam(val key: String, val value: Any?) {
    override fun toString(): String = "$key=$value"
}

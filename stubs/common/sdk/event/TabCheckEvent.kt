/*
 * Stand-in for the SDK's event that asks the main screen to check a tab.
 */
package common.sdk.event

class TabCheckEvent(private val index: Int) {
    fun tabIndex(): Int = index
}

/*
 * Stand-in for the maker's Wi-Fi search event (EventBus): type 0 asks the free-WiFi tab to scan,
 * type 1 tells that a scan has started.
 */
package core.base.event

class SearchEvent(val type: Int)

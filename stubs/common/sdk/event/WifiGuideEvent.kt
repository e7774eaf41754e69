/*
 * Stand-in for the SDK's Wi-Fi search guide event.
 */
package common.sdk.event

class WifiGuideEvent

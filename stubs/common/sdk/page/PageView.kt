/*
 * Stand-in for the SDK's page contract of a screen with a home tab.
 */
package common.sdk.page

interface PageView {
    fun selectHomeTab()
}

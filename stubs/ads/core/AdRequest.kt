/*
 * Stand-in for the ad SDK's show request: the values the splash passes when it shows an ad.
 */
package ads.core

import android.widget.FrameLayout

class AdRequest private constructor(
    val skipFlag: Boolean,
    val container: FrameLayout?,
    val position: String?,
    val subScene: String?
) {
    class Builder {
        private var skipFlag = false
        private var container: FrameLayout? = null
        private var position: String? = null
        private var subScene: String? = null

        fun setSkipFlag(skip: Boolean) = apply { skipFlag = skip }
        fun setContainer(container: FrameLayout?) = apply { this.container = container }
        fun setPosition(position: String?) = apply { this.position = position }
        fun setSubScene(subScene: String?) = apply { this.subScene = subScene }
        fun build() = AdRequest(skipFlag, container, position, subScene)
    }
}

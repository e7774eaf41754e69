/*
 * Stand-in for the ad SDK's cache of ready ads. Ads never fill, so it holds no ad.
 */
package ads.core

class AdManager private constructor() {

    fun getAd(unitId: String?): Ad? = null

    companion object {
        private val INSTANCE = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = INSTANCE
    }
}

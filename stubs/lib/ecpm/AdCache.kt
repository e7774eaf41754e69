/*
 * Stand-in for the maker's ecpm cache. Rules: no status until the first save; a missing or
 * negative ecpm (the launch passed none) needs no report (UNNECESSARY); any other ecpm is stored
 * in the store under "key_ecpm" (SUCCESS).
 */
package lib.ecpm

import com.lanvelia.global.sp.SpManager

object AdCache {

    enum class AdStatus { LOADING, SUCCESS, FAILURE, UNNECESSARY }

    private var status: AdStatus? = null

    @JvmStatic
    fun getStatus(): AdStatus? = status

    @JvmStatic
    fun saveEcpm(ecpm: Float?) {
        status = if (ecpm == null || ecpm < 0) {
            AdStatus.UNNECESSARY
        } else {
            SpManager.putString("key_ecpm", ecpm.toString())
            AdStatus.SUCCESS
        }
    }
}

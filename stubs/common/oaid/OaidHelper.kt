/*
 * Stand-in for the OAID device-id SDK: answers on the main thread with the device's Android id
 * (Settings.Secure.ANDROID_ID), which is null or empty where the device has none.
 */
package common.oaid

import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.lanvelia.global.GlobalContext

class OaidHelper private constructor() {

    interface IdsCallback {
        fun OnIdsAvalid(ids: String?)
    }

    fun register(callback: IdsCallback) {
        val ids = Settings.Secure.getString(GlobalContext.getContext().contentResolver, Settings.Secure.ANDROID_ID)
        Handler(Looper.getMainLooper()).post { callback.OnIdsAvalid(ids) }
    }

    companion object {
        private val INSTANCE = OaidHelper()

        fun instance(): OaidHelper = INSTANCE
    }
}

/*
 * Stand-in for the maker's invite service (backend). Rules: a user can be bound to one invite
 * code, kept in the store as "key_invite_code_bound". A code is 6 to 8 letters or digits. A
 * submitted valid code binds when none is bound yet; otherwise it fails ("invalid invite code",
 * "invite code already bound"); without a network connection requests fail with "network error".
 * The invite state answers the bound code. Requests are logged (tag "Invite"); answers come on the
 * main thread (posted). The presenter hands itself to the view when made.
 */
package com.module.gamevaluelibrary.invite

import com.lanvelia.global.sp.SpManager
import com.lanvelia.global.util.LogUtil
import com.lanvelia.global.util.NetworkUtils
import com.lanvelia.utils.MainThreadHelper
import com.module.gamevaluelibrary.data.InviteCodeResult
import com.module.gamevaluelibrary.data.UserInviteInfoResult

class InvitePresenterImpl(private val view: InviteView) : InvitePresenter {

    init {
        view.setPresenter(this)
    }

    override fun refreshInviteState(gameCode: String) {
        LogUtil.info(TAG, "refreshInviteState $gameCode")
        if (!NetworkUtils.isConnected(null)) {
            return post { view.onLoadInviteInfoFailure(NETWORK_ERROR) }
        }
        val bound = SpManager.getString(KEY_BOUND, null)
        post { view.onLoadInviteInfoSuccess(UserInviteInfoResult(bound)) }
    }

    override fun submitInviteCode(code: String, gameCode: String) {
        LogUtil.info(TAG, "submitInviteCode $code $gameCode")
        val error = when {
            !NetworkUtils.isConnected(null) -> NETWORK_ERROR
            !CODE.matches(code) -> "invalid invite code"
            SpManager.getString(KEY_BOUND, null) != null -> "invite code already bound"
            else -> null
        }
        if (error != null) {
            return post { view.onInputInviteCodesFailure(error) }
        }
        SpManager.putString(KEY_BOUND, code)
        post { view.onInputInviteCodeSuccess(InviteCodeResult(code)) }
    }

    private fun post(answer: () -> Unit) = MainThreadHelper.postDelayed(0L, answer)

    companion object {
        const val KEY_BOUND = "key_invite_code_bound"
        private val CODE = Regex("[A-Za-z0-9]{6,8}")
        private const val TAG = "Invite"
        private const val NETWORK_ERROR = "network error"
    }
}

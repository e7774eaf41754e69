/*
 * The answer side of the invite exchange. Loading the bound code and submitting a code each end in
 * exactly one success hook or one failure hook.
 */
package com.module.gamevaluelibrary.invite

import com.module.gamevaluelibrary.data.InviteCodeResult
import com.module.gamevaluelibrary.data.UserInviteInfoResult

/**
 * Receives the invite service's answers; the presenter hands itself over first.
 */
interface InviteView {
    fun setPresenter(mPresenter: InvitePresenter)
    fun onLoadInviteInfoFailure(s: String?)
    fun onLoadInviteInfoSuccess(mUserInviteInfoResult: UserInviteInfoResult)
    fun onInputInviteCodeSuccess(mInviteCodeResult: InviteCodeResult)
    fun onInputInviteCodesFailure(s: String?)
}

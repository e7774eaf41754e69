package com.module.gamevaluelibrary.data

/**
 * The invite service's answer to a submitted code: the code now bound to the user.
 */
data class InviteCodeResult(val inviteCode: String)

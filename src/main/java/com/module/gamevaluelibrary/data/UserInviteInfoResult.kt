package com.module.gamevaluelibrary.data

/**
 * The user's invite state: the code the user was invited with, null while none is bound.
 */
data class UserInviteInfoResult(val boundCode: String?)

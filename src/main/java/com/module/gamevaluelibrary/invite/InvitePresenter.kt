/*
 * Invite requests; both calls also take a game code.
 */
package com.module.gamevaluelibrary.invite

/**
 * Requests to the invite service.
 */
interface InvitePresenter {
    fun refreshInviteState(gameCode: String)
    fun submitInviteCode(code: String, gameCode: String)
}

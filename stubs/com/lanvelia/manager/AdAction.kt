/*
 * Stand-in for the money SDK's ad report: what happened to an ad.
 */
package com.lanvelia.manager

enum class AdAction {
    SHOW,
    CLICK
}

/*
 * Stand-in for the ad SDK's error codes.
 */
package com.base.custom

enum class AdError(val errorMsg: String) {
    INTERNAL_ERROR("internal error"),
    AD_CANCEL("ad cancelled")
}

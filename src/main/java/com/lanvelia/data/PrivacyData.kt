package com.lanvelia.data

import com.lanvelia.global.sp.SpManager

/**
 * The user's answer to the privacy agreement, kept in the store; not agreed until it is stored.
 */
class PrivacyData {
    companion object {
        const val KEY_PRIVACY_AGREE = "key_privacy_agree"

        fun isAgree(): Boolean = SpManager.getBoolean(KEY_PRIVACY_AGREE, false)
    }
}

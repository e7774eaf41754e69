/*
 * Stand-in for the ad SDK's base ad class (its ad network source id).
 */
package com.base.custom

import ads.core.Ad

abstract class BaseAd : Ad {
    open val adSource: String? = null
}

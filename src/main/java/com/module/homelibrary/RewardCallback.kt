/*
 * Adds nothing to RewardVideoCallback and only gives it a concrete class to instantiate.
 */
package com.module.homelibrary

import com.module.gamevaluelibrary.RewardVideoCallback

class RewardCallback : RewardVideoCallback()

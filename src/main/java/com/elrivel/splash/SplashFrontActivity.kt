/*
 * Overrides the hook with nothing, so no navigation happens here, unlike the launcher splash,
 * which starts the next page.
 */
package com.elrivel.splash

import com.dalnora.ui.splash.SplashActivity as AdSplashActivity

/**
 * The splash shown when the app returns to the foreground: once its ad is done it just finishes
 * (the base finishes it), uncovering the page the user came back to.
 */
class SplashFrontActivity : AdSplashActivity() {

    override fun onAdFinished() {}
}

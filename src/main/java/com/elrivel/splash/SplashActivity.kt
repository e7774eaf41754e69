/*
 * onAdFinished is the only hook used. Both branches start their page before the A/B check, so the
 * wait page is started after it and sits above it.
 */
package com.elrivel.splash

import android.content.Intent
import com.elrivel.ABMediationActivity
import com.elrivel.TestWifiActivity
import com.dalnora.ui.splash.SplashActivity as AdSplashActivity
import com.lanvelia.global.sp.SpManager
import core.base.user.UserState
import lib.ad.state.AdState
import lib.module.app.route.RouteNavigator

/**
 * The launcher: the splash ad, then the next page. A new user gets the WiFi test page, a returning
 * one the main screen by its route. While the A/B plan is not LOADED, the A/B wait page opens on
 * top of the next page, with the stored ecpm if there is one, and finishes itself once the plan is
 * ready, uncovering the next page.
 */
class SplashActivity : AdSplashActivity() {

    override fun onAdFinished() {
        if (UserState.instance.isNewUser()) {
            startActivity(Intent(this, TestWifiActivity::class.java))
        } else {
            RouteNavigator.navigate(MAIN_ROUTE)
        }
        // Any state other than LOADED opens the wait page.
        if (AdState.getState() != AdState.State.LOADED) {
            val intent = Intent(this, ABMediationActivity::class.java)
            // The stored string is parsed as a float. Absent or unparsable text, such as "abc",
            // puts no extra, so the wait page gets none.
            SpManager.getString(KEY_ECPM, null)?.toFloatOrNull()?.let { intent.putExtra(EXTRA_ECPM, it) }
            startActivity(intent)
        }
    }

    companion object {
        /**
         * Must equal the path the main route table registers.
         */
        const val MAIN_ROUTE = "/main/main/MainActivity"
        private const val KEY_ECPM = "key_ecpm"
        private const val EXTRA_ECPM = "req_key_ecpm"
    }
}

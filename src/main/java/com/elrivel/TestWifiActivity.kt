/*
 * Shows a scanning animation and records a one-time new-user event. When the animation ends or
 * back is pressed, it opens MainActivity and then routes to the boost list screen. shouldFinish
 * makes that navigation happen only once, and the activity finishes itself in onStop after
 * navigating.
 */
package com.elrivel

import android.animation.Animator
import android.content.Intent
import com.airbnb.lottie.LottieAnimationView
import com.lanvelia.global.basic.BasicActivity
import com.mf.wifi.R
import com.lanvelia.global.sp.SpManager as Prefs
import lib.core.stat.EventTracker
import lib.module.app.route.RouteNavigator

class TestWifiActivity : BasicActivity() {

    private var shouldFinish = false

    override fun getLayoutId(): Int {
        return R.layout.activity_test_wifi
    }

    override fun initView() {
        if (!Prefs.instance().get("新人_WiFi扫描中_展示", false)) {
            EventTracker.instance().track("新人_WiFi扫描中_展示", "")
            Prefs.instance().put("新人_WiFi扫描中_展示", true)
        }
        findViewById<LottieAnimationView>(R.id.test_wifi_lottie).addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                navigateToMain()
            }

            override fun onAnimationCancel( animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}
        })
    }
    override fun onBackKeyPressed() {
        navigateToMain()
    }

    private fun navigateToMain() {
        // The animation end and a back press can both call this; the flag keeps the second call
        // from starting the screens again.
        if (shouldFinish) return
        if (!Prefs.instance().get("新人_WiFi信号差_展示", false)) {
            EventTracker.instance().track("新人_WiFi信号差_展示", "")
            Prefs.instance().put("新人_WiFi信号差_展示", true)
        }
        shouldFinish = true
        startActivity(Intent(this, MainActivity::class.java))
        RouteNavigator.navigate("/wifiLibrary/WifiBoostListActivity")
    }

    /**
     * Finishing waits until this screen is hidden, so it stays visible until the new screens cover
     * it.
     */
    override fun onStop() {
        super.onStop()
        if (shouldFinish) {
            finish()
        }
    }
}

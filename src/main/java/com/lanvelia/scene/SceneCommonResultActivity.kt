package com.lanvelia.scene

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanvelia.R
import com.lanvelia.global.basic.BasicActivity
import com.lanvelia.utils.ViewUtils
import lib.core.stat.EventTracker
import lib.module.app.route.RouteNavigator

/**
 * The result page of the tool scenes. Shows the title, text, tip and icon it is given (a missing
 * tip or icon is hidden) and, with a jump info, a button that logs its events and opens its route.
 * Back logs the back events; a page opened from the side entry returns to the main screen.
 */
class SceneCommonResultActivity : BasicActivity() {

    private var jumpInfo: CommonResultJumpInfo? = null

    override fun getLayoutId(): Int = R.layout.activity_scene_common_result

    override fun initView() {
        findViewById<TextView>(R.id.scene_result_title).text = intent.getStringExtra(KEY_TITLE)
        findViewById<TextView>(R.id.scene_result_text).text = intent.getStringExtra(KEY_TEXT)
        val tip = intent.getStringExtra(KEY_TIP)
        findViewById<TextView>(R.id.scene_result_tip).also {
            it.text = tip
            ViewUtils.setVisible(it, tip != null)
        }
        val icon = intent.getIntExtra(KEY_ICON, 0)
        findViewById<ImageView>(R.id.scene_result_icon).also {
            if (icon != 0) it.setImageResource(icon)
            ViewUtils.setVisible(it, icon != 0)
        }
        @Suppress("DEPRECATION")
        jumpInfo = intent.getSerializableExtra(KEY_JUMP_INFO) as? CommonResultJumpInfo
        findViewById<TextView>(R.id.scene_result_jump).also {
            it.text = jumpInfo?.text
            ViewUtils.setVisible(it, jumpInfo != null)
            it.setOnClickListener { jump() }
        }
        findViewById<View>(R.id.scene_result_back).setOnClickListener { goBack() }
    }

    private fun jump() {
        val info = jumpInfo ?: return
        track(info.clickEvent)
        track(info.newUserClickEvent)
        RouteNavigator.navigate(info.route)
        finish()
    }

    override fun goBack() {
        track(intent.getStringExtra(KEY_BACK_EVENT))
        track(intent.getStringExtra(KEY_BACK_NEW_EVENT))
        if (intent.getBooleanExtra(KEY_SIDE, false)) {
            RouteNavigator.navigate("/main/main/MainActivity")
        }
        finish()
    }

    private fun track(event: String?) {
        if (event != null) EventTracker.getInstance().onEvent(event, "")
    }

    companion object {
        const val KEY_TITLE = "key_scene_title"
        const val KEY_TEXT = "key_scene_text"
        const val KEY_TIP = "key_scene_text_tip"
        const val KEY_ICON = "key_scene_icon"
        const val KEY_JUMP_INFO = "key_scene_jump_info"
        const val KEY_BACK_EVENT = "key_scene_back_event"
        const val KEY_BACK_NEW_EVENT = "key_scene_back_new_event"
        const val KEY_SIDE = "side"
    }
}

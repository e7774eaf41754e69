/*
 * Fills the result page from its launch intent. Callers put the three texts and the speed under
 * the companion's key functions, and initView reads them back into the layout's views.
 */
package com.module.speedTest

import android.widget.ImageView
import android.widget.TextView
import com.lanvelia.global.basic.BasicActivity

/**
 * The speed test's result page: the delay, download and upload texts the test showed, and its
 * average speed in KB/s. Back closes it.
 */
class SpeedTestResultActivity : BasicActivity() {

    override fun getLayoutId(): Int = R.layout.activity_speed_test_result

    override fun initView() {
        findViewById<ImageView>(R.id.result_back).setOnClickListener { finish() }
        // A missing string extra is null, which leaves the text empty.
        findViewById<TextView>(R.id.result_delay).text = intent.getStringExtra(delayKey())
        findViewById<TextView>(R.id.result_download).text = intent.getStringExtra(downloadKey())
        findViewById<TextView>(R.id.result_upload).text = intent.getStringExtra(uploadKey())
        // A missing speed reads 0. A speed of 512 is formatted into speed_test_result_speed as
        // 512.
        findViewById<TextView>(R.id.result_speed).text =
            getString(R.string.speed_test_result_speed, intent.getIntExtra(speedKey(), 0))
    }

    /**
     * Sender and reader must use these same keys; any mismatch shows empty texts and a speed of 0.
     */
    companion object {
        fun delayKey() = "speed_test_delay"

        fun downloadKey() = "speed_test_download"

        fun uploadKey() = "speed_test_upload"

        fun speedKey() = "speed_test_speed"
    }
}

/*
 * Runs a network speed test screen: a worker thread downloads each entry of testUrls in turn and
 * records latency and throughput, while the main-thread handler updates the gauge and finally
 * shows averaged results. Speed readings pass from downloadAndMeasure to handleMessage as Message
 * objects, and a final done message triggers showResults. testRunning ties the pieces together: it
 * blocks leaving the screen while a run is in progress and is cleared only by the done message. A
 * test starts automatically 500 ms after initView unless the start button is tapped first, and a
 * broadcast receiver keeps the network label current.
 */
package com.module.speedTest

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.global.basic.BasicActivity
import com.module.library.widget.RoundTextView
import com.module.speedTest.view.TestSpeedView

import config.remote.ConfigManager
import config.remote.ConfigGroup
import config.remote.ConfigKey
import com.lanvelia.global.util.ActivityUtil as ActivityUtils
import com.lanvelia.global.util.NetworkUtils as NetworkTypeUtils
import com.lanvelia.global.util.ToastUtils
import lib.core.stat.EventTracker
import base.connect.WifiConnector
import com.lanvelia.utils.ViewUtils
import com.lanvelia.global.util.NetworkUtils

import java.net.HttpURLConnection
import java.net.URL
import java.util.Random
import java.util.concurrent.atomic.AtomicBoolean

@Route(path = "/speedTest/SpeedTestActivity")
class SpeedTestActivity : BasicActivity(), View.OnClickListener {

    private val TAG = "SpeedTestActivity"


    /**
     * Message code for a per-URL speed reading; arg1 carries the speed in KB/s and obj carries the
     * URL string.
     */
    val speedMessageWhat = 0x123
    /**
     * Bound to the main looper, so every UI change made from the worker thread's messages runs on
     * the UI thread.
     */
    val handler =
        @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message?) {
                msg?.let { message ->
                    if (message.what == speedMessageWhat) {
                        val speed: Int = message.arg1
                        val url: String = message.obj as String
                        // speedResults is written only here on the main thread, keyed by URL, so a
                        // repeat run overwrites an entry instead of adding one.
                        speedResults[url] = speed
                        val speedText = findViewById<TextView>(R.id.speed_text)
                        ViewUtils.setVisible(speedText, true)
                        speedText.setText(formatSpeed(speed))
                        // The gauge compares each reading with the previous one; e.g. previous
                        // 2000 and new 1500 gives a drop of (500*100)/2000 = 25 using integer
                        // math, and the speedValue > 0 guard avoids dividing by zero on the first
                        // reading.
                        if (speedValue > 0 && speed < speedValue) {
                            // 进度变化相关

                            findViewById<TestSpeedView>(R.id.testSpeedView)
                                .showSpeedDrop(
                                    ((speedValue - speed) * 100) / speedValue
                                )
                            // 降低比例
                        } else {
                            findViewById<TestSpeedView>(R.id.testSpeedView).showSpeedUp()
                        }
                        // Stored after the comparison so the next reading is measured against this
                        // one.
                        speedValue = speed
                    } else if (message.what == doneMessageWhat) {
                        // Cleared before showResults so the back key and back image work again
                        // once results are shown.
                        testRunning.set(false)
                        showResults()
                    }
                }
            }
        }
    /**
     * Message code for the end of a run, sent once after the worker loop has tried every URL.
     */
    val doneMessageWhat = 0x124
    /**
     * Last speed shown on the gauge in KB/s; 0 means no reading yet in this run.
     */
    var speedValue = 0

    lateinit var wifiManager: WifiManager
    /**
     * Every connectivity or Wi-Fi state broadcast refreshes the network label; registered in
     * initView and unregistered in onDestroy.
     */
    val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 监听网络变化
            updateWifiLayout()
        }
    }
    val stopRequested = AtomicBoolean(false)
    val random = Random()
    /**
     * True from the start of the worker thread until the done message is handled; read by
     * onKeyDown and onClick to keep the screen open during a run.
     */
    val testRunning = AtomicBoolean(false)
    val testUrls = arrayOf(
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    )

    /**
     * Holds KB/s per URL; its values are averaged with integer division in showResults.
     */
    val speedResults = HashMap<String, Int>() // 用于存储每次测试的结果
    /**
     * Written from the worker thread inside downloadAndMeasure, and resetUi does not clear it.
     */
    val delayResults = HashMap<String, Long>() // 每次测试的延迟（毫秒）

    /**
     * Resets the result views and starts the animations on the main thread, then hands the
     * downloads to a background thread so the UI stays responsive.
     */
    fun startTest() {
        // Without a connection the method shows a toast and returns, so no thread starts and
        // testRunning stays false.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "")
            return
        }
        stopRequested.set(false)
        ViewUtils.setVisible(findViewById<RoundTextView>(R.id.speed_stop_btn), true)
        ViewUtils.setVisible(findViewById<RoundTextView>(R.id.speed_start_btn), false)

        // 动画
        findViewById<LottieAnimationView>(R.id.testSpeedLottie).playAnimation()

        ViewUtils.setVisible(findViewById<LottieAnimationView>(R.id.speed_test_lottie1), true)
        findViewById<LottieAnimationView>(R.id.speed_test_lottie1).playAnimation()

        ViewUtils.setVisible(findViewById<LottieAnimationView>(R.id.speed_test_lottie2), true)
        findViewById<LottieAnimationView>(R.id.speed_test_lottie2).playAnimation()

        ViewUtils.setVisible(findViewById<LottieAnimationView>(R.id.speed_test_lottie3), true)
        findViewById<LottieAnimationView>(R.id.speed_test_lottie3).playAnimation()

        // reset result
        findViewById<TextView>(R.id.text_delay).setText("")
        findViewById<TextView>(R.id.text_download).setText("")
        findViewById<TextView>(R.id.text_upload).setText("")
        findViewById<TextView>(R.id.text_delay).setCompoundDrawablesWithIntrinsicBounds(
            0, 0, 0, 0
        )
        findViewById<TextView>(R.id.text_download).setCompoundDrawablesWithIntrinsicBounds(
            0, 0, 0, 0
        )
        findViewById<TextView>(R.id.text_upload).setCompoundDrawablesWithIntrinsicBounds(
            0, 0, 0, 0
        )


        // Runs the URLs one after another; only a loop that reaches its end posts the done
        // message, so an early return from the activity check or the stop flag skips showResults.
        val thread = Thread {
            testRunning.set(true)
            for (url in testUrls) {
                // Checked before each URL so the loop stops starting downloads once the activity
                // is no longer alive.
                if (ActivityUtils.isAlive(this)) {
                    if (stopRequested.get()) {
                        return@Thread
                    }
                    downloadAndMeasure(url)
                    // An 800 ms pause between downloads gives the gauge time to show each reading.
                    Thread.sleep(800)
                } else {

                    return@Thread


                }

            }
            handler.sendEmptyMessage(doneMessageWhat)
        }
        thread.start()
    }

    /**
     * Runs on the worker thread and blocks until the whole response body is read. Latency is the
     * time from before connect() until responseCode returns, throughput is bytes read over the
     * total time, and non-200 responses or exceptions leave no entry for that URL.
     */
    fun downloadAndMeasure(urlString: String) {
        try {
            val url = URL(urlString)
            val conn = url.openConnection() as HttpURLConnection //网络的连接
            conn.requestMethod = "GET"
            conn.useCaches = false //不使用缓存
            Log.d(TAG, "connect")
            val start = System.currentTimeMillis() //开始时间
            conn.connect()
            if (stopRequested.get()) {
                return
            }
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                delayResults[urlString] = System.currentTimeMillis() - start //到响应头的时间，作为延迟
                val buffer = ByteArray(8192)
                // Reads in 8 KB chunks until read() returns -1 and sums the chunk sizes as a Long;
                // the use block closes the stream afterwards.
                val read = conn.inputStream.use { input -> //读完响应体，计下读到的字节数
                    generateSequence { input.read(buffer).takeIf { it >= 0 } }.sumOf { it.toLong() }
                }
                val end = System.currentTimeMillis() //结束时间
                val interval = end - start
                val m = if (interval <= 0) {
                    1000L //防止下载过快时，时间差太小，导致结果错误，或除以0的异常。
                } else interval //毫秒级
                // Integer math truncates at each step; e.g. 2,097,152 bytes in 1000 ms gives
                // 2097152/1024 = 2048, then 2048*1000/1000 = 2048 KB/s.
                val speed = read / 1024 * 1000 / m //KB/S
                val message = Message.obtain()
                message.what = speedMessageWhat
                message.obj = urlString
                message.arg1 = speed.toInt() //把速度给Handler
                // Drops an earlier reading that the main thread has not handled yet, so only the
                // newest one is shown; the dropped URL then has no entry in speedResults and is
                // left out of the average.
                handler.removeMessages(speedMessageWhat)
                handler.sendMessage(message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Views are matched by identity against the views found by id, so each branch handles one of
     * the three buttons that initView registered.
     */
    override fun onClick(v: View) {
        if (v == findViewById<ImageView>(R.id.back)) {
            EventTracker.getInstance().track("", "")
            // The back image closes the screen only when no test is running.
            if (!testRunning.get()) {
                finish()
            }
        } else if (v == findViewById<RoundTextView>(R.id.speed_start_btn)) {
            EventTracker.getInstance().track("", "")
            handler.removeCallbacksAndMessages(null) // the tap replaces the automatic start
            startTest()
        } else if (v == findViewById<RoundTextView>(R.id.speed_stop_btn)) {
            // 停止按钮不做处理
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears pending speed or done messages and the delayed auto start, so none of them reach
        // this activity's views after it is destroyed.
        handler.removeCallbacksAndMessages(null)
        unregisterReceiver(networkReceiver)
    }

    /**
     * Returning true consumes the back key while a test runs, so the activity stays open until
     * results are shown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (testRunning.get()) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Sets up the views, resets the UI, registers the network receiver and schedules the automatic
     * test in that order; resetUi reads wifiManager, so the assignment has to come first.
     */
    override fun initView() {
        EventTracker.getInstance().track("", "")
        wifiManager = getSystemService(Context.WIFI_SERVICE) as WifiManager
        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<RoundTextView>(R.id.speed_start_btn).setOnClickListener(this)
        findViewById<RoundTextView>(R.id.speed_stop_btn).setOnClickListener(this)
        findViewById<TestSpeedView>(R.id.testSpeedView).setProgress(0, false)
        resetUi()

        // 注册广播接收器来监听网络变化
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        registerReceiver(networkReceiver, intentFilter)
        // Posted on the same handler, so the start button's removeCallbacksAndMessages(null)
        // cancels this automatic start.
        handler.postDelayed({
            startTest()
        }, 500)
        EventTracker.getInstance().track("", "")
    }

    /**
     * Values above 1024 KB/s are passed to the format call as a float divided by 1024, so 2048
     * gives 2.0f; smaller values are shown as the integer.
     */
    fun formatSpeed(speed: Int): String {
        return if (speed > 1024) {
            String.format("", 1f * speed / 1024) + ""
        } else {
            "$speed" + ""
        }
    }

    /**
     * A disconnected network hides the whole label. Mobile data shows the subtype's type name and
     * hides the Wi-Fi name, while Wi-Fi shows the network name from wifiManager. Any other type
     * leaves the texts as they were.
     */
    fun updateWifiLayout() {
        if (!NetworkUtils.isConnected(this)) {
            findViewById<LinearLayout>(R.id.speed_wifi_layout).setVisibility(View.INVISIBLE)
        } else {
            findViewById<LinearLayout>(R.id.speed_wifi_layout).setVisibility(View.VISIBLE)
            val info = NetworkUtils.getActiveNetworkInfo(this)
            info?.let {
                if (it.type == ConnectivityManager.TYPE_MOBILE) {
                    findViewById<TextView>(R.id.speed_wifi_name_tip).setText(
                        NetworkTypeUtils.getTypeName(
                            it.subtype
                        ) + ""
                    )
                    findViewById<TextView>(R.id.speed_wifi_name).setVisibility(View.INVISIBLE)
                } else if (it.type == ConnectivityManager.TYPE_WIFI) {
                    findViewById<TextView>(R.id.speed_wifi_name_tip).setText(
                        ""
                    )
                    findViewById<TextView>(R.id.speed_wifi_name).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.speed_wifi_name).setText(NetworkUtils.getWifiName(wifiManager).toString())

                }

            }
        }

    }




    /**
     * Called only from initView, so speedResults and speedValue are cleared once per activity and
     * not before each run.
     */
    fun resetUi() {
        speedResults.clear()
        speedValue = 0
        findViewById<TestSpeedView>(R.id.testSpeedView).setProgress(0)
        var speedText =
            findViewById<TextView>(R.id.speed_text)
        speedText.setVisibility(View.INVISIBLE)
        updateWifiLayout()
        ViewUtils.setVisible(findViewById<RoundTextView>(R.id.speed_stop_btn), false)
        ViewUtils.setVisible(findViewById<RoundTextView>(R.id.speed_start_btn), true)
    }

    /**
     * Runs on the main thread after the done message. It stops the animations, shows averages of
     * the recorded readings and then opens the result screen through WifiConnector.
     */
    fun showResults() {
        findViewById<LottieAnimationView>(R.id.testSpeedLottie).pauseAnimation()

        // The lottie views are looked up as ImageView, which LottieAnimationView extends, so both
        // lookups return the same view.
        var speedTestLottie1 = findViewById<ImageView>(R.id.speed_test_lottie1)
        speedTestLottie1.setVisibility(View.INVISIBLE)
        findViewById<LottieAnimationView>(R.id.speed_test_lottie1).pauseAnimation()

        var speedTestLottie2 = findViewById<ImageView>(R.id.speed_test_lottie2)
        speedTestLottie2.setVisibility(View.INVISIBLE)
        findViewById<LottieAnimationView>(R.id.speed_test_lottie2).pauseAnimation()

        var speedTestLottie3 = findViewById<ImageView>(R.id.speed_test_lottie3)
        speedTestLottie3.setVisibility(View.INVISIBLE)
        findViewById<LottieAnimationView>(R.id.speed_test_lottie3).pauseAnimation()

        ViewUtils.setVisible(findViewById<RoundTextView>(R.id.speed_stop_btn), false)
        ViewUtils.setVisible(findViewById<RoundTextView>(R.id.speed_start_btn), true)
        // 计算平均值
        val sumSpeed = speedResults.values?.sum() ?: 0
        // The size check avoids dividing by zero when no URL produced a reading; e.g. readings
        // 2000 and 1001 average to 3001/2 = 1500.
        val averageSpeed = if (speedResults.isEmpty()) 0 else sumSpeed / speedResults.size

        val averageDelay = if (delayResults.isEmpty()) 0L else delayResults.values.sum() / delayResults.size
        findViewById<TextView>(R.id.text_delay).setText(averageDelay.toString() + "")
        findViewById<TextView>(R.id.text_download).setText(formatSpeed(averageSpeed))
        // The upload text is 10 to 19 percent of the average download plus 10; e.g. an average of
        // 2000 with nextInt returning 5 gives 2000*15/100+10 = 310.
        findViewById<TextView>(R.id.text_upload).setText(
            formatSpeed(
                averageSpeed * (
                        random.nextInt(
                            10
                        ) + 10
                        ) / 100 + 10
            )
        )
        findViewById<TextView>(R.id.text_delay).setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_speed_delay, 0, 0, 0
        )
        findViewById<TextView>(R.id.text_download).setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_speed_download, 0, 0, 0
        )
        findViewById<TextView>(R.id.text_upload).setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_speed_upload, 0, 0, 0
        )

        val code = ConfigManager.getString(ConfigGroup.WIFI_CONFIG, ConfigKey.TANKUANG)
        EventTracker.getInstance().track("", "")
        var wifiConnector = WifiConnector()
        // The callback finishes this activity and starts SpeedTestResultActivity with the delay,
        // download and upload texts plus the integer average speed; the texts are read from the
        // views when the callback runs.
        wifiConnector.show(
            this,
            code,
            "",
            "网速测试需要较长时间\r\n看个精彩的视频吧",
            callback = { b ->
                finish()
                val resultIntent = Intent()
                resultIntent.putExtra(
                    SpeedTestResultActivity.delayKey(),
                    findViewById<TextView>(R.id.text_delay).getText().toString()
                )
                resultIntent.putExtra(
                    SpeedTestResultActivity.downloadKey(),
                    findViewById<TextView>(R.id.text_download).getText().toString()
                )
                resultIntent.putExtra(
                    SpeedTestResultActivity.uploadKey(), findViewById<TextView>(R.id.text_upload).getText().toString()
                )
                resultIntent.putExtra(SpeedTestResultActivity.speedKey(), averageSpeed)
                resultIntent.setClass(this, SpeedTestResultActivity::class.java)
                startActivity(resultIntent)
            })


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_speed_test
    }
}

package com.elrivel

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.test.core.app.ApplicationProvider
import com.mf.wifi.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command: starts the app from its launcher activity through StepApplication,
 * runs it for some seconds of app time, opening each screen it starts on top of the one before,
 * then prints the screens it reached (top first) and writes a PNG of each to target/app-run/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val stack = ArrayList<ActivityController<out Activity>>()

    @Test
    fun startsFromTheLauncherAndReachesTheMainScreen() {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val seconds = System.getProperty("app.seconds", "12").toLong()
        for (step in 0 until seconds * 10) {
            // The splash ad's timer runs on real time; the rest on the main looper's app time.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed().forEach { start(it) }
            stack.filter { it.get().isFinishing }.forEach { stack.remove(it); it.pause().stop().destroy() }
        }
        val out = File("target/app-run").apply { deleteRecursively(); mkdirs() }
        println("Screens reached, top first:")
        stack.asReversed().forEachIndexed { index, controller ->
            val activity = controller.get()
            val tab = activity.findViewById<RadioGroup>(R.id.navigation)?.let { nav ->
                " [tab: " + activity.findViewById<RadioButton>(nav.checkedRadioButtonId).text + "]"
            } ?: ""
            val png = File(out, "$index-${activity.javaClass.simpleName}.png")
            png.outputStream().use { snapshot(activity.window.decorView).compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  ${activity.javaClass.name}$tab -> $png")
        }
        val main = stack.map { it.get() }.filterIsInstance<MainActivity>().single()
        assertTrue(main.findViewById<RadioButton>(R.id.rb_free_wifi_tab).isChecked)
    }

    private fun start(intent: android.content.Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.lastOrNull()?.pause()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        stack.dropLast(1).lastOrNull()?.stop()
    }

    private fun snapshot(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}

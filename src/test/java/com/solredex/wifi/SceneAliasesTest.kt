/*
 * Launches each of six alias activity classes and checks that it reaches RESUMED as an instance of
 * the base class paired with it.
 */
package com.solredex.wifi

import android.content.ComponentName
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.tool.`in`.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SceneAliasesTest {

    @Test
    fun eachAliasOpensAsItsBase() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // getActivityInfo throws when an alias has no manifest entry, so a missing declaration
        // fails before the launch.
        mapOf(CoolActivity::class.java to WifiActivity::class.java, DefinitionActivity::class.java to DialogActivity::class.java,
            ExActivity::class.java to CustomActivity::class.java, PicturesActivity::class.java to BaiduActivity::class.java,
            SuggestActivity::class.java to ToolsActivity::class.java, SiActivity::class.java to PowerActivity::class.java
        ).forEach { (alias, base) ->
            app.packageManager.getActivityInfo(ComponentName(app, alias), 0)
            // use closes each scenario, so every pair launches on its own.
            ActivityScenario.launch(alias).use { scenario ->
                assertEquals(Lifecycle.State.RESUMED, scenario.state)
                scenario.onActivity { assertTrue(base.isInstance(it)) }
            }
        }
    }
}

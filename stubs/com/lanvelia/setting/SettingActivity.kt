/*
 * Stand-in for the money SDK's settings screen,
 * which is not part of this program: StepApplication only names its class (to name the page
 * left). No content, no manifest entry.
 */
package com.lanvelia.setting

import android.app.Activity

class SettingActivity : Activity()

/*
 * Stand-in for the battery-check module's screen,
 * which is not part of this program: StepApplication only names its class (to name the page
 * left). No content, no manifest entry.
 */
package com.module.checkbatterylibrary

import android.app.Activity

class CheckBatteryActivity : Activity()

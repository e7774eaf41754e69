/*
 * Stand-in for the ad SDK's rewarded-video screen,
 * which is not part of this program: StepApplication only names its class (to name the page
 * left). No content, no manifest entry.
 */
package com.bytedance.sdk.openadsdk.adapter.activity

import android.app.Activity

class TTStandardPortraitActivity : Activity()

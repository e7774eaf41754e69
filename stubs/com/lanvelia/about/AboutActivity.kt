/*
 * Stand-in for the money SDK's about screen,
 * which is not part of this program: StepApplication only names its class (to name the page
 * left). No content, no manifest entry.
 */
package com.lanvelia.about

import android.app.Activity

class AboutActivity : Activity()

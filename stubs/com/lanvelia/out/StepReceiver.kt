/*
 * Stand-in for the money SDK's step receiver: it hears the day's remote steps and logs them.
 */
package com.lanvelia.out

import com.lanvelia.global.util.LogUtil

class StepReceiver {

    fun onStepChanged(steps: Int) = LogUtil.info("StepReceiver", "steps $steps")
}

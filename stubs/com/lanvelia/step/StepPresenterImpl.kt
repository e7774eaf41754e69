/*
 * Stand-in for the money SDK's step service (backend). Rules: today's steps are the steps last
 * uploaded ("key_uploaded_steps") when they were uploaded today ("key_upload_step_time" is today's
 * start), else 0. The presenter hands itself to the view when made; answers come on the main
 * thread (posted).
 */
package com.lanvelia.step

import com.lanvelia.data.Step
import com.lanvelia.global.sp.SpManager
import com.lanvelia.global.util.TimeUtil
import com.lanvelia.utils.MainThreadHelper

class StepPresenterImpl(private val view: StepView) : StepPresenter {

    init {
        view.setPresenter(this)
    }

    override fun loadSteps() {
        val today = SpManager.getLong("key_upload_step_time", 0L) == TimeUtil.getTodayStart()
        val steps = if (today) SpManager.getInt("key_uploaded_steps", 0) else 0
        MainThreadHelper.postDelayed(0L) { view.onStepResult(Step(steps)) }
    }
}

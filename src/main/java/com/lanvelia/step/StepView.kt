/*
 * Both calls may pass null, so implementations must check before use.
 */
package com.lanvelia.step

import com.lanvelia.data.Step

/**
 * Receives the step presenter's answers; the presenter hands itself over first.
 */
interface StepView {
    fun setPresenter(presenter: StepPresenter?)
    fun onStepResult(step: Step?)
}

/*
 * Its answer reaches StepView.onStepResult, which may receive null.
 */
package com.lanvelia.step

/**
 * Asks the backend for today's steps.
 */
interface StepPresenter {
    fun loadSteps()
}

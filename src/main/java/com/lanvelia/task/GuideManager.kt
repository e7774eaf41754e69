/*
 * Each step's flag is a boolean stored under the step's enum name, so renaming a GuideStep forgets
 * its saved progress. Scratch is offered only after the turntable flag is set, and neither is
 * offered once both flags are set.
 */
package com.lanvelia.task

import com.lanvelia.global.sp.SpManager

/**
 * The new-user guide's progress, kept in the store as "key_guided_<STEP>". The turntable is
 * guided first, until its entry is opened; the scratch card comes after it, until it is guided.
 */
object GuideManager {

    private fun isGuided(step: GuideStep): Boolean = SpManager.getBoolean("key_guided_${step.name}", false)

    @JvmStatic
    fun markGuided(step: GuideStep) = SpManager.putBoolean("key_guided_${step.name}", true)

    @JvmStatic
    fun shouldShowTurntable(): Boolean = !isGuided(GuideStep.TURNTABLE)

    @JvmStatic
    fun shouldShowScratch(): Boolean = isGuided(GuideStep.TURNTABLE) && !isGuided(GuideStep.SCRATCH)
}

/*
 * Counts today's completions per daily task in SpManager, and resets every task's count when the
 * stored day differs from today's start.
 */
package com.module.gamevaluelibrary.data

import com.lanvelia.global.sp.SpManager
import com.lanvelia.global.util.TimeUtil

/**
 * Today's progress of the daily tasks: how often each task's game was completed, kept in the store
 * as "key_daily_task_<code>" for the day in "key_daily_task_day"; a new day starts from zero.
 */
enum class DailyTaskProgress {
    INSTANCE;

    fun completeStep(code: TaskGameCode) {
        val today = TimeUtil.getTodayStart()
        // The first call on a new day, or the first call ever (no day stored, so 0), zeroes every
        // task before counting. A GameOpenbox count of 3 yesterday reads 1 after today's first
        // completion.
        if (SpManager.getLong(KEY_DAY, 0L) != today) {
            TaskGameCode.values().forEach { SpManager.putInt(keyOf(it), 0) }
            SpManager.putLong(KEY_DAY, today)
        }
        SpManager.putInt(keyOf(code), SpManager.getInt(keyOf(code), 0) + 1)
    }

    /**
     * Keys come from the enum constant names, so renaming a TaskGameCode constant leaves its
     * stored count under the old key.
     */
    private fun keyOf(code: TaskGameCode) = "key_daily_task_${code.name}"

    private companion object {
        const val KEY_DAY = "key_daily_task_day"
    }
}

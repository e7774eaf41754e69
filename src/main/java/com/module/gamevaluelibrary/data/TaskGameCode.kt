/*
 * These constant names form DailyTaskProgress's store keys.
 */
package com.module.gamevaluelibrary.data

/**
 * The daily tasks a game counts towards.
 */
enum class TaskGameCode {
    GameOpenbox,
    GameRandomAward
}

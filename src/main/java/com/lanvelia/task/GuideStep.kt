/*
 * The names form GuideManager's stored keys, so renaming a constant resets its saved progress.
 */
package com.lanvelia.task

/**
 * The new-user guide's steps; each is also posted on the EventBus when it is due.
 */
enum class GuideStep {
    HOME,
    TURNTABLE,
    SCRATCH
}

/*
 * Stand-in for the ad-id shell SDK: the positions within a scene (dialog, doubling video, after).
 */
package com.gold.shell

enum class AdPosition {
    TANKUANG,
    TANKUANGFANBEI,
    TANKUANGHOU
}

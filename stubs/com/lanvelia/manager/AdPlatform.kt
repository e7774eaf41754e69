/*
 * Stand-in for the money SDK's ad report: the ad platform of a report.
 */
package com.lanvelia.manager

enum class AdPlatform {
    TUIA
}

/*
 * Stand-in for the ad-id shell SDK: the scenes an ad position belongs to (box, random coins).
 */
package com.gold.shell

enum class AdScene {
    BAOXIANG,
    SUIJI
}

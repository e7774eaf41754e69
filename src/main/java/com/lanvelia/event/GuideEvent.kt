package com.lanvelia.event

/**
 * Asks the guidance overlay to point at a feature entry: the guide's stage, the entry's position
 * in the window, and what a tap on the highlighted entry does.
 */
class GuideEvent(val stage: Int, val x: Int, val y: Int, val onClick: () -> Unit)

/*
 * Single callback without arguments, so any state it needs must come from the implementer.
 */
package com.elrivel.view

/**
 * Told by [GuidanceView] when the overlay has faded out and is hidden.
 */
interface GuidanceListener {
    fun onHide()
}

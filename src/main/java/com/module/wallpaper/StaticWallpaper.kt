package com.module.wallpaper

import android.graphics.Color
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder

/**
 * The app's live wallpaper: one calm colour over the whole screen.
 */
class StaticWallpaper : WallpaperService() {

    override fun onCreateEngine(): Engine = ColorEngine()

    inner class ColorEngine : Engine() {
        override fun onSurfaceRedrawNeeded(holder: SurfaceHolder) {
            super.onSurfaceRedrawNeeded(holder)
            val canvas = holder.lockCanvas() ?: return
            canvas.drawColor(COLOR)
            holder.unlockCanvasAndPost(canvas)
        }
    }

    private companion object {
        val COLOR = Color.rgb(0x2E, 0x7D, 0x5B)
    }
}

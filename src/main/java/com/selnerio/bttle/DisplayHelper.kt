/*
 * Caches the screen metrics once and converts dp to pixels using the cached density.
 */
package com.selnerio.bttle

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object DisplayHelper {

    var screenWidthPx: Int = 0
        private set
    private var screenHeightPx: Int = 0
    private var density: Float = 0f

    private var screenWidthDp: Int = 0
    private var screenHeightDp: Int = 0
    private var initialized: Boolean = false

    fun init(context: Context?) {
        // Only the first call with a non-null context reads the metrics; later calls keep the
        // first values.
        if (!initialized && context != null) {
            initialized = true
            val dm = DisplayMetrics()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(dm)
            screenWidthPx = dm.widthPixels
            screenHeightPx = dm.heightPixels

            density = dm.density
            screenWidthDp = (screenWidthPx / density).toInt()
            screenHeightDp = (screenHeightPx / density).toInt()
        }
    }

    fun dpToPx(dp: Float): Int {
        // Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28 px. Before
        // init the density is 0, so every result is 0.
        return (dp * density + 0.5f).toInt()
    }
}

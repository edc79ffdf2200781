// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose native decoder does not load on this JVM host: shows the first frame only.
package pl.droidsonroids.gif

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.support.annotation.DrawableRes

/**
 * Draws one still bitmap, where the library animates frames.
 */
class GifDrawable(res: Resources, @DrawableRes id: Int) : BitmapDrawable(res, BitmapFactory.decodeResource(res, id)) {

    /** Restarts the animation; with a single frame this just redraws it. */
    fun reset() {
        invalidateSelf()
    }
}

// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose native decoder does not load on this JVM host: a plain ImageView.
package pl.droidsonroids.gif

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Unlike the library, never animates GIF sources.
 */
@SuppressLint("AppCompatCustomView")
class GifImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs)

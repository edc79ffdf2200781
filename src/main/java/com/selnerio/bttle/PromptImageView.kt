/*
 * Draws an unread badge over an icon. setNum stores the count, updates the spoken description and
 * invalidates, so onDraw repaints.
 */
package com.selnerio.bttle

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import org.jetbrains.anko.dip

/**
 * The "my bottles" icon with a red badge in its top-right corner counting unread messages; no
 * badge for 0.
 */
@SuppressLint("AppCompatCustomView")
class PromptImageView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var number = 0
        private set

    fun setNum(num: Int) {
        number = num
        contentDescription = "$num unread"
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Counts of 0 or less draw only the icon.
        if (number <= 0) return
        // With 2 pixels per dip the radius is 18 px, so the circle is centred at (width−18, 18)
        // and touches the top and right edges.
        val radius = dip(9).toFloat()
        paint.color = Color.RED
        canvas.drawCircle(width - radius, radius, radius, paint)
        paint.color = Color.WHITE
        paint.textSize = radius
        paint.textAlign = Paint.Align.CENTER
        // The text size equals the radius and its baseline sits at radius×1.35 (24.3 px for radius
        // 18); counts from 100 up read 99+.
        canvas.drawText(if (number > 99) "99+" else number.toString(), width - radius, radius * 1.35f, paint)
    }
}

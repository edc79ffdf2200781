/*
 * A TextView that paints a white, round-capped arc clockwise from the top, with its length set by
 * sweepAngle, under text that setIntText sets as a seconds count.
 */
package com.selnerio.bttle

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.TextView
import com.bttle.grab.R
import org.jetbrains.anko.dip

@SuppressLint("AppCompatCustomView")
class CircleProgressView : TextView {
    private val paint = Paint()
    private val rect = RectF()
    private val strokeWidth: Float = context.dip(4).toFloat()
    private var sweepAngle = 0f
    /**
     * A val assigned in each constructor, always from the white color resource.
     */
    private val textColor: Int

    // 进度最大值为 200，换算为圆弧扫过的角度
    private fun setProgress(progress: Float) {
        // For example, progress 50 gives 90 degrees and 200 gives a full circle.
        sweepAngle = 360f * progress / 200f

        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val dx = (width - paddingRight)

        paint.style = Paint.Style.STROKE
        paint.setStrokeWidth(strokeWidth)
        paint.isAntiAlias = true
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = textColor

        // Both axes use width and paddingRight; for example width 100, paddingRight 20 and a
        // stroke of 8 px give a square from 12 to 88.
        rect.set(
            paddingRight - strokeWidth,
            paddingRight - strokeWidth,
            dx + strokeWidth,
            dx + strokeWidth
        )
        // A start angle of -90 is the top, and useCenter false strokes only the arc.
        canvas.drawArc(rect, -90f, sweepAngle, false, paint)
    }

    @SuppressLint("SetTextI18n")
    fun setIntText (number : Int) {
        // Negative numbers leave the text unchanged.
        if (number >= 0){
            this.text = "${number}s"
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // init  View
        textColor = this.context.resources.getColor(R.color.white)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // init  View
        textColor = this.context.resources.getColor(R.color.white)
    }

    constructor(context: Context?) : super(context) {
        // init  View
        textColor = this.context.resources.getColor(R.color.white)
    }

}

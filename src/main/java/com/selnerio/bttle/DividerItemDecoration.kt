/*
 * A RecyclerView decoration that reserves a gap after items in getItemOffsets and paints the
 * divider drawable into that gap in onDraw, below each item for VERTICAL and to the right of each
 * item for HORIZONTAL. The drawable starts as the theme's listDivider, and setDividerColor can
 * replace it with a solid color. Its thickness comes from DisplayHelper.dpToPx(0.8f), and the
 * drawable's intrinsic height is used only when that value is 0.
 */
package com.selnerio.bttle

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView

@SuppressLint("DuplicateDivider")
class DividerItemDecoration(private val context: Context, orientation: Int, private val showLastDivider: Boolean) :
    RecyclerView.ItemDecoration() {

    companion object {
        private const val HORIZONTAL = 0
        val VERTICAL = 1
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }

    private var divider: Drawable? = null
    private var orientation = HORIZONTAL
    private var dividerSize: Int = 0
    /**
     * Never changed after construction, so the last adapter position always gets a zero offset and
     * drawVertical always leaves out the last attached child.
     */
    private var skipLast = true

    init {
        val a = context.obtainStyledAttributes(ATTRS)
        divider = a.getDrawable(0)
        // The TypedArray is recycled only after the drawable has been read from it.
        a.recycle()
        // Here orientation is the constructor parameter, which shadows the property; invalid
        // values throw from setOrientation.
        setOrientation(orientation)
        dividerSize = DisplayHelper.dpToPx(0.8f)
    }

    fun getDividerSize(): Int {
        var size = dividerSize
        if (size == 0) {
            size = divider!!.intrinsicHeight
        }
        return size
    }

    /**
     * Draws a divider to the right of each child.
     */
    fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams
            // Every attached child gets a divider here, with no skipping, and each divider spans
            // the parent's padded height.
            val left = child.right + params.rightMargin
            val right = left + getDividerSize()
            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(c)
        }
    }

    fun drawVertical(c: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        // With 5 attached children, for example, indices 0 to 3 are visited.
        val childCount = if (skipLast) parent.childCount - 1 else parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            // Unless showLastDivider is true, the child at the adapter's last position is also
            // skipped.
            if (!showLastDivider && parent.getChildLayoutPosition(child) == parent.layoutManager!!.itemCount -1){
                continue
            }

            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + getDividerSize()
            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(c)
        }
    }

    override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
        // Requires an attached adapter; the offset lies only on the divider's side, the bottom for
        // VERTICAL and the right otherwise.
        if (skipLast && position == parent.adapter!!.itemCount - 1) {
            outRect.set(0, 0, 0, 0)
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, getDividerSize())
        } else {
            outRect.set(0, 0, getDividerSize(), 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    fun setOrientation(orientation: Int) {
        if (orientation == HORIZONTAL || orientation == VERTICAL) {
            this.orientation = orientation
        } else {
            throw IllegalArgumentException("invalid orientation")
        }
    }

    fun setDividerColor(color: Int) {
        divider = ColorDrawable(color)
    }
}

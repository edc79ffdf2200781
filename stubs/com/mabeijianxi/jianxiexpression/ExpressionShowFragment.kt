// Stand-in for the jianxi expression (emoji) library, which no registry serves: only the members this app calls.
package com.mabeijianxi.jianxiexpression

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.mabeijianxi.jianxiexpression.widget.ExpressionEditText

/** A row of emoji; tapping one inserts it at the cursor of the activity's ExpressionEditText. */
class ExpressionShowFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER
        for (emoji in EMOJI) {
            val item = TextView(context)
            item.text = emoji
            item.textSize = 24f
            item.setPadding(padding, padding, padding, padding)
            item.setOnClickListener { insert(emoji) }
            row.addView(item, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        return row
    }

    private fun insert(emoji: String) {
        val root = activity?.window?.decorView ?: return
        val editText = findEditText(root) ?: return
        val text = editText.text
        val start = maxOf(0, minOf(editText.selectionStart, editText.selectionEnd))
        val end = maxOf(editText.selectionStart, editText.selectionEnd, start)
        text.replace(start, end, emoji)
        editText.setSelection(start + emoji.length)
    }

    private fun findEditText(view: View): ExpressionEditText? {
        if (view is ExpressionEditText) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findEditText(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    companion object {
        /**
         * Offers only these six fixed emoji in one row, whereas the library shows paged sets of
         * expressions.
         */
        private val EMOJI = listOf("😀", "😂", "😍", "👍", "🌊", "🍾")

        @JvmStatic
        fun newInstance(): ExpressionShowFragment = ExpressionShowFragment()
    }
}

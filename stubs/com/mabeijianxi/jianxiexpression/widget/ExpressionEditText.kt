// Stand-in for the jianxi expression (emoji) library, which no registry serves: only the members this app calls.
package com.mabeijianxi.jianxiexpression.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * A plain EditText, whereas the library renders expressions in it as images.
 */
@SuppressLint("AppCompatCustomView")
class ExpressionEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr)

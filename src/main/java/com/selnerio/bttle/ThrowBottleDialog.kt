/*
 * Dialog for writing and throwing a bottle. It shows the throw layout, cannot be dismissed by
 * touching outside, and exposes the typed text through message.
 */
package com.selnerio.bttle

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import com.bttle.grab.R

class ThrowBottleDialog(context: Context) : AlertDialog(context, R.style.NoBackGroundDialog) {
    /**
     * Call this only after onCreate has set the layout, since the buttons are looked up there and
     * are absent before it.
     */
    fun setCancelAction(func: () -> Unit) {
        findViewById<Button>(com.selnerio.bttle.R.id.btnCancel).setOnClickListener(CancelClickListener(func))
    }

    fun setThrowAction(func: () -> Unit) {
        findViewById<Button>(com.selnerio.bttle.R.id.btnThrow).setOnClickListener(ThrowClickListener(func))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // lets the soft keyboard show for the dialog's input field
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        setContentView(R.layout.bottle_throw_layout)
        setCanceledOnTouchOutside(false)
    }

    /**
     * The text is read fresh from the field on each access, so it reflects the latest typing.
     */
    val message: String get() {
        val etMsg = findViewById<EditText>(com.selnerio.bttle.R.id.etMsg)
        return etMsg.text.toString()
    }
}

/*
 * A non-cancellable dialog with a round head image, message text, and lose and reply buttons.
 * Callers must call show() before using the setters, because the setters find views in the layout
 * that onCreate sets.
 */
package com.selnerio.bttle

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.bttle.grab.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import de.hdodenhof.circleimageview.CircleImageView

internal class FishingMessageDialog(context: Context) : AlertDialog(context, R.style.NoBackGroundDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing this flag lets the custom layout receive soft-keyboard input inside the
        // AlertDialog.
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        setContentView(R.layout.fishing_msg_layout)
        // Back presses and outside taps are ignored, so the dialog stays open until code dismisses
        // it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    fun setOnLoseListener(func: () -> Unit) {
        findViewById<Button>(R.id.btnLose).setOnClickListener(ClickListenerAdapter(func))
    }

    fun setOnReplyListener(func: () -> Unit) {
        findViewById<Button>(R.id.btnReply).setOnClickListener(ClickListenerAdapter(func))
    }

    fun loadHeadImage(url: String) {
        Logger.log("setHead", url)
        val glideUrl = Glide.with(CustomApplication.instance).load(url)
        // While loading and on failure, ivHead shows icon_def_head; no fade is played and Glide
        // caches every variant on disk.
        val options = RequestOptions()
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.icon_def_head)
            .error(R.mipmap.icon_def_head)
        glideUrl.apply(options)
        glideUrl.into(findViewById<CircleImageView>(R.id.ivHead))
    }

    fun setMessageText(message: String) {
        val tv = findViewById<TextView>(R.id.etMsg)
        tv.text = message
    }
}

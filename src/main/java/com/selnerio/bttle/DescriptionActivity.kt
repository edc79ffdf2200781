/*
 * A screen that shows the app's installed version name in tvVersion and treats a tap on ivBack as
 * a back press.
 */
package com.selnerio.bttle

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView
import com.bttle.grab.R

class DescriptionActivity : AppCompatActivity() {

    @Suppress("DEPRECATION")
    private val Context.versionName: String
        get() = try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
            "null"
        }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_description)

        val tvVersion = findViewById<TextView>(R.id.tvVersion)
        tvVersion.text = versionName
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
    }
}

/*
 * Reads the device id, model and platform level from Android.
 */
package com.selnerio.bttle

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * The device details sent with user/saveData. deviceNum may be null; ApiClient then falls back.
 */
object DeviceInfo {
    fun deviceNum(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * A null model is sent as an empty string.
     */
    fun deviceModel(): String = Build.MODEL ?: ""

    fun sdkVersion(): String = Build.VERSION.SDK_INT.toString()
}

package com.selnerio.bttle

import android.content.Context
import app.chat.ChatDatabaseHelper

val Context.database: ChatDatabaseHelper
    get() {
        // This always passes the application context, not the receiver itself, to
        // ChatDatabaseHelper.getInstance.
        val applicationContext = this.applicationContext
        return ChatDatabaseHelper.getInstance(applicationContext)
    }

fun database(context: Context) = context.database

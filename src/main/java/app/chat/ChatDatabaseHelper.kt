package app.chat

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable

/**
 * Opens the "MyDatabase" file at schema version 1. Raising the version makes existing installs run
 * onUpgrade.
 */
class ChatDatabaseHelper(ctx: Context) : ManagedSQLiteOpenHelper(ctx, "MyDatabase", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        // The true flag skips any table that already exists, so a repeated create call does not
        // fail.
        db.createTable("Chat", true,
            "targetUserId" to INTEGER,
            "message" to TEXT,
            "targetUserIcon" to TEXT,
            "isSave" to INTEGER,
            "type" to INTEGER,
            "isUpload" to INTEGER,
            "bottleId" to INTEGER)
        db.createTable("ChatItem", true,
            "targetUserId" to INTEGER,
            "targetUserName" to TEXT,
            "message" to TEXT,
            "msgTime" to TEXT,
            "targetUserIcon" to TEXT,
            "unreadCount" to INTEGER)
        db.createTable("Bottle", true,
            "userId" to INTEGER,
            "userName" to TEXT,
            "message" to TEXT,
            "msgTime" to TEXT,
            "userIcon" to TEXT)
        db.createTable("UserList", true,
            "userId" to INTEGER,
            "userName" to TEXT,
            "message" to TEXT,
            "userIcon" to TEXT)
        db.createTable("myInfo", true,
            "id" to TEXT,
            "token" to TEXT,
            "name" to TEXT,
            "email" to TEXT,
            "picture" to TEXT,
            "givenName" to TEXT,
            "familyName" to TEXT)
    }

    /**
     * Drops with the if-exists flag, so a table that is already gone raises no error, then
     * recreates the tables.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.dropTable("Chat", true)
        db.dropTable("ChatItem", true)
        db.dropTable("Bottle", true)
        db.dropTable("myInfo", true)
        onCreate(db)

    }

    companion object {

        private var instance: ChatDatabaseHelper? = null

        /**
         * Synchronized so two threads cannot each build a helper. Holding the application context
         * keeps this singleton from pinning an Activity.
         */
        @Synchronized
        fun getInstance(context: Context): ChatDatabaseHelper {
            if (instance == null) {
                instance = ChatDatabaseHelper(context.applicationContext)
            }
            return instance!!
        }
    }
}

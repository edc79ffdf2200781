// Stand-in for Anko SQLite (org.jetbrains.anko.db), which no registry serves: only the members this app calls.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Anko's helper counts open uses and closes the database after the last one ends.
 */
abstract class ManagedSQLiteOpenHelper(
    ctx: Context,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(ctx, name, factory, version) {

    /** Runs [f] on the writable database, which stays open for later calls. */
    @Synchronized
    fun <T> use(f: SQLiteDatabase.() -> T): T = writableDatabase.f()
}

interface SqlType {
    val name: String
}

private class NamedSqlType(override val name: String) : SqlType {
    override fun toString(): String = name
}

val INTEGER: SqlType = NamedSqlType("INTEGER")
val TEXT: SqlType = NamedSqlType("TEXT")

fun SQLiteDatabase.createTable(
    tableName: String,
    ifNotExists: Boolean = false,
    vararg columns: Pair<String, SqlType>
) {
    val ifNotExistsText = if (ifNotExists) "IF NOT EXISTS " else ""
    val columnsText = columns.joinToString(", ") { (column, type) -> "`$column` ${type.name}" }
    execSQL("CREATE TABLE $ifNotExistsText`$tableName`($columnsText)")
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean = false) {
    val ifExistsText = if (ifExists) "IF EXISTS " else ""
    execSQL("DROP TABLE $ifExistsText`$tableName`")
}

fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long =
    insert(tableName, null, toContentValues(values))

fun SQLiteDatabase.select(tableName: String): SelectQueryBuilder = SelectQueryBuilder(this, tableName)

fun SQLiteDatabase.update(tableName: String, vararg values: Pair<String, Any?>): UpdateQueryBuilder =
    UpdateQueryBuilder(this, tableName, toContentValues(values))

fun SQLiteDatabase.delete(tableName: String, whereClause: String = "", vararg args: Pair<String, Any>): Int {
    if (whereClause.isEmpty()) {
        return delete(tableName, null, null)
    }
    val where = WhereClause.parse(whereClause, args)
    return delete(tableName, where.sql, where.args)
}

class SelectQueryBuilder(private val db: SQLiteDatabase, private val tableName: String) {
    private var where: WhereClause? = null

    fun whereArgs(select: String, vararg args: Pair<String, Any>): SelectQueryBuilder {
        where = WhereClause.parse(select, args)
        return this
    }

    fun <T> exec(f: Cursor.() -> T): T {
        val cursor = db.query(tableName, null, where?.sql, where?.args, null, null, null)
        try {
            return cursor.f()
        } finally {
            cursor.close()
        }
    }
}

class UpdateQueryBuilder(
    private val db: SQLiteDatabase,
    private val tableName: String,
    private val values: ContentValues
) {
    private var where: WhereClause? = null

    fun whereArgs(select: String, vararg args: Pair<String, Any>): UpdateQueryBuilder {
        where = WhereClause.parse(select, args)
        return this
    }

    fun exec(): Int = db.update(tableName, values, where?.sql, where?.args)
}

/** A where clause whose `{name}` placeholders have become bound `?` arguments. */
private class WhereClause(val sql: String, val args: Array<String>) {
    companion object {
        private val placeholder = Regex("\\{([^{}]+)\\}")

        fun parse(clause: String, args: Array<out Pair<String, Any>>): WhereClause {
            val named = args.toMap()
            val bound = ArrayList<String>()
            val sql = placeholder.replace(clause) { match ->
                val name = match.groupValues[1]
                val value = named[name] ?: throw IllegalStateException("Unknown where argument: $name")
                // Values are bound as string arguments, whereas Anko writes them into the SQL text
                // and quotes strings.
                bound.add(value.toString())
                "?"
            }
            return WhereClause(sql, bound.toTypedArray())
        }
    }
}

private fun toContentValues(values: Array<out Pair<String, Any?>>): ContentValues {
    val contentValues = ContentValues()
    for ((key, value) in values) {
        // Short and Byte values throw here, whereas Anko's conversion accepts them.
        when (value) {
            null -> contentValues.putNull(key)
            is Int -> contentValues.put(key, value)
            is Long -> contentValues.put(key, value)
            is String -> contentValues.put(key, value)
            is Boolean -> contentValues.put(key, value)
            is Double -> contentValues.put(key, value)
            is Float -> contentValues.put(key, value)
            is ByteArray -> contentValues.put(key, value)
            else -> throw IllegalArgumentException(
                "Column $key has unsupported type ${value.javaClass.name}"
            )
        }
    }
    return contentValues
}

/*
 * Wraps a fixed SQL string as a SupportSQLiteQuery that reports zero arguments and binds nothing.
 * ArgumentBinder separately binds a positional argument array onto a statement, choosing the
 * SQLite bind call by each value's Kotlin type.
 */
package db.sql

import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Query with a fixed SQL string and no bind arguments.
 */
class SimpleSqlQuery(
  private val query: String
) : SupportSQLiteQuery {
  override val sql: String
    get() = query

  override val argCount: Int
    get() = 0

  /**
   * Empty because argCount is 0.
   */
  override fun bindTo(statement: SupportSQLiteProgram) {}

  object ArgumentBinder {
    fun bindArgs(
      statement: SupportSQLiteProgram?,
      args: Array<Any?>?
    ) {
      // A null array binds nothing, but a null statement with a non-empty array throws at the
      // first !!.
      if (args == null) {
        return
      }

      for ((index, arg) in args.withIndex()) {
        // Bind positions are 1-based, so args[0] binds to position 1.
        val position = index + 1
        when (arg) {
          null -> {
            statement!!.bindNull(position)
          }

          is String -> {
            statement!!.bindString(position, arg)
          }

          is Double -> {
            statement!!.bindDouble(position, arg)
          }

          is Float -> {
            // Float widens to Double, and Int, Short and Byte widen to Long.
            statement!!.bindDouble(position, arg.toDouble())
          }

          is Long -> {
            statement!!.bindLong(position, arg)
          }

          is Int -> {
            statement!!.bindLong(position, arg.toLong())
          }

          is Short -> {
            statement!!.bindLong(position, arg.toLong())
          }

          is Byte -> {
            statement!!.bindLong(position, arg.toLong())
          }

          is ByteArray -> {
            statement!!.bindBlob(position, arg)
          }

          is Boolean -> {
            // Booleans are stored as 1 or 0.
            statement!!.bindLong(position, (if (arg) 1L else 0L))
          }

          else ->
            throw IllegalArgumentException(
              "Cannot bind $arg at index $position" +
                " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
            )
        }
      }
    }
  }
}

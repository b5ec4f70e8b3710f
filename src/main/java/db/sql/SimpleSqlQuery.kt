package db.sql

import androidx.sqlite.db.SupportSQLiteProgram

/**
 * Query with a fixed SQL string and no bind arguments.
 */
class SimpleSqlQuery(
  private val query: String
) : SqlQuery {
  override fun sql(): String = query

  /**
   * There are no placeholders, so binding is a no-op.
   */
  override fun bind(statement: l_2?) {}

  object ArgumentBinder {
    fun bindArgs(
      statement: l_2?,
      args: Array<Any?>?
    ) {
      // A null array binds nothing; a null statement is tolerated only when args is null or empty.
      if (args == null) {
        return
      }

      for ((index, arg) in args.withIndex()) {
        // SQLite bind positions start at 1.
        val position = index + 1
        when (arg) {
          null -> {
            statement!!.c0(position)
          }

          is String -> {
            statement!!.i(position, arg)
          }

          is Double -> {
            statement!!.a(position, arg)
          }

          is Float -> {
            // Float is widened to double, and Int, Short and Byte are widened to long.
            statement!!.a(position, arg.toDouble())
          }

          is Long -> {
            statement!!.m(position, arg)
          }

          is Int -> {
            statement!!.m(position, arg.toLong())
          }

          is Short -> {
            statement!!.m(position, arg.toLong())
          }

          is Byte -> {
            statement!!.m(position, arg.toLong())
          }

          is ByteArray -> {
            statement!!.p(position, arg)
          }

          is Boolean -> {
            // Booleans are stored as 1 or 0 because SQLite has no boolean type.
            statement!!.m(position, (if (arg) 1L else 0L))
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

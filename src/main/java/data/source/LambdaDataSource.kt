package data.source

import w0.a_2
import w0.b_2

/**
 * [b_2] implementation that calls [produceNewData] to generate each new
 * [T].
 */
class LambdaDataSource<T>(
  private val produceNewData: (a_2) -> T
) : b_2<T> {
  /**
   * Invokes the lambda on every call; results are not cached.
   */
  override fun a(input: a_2): T =
    produceNewData(input)
}

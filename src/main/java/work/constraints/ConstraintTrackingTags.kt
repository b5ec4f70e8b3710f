/*
 * Holds one log tag built through Logger.tagWithPrefix.
 */
package work.constraints

import androidx.work.Logger

object ConstraintTrackingTags {

  val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}

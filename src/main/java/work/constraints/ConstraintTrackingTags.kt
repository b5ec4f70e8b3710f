package work.constraints

import k2.j_2

object ConstraintTrackingTags {

  /**
   * Computed once, when the object is first accessed.
   */
  val TAG: String = j_2.f("ConstraintTrkngWrkr")
}

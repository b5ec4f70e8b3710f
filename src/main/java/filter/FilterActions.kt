package filter

import app.display.Filter

/** Clears every selection and range; publishQuery sends the cleared query. */
fun FilterController.clearAllSelections() = reset()

/** Sends the query of the current selections over queryFlow. */
fun FilterController.publishQuery() = apply()

/** Sets the state of filter in the group tagged tag; false when there is no such group or filter. */
fun FilterController.setItemState(filter: Filter, tag: String, state: Int): Boolean = setFilterState(filter, tag, state)

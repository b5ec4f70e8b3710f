/*
 * Fetches the report types for the default source and this view model's type, then publishes them
 * to typesState.
 */
package app.report

import content2.SourceTypes

internal suspend fun ReportViewModel.loadTypes() {
    val sourceId = SourceTypes.defaultSourceType.sourceId
    val result = sourceRepository.loadReportTypes(sourceId, type)
    typesState.value = result
}

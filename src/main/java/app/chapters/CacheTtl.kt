package app.chapters

import java.util.concurrent.TimeUnit

/** How long cached report types stay fresh: the span SourceRepository.loadReportTypes allows. */
val CACHE_TTL_LONG = TimeUnit.DAYS.toMillis(12)

package app.result

/** A result a form screen hands back to the screen that opened it (e.g. a sent comment). */
interface ResultEvent

package events

/** One-off event a view model sends to its screen through a channel (a toast, a page to open, ...). */
interface ViewEvent

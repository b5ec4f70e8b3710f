package event

/** A one-off event a view model sends to its screen (the history screen's delete notice). */
interface UiEvent

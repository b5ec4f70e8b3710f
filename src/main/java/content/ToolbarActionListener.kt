package content

/** A page that takes events from its host screen and from other screens. */
interface ToolbarActionListener {
    /** An event for this page; type names it (the host's tab id or action). */
    fun onEventReceived(type: Int, data: Any)

    /** An event sent from another screen. */
    fun onEvent(data: Any) {}
}

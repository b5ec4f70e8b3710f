package ui.settings.notifications

/**
 * The user's notification settings as the API keeps them (/user/settings/notifications): the
 * route reads and saves every field; the settings screen edits them in place.
 */
class PeriodFilterState(
    var comChapter: Int,
    var comManga: Int,
    var completed: Boolean,
    var disableFriendsNotif: Boolean,
    var disableOldCommentsNotif: Int,
    var disablePaidNotf: Int,
    var favourites: Boolean,
    var manga: Boolean,
    var mediaStatusFinished: Boolean,
    var onHold: Boolean,
    var planRead: Boolean,
    var post: Int,
    var pushChapter: Boolean,
    var pushComments: Boolean,
    var pushEpisode: Boolean,
    var pushForum: Boolean,
    var pushMessages: Boolean,
    var reading: Boolean,
) {
    /** Set by the settings screen's enable switch (ui.preview.ToggleListener). */
    var enabled: Boolean = false

    /** The screen's names for the fields it edits. */
    var releaseChapter: Boolean
        get() = pushChapter
        set(value) { pushChapter = value }
    var comments: Boolean
        get() = pushComments
        set(value) { pushComments = value }
    var statusFinished: Boolean
        get() = mediaStatusFinished
        set(value) { mediaStatusFinished = value }
    var mediaAdding: Boolean
        get() = manga
        set(value) { manga = value }
    var friendRequestsDisabled: Boolean
        get() = disableFriendsNotif
        set(value) { disableFriendsNotif = value }
    val commentsAge: Int get() = disableOldCommentsNotif

    /** The age in days after which comment notifications stop (OlderThanPeriod.days). */
    var days: Int
        get() = disableOldCommentsNotif
        set(value) { disableOldCommentsNotif = value }

    /** Set by the shared settings switch listener. */
    var filtered: Boolean = false
}

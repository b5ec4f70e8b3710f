package details

/** The details list's callers name the presenter under this name too. */
typealias DetailsPresenterImpl = app.details.DetailsPresenter
